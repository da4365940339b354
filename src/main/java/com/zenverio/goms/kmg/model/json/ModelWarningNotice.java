package com.zenverio.goms.kmg.model.json;

/**
 * 预警通知的一条。
 */
public class ModelWarningNotice {
}
