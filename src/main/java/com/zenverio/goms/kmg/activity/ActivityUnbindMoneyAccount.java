/*
 * Screen that removes the bound withdrawal account. It shows the logged-in mobile number and the
 * formatted bound account, sends a verification code to that mobile, and posts uid, password and
 * code to the unbind endpoint. initView must run before any click, because it binds the views and
 * makes this activity the click listener for both buttons. A successful code request starts a
 * 60-second countdown that keeps the code button disabled. A successful unbind shows a toast,
 * returns RESULT_OK to the caller and finishes. Both requests run on the io scheduler, deliver
 * results on the main thread, and tie a loading dialog to their disposable.
 */
package com.zenverio.goms.kmg.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import io.reactivex.disposables.Disposable;

import com.zenverio.goms.appfmk.base.ActivityBase;
import com.zenverio.goms.appfmk.model.ModelHttpResponse;
import com.zenverio.goms.appfmk.util.ViewUtils;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.api.ApiUrls;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 解绑提现账号界面。
 */
public class ActivityUnbindMoneyAccount extends ActivityBase implements View.OnClickListener {

    /**
     * Intent extra keys shared by getIntent and initView; changing one side alone makes initView
     * read null.
     */
    private static final String EXTRA_KEY_ACCOUNT = "account";
    private static final String EXTRA_KEY_ACCOUNT_TYPE = "account_type";

    private TextView tvUserAccount;
    private EditText etPassword;
    private TextView tvExtractAccount;
    private EditText etVerificationCode;
    private TextView btnGetVerificationCode;
    private Button btnUnbind;

    private String extractMoneyAccount;
    private CountDownTimer countDownTimer;

    /**
     * This static factory has a different signature from Activity's no-argument getIntent(), so
     * the call in initView still returns the launching intent.
     */
    public static Intent getIntent(Context context, String bindMoneyAccount, int accountType) {
        Intent intent = new Intent(context, ActivityUnbindMoneyAccount.class);
        intent.putExtra(EXTRA_KEY_ACCOUNT, bindMoneyAccount);
        intent.putExtra(EXTRA_KEY_ACCOUNT_TYPE, accountType);
        return intent;
    }

    /**
     * Called only after a successful code request; it locks the code button and shows the seconds
     * left until another code may be asked for.
     */
    private void displayNextVerificationCodeWaitTime() {

        if (countDownTimer == null) {
            // The timer is built once and kept in the field, so a second request reuses it and
            // start() simply restarts the 60 s run with 1 s ticks.
            countDownTimer = new CountDownTimer(60 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Whole seconds left, truncated: 59500 ms shows 59, and 999 ms shows 0.
                    btnGetVerificationCode.setText(getString(R.string.verification_code_wait_time, millisUntilFinished / 1000));
                }

                @Override
                public void onFinish() {
                    // The button is re-enabled only here, when the full minute has elapsed.
                    btnGetVerificationCode.setText(getString(R.string.get_verification_code));
                    btnGetVerificationCode.setEnabled(true);
                }
            };
        }

        // Disabling before start keeps a quick second tap from sending another code while the
        // countdown begins.
        btnGetVerificationCode.setEnabled(false);

