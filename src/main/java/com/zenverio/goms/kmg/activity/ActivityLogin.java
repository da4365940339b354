/*
 * Logs in by account and password, or by a work card read over NFC, and then opens ActivityMain.
 * Both paths go through requestLogin, which posts to the login server and passes the returned
 * systems to onLoginModels. With one system, completeLogin runs at once. With several,
 * ActivitySelectAirport picks one, and onActivityResult sends the choice through selectSystem
 * before completeLogin. mLoginAccount carries the typed account across these asynchronous steps,
 * and mDisposable holds the request in flight.
 */
package com.zenverio.goms.kmg.activity;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import com.zenverio.android.http.ServiceClient;
import com.zenverio.android.ui.JsonUtils;
import com.zenverio.goms.appfmk.base.ActivityBase;
import com.zenverio.goms.appfmk.base.ErrorHandler;
import com.zenverio.goms.appfmk.base.RequestParams;
import com.zenverio.goms.appfmk.model.AcdmLoginModel;
import com.zenverio.goms.appfmk.model.ModelHttpResponse;
import com.zenverio.goms.appfmk.util.ToastUtils;
import com.zenverio.goms.appfmk.view.dialog.LoadingDialog;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.binding.LoginBinding;
import com.zenverio.goms.kmg.common.service.SoftConfigService;
import com.zenverio.goms.kmg.common.viewmodel.AcdmLoginViewModel;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.api.IAcdmLoginApi;
import com.zenverio.goms.kmg.model.api.IAcdmSelectApi;
import com.zenverio.goms.kmg.util.LoginInitializer;
import com.zenverio.goms.nfc.NfcHelper;
import com.zenverio.goms.pvg.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 登录页（启动页）。按账号密码或工卡（NFC）登录：/account/verify/login 回复可用的机场系统，
 * 多个时由 ActivitySelectAirport 选一个并通过 system_selection 告诉服务器；然后保存用户、
 * 请求地址改为该系统的 api_domain，取软件配置，打开 ActivityMain。
 * <p>
 * 重新登录（105）和工卡登录由 ActivityMain 退出登录后转到这里；工卡登录的 Intent 带着 NFC 的 extras。
 */
public class ActivityLogin extends ActivityBase {

    /**
     * 正在转到登录页时为 true，使多个 105 回复只触发一次重新登录；登录页打开后复位。
     */
    public static boolean isStartingLoginActivity = false;

    /**
     * When an intent's KEY_ACTION_TYPE extra equals ACTION_NFC_LOGIN, isNfcIntent treats it as a
     * card login even if it has no tag ID.
     */
    private static final String KEY_ACTION_TYPE = "key_action_type";
    private static final String ACTION_NFC_LOGIN = "action_nfc_login";

    /** 上次登录的账号，保存在不随退出清除的公共数据里 */
    private static final String KEY_LAST_ACCOUNT = "key_last_login_account";

    /** 工卡登录时卡号的参数名 */
    private static final String PARAM_NFC_ID = "nfc_id";

    /**
     * onActivityResult ignores every other request code.
     */
    private static final int REQUEST_SELECT_SYSTEM = 101;

    private LoginBinding mBinding;
    private AcdmLoginViewModel mViewModel;
    private NfcHelper mNfcHelper;
    private boolean mPasswordVisible = false;

    /** 正在登录的账号；工卡登录时为 null */
    private String mLoginAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 登录页已打开，之后的 105 可以再次转到登录页
        isStartingLoginActivity = false;

