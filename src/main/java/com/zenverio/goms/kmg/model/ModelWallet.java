/*
 * Read-only wallet summary: earnings and balance as floats, the payout account with its type, and
 * links to the rules, the tax notes and a red-envelope notice.
 */
package com.zenverio.goms.kmg.model;

/**
 * 我的钱包：收益、余额、提现账户及说明链接。
 */
public class ModelWallet {

    /**
     * Float amounts can carry binary rounding, so format to two decimals; for example, 12.5 shows
     * as 12.50.
     */
    private float today_earnings; // 今日收益
    private float aggregate_amount; // 累计收益
    private float balance; // 可提现余额
    private String account; // 提现账户
    private int type; // 账户类型
    private String reward_rules; // 奖励规则链接
    private String tax_explain; // 计税说明链接
    private String red_envelope_notice; // 红包公告
    private String red_envelope_notice_url; // 红包公告链接

    public float getToday_earnings() {
        return today_earnings;
    }

    public float getAggregate_amount() {
        return aggregate_amount;
    }

    public float getBalance() {
        return balance;
    }

    public String getAccount() {
        return account;
    }

    public int getType() {
        return type;
    }

    public String getReward_rules() {
        return reward_rules;
    }

    public String getTax_explain() {
        return tax_explain;
    }

    public String getRed_envelope_notice() {
        return red_envelope_notice;
    }

    public String getRed_envelope_notice_url() {
        return red_envelope_notice_url;
    }
}
