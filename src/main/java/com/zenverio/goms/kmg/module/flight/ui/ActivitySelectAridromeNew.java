/*
 * Shows a letter-indexed list of all airports for picking one, several, or the followed set,
 * depending on the type in the launching intent. On create the type is read and, for the attention
 * type, the followed IATA codes are taken from memory or fetched from the server.
 * initFollowAirports then builds ModelAirdrome items on an io thread, marks followed or cached
 * selections, groups them by letter and hands them to display on the main thread. Typing filters
 * the loaded models into a second list, and going back turns the selection into a JSON extra for
 * the caller. An EventBus event retries the load while the list is still empty.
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

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import com.zenverio.android.http.ServiceClient;
import com.zenverio.goms.appfmk.base.ActivityBase;
import com.zenverio.goms.appfmk.base.ErrorHandler;
import com.zenverio.goms.appfmk.observer.LoadingObserver;
import com.zenverio.goms.appfmk.util.Logger;
import com.zenverio.goms.appfmk.view.dialog.LoadingDialog;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.common.adapter.AirdromeAdapter;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.ModelAirdrome;
import com.zenverio.goms.kmg.model.api.IBasicConfigApi;
import com.zenverio.goms.kmg.model.green.BaseAirport;
import com.zenverio.goms.kmg.model.json.AirdromeAttentionModel;
import com.zenverio.goms.kmg.module.flight.airport.AirportUtils;
import com.zenverio.goms.kmg.module.flight.data.event.LinkAirportsUpdateEvent;
import com.zenverio.goms.kmg.util.AirlineDataLoader;
import com.zenverio.goms.pvg.R;
import com.gjiazhe.wavesidebar.WaveSideBar;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.MultiTypeAdapter;

import com.google.gson.Gson;

/**
 * 选择机场<br/>
 */
public class ActivitySelectAridromeNew extends ActivityBase implements View.OnClickListener {
    /**
     * Values of the KEY_TYPE extra; any other value reaches the switch default in
     * getSelectedAirports.
     */
    public static final int TYPE_SINGLE_SELECT = 0;// 单选
    //多选
    public static final int TYPE_MULTIPLE_SELECT = 1;
    //关注的机场（attention airports ）
    public static final int TYPE_ATTENTION = 2;

    private static final String KEY_TYPE = "key_type";
    // 已经选择的机场索引的key
    private static final String KEY_SELETED_AIRDROME_INDEXES = "key_selected_airdrome_indexes";
    // JSON 格式的参数
    public static final String KEY_JSON = "key_json";

    /**
     * Grouped airport models built by initFollowAirports; it stays empty until a load yields at
     * least one airport, and the back handler and updateAirports both test for that emptiness.
     */
    private List<ModelAirdrome> mAirdromeList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private RecyclerView mSearchRecyclerView;
    private TextView mTvNoSearchResult;
    private TextView mTvClearSelected;
    private MultiTypeAdapter mAdapter;
    private MultiTypeAdapter mSearchAdapter;
    /**
     * Selected IATA codes taken right after loading in attention mode, used as the baseline that
     * AirdromeAttentionModel compares against to see whether anything changed.
     */
    private List<String> mOldAttentionAirdromes; //关注的机场IATA 列表
    private List<String> mFollowAirports; // 关注的机场列表
    private TextView mTvTitle;
    private EditText mEditSearch;
    private int mType;
    private ImageButton mBtnClear;
    private WaveSideBar mWaveSideBar;
    /**
     * Set on the first empty airport load; a later empty load sees it set and clears the loader
     * cache so the next attempt reloads instead of reusing an empty result.
     */
    private boolean mIsInitAirportData = false;

    /**
     * A caller that omits this extra gets single select, since onCreate reads KEY_TYPE with
     * TYPE_SINGLE_SELECT as default.
     */
    public static Intent getIntent(Context context, int type) {
        Intent intent = new Intent();
        intent.putExtra(KEY_TYPE, type);
        intent.setClass(context, ActivitySelectAridromeNew.class);
        return intent;
    }

