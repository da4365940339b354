/*
 * Lets the user pick one or several filter values for a flight-list setting passed in as JSON,
 * then returns the updated setting as JSON. initView decodes the model. If the model already
 * carries items, they are shown at once. Otherwise sendBroadcast starts a service and registers a
 * local receiver that fills the list when the service answers. In single-select mode a tap returns
 * immediately. In multi-select mode taps build result and serveResult, which exit writes back when
 * leaving through back or the title back button.
 */
package com.zenverio.goms.kmg.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenverio.goms.appfmk.base.ActivityBase;
import com.zenverio.goms.appfmk.view.dialog.LoadingDialog;
import com.zenverio.goms.kmg.common.adapter.FilterItemAdapter;
import com.zenverio.goms.kmg.common.service.ServiceParkingAndBoardingGate;
import com.zenverio.goms.kmg.common.service.ServiceProcessGuard;
import com.zenverio.goms.kmg.model.json.ModelFSettingBase;
import com.zenverio.goms.kmg.model.json.ModelFlightListFilterSettingItem;
import com.zenverio.goms.kmg.util.JsonHelper;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 航班列表控制 航班状态 多选界面
 */
public class ActivityFSettingMultiple extends ActivityBase {

	private LinearLayout layout_No_Data;
	private ListView mListView;
	private FilterItemAdapter mAdapter;
	/**
	 * Display keys and server values built by multipleTypeSelected. exit returns a result only
	 * when result is non-null, so leaving without any multi-select change returns nothing.
	 */
	private String result = null;
	private String serveResult = null;
	private LocalBroadcastReceiver myReceiver;
	private List<ModelFlightListFilterSettingItem> cacheList;
	private ModelFSettingBase model;

	public static Intent getIntent(Context context, String json) {
		Intent intent = new Intent();
		intent.putExtra("json", json);
		intent.setClass(context, ActivityFSettingMultiple.class);
		return intent;
	}

