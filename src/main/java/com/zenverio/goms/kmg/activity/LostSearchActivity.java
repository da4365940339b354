/*
 * Shows a four-column grid of common lost-item categories and a search box. initData fills mItems
 * with eight fixed CommonLostItems, each holding two codes, a label and an icon, and initView
 * registers a binder on the lazily made adapter, gives it the items and wires the cancel and
 * search actions. A search with non-blank text posts a CommonLostItems event carrying the trimmed
 * keyword. lostSearch is this class's @Subscribe handler for that event type and closes the
 * screen. toggleEventBus is called once in onCreate and again in onDestroy.
 */
package com.zenverio.goms.kmg.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.appfmk.base.ActivityBase;
import com.zenverio.goms.appfmk.util.AndroidExtensionsKt;
import com.zenverio.goms.kmg.common.adapter.LostCommonItemsBinder;
import com.zenverio.goms.kmg.common.adapter.LostCommonItemsListAdapter;
import com.zenverio.goms.kmg.model.json.CommonLostItems;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

import kotlin.Lazy;
import kotlin.LazyKt;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import me.drakeet.multitype.Items;

/**
 * 类描述：失物招领 常用失物查询界面
 */
public final class LostSearchActivity extends ActivityBase {

    /**
     * The same list object is handed to the adapter in initView, so it must be filled by initData
     * first.
     */
    private  Items mItems = new Items();
    /**
     * The adapter is built by LostSearchAdapterFactory on the first getMAdapter call and then
     * reused by every later call.
     */
    private final Lazy mAdapterDelegate = LazyKt.lazy(LostSearchAdapterFactory.INSTANCE);

    private LostCommonItemsListAdapter getMAdapter() {
        Lazy delegate = this.mAdapterDelegate;
        return (LostCommonItemsListAdapter) delegate.getValue();
    }
    @SuppressLint("UseCompatLoadingForDrawables")
    private void initData() {
        // The first two arguments are codes passed as strings; several items leave the second one
        // empty.
        mItems
            .add(new CommonLostItems("15", "", this.getString(R.string.lost_cup),
                    this.getResources().getDrawable(R.drawable.icn_cup)));
        this.mItems
            .add(new CommonLostItems("17", "", this.getString(R.string.lost_groceries),
                    this.getResources().getDrawable(R.drawable.icn_sundries)));
        mItems
            .add(new CommonLostItems("50", "", this.getString(R.string.lost_wallet),
                    this.getResources().getDrawable(R.drawable.icn_wallet)));
        mItems
            .add(new CommonLostItems("20", "2001", this.getString(R.string.lost_backpack),
                    this.getResources().getDrawable(R.drawable.icn_backpack)));
        mItems
            .add(new CommonLostItems("10", "1003", this.getString(R.string.lost_phone),
                    this.getResources().getDrawable(R.drawable.icn_phone)));
        mItems
            .add(new CommonLostItems("20", "2006", this.getString(R.string.lost_hand_bag),
                    this.getResources().getDrawable(R.drawable.icn_reticule)));
        mItems
            .add(new CommonLostItems("60", "6001", this.getString(R.string.lost_Id_card),
                    this.getResources().getDrawable(R.drawable.icn_id_card)));
        mItems
            .add(new CommonLostItems("70", "", this.getString(R.string.lost_pull_rod_box),
                    this.getResources().getDrawable(R.drawable.icn_draw_bar_box)));



    }

    private void initView() {

        // The binder is registered before the items and the adapter are set, so each
        // CommonLostItems row has a binder when the list first draws.
        getMAdapter().register(CommonLostItems.class, new LostCommonItemsBinder());
        this.getMAdapter().setItems(this.mItems);
        RecyclerView recyclerView = (RecyclerView)this.findViewById(R.id.mRcCommonLostItems);
        // Four columns, so the eight fixed items fill exactly two rows.
        recyclerView.setLayoutManager(new GridLayoutManager((Context)this, 4));
        recyclerView = (RecyclerView)this.findViewById(R.id.mRcCommonLostItems);
        recyclerView.setAdapter(this.getMAdapter());


        TextView cancelTextView = (TextView)this.findViewById(R.id.mTvCancel);
        cancelTextView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        LostSearchActivity.this.finish();
                    }
                });
        EditText searchEditText = (EditText)this.findViewById(R.id.mEtSearch);
        searchEditText.setOnEditorActionListener(
                new TextView.OnEditorActionListener() {
                    @Override
                    public final boolean onEditorAction(TextView tv, int id, KeyEvent event) {
                        // Only the search action is handled, and false is returned every time, so
                        // the editor's default handling still runs.
                        if (id == EditorInfo.IME_ACTION_SEARCH) {
                            StringUtil.hideSoftInput(LostSearchActivity.this);
                            EditText mEtSearch =  (EditText)LostSearchActivity.this.findViewById(R.id.mEtSearch);
                            String keyword = mEtSearch.getText().toString();
                            // Blank or whitespace-only input posts nothing, though the keyboard
                            // has already been hidden.
                            if (kotlin.text.StringsKt.trim(keyword.toString()).toString().length() > 0) {
                                EditText mEtSearch2 =  (EditText)LostSearchActivity.this.findViewById(R.id.mEtSearch);
                                String keyword2 = mEtSearch2.getText().toString();


                                // Empty codes and a null icon, with the trimmed keyword as label;
                                // for example "  wallet " is sent as "wallet". As this activity
                                // handles CommonLostItems events, its own post also reaches
                                // lostSearch.
                                AndroidExtensionsKt.postEvent(new CommonLostItems("", "", kotlin.text.StringsKt.trim((CharSequence)keyword2.toString()).toString(), null));
                            }
                        }
                        return false;

                    }
                });

    }

    /**
     * Runs on the main thread for each CommonLostItems event, whoever posts it, and closes this
     * screen.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public final void lostSearch(CommonLostItems event) {
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_lost_search);
        // Called before the list is filled or any listener is wired, and matched by the second
        // call in onDestroy.
        AndroidExtensionsKt.toggleEventBus(this);
        initData();
        initView();

    }

    @Override
    protected void onDestroy() {
        // The second toggleEventBus call, made before the base class tears the activity down.
        AndroidExtensionsKt.toggleEventBus(this);
        super.onDestroy();
    }
}