        countDownTimer.start();
    }

    @Override
    public void onClick(View v) {

        // Views are matched by identity against the fields set in initView, so only these two
        // buttons are handled.
        if (v == btnUnbind) {
            onUnbindBtnClicked();
        } else if (v == btnGetVerificationCode) {
            getVerificationCode();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unbind_money_account);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from touching the button after the activity is
        // destroyed; the timer is null if no code was ever requested.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void getVerificationCode() {

        Map<String, String> params = new HashMap<>();
        // The code goes to the mobile number of the logged-in user, the same number shown in
        // tvUserAccount.
        params.put("tel", UserDataStore.getInstance().getLoginModel().getMobile());

        // The request is subscribed on the io scheduler and its callback runs on the main thread,
        // so the countdown can update views directly.
        mDisposable = (Disposable) HttpClient.request(ApiUrls.sendVerifyCode(), params, null, ModelHttpResponse.class).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new HttpErrorCallback<ModelHttpResponse>(1, true) {
                    @Override
                    public void onResult(Object data) {
                        super.onResult(data);
                        // code is read after super.onResult has handled the response; only 0
                        // starts the countdown, and any other value leaves the button enabled for
                        // another try.
                        if (code == 0) {
                            displayNextVerificationCodeWaitTime();
                        }
                    }
                });

        // The loading dialog is given the disposable of this request.
        showLoadingDialog(mDisposable);
    }

    private void initView() {

        TextView tvTitle = (TextView) findViewById(R.id.title_name);
        tvTitle.setText(getString(R.string.unbind_account));

        // Bound account number passed in by getIntent; it is formatted for display below.
        extractMoneyAccount = getIntent().getStringExtra(EXTRA_KEY_ACCOUNT);

        LinearLayout layoutUserAccount = (LinearLayout) findViewById(R.id.layout_user_account);
        TextView tvKey = (TextView) layoutUserAccount.findViewById(R.id.tv_key);
        tvKey.setText(getString(R.string.app_account));

        tvUserAccount = (TextView) layoutUserAccount.findViewById(R.id.tv_value);
        tvUserAccount.setVisibility(View.VISIBLE);

        LinearLayout layoutPassword = (LinearLayout) findViewById(R.id.layout_password);
        tvKey = (TextView) layoutPassword.findViewById(R.id.tv_key);
        tvKey.setText(getString(R.string.app_password));
        etPassword = (EditText) layoutPassword.findViewById(R.id.et_value);
        etPassword.setVisibility(View.VISIBLE);
        etPassword.setHint(getString(R.string.hint_input_app_password));

        // The account-type icon is set to the Alipay image here.
        findViewById(R.id.iv_extract_money_account_type).setBackgroundResource(R.mipmap.ic_alipay);
        LinearLayout layoutExtractAccount = (LinearLayout) findViewById(R.id.layout_extract_money_account);
        tvKey = (TextView) layoutExtractAccount.findViewById(R.id.tv_key);
        tvKey.setText(getString(R.string.extract_money_account));
        tvExtractAccount = (TextView) layoutExtractAccount.findViewById(R.id.tv_value);
        tvExtractAccount.setVisibility(View.VISIBLE);
        tvExtractAccount.setText(StringUtil.formatAccount(extractMoneyAccount));

        LinearLayout layoutVerificationCode = (LinearLayout) findViewById(R.id.layout_verification_code);
        View lineView = layoutVerificationCode.findViewById(R.id.line);
        // The divider inside the verification-code row is hidden.
        lineView.setVisibility(View.GONE);

        tvKey = (TextView) layoutVerificationCode.findViewById(R.id.tv_key);
        tvKey.setText(getString(R.string.phone_verification_code));

        etVerificationCode = (EditText) layoutVerificationCode.findViewById(R.id.et_value);
        etVerificationCode.setVisibility(View.VISIBLE);
        btnGetVerificationCode = (TextView) layoutVerificationCode.findViewById(R.id.btn_get_verification_code);
        btnGetVerificationCode.setVisibility(View.VISIBLE);

        etVerificationCode.setHint(getString(R.string.hint_input_verification_code));

        //  获取验证码
        btnGetVerificationCode.setText(getString(R.string.get_verification_code));

        // The unbind action is wired to the view with id btn_bind.
        btnUnbind = (Button) findViewById(R.id.btn_bind);

        extractMoneyAccount = getIntent().getStringExtra(EXTRA_KEY_ACCOUNT);
        // The user's account is shown as the login mobile number.
        tvUserAccount.setText(UserDataStore.getInstance().getLoginModel().getMobile());    // 手机号账号
        tvExtractAccount.setText(StringUtil.formatBoundAccount(extractMoneyAccount));

        // Listeners are attached last, after every view they reference has been found.
        btnGetVerificationCode.setOnClickListener(this);
        btnUnbind.setOnClickListener(this);
    }

    private void onUnbindBtnClicked() {

        // Each check returns true when its field is empty, so the request is sent only when both
        // the password and the code are filled in; the password is checked first.
        if (ViewUtils.isInputEmpty(this, etPassword, getString(R.string.hint_input_app_password))) {
            return;
        }
        if (ViewUtils.isInputEmpty(this, etVerificationCode, getString(R.string.hint_input_verification_code))) {
            return;
        }

        Map<String, String> params = new HashMap<>();

        params.put("uid", UserDataStore.getInstance().getUid());
        // Password and code are trimmed before sending, so surrounding spaces are not part of
        // either value.
        params.put("psw", etPassword.getText().toString().trim());
        params.put("code", etVerificationCode.getText().toString().trim());

        // This request keeps its disposable in mActionDisposable, apart from mDisposable used by
        // the code request.
        mActionDisposable = (Disposable) HttpClient.request(ApiUrls.removeBinding(), params, null, ModelHttpResponse.class).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new HttpErrorCallback<ModelHttpResponse>(1, true) {
                    @Override
                    public void onResult(Object data) {
                        super.onResult(data);
                        // On code 0 the user sees a success toast, the caller receives RESULT_OK
                        // and the screen closes; any other code leaves the form as it was.
                        if (code == 0) {
                            Toast.makeText(ActivityUnbindMoneyAccount.this, getString(R.string.unbind_account_success), Toast.LENGTH_LONG).show();
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                });


        showLoadingDialog(mActionDisposable);
    }
}
