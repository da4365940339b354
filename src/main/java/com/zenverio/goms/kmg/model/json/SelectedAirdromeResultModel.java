/*
 * Holds the outcome of an airport picker: the chosen airports, their indexes and a space-separated
 * code string. getSelectedThreeCodes returns a preset or cached string if one is non-empty,
 * otherwise builds the string from the airports and caches it. An empty index list is reported as
 * "all selected".
 */
package com.zenverio.goms.kmg.model.json;

import android.text.TextUtils;

import com.zenverio.goms.kmg.config.AirportChecks;
import com.zenverio.goms.kmg.model.ModelAirdrome;

import java.util.List;

/**
 * 选中的机场
 */

public class SelectedAirdromeResultModel {
    public final static String SEPARATOR = " ";
    private List<ModelAirdrome> selectedAirdromes;//选中的机场数据
    private List<Integer> selectedAirdromeIndexes;//选中的机场数据索引
    private String selectedThreeCodes;//选中的机场三字码, 取值流程 先取初始值, 再取selectedAirdromes

    public List<Integer> getSelectedAirdromeIndexes() {
        return selectedAirdromeIndexes;
    }

    public void setSelectedAirdromeIndexes(List<Integer> selectedAirdromeIndexes) {
        this.selectedAirdromeIndexes = selectedAirdromeIndexes;
    }

    public List<ModelAirdrome> getSelectedAirdromes() {
        return selectedAirdromes;
    }

    public void setSelectedAirdromes(List<ModelAirdrome> selectedAirdromes) {
        this.selectedAirdromes = selectedAirdromes;
    }

    public String getSelectedThreeCodes() {
        if (!TextUtils.isEmpty(selectedThreeCodes)) {
            return selectedThreeCodes;
        }
        // Returns null when no airports are set and no string is cached.
        if (selectedAirdromes == null || selectedAirdromes.size() == 0) {
            return null;
        }
        StringBuffer buffer = new StringBuffer();
        for (ModelAirdrome modelAirdrome : selectedAirdromes) {
            // A separator is added only before entries that will actually be written, so skipped
            // airports leave no double spaces.
            if (buffer.length() > 0
                    && !(AirportChecks.isNotInternalAirport() && modelAirdrome.getBaseAirport() == null)) {
                buffer.append(SEPARATOR);
            }
            // Airports A, B (no base airport) and C give "A C" in that mode. If every airport is
            // skipped, the empty result fails the isEmpty check, so it is rebuilt on the next
            // call.
            if (AirportChecks.isNotInternalAirport()) {// 非国内版本取基础机场的iata, 否则直接取机场的iata
                if (modelAirdrome.getBaseAirport() == null) {//基础机场可能为空
                    continue;
                }
                buffer.append(modelAirdrome.getBaseAirport().getIata());
            } else {
                buffer.append(modelAirdrome.getAirport_iata());
            }
        }
        selectedThreeCodes = buffer.toString();
        return selectedThreeCodes;
    }

    public boolean isAllSelected() {
        // A null or empty index list is read as every airport being selected.
        return selectedAirdromeIndexes == null || selectedAirdromeIndexes.size() == 0;
    }
}
