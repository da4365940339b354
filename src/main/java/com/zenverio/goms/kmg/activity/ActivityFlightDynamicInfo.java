/*
 * Shows a pull-to-refresh, load-more list of flight dynamic entries for one category and opens a
 * flight's details when a row is tapped. onCreate works out the numeric category from the intent
 * and starts the first load (mode 1). A pull-down starts mode 2 and reaching the list end starts
 * mode 3, all through requestDynamicInfo. requestDynamicInfo cancels any request still running and
 * sends uid, category and a page number. Its main-thread callback hands the result to display,
 * which appends rows, moves the shared page counter and switches between the list and the no-data
 * layout.
 */
package com.zenverio.goms.kmg.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenverio.goms.appfmk.base.ActivityBase;
import com.zenverio.goms.appfmk.model.ModelHttpResponse;
import com.zenverio.goms.appfmk.view.refresh.MyPtrFrameLayout;
import com.zenverio.goms.kmg.api.ApiUrls;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.common.adapter.FlightDynamicAdapter;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.json.ModelFlightDynamicInfo;
import com.zenverio.goms.kmg.view.LoadMoreFooterView;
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

/**
 * 飞行动态 列表
 */
public class ActivityFlightDynamicInfo extends ActivityBase {

	/**
	 * Category name read from the intent extra "category"; it is shown as the title and, when
	 * category_value is 0, mapped to a number in onCreate.
	 */
	private String cate;// 航班动态类型名

	private ListView mListView;
	private FlightDynamicAdapter mAdapter;
	private LoadMoreFooterView loadMoreFootView;
	private LoadMoreListViewContainer mLoadMoreListViewContainer;

