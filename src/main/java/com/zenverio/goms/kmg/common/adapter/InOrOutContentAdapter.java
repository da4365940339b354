/*
 * Lists inbound or outbound live entries, each with a name, a flight count formatted through a
 * string resource, and an optional note below. The note view is hidden when the note is null or
 * empty. Its text is still rewritten on every call, so a recycled row never shows the previous
 * row's note.
 */
package com.zenverio.goms.kmg.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenverio.goms.kmg.model.json.ModelDAInOrOutContent;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

/**
 * 进/出港实况列表：每行名称和架次，有说明时显示在下面。
 */
public class InOrOutContentAdapter extends BaseListAdapter<ModelDAInOrOutContent> {

    public InOrOutContentAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_in_or_out_content, parent, false);
        }
        ModelDAInOrOutContent item = getList().get(position);
        TextView nameText = ViewFinder.find(convertView, R.id.tv_name);
        TextView countText = ViewFinder.find(convertView, R.id.tv_count);
        TextView contentText = ViewFinder.find(convertView, R.id.tv_content);
        nameText.setText(StringUtil.toDisplayText(item.getX()));
        // The count is passed as a format argument to flight_count, so the resource decides the
        // wording around the number.
        countText.setText(mContext.getString(R.string.flight_count, item.getY()));
        // TextUtils.isEmpty treats null and "" alike, so either one hides the note. The following
        // setText then clears any old text left in the recycled view.
        contentText.setVisibility(TextUtils.isEmpty(item.getContent()) ? View.GONE : View.VISIBLE);
        contentText.setText(StringUtil.nullToEmpty(item.getContent()));
        return convertView;
    }
}
