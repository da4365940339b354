package com.zenverio.goms.kmg.model;

/**
 * 全国准点率排名的一行；列表首位的空对象作表头。
 */
public class ModelDAFlightOnTimeCountryItem {
}
