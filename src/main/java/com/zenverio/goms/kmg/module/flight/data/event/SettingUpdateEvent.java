/*
 * Carries one CustomParam fixed at construction. The field is final, but the object it points to
 * is returned as is.
 */
package com.zenverio.goms.kmg.module.flight.data.event;

import com.zenverio.goms.kmg.module.flight.data.CustomParam;

public final class SettingUpdateEvent {

    private final CustomParam customParam;

    public SettingUpdateEvent(CustomParam customParam) {
        this.customParam = customParam;
    }

    public final CustomParam getCustomParam() {
        return this.customParam;
    }
}
