/*
 * Airline on-time payload made of a chart series and a ranking list; each getter returns the list
 * itself, which is null when absent.
 */
package com.zenverio.goms.kmg.model;

import com.zenverio.goms.kmg.model.json.ModelFlightOnTimeAirlineCompanyChart;

import java.util.List;

/**
 * 航司准点率：走势图数据与航司排名。
 */
public class ModelDAFlightOnTimeAirlineCompany {

    private List<ModelFlightOnTimeAirlineCompanyChart> statistic_data_list; // 走势图
    /**
     * Per the item class, the first entry may be an empty header object.
     */
    private List<ModelDAFlightOnTimeAirlineCompanyItem> ranking_list; // 航司排名

    public List<ModelFlightOnTimeAirlineCompanyChart> getStatistic_data_list() {
        return statistic_data_list;
    }

    public List<ModelDAFlightOnTimeAirlineCompanyItem> getRanking_list() {
        return ranking_list;
    }
}
