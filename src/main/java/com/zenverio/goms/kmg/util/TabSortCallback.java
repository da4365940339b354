package com.zenverio.goms.kmg.util;

import com.zenverio.goms.kmg.model.json.FlightListTabSortModel;
import com.zenverio.goms.kmg.model.json.FlightListTimeSortModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 航班列表 tab 与排序选项加载的结果（FlightListHelper）。
 */
public interface TabSortCallback {

    /**
     * @param tabSortList 各 tab（顺序即显示顺序）
     * @param timeSortMap tab 属性到它的排序选项
     */
    void onSuccess(ArrayList<FlightListTabSortModel> tabSortList,
                   HashMap<Integer, ArrayList<FlightListTimeSortModel>> timeSortMap);

    void onError(Throwable e);
}
