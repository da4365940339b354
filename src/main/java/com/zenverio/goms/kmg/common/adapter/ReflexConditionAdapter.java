/*
 * Lists dynamic-condition strings and highlights the first occurrence of the keyword set through
 * setKeyword. getView reads the keyword on every call, so rows already on screen change only when
 * getView runs for them again.
 */
package com.zenverio.goms.kmg.common.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenverio.goms.appfmk.util.Logger;
import com.zenverio.goms.pvg.R;

/**
 * 动态条件查询adapter
 */

public class ReflexConditionAdapter extends BaseListAdapter{
    /**
     * Null means no highlighting.
     */
    private String keyword = null;

    public ReflexConditionAdapter(Context context) {
        super(context);
    }

    public void setKeyword(String str) {
        keyword = str;
    }
    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_reflex_condition_list, null);
        }
        String keyword = this.keyword;
        TextView textView = (TextView) ViewFinder.find(convertView, R.id.reflex_condition_text);
        String content = (String) getList().get(i);

        Logger.logInfo("起始位置", content + ", " + this.keyword);

        // The span runs from the first index of the keyword to that index plus its length,
        // exclusive at both ends. Example: content "ABC123" with keyword "C1" gives 2 and 4, so
        // characters 2 and 3 take the bg_title color. Later occurrences are not highlighted.
        if (keyword != null && content.contains(this.keyword)) {
            int headIndex = content.indexOf(this.keyword);
            int footIndex = headIndex + this.keyword.length();
            SpannableString spannableString = new SpannableString(content);
            Logger.logInfo("起始位置", headIndex + ", " + footIndex);
            ForegroundColorSpan span = new ForegroundColorSpan(mContext.getResources().getColor(R.color.bg_title));
            spannableString.setSpan(span, headIndex, footIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
        } else {
            // With no keyword or no match, plain text is set, which also replaces any span left
            // over from a recycled row.
            textView.setText(content);
        }
        return convertView;
    }
}
