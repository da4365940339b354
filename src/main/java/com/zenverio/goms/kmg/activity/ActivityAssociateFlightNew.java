/*
 * Shows the flights associated with one flight, whose id arrives as the "fid" extra. getHttpData
 * sends uid and fid to the associated-flight endpoint on an IO thread and handles the reply on the
 * main thread, where display replaces the list contents. It runs once from onCreate with the
 * loading dialog and again on each pull-to-refresh. Tapping a row opens ActivityFlightDetails for
 * that row's fid.
 */
package com.zenverio.goms.kmg.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenverio.goms.appfmk.base.ActivityBase;
import com.zenverio.goms.appfmk.model.ModelHttpResponse;
import com.zenverio.goms.appfmk.view.refresh.MyPtrFrameLayout;
import com.zenverio.goms.kmg.api.ApiUrls;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.common.adapter.FlightItemAdapter;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.json.ModelAssociateFlightItem;
import com.zenverio.goms.kmg.model.json.ModelAssociateFlightNew;
import com.zenverio.goms.pvg.R;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityAssociateFlightNew extends ActivityBase implements AdapterView.OnItemClickListener {

	private ListView mListView;

	private String fid;

	private FlightItemAdapter mAdapter;

	/**
	 * An empty reply shows a toast and returns before clearing, so earlier rows stay; the adapter
	 * is made on the first non-empty reply, and later replies clear it and then append.
	 */
	private void display(ModelAssociateFlightNew result) {

		List<ModelAssociateFlightItem> data = result.getFlight_phase_list();

		if(data == null || data.size() == 0) {
			Toast.makeText(this, getString(R.string.no_data), Toast.LENGTH_LONG).show();
			return;
		}

		if(mAdapter == null) {
			mAdapter = new FlightItemAdapter(this);
			mListView.setAdapter(mAdapter);
		} else {
			mAdapter.getList().clear();
		}

		mAdapter.appendToList(data);
	}

	// loadType 1 shows the loading dialog, 2 comes from pull to refresh
	private void getHttpData(int loadType) {

		Map<String, String> p = new HashMap<>();
		p.put("uid", UserDataStore.getInstance().getUid());
		p.put("fid", fid);

		// The subscription is kept in mDisposable_1, which is passed to showLoadingDialog below.
		mDisposable_1 = (io.reactivex.disposables.Disposable) HttpClient.request(ApiUrls.outputAssociatedFlightDetail(), p, null, ModelAssociateFlightNew.class)
				.subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
				.subscribeWith(new HttpErrorCallback<ModelHttpResponse>(loadType, true) {

					@Override
					public void onResult(Object result) {
						super.onResult(result);

						// A null result shows the same no-data toast that display uses for an
						// empty list.
						if(result != null) {
							display((ModelAssociateFlightNew)result);
						} else {
							Toast.makeText(ActivityAssociateFlightNew.this, getString(R.string.no_data), Toast.LENGTH_LONG).show();
						}
					}
				}
				);

		// Pull-to-refresh, type 2, skips the dialog.
		if(loadType == 1) {
			showLoadingDialog(mDisposable_1);
		}

	}

	public static Intent getIntent(Context context, String fid) {
		Intent intent = new Intent();
		intent.putExtra("fid", fid);
		intent.setClass(context, ActivityAssociateFlightNew.class);
		return intent;
	}

	private void initView() {

		TextView tvTitleName = (TextView)findViewById(R.id.title_name);
		tvTitleName.setText(getString(R.string.associate_flight_detail));

		// fid has to be read here, because onCreate runs initView before the first request.
		fid = getIntent().getStringExtra("fid");

		mPtrFrameLayout = (MyPtrFrameLayout) findViewById(R.id.list_view_ptr_frame);
		mListView = (ListView)findViewById(R.id.list_view);

		mPtrFrameLayout.setLastUpdateTimeKey(TAG);
		mPtrFrameLayout.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				getHttpData(2);
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// A refresh may start only when the list can no longer scroll up.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
			}
		});

		mListView.setOnItemClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_associate_flight_new);
		initView();
		// The first load comes after initView so that fid and the list view are already set.
		getHttpData(1);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// mAdapter exists here, since rows appear only after display has created it.
		ModelAssociateFlightItem item = (ModelAssociateFlightItem) mAdapter.getItem(position);

		// Rows with no fid are ignored.
		if(item!=null && !TextUtils.isEmpty(item.getFid())) {
			startActivity(ActivityFlightDetails.getIntent(this, item.getFid()));
		}
	}

	@Override
	public void onPointerCaptureChanged(boolean hasCapture) {}
}
