package com.zenverio.goms.kmg.model.json;

/**
 * 预警通知消息接口的返回。
 */
public class ModelWarningNoticeMessage {
}
