/*
 * Read-only text; split content on the pipe to get its sections.
 */
package com.zenverio.goms.kmg.model.bean;

/**
 * 全国三天天气；content 中以“|”分段。
 */
public class WeatherThreeDayBean {

    private String content;

    public String getContent() {
        return content;
    }
}
