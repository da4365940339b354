/*
 * Shows the duty-group address book as a refreshable list backed by DutyBookSimpleViewModel.
 * obtainViewModel stores the view model in a field. initView runs from onCreate after the layout
 * is set; it observes the view model's duty-book LiveData and asks for a fetch at start and on
 * each pull-to-refresh. Each list that arrives ends the refresh and either shows the no-data
 * placeholder or fills the adapter. All of this needs obtainViewModel to have run before initView,
 * or the screen gets no data.
 */
package com.zenverio.goms.kmg.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.lifecycle.MutableLiveData;

import com.zenverio.goms.appfmk.base.BaseActivity;
import com.zenverio.goms.appfmk.view.refresh.RefreshLayout;
import com.zenverio.goms.kmg.common.adapter.AdapterDutyBookSimple;
import com.zenverio.goms.kmg.model.DutyBookSimple;
import com.zenverio.goms.kmg.model.viewmodel.DutyBookSimpleViewModel;
import com.zenverio.goms.pvg.R;
import com.zenverio.goms.task.DividerItemDecoration;

import kotlin.NotImplementedError;

import java.util.List;

/**
 * 班组通讯录
 */
public final class DutyAddressBookSimpleActivity extends BaseActivity<DutyBookSimpleViewModel> {


    /**
     * Set only in obtainViewModel. initView and the refresh listener skip their work while it is
     * still null.
     */
    private DutyBookSimpleViewModel viewModelDutyBook;
    private AdapterDutyBookSimple adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initView, which looks up the title, refresh layout and placeholder
        // views in this layout.
        setContentView(R.layout.activity_duty_address_book_simple);
        initView();
    }

    private void initView() {
        TextView title_name = findViewById(R.id.title_name);
        title_name.setText(getString(R.string.duty_address_book));
        if (null != viewModelDutyBook) {
            MutableLiveData<List<DutyBookSimple>> dutyBook = viewModelDutyBook.getDutyBook();
            if (null != dutyBook) {
                // This works even though the adapter is created further down, because LiveData
                // delivers values only once the activity is STARTED, after onCreate has returned.
                dutyBook.observe(this, new Observer<List<DutyBookSimple>>() {
                    @Override
                    public void onChanged(List<DutyBookSimple> list) {
                        ((RefreshLayout) findViewById(R.id.layout_refresh)).finishRefresh(false);
                        // An empty result shows the placeholder image and message in place of the
                        // list.
                        if (list.isEmpty()) {
                            View layout_no_data = findViewById(R.id.layout_no_data);
                            layout_no_data.setVisibility(View.VISIBLE);
                            ((ImageView) findViewById(R.id.fmk_iv_no_data)).setImageResource(R.mipmap.ic_not_duty_book);
                            TextView tv_no_data = findViewById(R.id.fmk_no_data_text);
                            tv_no_data.setText(getResources().getString(R.string.no_input_duty_book));
                        } else {
                            View layout_no_data = findViewById(R.id.layout_no_data);
                            layout_no_data.setVisibility(View.GONE);
                            // Replaces the adapter's rows with the newest list.
                            adapter.setNewData(list);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        }
        adapter = new AdapterDutyBookSimple();
        ((RefreshLayout) findViewById(R.id.layout_refresh)).getRecyclerView().setAdapter(adapter);
        ((RefreshLayout) findViewById(R.id.layout_refresh)).getRecyclerView().addItemDecoration(new DividerItemDecoration(this, 0, R.drawable.task_shape_line_10));
        ((RefreshLayout) findViewById(R.id.layout_refresh)).setRefreshListener(new RefreshLayout.RefreshListener() {
            @Override
            public void onRefresh() {
                if (null != viewModelDutyBook) {
                    // Fetches again, and the result comes back through the observer above, which
                    // also ends the refresh.
                    viewModelDutyBook.fetchDutyBook();
                }
            }

            @Override
            public void onLoadMore() {
                throw new NotImplementedError("An operation is not implemented: " + "not implemented");
            }
        });
        if (null != viewModelDutyBook) {
            // First load at creation, delivered through the same observer.
            viewModelDutyBook.fetchDutyBook();
        }
    }

    @Override
    protected DutyBookSimpleViewModel obtainViewModel() {
        // The instance is scoped to this activity, so a recreated activity gets the same view
        // model back.
        viewModelDutyBook = ViewModelProviders.of(this).get(DutyBookSimpleViewModel.class);
        return viewModelDutyBook;
    }
}
