/*
 * Collects a phone number, verification code and new password, and checks them locally before any
 * network call. The get-code button calls sendVerifyCode; its success starts a 60-second countdown
 * that keeps the button disabled. Submit validates the input and calls verifyCode, whose first
 * returned account is passed on to changePassword. Each request stores its Disposable in its own
 * inherited field and hands it to showLoadingDialog. Every handler dismisses the shared
 * LoadingDialog except a non-empty verify result, which leaves it up while changePassword runs.
 * onDestroy cancels the countdown.
 */
package com.zenverio.goms.kmg.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import com.zenverio.android.http.ServiceClient;
import com.zenverio.goms.appfmk.base.ActivityBase;
import com.zenverio.goms.appfmk.base.ErrorHandler;
import com.zenverio.goms.appfmk.base.RequestParams;
import com.zenverio.goms.appfmk.model.AcdmLoginModel;
import com.zenverio.goms.appfmk.model.ModelHttpResponse;
import com.zenverio.goms.appfmk.util.ToastUtils;
import com.zenverio.goms.appfmk.view.dialog.LoadingDialog;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.api.IApostPswApi;
import com.zenverio.goms.kmg.model.api.IApostVerifyCodeApi;
import com.zenverio.goms.kmg.model.api.IAsendVerifyCodeApi;
import com.zenverio.goms.kmg.util.LoginInitializer;
import com.zenverio.goms.pvg.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 忘记密码（登录页）和修改密码（设置页）。
 * <p>
 * 三步都发往登录服务器：发送验证码（/account/verify_code/send，tel），校验验证码
 * （/account/verify_code/verify，tel、code；回复该手机号的登录信息），再用校验得到的账号修改密码
 * （/account/verify/change_psw，uid、tel、code、psw，用该账号的 api_public_key 签名）。
 * 从设置页进入时手机号是当前账号的，不能修改；修改成功后 RESULT_OK。
 */
public class ForgetPasswordActivity extends ActivityBase implements View.OnClickListener {

    /**
     * Extra keys shared by getIntent and onCreate.
     */
    private static final String KEY_MOBILE = "key_mobile";
    private static final String KEY_IS_FORGET = "key_is_forget";

    /** 验证码倒计时：60 秒，每秒一跳 */
    private static final long COUNT_DOWN_MILLIS = 60 * 1000L;

    /**
     * All views are bound in initView, which runs once from onCreate.
     */
    private EditText mEtPhone;
    private EditText mEtCode;
    private TextView mTvGetCode;
    private EditText mEtPassword;
    private EditText mEtPasswordAgain;
    private Button mBtnSubmit;

    /** true：登录页的忘记密码；false：设置页的修改密码 */
    private boolean mIsForget;
    /**
     * Built once in initView and restarted after each successful send; onDestroy cancels it so no
     * ticks reach views after destruction.
     */
    private CountDownTimer mTimer;

    /**
     * @param mobile   预填的手机号，可为空
     * @param isForget 登录页进入为 true，设置页进入为 false（手机号不可改）
     */
    public static Intent getIntent(Context context, String mobile, boolean isForget) {
        // mobile may be null or empty; in that case the phone field stays editable even in
        // change-password mode.
        Intent intent = new Intent(context, ForgetPasswordActivity.class);
        intent.putExtra(KEY_MOBILE, mobile);
        intent.putExtra(KEY_IS_FORGET, isForget);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        // A missing extra defaults to forget-password mode.
        mIsForget = getIntent().getBooleanExtra(KEY_IS_FORGET, true);
        initView(getIntent().getStringExtra(KEY_MOBILE));
    }

