/*
 * Holds the current lost-item selection: a type id, a type detail id, a lost state, and the two
 * flags isLostType and isSameSelected. The no-argument constructor builds its defaults through the
 * masked constructor.
 */
package com.zenverio.goms.kmg.model.json;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ModelLostSelected {

    private String lostTypeId;
    private String lostTypeDetailId;
    private String lostState;
    private boolean isLostType;
    private boolean isSameSelected;

    public ModelLostSelected() {
        // Mask 31 sets all five bits. The nulls and false passed in become "", "", "", true for
        // isLostType and false for isSameSelected.
        this((String) null, (String) null, (String) null, false, false, 31, (DefaultConstructorMarker) null);
    }

    public ModelLostSelected(String lostTypeId, String lostTypeDetailId, String lostState, boolean isLostType, boolean isSameSelected) {
        super();
        this.lostTypeId = lostTypeId;
        this.lostTypeDetailId = lostTypeDetailId;
        this.lostState = lostState;
        this.isLostType = isLostType;
        this.isSameSelected = isSameSelected;
    }

    // Default-argument constructor: each set bit of mask marks an omitted argument
    public ModelLostSelected(String lostTypeId, String lostTypeDetailId, String lostState, boolean isLostType, boolean isSameSelected, int mask, DefaultConstructorMarker marker) {
        // Bits 1, 2 and 4 give empty strings for the two ids and the state. Bit 8 gives true for
        // isLostType, and bit 16 gives false for isSameSelected. Example: mask 8 keeps every
        // argument but forces isLostType to true, even when false was passed.
        this((mask & 1) != 0 ? "" : lostTypeId,
                (mask & 2) != 0 ? "" : lostTypeDetailId,
                (mask & 4) != 0 ? "" : lostState,
                (mask & 8) != 0 ? true : isLostType,
                (mask & 16) != 0 ? false : isSameSelected);
    }

    public final String getLostState() {
        return this.lostState;
    }

    public final String getLostTypeDetailId() {
        return this.lostTypeDetailId;
    }

    public final String getLostTypeId() {
        return this.lostTypeId;
    }

    public final boolean isLostType() {
        return this.isLostType;
    }

    public final boolean isSameSelected() {
        return this.isSameSelected;
    }

    public final void setLostState(String lostState) {
        this.lostState = lostState;
    }

    public final void setLostType(boolean isLostType) {
        this.isLostType = isLostType;
    }

    public final void setLostTypeDetailId(String lostTypeDetailId) {
        this.lostTypeDetailId = lostTypeDetailId;
    }

    public final void setLostTypeId(String lostTypeId) {
        this.lostTypeId = lostTypeId;
    }

    public final void setSameSelected(boolean isSameSelected) {
        this.isSameSelected = isSameSelected;
    }

}
