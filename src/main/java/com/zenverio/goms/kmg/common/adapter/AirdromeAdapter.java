/*
 * Binds the rows of a multitype list of ModelAirdrome items. Letter labels show only their letter,
 * and airport rows show a name, an IATA code and, unless type is 0, a selection button. A click
 * flips the item's selected flag and passes it to the optional listener. It then either redraws
 * that row, when type is not 0, or records the airport in history, returns it as Gson JSON with
 * RESULT_OK and finishes the activity. Each row's bottom line depends on the item that follows it
 * in the adapter's list.
 */
package com.zenverio.goms.kmg.common.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zenverio.goms.kmg.model.ModelAirdrome;
import com.zenverio.goms.kmg.model.green.BaseAirport;
import com.zenverio.goms.kmg.module.flight.airport.AirportUtils;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 机场选择列表的一行（字母分组标题或机场）。type 0 为单选：点一下记入最近选择、以 "key_json" 返回并关闭；
 * 其余（多选、关注）点一下切换选中，由页面返回时汇总。
 */
public class AirdromeAdapter extends ItemViewBinder<ModelAirdrome, AirdromeAdapter.ViewHolder> {

    /**
     * 搜索列表里点了机场，页面用来刷新主列表的同一个机场
     */
    public interface ItemClickListener {
        void onItemClick(View view, ModelAirdrome airdrome);
    }

    private final Activity activity;
    /**
     * Only the value 0 hides the selection button and closes the page on click; every other value
     * keeps the page open and toggles in place.
     */
    private final int type;
    /**
     * May be null; it is checked before each call.
     */
    private final ItemClickListener itemClickListener;

    public AirdromeAdapter(Activity activity, int type, ItemClickListener itemClickListener) {
        this.activity = activity;
        this.type = type;
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_airdrome_list, parent, false));
    }

    @Override
    protected void onBindViewHolder(final ViewHolder holder, final ModelAirdrome item) {
        holder.tvFirstLetter.setVisibility(item.isLetterLabel() ? View.VISIBLE : View.GONE);
        holder.layoutContent.setVisibility(item.isLetterLabel() ? View.GONE : View.VISIBLE);
        // getPosition can return a negative value for a holder with no position, and
        // isLineBottomVisible then hides the line.
        holder.lineBottom.setVisibility(isLineBottomVisible(getPosition(holder), item.isLetterLabel()) ? View.VISIBLE : View.GONE);
        holder.btnMultiSelect.setVisibility(type == 0 ? View.GONE : View.VISIBLE);
        // Cleared first so that a recycled holder that last showed an airport has no click handler
        // once it shows a letter label, which returns before a new listener is set.
        holder.itemView.setOnClickListener(null);
        if (item.isLetterLabel()) {
            holder.tvFirstLetter.setText(StringUtil.emptyIfNull(item.getFirstLetter()));
            return;
        }
        holder.btnMultiSelect.setSelected(item.isSelected());
        BaseAirport airport = item.getBaseAirport();
        if (airport != null) {
            // Uses the airport name and falls back to the English name when the airport name is
            // empty.
            holder.tvName.setText(StringUtil.isNotEmpty(airport.getAirport_name()) ? airport.getAirport_name() : airport.getEn_name());
            holder.tvThreeCode.setText(StringUtil.emptyIfNull(airport.getIata()));
        } else {
            // Without a BaseAirport, the row uses the item's own Chinese name and IATA fields.
            holder.tvName.setText(StringUtil.emptyIfNull(item.getChineseName()));
            holder.tvThreeCode.setText(StringUtil.emptyIfNull(item.getAirport_iata()));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag flips even in single-select mode, before the JSON is built, so the
                // returned item carries the flipped value.
                item.setSelected(!item.isSelected());
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, item);
                }
                if (type != 0) {
                    // Rebinds only this row so its selection button shows the new flag.
                    getAdapter().notifyItemChanged(getPosition(holder));
                    return;
                }
                // History is recorded before the result intent is built and the activity closes.
                AirportUtils.addSelectedAirdromeHistory(item);
                Intent intent = new Intent();
                intent.putExtra("key_json", new Gson().toJson(item));
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        });
    }

    /**
     * 分组标题不画分隔线；机场行在最后一行或下一行不是机场分组标题时画（航空公司页里机场后面是航空公司）。
     */
    private boolean isLineBottomVisible(int position, boolean isLabel) {
        // Example: for items [label A, airport X, label B, airport Y], X at position 1 is followed
        // by a label, so its line is hidden. Y at position 3 is the last item, so its line shows.
        if (isLabel || position < 0) {
            return false;
        }
        int size = getAdapter().getItems().size();
        // The size check comes first, so get(position + 1) is never reached on the last row.
        return position >= size - 1 || !(getAdapter().getItems().get(position + 1) instanceof ModelAirdrome)
                || !((ModelAirdrome) getAdapter().getItems().get(position + 1)).isLetterLabel();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvFirstLetter;
        final View layoutContent;
        final ImageButton btnMultiSelect;
        final TextView tvName;
        final TextView tvThreeCode;
        final View lineBottom;

        ViewHolder(View itemView) {
            super(itemView);
            tvFirstLetter = itemView.findViewById(R.id.tv_first_letter);
            layoutContent = itemView.findViewById(R.id.layout_content);
            btnMultiSelect = itemView.findViewById(R.id.btn_multiple_select);
            tvName = itemView.findViewById(R.id.tv_name);
            tvThreeCode = itemView.findViewById(R.id.tv_three_code);
            lineBottom = itemView.findViewById(R.id.line_bottom);
        }
    }
}