    // 多选时，才会有用,传递缓存的键值
    public static Intent getIntent(Context context, String seletedAirdromeIndexesCache) {
        // Forces multiple-select mode and passes a cache key that restoreSelection uses on the io
        // thread to re-mark earlier choices.
        Intent intent = new Intent();
        intent.putExtra(KEY_TYPE, TYPE_MULTIPLE_SELECT);
        intent.putExtra(KEY_SELETED_AIRDROME_INDEXES, seletedAirdromeIndexesCache);
        intent.setClass(context, ActivitySelectAridromeNew.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_aridrome);
        initView();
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
        // Dismissed in the final subscriber of initFollowAirports, which also runs when the loaded
        // list is empty, or when the follow list cannot be fetched.
        LoadingDialog.getInstance().show(this);

        // 搜索事件处理
        mEditSearch.addTextChangedListener(mTextWatcher);

        Intent intent = getIntent();
        mType = intent.getIntExtra(KEY_TYPE, TYPE_SINGLE_SELECT);
        // 两个类型都是需要清除操作
        if (mType == TYPE_MULTIPLE_SELECT || mType == TYPE_ATTENTION) {
            mTvClearSelected.setVisibility(View.VISIBLE);
            mTvClearSelected.setText(getString(R.string.clear_2));
            mTvClearSelected.setOnClickListener(this);
        }
        mBtnClear.setOnClickListener(this);

        mAdapter = new MultiTypeAdapter();
        // The main list gets no item click listener; its items start as an empty mutable list
        // because display appends into it rather than replacing it.
        mAdapter.register(ModelAirdrome.class, new AirdromeAdapter(this, mType, null));
        mAdapter.setItems(new ArrayList());
        mRecyclerView.setAdapter(mAdapter);

        mTvTitle.setText(getString(R.string.selection_airdrome));
        // 拉取关注的机场（attention airports）
        initAirports();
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
            // Clearing the text hides both search views and brings back the letter side bar; the
            // side bar is only made invisible while searching, so the layout keeps its space.
            if (s.length() == 0) {
                mSearchRecyclerView.setVisibility(View.GONE);
                mTvNoSearchResult.setVisibility(View.GONE);
                mWaveSideBar.setVisibility(View.VISIBLE);
                mBtnClear.setVisibility(View.GONE);
                return;
            } else {
                mWaveSideBar.setVisibility(View.INVISIBLE);
                mBtnClear.setVisibility(View.VISIBLE);
            }

            // Before a load succeeds the list is empty rather than null, so searching then finds
            // nothing and shows the no-result text.
            if (mAirdromeList == null) {
                return;
            }

            List<ModelAirdrome> filteredList = AirportUtils.searchAirdromes(s.toString(), mAirdromeList);
            if (filteredList != null && filteredList.size() > 0) {
                mSearchRecyclerView.setVisibility(View.VISIBLE);
                mTvNoSearchResult.setVisibility(View.GONE);

                // The search adapter is created lazily with the first non-empty result, and that
                // first filtered list becomes its item list; later searches clear and refill that
                // same list in place.
                if (mSearchAdapter == null) {
                    mSearchAdapter = new MultiTypeAdapter();
                    mSearchAdapter.register(ModelAirdrome.class, new AirdromeAdapter(ActivitySelectAridromeNew.this, mType, getOnSearchItemClickListener()));
                    mSearchRecyclerView.setAdapter(mSearchAdapter);
                    mSearchAdapter.setItems(filteredList);
                } else {
                    List items = mSearchAdapter.getItems();
                    items.clear();
                    items.addAll(filteredList);
                    mSearchAdapter.notifyDataSetChanged();
                }
            } else {
                mSearchRecyclerView.setVisibility(View.GONE);
                mTvNoSearchResult.setVisibility(View.VISIBLE);

            }
        }
    };

    private AirdromeAdapter.ItemClickListener getOnSearchItemClickListener() {
        return new AirdromeAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, ModelAirdrome modelAirdrome) {
                // A search row edits the shared model, so the main list redraws the row at the
                // index where an equal model sits in mAirdromeList; only the first match is
                // refreshed.
                int size = mAirdromeList.size();
                for (int i = 0; i < size; i++) {
                    if (modelAirdrome.equals(mAirdromeList.get(i))) {
                        // 点击的是一样的，更新
                        mAdapter.notifyItemChanged(i);
                        return;
                    }
                }
            }
        };
    }

    /**
     * Unselects every model held by both adapters and redraws them; nothing is sent back until the
     * back handler builds the result.
     */
    private void clearSelectedAirports() {
        //正常列表
        if (mAdapter != null && mAdapter.getItems() != null && mAdapter.getItemCount() > 0) {
            List<ModelAirdrome> airdromeList = (List<ModelAirdrome>) (List) mAdapter.getItems();
            for (ModelAirdrome model : airdromeList) {
                model.setSelected(false); // 清空选择
            }
            mAdapter.notifyDataSetChanged();
        }

        // 搜素列表
        if (mSearchAdapter != null && mSearchAdapter.getItems() != null && mSearchAdapter.getItemCount() > 0) {
            List<ModelAirdrome> airdromeList = (List<ModelAirdrome>) (List) mSearchAdapter.getItems();
            for (ModelAirdrome model : airdromeList) {
                model.setSelected(false); // 清空选择
            }
            mSearchAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Both back paths end here, so the activity finishes here in every case but the switch
     * default. With no airports loaded it finishes with no result.
     */
    private void getSelectedAirports() {
        if (mAirdromeList == null || mAirdromeList.size() == 0) {
            finish();
            return;
        }

        Object result = null; // 返回结果
        switch (mType) {
            // Single select leaves result null, so the activity finishes without calling
            // setResult.
            case TYPE_SINGLE_SELECT:
                break;
            case TYPE_MULTIPLE_SELECT:
                result = AirportUtils.buildSelectedResult(mAirdromeList);
                break;
            case TYPE_ATTENTION: // attention Airport value（关注的机场）
                AirdromeAttentionModel model = new AirdromeAttentionModel(mOldAttentionAirdromes, mAirdromeList);
                // If the selected codes match the baseline taken at load time, the activity
                // finishes without a result, so the caller sees no change.
                if (!model.isDataChanged()) {
                    finish();
                    return;
                }
                result = model;
                break;
            default:
                return;
        }

        // The result object is sent as a Gson JSON string under KEY_JSON with RESULT_OK.
        if (result != null) {
            Intent intent = new Intent();
            Gson gson = new Gson();
            intent.putExtra(KEY_JSON, gson.toJson(result));
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    /**
     * Called on the main thread once mAirdromeList holds the grouped models; it appends to the
     * adapter's existing list.
     */
    private void display() {
        // 设置侧边栏条目
        mWaveSideBar.setIndexItems(AirportUtils.collectLetterLabels(mAirdromeList));
        mWaveSideBar.setOnSelectIndexItemListener(new WaveSideBar.OnSelectIndexItemListener() {
            @Override
            public void onSelectIndexItem(String index) {
                if (mAdapter != null) {
                    // Only the first character of the picked label is used, upper-cased; -1 means
                    // no airport starts with it and the list stays put, otherwise offset 0 puts
                    // the group's first row at the top.
                    int position = AirportUtils.findLetterIndex(index.toUpperCase().charAt(0), mAirdromeList);
                    if (position != -1) {
                        // 导航到定位位置
                        ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
                    }
                }
            }
        });


        List items = mAdapter.getItems();
        // In single select the saved pick history is placed above the full list, so main list
        // positions are shifted by the history size.
        if (mType == TYPE_SINGLE_SELECT) {
            List<ModelAirdrome> selectedAirdromeHistory = AirportUtils.getSelectedAirdromeHistory(this);
            if (selectedAirdromeHistory != null) {
                items.addAll(selectedAirdromeHistory);
            }
        }
        items.addAll(mAirdromeList);
        mAdapter.notifyDataSetChanged();// 刷新数据
    }

    /**
     * 初始化机场数据<br/>
     */
    private void initAirports() {
        List<String> followAirports = null;
        // Other modes pass null, so no airport is marked as followed.
        if (mType == TYPE_ATTENTION) {
            followAirports = AirportUtils.getFollowAirports();
            // 内存中没有缓存，网络查询
            if (followAirports == null) {
                // 从服务器获取
                Map<String, Object> params = new HashMap<>();
                params.put("uid", UserDataStore.getInstance().getUid());
                IBasicConfigApi api = ServiceClient.getRetrofit().create(IBasicConfigApi.class);
                // The request runs on an io thread and its callbacks on the main thread; the
                // return below keeps initFollowAirports from also running with null before the
                // reply.
                api.getFollowAirport(HttpClient.buildParams(params, null)).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new LoadingObserver<List<String>>() {
                            @Override
                            public void onSuccess(List<String> iataList) {
                                initFollowAirports(iataList);
                            }

                            @Override
                            public void onFailure(Throwable error) {
                                // On failure the list is never loaded, so the dialog is dismissed
                                // here and the error shown.
                                LoadingDialog.getInstance().dismiss();
                                ErrorHandler.logAndShowError(ActivitySelectAridromeNew.this, error);
                            }
                        });
                return;
            }
        }
        initFollowAirports(followAirports);
    }

    @SuppressLint("CheckResult")
    private void initFollowAirports(final List<String> followAirports) {
        // Kept so updateAirports can retry with the same followed codes.
        mFollowAirports = followAirports;
        // just(1) only triggers the map step, letting airport loading and matching run on the io
        // scheduler set below.
        Observable.just(1)
                .map(new Function<Integer, List<ModelAirdrome>>() {
                    @Override
                    public List<ModelAirdrome> apply(Integer integer) throws Exception {
                        List<BaseAirport> allAirports = AirlineDataLoader.getAllAirports();
                        // An empty list returned here reaches the subscriber, which keeps the
                        // current data; on the first empty load only the flag is set, on later
                        // ones the loader cache is also cleared.
                        if (allAirports == null || allAirports.size() == 0) {
                            Logger.logInfo(TAG, "allAirports is null");
                            if (!mIsInitAirportData) {
                                mIsInitAirportData = true;
                            } else {
                                AirlineDataLoader.clearCache();
                            }

                            return new ArrayList<>();
                        }
                        List<ModelAirdrome> airdromeList = new ArrayList<>();
                        for (BaseAirport airport : allAirports) {
                            ModelAirdrome airdrome = new ModelAirdrome();
                            airdrome.setBaseAirport(airport);
                            airdromeList.add(airdrome);
                        }

                        // 比对结果，attention ->选中何种机场
                        if (mFollowAirports != null && mFollowAirports.size() != 0) {
                            // count rises once per matched airport, so the scan stops early once
                            // every code is matched; e.g. with codes PVG and SHA it stops at the
                            // airport that makes count 2, while duplicate or unknown codes keep
                            // count below total and the full list is scanned.
                            int count = 0;
                            int total = mFollowAirports.size();
                            outerLoop:
                            for (ModelAirdrome airdrome : airdromeList) {
                                for (String followIata : mFollowAirports) {
                                    if (followIata.equalsIgnoreCase(airdrome.getBaseAirport().getIata())) {
                                        airdrome.setSelected(true);
                                        count++;
                                        break;
                                    }
                                }
                                // 已经查找完毕
                                if (total == count) {
                                    break outerLoop;
                                }
                            }
                        }
                        // 首字母索引
                        airdromeList = AirportUtils.assignLettersAndGroup(airdromeList);
                        // attention 设置之前选中何种机场
                        if (mType == TYPE_ATTENTION) {
                            // The baseline is read after followed airports are marked, so an
                            // unchanged selection later compares equal.
                            mOldAttentionAirdromes = AirportUtils.getSelectedIataCodes(airdromeList);
                        } else if (mType == TYPE_MULTIPLE_SELECT) {// 多选
                            // 缓存恢复选择处理
                            Intent intent = getIntent();
                            String cacheKey = intent.getStringExtra(KEY_SELETED_AIRDROME_INDEXES);
                            AirportUtils.restoreSelection(cacheKey, airdromeList);
                        }
                        return airdromeList;
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())// 获取AIrdrome
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<List<ModelAirdrome>>() {
                    @Override
                    public void accept(List<ModelAirdrome> airdromeList) throws Exception {
                        // The dialog shown in initView is dismissed here for both empty and loaded
                        // results.
                        LoadingDialog.getInstance().dismiss();
                        if (airdromeList == null || airdromeList.size() == 0) {
                            return;
                        }
                        // 更新数据，然后刷新
                        mAirdromeList = airdromeList;
                        display();

                    }
                });
    }

    @Override
    public void onBack(View view) {
        // The toolbar back and the system back both return through getSelectedAirports instead of
        // the default finish.
        getSelectedAirports();
    }

    @Override
    public void onBackPressed() {
        getSelectedAirports();
    }

    @Override
    protected void onDestroy() {
        // Unregistering only in onDestroy keeps the activity receiving update events while
        // stopped.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v == mTvClearSelected) {
            clearSelectedAirports();
        } else if (v == mBtnClear) {
            mEditSearch.setText("");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // onStart runs again after every stop, so the check avoids registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Delivered on the main thread; it reloads only while no airport has been loaded yet, using
     * the followed codes kept from the first attempt.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void updateAirports(LinkAirportsUpdateEvent event) {
        if (mAirdromeList == null || mAirdromeList.size() == 0) {
            initFollowAirports(mFollowAirports);
        }
    }
}
