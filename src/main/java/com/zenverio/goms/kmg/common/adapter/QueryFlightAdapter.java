/*
 * Shows saved flight query parameters, each as a keyword-type label and its keyword, in a list
 * adapter that recycles row views through a tagged ViewHolder.
 */
package com.zenverio.goms.kmg.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenverio.goms.kmg.model.json.ModelFlightQueryParams;
import com.zenverio.goms.pvg.R;

public class QueryFlightAdapter extends BaseListAdapter<ModelFlightQueryParams> {

    static class ViewHolder{
        TextView keyWordText;
        TextView queryTypeText;
    }

    public QueryFlightAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflating against parent with attachToRoot false keeps the layout's own params and
        // leaves attaching the view to the list. The holder is stored in the tag for reuse.
        if (convertView == null ) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_query_flight, parent,
                    false);
            holder.queryTypeText = convertView.findViewById(R.id.tv_query_type);
            holder.keyWordText = convertView.findViewById(R.id.tv_key_word);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        //赋值
        ModelFlightQueryParams params = getList().get(position);
        // Both texts are reset on each call so that a recycled view never keeps the values of a
        // previous row.
        holder.queryTypeText.setText(params.getKeywordTypeStr());
        holder.keyWordText.setText(params.getKeyword());

        return convertView;
    }
}
