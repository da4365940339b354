/*
 * Lists search-history entries followed by a final clear row, using two view types that the list
 * recycles separately. Record rows show a string from the list and a delete icon; a click on the
 * icon asks the hosting ReflexConditionSearchActivity to remove that position.
 */
package com.zenverio.goms.kmg.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenverio.goms.kmg.activity.ReflexConditionSearchActivity;
import com.zenverio.goms.pvg.R;

/**
 * 该Adapter用于显示历史搜索记录
 */

public class HistoryRecordAdapter extends BaseListAdapter{
    public HistoryRecordAdapter(Context context) {
        super(context);
    }


    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position gets type 1. For example, with getCount() of 3, positions 0 and 1
        // are records and position 2 is the clear row; with a count of 1, the single row is the
        // clear row.
        if (position < getCount() - 1) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        if (getItemViewType(position) == 0) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_history_record, null);
            }
            // Views are looked up on every call rather than cached, and the text is always reset
            // so that a recycled view shows the current entry.
            TextView historyText = (TextView) ViewFinder.find(convertView, R.id.history_text);
            ImageView deleteImg = (ImageView) ViewFinder.find(convertView, R.id.delete_img);
            historyText.setText((String)getList().get(position));
            // A new listener is set on each call so the captured position matches the row the view
            // now shows. A click does nothing unless the context is that activity.
            deleteImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mContext instanceof ReflexConditionSearchActivity) {
                        ((ReflexConditionSearchActivity)mContext).removeHistory(position);
                    }
                }
            });
        } else {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_history_clear, null);
            }
        }
        return convertView;
    }
}
