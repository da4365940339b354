/*
 * Binds each ModelAirline item of a multi-type RecyclerView list as either a letter header or an
 * airline row, and handles taps on airline rows. Letter-label items show only their letter and get
 * no click listener. Airline rows take their name and code from one of two sources, chosen once at
 * construction through AirportChecks. With displayMode 0, a tap saves the airline to a recent
 * list, returns it as JSON to the hosting Activity and finishes it. Any other displayMode shows a
 * selection button and toggles the item's selected flag in place.
 */
package com.zenverio.goms.kmg.common.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.kmg.config.AirportChecks;
import com.zenverio.goms.kmg.model.green.BaseAirline;
import com.zenverio.goms.kmg.model.json.ModelAirline;
import com.zenverio.goms.kmg.module.flight.airport.AirlineUtils;
import com.zenverio.goms.kmg.util.RecentAirlineStore;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;
import com.google.gson.Gson;

import me.drakeet.multitype.ItemViewBinder;

public class AirlineListViewBinder extends ItemViewBinder<ModelAirline, AirlineListViewBinder.ViewHolder> {
    private OnMyItemClickListener itemClickListener;
    private Activity activity;
    /**
     * Value 0 means single-pick mode; any other value shows the multi-select button and toggles
     * rows in place instead of returning a result.
     */
    private int displayMode;
    /**
     * Read only in the constructor, so the name and code source stays fixed for this binder's
     * life.
     */
    private boolean isFlightMode;

    public interface OnMyItemClickListener {
        void onItemClick(View view, ModelAirline item);
    }

    public AirlineListViewBinder(Activity activity, int displayMode, OnMyItemClickListener itemClickListener) {
        this.activity = activity;
        this.displayMode = displayMode;
        this.itemClickListener = itemClickListener;
        isFlightMode = AirportChecks.isNotInternalAirport();
    }

    /**
     * A divider is drawn under an airline row unless the next item is a letter label, and labels
     * get none. Example: for items [A-label, Air1, Air2, B-label], Air1 shows a line (the next
     * item is Air2) and Air2 does not (the next item is B-label).
     */
    private boolean isLineBottomVisible(int position, boolean isLabel) {
        if (isLabel) {
            return false;
        }
        // The bounds check comes first, so get(position + 1) is never reached for the last item,
        // which always keeps its divider; the cast requires every adapter item to be a
        // ModelAirline.
        return position >= getAdapter().getItems().size() - 1 || !((ModelAirline) getAdapter().getItems().get(position + 1)).isLetterLabel();
    }

    protected ViewHolder inflateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_airdrome_list, parent, false);
        return new ViewHolder(view, displayMode);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ModelAirline item) {
        bindAirline(holder, item);
    }

    protected void bindAirline(final ViewHolder holder, final ModelAirline item) {
        // Every view is re-toggled on each bind because a recycled holder may last have shown the
        // other kind of row.
        holder.tvFirstLetter.setVisibility(item.isLetterLabel() ? View.VISIBLE : View.GONE);
        holder.layoutContent.setVisibility(item.isLetterLabel() ? View.GONE : View.VISIBLE);
        holder.lineBottom.setVisibility(isLineBottomVisible(holder.getAdapterPosition(), item.isLetterLabel())
                ? View.VISIBLE : View.GONE);
        holder.btnMultiSelect.setVisibility(displayMode == 0 ? View.GONE : View.VISIBLE);

        if (item.isLetterLabel()) {
            holder.tvFirstLetter.setText(StringUtil.emptyIfNull(item.getFirstLetter()));
            // Clears a listener left by a recycled airline row, so tapping a label does nothing.
            holder.itemView.setOnClickListener(null);
        } else {
            if (displayMode != 0) {
                holder.btnMultiSelect.setSelected(item.isSelected());
            }

            // In this mode the name falls back from airline_name to the English name to pinyin,
            // and the code comes from the BaseAirline. Otherwise the item's own Chinese name and
            // IATA code are used.
            if (isFlightMode) {
                BaseAirline bean = item.getBaseAirline();
                if (StringUtil.isNotEmpty(bean.getAirline_name())) {
                    holder.tvName.setText(bean.getAirline_name());
                } else if (StringUtil.isNotEmpty(bean.getEnglish_name())) {
                    holder.tvName.setText(bean.getEnglish_name());
                } else {
                    holder.tvName.setText(bean.getPinyin());
                }
                holder.tvThreeCode.setText(bean.getCode());
            } else {
                holder.tvName.setText(StringUtil.emptyIfNull(item.getCn_name()));
                holder.tvThreeCode.setText(item.getAirlines_iata());
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.isLetterLabel()) {
                        return;
                    }

                    // The flag is flipped before the listener runs, so the listener sees the new
                    // state.
                    item.setSelected(!item.isSelected());
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, item);
                    }

                    if (displayMode != 0) {
                        // Rebinds only this row, so the multi-select button shows the toggled
                        // state.
                        getAdapter().notifyItemChanged(holder.getAdapterPosition());
                    }
                    // 单选模式：保存选择并返回结果
                    if (displayMode == 0) {
                        if (isFlightMode) {
                            AirlineUtils.saveSelectedHistory(item);
                        } else {
                            RecentAirlineStore.save(item);
                        }
                        // The caller receives the whole item serialized by Gson under "key_json",
                        // together with RESULT_OK.
                        Intent intent = new Intent();
                        intent.putExtra("key_json", new Gson().toJson(item));
                        activity.setResult(Activity.RESULT_OK, intent);
                        activity.finish();
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return inflateViewHolder(inflater, parent);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvFirstLetter;
        View layoutContent;
        ImageButton btnMultiSelect;
        TextView tvName;
        TextView tvCountry;
        TextView tvThreeCode;
        View lineBottom;


        /**
         * Child views are found once per inflated row, so later binds do not search the hierarchy
         * again.
         */
        ViewHolder(View inflate, int displayMode) {
            super(inflate);

            tvFirstLetter = inflate.findViewById(R.id.tv_first_letter);
            layoutContent = inflate.findViewById(R.id.layout_content);
            btnMultiSelect = inflate.findViewById(R.id.btn_multiple_select);
            tvName = inflate.findViewById(R.id.tv_name);
            tvCountry = inflate.findViewById(R.id.tv_country);
            tvThreeCode = inflate.findViewById(R.id.tv_three_code);
            lineBottom = inflate.findViewById(R.id.line_bottom);
        }
    }
}
