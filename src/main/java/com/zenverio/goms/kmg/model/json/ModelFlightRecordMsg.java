package com.zenverio.goms.kmg.model.json;

/**
 * 航班载量录入的返回；调用方只看返回码。
 */
public class ModelFlightRecordMsg {
}
