package com.zenverio.goms.kmg.model.json;

/**
 * 异常航班明细的一行；列表首位的空对象作表头。
 */
public class ModelDAExceptionFlightItem {
}
