/*
 * Works out, once and in the constructor, which airport IATA codes the user started or stopped
 * following. It compares the previously followed codes with the selected rows of an airport list.
 * The two differences are stored as comma-joined strings. Each string stays null when its
 * difference is empty, and isDataChanged and both array getters rely on that null.
 */
package com.zenverio.goms.kmg.model.json;

import com.zenverio.goms.kmg.config.AirportChecks;
import com.zenverio.goms.kmg.model.ModelAirdrome;

import java.util.ArrayList;
import java.util.List;

public class AirdromeAttentionModel {
    private final String SEPARATOR = ",";
    private String mCancelAttentionAirdromes;
    private String mNewAttentionAirdromes;

    public AirdromeAttentionModel(List<String> allAttentionAirdromes, List<ModelAirdrome> airdromeList) {
        initNewAttentionAndCancelAttentionAirdromes(allAttentionAirdromes, airdromeList);
    }

    /**
     * Puts the separator only before the second and later codes, so appending "A" and then "B"
     * gives "A,B" with no leading comma.
     */
    private void append(StringBuffer buffer, String airdrome) {
        if (buffer.length() > 0) {
            buffer.append(SEPARATOR);
        }
        buffer.append(airdrome);
    }

    /**
     * Letter-label rows and unselected rows are skipped. When AirportChecks.isNotInternalAirport()
     * is true, the code is taken from the base airport, and rows without a base airport are
     * dropped. Otherwise the code is taken from getAirport_iata().
     */
    private List<String> getCurrentAttentionAirdromes(List<ModelAirdrome> airdromeList) {
        List<String> currentAttentionAirdromes = new ArrayList<>();
        for (int i = 0, size = airdromeList.size(); i < size; i++) {
            ModelAirdrome airdromeModel = airdromeList.get(i);

            if (airdromeModel.isLetterLabel()) {
                continue;
            }

            if (!airdromeModel.isSelected()) {
                continue;
            }

            if (AirportChecks.isNotInternalAirport()) {
                if (airdromeModel.getBaseAirport() == null) {
                    continue;
                }
                currentAttentionAirdromes.add(airdromeModel.getBaseAirport().getIata());
            } else {
                currentAttentionAirdromes.add(airdromeModel.getAirport_iata());
            }
        }
        return currentAttentionAirdromes;
    }

    private void initNewAttentionAndCancelAttentionAirdromes(List<String> allAttentionAirdromes, List<ModelAirdrome> airdromeList) {
        List<String> currentAttentionAirdromes = getCurrentAttentionAirdromes(airdromeList);

        StringBuffer newBuffer = new StringBuffer();
        StringBuffer cancelBuffer = new StringBuffer();

        // Codes that are selected now but missing from the prior list are new. For example, prior
        // [A,B] and current [B,C] gives new "C".
        for (String iata : currentAttentionAirdromes) {
            if (!allAttentionAirdromes.contains(iata)) {
                append(newBuffer, iata);
            }
        }

        // This is the reverse direction: the same prior [A,B] and current [B,C] gives cancel "A".
        // contains scans the list, so each loop is quadratic in list length.
        for (String iata : allAttentionAirdromes) {
            if (!currentAttentionAirdromes.contains(iata)) {
                append(cancelBuffer, iata);
            }
        }

        // The fields are left null rather than set to an empty string when nothing differs, which
        // is what the null tests below depend on.
        if (newBuffer.length() > 0) {
            mNewAttentionAirdromes = newBuffer.toString();
        }

        if (cancelBuffer.length() > 0) {
            mCancelAttentionAirdromes = cancelBuffer.toString();
        }
    }

    public String getCancelAttentionAirdromes() {
        return mCancelAttentionAirdromes;
    }

    /**
     * Returns null rather than an empty array when nothing was unfollowed, so callers must check
     * for null before iterating.
     */
    public String[] getCancelAttentionAirdromesArray() {
        if (mCancelAttentionAirdromes == null) {
            return null;
        }
        return mCancelAttentionAirdromes.split(SEPARATOR);
    }

    public String getNewAttentionAirdromes() {
        return mNewAttentionAirdromes;
    }

    public String[] getNewAttentionAirdromesArray() {
        if (mNewAttentionAirdromes == null) {
            return null;
        }
        return mNewAttentionAirdromes.split(SEPARATOR);
    }

    /**
     * True when at least one direction produced a code.
     */
    public boolean isDataChanged() {
        return mNewAttentionAirdromes != null || mCancelAttentionAirdromes != null;
    }
}
