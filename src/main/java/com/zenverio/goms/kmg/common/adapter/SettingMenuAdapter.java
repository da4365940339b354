/*
 * Fills setting menu rows from the ModelMenuItem entries held by the base list adapter, showing
 * each item's title and its other message.
 */
package com.zenverio.goms.kmg.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenverio.goms.kmg.model.bean.ModelMenuItem;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

public class SettingMenuAdapter extends BaseListAdapter {

    public SettingMenuAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // Inflation happens only for a new row; a recycled convertView is reused, and its two
            // text views are looked up through ViewFinder on every call.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_setting_menu, null);
        }

        TextView menuText = (TextView) ViewFinder.find(convertView, R.id.menu_text);
        TextView otherText = (TextView) ViewFinder.find(convertView, R.id.other_text);

        // Every entry must be a ModelMenuItem, or this cast fails.
        ModelMenuItem menuItem = (ModelMenuItem) getList().get(position);
        otherText.setText(StringUtil.toDisplayText(menuItem.getOtherMsg()));
        menuText.setText(menuItem.getMenuTitle());

        return convertView;
    }

}
