/*
 * Draws a menu row with an optional icon, a title and trailing text. An icon resource of 0 means
 * no icon, and the icon view is then removed from the layout. Both visibility branches are always
 * set, so a recycled row never keeps the icon state of the previous item.
 */
package com.zenverio.goms.kmg.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenverio.goms.kmg.model.bean.ModelMenuItem;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

/**
 * 钱包页的菜单：左边图标，中间标题，右边附加文字和箭头。
 */
public class MenuItemAdapter extends BaseListAdapter<ModelMenuItem> {

    public MenuItemAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_menu_icon, parent, false);
        }
        ModelMenuItem item = getList().get(position);
        ImageView iconImage = ViewFinder.find(convertView, R.id.iv_icon);
        TextView titleText = ViewFinder.find(convertView, R.id.menu_text);
        TextView otherText = ViewFinder.find(convertView, R.id.other_text);

        // 0 is treated as "no resource" here; any other value is passed to setImageResource
        // unchanged.
        if (item.getMenuIconRes() != 0) {
            iconImage.setImageResource(item.getMenuIconRes());
            iconImage.setVisibility(View.VISIBLE);
        } else {
            iconImage.setVisibility(View.GONE);
        }
        titleText.setText(item.getMenuTitle());
        // A null extra message is shown as empty, which also clears the text left over from a
        // recycled row.
        otherText.setText(StringUtil.nullToEmpty(item.getOtherMsg()));
        return convertView;
    }
}
