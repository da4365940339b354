package com.zenverio.goms.kmg.module.statistics.data;

/**
 * One tab of the statistics page: key picks the page, name is its title.
 */
public class StatisticsTabModel {
    private String key;
    private String name;

    public StatisticsTabModel(String key, String name) {
        this.key = key;
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }
}
