/*
 * Shows one withdrawal record, received as a JSON string extra and parsed into
 * ModelExtractMoneyRecordItem through JsonHelper. It fills the status, the creation date (twice,
 * as the first-stage time and the apply time), the arrival date as the processing time, the
 * amount, the description in the failure-reason field, the account, and the order and merchant
 * numbers. The record type picks the labels for the two number rows. With no extra, or a null
 * parse result, the layout keeps its defaults apart from the title.
 */
package com.zenverio.goms.kmg.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenverio.goms.appfmk.base.ActivityBase;
import com.zenverio.goms.appfmk.util.DateUtils;
import com.zenverio.goms.appfmk.util.ViewUtils;
import com.zenverio.goms.kmg.model.json.ModelExtractMoneyRecordItem;
import com.zenverio.goms.kmg.util.JsonHelper;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

/**
 * 提现记录状态详情
 */
public class ActivityExtractMoneyDetail extends ActivityBase {

    /**
     * The caller passes the record already serialized as JSON.
     */
    public static Intent getIntent(Context context, String json) {
        Intent intent = new Intent(context, ActivityExtractMoneyDetail.class);
        intent.putExtra("json", json);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extract_money_detail);

        initView();
    }

    private void initView() {
        TextView titleName = (TextView) findViewById(R.id.title_name);
        titleName.setText(getString(R.string.extract_money_detail));

        String json = getIntent().getStringExtra("json");

        ModelExtractMoneyRecordItem modelItem = null;
        // Without the extra, parsing is skipped and modelItem stays null.
        if (json != null) {
            modelItem = JsonHelper.getInstance().fromJson(json, ModelExtractMoneyRecordItem.class);
        }

        if (modelItem != null) {
            //状态
            TextView tvStatus = (TextView) findViewById(R.id.tv_status);
            int status = modelItem.getStatus();
            // ViewUtils.showStatus renders the status code into tvStatus.
            ViewUtils.showStatus(this, status, tvStatus);

            //一级状态的时间
            TextView tvTime1 = (TextView) findViewById(R.id.tv_time_1);
            // The record stores seconds; multiplying by 1000L converts them to milliseconds in
            // long arithmetic, even if the getter returns an int.
            tvTime1.setText(DateUtils.formatMillis("yyyy-MM-dd", modelItem.getCreate_time() * 1000L));

            //金额
            TextView tvMoneyCount = (TextView) findViewById(R.id.tv_money_count);
            float amount = modelItem.getAmount();
            tvMoneyCount.setText(getString(R.string.money_count, amount));

            //失败原因
            TextView tvFailureReason = (TextView) findViewById(R.id.tv_failure_reason);
            // The description fills the failure-reason field, formatted through
            // StringUtil.formatText.
            tvFailureReason.setText(StringUtil.formatText(modelItem.getDescription()));

            //提现账号
            LinearLayout layoutAccount = (LinearLayout) findViewById(R.id.layout_account);
            //提现账号title
            TextView accountTitle = (TextView) layoutAccount.findViewById(R.id.tv_key);
            accountTitle.setText(getString(R.string.extract_money_account_2));
            //提现账号内容
            TextView account = (TextView) layoutAccount.findViewById(R.id.tv_value);
            // The account is formatted the same way as on the account screen.
            account.setText(StringUtil.formatAccount(modelItem.getAccount()));

            //申请时间title
            LinearLayout layoutCreateTime = (LinearLayout) findViewById(R.id.layout_create_time);
            TextView createTimeGeyKey = (TextView) layoutCreateTime.findViewById(R.id.tv_key);
            createTimeGeyKey.setText(getString(R.string.apply_for_time));
            //申请时间value
            TextView createTime = (TextView) layoutCreateTime.findViewById(R.id.tv_value);
            createTime.setText(DateUtils.formatMillis("yyyy-MM-dd", modelItem.getCreate_time() * 1000L));

            //处理时间
            LinearLayout layoutDealTime = (LinearLayout) findViewById(R.id.layout_deal_time);
            //处理时间title
            TextView dealTimeKey = (TextView) layoutDealTime.findViewById(R.id.tv_key);
            dealTimeKey.setText(getString(R.string.deal_time));
            //处理时间value
            TextView dealTime = (TextView) layoutDealTime.findViewById(R.id.tv_value);
            // The arrival time, also in seconds, is shown as the processing time.
            dealTime.setText(DateUtils.formatMillis("yyyy-MM-dd", modelItem.getArrive_time() * 1000L));

            //订单号/交易号/商户号
            int type = modelItem.getType();
            String orderNumberKeyValue = null;
            String merchantNumberKeyValue;
            switch (type) {
                case 0:
                    orderNumberKeyValue = getString(R.string.order_num);
                    merchantNumberKeyValue = getString(R.string.merchant_order_num);
                    break;
                case 1:
                    orderNumberKeyValue = getString(R.string.deal_num);
                    merchantNumberKeyValue = getString(R.string.merchant_num);
                    break;
                default:
                    orderNumberKeyValue = getString(R.string.order_num);
                    merchantNumberKeyValue = getString(R.string.merchant_num);
                    break;
            }

            //订单号title
            LinearLayout orderNumber = (LinearLayout) findViewById(R.id.layout_order_number);
            TextView orderNumberKey = (TextView) orderNumber.findViewById(R.id.tv_key);
            orderNumberKey.setText(orderNumberKeyValue);

            //订单号value
            TextView orderNumberValue = (TextView) orderNumber.findViewById(R.id.tv_value);
            // The order serial goes under the first label, whichever label the type selected.
            orderNumberValue.setText(StringUtil.formatText(modelItem.getOrder_sn()));

            //商户号title
            LinearLayout layoutMerchantNumber = (LinearLayout) findViewById(R.id.layout_merchant_number);
            TextView merchantNumberKey = (TextView) layoutMerchantNumber.findViewById(R.id.tv_key);
            merchantNumberKey.setText(merchantNumberKeyValue);

            //商户号value
            TextView merchantNumberValue = (TextView) layoutMerchantNumber.findViewById(R.id.tv_value);
            // The merchant number goes under the second label.
            merchantNumberValue.setText(StringUtil.formatText(modelItem.getMerchant_no()));
        }
    }
}
