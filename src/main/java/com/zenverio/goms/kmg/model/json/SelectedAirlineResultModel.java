/*
 * Holds the outcome of an airline picker: the chosen airlines, their indexes and a space-separated
 * IATA string. getSelectedIata returns a preset or cached string if one is non-empty, otherwise
 * builds the string from the airlines and caches it. No indexes is treated as all airlines
 * selected.
 */
package com.zenverio.goms.kmg.model.json;

import android.text.TextUtils;

import com.zenverio.goms.kmg.config.AirportChecks;
import com.zenverio.goms.kmg.model.green.BaseAirline;

import java.util.List;

/**
 * 选中的航空
 */

public class SelectedAirlineResultModel {
    public final static String SEPARATOR = " ";
    private List<ModelAirline> selectedAirlines;//选中的航空数据
    private List<Integer> selectedIndexes;//选中的航空数据索引
    private String selectedIata;//选中的航空IATA, 取值流程 先取初始值, 再取selectedAirlines

    public List<ModelAirline> getSelectedAirlines() {
        return selectedAirlines;
    }

    public void setSelectedAirlines(List<ModelAirline> selectedAirlines) {
        this.selectedAirlines = selectedAirlines;
    }

    public List<Integer> getSelectedIndexes() {
        return selectedIndexes;
    }

    public void setSelectedIndexes(List<Integer> selectedIndexes) {
        this.selectedIndexes = selectedIndexes;
    }

    public String getSelectedIata() {
        if (!TextUtils.isEmpty(selectedIata)) {
            return selectedIata;
        }
        if (selectedAirlines == null || selectedAirlines.size() == 0) {
            return null;
        }
        // The mode is read once here so that the separator check and the code choice agree for the
        // whole loop.
        boolean isNotInternal = AirportChecks.isNotInternalAirport();
        StringBuffer buffer = new StringBuffer();
        for (ModelAirline modelAirline : selectedAirlines) {
            // Outside that mode an airline with no base airline is skipped, so no separator is
            // written for it and skipped entries leave no double spaces.
            if (buffer.length() > 0 && (!isNotInternal || modelAirline.getBaseAirline() != null)) {
                buffer.append(SEPARATOR);
            }
            if (!isNotInternal) {
                buffer.append(modelAirline.getAirlines_iata());
            } else {
                BaseAirline baseAirline = modelAirline.getBaseAirline();
                if (baseAirline == null) {//基础航空公司可能为空
                    continue;
                }
                // Uses the base airline code; lines X, Y (no base) and Z give "X Z". An
                // all-skipped result is empty, so the string is rebuilt on the next call.
                buffer.append(baseAirline.getCode());
            }
        }
        selectedIata = buffer.toString();
        return selectedIata;
    }

    public boolean isAllSelected() {
        // A null or empty index list is read as every airline being selected.
        return selectedIndexes == null || selectedIndexes.size() == 0;
    }
}