	protected void initView() {
		String json = getIntent().getStringExtra("json");
		model = JsonHelper.getInstance().fromJson(json, ModelFSettingBase.class);
		// An undecodable or missing json extra closes the screen, and the caller gets no result.
		if(model == null){
			finish();
			return ;
		}
		LoadingDialog.getInstance().show(this);
		((TextView) findViewById(R.id.title_name)).setText(StringUtil.getDisplayText(model.getKey()));

		mListView = (ListView) findViewById(R.id.list_view);

		cacheList = model.getItems();
		if(cacheList != null){
			mAdapter = new FilterItemAdapter(this, model.getItemType());
			mListView.setAdapter(mAdapter);
			mAdapter.appendToList(cacheList);
			mListView.setOnItemClickListener(onItemClickListener);
			LoadingDialog.getInstance().dismiss();
		}else{
			// With no cached items, the list is fetched through the service. The loading dialog
			// stays up until the receiver runs.
			sendBroadcast();
		}
		
		layout_No_Data = (LinearLayout) findViewById(R.id.layout_no_data);
		layout_No_Data.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendBroadcast();
				LoadingDialog.getInstance().show(ActivityFSettingMultiple.this);
			}
		});
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// Ignores clicks that arrive before cacheList is loaded or that fall outside its
			// range.
			if (cacheList != null && cacheList.size() > position) {
				// 0 为单选类型
				if (model.getItemType() == 0)
					singleTypeSelected(position);
				else
					multipleTypeSelected(position);
				mAdapter.notifyDataSetChanged();
			}
		}
	};

	/**
	 * 单选类型点击事件
	 * 
	 * @param position
	 */
	private void singleTypeSelected(int position) {
		// 单选类型
		ModelFlightListFilterSettingItem item = cacheList.get(position);
		// Tapping the already selected item does nothing. Any other item becomes the only selected
		// one, and the screen returns at once without waiting for back.
		if (!item.isSelected()) {
			// 把选中的值返回给上一个页面
			model.setValue(item.getKey());
			model.setServerValue(item.getServeValue());
			// 把选中的值的具体描述返回给上一个页面
			model.setDescription(item.getDescription());
			for (int i = 0; i < cacheList.size(); i++) {
				cacheList.get(i).setIsSelected(i == position);
			}
			mAdapter.notifyDataSetChanged();

			Intent intent = new Intent();
			intent.putExtra("json", JsonHelper.getInstance().toJson(model));
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	/**
	 * 多选类型点击事件
	 * 
	 * @param position
	 */
	private void multipleTypeSelected(int position) {
		// 多选类型
		ModelFlightListFilterSettingItem item = cacheList.get(position);
		item.setIsSelected(!item.isSelected());
		// Item 0 acts as "all". Toggling it sets or clears every item and records its own key and
		// server value as the result.
		if (position == 0) {
			if (item.isSelected()) {
				// 选择全部
				for (ModelFlightListFilterSettingItem item1 : cacheList) {
					item1.setIsSelected(true);
				}
				result = item.getKey();
				serveResult = item.getServeValue();
			} else {
				// 取消全部
				for (ModelFlightListFilterSettingItem item1 : cacheList) {
					item1.setIsSelected(false);
				}
				result = null;
			}
		} else {
			// 当前选择的具体的某一个 比如降落
			StringBuffer keyBuffer = new StringBuffer();
			StringBuffer serveBuffer = new StringBuffer();
			boolean isAllSelected = true;//是否全部选中
			int size = cacheList.size();
			// Rebuilds the result from items 1 onward. Keys are joined with spaces and server
			// values with commas. Example: with items [All, A, B, C] and only A and C selected,
			// result is "A C" and serveResult is "a,c" when their server values are a and c.
			for (int i = 1; i < size; i++) {
				ModelFlightListFilterSettingItem item2 = cacheList.get(i);
				if (item2.isSelected()) {
					if (keyBuffer.length() == 0) {
						keyBuffer.append(cacheList.get(i).getKey());
					} else {
						keyBuffer.append(" " + cacheList.get(i).getKey());
						serveBuffer.append(",");
					}
					serveBuffer.append(cacheList.get(i).getServeValue());
				} else {
					isAllSelected = false;
				}
			}
			// When every item from 1 onward is selected, the result collapses to item 0, and "all"
			// is checked too.
			if (isAllSelected) {
				result = cacheList.get(0).getKey();
				serveResult = cacheList.get(0).getServeValue();
				cacheList.get(0).setIsSelected(true);
			} else {
				result = keyBuffer.toString();
				serveResult = serveBuffer.toString();
				cacheList.get(0).setIsSelected(false);
			}

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flight_list_filter_setting_flight_status);
		initView();
	}

	@Override
	public void onBack(View v) {
		exit();
	}
	
	@Override
	public void onBackPressed() {
		exit();
	}
	
	private void exit(){
		if (result != null) {
			// 把结果返回上一个页面
			Intent intent = new Intent();
			model.setValue(result);
			model.setServerValue(serveResult);
			intent.putExtra("json", JsonHelper.getInstance().toJson(model));
			setResult(RESULT_OK, intent);
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver exists only if sendBroadcast ran, so it is unregistered conditionally.
		if (myReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(myReceiver);
		}
	}
	
	private void sendBroadcast(){
		Intent intent = new Intent();
		IntentFilter intentF = new IntentFilter();
		// 6: 流程保障, 10: 机位登机口
		if (model.getSettingType() == 6) {
			intentF.addAction("com.zenverio.goms.kmg.flight.list.setting.process.guade");
			intent.putExtra("action", "com.zenverio.goms.kmg.flight.list.setting.process.guade");
			intent.setClass(this, ServiceProcessGuard.class);

		} else if (model.getSettingType() == 10) {
			intentF.addAction("com.zenverio.goms.kmg.flight.list.setting.boarding.gate");
			intent.putExtra("action", "com.zenverio.goms.kmg.flight.list.setting.boarding.gate");
			intent.setClass(this, ServiceParkingAndBoardingGate.class);
		}
		// Any earlier receiver is removed before a new one is registered, so repeated retries from
		// the no-data view do not stack receivers.
		if (myReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(myReceiver);
		}
		myReceiver = new LocalBroadcastReceiver();
		LocalBroadcastManager.getInstance(this).registerReceiver(myReceiver, intentF);
		// 获取服务器的数据
		startService(intent);
	}
	
	// 接受广播
		class LocalBroadcastReceiver extends BroadcastReceiver {

			@SuppressWarnings("unchecked")
			@Override
			public void onReceive(Context context, Intent intent) {

				// A missing result extra reads as 0, which is not RESULT_OK (-1), so it is handled
				// as a failure.
				int result = intent.getIntExtra("result", 0);
				if (RESULT_OK == result) {
					cacheList = (List<ModelFlightListFilterSettingItem>) JsonHelper.getInstance().fromJson(
							intent.getStringExtra("data"),
							new TypeToken<List<ModelFlightListFilterSettingItem>>() {
							}.getType());
					// A successful reply replaces the adapter and list and hides the no-data view.
					// A null list leaves the screen unchanged.
					if (cacheList != null) {
						mAdapter = new FilterItemAdapter(ActivityFSettingMultiple.this, model.getItemType());
						mListView.setAdapter(mAdapter);
						mAdapter.appendToList(cacheList);
						mListView.setOnItemClickListener(onItemClickListener);
						layout_No_Data.setVisibility(View.GONE);
					}
				} else {
					String msg = intent.getStringExtra("msg");
					// A failure without a message leaves the no-data view as it was. The dialog is
					// still dismissed below.
					if (!TextUtils.isEmpty(msg)) {
						layout_No_Data.setVisibility(View.VISIBLE);
						LoadingDialog.getInstance().dismiss();
						Toast.makeText(ActivityFSettingMultiple.this, msg, Toast.LENGTH_LONG).show();
					}
				}
				LoadingDialog.getInstance().dismiss();
			}
		}
}
