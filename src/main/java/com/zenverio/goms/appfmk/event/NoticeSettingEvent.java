package com.zenverio.goms.appfmk.event;

/**
 * 通知设置事件：点击通知设置入口时经 EventBus 发出，由打开通知设置页的一方处理。
 */
public class NoticeSettingEvent {
}
