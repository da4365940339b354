/*
 * Binds a parking occupancy item. It has a summary row with a label, used and unused counts and a
 * percentage progress bar, plus an expandable panel with detail rows taken from the model's array.
 * The open state lives on the model, so each bind restores the panel and icon from it, and the
 * click handler flips the views and the model flag together. The holder looks up its five row
 * layouts once, and binding hides them all before showing one per array entry.
 */
package com.zenverio.goms.kmg.module.statistics.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.kmg.model.json.ModelDAParkingProgress;
import com.zenverio.goms.kmg.model.json.ModelDAParkingProgressItem;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class ParkingProgressAdapter extends ItemViewBinder<ModelDAParkingProgress, ParkingProgressAdapter.ParkingProgressHolder> {

    /**
     * Inflates the progress layout without attaching it to parent; the holder resolves all its
     * views at once.
     */
    protected ParkingProgressHolder createHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        final View root = layoutInflater.inflate(R.layout.view_data_analysis_parking_occupied_progressbar, parent, false);
        return new ParkingProgressHolder(root);
    }

    @Override
    protected void onBindViewHolder(ParkingProgressHolder parkingProgressHolder, ModelDAParkingProgress item) {
        bindParkingProgress(parkingProgressHolder, item);
    }

    // 渲染 机位占用进度条
    protected void bindParkingProgress(final ParkingProgressHolder parkingProgressHolder, final ModelDAParkingProgress modelDAParkingProgress) {
        // The icon and the panel follow the model's open state on every bind.
        parkingProgressHolder.detailLayout.setVisibility(modelDAParkingProgress.isOpenDetail() ? View.VISIBLE : View.GONE);
        parkingProgressHolder.detailButton.setImageResource(modelDAParkingProgress.isOpenDetail() ? R.mipmap.ic_parking_occupied_unexpand : R.mipmap.ic_parking_occupied_expand);
        parkingProgressHolder.label.setText(StringUtil.toDisplayText(modelDAParkingProgress.getX() + ""));
        parkingProgressHolder.useLabel.setText(StringUtil.toDisplayText(modelDAParkingProgress.getUse() + ""));
        parkingProgressHolder.unUseLabel.setText(StringUtil.toDisplayText(modelDAParkingProgress.getUn_use() + ""));
        // Tapping the summary row toggles the panel when the model has a detail list. It updates
        // the model as well, so a later bind of a recycled holder shows the same state.
        parkingProgressHolder.topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (modelDAParkingProgress.getArray() != null && modelDAParkingProgress.getArray().size() >= 0) {
                    if (!modelDAParkingProgress.isOpenDetail()) {
                        parkingProgressHolder.detailLayout.setVisibility(View.VISIBLE);
                        modelDAParkingProgress.setOpenDetail(true);
                        parkingProgressHolder.detailButton.setImageResource(R.mipmap.ic_parking_occupied_unexpand);
                    } else {
                        parkingProgressHolder.detailLayout.setVisibility(View.GONE);
                        modelDAParkingProgress.setOpenDetail(false);
                        parkingProgressHolder.detailButton.setImageResource(R.mipmap.ic_parking_occupied_expand);
                    }
                }
            }
        });
        // The used share is in whole percent with integer division, so 3 used and 5 unused gives
        // 300 / 8 = 37; when both counts are zero the bar is set to 0 without dividing.
        if (modelDAParkingProgress.getUse() > 0 || modelDAParkingProgress.getUn_use() > 0) {
            parkingProgressHolder.progressBar.setProgress(modelDAParkingProgress.getUse() * 100 / (modelDAParkingProgress.getUse() + modelDAParkingProgress.getUn_use()));
        } else {
            parkingProgressHolder.progressBar.setProgress(0);
        }

        // 详情信息展开
        for (LinearLayout itemLayout : parkingProgressHolder.itemLayouts) {
            itemLayout.setVisibility(View.GONE);
        }
        // The expand button shows only when there is detail data; an empty or null array hides it.
        if (modelDAParkingProgress.getArray() != null && modelDAParkingProgress.getArray().size() != 0) {
            parkingProgressHolder.detailButton.setVisibility(View.VISIBLE);
            for (int i = 0; i < modelDAParkingProgress.getArray().size(); i++) {
                // Row i of the holder shows array entry i.
                LinearLayout linearLayout = parkingProgressHolder.itemLayouts.get(i);
                linearLayout.setVisibility(View.VISIBLE);
                ModelDAParkingProgressItem modelDAParkingProgressItem = (ModelDAParkingProgressItem) modelDAParkingProgress.getArray().get(i);
                TextView useView = linearLayout.findViewById(R.id.use);
                useView.setText(String.valueOf(modelDAParkingProgressItem.getUse()));
                TextView unUseView = linearLayout.findViewById(R.id.un_use);
                // The unused count is shown after a slash, beside the used count.
                unUseView.setText("/" + modelDAParkingProgressItem.getUn_use());
                TextView typeView = linearLayout.findViewById(R.id.tv_parking_type);
                // The type label fills the parking_place_type format string with the entry's x
                // value.
                typeView.setText(
                        parkingProgressHolder.detailButton.getContext().getString(
                                R.string.parking_place_type,
                                StringUtil.toDisplayLabel(modelDAParkingProgressItem.getX())
                        )
                );
            }
        } else {
            parkingProgressHolder.detailButton.setVisibility(View.GONE);
        }
    }


    @Override
    protected ParkingProgressHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup group) {
        return this.createHolder(inflater, group);
    }

    /**
     * Caches the views of one item; itemLayouts holds the five detail rows in order from item_1 to
     * item_5, which is the order entries are mapped to.
     */
    static class ParkingProgressHolder extends RecyclerView.ViewHolder {

        final List<LinearLayout> itemLayouts = new ArrayList<>();
        RelativeLayout topLayout;
        TextView label;
        TextView useLabel;
        TextView unUseLabel;
        TextView useCount;
        TextView unUseCount;
        TextView parkingType;
        ProgressBar progressBar;
        ImageButton detailButton;
        LinearLayout detailLayout;

        ParkingProgressHolder(View itemView) {
            super(itemView);
            itemLayouts.add(itemView.findViewById(R.id.item_1));
            itemLayouts.add(itemView.findViewById(R.id.item_2));
            itemLayouts.add(itemView.findViewById(R.id.item_3));
            itemLayouts.add(itemView.findViewById(R.id.item_4));
            itemLayouts.add(itemView.findViewById(R.id.item_5));

            label = itemView.findViewById(R.id.label);
            useLabel = itemView.findViewById(R.id.use_label);
            unUseLabel = itemView.findViewById(R.id.un_use_label);
            useCount = itemView.findViewById(R.id.use);
            unUseCount = itemView.findViewById(R.id.un_use);
            parkingType = itemView.findViewById(R.id.tv_parking_type);
            progressBar = itemView.findViewById(R.id.progress_bar);
            detailButton = itemView.findViewById(R.id.btn_detail);
            detailLayout = itemView.findViewById(R.id.layout_parking_palce_detail);
            topLayout = itemView.findViewById(R.id.layout_top);
        }
    }
}
