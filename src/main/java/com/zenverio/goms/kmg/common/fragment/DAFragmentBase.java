/*
 * Base fragment that defaults typeDate to "h" and, each time it is created, resets the
 * UserDataStore timestamp kept under the fragment's TAG.
 */
package com.zenverio.goms.kmg.common.fragment;

import android.os.Bundle;

import com.zenverio.goms.appfmk.base.FragmentBase;
import com.zenverio.goms.kmg.application.UserDataStore;

public class DAFragmentBase extends FragmentBase {

    protected String typeDate;

    public DAFragmentBase() {
        typeDate = "h";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserDataStore.getInstance().resetTimestamp(TAG);
    }
}