	/**
	 * Numeric category sent as the "category" request parameter.
	 */
	private int category = 1;// 动态分类Type值
	/**
	 * Index of the last page shown: 0 after a first load or a refresh, raised by one after each
	 * non-empty load-more.
	 */
	private int page = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity_flight_dynamic_info);

		cate = getIntent().getStringExtra("category");
		// A missing "category_value" extra defaults to 1, so the name mapping below only runs when
		// the caller passes 0 explicitly.
		category = getIntent().getIntExtra("category_value", 1);

		// Maps the title text to category values 1 to 6; a name that matches none of the branches
		// leaves category at 0, and "0" is then sent to the server.
		if (category == 0 && cate != null) {
			// 机位变更
			if (cate.equals("机位变更")) {
				category = 1;
			}
			// AOC特情
			else if (cate.equals("AOC特情")) {
				category = 2;
			}
			// 登机口变更
			else if (cate.equals("登机口变更")) {
				category = 3;
			}
			// 飞机变更
			else if (cate.equals("飞机变更")) {
				category = 4;
			}
			// 航班保障更新
			else if (cate.equals("航班保障更新")) {
				category = 5;
			}
			// 航班状态更新
			else if (cate.equals("航班状态更新")) {
				category = 6;
			}
		}

		iniViews();
		requestDynamicInfo(1);
	}

	/**
	 * 初始化 控件、数据
	 */
	private void iniViews() {
		// 标题
		((TextView) findViewById(R.id.title_name)).setText(cate);

		mLayoutNoData = (FrameLayout) findViewById(R.id.layout_no_data);
		mListView = (ListView) findViewById(R.id.flight_dynamic_info_list_view);
		mLayoutLoading = (RelativeLayout) findViewById(R.id.fmk_layout_loading);

		// 数据
		mAdapter = new FlightDynamicAdapter(this);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(mOnItemClickListener);

		// 下拉刷新
		mPtrFrameLayout = (MyPtrFrameLayout) findViewById(R.id.flight_dynamic_info_view_ptr_frame);
		// TAG comes from ActivityBase and keys the stored last-refresh time for this screen.
		mPtrFrameLayout.setLastUpdateTimeKey(TAG);
		mPtrFrameLayout.setPtrHandler(new PtrHandler() {

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// Passes mListView rather than the content argument, so the library checks whether
				// the list itself can still scroll up before allowing a pull-down refresh.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				requestDynamicInfo(2);
			}
		});

		// 加载更多
		mLoadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.flight_dynamic_info_view_container);
		loadMoreFootView = new LoadMoreFooterView(this);
		// The footer view is registered both as the load-more view and as its UI handler, so it
		// draws the loading, finished and no-more states.
		mLoadMoreListViewContainer.setLoadMoreView(loadMoreFootView);
		mLoadMoreListViewContainer.setLoadMoreUIHandler(loadMoreFootView);
		mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {

			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				requestDynamicInfo(3);
			}
		});
	}

	/**
	 * 航班列表点击事件
	 */
	AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// position indexes the adapter's list directly, which holds because the list view has
			// no header rows.
			ModelFlightDynamicInfo model = (ModelFlightDynamicInfo) mAdapter.getList().get(position);
			startActivity(ActivityFlightDetails.getIntent(ActivityFlightDynamicInfo.this, model.getFid()));
		}
	};

	/**
	 * 请求获得航班信息列表
	 * 
	 * @param mode 1 首次加载, 2 下拉刷新, 3 加载更多
	 */
	private void requestDynamicInfo(final int mode) {
		// Disposing the previous request stops its callback, so an older response can't reach
		// display after a newer request, for example a refresh started during a load-more.
		if (mRequestDisposable != null && !mRequestDisposable.isDisposed()) {
			mRequestDisposable.dispose();
		}

		Map<String, String> map = new HashMap<>();
		map.put("uid", UserDataStore.getInstance().getUid());
		map.put("category", "" + category);

		Map<String, String> extra = new HashMap<>();
		// First load and refresh both ask for page "0"; only mode 1 shows the full-screen loading
		// layout, because a refresh already shows the pull-down header.
		if (mode == 2 || mode == 1) {
			extra.put("page", "0");
			if (mode == 1) {// 首次加载显示loading
				mLayoutLoading.setVisibility(View.VISIBLE);
			}
		} else if (mode == 3) {
			// Load-more asks for the page after the last one shown: with page at 2 the request
			// carries "3", and page only becomes 3 once that result has items.
			extra.put("page", String.valueOf(page + 1));
		}

		TypeToken<List<ModelFlightDynamicInfo>> token = new TypeToken<List<ModelFlightDynamicInfo>>() {
		};
		// The request runs on the IO scheduler and its callback on the main thread, so display can
		// change views directly; the disposable is stored so the next call can cancel it.
		mRequestDisposable = HttpClient.request(ApiUrls.getFlightDynamicList(), map, extra, token)
				.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(new HttpErrorCallback<ModelHttpResponse>(mode, true) {

					@Override
					@SuppressWarnings("unchecked")
					public void onResult(Object o) {
						// The base callback handles the result first, then display fills the list.
						super.onResult(o);
						display(mode, o);
					}
				});
	}

	/**
	 * 加载与显示数据（下拉刷新、加载更多）
	 * 
	 * @param mode
	 * @param o
	 */
	private void display(int mode, Object o) {
		// The list is shown by default; the empty branches below switch back to the no-data
		// layout.
		mLayoutNoData.setVisibility(View.GONE);
		mListView.setVisibility(View.VISIBLE);

		if (o != null) {
			List<ModelFlightDynamicInfo> items = (List<ModelFlightDynamicInfo>) o;
			if (items.size() > 0) {
				// In the cube load-more container the arguments are (emptyResult, hasMore): a
				// non-empty page keeps load-more enabled.
				mLoadMoreListViewContainer.loadMoreFinish(false, true);
				// page advances only when a load-more result has items, so a failed page is asked
				// for again next time.
				if (mode == 3) {
					page++;
				} else if (mode == 2 || mode == 1) {
					page = 0;
				}

				if (mAdapter != null) {
					// Only a refresh (mode 2) clears the current rows before appending; mode 1 and
					// mode 3 append to what the adapter holds.
					if (mode == 2) {
						mAdapter.getList().clear();
					}
					mAdapter.appendToList(items);
				}
				return;
			}
		}

		// Reached when the result is null or an empty list. For load-more, hasMore is true only
		// when o is null, so a null result leaves load-more enabled while an empty page ends it;
		// for modes 1 and 2 the no-data layout replaces the list.
		if (mode == 3) {
			// 没有数据
			mLoadMoreListViewContainer.loadMoreFinish(false, o == null);
		} else {
			mLayoutNoData.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		}
	}

}
