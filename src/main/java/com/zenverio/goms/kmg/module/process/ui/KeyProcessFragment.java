/*
 * Process tab fragment that sets its base up for the key-process tab when constructed.
 */
package com.zenverio.goms.kmg.module.process.ui;

import com.zenverio.goms.kmg.module.process.ProcessFragment;

public final class KeyProcessFragment extends ProcessFragment {
    public KeyProcessFragment() {
        super();
        initTabTypeForKey();
    }
}
