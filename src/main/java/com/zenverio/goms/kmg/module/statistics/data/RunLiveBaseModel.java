/*
 * Abstract base requiring subclasses to store and return a mode-type string.
 */
package com.zenverio.goms.kmg.module.statistics.data;

public abstract class RunLiveBaseModel {
    public abstract void setModeType(String type);

    public abstract String getModeType();
}