    private void initView(String mobile) {
        ((TextView) findViewById(R.id.title_name)).setText(mIsForget ? R.string.forget_password : R.string.change_password);
        mEtPhone = findViewById(R.id.et_phone);
        mEtCode = findViewById(R.id.et_code);
        mTvGetCode = findViewById(R.id.tv_get_code);
        mEtPassword = findViewById(R.id.et_new_password);
        mEtPasswordAgain = findViewById(R.id.et_new_password_again);
        mBtnSubmit = findViewById(R.id.btn_submit);

        // Prefills the number with the cursor at the end. The enabled rule that follows locks the
        // field only when not in forget mode and a number was supplied; both other cases stay
        // editable.
        if (!TextUtils.isEmpty(mobile)) {
            mEtPhone.setText(mobile);
            mEtPhone.setSelection(mEtPhone.length());
        }
        // 修改密码只能用当前账号的手机号
        mEtPhone.setEnabled(mIsForget || TextUtils.isEmpty(mobile));

        mTvGetCode.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
        // 60,000 ms with one tick per second. Each tick shows the whole seconds left by integer
        // division, so 59,400 ms shows 59. The button stays disabled until onFinish re-enables it
        // with the "again" text.
        mTimer = new CountDownTimer(COUNT_DOWN_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTvGetCode.setEnabled(false);
                mTvGetCode.setText(getString(R.string.forget_password_code_sent, millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                mTvGetCode.setEnabled(true);
                mTvGetCode.setText(R.string.forget_password_btn_verification_again);
            }
        };
    }

    @Override
    public void onClick(View v) {
        // Both the get-code text and the submit button use this listener, and each is told apart
        // by its view id.
        int id = v.getId();
        if (id == R.id.tv_get_code) {
            sendVerifyCode();
        } else if (id == R.id.btn_submit) {
            submit();
        }
    }

    private String getPhone() {
        return mEtPhone.getText().toString().trim();
    }

    /** 11 位手机号，否则提示 */
    private boolean checkPhone(String phone) {
        // Only the length is checked: exactly 11 characters after trimming.
        if (phone.length() != 11) {
            ToastUtils.showToastThrottled(getString(R.string.register_user_phone_error));
            mEtPhone.requestFocus();
            return false;
        }
        return true;
    }

    private void sendVerifyCode() {
        String phone = getPhone();
        if (!checkPhone(phone)) {
            return;
        }
        // Only tel is sent, and the second map given to buildParams is null.
        Map<String, Object> params = new HashMap<>();
        params.put("tel", phone);
        // This goes to the login server URL rather than ServiceClient's default. Results are
        // observed on the main thread and this method already runs there, so showLoadingDialog
        // below runs before any result can arrive.
        mDisposable_1 = ServiceClient.createRetrofit(LoginInitializer.getLoginServerUrl(this))
                .create(IAsendVerifyCodeApi.class)
                .sendVerifyCode(HttpClient.buildParams(params, null))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ModelHttpResponse>() {
                    @Override
                    public void onNext(ModelHttpResponse response) {
                        LoadingDialog.getInstance().dismiss();
                        ToastUtils.showToastThrottled(getString(R.string.forget_password_code_send_success));
                        // The countdown starts only after the server accepts the request, so a
                        // failure leaves the button enabled for a retry.
                        mTimer.start();
                        mEtCode.requestFocus();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LoadingDialog.getInstance().dismiss();
                        showError(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        showLoadingDialog(mDisposable_1);
    }

    private void submit() {
        // The checks run in order: phone, non-empty code, password length, then a match. The first
        // failure shows a toast, focuses its field and stops, so only fully valid input reaches
        // verifyCode.
        final String phone = getPhone();
        if (!checkPhone(phone)) {
            return;
        }
        final String code = mEtCode.getText().toString().trim();
        if (code.isEmpty()) {
            ToastUtils.showToastThrottled(getString(R.string.hint_input_verification_code));
            mEtCode.requestFocus();
            return;
        }
        final String password = mEtPassword.getText().toString().trim();
        // Length is counted after trimming and the range is inclusive: 7 characters are rejected,
        // 8 and 16 are accepted.
        if (password.length() < 8 || password.length() > 16) {
            ToastUtils.showToastThrottled(getString(R.string.forget_password_length_error));
            mEtPassword.requestFocus();
            return;
        }
        // Both entries are trimmed before comparing, so surrounding spaces do not cause a
        // mismatch.
        if (!password.equals(mEtPasswordAgain.getText().toString().trim())) {
            ToastUtils.showToastThrottled(getString(R.string.forget_password_not_same));
            mEtPasswordAgain.requestFocus();
            return;
        }
        verifyCode(phone, code, password);
    }

    /** 校验验证码，回复是该手机号的账号（可能有多个系统，取第一个修改密码） */
    private void verifyCode(final String phone, final String code, final String password) {
        Map<String, Object> params = new HashMap<>();
        params.put("tel", phone);
        params.put("code", code);
        // Stored in mDisposable_2, separate from the send and change requests, so each can be
        // handed to showLoadingDialog on its own.
        mDisposable_2 = ServiceClient.createRetrofit(LoginInitializer.getLoginServerUrl(this))
                .create(IApostVerifyCodeApi.class)
                .postVerifyCode(HttpClient.buildParams(params, null))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<List<AcdmLoginModel>>() {
                    @Override
                    public void onNext(List<AcdmLoginModel> models) {
                        // No account matches this phone, so no further request follows; the dialog
                        // is dismissed here.
                        if (models == null || models.isEmpty()) {
                            LoadingDialog.getInstance().dismiss();
                            ToastUtils.showToastThrottled(getString(R.string.forget_password_no_account));
                            return;
                        }
                        // The loading dialog is deliberately left showing; changePassword shows it
                        // again with its own Disposable, and its handlers dismiss it.
                        changePassword(models.get(0), phone, code, password);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LoadingDialog.getInstance().dismiss();
                        showError(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        showLoadingDialog(mDisposable_2);
    }

    private void changePassword(AcdmLoginModel account, String phone, String code, String password) {
        Map<String, Object> necessary = new HashMap<>();
        necessary.put("uid", account.getUid());
        necessary.put("tel", phone);
        necessary.put("code", code);
        necessary.put("psw", password);
        // The request is signed with the api_public_key of the account returned by verification,
        // not with any stored login.
        Map<String, Object> params = RequestParams.signParams(necessary, null, true, account.getApi_public_key());
        // Stored in mDisposable, the third of the three request fields.
        mDisposable = ServiceClient.createRetrofit(LoginInitializer.getLoginServerUrl(this))
                .create(IApostPswApi.class)
                .postPsw(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ModelHttpResponse>() {
                    @Override
                    public void onNext(ModelHttpResponse response) {
                        LoadingDialog.getInstance().dismiss();
                        ToastUtils.showToastThrottled(getString(R.string.forget_password_success));
                        // RESULT_OK is set only in change mode and only while a login model is
                        // stored; forget mode finishes with the default result.
                        if (!mIsForget && UserDataStore.getInstance().getLoginModel() != null) {
                            // 设置页修改后，SettingMainFragment 收到 RESULT_OK
                            setResult(RESULT_OK);
                        }
                        // Both modes close the screen after a successful change.
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LoadingDialog.getInstance().dismiss();
                        showError(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        showLoadingDialog(mDisposable);
    }

    /**
     * All three requests report errors through this one toast, using ErrorHandler.getErrorMessage
     * for the text.
     */
    private void showError(Throwable e) {
        ToastUtils.showToastThrottled(ErrorHandler.getErrorMessage(this, e));
    }

    @Override
    protected void onDestroy() {
        // A countdown still running would keep ticking and updating mTvGetCode after the Activity
        // is gone.
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();
    }
}
