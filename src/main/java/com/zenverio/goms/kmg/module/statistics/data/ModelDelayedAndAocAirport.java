package com.zenverio.goms.kmg.module.statistics.data;

import java.util.List;

/**
 * 关联机场: the related airports with delays and those with special (AOC) notices.
 */
public class ModelDelayedAndAocAirport {
    public List<RelevanceDelayAirportArrayBean> relevance_delay_airport_array;
    public List<RelevanceDelayAirportArrayBean> relevance_special_airport_array;

    public List<RelevanceDelayAirportArrayBean> getRelevance_delay_airport_array() {
        return relevance_delay_airport_array;
    }

    public List<RelevanceDelayAirportArrayBean> getRelevance_special_airport_array() {
        return relevance_special_airport_array;
    }

    /**
     * One related airport and what is reported about it.
     */
    public static class RelevanceDelayAirportArrayBean {
        private String airport;
        private String content;

        public String getAirport() {
            return airport;
        }

        public String getContent() {
            return content;
        }
    }
}
