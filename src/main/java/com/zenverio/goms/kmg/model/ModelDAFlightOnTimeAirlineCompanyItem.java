package com.zenverio.goms.kmg.model;

/**
 * 航司准点率排名的一行；列表首位的空对象作表头。
 */
public class ModelDAFlightOnTimeAirlineCompanyItem {
}
