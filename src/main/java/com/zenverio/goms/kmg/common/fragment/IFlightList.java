package com.zenverio.goms.kmg.common.fragment;

/**
 * 航班列表页（主页各 tab、关注列表）：主页定时刷新和点击刷新按钮时调用。
 */
public interface IFlightList {

    /** 定时刷新：页面自己决定是否到了需要刷新的时间 */
    void onAutoRefresh();

    /** 立即刷新 */
    void onRefresh();
}
