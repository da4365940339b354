package com.zenverio.goms.task;

/**
 * 有新的需求单：需求列表收到后重新加载。
 */
public final class NewDemandEvent {
}
