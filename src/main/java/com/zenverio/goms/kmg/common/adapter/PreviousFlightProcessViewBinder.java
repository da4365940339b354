/*
 * Shows each RelatedDetailBean as a two-text row in a multitype RecyclerView list: the node name,
 * and the node time formatted as hours and minutes. onCreateViewHolder inflates
 * item_previous_flight_process, and the holder binds its views through ButterKnife.
 */
package com.zenverio.goms.kmg.common.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenverio.goms.appfmk.util.DateUtils;
import com.zenverio.goms.kmg.model.json.ModelFlightDetails;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

public class PreviousFlightProcessViewBinder extends me.drakeet.multitype.ItemViewBinder<ModelFlightDetails.FlightInfoBean.ProcessInfoBean.RelatedDetailBean, PreviousFlightProcessViewBinder.ViewHolder> {

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_name)
        TextView tvName;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_previous_flight_process, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, ModelFlightDetails.FlightInfoBean.ProcessInfoBean.RelatedDetailBean item) {
        // A null node_name is shown as empty.
        holder.tvName.setText(StringUtil.nullToEmpty(item.node_name));
        // node_time is multiplied by 1000L, treating it as seconds, so milliseconds are passed to
        // formatMillis. The long literal keeps the multiplication in long arithmetic, and the
        // formatted text is trimmed to empty before display.
        holder.tvTime.setText((StringUtil.trimToEmpty(StringUtil.trimToEmpty(DateUtils.formatMillis("HH:mm",
                item.node_time * 1000L)))));
    }

}
