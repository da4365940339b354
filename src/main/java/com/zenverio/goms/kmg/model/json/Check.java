/*
 * Holds an in string and an out string. Both start empty, and the Kotlin null checks in the
 * setters stop them from becoming null through the setters.
 */
package com.zenverio.goms.kmg.model.json;

import kotlin.jvm.internal.Intrinsics;

/**
 * Description: 安检实体
 */

public final class Check {

    private String in;

    private String out;

    public final String getIn() {
        return this.in;
    }

    public final String getOut() {
        return this.out;
    }

    public final void setIn(String in) {
        // Throws if in is null, and the field is left unchanged.
        Intrinsics.checkParameterIsNotNull(in, "<set-?>");
        this.in = in;
    }

    public final void setOut(String out) {
        Intrinsics.checkParameterIsNotNull(out, "<set-?>");
        this.out = out;
    }

    public Check() {
        this.in = "";
        this.out = "";
    }
}
