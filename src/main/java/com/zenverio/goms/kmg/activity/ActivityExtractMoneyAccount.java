/*
 * Shows the bound withdrawal account: the user's real name, the formatted account and an icon for
 * its type. The next button opens the unbind screen with request 100. Any OK result from that
 * screen is passed on with RESULT_OK before this screen finishes, which lets
 * ActivityExtractMoney's request-101 branch clear its account.
 */
package com.zenverio.goms.kmg.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenverio.goms.appfmk.base.ActivityBase;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

/**
 * 解绑页
 */
public class ActivityExtractMoneyAccount extends ActivityBase implements View.OnClickListener {

    private String extractMoneyAccount;

    private int extractMoneyAccountType;

    public static Intent getIntent(Context context, String account, int accountType) {
        Intent intent = new Intent(context, ActivityExtractMoneyAccount.class);
        intent.putExtra("account", account);
        intent.putExtra("account_type", accountType);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extract_money_account);
        initView();
    }

    private void initView() {
        TextView tvTitleName = (TextView) this.findViewById(R.id.title_name);
        tvTitleName.setText(getString(R.string.account_message));

        //提现账户
        Intent intent = getIntent();
        extractMoneyAccount = intent.getStringExtra("account");
        // A missing type becomes -9527, which matches neither icon case below.
        extractMoneyAccountType = intent.getIntExtra("account_type", -9527);

        //姓名
        LinearLayout layoutUserName = (LinearLayout) findViewById(R.id.layout_user_name);
        TextView userNameKey = (TextView) layoutUserName.findViewById(R.id.tv_key);
        userNameKey.setText(getString(R.string.name));
        TextView userName = (TextView) layoutUserName.findViewById(R.id.tv_value);
        userName.setVisibility(View.VISIBLE);
        userName.setText(UserDataStore.getInstance().getLoginModel().getTruename());

        //提现账号
        LinearLayout layoutAccount = (LinearLayout) findViewById(R.id.layout_extract_money_account);
        TextView accountKey = (TextView) layoutAccount.findViewById(R.id.tv_key);
        accountKey.setText(getString(R.string.extract_money_account));
        TextView account = (TextView) layoutAccount.findViewById(R.id.tv_value);
        account.setVisibility(View.VISIBLE);
        // StringUtil.formatAccount formats the account before it is displayed.
        account.setText(StringUtil.formatAccount(extractMoneyAccount));

        ImageView ivExtractMoneyAccountType = (ImageView) layoutAccount.findViewById(R.id.iv_extract_money_account_type);
        // The icon is always made visible; types 0 and 1 each pick a small icon, and any other
        // type leaves its background unset.
        ivExtractMoneyAccountType.setVisibility(View.VISIBLE);
        switch (extractMoneyAccountType) {
            case 0:
                ivExtractMoneyAccountType.setBackgroundResource(R.mipmap.ic_alipay_small);
                break;
            case 1:
                ivExtractMoneyAccountType.setBackgroundResource(R.mipmap.ic_wechat_small);
                break;
            default:
                break;
        }

        findViewById(R.id.btn_next).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_next) {
            // Passes the account and type on unchanged to the unbind screen.
            startActivityForResult(ActivityUnbindMoneyAccount.getIntent(this, extractMoneyAccount, extractMoneyAccountType), 100);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request code is not checked, since only request 100 is ever started from here.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
