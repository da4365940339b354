/*
 * Withdrawal screen. It shows the balance passed in and routes the user to bind, inspect or
 * withdraw from an account. With no account held, both the title-right text and the withdraw
 * button open the binding screen (request 100). With an account, the title-right text opens the
 * account screen (101) and the button opens amount input (102). Each successful result sets
 * RESULT_OK for this screen's caller. Bind and unbind update the held account and the title text,
 * while a finished withdrawal (102) also closes the screen.
 */
package com.zenverio.goms.kmg.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenverio.goms.appfmk.base.ActivityBase;
import com.zenverio.goms.pvg.R;

/**
 * 提现页面
 */
public class ActivityExtractMoney extends ActivityBase implements View.OnClickListener {

    private TextView tvMoneyCount;

    private TextView tvTitleRight;

    private Button btnExtract;

    private float moneyCount;

    /**
     * A null value means no account is bound; it drives both the title-right text and the routing
     * of the buttons.
     */
    private String extractMoneyAccount = null;

    private int extractMoneyAccountType;

    /**
     * The extra keys written here are the ones initView reads back.
     */
    public static Intent getIntent(Context context, float moneyCount, String extractMoneyAccount, int extractMoneyAccountType) {
        Intent intent = new Intent(context, ActivityExtractMoney.class);
        intent.putExtra("surplus_money", moneyCount);
        intent.putExtra("account", extractMoneyAccount);
        intent.putExtra("account_type", extractMoneyAccountType);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extract_money);

        initView();
    }

    private void initView() {
        TextView tvTitleName = (TextView) findViewById(R.id.title_name);
        tvTitleName.setText(getString(R.string.extract_money));

        tvMoneyCount = (TextView) this.findViewById(R.id.tv_money_count);

        tvTitleRight = (TextView) findViewById(R.id.title_text_right);
        tvTitleRight.setVisibility(View.VISIBLE);

        btnExtract = (Button) findViewById(R.id.btn_extract);

        Intent intent = getIntent();
        // Missing extras default to a balance of 0, a null account and type 0.
        moneyCount = intent.getFloatExtra("surplus_money", 0);
        extractMoneyAccount = intent.getStringExtra("account");
        extractMoneyAccountType = intent.getIntExtra("account_type", 0);

        boolean hasExtractMoneyAccount = (extractMoneyAccount != null);
        initBindingText(hasExtractMoneyAccount);

        tvTitleRight.setOnClickListener(this);
        btnExtract.setOnClickListener(this);

        tvMoneyCount.setText(getString(R.string.money_count, moneyCount));
    }

    /**
     * The title-right text reads unbind_account when an account is bound, otherwise bind_account.
     */
    private void initBindingText(boolean isBound) {
        tvTitleRight.setText(getString(isBound ? R.string.unbind_account : R.string.bind_account));
    }

    @Override
    public void onClick(View v) {
        if (v == tvTitleRight) {

            Intent intent;
            int requestCode;
            if (extractMoneyAccount == null) {
                requestCode = 100;
                intent = ActivityBindMoneyAccount.getIntent(ActivityExtractMoney.this);
            } else {
                requestCode = 101;
                intent = ActivityExtractMoneyAccount.getIntent(ActivityExtractMoney.this, extractMoneyAccount, extractMoneyAccountType);
            }

            startActivityForResult(intent, requestCode);
        } else if (v == btnExtract) {
            onExtractMoneyBtnClicked();
        }
    }

    private void onExtractMoneyBtnClicked() {
        Intent intent;
        int requestCode;
        if (extractMoneyAccount == null) {
            requestCode = 100;
            intent = ActivityBindMoneyAccount.getIntent(ActivityExtractMoney.this);
        } else {
            // The amount screen also receives the balance.
            requestCode = 102;
            intent = ActivityExtractMoneyInput.getIntent(ActivityExtractMoney.this, extractMoneyAccount, extractMoneyAccountType, moneyCount);
        }

        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed child screens leave the state unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100: //绑定
                    extractMoneyAccount = data.getStringExtra("account");
                    // The account type falls back to -9527 when the result omits it.
                    extractMoneyAccountType = data.getIntExtra("account_type", -9527);
                    initBindingText(true);
                    // RESULT_OK is set now so the caller learns of the change even if the user
                    // later backs out.
                    setResult(RESULT_OK);
                    break;
                case 101: //解绑
                    extractMoneyAccount = null;
                    // Resets the type to the same -9527 used as the missing-extra default.
                    extractMoneyAccountType = -9527;
                    initBindingText(false);
                    setResult(RESULT_OK);
                    break;
                case 102:
                    setResult(RESULT_OK);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }
}
