/*
 * Process tab fragment that sets its base up for the mine tab when constructed.
 */
package com.zenverio.goms.kmg.module.process.ui;

import com.zenverio.goms.kmg.module.process.ProcessFragment;

public final class MineProcessFragment extends ProcessFragment {
    public MineProcessFragment() {
        super();
        initTabTypeForMine();
    }
}
