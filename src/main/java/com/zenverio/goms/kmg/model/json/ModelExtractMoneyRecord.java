/*
 * Withdrawal history with a running total and the individual records. The total is a float, which
 * keeps about seven significant digits, so format it for display instead of comparing it exactly.
 */
package com.zenverio.goms.kmg.model.json;

import java.util.List;

/**
 * 提现记录：累计提现金额与各条记录。
 */
public class ModelExtractMoneyRecord {

    private float total_amount;
    private List<ModelExtractMoneyRecordItem> list;

    public float getTotal_amount() {
        return total_amount;
    }

    public List<ModelExtractMoneyRecordItem> getList() {
        return list;
    }
}
