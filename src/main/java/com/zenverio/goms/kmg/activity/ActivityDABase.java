package com.zenverio.goms.kmg.activity;

import android.os.Bundle;

import com.zenverio.goms.appfmk.base.ActivityBase;
import com.zenverio.goms.kmg.application.UserDataStore;

import io.reactivex.disposables.Disposable;

/**
 * 数据分析页面的基类：查询的时间范围（startDate、endDate，格式随 typeDate）、时间粒度
 * （typeDate："h" 按小时，"d" 按天，"m" 按月）和进出港（typeInOrOut："all"、"in"、"out"）。
 */
public class ActivityDABase extends ActivityBase {

    /** 查询开始时间，格式见 UiUtils.getDatePattern(typeDate) */
    protected String startDate;
    /** 查询结束时间 */
    protected String endDate;
    /** 时间粒度：h、d、m */
    protected String typeDate = "h";
    /** 进出港：all、in、out */
    protected String typeInOrOut = "all";
    /** 统计数据的请求，页面关闭时取消 */
    protected Disposable mHttpDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each creation clears the timestamp stored under this page's TAG, so a reopened page loads.
        UserDataStore.getInstance().resetTimestamp(TAG);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHttpDisposable != null && !mHttpDisposable.isDisposed()) {
            mHttpDisposable.dispose();
        }
    }
}
