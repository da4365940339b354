package com.zenverio.goms.kmg.util;

import com.zenverio.goms.kmg.model.json.ModelFlightDetails;

import java.util.List;

/**
 * 航班详情里流控计算时间（computing_data）的取值：COBT、CTOT（秒）。
 */
public final class ComputingTimeUtil {

    private ComputingTimeUtil() {
    }

    /** 计算撤轮挡时间 COBT（秒），没有时为 0 */
    public static long getCobtTime(List<ModelFlightDetails.FlightInfoBean.ComputingDataBean> data) {
        if (data != null) {
            for (ModelFlightDetails.FlightInfoBean.ComputingDataBean bean : data) {
                if (bean != null && bean.isCOBT()) {
                    return bean.getValue();
                }
            }
        }
        return 0L;
    }

    /** 计算起飞时间 CTOT（秒），没有时为 0 */
    public static long getCtotTime(List<ModelFlightDetails.FlightInfoBean.ComputingDataBean> data) {
        if (data != null) {
            for (ModelFlightDetails.FlightInfoBean.ComputingDataBean bean : data) {
                if (bean != null && bean.isCTOT()) {
                    return bean.getValue();
                }
            }
        }
        return 0L;
    }
}
