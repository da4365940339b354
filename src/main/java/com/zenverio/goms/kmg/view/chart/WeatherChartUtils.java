package com.zenverio.goms.kmg.view.chart;

import com.zenverio.goms.kmg.model.bean.WeatherInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 天气折线图的数据整理。
 */
public final class WeatherChartUtils {

    private WeatherChartUtils() {
    }

    /**
     * 去掉空项，按时间从早到晚排序；同一时间有多条时保留后到的一条。图表的 x 为列表下标，
     * 最后一项为最新数据。返回新列表，原列表不变。
     */
    public static List<WeatherInfo> normalize(List<WeatherInfo> values) {
        Map<Long, WeatherInfo> byTime = new LinkedHashMap<>();
        if (values != null) {
            for (WeatherInfo info : values) {
                if (info != null) {
                    byTime.put(info.getTime(), info);
                }
            }
        }
        List<WeatherInfo> result = new ArrayList<>(byTime.values());
        Collections.sort(result, (a, b) -> Long.compare(a.getTime(), b.getTime()));
        return result;
    }
}
