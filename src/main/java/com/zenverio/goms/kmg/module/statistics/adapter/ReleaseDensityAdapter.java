/*
 * Binds a release density model to one list card that shows the current and reference outbound
 * figures, an outbound density chart for the last three hours, the outbound normal rate and the
 * most recent takeoff. Every nested value is null-checked before use. Missing pieces fall back to
 * empty lists, "--" or 0, so a partly filled model still binds. The view holder keeps no fields,
 * and each bind looks its views up again with findViewById.
 */
package com.zenverio.goms.kmg.module.statistics.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.android.chart.AirportInOutDensityView;
import com.zenverio.goms.appfmk.util.DateUtils;
import com.zenverio.goms.kmg.module.statistics.data.ReleaseDensityModel;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public final class ReleaseDensityAdapter extends ItemViewBinder<ReleaseDensityModel, ReleaseDensityAdapter.DensityHolder> {

    @Override
    protected DensityHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflating with attachToRoot false leaves attaching the row to the RecyclerView.
        View root = inflater.inflate(R.layout.item_release_density, parent, false);
        return new DensityHolder(root);
    }

    @Override
    protected void onBindViewHolder(DensityHolder holder, ReleaseDensityModel model) {

        ((TextView) holder.itemView.findViewById(R.id.tvCurrent)).setText(StringUtil.toDisplayText(model.getCurrent_speed() == null ? null : model.getCurrent_speed().getOut()));
        ((TextView) holder.itemView.findViewById(R.id.tvReference)).setText(StringUtil.toDisplayText(model.getHistory_speed() == null ? null : model.getHistory_speed().getOut()));

        /*密度图*/
        List<Long> density =
                model.getList() == null || model.getList().getOut_density() == null ? new ArrayList<>() : model.getList().getOut_density();
        String rate =
                model.getRate() == null || model.getRate().getOut() == null ? "--" : model.getRate().getOut();
        // Hour points and density values both default to empty lists, so the chart never receives
        // null. The current time is divided by 1000 so the chart is given seconds rather than
        // milliseconds.
        List<Long> hourPoint =
                model.getList() == null || model.getList().getHour_point() == null ? new ArrayList<>() : model.getList().getHour_point();
        ((AirportInOutDensityView) holder.itemView.findViewById(R.id.densityView)).setDataForLastThreeHours(hourPoint, density,
                System.currentTimeMillis() / 1000
        );

        //时间率

        ((TextView) holder.itemView.findViewById(R.id.tvReleaseNormalRate)).setText(rate);

        //最近起飞
        String flightNumber = model.getLast_time() == null || model.getLast_time().getOut() == null
                || model.getLast_time().getOut().getFlight_number() == null ? "--" :
                model.getLast_time().getOut().getFlight_number(); //"--"防空指针
        // A missing takeoff time becomes 0 rather than a placeholder, and that 0 is still passed
        // to the formatter below.
        long updateTime = model.getLast_time() == null || model.getLast_time().getOut() == null
                || model.getLast_time().getOut().getTime() == null ? 0 :
                model.getLast_time().getOut().getTime();
        String lastReleaseTime = DateUtils.format("HH:mm",
                updateTime * 1000 //10位秒时间戳转毫秒
        );
        // Two spaces separate the parts, so a model with no flight number reads as "--" followed
        // by the formatted time.
        String text = flightNumber + "  " + lastReleaseTime;
        ((TextView) holder.itemView.findViewById(R.id.tvLastTakeOff)).setText(text);
    }

    public final static class DensityHolder extends RecyclerView.ViewHolder {
        public DensityHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

}
