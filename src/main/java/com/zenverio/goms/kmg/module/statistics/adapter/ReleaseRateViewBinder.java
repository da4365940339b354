/*
 * Renders a release-rate item as a nested ranking list with a level label that opens a popup for
 * picking one of four airport groups. onCreateViewHolder goes through inflateViewHolder to a
 * ViewHolder whose constructor stores the context in the binder and builds that holder's popup
 * with the four level texts. bindRankings fills a fresh adapter with the first group and installs
 * a popup listener that refills the same list for the chosen group. The context, popupWindow and
 * adapter fields are shared by all holders, so a holder must be constructed before any bind reads
 * them.
 */
package com.zenverio.goms.kmg.module.statistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenverio.android.app.BaseApplication;
import com.zenverio.goms.kmg.module.statistics.data.ModelNational;
import com.zenverio.goms.kmg.module.statistics.view.StatisticsSelectAirportLevelPopupWindow;
import com.zenverio.goms.pvg.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 航班放行率 适配器
 */
public class ReleaseRateViewBinder extends ItemViewBinder {

    /**
     * Written by every ViewHolder constructor and read in bindRankings and the listener; null
     * until the first holder is created.
     */
    private Context context;
    /**
     * Replaced with a new adapter on every bind; the level listener notifies the adapter set on
     * its own holder's list.
     */
    private MultiTypeAdapter adapter;

    /**
     * Inflated without attaching to parent, and the holder takes the inflated view's own context.
     */
    protected ViewHolder inflateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_release_rate, parent, false);
        return new ViewHolder(root, root.getContext());
    }

    /**
     * Created in each ViewHolder constructor and set again to a holder's popup when it is shown,
     * so dismissPopup acts on the popup shown last.
     */
    private StatisticsSelectAirportLevelPopupWindow popupWindow;
    /**
     * Passed to each holder's popup on bind; 1 is the airport group that bindRankings shows first.
     */
    int selectedLevel = 1;

    /**
     * No-op when no popup exists yet or the current one is hidden; popups of other holders are not
     * touched.
     */
    public void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        this.bindRankings((ViewHolder) holder, (ModelNational.ReleaseRateBean) item);
    }

    /**
     * Runs on every bind, also for a recycled holder, so the list and label go back to the first
     * group for the new item.
     */
    protected void bindRankings(final ViewHolder holder, final ModelNational.ReleaseRateBean item) {
        // Handed to setItems, and the listener later clears and refills this same list object
        // before notifying.
        final List<ModelNational.ReleaseRateBean.MillionBean.ListBean> mDatas = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(BaseApplication.getAppContext());
        holder.mRecycleNormalRate.setLayoutManager(layoutManager);
        adapter = new MultiTypeAdapter();
        adapter.register(ModelNational.ReleaseRateBean.MillionBean.ListBean.class, new RankViewBinder());
        for (ModelNational.ReleaseRateBean.MillionBean.ListBean list : item.airport.getList()) {
            mDatas.add(list);
        }
        adapter.setItems(mDatas);
        holder.mRecycleNormalRate.setAdapter(adapter);
        holder.mAirportLevel.setText(context.getResources().getString(R.string.harmonize_moment_airport));
        adapter.notifyDataSetChanged();

        // Needs the holder's popup to be set already, which the ViewHolder constructor does before
        // any bind.
        holder.levelPopup.selectLevel(selectedLevel);
        // The listener captures this holder, item and mDatas, so each bind replaces the holder
        // popup's listener with one for the current item.
        holder.levelPopup.setLevelListener(new StatisticsSelectAirportLevelPopupWindow.LevelSelectListener() {
            @Override
            public void onLevelSelected(int level) {
                // Levels 1 to 4 pick airport, ten_million, million and two_million, matching the
                // popup text order; setOrder numbers the shown entries from 1, e.g. a three-entry
                // group gets 1, 2, 3. Any other level keeps the list and still notifies.
                switch (level) {
                    case 1:
                        holder.mAirportLevel.setText(context.getResources().getString(R.string.harmonize_moment_airport));
                        mDatas.clear();
                        for (int i = 0; i < item.airport.getList().size(); i++) {
                            mDatas.add(item.airport.list.get(i));
                            item.airport.list.get(i).setOrder(i + 1);
                        }
                        break;
                    case 2:
                        holder.mAirportLevel.setText(context.getResources().getString(R.string.more_mollion_airport));
                        mDatas.clear();
                        for (int i = 0; i < item.ten_million.getList().size(); i++) {
                            mDatas.add(item.ten_million.list.get(i));
                            item.ten_million.list.get(i).setOrder(i + 1);
                        }
                        break;
                    case 3:
                        holder.mAirportLevel.setText(context.getResources().getString(R.string.million_200_1000));
                        mDatas.clear();
                        for (int i = 0; i < item.million.getList().size(); i++) {
                            mDatas.add(item.million.list.get(i));
                            item.million.list.get(i).setOrder(i + 1);
                        }
                        break;
                    case 4:
                        holder.mAirportLevel.setText(context.getResources().getString(R.string.million_less_200));
                        mDatas.clear();
                        for (int i = 0; i < item.two_million.getList().size(); i++) {
                            mDatas.add(item.two_million.list.get(i));
                            item.two_million.list.get(i).setOrder(i + 1);
                        }
                        break;
                }
                holder.mRecycleNormalRate.getAdapter().notifyDataSetChanged();
            }
        });
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return inflateViewHolder(inflater, parent);
    }

    /**
     * Inner, not static, because its constructor writes the binder's context and popupWindow
     * fields.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.recycle_normal_rate)
        RecyclerView mRecycleNormalRate;
        @BindView(R.id.airport_level)
        TextView mAirportLevel;
        StatisticsSelectAirportLevelPopupWindow levelPopup;

        public ViewHolder(View itemView, Context context) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            ReleaseRateViewBinder.this.context = context;
            // Each holder owns one popup for its lifetime; the shared field points at it until
            // another holder is created or shown.
            levelPopup = popupWindow = new StatisticsSelectAirportLevelPopupWindow(ReleaseRateViewBinder.this.context);
            // The listener's case labels use the same order, with the first text as level 1's
            // label.
            List<String> levelText = Arrays.asList(
                    ReleaseRateViewBinder.this.context.getResources().getString(R.string.harmonize_moment_airport),
                    ReleaseRateViewBinder.this.context.getResources().getString(R.string.more_mollion_airport),
                    ReleaseRateViewBinder.this.context.getResources().getString(R.string.million_200_1000),
                    ReleaseRateViewBinder.this.context.getResources().getString(R.string.million_less_200)
            );
            popupWindow.setLevelTexts(levelText);
            mAirportLevel.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Clicks while this popup is open are ignored; otherwise it becomes the binder's
            // current popup so dismissPopup can close it.
            if (!levelPopup.isShowing()) {
                popupWindow = levelPopup;
                levelPopup.showAt(mAirportLevel, -10, -5, 5);
            }
        }
    }
}