        // 已登录（上次没有退出）时直接进入主页
        if (UserDataStore.getInstance().isLoggedIn() && !isNfcIntent(getIntent())) {
            // NFC intents skip this shortcut so that a card login can still run. On this path the
            // layout, view model and mNfcHelper are never created, which is why onResume, onPause
            // and onNewIntent check mNfcHelper for null.
            openMain();
            return;
        }

        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_login);
        mViewModel = new ViewModelProvider(this).get(AcdmLoginViewModel.class);
        // The last account is prefilled only on a fresh start. After recreation the
        // ViewModelProvider hands back the same view model, which still holds what was typed.
        if (savedInstanceState == null) {
            String lastAccount = UserDataStore.getInstance().getCommonObject(KEY_LAST_ACCOUNT, String.class);
            if (!TextUtils.isEmpty(lastAccount)) {
                mViewModel.getMobile().set(lastAccount);
            }
        }
        mBinding.setViewModel(mViewModel);
        initViews();

        mNfcHelper = new NfcHelper(this);
        // A recreated activity skips this step so the same NFC intent cannot log in a second time.
        if (savedInstanceState == null) {
            handleNfcIntent(getIntent());
        }
    }

    private void initViews() {
        mBinding.loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        mBinding.clearUsernameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewModel.getMobile().set("");
                mBinding.usernameEdit.requestFocus();
            }
        });
        mBinding.clearPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewModel.getPassword().set("");
                mBinding.passwordEdit.requestFocus();
            }
        });
        mBinding.togglePasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPasswordVisible(!mPasswordVisible);
            }
        });
        mBinding.forgotPasswordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed account is passed along, and it is an empty string when nothing was
                // typed.
                startActivity(ForgetPasswordActivity.getIntent(ActivityLogin.this, trim(mViewModel.getMobile().get()), true));
            }
        });
    }

    /** 显示或隐藏密码，光标留在末尾 */
    private void setPasswordVisible(boolean visible) {
        mPasswordVisible = visible;
        mBinding.passwordEdit.setTransformationMethod(visible
                ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        mBinding.passwordEdit.setSelection(mBinding.passwordEdit.length());
        // The button's selected state mirrors whether the password is shown.
        mBinding.togglePasswordButton.setSelected(visible);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mNfcHelper != null) {
            // NFC reading is turned on only while the page is in the foreground, and onPause turns
            // it off again.
            mNfcHelper.enable();
        }
    }

    @Override
    protected void onPause() {
        if (mNfcHelper != null) {
            mNfcHelper.disable();
        }
        super.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest intent rather than the one that first
        // started the page.
        setIntent(intent);
        if (mNfcHelper != null) {
            handleNfcIntent(intent);
        }
    }

    // ======================================== 登录 ========================================

    /** 账号密码登录 */
    private void login() {
        // The account is trimmed but the password is sent exactly as typed, so spaces in a
        // password count.
        String account = trim(mViewModel.getMobile().get());
        String password = mViewModel.getPassword().get();
        if (TextUtils.isEmpty(account)) {
            ToastUtils.showToastThrottled(getString(R.string.login_hint_account));
            mBinding.usernameEdit.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showToastThrottled(getString(R.string.login_hint_password));
            mBinding.passwordEdit.requestFocus();
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("username", account);
        params.put("password", password);
        requestLogin(account, params);
    }

    /** 工卡登录的 Intent：ActivityMain 转来的，或登录页前台收到的 NFC 标签 */
    private static boolean isNfcIntent(Intent intent) {
        // A null intent is not an NFC intent. Either the action extra or a tag ID is enough to
        // make it one.
        return intent != null && (ACTION_NFC_LOGIN.equals(intent.getStringExtra(KEY_ACTION_TYPE))
                || intent.getByteArrayExtra(NfcAdapter.EXTRA_ID) != null);
    }

    /** 读出工卡号并登录；读不到卡号时提示 */
    private void handleNfcIntent(Intent intent) {
        if (!isNfcIntent(intent)) {
            return;
        }
        // Only a tag ID can give a card number. An intent that has just the action extra gets 0,
        // and a getTagId result of 0 is treated the same way; both end at the no-card toast.
        long cardId = intent.getByteArrayExtra(NfcAdapter.EXTRA_ID) != null ? mNfcHelper.getTagId(intent) : 0L;
        if (cardId == 0L) {
            ToastUtils.showToastThrottled(getString(R.string.login_nfc_no_card));
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put(PARAM_NFC_ID, String.valueOf(cardId));
        // A null account marks this as a card login, so completeLogin will not overwrite the
        // remembered account.
        requestLogin(null, params);
    }

    /**
     * 向登录服务器验证，回复是该账号可用的机场系统（每个系统一个登录信息）。
     */
    private void requestLogin(String account, Map<String, Object> necessary) {
        mLoginAccount = account;
        // Login always goes to the login server URL, never to a system's api_domain. The new
        // subscription replaces mDisposable.
        mDisposable = ServiceClient.createRetrofit(LoginInitializer.getLoginServerUrl(this))
                .create(IAcdmLoginApi.class)
                .getLogin(HttpClient.buildParams(necessary, null))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<List<AcdmLoginModel>>() {
                    @Override
                    public void onNext(List<AcdmLoginModel> models) {
                        LoadingDialog.getInstance().dismiss();
                        onLoginModels(models);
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

    /** 一个系统时直接进入；多个时让用户选 */
    private void onLoginModels(List<AcdmLoginModel> models) {
        // A null or empty list means no system is available for this login, and the user stays on
        // the page.
        if (models == null || models.isEmpty()) {
            ToastUtils.showToastThrottled(getString(R.string.login_no_system));
            return;
        }
        if (models.size() == 1) {
            completeLogin(models.get(0));
            return;
        }
        // The picker gets every model and returns the chosen one as JSON under KEY_JSON.
        startActivityForResult(ActivitySelectAirport.getIntent(this, models), REQUEST_SELECT_SYSTEM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 返回而没有选择时留在登录页
        if (requestCode != REQUEST_SELECT_SYSTEM || resultCode != RESULT_OK || data == null) {
            return;
        }
        // If parsing gives null, nothing happens and the user stays on the login page.
        AcdmLoginModel model = JsonUtils.fromJson(data.getStringExtra(ActivitySelectAirport.KEY_JSON), AcdmLoginModel.class);
        if (model != null) {
            selectSystem(model);
        }
    }

    /**
     * 把选中的系统告诉服务器（用该登录信息的 uid 和 api_public_key 签名），成功后进入。
     */
    private void selectSystem(final AcdmLoginModel model) {
        Map<String, Object> necessary = new HashMap<>();
        necessary.put("uid", model.getUid());
        necessary.put("airport_iata", model.getAirport_iata());
        // The request is signed with the chosen system's own api_public_key together with its uid
        // and airport_iata.
        Map<String, Object> params = RequestParams.signParams(necessary, null, true, model.getApi_public_key());
        mDisposable = ServiceClient.createRetrofit(LoginInitializer.getLoginServerUrl(this))
                .create(IAcdmSelectApi.class)
                .getSelect(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ModelHttpResponse>() {
                    @Override
                    public void onNext(ModelHttpResponse response) {
                        LoadingDialog.getInstance().dismiss();
                        // The response body is not inspected; any onNext counts as success and
                        // completes the login with the chosen model.
                        completeLogin(model);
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
     * 保存用户，之后的请求发往该系统的 api_domain，打开主页。
     */
    private void completeLogin(AcdmLoginModel model) {
        // The user is saved before the client is rebuilt, SoftConfigService starts and
        // ActivityMain opens.
        UserDataStore.getInstance().setLoginModel(model);
        String apiDomain = model.getApi_domain();
        // For example, an empty api_domain keeps later requests on the login server URL, while a
        // non-empty one becomes the new base address.
        LoginInitializer.initServiceClient(this, TextUtils.isEmpty(apiDomain)
                ? LoginInitializer.getLoginServerUrl(this) : apiDomain);
        startService(new Intent(this, SoftConfigService.class));
        // Only account logins update the remembered account. After a card login the previous
        // account stays as it was.
        if (mLoginAccount != null) {
            UserDataStore.getInstance().setCommonObject(KEY_LAST_ACCOUNT, mLoginAccount);
        }
        openMain();
    }

    private void openMain() {
        startActivity(new Intent(this, ActivityMain.class));
        // finish removes the login page, so pressing back from the main page does not return here.
        finish();
    }

    /** 服务器拒绝时显示它的 msg，网络等错误显示对应的提示 */
    private void showError(Throwable e) {
        ToastUtils.showToastThrottled(ErrorHandler.getErrorMessage(this, e));
    }

    private static String trim(String text) {
        // Turns null into an empty string, so the TextUtils.isEmpty checks and the account extra
        // never see null.
        return text == null ? "" : text.trim();
    }
}
