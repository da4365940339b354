/*
 * Nationwide on-time payload pairing a chart series with a ranking list; both are returned as held
 * and are null when absent.
 */
package com.zenverio.goms.kmg.model;

import java.util.List;

/**
 * 全国准点率：走势图数据与排名。
 */
public class ModelDAFlightOnTimeCountry {

    private List<ModelDAFlightOnTimeCountryChart> statistic_data_list; // 走势图
    private List<ModelDAFlightOnTimeCountryItem> ranking_list; // 排名

    public List<ModelDAFlightOnTimeCountryChart> getStatistic_data_list() {
        return statistic_data_list;
    }

    public List<ModelDAFlightOnTimeCountryItem> getRanking_list() {
        return ranking_list;
    }
}
