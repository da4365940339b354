/*
 * Shows a screen for picking airlines from a list grouped by initial letter, with a side letter
 * bar for jumping and a search box that filters into a second list. onCreate builds the views and
 * calls initLinkAirlines, which reads the linked airlines; if there are none, it starts one load
 * and waits for a LinkAirlinesUpdateEvent on the main thread to try again. In multiple select, the
 * IATA codes passed in the intent are marked selected before display fills the main adapter; in
 * single select, airports from AirdromeDataHelper are placed ahead of the airlines. Both back
 * paths go through getSelectedAirports, which in multiple select returns the chosen airlines as
 * JSON under KEY_JSON.
 */
package com.zenverio.goms.kmg.module.flight.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.android.ui.StringUtils;
import com.zenverio.goms.appfmk.base.ActivityBase;
import com.zenverio.goms.appfmk.util.Logger;
import com.zenverio.goms.appfmk.util.ToastUtils;
import com.zenverio.goms.appfmk.view.dialog.LoadingDialog;
import com.zenverio.goms.kmg.util.AirdromeDataHelper;
import com.zenverio.goms.kmg.util.AirlineDataLoader;
import com.zenverio.goms.kmg.common.adapter.AirdromeAdapter;
import com.zenverio.goms.kmg.common.fragment.AirlineListViewBinder;
import com.zenverio.goms.kmg.model.ModelAirdrome;
import com.zenverio.goms.kmg.model.json.ModelAirline;
import com.zenverio.goms.kmg.model.json.SelectedAirlineResultModel;
import com.zenverio.goms.kmg.module.flight.data.event.LinkAirlinesUpdateEvent;
import com.zenverio.goms.kmg.module.flight.airport.AirlineUtils;
import com.zenverio.goms.pvg.R;
import com.gjiazhe.wavesidebar.WaveSideBar;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * One onClick handles both the clear-selection text and the clear-search button, telling them
 * apart by view identity.
 */
public class ActivitySelectAirlineNew extends ActivityBase implements View.OnClickListener {
    /**
     * Result extra key; on RESULT_OK it holds a Gson JSON string of a SelectedAirlineResultModel.
     */
    public static final String KEY_JSON = "key_json";

    private static final String KEY_SELECTED_AIRLINE_IATA = "key_selected_airline_iata";//设置已选择航空公司iata （如：CA,DZ...）
    private static final String KEY_SELETED_INDEXES = "key_selected_indexes";
    private static final String KEY_TYPE = "key_type";
    /**
     * Values for KEY_TYPE. Any other value hides the clear text and adds no airports, and it makes
     * getSelectedAirports return without finishing.
     */
    public static final int TYPE_SINGLE_SELECT = 0;
    public static final int TYPE_MULTIPLE_SELECT = 1;
    /**
     * Airlines grouped by initial, replaced by AirlineUtils.groupByInitial once linked airlines
     * exist; updateAirlines and getSelectedAirports treat an empty list as no data yet.
     */
    private List<ModelAirline> mAirlineList = new ArrayList<>();
    private EditText mEditSearch;
    private RecyclerView mRecyclerView;
    private RecyclerView mSearchRecyclerView;
    private MultiTypeAdapter mAdapter;
    private MultiTypeAdapter mSearchAdapter;
    private TextView mTvTitle;
    private TextView mTvClearSelected;
    private WaveSideBar mWaveSideBar;
    private int mType;
    private TextView mTvNoSearchResult;
    private ImageButton mBtnClear;
    /**
     * Set before the first AirlineDataLoader call, so a second empty read shows a retry toast
     * instead of loading again.
     */
    private boolean mIsInitAirlineData = false;//是否初始化航线数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_aridrome);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration happens in onStart but removal only in onDestroy, so this guard stops a
        // second register when the activity starts again after onStop.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Intent for a given selection mode with nothing preselected.
     */
    public static Intent getIntent(Context context, int type){
        Intent intent = new Intent();
        intent.putExtra(KEY_TYPE, type);
        intent.setClass(context, ActivitySelectAirlineNew.class);
        return intent;
    }
    /**
     * 获取带有已选航空公司的跳转
     * @param context 跳转页面的context
     * @param selectedAirlineIATA 已选择的航空公司codes
     * @return ActivitySelectAirlineNew 的 intent
     */
    public static Intent getIntent(Context context ,String selectedAirlineIATA){
        // Always multiple select; the codes string is matched later by AirlineUtils.selectByCodes.
        Intent intent = new Intent();
        intent.putExtra(KEY_TYPE, TYPE_MULTIPLE_SELECT);
        intent.putExtra(KEY_SELECTED_AIRLINE_IATA, selectedAirlineIATA);
        intent.setClass(context, ActivitySelectAirlineNew.class);
        return intent;
    }

