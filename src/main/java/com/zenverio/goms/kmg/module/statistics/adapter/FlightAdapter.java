/*
 * Fills one flight row from a ProcessModel.ItemModel with the flight number, aircraft, origin and
 * destination names, scheduled times and a best known departure and arrival time. Times are epoch
 * seconds that formatTime turns into HH:mm. Each best known time takes the actual time first, then
 * the estimate, then the scheduled time, and a small estimate label appears only when the estimate
 * was used. isFlightIn picks the VIP label colours and chooses between runway and gate, and
 * between destination and origin parking.
 */
package com.zenverio.goms.kmg.module.statistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.android.ui.DateFormatUtils;
import com.zenverio.goms.appfmk.util.ViewUtils;
import com.zenverio.goms.kmg.module.statistics.data.ProcessModel;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

public final class FlightAdapter extends me.drakeet.multitype.ItemViewBinder {
    
    
    protected FlightHolder inflateHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_aoc_flight, parent, false);
        
        return new FlightHolder(root);
    }
    
    /**
     * 将秒级时间戳格式化为 HH:mm，无效时间显示 --:--
     */
    private String formatTime(long time) {
        
        // Multiplies seconds by 1000 to get milliseconds for DateFormatUtils, so 3600 becomes
        // 3,600,000; zero or negative values show "--:--" and are never formatted.
        return time > 0 ? DateFormatUtils.format("HH:mm", time * 1000):"--:--";
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        bindHolder((FlightHolder) holder, (ProcessModel.ItemModel) item);
    }
    
    protected void bindHolder(FlightHolder holder, ProcessModel.ItemModel model) {
        Context context = holder.itemView.getContext();
        
        TextView tvInfo = holder.itemView.findViewById(R.id.tvAocInfo);
        tvInfo.setText(StringUtil.valueOrDash(model.getInfo()));
        
        //跳色
        int bg = context.getResources().getColor((getPosition(holder) % 2 == 0) ? R.color.white : R.color.bg_f6f8fa);
        // Even positions are white and odd positions bg_f6f8fa, so rows 0, 1 and 2 read white,
        // tinted, white.
        holder.itemView.setBackgroundColor(bg);
        TextView tvFlightNum = holder.itemView.findViewById(R.id.tvFlightNum);
        tvFlightNum.setText(StringUtil.valueOrDash(model.getFnum()));
        
        //vip
        if (model.isVip()) {
            TextView tvVip = holder.itemView.findViewById(R.id.tvVip);
            // Visibility is set in both branches because a recycled row keeps whatever visibility
            // its last bind left.
            tvVip.setVisibility(View.VISIBLE);
            // When isFlightIn is true the label uses bg_ffd200 with text_bc7e11; otherwise it uses
            // bg_3b3b3b with white text.
            if (model.isFlightIn()) {
                ViewUtils.setLabel(holder.itemView.findViewById(R.id.tvVip), context,
                        "V", R.color.bg_ffd200,R.color.text_bc7e11);
            } else {
                ViewUtils.setLabel(holder.itemView.findViewById(R.id.tvVip), context, "V", R.color.bg_3b3b3b, R.color.white);
            }
        } else {
            TextView tvVip = holder.itemView.findViewById(R.id.tvVip);
            tvVip.setVisibility(View.GONE);
        }
        
        TextView tvAircraftNum = holder.itemView.findViewById(R.id.tvAircraftNum);
        tvAircraftNum.setText(StringUtil.valueOrDash(model.getAircraft_num()));
        
        TextView tvDeparture = holder.itemView.findViewById(R.id.tvDeparture);
        tvDeparture.setText(StringUtil.valueOrDash(model.getForg_name()));
        
        TextView tvDestination = holder.itemView.findViewById(R.id.tvDestination);
        tvDestination.setText(StringUtil.valueOrDash(model.getFdst_name()));
        
        TextView tvScheduleDepartTime = holder.itemView.findViewById(R.id.tvScheduleDepartTime);
        tvScheduleDepartTime.setText(formatTime(model.getScheduled_deptime()));
        
        // Precedence runs actual, estimated, then scheduled, using the first value above 0; actual
        // 0 and estimated 5400 give 5400 with the estimate flag set. If all three are 0, startTime
        // is 0 and formatTime shows "--:--".
        long startTime;
        boolean isEstimatedDept = false;
        if (model.getActual_deptime() > 0) {
            startTime = model.getActual_deptime();
        } else if (model.getEstimated_deptime() > 0) {
            startTime = model.getEstimated_deptime();
            isEstimatedDept = true;
        } else {
            startTime = model.getScheduled_deptime();
        }
        
        TextView tvActualDepartTime = holder.itemView.findViewById(R.id.tvActualDepartTime);
        tvActualDepartTime.setText(formatTime(startTime));
        
        TextView tvDepartTimeType = holder.itemView.findViewById(R.id.tvDepartTimeType);
        // The visibility is reset in both directions for recycled rows, and the label is styled
        // only when it is shown.
        tvDepartTimeType.setVisibility(isEstimatedDept ? View.VISIBLE : View.GONE);
        if (isEstimatedDept) {
            ViewUtils.setLabel(holder.itemView.findViewById(R.id.tvDepartTimeType), context, context.getString(R.string.estimate_2),
                    R.color.bg_429ee5, R.color.white);
        }
        
        
        TextView tvScheduleArriveTime = holder.itemView.findViewById(R.id.tvScheduleArriveTime);
        tvScheduleArriveTime.setText(formatTime(model.getScheduled_arrtime()));
        
        // Uses the same actual, estimated, scheduled order as the departure side, this time for
        // the arrival times.
        long endTime;
        boolean isEstimatedArr = false;
        if (model.getActual_arrtime() > 0) {
            endTime = model.getActual_arrtime();
        } else if (model.getEstimated_arrtime() > 0) {
            endTime = model.getEstimated_arrtime();
            isEstimatedArr = true;
        } else {
            endTime = model.getScheduled_arrtime();
        }
        
        TextView tvActualArriveTime = holder.itemView.findViewById(R.id.tvActualArriveTime);
        tvActualArriveTime.setText(formatTime(endTime));
        
        TextView tvArriveTimeType = holder.itemView.findViewById(R.id.tvArriveTimeType);
        // The arrival estimate label follows the same show, hide and style rule as the departure
        // label.
        tvArriveTimeType.setVisibility(isEstimatedArr ? View.VISIBLE : View.GONE);
        if (isEstimatedArr) {
            ViewUtils.setLabel(holder.itemView.findViewById(R.id.tvArriveTimeType), context, context.getString(R.string.estimate_2), R.color.bg_429ee5,
                    R.color.white);
        }
        
        TextView tvRunwayOrGate = holder.itemView.findViewById(R.id.tvRunwayOrGate);
        // When isFlightIn is true the row shows the touch-down runway and destination parking;
        // otherwise it shows the gate and origin parking, in the same two views.
        tvRunwayOrGate.setText(StringUtil.valueOrDash(model.isFlightIn() ? model.getTouch_down_runway() : model.getGate()));
        TextView tvParking = holder.itemView.findViewById(R.id.tvParking);
        tvParking.setText(StringUtil.valueOrDash(model.isFlightIn() ? model.getDst_parking() : model.getOrg_parking()));
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup group) {
        return inflateHolder(inflater, group);
    }
    
    /**
     * Keeps no view references; every bind finds its child views again through findViewById.
     */
    public static final class FlightHolder extends RecyclerView.ViewHolder {
        
        
        public FlightHolder(View itemView) {
            super(itemView);
        }
    }
    
}
