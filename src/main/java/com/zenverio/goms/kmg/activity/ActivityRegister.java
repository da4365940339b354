/*
 * Collects a phone number, checks its length on the device, then asks the server whether it is
 * already registered. An unknown number opens ActivityRegisterNext with request code 100. A known
 * number or an unexpected answer shows a toast. When that second step returns RESULT_OK,
 * onActivityResult closes this screen too, so a finished registration leaves both screens. The
 * request's subscription goes into mDisposable and is passed to showLoadingDialog.
 */
package com.zenverio.goms.kmg.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.zenverio.goms.appfmk.base.ActivityBase;
import com.zenverio.goms.appfmk.model.ModelHttpResponse;
import com.zenverio.goms.appfmk.util.ToastUtils;
import com.zenverio.goms.kmg.api.ApiUrls;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.json.ModelCheckTel;
import com.zenverio.goms.pvg.R;

import java.util.HashMap;
import java.util.Map;

public class ActivityRegister extends ActivityBase implements View.OnClickListener {

    private EditText mEtPhone;
    private TextView mTvNext;

    private void initViews() {
        ((TextView) findViewById(R.id.title_name)).setText(R.string.register_user_phone);
        mEtPhone = (EditText) findViewById(R.id.register_et_phone);
        mTvNext = (TextView) findViewById(R.id.register_tv_next);
        mTvNext.setOnClickListener(this);
    }

    private void next() {
        // Both length checks count the untrimmed text. An empty field shows the prompt string
        // again as the hint.
        if (mEtPhone.length() == 0) {
            ToastUtils.showToastThrottled(getString(R.string.register_user_phone));
            mEtPhone.requestFocus();
            return;
        }
        // Fewer than 11 characters is rejected, so 10 digits fails here. Longer input is not
        // rejected.
        if (mEtPhone.length() < 11) {
            ToastUtils.showToastThrottled(getString(R.string.register_user_phone_error));
            mEtPhone.requestFocus();
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The trimmed value is sent, so spaces count toward the length checks above but never
        // reach the server.
        params.put("tel", mEtPhone.getText().toString().trim());
        mDisposable =
            HttpClient.request(ApiUrls.checkTel(), params, ModelCheckTel.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpErrorCallback<ModelHttpResponse>(1, true) {
                    @Override
                    public void onResult(Object result) {
                        super.onResult(result);
                        if (result != null) {
                            ModelCheckTel re = (ModelCheckTel) result;
                            // The message starts from the callback's inherited msg field. It is
                            // replaced only when the number already exists.
                            String msgStr = msg;
                            // An is_exists of 1 toasts the exists message. 0 opens the next step.
                            // Any other value toasts the fallback msg.
                            if (re.getIs_exists() == 1) {
                                msgStr = "账号已存在";
                            } else if (re.getIs_exists() == 0) {
                                //不存在
                                startActivityForResult(ActivityRegisterNext.getIntent(ActivityRegister.this, mEtPhone.getText().toString().trim()), 100);
                                // Returning here skips the toast, so only the next screen appears.
                                return;
                            }
                            ToastUtils.showToastThrottled(msgStr);
                        }
                    }
                });
        showLoadingDialog(mDisposable);
    }

    /**
     * Starts this screen without a result, unlike the for-result launch it makes of the next step.
     */
    public static void toRegisterActivity(Context context) {
        Intent intent = new Intent(context, ActivityRegister.class);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so any child that returns RESULT_OK closes this screen.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        next();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_register);
        initViews();
    }
}
