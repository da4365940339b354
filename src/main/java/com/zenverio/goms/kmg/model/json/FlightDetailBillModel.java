/*
 * Holds whether an electronic bill is complete, plus a list of named groups that each carry their
 * own completion flag. A Kotlin-style mask constructor gives the no-argument form its defaults.
 * The group list may be null, so readers must check it before iterating.
 */
package com.zenverio.goms.kmg.model.json;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.List;

public final class FlightDetailBillModel {

    private boolean electronic_bill_is_complete;

    private List<StateModel> electronic_bill_groups;

    public FlightDetailBillModel() {
        // Mask 3 sets bits 0 and 1, so both defaults apply: false and a null list. The arguments
        // passed alongside are ignored.
        this(false, null, 3, null);
    }

    public FlightDetailBillModel(boolean electronic_bill_is_complete, List<StateModel> electronic_bill_groups) {
        this.electronic_bill_is_complete = electronic_bill_is_complete;
        this.electronic_bill_groups = electronic_bill_groups;
    }

    // Each set bit of the mask selects the default value of the matching argument
    public FlightDetailBillModel(boolean electronic_bill_is_complete, List electronic_bill_groups, int mask, DefaultConstructorMarker marker) {
        // Each bit is tested on its own. For example, mask 2 keeps the given flag but replaces the
        // list with null.
        this((mask & 1) != 0 ? false : electronic_bill_is_complete, (mask & 2) != 0 ? (List) null : electronic_bill_groups);
    }

    public final List<StateModel> getElectronic_bill_groups() {
        return this.electronic_bill_groups;
    }

    public final boolean getElectronic_bill_is_complete() {
        return this.electronic_bill_is_complete;
    }

    public final void setElectronic_bill_groups(List<StateModel> electronic_bill_groups) {
        this.electronic_bill_groups = electronic_bill_groups;
    }

    public final void setElectronic_bill_is_complete(boolean electronic_bill_is_complete) {
        this.electronic_bill_is_complete = electronic_bill_is_complete;
    }

    /**
     * Group entry with a name and a completion flag. No constructor sets them, so they start at
     * null and false until the setters run.
     */
    public static final class StateModel {

        private String name;

        private boolean is_complete;

        public final String getName() {
            return this.name;
        }

        public final boolean is_complete() {
            return this.is_complete;
        }

        public final void setName(String name) {
            this.name = name;
        }

        public final void set_complete(boolean is_complete) {
            this.is_complete = is_complete;
        }
    }
}
