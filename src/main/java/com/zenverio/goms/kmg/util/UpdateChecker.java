/*
 * Asks the server for the newest app version for the current user id and, when that version is
 * above the installed versionCode and comes with a download URL, shows a dialog offering the
 * update. The request runs on the IO scheduler and its answer arrives on the main thread, where a
 * success goes to onVersion. onVersion builds the dialog, and its positive button passes the URL
 * to openDownload. A forced update makes the dialog uncancellable with no later button, and
 * tapping update also finishes the activity.
 */
package com.zenverio.goms.kmg.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.zenverio.android.http.ServiceClient;
import com.zenverio.android.http.modules.NetworkObserver;
import com.zenverio.android.ui.AppUtil;
import com.zenverio.goms.appfmk.util.Logger;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.api.ICommonApi;
import com.zenverio.goms.kmg.model.json.AppVersionModel;
import com.zenverio.goms.pvg.R;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 检查新版本（不用 Bugly 升级的系统）：服务端的版本号大于本机的 versionCode 时提示下载，
 * 强制更新时对话框不能取消。
 */
public class UpdateChecker {

    private static final String TAG = "UpdateChecker";

    /**
     * Serves as the dialog context and starts the browser; answers that arrive once it is
     * finishing are dropped.
     */
    private final Activity activity;

    public UpdateChecker(Activity activity) {
        this.activity = activity;
    }

    public void check() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", UserDataStore.getInstance().getUid());
        ServiceClient.getRetrofit().create(ICommonApi.class)
                .getAppVersion(HttpClient.buildParams(params, null))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetworkObserver<AppVersionModel>() {
                    @Override
                    public void onSuccess(AppVersionModel value) {
                        onVersion(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed check only goes to the log; the user is not disturbed.
                        Logger.logError(TAG, "check failed: " + e);
                    }
                });
    }

    private void onVersion(AppVersionModel model) {
        // The reply can arrive after the user has left, so a finishing activity gets no dialog.
        if (model == null || activity.isFinishing()) {
            return;
        }
        int localVersion = AppUtil.getVersionCode(activity);
        // For example, server version 12 against local 12 shows nothing, while 13 shows the
        // dialog. An empty URL is skipped too, since the button would have nothing to open.
        if (model.getVersion() <= localVersion || TextUtils.isEmpty(model.getUrl())) {
            return;
        }
        // One flag sets three behaviours: whether the dialog can be cancelled, whether the later
        // button exists, and whether update also finishes the activity.
        final boolean force = model.getIsForce();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(R.string.new_version_found)
                .setMessage(model.getUpdate_info())
                .setCancelable(!force)
                .setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openDownload(model.getUrl());
                        // A forced update leaves nothing else to do in the old version.
                        if (force) {
                            activity.finish();
                        }
                    }
                });
        if (!force) {
            // A null listener still closes the dialog when the button is tapped.
            builder.setNegativeButton(R.string.update_later, null);
        }
        builder.show();
    }

    /** 下载地址交给浏览器打开 */
    private void openDownload(String url) {
        // If no installed app can open the URL, startActivity throws. The exception is logged
        // here, so a bad link never crashes the dialog click.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            Logger.logError(TAG, "cannot open " + url + ": " + e);
        }
    }
}
