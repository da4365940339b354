/*
 * Lets the user pick airports from a list in one of three modes (single select, multiple select,
 * attention) and hands the choice back as JSON in the activity result. onCreate calls initView,
 * which builds the main adapter and calls initData; initData reads cached airports from
 * AirdromeAttentionDao on an io thread. If the cache is empty, it registers a local broadcast
 * receiver and starts ServiceAirdromeList, and that service's broadcast calls initData again. Once
 * the list is loaded, display fills the letter side bar and the main list, while a text watcher
 * filters matches into a separate search list. Both back paths go through getSelectedAirports,
 * which serializes the result for the current mode with Gson and finishes.
 */
package com.zenverio.goms.kmg.activity;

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
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.zenverio.goms.appfmk.base.ActivityBase;
import com.zenverio.goms.appfmk.view.dialog.LoadingDialog;
import com.zenverio.goms.kmg.common.adapter.AirdromeAdapter;
import com.zenverio.goms.kmg.common.service.ServiceAirdromeList;
import com.zenverio.goms.kmg.database.dao.AirdromeAttentionDao;
import com.zenverio.goms.kmg.model.ModelAirdrome;
import com.zenverio.goms.kmg.model.json.AirdromeAttentionModel;
import com.zenverio.goms.kmg.util.AirdromeDataHelper;
import com.zenverio.goms.pvg.R;
import com.gjiazhe.wavesidebar.WaveSideBar;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class ActivitySelectAridrome extends ActivityBase implements View.OnClickListener {

    /**
     * Full airport list from the DAO, null until the first non-empty load; the main adapter's
     * items end with these same entries, so an index here and an adapter position differ by the
     * number of entries placed before them.
     */
    private List<ModelAirdrome> mAirdromeList;
    private MultiTypeAdapter mAdapter;
    private MultiTypeAdapter mSearchAdapter;
    private TextView mTvTitle;
    private EditText mEditSearch;
    private TextView mTvClearSelected;
    private WaveSideBar mWaveSideBar;
    private RecyclerView mSearchRecyclerView;
    private RecyclerView mRecyclerView;
    private LoadAirdromeListReceiver mReceiver;
    private ImageButton mBtnClear;
    private TextView mTvNoSearchResult;
    /**
     * Attention ids captured when the list loads in attention mode; on exit they are compared with
     * the current list to decide whether a result is worth returning.
     */
    private List<String> mOldAttentionAirdromes;

    /**
     * One of the TYPE_ constants, read from the launch intent with default 0 (single select); it
     * is passed to every AirdromeAdapter and picks the branch in getSelectedAirports.
     */
    private int mType;

    private static final String KEY_TYPE = "key_type";
    private static final String KEY_SELETED_AIRDROME_INDEXES = "key_selected_airdrome_indexes";
    public static final String KEY_JSON = "key_json";

    public static final int TYPE_SINGLE_SELECT = 0;
    public static final int TYPE_MULTIPLE_SELECT = 1;
    public static final int TYPE_ATTENTION = 2;

    /**
     * Launches the given mode without a preselection extra, so in multiple-select mode initData
     * reads null for the selected indexes.
     */
    public static Intent getIntent(Context context, int type) {
        Intent intent = new Intent();
        intent.putExtra(KEY_TYPE, type);
        intent.setClass(context, ActivitySelectAridrome.class);
        return intent;
    }

    /**
     * Always launches multiple-select mode, carrying the preselected indexes string that initData
     * passes to AirdromeDataHelper.markSelected once the list loads.
     */
    public static Intent getIntent(Context context, String selectedAirdromeIndexes) {
        Intent intent = new Intent();
        intent.putExtra(KEY_TYPE, TYPE_MULTIPLE_SELECT);
        intent.putExtra(KEY_SELETED_AIRDROME_INDEXES, selectedAirdromeIndexes);
        intent.setClass(context, ActivitySelectAridrome.class);
        return intent;
    }


    /**
     * The title bar back action and the hardware back button both route through
     * getSelectedAirports, so leaving the screen is what delivers the result.
     */
    @Override
    public void onBack(View view) {
        getSelectedAirports();
    }

    @Override
    public void onBackPressed() {
        getSelectedAirports();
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
            // An empty query hides the search results and the no-result text and brings the index
            // side bar back; the main list stays underneath.
            if (s.length() == 0) {
                mSearchRecyclerView.setVisibility(View.GONE);
                mTvNoSearchResult.setVisibility(View.GONE);
                mWaveSideBar.setVisibility(View.VISIBLE);
                mBtnClear.setVisibility(View.GONE);
            } else {
                // The side bar is made INVISIBLE rather than GONE while searching, so it keeps its
                // layout space.
                mWaveSideBar.setVisibility(View.INVISIBLE);
                mBtnClear.setVisibility(View.VISIBLE);
                // Before the list has loaded, typing only toggles the side bar and clear button;
                // no search runs.
                if (mAirdromeList != null) {
                    List<ModelAirdrome> airdromes = AirdromeDataHelper.searchAirdromes(s.toString(), mAirdromeList);
                    if (airdromes != null && airdromes.size() > 0) {
                        mSearchRecyclerView.setVisibility(View.VISIBLE);
                        mTvNoSearchResult.setVisibility(View.GONE);
                        // The search adapter is created on the first non-empty result with its own
                        // click listener; later searches refill its item list in place.
                        if (mSearchAdapter == null) {
                            mSearchAdapter = new MultiTypeAdapter();
                            mSearchAdapter.register(ModelAirdrome.class, new AirdromeAdapter(ActivitySelectAridrome.this, mType, getOnSearchItemClickListener()));
                            mSearchRecyclerView.setAdapter(mSearchAdapter);
                            mSearchAdapter.setItems(airdromes);
                        } else {
                            // Clears and refills the list the adapter already holds instead of
                            // calling setItems, so the bound list reference stays the same.
                            List list = mSearchAdapter.getItems();
                            list.clear();
                            list.addAll(airdromes);
                            mSearchAdapter.notifyDataSetChanged();
                        }
                    } else {
                        mSearchRecyclerView.setVisibility(View.GONE);
                        mTvNoSearchResult.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    };

    /**
     * After a click in the search list, finds the equal entry in mAirdromeList and redraws
     * position i of the main adapter, i being that entry's index in mAirdromeList, so the main
     * list reflects the clicked airport.
     */
    private AirdromeAdapter.ItemClickListener getOnSearchItemClickListener() {
        return new AirdromeAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, ModelAirdrome airdrome) {
                int size = mAirdromeList.size();
                for (int i = 0; i < size; i++) {
                    ModelAirdrome modelAirdrome = mAirdromeList.get(i);
                    if (airdrome.equals(modelAirdrome)) {
                        mAdapter.notifyItemChanged(i);
                        break;
                    }
                }
            }
        };
    }

    /**
     * Installs the index letters and their scroll handler, then appends the loaded airports to the
     * main adapter's items; called from initData each time a non-empty list arrives.
     */
    private void display() {

        mWaveSideBar.setIndexItems(AirdromeDataHelper.getIndexItems(mAirdromeList));
        mWaveSideBar.setOnSelectIndexItemListener(new WaveSideBar.OnSelectIndexItemListener() {
            @Override
            public void onSelectIndexItem(String index) {
                if (mAdapter != null) {
                    // Only the first character of the index label is used, upper-cased, to look up
                    // the first airport under that letter.
                    char index_c = index.toUpperCase().charAt(0);
                    int position = AirdromeDataHelper.findLetterPosition(index_c, mAirdromeList);
                    if (position != -1) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                        // Adds the count of entries placed before mAirdromeList in the adapter.
                        // Example: 3 default airports before 200 airports gives 203 items, so a
                        // letter found at 10 scrolls to 10 + 203 - 200 = 13; in the other modes
                        // the offset is 0.
                        layoutManager.scrollToPositionWithOffset(position + mAdapter.getItems().size() - mAirdromeList.size(), 0);

                    }
                }
            }
        });

        // Single-select mode puts the default airports first and the full list after them; other
        // modes show only the full list.
        List list = mAdapter.getItems();
        if (mType == TYPE_SINGLE_SELECT) {
            List<ModelAirdrome> myAttentions = AirdromeDataHelper.getDefaultAirdromes(this);
            if (myAttentions != null) {
                list.addAll(myAttentions);
            }
        }
        list.addAll(mAirdromeList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The receiver is registered before the service starts, so a broadcast sent as soon as the
     * service finishes still reaches it; the same action string both filters the receiver and is
     * given to the service.
     */
    private void initBoardReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zenverio.goms.kmg.action.load.airdrome.list");
        mReceiver = new ActivitySelectAridrome.LoadAirdromeListReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, intentFilter);
        startService(ServiceAirdromeList.createIntent(this, "com.zenverio.goms.kmg.action.load.airdrome.list"));
    }

    /**
     * fromReceiver tells whether this load follows the service's broadcast. An empty result then
     * only dismisses the loading dialog instead of starting the service again.
     */
    private void initData(boolean fromReceiver) {
        Observable.create((ObservableOnSubscribe<List<ModelAirdrome>>) emitter -> {
            // The DAO read runs on the io scheduler, and null becomes an empty list, so onNext
            // always receives a list.
            ArrayList<ModelAirdrome> airdromes = AirdromeAttentionDao.loadAll();
            if (airdromes == null) {
                airdromes = new ArrayList<>();
            }
            emitter.onNext(airdromes);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<ModelAirdrome>>() {
            @Override
            public void onSubscribe(Disposable d) {
                mDisposable_1 = d;
            }

            @Override
            public void onNext(List<ModelAirdrome> airdromes) {
                // The loading dialog shown in initView stays up while the service is loading and
                // is dismissed here or by the receiver.
                if (airdromes != null && airdromes.size() > 0) {

                    LoadingDialog.getInstance().dismiss();

                    mAirdromeList = airdromes;
                    if (mType == TYPE_ATTENTION) {
                        // Attention mode snapshots the attention ids before the user changes
                        // anything.
                        mOldAttentionAirdromes = AirdromeDataHelper.getAttentionIds(mAirdromeList);
                    } else if (mType == TYPE_MULTIPLE_SELECT) {
                        // Multiple-select mode applies the indexes passed by the second getIntent
                        // factory before the list is drawn.
                        String selectedAirdromeIndexes = getIntent().getStringExtra(KEY_SELETED_AIRDROME_INDEXES);
                        AirdromeDataHelper.markSelected(selectedAirdromeIndexes, mAirdromeList);
                    }
                    display();

                } else if (!fromReceiver) {
                    // nothing cached yet: ask the service to load the list
                    initBoardReceiver();
                } else {
                    LoadingDialog.getInstance().dismiss();
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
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

        // Shown before any data is requested; dismissed in initData's onNext or by the receiver on
        // failure.
        LoadingDialog.getInstance().show(this);
        mEditSearch.addTextChangedListener(mTextWatcher);

        mType = getIntent().getIntExtra(KEY_TYPE, 0);
        // The clear action appears only in the modes where several airports can be selected.
        if (mType == TYPE_MULTIPLE_SELECT || mType == TYPE_ATTENTION) {
            mTvClearSelected.setVisibility(View.VISIBLE);
            mTvClearSelected.setText(getString(R.string.clear_2));
            mTvClearSelected.setOnClickListener(this);
        }
        mBtnClear.setOnClickListener(this);

        mAdapter = new MultiTypeAdapter();
        // The main adapter gets a null click listener, unlike the search adapter.
        mAdapter.register(ModelAirdrome.class, new AirdromeAdapter(this, mType, null));
        // Starts with an empty mutable list that display later appends to.
        mAdapter.setItems(new ArrayList());
        mRecyclerView.setAdapter(mAdapter);

        mTvTitle.setText(getString(R.string.selection_airdrome));

        initData(false);

    }


    @Override
    public void onClick(View view) {
        if (view == mTvClearSelected) {
            clearSelectedAirports();
        } else if (view == mBtnClear) {
            mEditSearch.setText("");
        }
    }


    /**
     * Resets the selected flag on every item of both adapters and redraws each adapter that has
     * items.
     */
    private void clearSelectedAirports() {
        if (mAdapter != null && mAdapter.getItems() != null && mAdapter.getItemCount() > 0) {
            // The double cast through raw List lets the adapter's item list be iterated as
            // ModelAirdrome.
            List<ModelAirdrome> airdromedList = (List<ModelAirdrome>) (List) mAdapter.getItems();
            for (ModelAirdrome airdrome : airdromedList) {
                airdrome.setSelected(false);
            }
            mAdapter.notifyDataSetChanged();
        }

        if (mSearchAdapter != null && mSearchAdapter.getItems() != null && mSearchAdapter.getItemCount() > 0) {
            List<ModelAirdrome> airdromedList = (List<ModelAirdrome>) (List) mSearchAdapter.getItems();
            for (ModelAirdrome airdrome : airdromedList) {
                airdrome.setSelected(false);
            }
            mSearchAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Builds the mode's result. With no list loaded, or in single-select mode, object stays null
     * and the activity finishes without setting a result; attention mode also finishes early when
     * isDataChanged is false.
     */
    private void getSelectedAirports() {
        if (mAirdromeList == null || mAirdromeList.size() == 0) {
            finish();
            return;
        }
        Object object = null;
        switch (mType) {
            case TYPE_SINGLE_SELECT:

                break;
            case TYPE_MULTIPLE_SELECT:

                object = AirdromeDataHelper.getSelectedResult(mAirdromeList);

                break;
            case TYPE_ATTENTION:

                AirdromeAttentionModel airdromeAttentionModel = new AirdromeAttentionModel(mOldAttentionAirdromes, mAirdromeList);
                object = airdromeAttentionModel;
                if (!airdromeAttentionModel.isDataChanged()) {
                    finish();
                    return;
                }

                break;
            default:
                return;
        }
        // Only a non-null result is serialized; the caller reads the JSON under KEY_JSON with
        // RESULT_OK.
        if (object != null) {
            Intent intent = new Intent();
            Gson gson = new Gson();
            String json = gson.toJson(object);
            intent.putExtra(KEY_JSON, json);
            setResult(RESULT_OK, intent);
        }
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_aridrome);
        initView();
    }

    @Override
    protected void onDestroy() {
        // The receiver exists only when the cache was empty and the service was started, hence the
        // null check.
        if (mReceiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        super.onDestroy();
    }


    /**
     * Handles the service's broadcast: key_result true reloads from the DAO, while false shows the
     * no-data layout with retry text, dismisses the loading dialog and toasts key_msg when it is
     * present.
     */
    class LoadAirdromeListReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            boolean result = intent.getBooleanExtra("key_result", false);
            if (result) {
                // Passing true means an empty DAO after loading only dismisses the dialog rather
                // than starting another service round.
                initData(true);
                mLayoutNoData.setVisibility(View.GONE);
            } else {
                mLayoutNoData.setVisibility(View.VISIBLE);
                TextView textoNoData = mLayoutNoData.findViewById(R.id.no_data_text);
                textoNoData.setText(getString(R.string.try_again));
                LoadingDialog.getInstance().dismiss();
                String msg = intent.getStringExtra("key_msg");
                if (!TextUtils.isEmpty(msg)) {
                    Toast.makeText(ActivitySelectAridrome.this, msg, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

}
