/*
 * Shows national airport statistics as a list of up to two sections, in the order the server
 * gives. initView sets up pull-to-refresh and a MultiTypeAdapter that picks a binder by item
 * class. getHttpData runs on a network hint (mode 1, or mode 4 when silent) or on a pull (mode 2).
 * It fetches ModelNational for the current date type on an IO thread and handles the result on the
 * main thread, filling mItem through displayViewOrder before notifying the adapter. Hiding the tab
 * or tearing down its view closes the release-rate popup, and teardown also drops the disposable
 * posted sticky to EventBus.
 */
package com.zenverio.goms.kmg.module.statistics.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenverio.android.http.ServiceClient;
import com.zenverio.goms.appfmk.base.ErrorHandler;
import com.zenverio.goms.appfmk.observer.LoadingObserver;
import com.zenverio.goms.appfmk.util.ViewUtils;
import com.zenverio.goms.appfmk.view.refresh.MyPtrFrameLayout;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.api.IStatisticApi;
import com.zenverio.goms.kmg.module.statistics.adapter.RelationAirportViewBinder;
import com.zenverio.goms.kmg.module.statistics.adapter.ReleaseRateViewBinder;
import com.zenverio.goms.kmg.module.statistics.data.ModelNational;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.MultiTypeAdapter;

public class NationalAirportFragment extends TabBaseFragment {

	@BindView(R.id.layout_refresh)
	MyPtrFrameLayout mLayoutRefresh;
	@BindView(R.id.layout_no_data)
	FrameLayout mNoData;
	@BindView(R.id.recyclerView)
	RecyclerView mRecyclerView;
	@BindView(R.id.layoutLoading)
	RelativeLayout mLayoutLoading;

	private View rootView;

	private Unbinder mUnbinder;

	private MultiTypeAdapter mMAdapter;
	private List<Object> mItem;
	private Disposable mStickyDisposable;

	private final String RELEVANCE_AIRPORT = "relevance_airport";
	private final String RELEASE_RATE = "release_rate";

	public static NationalAirportFragment getInstance() {
		NationalAirportFragment nationalAirportFragment = new NationalAirportFragment();

		return nationalAirportFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.statistics_frag_national_airport, container, false);
		UserDataStore.getInstance().resetTimestamp(getClass().getName());

		mUnbinder = ButterKnife.bind(this, rootView);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mUnbinder = ButterKnife.bind(this, view);
		setMSwitchBtnEnable(false);
		initView();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Closes the release-rate popup when the tab leaves view. The binder stays null until
		// initView runs, hence the check.
		if (!isVisibleToUser && releaseRateViewBinder != null) {
			releaseRateViewBinder.dismissPopup();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mUnbinder.unbind();
		if (releaseRateViewBinder != null) {
			releaseRateViewBinder.dismissPopup();
		}
		// The disposable posted sticky in onSubscribe is removed here, so the bus no longer holds
		// it once the view is gone.
		if (mStickyDisposable != null) {
			EventBus.getDefault().removeStickyEvent(mStickyDisposable);
			mStickyDisposable = null;
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Same popup closing as setUserVisibleHint, but for show/hide transactions rather than
		// pager visibility.
		if (hidden && releaseRateViewBinder != null) {
			releaseRateViewBinder.dismissPopup();
		}
		super.onHiddenChanged(hidden);
	}


	@Override
	public void onNetworkShouldBeRequested(boolean silent) {
		// Silent requests use mode 4: no loading layout is shown beforehand, yet the response
		// resets both the loading layout and the refresh header.
		getHttpData(silent ? 4 : 1);
	}

	private void getHttpData(int mode) {
		clearDisposable();
		//1 默认查询 2下拉刷新
		if (mode == 1) {
			mLayoutRefresh.refreshComplete();
		} else if (mode == 2) {
			mLayoutLoading.setVisibility(View.GONE);
		}

		Map<String, Object> userMap = new HashMap<>();
		userMap.put("uid", UserDataStore.getInstance().getUid());

		Map<String, Object> paramsMap = new HashMap<>();
		// The date type is captured once and handed to onRequestFinish, so the callbacks report
		// the type this request used even if the button changes meanwhile.
		int dateType = getButtonDateType();
		recordRequestingDateType(dateType);
		paramsMap.put("date_type", dateType);
		paramsMap.put("device_id", StringUtil.getDeviceId());

		IStatisticApi service = ServiceClient.getRetrofit().create(IStatisticApi.class);
		service.getNational(HttpClient.buildParams(userMap, paramsMap))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new LoadingObserver<ModelNational>(getActivity()) {
					@Override
					public void onSuccess(ModelNational modelNational) {
						handleData(modelNational);
					}

					private void handleData(ModelNational modelNational) {
						// Status falls back to -1 when the model or its basic block is missing,
						// the same value onFailure reports.
						int status = modelNational != null && modelNational.getBasic() != null
								?
								modelNational.getBasic().getStatus() : -1;
						onRequestFinish(true, dateType, status);

						// The empty view appears only when both sections are null; a single
						// present section is enough to show the list.
						if (modelNational == null || (modelNational.relevance_airport == null && modelNational.release_rate == null)) {
							mLayoutNoData.setVisibility(View.VISIBLE);
							mRecyclerView.setVisibility(View.GONE);
							ViewUtils.showEmptyView(mLayoutNoData);
						} else {
							mLayoutNoData.setVisibility(View.GONE);
							mRecyclerView.setVisibility(View.VISIBLE);
							displayViewOrder(modelNational);
							// The colour is set before notifyDataSetChanged, so rebound relevance
							// rows pick it up.
							if (relationAirportViewBinder != null) {
								relationAirportViewBinder.setStatusColor(getStatusColor());
							}
							mMAdapter.notifyDataSetChanged();
							mLayoutRefresh.refreshComplete();
						}

						// Each mode clears what it raised: mode 1 the loading layout, mode 2 the
						// pull header, mode 4 both.
						if (mode == 1) {
							mLayoutLoading.setVisibility(View.GONE);
						} else if (mode == 4) {
							mLayoutLoading.setVisibility(View.GONE);
							mLayoutRefresh.refreshComplete();
						} else if (mode == 2) {
							mLayoutRefresh.refreshComplete();
						}
					}

					@Override
					public void onFailure(Throwable e) {
						onRequestFinish(false, dateType, -1);
						mLayoutNoData.setVisibility(View.VISIBLE);
						// Returning to the top before hiding means a later success shows the list
						// from its first item.
						mRecyclerView.scrollToPosition(0);
						mRecyclerView.setVisibility(View.GONE);
						ViewUtils.showEmptyView(mLayoutNoData, ErrorHandler.getErrorMessage(getContext(), e));
						if (mode == 1) {
							mLayoutLoading.setVisibility(View.GONE);
						} else if (mode == 4) {
							mLayoutLoading.setVisibility(View.GONE);
							mLayoutRefresh.refreshComplete();
						} else if (mode == 2) {
							mLayoutRefresh.refreshComplete();
						}
					}

					@Override
					public void onSubscribe(Disposable d) {
						super.onSubscribe(d);
						// The subscription is recorded through the base class and also posted
						// sticky. The sticky copy is kept in mStickyDisposable so onDestroyView
						// can remove it.
						recordDisposable(d);
						mStickyDisposable = d;
						EventBus.getDefault().postSticky(d);
					}
				});

		// observeOn posts the callbacks to a later main-thread pass, so they run after this line
		// and can hide what it shows.
		if (mode == 1) {
			mLayoutLoading.setVisibility(View.VISIBLE);
		}
	}

