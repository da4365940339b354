/*
 * Binds one row of airport punctuality figures by direction, which can expand to show a note, with
 * an animated arrow and a fade. The full bind fills the texts, shows the divider and note by the
 * model's expended state, and attaches a click listener only when special_2 has entries. A click
 * flips expended on the model and asks the adapter to rebind that position with the payload
 * "anim". The payload overload first runs the full bind through the base class. Then, seeing a
 * non-empty payload list, it animates the arrow rotation and note alpha between values the model
 * reports.
 */
package com.zenverio.goms.kmg.module.statistics.adapter;

import android.animation.ObjectAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.kmg.module.statistics.data.AirportNormalRateModel;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import me.drakeet.multitype.ItemViewBinder;

public final class AirportNormalRateListAdapter extends ItemViewBinder<AirportNormalRateModel.ListModel.ItemModel,
        AirportNormalRateListAdapter.AirportRateItemHolder>  {
  @Override
  protected AirportNormalRateListAdapter.AirportRateItemHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
      Intrinsics.checkParameterIsNotNull(inflater, "inflater");
      Intrinsics.checkParameterIsNotNull(parent, "parent");
      View root = inflater.inflate(R.layout.item_airport_normal_rate_list, parent, false);
      Intrinsics.checkExpressionValueIsNotNull(root, "root");
      return new AirportNormalRateListAdapter.AirportRateItemHolder(root);
    }

    @Override
    protected void onBindViewHolder(final AirportNormalRateListAdapter.AirportRateItemHolder holder, final AirportNormalRateModel.ListModel.ItemModel model) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(model, "model");
        View itemView = holder.itemView;
        TextView orientation = itemView.findViewById(R.id.tvOrientation);
        Intrinsics.checkExpressionValueIsNotNull(orientation, "holder.itemView.tvOrientation");
        orientation.setText(StringUtil.nullToEmpty(model.getDirect()));
        TextView flightAmount = itemView.findViewById(R.id.tvFlightAmount);
        Intrinsics.checkExpressionValueIsNotNull(flightAmount, "holder.itemView.tvFlightAmount");
        flightAmount.setText(String.valueOf(model.getCount()));
        // One parsed color is shared by the normal-rate and traffic-control texts.
        int color = StringUtil.parseColor(model.getColor());
        TextView normalRate = itemView.findViewById(R.id.tvNormalRate);
        Intrinsics.checkExpressionValueIsNotNull(normalRate, "holder.itemView.tvNormalRate");
        normalRate.setText(StringUtil.nullToEmpty(model.getNormal_rate()));
        normalRate.setTextColor(color);
        TextView trafficControl = itemView.findViewById(R.id.tvTrafficControl);
        Intrinsics.checkExpressionValueIsNotNull(trafficControl, "holder.itemView.tvTrafficControl");
        trafficControl.setText(StringUtil.nullToEmpty(model.getControl()));
        trafficControl.setTextColor(color);
        View line = itemView.findViewById(R.id.line);
        Intrinsics.checkExpressionValueIsNotNull(line, "holder.itemView.line");
        // expendedVisible() supplies the visibility constant for both the divider and the note, so
        // they show and hide together.
        line.setVisibility(model.expendedVisible());
        TextView note = itemView.findViewById(R.id.tvNote);
        Intrinsics.checkExpressionValueIsNotNull(note, "holder.itemView.tvNote");
        note.setVisibility(model.expendedVisible());
        ImageView expandArrow = itemView.findViewById(R.id.imgSwitch);
        Intrinsics.checkExpressionValueIsNotNull(expandArrow, "holder.itemView.imgSwitch");
        ArrayList<String> special2 = model.getSpecial_2();
        // The arrow shows only when special_2 is non-null and non-empty, the same test that gates
        // the click listener below.
        expandArrow.setVisibility(special2 != null && !special2.isEmpty() ? View.VISIBLE : View.GONE);
        ArrayList<String> notes = model.getSpecial_2();
        // only rows with notes can be expanded
        if(notes != null && !notes.isEmpty()) {
            // The note text comes from getSpecial, while whether the row can expand is decided by
            // special_2.
            note.setText(model.getSpecial());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // The flag is flipped before notifying so the rebind reads the new state.
                    // getPosition is called at click time, so the position is still right if rows
                    // moved since the bind.
                    model.setExpended(!model.getExpended());
                    AirportNormalRateListAdapter.this.getAdapter()
                            .notifyItemChanged(AirportNormalRateListAdapter.this.getPosition(holder), "anim");
                }
            });
        } else {
            // Clearing the listener matters because holders are recycled. A listener left over
            // from a row with notes would otherwise toggle that earlier row's model.
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    protected void onBindViewHolder(AirportNormalRateListAdapter.AirportRateItemHolder holder, AirportNormalRateModel.ListModel.ItemModel item, List<Object> payloads) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(item, "item");
        Intrinsics.checkParameterIsNotNull(payloads, "payloads");
        super.onBindViewHolder(holder, item, payloads);
        // Only the click path sends a payload. With an empty list, the plain bind above is all
        // that runs, and the arrow and note take their state without animation.
        if (!payloads.isEmpty()) {
            ImageView expandArrow = holder.itemView.findViewById(R.id.imgSwitch);
            // The arrow rotates over 400 ms and the note fades over 500 ms, between the model's
            // startAngle/endAngle and startAlpha/endAlpha.
            ObjectAnimator animator = ObjectAnimator.ofFloat(expandArrow, "rotation", new float[]{item.startAngle(), item.endAngle()});
            Intrinsics.checkExpressionValueIsNotNull(animator, "animator");
            animator.setDuration(400L);
            animator.start();
            TextView note = holder.itemView.findViewById(R.id.tvNote);
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(note, "alpha", new float[]{item.startAlpha(), item.endAlpha()});
            Intrinsics.checkExpressionValueIsNotNull(alphaAnimator, "alphaAnimator");
            alphaAnimator.setDuration(500L);
            alphaAnimator.start();
        }

    }
    public static final class AirportRateItemHolder extends RecyclerView.ViewHolder {
        public AirportRateItemHolder(View itemView) {
            super(itemView);
        }
    }

}
