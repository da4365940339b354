/*
 * Shows the switches of one notification category and saves each toggle to the server as soon as
 * it happens. start sends the category as JSON and opens this screen for a result. onCreate parses
 * it back, and display and addGroup build one switch row per item, each wired to update. A
 * successful update changes that item's status inside mModel, and setResultModel then stores the
 * whole re-serialized category with its list position as the result. A failed update flips the
 * switch back without sending another request.
 */
package com.zenverio.goms.kmg.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.zenverio.android.http.ServiceClient;
import com.zenverio.goms.appfmk.base.ErrorHandler;
import com.zenverio.goms.appfmk.base.ActivityBase;
import com.zenverio.goms.appfmk.observer.LoadingObserver;
import com.zenverio.goms.appfmk.util.ToastUtils;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.api.IUserCenterApi;
import com.zenverio.goms.kmg.model.json.ModelWarningDataConfictSolve;
import com.zenverio.goms.kmg.model.json.NotificationLabelModel;
import com.zenverio.goms.kmg.model.json.NotificationSettingItemModel;
import com.zenverio.goms.kmg.util.JsonHelper;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 一组推送通知的开关（NotificationSettingActivity 的一行）。每个开关改动立即提交；返回时把改过的
 * 分组（KeyJson）和它在列表中的位置（KeyItemPosition）交回。
 */
public class NotificationSettingDetailActivity extends ActivityBase {

    /**
     * Both keys are used twice: in the launching intent and in the result intent that
     * setResultModel builds, so the caller reads the result with the same names.
     */
    public static final String KeyJson = "key_json";
    public static final String KeyItemPosition = "key_item_position";

    /** NotificationSettingModel 的 SETTING_OPEN、SETTING_CLOSE */
    private static final int SETTING_OPEN = 1;
    /**
     * These are the values sent as "status", and the values compared with item.getStatus(); any
     * stored status other than 1 shows as off.
     */
    private static final int SETTING_CLOSE = 0;
    /**
     * Private, so a caller matches the literal 100 in onActivityResult.
     */
    private static final int REQUEST_CODE = 100;

    /**
     * Parsed from the intent JSON, so it is a separate object from the caller's model. Successful
     * updates change its items in place, and it is re-serialized into each result.
     */
    private NotificationLabelModel mModel;
    /**
     * Is -1 when the extra is missing; the value is handed back unchanged so the caller can find
     * the row to replace.
     */
    private int mItemPosition;
    private LinearLayout mLayoutItems;

    /**
     * 打开 model 这一组的开关页，结果回到 activity 的 onActivityResult。
     */
    public static void start(Activity activity, NotificationLabelModel model, int itemPosition) {
        Intent intent = new Intent(activity, NotificationSettingDetailActivity.class);
        intent.putExtra(KeyJson, JsonHelper.getInstance().toJson(model));
        intent.putExtra(KeyItemPosition, itemPosition);
        // The result goes to this activity's onActivityResult, so the activity passed in must be
        // the one that refreshes the list.
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_setting_detail);
        mModel = JsonHelper.getInstance().parseJson(getIntent().getStringExtra(KeyJson), NotificationLabelModel.class);
        mItemPosition = getIntent().getIntExtra(KeyItemPosition, -1);
        mLayoutItems = findViewById(R.id.layout_items);
        // When parsing yields null the screen closes before any view is filled; no result is set,
        // so the caller gets RESULT_CANCELED.
        if (mModel == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.title_name)).setText(StringUtil.displayText(mModel.getName()));
        display();
    }

    private void display() {
        // Clearing first lets display run again without duplicating rows.
        mLayoutItems.removeAllViews();
        if (mModel.isFlightSetting()) {
            // 航班动态分普通航班和要客航班两组
            addGroup(getString(R.string.notification_normal_flight), mModel.getNormalFlightItems());
            addGroup(getString(R.string.notification_vip_flight), mModel.getVipFlightItems());
        } else {
            // A null title makes addGroup skip the header row.
            addGroup(null, mModel.getItems());
        }
    }

    private void addGroup(String title, List<NotificationSettingItemModel> items) {
        LayoutInflater inflater = LayoutInflater.from(this);
        if (title != null) {
            TextView titleView = (TextView) inflater.inflate(R.layout.item_notification_setting_group, mLayoutItems, false);
            titleView.setText(title);
            mLayoutItems.addView(titleView);
        }
        // The header is added before this check, so a flight group with a null item list still
        // shows its title.
        if (items == null) {
            return;
        }
        for (final NotificationSettingItemModel item : items) {
            View row = inflater.inflate(R.layout.item_notification_setting_switch, mLayoutItems, false);
            ((TextView) row.findViewById(R.id.tv_name)).setText(StringUtil.displayText(item.getName()));
            final SwitchCompat switchButton = row.findViewById(R.id.switch_button);
            // The state is set before the listener is attached, so filling the row does not send
            // an update.
            switchButton.setChecked(item.getStatus() == SETTING_OPEN);
            switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Every toggle sends its own request; quick on-off-on taps produce three
                    // requests.
                    update(item, switchButton, isChecked);
                }
            });
            mLayoutItems.addView(row);
        }
    }

    /** 提交一个开关；失败时开关退回原状态 */
    private void update(final NotificationSettingItemModel item, final SwitchCompat switchButton, final boolean open) {
        // necessary holds the uid and normal holds the setting; HttpClient.buildParams combines
        // the two maps into the request body.
        Map<String, Object> necessary = new HashMap<>();
        necessary.put("uid", UserDataStore.getInstance().getUid());
        Map<String, Object> normal = new HashMap<>();
        normal.put("setting_key", item.getKey());
        normal.put("status", open ? SETTING_OPEN : SETTING_CLOSE);
        // airport_iata is only sent when a login model exists; otherwise the request goes without
        // it.
        if (UserDataStore.getInstance().getLoginModel() != null) {
            normal.put("airport_iata", UserDataStore.getInstance().getLoginModel().getAirport_iata());
        }
        ServiceClient.getRetrofit().create(IUserCenterApi.class)
                .getNoticeCategoryUpdate(HttpClient.buildParams(necessary, normal))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<ModelWarningDataConfictSolve>(this, true) {
                    @Override
                    public void onSuccess(ModelWarningDataConfictSolve result) {
                        // The model changes only after the server confirms, so the JSON returned
                        // to the caller matches what was saved.
                        item.setStatus(open ? SETTING_OPEN : SETTING_CLOSE);
                        // Each success overwrites the result with the full category, so the last
                        // result carries every change saved on this screen.
                        setResultModel();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        ToastUtils.showToastThrottled(ErrorHandler.getErrorMessage(NotificationSettingDetailActivity.this, e));
                        // The listener is removed first so that setChecked(!open) does not call
                        // update again; without it a failure would send the opposite request.
                        // Example: turning a switch on fails, the switch goes back to off, and
                        // nothing is sent.
                        switchButton.setOnCheckedChangeListener(null);
                        switchButton.setChecked(!open);
                        // Attaches the same kind of listener again, so later taps still send
                        // updates.
                        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                update(item, switchButton, isChecked);
                            }
                        });
                    }
                });
    }

    private void setResultModel() {
        Intent data = new Intent();
        data.putExtra(KeyJson, JsonHelper.getInstance().toJson(mModel));
        data.putExtra(KeyItemPosition, mItemPosition);
        // Only a successful update calls this; if none succeed the caller gets RESULT_CANCELED.
        setResult(RESULT_OK, data);
    }

}
