package com.zenverio.android.adsb.modules;

/**
 * 对应的飞机的各响应码
 */
public interface SquawkConfig {

    /**
     * 劫机（squawk value = 7500）
     */
    public static final int HIJACKING=7500;

    /**
     * 无线电失效(squawk value = 7600)
     */
    public static final int RADIO_FAILURE=7600;

    /**
     * 紧急情况（squawk value = 7700）
     */
    public static final int EMERGENCY=7700;

}
