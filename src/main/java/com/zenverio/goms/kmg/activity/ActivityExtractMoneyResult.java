/*
 * Shows a fixed success or failure message chosen by an integer type passed in the launch intent.
 * Types 0 and 1 are account binding and unbinding, 2 is a successful withdrawal application and 3
 * is a failed one. The screen has no actions of its own beyond displaying the text.
 */
package com.zenverio.goms.kmg.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.zenverio.goms.appfmk.base.ActivityBase;
import com.zenverio.goms.pvg.R;

/**
 * 提现结果
 */
public class ActivityExtractMoneyResult extends ActivityBase {

    public static Intent getIntent(Context context, int type) {
        Intent intent = new Intent(context, ActivityExtractMoneyResult.class);
        intent.putExtra("type", type);
        return intent;
    }

    /**
     * 初始化界面
     */
    private void initView() {

        int type = getIntent().getIntExtra("type", -1);
        // A missing extra reads as -1, so launching without getIntent closes the screen at once.
        if (type < 0){
            finish();
            return;
        }

        String titleName = null;
        String resultTitle = null;
        String resultContent = null;
        // The success icon and colour are the defaults. Only case 3 replaces them with the failure
        // icon and colour.
        int backgroundId = R.mipmap.icon_success;
        int textColorId = R.color.text_flight_item_big;
        switch (type){
            case 0:
                titleName = getString(R.string.bind_account);
                resultTitle = getString(R.string.bind_account_success);
                resultContent = getString(R.string.bind_account_success_content);
                break;
            case 1:
                titleName = getString(R.string.unbind_account);
                resultTitle = getString(R.string.unbind_account_success);
                resultContent = "";
                break;
            case 2:
                titleName = getString(R.string.apply_for_extract_money);
                resultTitle = getString(R.string.apply_for_extract_money_success);
                resultContent = getString(R.string.apply_for_extract_money_success_content);
                break;
            case 3:
                titleName = getString(R.string.apply_for_extract_money);
                resultTitle = getString(R.string.apply_for_extract_money_failure);
                resultContent = getString(R.string.apply_for_extract_money_failure_content);
                backgroundId = R.mipmap.icon_failure;
                textColorId = R.color.bg_dd594d;
                break;
            // A type above 3 keeps the null texts and the success icon, so the title and result
            // views are left empty.
            default:
                break;
        }
        ((TextView) findViewById(R.id.title_name)).setText(titleName);
        // The icon is set as the view background, not as an image source.
        findViewById(R.id.iv_result).setBackgroundResource(backgroundId);
        ((TextView) findViewById(R.id.tv_result_title)).setText(resultTitle);
        ((TextView) findViewById(R.id.tv_result_title)).setTextColor(getResources().getColor(textColorId));
        ((TextView) findViewById(R.id.tv_result_content)).setText(resultContent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extract_money_result);

        initView();
    }
}
