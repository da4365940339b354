package com.zenverio.goms.kmg.model.json;

/**
 * 航班座位信息接口的返回。
 */
public class ModelFlightSeat {
}
