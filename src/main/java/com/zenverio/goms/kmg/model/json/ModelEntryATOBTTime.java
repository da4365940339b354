/*
 * Holds only the receipt flag. The default 0, left when nothing fills it, reads as not yet
 * entered.
 */
package com.zenverio.goms.kmg.model.json;

/**
 * 航班撤轮挡（ATOBT）录入状态；exec_receipt 为 1 时已录入。
 */
public class ModelEntryATOBTTime {

    private int exec_receipt;

    public int getExec_receipt() {
        return exec_receipt;
    }
}
