/*
 * Read-only withdrawal entry combining status codes, amount, account details, times and order
 * references. Both times are in seconds, so multiply them by 1000 before building a
 * java.util.Date.
 */
package com.zenverio.goms.kmg.model.json;

/**
 * 一条提现记录；时间为秒。
 */
public class ModelExtractMoneyRecordItem {

    private int status; // 提现状态
    private int type; // 提现账户类型
    private float amount;
    private String account; // 提现账户
    private String description; // 说明，如失败原因
    private long create_time; // 申请时间
    /**
     * Stays 0 when no arrival time is supplied, and 0 would format as the epoch, so check it
     * before formatting.
     */
    private long arrive_time; // 到账时间
    private String order_sn; // 订单号
    private String merchant_no; // 商户单号

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public float getAmount() {
        return amount;
    }

    public String getAccount() {
        return account;
    }

    public String getDescription() {
        return description;
    }

    public long getCreate_time() {
        return create_time;
    }

    public long getArrive_time() {
        return arrive_time;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public String getMerchant_no() {
        return merchant_no;
    }
}
