package com.zenverio.goms.kmg.view.picker;

import java.util.Date;

/**
 * 时间段选择的结果。
 */
public interface OnTimeRangeSelectListener {

    /**
     * @param startDate 开始
     * @param endDate   结束
     * @param timeType  所选的时间粒度：0 按小时，1 按天，2 按月
     */
    void onTimeRangeSelect(Date startDate, Date endDate, int timeType);
}