	private void initView() {
		mLayoutRefresh.setLastUpdateTimeKey(TAG);
		mLayoutRefresh.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// Tests the RecyclerView rather than the given content view, so a pull starts a
				// refresh only when the list is scrolled to its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerView, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				getHttpData(2);
			}
		});

		LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getContext());
		mRecyclerView.setLayoutManager(mLinearLayoutManager);

		mMAdapter = new MultiTypeAdapter();
		mItem = new ArrayList<>();
		relationAirportViewBinder = new RelationAirportViewBinder();
		// Each bean class maps to one binder, so the adapter chooses the row view by the runtime
		// class of each mItem entry.
		mMAdapter.register(ModelNational.RelevanceAirportBean.class, relationAirportViewBinder);
		mMAdapter.register(ModelNational.ReleaseRateBean.class, (releaseRateViewBinder = new ReleaseRateViewBinder()));
		// The adapter holds this same list, so displayViewOrder can change mItem in place and
		// notifyDataSetChanged is enough.
		mMAdapter.setItems(mItem);
		mRecyclerView.setAdapter(mMAdapter);
	}

	/**
	 * Rebuilds mItem from the server's order list. Each known key adds its section if present,
	 * unknown keys are skipped, and a repeated key adds the section twice. For example, order
	 * [release_rate, relevance_airport] with both sections set gives two rows, release rate first.
	 * A missing or empty order leaves the list empty.
	 */
	private void displayViewOrder(ModelNational modelNational) {
		mItem.clear();
		if (modelNational == null || modelNational.order == null || modelNational.order.size() == 0) {
			return;
		}

		for (int i = 0;i < modelNational.order.size();i ++) {
			String item = modelNational.order.get(i);
			switch (item) {
				case RELEVANCE_AIRPORT:
					if (modelNational.relevance_airport != null) {
						mItem.add(modelNational.relevance_airport);
					}
					break;
				case RELEASE_RATE:
					if (modelNational.release_rate != null) {
						mItem.add(modelNational.release_rate);
					}
					break;
			}
		}
	}

	/**
	 * Both binders are created in initView and are null before it; the visibility callbacks and
	 * the success handler read them.
	 */
	RelationAirportViewBinder relationAirportViewBinder;
	ReleaseRateViewBinder releaseRateViewBinder;
}