    private void initView() {
        mTvTitle = findViewById(R.id.title_name);
        mEditSearch = findViewById(R.id.edit_query);
        mRecyclerView = findViewById(R.id.recycler_view);
        mSearchRecyclerView = findViewById(R.id.search_recycler_view);
        mTvClearSelected = findViewById(R.id.title_text_right);
        mLayoutNoData = findViewById(R.id.layout_no_data);
        mTvNoSearchResult = findViewById(R.id.tv_no_search_result);
        mWaveSideBar = findViewById(R.id.side_bar);
        mBtnClear = findViewById(R.id.btn_clear);
        // initLinkAirlines dismisses this dialog once data is shown or when a retry also finds
        // nothing; while the first load is pending it stays up.
        LoadingDialog.getInstance().show(this);
        mEditSearch.addTextChangedListener(mTextWatcher);
        // With no type extra the screen runs in single select.
        mType = getIntent().getIntExtra(KEY_TYPE, TYPE_SINGLE_SELECT);
        if (mType == TYPE_MULTIPLE_SELECT) {
            mTvClearSelected.setVisibility(View.VISIBLE);
            mTvClearSelected.setText(getString(R.string.clear_2));
            mTvClearSelected.setOnClickListener(this);
        }
        mBtnClear.setOnClickListener(this);
        mAdapter = new MultiTypeAdapter();
        // Both binders share mType; the main list gets no item click listener, unlike the search
        // list.
        mAdapter.register(ModelAirline.class, new AirlineListViewBinder(this, mType, null));
        mAdapter.register(ModelAirdrome.class, new AirdromeAdapter(this, mType, null));
        // Starts with an empty mutable list, since display appends to the adapter's own items list
        // rather than replacing it.
        mAdapter.setItems(new ArrayList<ModelAirline>());
        mRecyclerView.setAdapter(mAdapter);
        mTvTitle.setText(getString(R.string.select_airline));
        mEditSearch.setHint(getString(R.string.hint_airline));
        initLinkAirlines();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void updateAirlines(LinkAirlinesUpdateEvent event) {
        // Only retries while nothing has been grouped, so later update events do not run display
        // again and duplicate the rows.
        if (mAirlineList == null || mAirlineList.size() == 0) {
            initLinkAirlines();
        }
    }

    @SuppressLint("CheckResult")
    private void initLinkAirlines() {
        final List<ModelAirline> linkAirlines = AirlineUtils.getLinkAirlines();
        if (linkAirlines == null || linkAirlines.size() == 0) {
            Logger.logInfo(TAG,"linkAirlines is null");
            // Second empty read: the single load has already run, so this gives up with a toast
            // and closes the dialog.
            if (mIsInitAirlineData){
                ToastUtils.showToastThrottled(getString(R.string.try_again));
                LoadingDialog.getInstance().dismiss();
                return;
            }
            mIsInitAirlineData = true;
            AirlineDataLoader.loadAirlineData();
            return;
        }
        mAirlineList = AirlineUtils.groupByInitial(linkAirlines);
        if (mType == TYPE_MULTIPLE_SELECT) {
            final String selectedAirlineIATA = getIntent().getStringExtra(KEY_SELECTED_AIRLINE_IATA);
            //根据IATA与AirlineList中做匹配，表中选中状态
            if (!StringUtils.isEmpty(selectedAirlineIATA)){
                // Marks matching entries selected before display, so the first render already
                // shows them, e.g. "CA,DZ".
                AirlineUtils.selectByCodes(selectedAirlineIATA, mAirlineList);
            }
        }
        display();
        LoadingDialog.getInstance().dismiss();
    }

    /**
     * 清空已选机场
     */
    private void clearSelectedAirports() {
        // Unselects each item in the main and the search adapter and redraws both. The casts
        // expect airline items, which holds in multiple select, the only mode that shows the clear
        // text.
        if (mAdapter != null && mAdapter.getItems() != null && mAdapter.getItemCount() > 0) {
            for (ModelAirline data : (List<ModelAirline>) mAdapter.getItems()) {
                data.setSelected(false);
            }
            mAdapter.notifyDataSetChanged();
        }
        if (mSearchAdapter != null && mSearchAdapter.getItems() != null && mSearchAdapter.getItemCount() > 0) {
            for (ModelAirline data : (List<ModelAirline>) mSearchAdapter.getItems()) {
                data.setSelected(false);
            }
            mSearchAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取所有已选择机场
     */
    private void getSelectedAirports() {
        // With nothing loaded there is nothing to return, so the page closes without a result.
        if (mAirlineList == null || mAirlineList.size() == 0) {
            finish();
            return;
        }
        switch (mType) {
            case TYPE_SINGLE_SELECT:
                //TODO 确保选择唯一
                break;
            case TYPE_MULTIPLE_SELECT:
                //单次返回多个机场已选择数据
                SelectedAirlineResultModel result = AirlineUtils.collectSelected(mAirlineList);
                if (result != null) {
                    Intent intent = new Intent();
                    //TODO 修改返回数据
                    Gson gson = new Gson();
                    intent.putExtra(KEY_JSON, gson.toJson(result));
                    setResult(RESULT_OK, intent);
                }
                break;
            default:
                // 未知类型不关闭页面
                return;
        }
        finish();
    }

    /**
     * 加载数据并刷新界面
     */
    private void display() {
        // The side bar shows the first letters of the grouped list.
        mWaveSideBar.setIndexItems(AirlineUtils.getFirstLetters(mAirlineList));
        mWaveSideBar.setOnSelectIndexItemListener(new WaveSideBar.OnSelectIndexItemListener() {
            @Override
            public void onSelectIndexItem(String index) {
                if (mAdapter != null) {
                    char firstLetter = index.toUpperCase().charAt(0);
                    // findLetterIndex gives a position within mAirlineList, or -1 when no row
                    // starts with that letter.
                    int position = AirlineUtils.findLetterIndex(firstLetter, mAirlineList);
                    if (position != -1) {
                        // Example: 5 airports plus 40 airlines make 45 items, so airline position
                        // 10 scrolls to 10 + 45 - 40 = 15. In multiple select the offset is 0.
                        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                        // In single select the airports come first, so the rows shift by their count.
                        layoutManager.scrollToPositionWithOffset(position + mAdapter.getItems().size() - mAirlineList.size(), 0);
                    }
                }
            }
        });
        // Appends to the adapter's own list, so each extra call would add the rows again.
        List<Object> items = (List<Object>) mAdapter.getItems();
        if (mType == TYPE_SINGLE_SELECT) {
            final List<ModelAirdrome> airports = AirdromeDataHelper.getAirdromes(this);
            if (airports != null) {
                items.addAll(airports);
            }
        }
        items.addAll(mAirlineList);
        mAdapter.notifyDataSetChanged();
    }

    /*
     * 搜索结果的item点击事件，将点击的数据与原列表做匹配，改变选中状态
     */
    private AirlineListViewBinder.OnMyItemClickListener getOnSearchItemClickListener(){
        return new AirlineListViewBinder.OnMyItemClickListener() {
            @Override
            public void onItemClick(View view, ModelAirline data) {
                // Finds the clicked airline in mAirlineList by equals and redraws the row at that
                // same index in the main adapter, so both lists show the same selection.
                int airlineListSize = mAirlineList.size();
                for(int i=0;i<airlineListSize;i++){
                    if (data.equals(mAirlineList.get(i))){
                        mAdapter.notifyItemChanged(i);
                        return;
                    }
                }
            }
        };
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty text brings back the main list and the side bar and hides every search
            // control.
            if (s.length() == 0) {
                mSearchRecyclerView.setVisibility(View.GONE);
                mTvNoSearchResult.setVisibility(View.GONE);
                mWaveSideBar.setVisibility(View.VISIBLE);
                mBtnClear.setVisibility(View.GONE);
            } else {
                //正在搜索
                mWaveSideBar.setVisibility(View.INVISIBLE);
                mBtnClear.setVisibility(View.VISIBLE);
                // Without data there is nothing to search; only the controls are swapped.
                if (mAirlineList == null) {
                    return;
                }
                List<ModelAirline> searchList = AirlineUtils.searchAirlines(s.toString(), mAirlineList);
                if (searchList != null && searchList.size() > 0) {
                    mSearchRecyclerView.setVisibility(View.VISIBLE);
                    mTvNoSearchResult.setVisibility(View.GONE);
                    // The search adapter is built on the first non-empty result. Later searches
                    // reuse its list, clearing and refilling it in place.
                    if (mSearchAdapter == null) {
                        mSearchAdapter = new MultiTypeAdapter();
                        mSearchAdapter.register(ModelAirline.class, new AirlineListViewBinder(ActivitySelectAirlineNew.this, mType, getOnSearchItemClickListener()));
                        mSearchRecyclerView.setAdapter(mSearchAdapter);
                        mSearchAdapter.setItems(searchList);
                    }else{
                        List<Object> data = (List<Object>) mSearchAdapter.getItems();
                        data.clear();
                        data.addAll(searchList);
                        mSearchAdapter.notifyDataSetChanged();
                    }
                } else {
                    // No match leaves the main list in view behind a no-result message.
                    mSearchRecyclerView.setVisibility(View.GONE);
                    mTvNoSearchResult.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    @Override
    public void onClick(View view) {
        if (view == mTvClearSelected) {
            //清空已选
            clearSelectedAirports();
        } else if (view == mBtnClear) {
            // Emptying the text triggers afterTextChanged with length 0, which hides the search
            // list and this button.
            mEditSearch.setText("");
        }
    }

    @Override
    public void onBack(View v) {
        // Both back paths hand over the selection instead of simply finishing; getSelectedAirports
        // decides whether the page closes.
        getSelectedAirports();
    }

    @Override
    public void onBackPressed() {
        getSelectedAirports();
    }
}
