/*
 * Shows the time-sort options for one flight-list tab in a bottom-anchored panel and sends the
 * user's choice back to the calling fragment. Companion.start puts the tab and the current sort
 * name and type into the intent. initView reads them and takes that tab's options from the
 * AppManager cache, or asks FlightListHelper to load them and then reads the cache again.
 * initSelectStatus marks the current choice, and display binds the list and sets up the window. A
 * tap sets the result extras and closes the panel.
 */
package com.zenverio.goms.kmg.activity;

import android.view.ViewGroup;
import android.view.Gravity;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.appfmk.base.ErrorHandler;
import com.zenverio.goms.kmg.util.AppManager;
import com.zenverio.goms.kmg.util.FlightListHelper;
import com.zenverio.goms.kmg.util.TabSortCallback;
import com.zenverio.goms.kmg.common.adapter.TimeSortAdapter;
import com.zenverio.goms.kmg.model.json.FlightListTabSortModel;
import com.zenverio.goms.kmg.model.json.FlightListTimeSortModel;
import com.zenverio.goms.pvg.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;

import me.drakeet.multitype.MultiTypeAdapter;

public final class FlightListTimeSortActivity extends AppCompatActivity {
    /**
     * KEY_SORT_NAME and KEY_SORT_TYPE serve as both the start extras and the result extras, so the
     * caller reads the choice with the same keys it sent.
     */
    public static final String KEY_SORT_NAME = "key_sort_name";
    public static final String KEY_SORT_TYPE = "key_sort_type";
    private static final String KEY_TAB = "key_tab";
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        /**
         * fragment.getActivity() supplies the intent's context, so the fragment must be attached
         * when this is called.
         */
        public final void start(Fragment fragment, int tab, String sortName, String sortType) {
            Intent intent = new Intent(fragment.getActivity(), FlightListTimeSortActivity.class);
            intent.putExtra(KEY_TAB, tab);
            intent.putExtra(KEY_SORT_NAME, sortName);
            intent.putExtra("key_sort_type", sortType);
            // The calling fragment gets request code 100. The result is RESULT_OK only when
            // the user taps an option. Back, touching outside or closing after a load error leaves
            // RESULT_CANCELED.
            fragment.startActivityForResult(intent, 100);
        }
    }

    /**
     * The adapter gets the tab along with the listener, and the list must already carry its
     * selection flags from initSelectStatus.
     */
    private final void display(ArrayList<FlightListTimeSortModel> timeSortList, int tab) {
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        adapter.setItems(timeSortList);
        adapter.register(FlightListTimeSortModel.class, new TimeSortAdapter(new TimeSortAdapter.OnSortSelectListener() {
            @Override
            public void onSelect(boolean isFromUser, FlightListTimeSortModel model) {
                // Only a user tap writes the result; an onSelect with isFromUser false still
                // closes the panel but leaves the result unchanged.
                if (isFromUser) {
                    Intent intent = new Intent();
                    intent.putExtra(FlightListTimeSortActivity.KEY_SORT_NAME, model.getName());
                    intent.putExtra(FlightListTimeSortActivity.KEY_SORT_TYPE, model.getSort());
                    FlightListTimeSortActivity.this.setResult(RESULT_OK, intent);
                }
                // finish() passes 0,0 to overridePendingTransition, so this window animation style
                // is set again just before closing.
                FlightListTimeSortActivity.this.getWindow().setWindowAnimations(R.style.dialog_style);
                FlightListTimeSortActivity.this.finish();
            }
        }, tab));
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setAdapter(adapter);
        // A full-width panel as tall as its content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Bottom gravity plus the full-width layout above makes the window sit at the screen's
        // lower edge like a sheet.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.dialog_style);
    }

    /**
     * With a known sortName, an entry is selected only when both name and sort match, so several
     * entries can share a name. Intrinsics.areEqual is null-safe, so a null sortType matches only
     * entries whose sort is null. If nothing matches, no entry is selected.
     */
    private final void initSelectStatus(ArrayList<FlightListTimeSortModel> timeSortList, String sortName, String sortType) {
        if (sortName == null) {
            // No sort chosen yet: the first entry is selected
            int index = 0;
            for (FlightListTimeSortModel item : timeSortList) {
                item.setSelected(index == 0);
                index++;
            }
            return;
        }
        for (FlightListTimeSortModel model : timeSortList) {
            model.setSelected(Intrinsics.areEqual(model.getName(), sortName) && Intrinsics.areEqual(model.getSort(), sortType));
        }
    }

    private final void initView() {
        // A missing tab extra gives -1, which is passed on to the cache lookup unchanged.
        final int tab = getIntent().getIntExtra(KEY_TAB, -1);
        final String sortName = getIntent().getStringExtra(KEY_SORT_NAME);
        final String sortType = getIntent().getStringExtra("key_sort_type");
        final ArrayList<FlightListTimeSortModel> timeSortList = AppManager.getInstance().getTimeSortList(tab);
        if (timeSortList == null || timeSortList.isEmpty()) {
            // Sort options are not cached yet, load them before showing the list
            new FlightListHelper().requestSortData((Activity) this, new TabSortCallback() {
                @Override
                public void onError(Throwable e) {
                    // The panel closes instead of showing an empty list.
                    ErrorHandler.logAndShowError(FlightListTimeSortActivity.this, e);
                    FlightListTimeSortActivity.this.finish();
                }

                @Override
                public void onSuccess(ArrayList<FlightListTabSortModel> tabSortList, HashMap<Integer, ArrayList<FlightListTimeSortModel>> timeSortMap) {
                    // The list is read again from AppManager for this tab rather than taken from
                    // timeSortMap, so the panel shows whatever the cache holds after the load.
                    ArrayList<FlightListTimeSortModel> loadedList = AppManager.getInstance().getTimeSortList(tab);
                    FlightListTimeSortActivity flightListTimeSortActivity = FlightListTimeSortActivity.this;
                    flightListTimeSortActivity.initSelectStatus(loadedList, sortName, sortType);
                    FlightListTimeSortActivity.this.display(loadedList, tab);
                }
            }, true);
            return;
        }
        initSelectStatus(timeSortList, sortName, sortType);
        display(timeSortList, tab);
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0,0 turns off the activity transition on every path that closes the panel,
        // including taps, back and load errors.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A touch outside the window closes the panel without writing a result.
        setFinishOnTouchOutside(true);
        setContentView(R.layout.activity_flight_list_sort_time);
        initView();
    }
}
