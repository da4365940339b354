/*
 * Screen where the logged-in user binds a withdrawal account by entering a real name, app
 * password, an Alipay or WeChat account and an SMS code. initView wires every view and defaults
 * the account type to Alipay, and onClick routes each tap. getVerificationCode asks the server to
 * text the login mobile; only on a code 0 reply does it start a 60-second countdown that keeps the
 * button disabled. onBindBtnClicked checks the four inputs and posts them. On success it hands the
 * account and its type back to the caller and finishes. extractMoneyAccountType, countDownTimer
 * and mDisposable are the state shared between these steps.
 */
package com.zenverio.goms.kmg.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenverio.goms.appfmk.base.ActivityBase;
import com.zenverio.goms.appfmk.model.ModelHttpResponse;
import com.zenverio.goms.appfmk.util.ViewUtils;
import com.zenverio.goms.kmg.api.ApiUrls;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.pvg.R;

import java.util.HashMap;
import java.util.Map;

public class ActivityBindMoneyAccount extends ActivityBase implements View.OnClickListener {

    private TextView tvUserAccount;
    private EditText etUserName;
    private EditText etPassword;
    private EditText etExtractMoneyAccount;
    private EditText etVerificationCode;
    private TextView btnGetVerificationCode;
    private Button btnBind;
    private ImageButton btnWechat;
    private ImageButton btnAlipay;

    // 0：支付宝，1：微信
    private int extractMoneyAccountType;
    private CountDownTimer countDownTimer; // 获取短信验证码倒计时器

    /**
     * The bound account comes back only through setResult, so a caller that needs it must start
     * this intent for a result.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, ActivityBindMoneyAccount.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_money_account);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops onTick and onFinish from touching the button after the screen
        // is gone.
        super.onDestroy();

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Each input row reuses one layout with tv_key, et_value and tv_value children. For each row
     * the label is set and only the child it needs is made visible.
     */
    private void initView() {
        TextView tvTitle = (TextView) findViewById(R.id.title_name);
        tvTitle.setText(getString(R.string.bind_account));

        LinearLayout layoutUserName = (LinearLayout) findViewById(R.id.layout_user_name);
        TextView tvKey = (TextView) layoutUserName.findViewById(R.id.tv_key);
        tvKey.setText(getString(R.string.name));
        etUserName = (EditText) layoutUserName.findViewById(R.id.et_value);
        etUserName.setVisibility(View.VISIBLE);
        etUserName.setHint(getString(R.string.hint_input_user_name));

        LinearLayout layoutUserAccount = (LinearLayout) findViewById(R.id.layout_user_account);
        tvKey = (TextView) layoutUserAccount.findViewById(R.id.tv_key);
        tvKey.setText(getString(R.string.app_account));
        tvUserAccount = (TextView) layoutUserAccount.findViewById(R.id.tv_value);
        tvUserAccount.setVisibility(View.VISIBLE);

        LinearLayout layoutPassword = (LinearLayout) findViewById(R.id.layout_password);
        tvKey = (TextView) layoutPassword.findViewById(R.id.tv_key);
        tvKey.setText(getString(R.string.app_password));
        etPassword = (EditText) layoutPassword.findViewById(R.id.et_value);
        etPassword.setVisibility(View.VISIBLE);
        etPassword.setHint(getString(R.string.hint_input_app_password));

        btnWechat = (ImageButton) findViewById(R.id.btn_wechat);
        btnAlipay = (ImageButton) findViewById(R.id.btn_alipay);

        LinearLayout layoutExtractMoneyAccount = (LinearLayout) findViewById(R.id.layout_extract_money_account);
        tvKey = (TextView) layoutExtractMoneyAccount.findViewById(R.id.tv_key);
        tvKey.setText(getString(R.string.extract_money_account));
        etExtractMoneyAccount = (EditText) layoutExtractMoneyAccount.findViewById(R.id.et_value);
        etExtractMoneyAccount.setVisibility(View.VISIBLE);

        LinearLayout layoutVerificationCode = (LinearLayout) findViewById(R.id.layout_verification_code);
        // Hides the divider inside the verification-code row.
        View line = layoutVerificationCode.findViewById(R.id.line);
        line.setVisibility(View.GONE);
        tvKey = (TextView) layoutVerificationCode.findViewById(R.id.tv_key);
        tvKey.setText(getString(R.string.phone_verification_code));
        etVerificationCode = (EditText) layoutVerificationCode.findViewById(R.id.et_value);
        etVerificationCode.setVisibility(View.VISIBLE);
        btnGetVerificationCode = (TextView) layoutVerificationCode.findViewById(R.id.btn_get_verification_code);
        btnGetVerificationCode.setVisibility(View.VISIBLE);

        etVerificationCode.setHint(getString(R.string.hint_input_verification_code));
        btnGetVerificationCode.setText(getString(R.string.get_verification_code));

        btnBind = (Button) findViewById(R.id.btn_bind);

        // The mobile shown here is also sent as "tel" in getVerificationCode, so the SMS goes to
        // this number.
        tvUserAccount.setText(UserDataStore.getInstance().getLoginModel().getMobile());

        btnAlipay.setOnClickListener(this);
        btnWechat.setOnClickListener(this);
        // The layout and its image button are both registered; onClick accepts either one, so a
        // tap on the row or the icon switches the type.
        findViewById(R.id.layout_wechat).setOnClickListener(this);
        findViewById(R.id.layout_alipay).setOnClickListener(this);
        btnGetVerificationCode.setOnClickListener(this);
        btnBind.setOnClickListener(this);

        // Alipay is preselected, so extractMoneyAccountType starts at 0 even if the user never
        // taps a type.
        initExtractMoneyType(true);
    }

