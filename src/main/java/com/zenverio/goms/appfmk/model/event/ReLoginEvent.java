package com.zenverio.goms.appfmk.model.event;

/**
 * 重新登录事件：服务器返回 105（账号在其他设备登录）时经 EventBus 发出。
 */
public class ReLoginEvent {
}
