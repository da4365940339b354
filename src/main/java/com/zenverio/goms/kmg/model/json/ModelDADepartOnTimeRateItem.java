package com.zenverio.goms.kmg.model.json;

/**
 * 出港准点率明细的一行；列表首位的空对象作表头。
 */
public class ModelDADepartOnTimeRateItem {
}
