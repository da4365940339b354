/*
 * Lists FlightDelayBillModel.ReasonModel entries in a MultiType list, each row showing the
 * reason's name and a selected mark on the row whose id equals the selectedId given at
 * construction. Tapping a row reports its reason to the listener set through setListener, unless
 * that reason is the one already selected. The click handler reads the private fields through the
 * static access$ methods.
 */
package com.zenverio.goms.kmg.common.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;
import com.zenverio.goms.kmg.model.data.FlightDelayBillModel;
import com.zenverio.goms.pvg.R;

public final class ReasonAdapter extends me.drakeet.multitype.ItemViewBinder {
    private OnReasonClickListener listener;
    /**
     * May be null; Intrinsics.areEqual treats two nulls as equal, so with a null selectedId a
     * reason whose id is also null is marked and its clicks are ignored. Being final, the mark
     * does not move after a tap; the adapter only reports the choice.
     */
    private final Integer selectedId;

    public interface OnReasonClickListener {
        void onReasonSelected(FlightDelayBillModel.ReasonModel reasonModel);
    }

    public ReasonAdapter(Integer selectedId) {
        this.selectedId = selectedId;
    }

    public static final Integer access$getSelectedId$p(ReasonAdapter reasonAdapter) {
        return reasonAdapter.selectedId;
    }

    public static final OnReasonClickListener access$getListener$p(ReasonAdapter reasonAdapter) {
        return reasonAdapter.listener;
    }

    protected ReasonHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_flight_delay_bill_popup, parent, false);
        return new ReasonHolder(root);
    }

    protected void bindItem(ReasonHolder reasonHolder, final FlightDelayBillModel.ReasonModel reasonModel) {
        View view = reasonHolder.itemView;
        TextView textView = (TextView) view.findViewById(R.id.tvName);
        textView.setText(reasonModel.getName());
        View rowView = reasonHolder.itemView;
        ImageView imageView = (ImageView) rowView.findViewById(R.id.imgSelected);
        // Null-safe equality, e.g. a selectedId of 3 marks only the row whose id is 3.
        imageView.setSelected(Intrinsics.areEqual(reasonModel.getId(), this.selectedId));
        // A new handler is set on each bind, so a recycled row reports its current reasonModel,
        // not the one it showed before.
        reasonHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clickedView) {
                // only report a reason other than the one already selected
                if (!Intrinsics.areEqual(reasonModel.getId(), access$getSelectedId$p(ReasonAdapter.this))) {
                    // Fetched at click time, so a listener set after binding still receives
                    // clicks; with none set the click does nothing.
                    OnReasonClickListener reasonClickListener = access$getListener$p(ReasonAdapter.this);
                    if (reasonClickListener != null) {
                        reasonClickListener.onReasonSelected(reasonModel);
                    }
                }
            }
        });
    }

    public final void setListener(OnReasonClickListener onReasonClickListener) {
        this.listener = onReasonClickListener;
    }

    @Override // me.drakeet.multitype.ItemViewBinder
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        bindItem((ReasonHolder) holder, (FlightDelayBillModel.ReasonModel) item);
    }

    @Override // me.drakeet.multitype.ItemViewBinder
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    public static final class ReasonHolder extends RecyclerView.ViewHolder {
        public ReasonHolder(View view) {
            super(view);
        }
    }
}
