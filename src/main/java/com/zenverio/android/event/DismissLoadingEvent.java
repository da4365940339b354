package com.zenverio.android.event;

/**
 * 取消加载事件：ViewModel 请求结束后发出，页面收到后关闭加载框。
 */
public final class DismissLoadingEvent {
}
