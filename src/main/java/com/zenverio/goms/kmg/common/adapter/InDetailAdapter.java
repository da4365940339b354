/*
 * Binds in-detail rows: each row shows a title built from flight fields, the info text, a deleted
 * marker and a signed amount colored by its direction.
 */
package com.zenverio.goms.kmg.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenverio.goms.kmg.model.bean.ModelInDetail;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

public class InDetailAdapter extends BaseListAdapter {

    public InDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when no recycled row is given; the views are then looked up through
            // ViewFinder on every bind.
            convertView = mInflater.inflate(R.layout.item_in_detail, null);
        }

        TextView title = (TextView) ViewFinder.find(convertView, R.id.title_text);
        TextView contentTxt = (TextView) ViewFinder.find(convertView, R.id.content_text);
        TextView delTxt = (TextView) ViewFinder.find(convertView, R.id.tv_system_delete);
        TextView addNumTxt = (TextView) ViewFinder.find(convertView, R.id.add_count_text);
        //填充数据
        ModelInDetail modelInDetail = (ModelInDetail) getList().get(position);
        // Joined as number, aircraft, origin-destination and parking, e.g. "A B C-D E".
        String titleString = StringUtil.orEmpty(modelInDetail.getFnum()) + " " +
                StringUtil.orEmpty(modelInDetail.getAircraft_num()) + " " +
                StringUtil.orEmpty(modelInDetail.getForg()) + "-" +
                StringUtil.orEmpty(modelInDetail.getFdst()) + " " +
                StringUtil.orEmpty(modelInDetail.getParking());

        title.setText(titleString);
        // Only a sys_del value of exactly 1 shows the deleted marker.
        delTxt.setVisibility(modelInDetail.getSys_del() == 1 ? View.VISIBLE : View.GONE);
        contentTxt.setText(StringUtil.orEmpty(modelInDetail.getInfo()));
        float numValue = modelInDetail.getAmount();
        // Positive amounts get the add prefix and one color; negative ones get the lose prefix,
        // the absolute value and another color. For example, -3 shows the lose text followed by
        // 3.0, since the value is a float. Zero clears the text and leaves the color as it was.
        if (numValue > 0) {
            addNumTxt.setText(mContext.getResources().getString(R.string.add) + numValue);
            addNumTxt.setTextColor(mContext.getResources().getColor(R.color.bg_fc394c));
        } else if (numValue < 0) {
            addNumTxt.setText(mContext.getResources().getString(R.string.lose) + Math.abs(numValue));
            addNumTxt.setTextColor(mContext.getResources().getColor(R.color.bg_00cc3f));
        } else {
            addNumTxt.setText("");
        }
        return convertView;
    }
}