    /**
     * Keeps the selected state of the two buttons, the type code and the input hint in step. The
     * type set here is sent as "type" and returned as "account_type".
     */
    private void initExtractMoneyType(boolean isAlipay) {
        if (isAlipay) {
            btnAlipay.setSelected(true);
            btnWechat.setSelected(false);
            extractMoneyAccountType = 0;
            etExtractMoneyAccount.setHint(getString(R.string.hint_input_alipay_account));
        } else {
            btnAlipay.setSelected(false);
            btnWechat.setSelected(true);
            extractMoneyAccountType = 1;
            etExtractMoneyAccount.setHint(getString(R.string.hint_input_wechat_account));
        }
    }

    // 开始60秒倒计时，倒计时期间不能再次获取验证码
    private void displayNextVerificationCodeWaitTime() {
        // The timer is built lazily once and reused; start() restarts it from the full 60 seconds.
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(60 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division truncates, so 42700 ms left shows 42.
                    btnGetVerificationCode.setText(getString(R.string.verification_code_wait_time, millisUntilFinished / 1000));

                }

                @Override
                public void onFinish() {
                    btnGetVerificationCode.setText(getString(R.string.get_verification_code));
                    btnGetVerificationCode.setEnabled(true);
                }
            };
        }

        // Disabled until onFinish re-enables it, which blocks repeat requests during the
        // countdown.
        btnGetVerificationCode.setEnabled(false);
        countDownTimer.start();
    }

    /**
     * Validation stops at the first field that ViewUtils.isEmptyWithHint flags. The order is name,
     * password, account, then code, so no request is sent until all four pass.
     */
    private void onBindBtnClicked() {
        if (ViewUtils.isEmptyWithHint(ActivityBindMoneyAccount.this, etUserName, getString(R.string.hint_input_user_name))) {
            return;
        }

        if (ViewUtils.isEmptyWithHint(ActivityBindMoneyAccount.this, etPassword, getString(R.string.hint_input_app_password))) {
            return;
        }

        if (ViewUtils.isEmptyWithHint(ActivityBindMoneyAccount.this, etExtractMoneyAccount, getString(R.string.input_extract_money_account))) {
            return;
        }

        if (ViewUtils.isEmptyWithHint(ActivityBindMoneyAccount.this, etVerificationCode, getString(R.string.hint_input_verification_code))) {
            return;
        }

        // Text inputs are trimmed before sending, and the uid comes from UserDataStore rather than
        // from the screen.
        Map<String, String> params = new HashMap<>();
        params.put("uid", UserDataStore.getInstance().getUid());
        params.put("truename", etUserName.getText().toString().trim());
        params.put("psw", etPassword.getText().toString().trim());
        params.put("type", String.valueOf(extractMoneyAccountType));
        params.put("account", etExtractMoneyAccount.getText().toString().trim());
        params.put("code", etVerificationCode.getText().toString().trim());

        // The request runs on the IO scheduler and its result is handled on the main thread. The
        // disposable is kept in mDisposable and handed to showLoadingDialog.
        mDisposable = HttpClient.request(ApiUrls.getBindAccountUrl(), params, null, ModelHttpResponse.class)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new ActivityBase.HttpErrorCallback<ModelHttpResponse>(1, true) {
                    @Override
                    public void onResult(Object o) {
                        super.onResult(o);
                        // code is read after super.onResult has processed the reply; only 0 counts
                        // as success, and any other value leaves the screen open.
                        if (code == 0) {
                            Toast.makeText(ActivityBindMoneyAccount.this, getString(R.string.bind_account_success), Toast.LENGTH_LONG).show();
                            Intent intent = new Intent();
                            // The trimmed account text and the current type code are returned
                            // under "account" and "account_type".
                            intent.putExtra("account", etExtractMoneyAccount.getText().toString().trim());
                            intent.putExtra("account_type", extractMoneyAccountType);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                });
        showLoadingDialog(mDisposable);
    }

    // 获取短信验证码
    private void getVerificationCode() {
        Map<String, String> params = new HashMap<>();
        params.put("tel", UserDataStore.getInstance().getLoginModel().getMobile());

        // mDisposable is shared with the bind request, so starting this one replaces the reference
        // held for the other.
        mDisposable = HttpClient.request(ApiUrls.getVerificationCodeUrl(), params, null, ModelHttpResponse.class)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new ActivityBase.HttpErrorCallback<ModelHttpResponse>(1, true) {
                    @Override
                    public void onResult(Object o) {
                        super.onResult(o);
                        if (code == 0) {
                            // The countdown begins only after a successful reply, so a failed
                            // request leaves the button enabled for a retry.
                            displayNextVerificationCodeWaitTime();
                        }
                    }
                });
        showLoadingDialog(mDisposable);
    }

    @Override
    public void onClick(View v) {
        // Bind and code buttons are matched by reference; the type rows are matched by id or by
        // their image button.
        if (v == btnBind) {
            onBindBtnClicked();
        } else if (v.getId() == R.id.layout_wechat || v == btnWechat) {
            initExtractMoneyType(false);
        } else if (v.getId() == R.id.layout_alipay || v == btnAlipay) {
            initExtractMoneyType(true);
        } else if (v == btnGetVerificationCode) {
            getVerificationCode();
        }
    }
}
