// Stand-in for Bugly's upgrade module (com.tencent.bugly.beta), which no registry serves here.
package com.tencent.bugly.beta;

/**
 * Bugly's upgrade check. There is no upgrade service here, so no check ever finds a newer version.
 */
public class Beta {

    /**
     * @param isManual   the user asked for the check
     * @param isSilence  no message when nothing is found
     */
    public static void checkUpgrade(boolean isManual, boolean isSilence) {
    }
}
