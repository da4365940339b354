/*
 * Flight-list setting entry that adds an airline value and a right-side label text to the fields
 * inherited from ModelFlightListSettingBaseNew.
 */
package com.zenverio.goms.kmg.module.flight.data;

public class ModelFlightListSettingAirlines extends ModelFlightListSettingBaseNew {

    private String airline;
    private String rightLabel;

    public String getAirline() {
        return airline;
    }

    public String getRightLabel() {
        return rightLabel;
    }

    public void setAirline(String airline) {
        this.airline = airline;
    }

    public void setRightLabel(String rightLabel) {
        this.rightLabel = rightLabel;
    }
}
