package com.zenverio.android.ui;

/**
 * 界面初始化入口
 */
public class UiInitializer {

    /**
     * Nothing needs setting up before a view is shown here, so this does nothing. It may be
     * called any number of times.
     */
    public static void init() {
    }
}
