/*
 * Process tab fragment that sets its base up for the all-process tab when constructed.
 */
package com.zenverio.goms.kmg.module.process.ui;

import com.zenverio.goms.kmg.module.process.ProcessFragment;

public final class AllProcessFragment extends ProcessFragment {
    public AllProcessFragment() {
        super();
        initTabTypeForAll();
    }
}
