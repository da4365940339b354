/*
 * Holds the string codes DELETE ("0") and PUBLISH ("2"); the Companion instance has no members
 * beyond its private constructor.
 */
package com.zenverio.goms.kmg.module.talent.data.model;

public final class HandleTask {

    public static final HandleTask.Companion Companion = new HandleTask.Companion();
    public static final String DELETE = "0";
    public static final String PUBLISH = "2";

    public static final class Companion {
        private Companion() {
        }
    }
}
