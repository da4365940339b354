/*
 * Binds the whole guarantee-service page as one list item: a three-column grid of count cells on
 * top and a collapsible tree of categories below. Each bind replaces the grid's items and rebuilds
 * the tree list from the item's categories, all collapsed, and skips null entries. The tree's
 * MultiTypeAdapter draws categories with TreeTitleAdapter and flight rows with DetailBinder;
 * expanded rows are inserted into the same list this binder builds.
 */
package com.zenverio.goms.kmg.common.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.appfmk.util.DateUtils;
import com.zenverio.goms.kmg.model.json.FlightGuardGridItemModel;
import com.zenverio.goms.kmg.model.json.ModelDAFlightGuard;
import com.zenverio.goms.kmg.model.json.ModelDAFlightGuardContent;
import com.zenverio.goms.kmg.model.json.ModelDAFlightGuardContentDetail;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 保障服务页的整页内容：上面 6 个计数格，下面按类别可展开的航班表（每类第一行为列名）。
 */
public class FlightGuardItemBinder extends ItemViewBinder<ModelDAFlightGuard, FlightGuardItemBinder.GuardHolder> {

    /**
     * Three columns, so the six count cells fill two rows.
     */
    private static final int GRID_COLUMNS = 3;

    @Override
    protected GuardHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new GuardHolder(inflater.inflate(R.layout.item_flight_guard, parent, false));
    }

    @Override
    protected void onBindViewHolder(GuardHolder holder, ModelDAFlightGuard item) {
        // A null grid list becomes an empty list inside setItems, which also notifies.
        holder.gridAdapter.setItems(item.getGridList());
        // 展开时子项直接插进这个列表，所以要可变的 ArrayList
        ArrayList<Object> rows = new ArrayList<>();
        if (item.getArray() != null) {
            for (ModelDAFlightGuardContent content : item.getArray()) {
                if (content != null) {
                    // The flag is reset on every bind, so a rebind always starts with every
                    // category collapsed, matching a list that holds no detail rows.
                    content.setExpand(false);
                    rows.add(content);
                }
            }
        }
        holder.treeAdapter.setItems(rows);
        // Notified after setItems so the tree redraws with the new rows.
        holder.treeAdapter.notifyDataSetChanged();
    }

    static class GuardHolder extends RecyclerView.ViewHolder {
        /**
         * Each holder owns its own adapters, so two bound pages never share items.
         */
        final GridAdapter gridAdapter = new GridAdapter();
        final MultiTypeAdapter treeAdapter = new MultiTypeAdapter();

        GuardHolder(View itemView) {
            super(itemView);
            RecyclerView gridView = itemView.findViewById(R.id.rv_grid);
            gridView.setLayoutManager(new GridLayoutManager(itemView.getContext(), GRID_COLUMNS));
            gridView.setNestedScrollingEnabled(false);
            gridView.setAdapter(gridAdapter);

            // Two item types are registered, so the tree list may hold only category objects and
            // detail rows.
            treeAdapter.register(ModelDAFlightGuardContent.class, new TreeTitleAdapter());
            treeAdapter.register(ModelDAFlightGuardContentDetail.class, new DetailBinder());
            RecyclerView treeView = itemView.findViewById(R.id.rv_tree);
            treeView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            // Nested scrolling is off so both inner lists move with the outer list instead of
            // scrolling on their own.
            treeView.setNestedScrollingEnabled(false);
            treeView.setAdapter(treeAdapter);
        }
    }

    /**
     * 计数格：图标、数量、名称
     */
    static class GridAdapter extends RecyclerView.Adapter<GridAdapter.CellHolder> {
        /**
         * Never null: setItems swaps a null argument for an empty list, so getItemCount is always
         * safe to call.
         */
        private List<FlightGuardGridItemModel> items = new ArrayList<>();

        void setItems(List<FlightGuardGridItemModel> items) {
            this.items = items == null ? new ArrayList<FlightGuardGridItemModel>() : items;
            notifyDataSetChanged();
        }

        @Override
        public CellHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CellHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_flight_guard_grid, parent, false));
        }

        @Override
        public void onBindViewHolder(CellHolder holder, int position) {
            FlightGuardGridItemModel item = items.get(position);
            // The icon and the title are resource ids carried by the model, not text.
            holder.iconImage.setImageResource(item.getImageRes());
            holder.numText.setText(String.valueOf(item.getNum()));
            holder.titleText.setText(item.getTitleRes());
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        static class CellHolder extends RecyclerView.ViewHolder {
            final ImageView iconImage;
            final TextView numText;
            final TextView titleText;

            CellHolder(View itemView) {
                super(itemView);
                iconImage = itemView.findViewById(R.id.iv_icon);
                numText = itemView.findViewById(R.id.tv_num);
                titleText = itemView.findViewById(R.id.tv_title);
            }
        }
    }

    /**
     * 展开后的一行航班；childPosition 为 0 的是列名行（时间为 -1）。
     */
    static class DetailBinder extends ItemViewBinder<ModelDAFlightGuardContentDetail, DetailBinder.DetailHolder> {

        @Override
        protected DetailHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
            return new DetailHolder(inflater.inflate(R.layout.item_flight_guard_detail, parent, false));
        }

        @Override
        protected void onBindViewHolder(DetailHolder holder, ModelDAFlightGuardContentDetail item) {
            // Only childPosition decides the heading row; its text fields are shown the same way
            // as in other rows.
            boolean header = item.getChildPosition() == 0;
            // Empty values show through StringUtil.orDash in every column.
            holder.fnumText.setText(StringUtil.orDash(item.getFnum()));
            holder.aircraftText.setText(StringUtil.orDash(item.getAircraft_num()));
            holder.parkingText.setText(StringUtil.orDash(item.getParking()));
            holder.gateText.setText(StringUtil.orDash(item.getGate()));
            holder.fdstText.setText(StringUtil.orDash(item.getFdst()));
            // The heading row shows column names for the two time columns instead of formatting
            // its time fields.
            if (header) {
                holder.scheduledText.setText(R.string.column_plan_dep_time);
                holder.estimatedText.setText(R.string.column_estimate_dep_time);
            } else {
                holder.scheduledText.setText(timeText(item.getScheduled_deptime()));
                holder.estimatedText.setText(timeText(item.getEstimated_deptime()));
            }
            // Set on every bind, so a recycled heading row never keeps its grey background on a
            // flight row.
            holder.itemView.setBackgroundColor(holder.itemView.getResources().getColor(header ? R.color.bg_f6f8fa : R.color.white));
        }

        private static String timeText(long seconds) {
            // Seconds are converted to milliseconds; 0 or a negative value shows "--".
            return seconds > 0 ? DateUtils.formatMillis("HH:mm", seconds * 1000L) : "--";
        }

        /**
         * Finds the seven column views once when created.
         */
        static class DetailHolder extends RecyclerView.ViewHolder {
            final TextView fnumText;
            final TextView aircraftText;
            final TextView parkingText;
            final TextView gateText;
            final TextView fdstText;
            final TextView scheduledText;
            final TextView estimatedText;

            DetailHolder(View itemView) {
                super(itemView);
                fnumText = itemView.findViewById(R.id.tv_fnum);
                aircraftText = itemView.findViewById(R.id.tv_aircraft_num);
                parkingText = itemView.findViewById(R.id.tv_parking);
                gateText = itemView.findViewById(R.id.tv_gate);
                fdstText = itemView.findViewById(R.id.tv_fdst);
                scheduledText = itemView.findViewById(R.id.tv_scheduled);
                estimatedText = itemView.findViewById(R.id.tv_estimated);
            }
        }
    }
}
