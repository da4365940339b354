/*
 * Shows a paged list of flight groups with pull-to-refresh and load-more, and opens a group's
 * flight details on tap. The views are bound through ButterKnife in onCreate before initView wires
 * the adapter, the refresh handler and the load-more handler. getHttpData runs the first load
 * (mode 1), refresh (mode 2) and load-more (mode 3), cancelling any request still in flight.
 * Results reach display, which resets or advances the shared page counter and switches between the
 * list and the no-data layout.
 */
package com.zenverio.goms.kmg.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenverio.goms.appfmk.base.ActivityBase;
import com.zenverio.goms.appfmk.model.ModelHttpResponse;
import com.zenverio.goms.appfmk.view.refresh.MyPtrFrameLayout;
import com.zenverio.goms.kmg.api.ApiUrls;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.common.adapter.FlightGroupAdapter;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.json.ModelMsgGroup;
import com.zenverio.goms.pvg.R;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import com.google.gson.reflect.TypeToken;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityFlightGroup extends ActivityBase {

	@BindView(R.id.title_name)
	TextView tvTitle;
	@BindView(R.id.list_view)
	ListView mListView;
	@BindView(R.id.list_view_container)
	LoadMoreListViewContainer loadMoreListViewContainer;

	private FlightGroupAdapter mAdapter;
	
	/**
	 * 1-based number of the last page shown; reset to 1 by a first load or a refresh with data,
	 * raised by one after each non-empty load-more.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flight_group);
		// Must run before initView, which uses the bound tvTitle, mListView and
		// loadMoreListViewContainer.
		ButterKnife.bind(this);
		initView();
		getHttpData(1);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initView() {
		tvTitle.setText(getString(R.string.flight_group));
		mPtrFrameLayout = (MyPtrFrameLayout) findViewById(R.id.list_view_ptr_frame);
		mLayoutNoData = (FrameLayout) findViewById(R.id.layout_no_data);
		mAdapter = new FlightGroupAdapter(this);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(mOnItemClickListener);
		mPtrFrameLayout.setLastUpdateTimeKey(TAG);
		mPtrFrameLayout.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				getHttpData(2);
			}
		});
		// Load-more uses the library's default footer view.
		loadMoreListViewContainer.useDefaultFooter();
		loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				getHttpData(3);
			}
		});
	}

	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Object data = mAdapter.getList().get(position);
			if (data instanceof ModelMsgGroup) {
				ModelMsgGroup item = (ModelMsgGroup) data;
				// Opens the flight details for the group's fid and fnum, with true as the third
				// argument.
				startActivity(ActivityFlightDetails.getIntent(ActivityFlightGroup.this, item.getFid(), item.getFnum(), true));
				// The unread count is zeroed on the local item and redrawn straight away; nothing
				// in this screen sends that change to the server.
				item.setUnread_num(0);
				mAdapter.notifyDataSetChanged();
			}
		}
	};

	private void getHttpData(final int mode) {
		// Cancels a request still in flight so that only the latest one reaches display.
		if (mRequestDisposable != null && !mRequestDisposable.isDisposed()) {
			mRequestDisposable.dispose();
		}
		Map<String, String> map = new HashMap<>();
		map.put("uid", UserDataStore.getInstance().getUid());
		Map<String, String> extra = new HashMap<>();
		// First load and refresh ask for page "1"; load-more asks for page + 1, so with page at 1
		// it requests "2".
		extra.put("page", String.valueOf(mode == 3 ? page + 1 : 1));
		mRequestDisposable = HttpClient.request(ApiUrls.getFlightGroupList(), map, extra,
				new TypeToken<List<ModelMsgGroup>>() {
				}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(new HttpErrorCallback<ModelHttpResponse>(mode, true) {
					@Override
					@SuppressWarnings("unchecked")
					public void onResult(Object o) {
						super.onResult(o);
						display(mode, (List<Object>) o);
					}
				});
		// Only the first load shows the loading dialog, which receives the request's disposable.
		if (mode == 1) {
			showLoadingDialog(mRequestDisposable);
		}
	}

	private void display(int mode, List<Object> data) {
		// A non-empty result replaces the rows for modes 1 and 2 and appends them for mode 3. In
		// the cube library loadMoreFinish(emptyResult, hasMore) keeps load-more enabled here.
		if (data != null && data.size() != 0) {
			switch (mode) {
			case 1:
			case 2:
				page = 1;
				mAdapter.getList().clear();
				break;
			case 3:
				page++;
				break;
			default:
				break;
			}
			mAdapter.appendToList(data);
			loadMoreListViewContainer.loadMoreFinish(false, true);
			mListView.setVisibility(View.VISIBLE);
			mLayoutNoData.setVisibility(View.GONE);
		} else if (mode == 1 || mode == 2 && data != null){
			page = 1;
			mAdapter.getList().clear();
			mAdapter.notifyDataSetChanged();
			mListView.setVisibility(View.GONE);
			mLayoutNoData.setVisibility(View.VISIBLE);
		} else if (mode == 3) { 
			loadMoreListViewContainer.loadMoreFinish(false, false);
		}
	}

	public static Intent getIntent(Context context) {
		Intent intent = new Intent(context, ActivityFlightGroup.class);
		return intent;
	}

}
