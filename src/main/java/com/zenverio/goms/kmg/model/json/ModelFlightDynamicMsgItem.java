package com.zenverio.goms.kmg.model.json;

/**
 * 航班动态消息的一条。
 */
public class ModelFlightDynamicMsgItem {
}
