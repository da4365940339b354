/*
 * Renders airline search results in a list adapter, reusing row views through a tagged ViewHolder
 * and labeling each row with the airline's name and IATA code.
 */
package com.zenverio.goms.kmg.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenverio.goms.kmg.model.json.ModelAirline;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

public class AirlineSearchAdapter extends BaseListAdapter {

    public AirlineSearchAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // On the first use of a row view, inflate it, cache its label in a ViewHolder and store
        // that as the tag, so later calls skip findViewById.
        if (convertView == null ) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_data_analysis_airline_company_search_result, null);
            holder.label = (TextView)convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        ModelAirline airLine = (ModelAirline)getList().get(position);
        // The Chinese name wins when it is non-empty; otherwise the English name is used, with
        // null shown as empty. Example: an empty Chinese name, English name "Air X" and IATA "AX"
        // give "Air X  AX".
        String name = TextUtils.isEmpty(airLine.getCn_name())?StringUtil.nullToEmpty(airLine.getEn_name()):airLine.getCn_name();
        holder.label.setText(name + "  "+StringUtil.nullToEmpty(airLine.getAirlines_iata()));
        return convertView;
    }

    class ViewHolder {
        TextView label;
    }
}
