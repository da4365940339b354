/*
 * Loads a web page whose address it fetches from the server, and can log one analytics event when
 * opened from a notification. onCreate sets the title and reads the notification flag from the
 * launching intent, then requests the page address for the current user. The request runs off the
 * main thread, and its result is handled on the main thread. A non-empty address is loaded into
 * the web view, and otherwise the progress bar is hidden. onResume and onNewIntent both check the
 * flag, and checkNotificationClick clears it after logging, so each intent that sets the flag logs
 * the event at most once.
 */
package com.zenverio.goms.kmg.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zenverio.goms.appfmk.base.ActivityBase;
import com.zenverio.goms.appfmk.model.ModelHttpResponse;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.api.ApiUrls;
import com.zenverio.goms.kmg.model.json.CapseModel;
import com.zenverio.goms.pvg.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Capse 网页页面
 */
public class CapseActivity extends WebViewActivityBase {

    private static final String KEY_UMENG_RECORD_NOTIFICATION_CLICK = "key_umeng_record_notification_click";
    private final String KEY_UMENG_CAPSE_EVENT_ID = "CAPASE_APN_CLICKED";

    private boolean mUmengRecordNotificationClick;

    public CapseActivity() {
    }

    /**
     * Builds the launch intent; passing true makes the screen log the notification-click event
     * once it resumes.
     */
    public static Intent getIntent(Context context, boolean isRecordNotificationClick) {
        Intent intent = new Intent(context, CapseActivity.class);
        intent.putExtra(KEY_UMENG_RECORD_NOTIFICATION_CLICK, isRecordNotificationClick);
        return intent;
    }

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        mTvTitle.setText(getString(R.string.capse));
        // A missing extra reads as false, so an intent not built by getIntent never logs the
        // event.
        mUmengRecordNotificationClick = getIntent().getBooleanExtra(KEY_UMENG_RECORD_NOTIFICATION_CLICK, false);
        getCapseUrl();
    }

    /**
     * 获取 Capse 页面地址
     */
    private void getCapseUrl() {
        // The only request parameter is the current user's uid.
        Map<String, String> params = new HashMap<>();
        params.put("uid", UserDataStore.getInstance().getUid());

        // The subscription is stored in mDisposable and handed to showLoadingDialog; the result is
        // observed on the main thread because onResult touches mWebView and mProgressBar.
        mDisposable = HttpClient.request(ApiUrls.getConsensusHtml(), params, null, CapseModel.class)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new ActivityBase.HttpErrorCallback<ModelHttpResponse>(1, true) {

                    @Override
                    public void onResult(Object result) {
                        super.onResult(result);
                        CapseModel response = (CapseModel) result;
                        // A null response or an empty address loads nothing, so only the progress
                        // bar is hidden.
                        if (response != null && !TextUtils.isEmpty(response.getUrl())) {
                            mWebView.loadUrl(response.getUrl());
                        } else {
                            mProgressBar.setVisibility(View.GONE);
                        }
                    }
                });
        showLoadingDialog(mDisposable);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent replaces the flag rather than adding to it, and it is checked at once; the
        // later onResume check then finds it already cleared.
        mUmengRecordNotificationClick = intent.getBooleanExtra(KEY_UMENG_RECORD_NOTIFICATION_CLICK, false);
        checkNotificationClick();
    }

    @Override
    protected void onResume() {
        // 会话和页面统计由 ActivityBase 记录
        super.onResume();
        checkNotificationClick();
    }

    private void checkNotificationClick() {
        if (mUmengRecordNotificationClick) {
            MobclickAgent.onEvent(this, KEY_UMENG_CAPSE_EVENT_ID);
            // Clearing the flag here stops a second log when onNewIntent and onResume both run for
            // the same intent.
            mUmengRecordNotificationClick = false;
        }
    }

}
