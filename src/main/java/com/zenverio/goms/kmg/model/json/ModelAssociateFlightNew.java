/*
 * Holds the legs of an associated flight as ModelAssociateFlightItem objects; the list has no
 * setter and is null until filled.
 */
package com.zenverio.goms.kmg.model.json;

import java.util.List;

/**
 * 关联航班：同一架飞机的各航段。
 */
public class ModelAssociateFlightNew {

    private List<ModelAssociateFlightItem> flight_phase_list;

    public List<ModelAssociateFlightItem> getFlight_phase_list() {
        return flight_phase_list;
    }
}
