/*
 * Read-only update information, namely version, force flag, URL and notes. It has no setters, and
 * the forced state is derived by comparing is_force with the constant force value of 1.
 */
package com.zenverio.goms.kmg.model.json;

/**
 * Description:  强制更新信息实体
 */
public final class AppVersionModel {

    private int version;

    private int is_force;

    private final int force = 1;

    /**
     * The URL and the notes start as empty strings rather than null.
     */
    private String url = "";

    private String update_info = "";

    public AppVersionModel() {

    }

    public final int getForce() {
        return this.force;
    }

    /**
     * True only when is_force equals 1. The default 0, and any other value, read as not forced.
     */
    public final boolean getIsForce() {
        return this.is_force == this.force;
    }

    public final String getUpdate_info() {
        return this.update_info;
    }

    public final String getUrl() {
        return this.url;
    }

    public final int getVersion() {
        return this.version;
    }

    public final int is_force() {
        return is_force;
    }

}
