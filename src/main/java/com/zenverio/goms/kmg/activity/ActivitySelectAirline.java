/*
 * Lets the user choose airlines in single or multiple mode. The list comes from UserDataStore
 * under a fixed key. When that is empty, ServiceAirline is started and a local broadcast reports
 * the outcome. The receiver then calls initData(true), which reads the store again without
 * registering a second receiver. display fills the side-bar index and the main adapter; in single
 * mode airport entries come before the airlines. Typing filters mAirlineList into a second list,
 * and a tap there refreshes the matching row in the main list. Back or the title back button ends
 * the screen; in multiple mode the chosen airlines go back as JSON.
 */
package com.zenverio.goms.kmg.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.appfmk.base.ActivityBase;
import com.zenverio.goms.appfmk.view.dialog.LoadingDialog;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.common.adapter.AirdromeAdapter;
import com.zenverio.goms.kmg.common.fragment.AirlineListViewBinder;
import com.zenverio.goms.kmg.common.service.ServiceAirline;
import com.zenverio.goms.kmg.model.ModelAirdrome;
import com.zenverio.goms.kmg.model.json.ModelAirline;
import com.zenverio.goms.kmg.model.json.SelectedAirlineResultModel;
import com.zenverio.goms.kmg.util.AirdromeDataHelper;
import com.zenverio.goms.kmg.util.RecentAirlineStore;
import com.zenverio.goms.pvg.R;
import com.gjiazhe.wavesidebar.WaveSideBar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class ActivitySelectAirline extends ActivityBase implements View.OnClickListener {

    /**
     * Result extra that holds the Gson JSON of the selection in multiple mode.
     */
    public static final String KEY_JSON = "key_json";

    public static final int TYPE_SINGLE_SELECT = 0;
    public static final int TYPE_MULTIPLE_SELECT = 1;

    private static final String KEY_TYPE = "key_type";
    /**
     * Carries an earlier selection string that initData passes to
     * RecentAirlineStore.restoreSelection.
     */
    private static final String KEY_SELETED_INDEXES = "key_selected_indexes";
    private MultiTypeAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private EditText mEditSearch;
    private TextView mTvClearSelected;
    private TextView mTvNoSearchResult;
    private TextView mTvTitle;
    private ImageButton mBtnClear;
    private WaveSideBar mWaveSideBar;
    private RecyclerView mSearchRecyclerView;
    private MultiTypeAdapter mSearchAdapter;
    private int mType;

    private List<ModelAirline> mAirlineList;
    private LoadAirlineListReceiver mReceiver;

    public static Intent getIntent(Context context, int type) {
        Intent intent = new Intent();
        intent.putExtra(KEY_TYPE, type);
        intent.setClass(context, ActivitySelectAirline.class);
        return intent;
    }

    /**
     * This overload opens multiple mode with the earlier selection to restore.
     */
    public static Intent getIntent(Context context, String indexes) {
        Intent intent = new Intent();
        intent.putExtra(KEY_TYPE, TYPE_MULTIPLE_SELECT);
        intent.putExtra(KEY_SELETED_INDEXES, indexes);
        intent.setClass(context, ActivitySelectAirline.class);
        return intent;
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
            // Clearing the query returns to the full-list state: the side bar shows and the search
            // list, the no-result text and the clear button hide.
            if (s.length() == 0) {
                mSearchRecyclerView.setVisibility(View.GONE);
                mTvNoSearchResult.setVisibility(View.GONE);
                mWaveSideBar.setVisibility(View.VISIBLE);
                mBtnClear.setVisibility(View.GONE);
                return;
            }
            // INVISIBLE keeps the side bar's layout space while searching.
            mWaveSideBar.setVisibility(View.INVISIBLE);
            mBtnClear.setVisibility(View.VISIBLE);

            // Before the list has loaded, typing only toggles the side bar and the clear button.
            if (mAirlineList == null) {
                return;
            }

            List<ModelAirline> searchResults = RecentAirlineStore.filterAirlines(s.toString(), mAirlineList);

            if (searchResults != null && searchResults.size() > 0) {
                mSearchRecyclerView.setVisibility(View.VISIBLE);
                mTvNoSearchResult.setVisibility(View.GONE);
                // The search adapter is made on the first non-empty result. Later searches replace
                // its item list in place and notify.
                if (mSearchAdapter == null) {
                    mSearchAdapter = new MultiTypeAdapter();
                    mSearchAdapter.register(ModelAirline.class, new AirlineListViewBinder(ActivitySelectAirline.this, mType, getOnSearchItemClickListener()));
                    mSearchRecyclerView.setAdapter(mSearchAdapter);
                    mSearchAdapter.setItems(searchResults);
                } else {
                    List items = mSearchAdapter.getItems();
                    items.clear();
                    items.addAll(searchResults);
                    mSearchAdapter.notifyDataSetChanged();
                }
            } else {
                // A null or empty result hides the search list and shows the no-result text.
                mSearchRecyclerView.setVisibility(View.GONE);
                mTvNoSearchResult.setVisibility(View.VISIBLE);
            }
        }
    };

    private AirlineListViewBinder.OnMyItemClickListener getOnSearchItemClickListener() {
        return new AirlineListViewBinder.OnMyItemClickListener() {
            @Override
            public void onItemClick(View v, ModelAirline modelAirline) {
                // 当点击搜索结果列表的时候,将选中的item更新到全部列表
                int dataSize = mAirlineList.size();
                // Finds the tapped airline in the full list by equals and refreshes the first
                // match, so the main list redraws it.
                for (int i = 0; i < dataSize; i++) {
                    ModelAirline tempAirline = mAirlineList.get(i);
                    if (modelAirline.equals(tempAirline)) {
                        mAdapter.notifyItemChanged(i);
                        break;
                    }
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        if (v == mTvClearSelected) {
            clearSelectedAirports();
        } else if (v == mBtnClear) {
            mEditSearch.setText("");
        }
    }

    /**
     * 清除选中的机场
     */
    private void clearSelectedAirports() {
        // Each adapter is cleared only if it exists and has items. The search adapter exists only
        // after a search found something.
        if (mAdapter != null && (mAdapter.getItems() != null) && (mAdapter.getItemCount() > 0)) {
            // The clear button is wired only in multiple mode, where display adds no ModelAirdrome
            // items, so every element here is a ModelAirline.
            List<ModelAirline> objects = (List<ModelAirline>) (List) mAdapter.getItems();
            for (ModelAirline entity : objects) {
                entity.setSelected(false);
            }
            mAdapter.notifyDataSetChanged();
        }

        if (mSearchAdapter != null && (mSearchAdapter.getItems() != null) && (mSearchAdapter.getItemCount() > 0)) {
            List<ModelAirline> items = (List<ModelAirline>) (List) mSearchAdapter.getItems();
            for (ModelAirline item : items) {
                item.setSelected(false);
            }
            mSearchAdapter.notifyDataSetChanged();
        }
    }

    private void display() {
        // The side-bar letters come from the airlines only, not from the airport entries.
        mWaveSideBar.setIndexItems(RecentAirlineStore.groupByFirstLetter(mAirlineList));
        mWaveSideBar.setOnSelectIndexItemListener(new WaveSideBar.OnSelectIndexItemListener() {

            @Override
            public void onSelectIndexItem(String letter) {
                if (mAdapter == null) return;
                // findIndexByLetter gives a position within mAirlineList, or -1 when no airline
                // starts with that letter.
                int i = RecentAirlineStore.findIndexByLetter(letter.toUpperCase().charAt(0), mAirlineList);
                if (i != -1) {
                    LinearLayoutManager manager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                    // Adds the number of entries ahead of the airlines. For example, 3 airport
                    // entries and 20 airlines give 23 items, so airline index 5 scrolls to
                    // position 5 + 23 - 20 = 8.
                    manager.scrollToPositionWithOffset(i + mAdapter.getItems().size() - mAirlineList.size(), 0);
                }
            }
        });

        List objects = mAdapter.getItems();
        // Airport entries are added only in single mode, and before the airlines.
        if (mType == TYPE_SINGLE_SELECT) {
              // 在这里添加机场数据的拼接
            List<ModelAirdrome> airdromeslist = AirdromeDataHelper.getAirdromes(this);
            if ( airdromeslist != null) {
                objects.addAll(airdromeslist);
            }
        }
        // Appends to the same list the adapter holds, so notifyDataSetChanged shows the new items.
        objects.addAll(mAirlineList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // Hardware back takes the same exit path as the title back button.
        getSelectedAirports();
    }

    @Override
    public void onBack(View v) {
        getSelectedAirports();
    }

    private void getSelectedAirports() {
         // With nothing loaded the screen closes without setting a result.
         if (mAirlineList == null || mAirlineList.size() == 0) {
            finish();
            return;
        }

        switch (mType) {
            case TYPE_SINGLE_SELECT:
                // Single mode sets no result on this path.
                finish();
                break;
            case TYPE_MULTIPLE_SELECT:
                SelectedAirlineResultModel result = RecentAirlineStore.buildSelectedResult(mAirlineList);
                // When buildSelectedResult returns null, no result is set and the caller sees
                // RESULT_CANCELED.
                if (result != null) {
                    Intent intent = new Intent();
                    Gson gson = new Gson();
                    String json = gson.toJson(result);
                    intent.putExtra(KEY_JSON, json);
                    setResult(Activity.RESULT_OK, intent);
                }
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_aridrome);

        initView();
    }

    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.title_name);
        mEditSearch = (EditText) findViewById(R.id.edit_query);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mSearchRecyclerView = (RecyclerView) findViewById(R.id.search_recycler_view);
        mTvClearSelected = (TextView) findViewById(R.id.title_text_right);
        mLayoutNoData = (FrameLayout) findViewById(R.id.layout_no_data);
        mTvNoSearchResult = (TextView) findViewById(R.id.tv_no_search_result);
        mWaveSideBar = (WaveSideBar) findViewById(R.id.side_bar);
        mBtnClear = (ImageButton) findViewById(R.id.btn_clear);

        // The loading dialog stays up until initData finds data or the receiver reports.
        LoadingDialog.getInstance().show(this);

        mEditSearch.addTextChangedListener(mTextWatcher);
        // A missing type extra falls back to single mode.
        mType = getIntent().getIntExtra(KEY_TYPE, TYPE_SINGLE_SELECT);

        if (mType == TYPE_MULTIPLE_SELECT) {
            mTvClearSelected.setVisibility(View.VISIBLE);
            mTvClearSelected.setText(getString(R.string.clear_2));
            mTvClearSelected.setOnClickListener(this);
        }

        mBtnClear.setOnClickListener(this);

        mAdapter = new MultiTypeAdapter();
        mAdapter.register(ModelAirline.class, new AirlineListViewBinder(this, mType, null));
        mAdapter.register(ModelAirdrome.class, new AirdromeAdapter(this, mType, null));
        // A mutable list, because display adds to it in place.
        mAdapter.setItems(new ArrayList<>());

        mRecyclerView.setAdapter(mAdapter);
        mTvTitle.setText(getString(R.string.select_airline));
        mEditSearch.setHint(getString(R.string.hint_airline));
        initData(false);
    }

    private void initData(boolean b) {
        // When this fixed key holds a non-empty list, the screen shows it without contacting the
        // service.
        List<ModelAirline> modelAirlines = UserDataStore.getInstance().getObject(".user.airline.setting.", new TypeToken<List<ModelAirline>>() {});
        if (modelAirlines != null && modelAirlines.size() > 0) {
            LoadingDialog.getInstance().dismiss();
            mAirlineList = modelAirlines;
            if (mType == TYPE_MULTIPLE_SELECT) {
                RecentAirlineStore.restoreSelection(getIntent().getStringExtra(KEY_SELETED_INDEXES), mAirlineList);
            }
            display();
        } else {
            // false means the first attempt, so the service is started. true means the service
            // already reported success but the store is still empty, so the dialog is dismissed
            // and nothing more happens.
            if (!b) {
                initBoardReceiver();
            } else {
                LoadingDialog.getInstance().dismiss();
            }
        }
    }

    private void initBoardReceiver() {
        IntentFilter filter =new IntentFilter();
        // This action must match the broadcast sent when ServiceAirline finishes.
        filter.addAction("com.zenverio.goms.kmg.flight.list.setting.airline.list");
        mReceiver = new LoadAirlineListReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver ,filter);
        startService(ServiceAirline.createIntent(this));
    }

    @Override
    protected void onDestroy() {
        // A receiver exists only when the store was empty at start.
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        }
        super.onDestroy();
    }

    class LoadAirlineListReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // "key_result" false shows the no-data layout with the retry text, dismisses the
            // dialog and toasts "key_msg" if present.
            boolean b = intent.getBooleanExtra("key_result", false);
            if (b) {
                initData(true);
                mLayoutNoData.setVisibility(View.GONE);
            } else {
                mLayoutNoData.setVisibility(View.VISIBLE);
                TextView viewById = (TextView) mLayoutNoData.findViewById(R.id.no_data_text);
                viewById.setText(getString(R.string.try_again));
                LoadingDialog.getInstance().dismiss();
                String msg = intent.getStringExtra("key_msg");
                if (!TextUtils.isEmpty(msg))
                    Toast.makeText(ActivitySelectAirline.this, msg, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
