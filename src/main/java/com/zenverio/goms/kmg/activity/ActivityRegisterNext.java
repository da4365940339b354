/*
 * Second registration step for the phone number received in the "phone" extra. One button asks the
 * server for a verification code. When the reply code is 0, a 60-second TimeCount starts; it
 * disables that button and shows the seconds left. The commit button checks the five fields, then
 * postRegister sends them with the phone number. On success it sets RESULT_OK and finishes, which
 * ActivityRegister uses to close itself. onDestroy cancels the timer so no tick touches the views
 * afterwards.
 */
package com.zenverio.goms.kmg.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.zenverio.goms.appfmk.base.ActivityBase;
import com.zenverio.goms.appfmk.model.ModelHttpResponse;
import com.zenverio.goms.appfmk.util.ToastUtils;
import com.zenverio.goms.kmg.api.ApiUrls;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.json.ModelHttpResponseMsg;
import com.zenverio.goms.pvg.R;

import java.util.HashMap;
import java.util.Map;

public class ActivityRegisterNext extends ActivityBase implements View.OnClickListener {

    private EditText mEtCode;
    private TextView mTvCode;
    private EditText mEtPassWord;
    private EditText mEtName;
    private EditText mEtCompany;
    private EditText mEtAirport;
    private TextView mTvCommit;

    private String phoneNum;

    private void commit() {
        String msg = "";
        // All five fields are required. Lengths here are of the untrimmed text, except the password
        // range, which is checked on trimmed text because postRegister sends trimmed values.
        if (mEtCode.length() == 0 || mEtAirport.length() == 0 || mEtCompany.length() == 0 || mEtName.length() == 0 || mEtPassWord.length() == 0) {
            msg = "有项目未填写";
        } else if (mEtPassWord.getText().toString().trim().length() < 8 || mEtPassWord.getText().toString().trim().length() > 16){
            msg = "密码应为8-16位的字符";
        } else {
            postRegister();
            return;
        }
        // Only validation failures reach this toast; valid input returned after starting the
        // request.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * An inner class so its callbacks can change mTvCode. A single instance is built in iniViews
     * and reused for each code request.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onTick(long millisUntilFinished) {
            //设置不能点击
            mTvCode.setEnabled(false);
            //计时过程显示
            mTvCode.setText("已发送" + millisUntilFinished / 1000 + "S");
        }

        @Override
        public void onFinish() {//计时完毕时触发
            mTvCode.setEnabled(true);//重新获得点击
            // After the countdown the button is enabled again with the resend label, until the
            // next successful request.
            mTvCode.setText(getResources().getString(R.string.forget_password_btn_verification_again));
        }
    }

    private TimeCount timeCount;


    /**
     * The "phone" key must match the read in onCreate.
     */
    public static Intent getIntent(Context context, String phone) {
        Intent intent = new Intent(context, ActivityRegisterNext.class);
        intent.putExtra("phone", phone);
        return intent;
    }

    private void iniViews() {
        ((TextView) findViewById(R.id.title_name)).setText(R.string.register_info);
        mEtCode = (EditText) findViewById(R.id.register_next_et_code);
        mEtPassWord = (EditText) findViewById(R.id.register_next_et_psw);
        mEtName = (EditText) findViewById(R.id.register_next_et_name);
        mEtCompany = (EditText) findViewById(R.id.register_next_et_company);
        mEtAirport = (EditText) findViewById(R.id.register_next_et_airport);
        mTvCode = (TextView) findViewById(R.id.register_next_tv_code);
        mTvCommit = (TextView) findViewById(R.id.register_next_tv_commit);

        mTvCode.setOnClickListener(this);
        mTvCommit.setOnClickListener(this);

        // 60 s in total with a tick every 1000 ms.
        timeCount = new TimeCount(60 * 1000, 1000);
    }


    private void postGetV() {
        // Rejects a missing extra, the literal text "null", and any length other than 11. A
        // 12-digit number therefore fails, unlike the first screen, which accepts longer input.
        if (TextUtils.isEmpty(phoneNum) || phoneNum.equals("null") || phoneNum.length() != 11) {
            ToastUtils.showToastThrottled("电话号码不合法");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("tel", phoneNum);
        mDisposable =
                HttpClient.request(ApiUrls.sendVerifyCode(), params, null, ModelHttpResponseMsg.class)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new HttpErrorCallback<ModelHttpResponse>(1, true) {
                            @Override
                            public void onResult(Object result) {
                                super.onResult(result);
                                // code is the callback's inherited result code. Only 0 starts the
                                // countdown, so a failed request leaves the button enabled for a
                                // retry.
                                if (code == 0) {
                                    timeCount.start();
                                }
                            }
                        });
        showLoadingDialog(mDisposable);

    }

    private void postRegister() {
        Map<String, String> params = new HashMap<>();
        // The phone comes from the intent, not from a field on this screen. All typed values are
        // trimmed. The company field is sent under "duty" and the airport field under
        // "airport_text".
        params.put("tel", phoneNum);
        params.put("truename", mEtName.getText().toString().trim());
        params.put("duty", mEtCompany.getText().toString().trim());
        params.put("airport_text", mEtAirport.getText().toString().trim());
        params.put("psw", mEtPassWord.getText().toString().trim());
        params.put("code", mEtCode.getText().toString().trim());
        mDisposable =
                HttpClient.request(ApiUrls.verifyRegister(), params, null, ModelHttpResponseMsg.class)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new HttpErrorCallback<ModelHttpResponse>(1, true) {
                            @Override
                            public void onResult(Object result) {
                                super.onResult(result);
                                if (code == 0) {
                                    ToastUtils.showToastThrottled("注册成功");
                                    // The result is set before finish so ActivityRegister sees
                                    // RESULT_OK in onActivityResult.
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            }
                        });
        showLoadingDialog(mDisposable);
    }


    @Override
    public void onClick(View v) {
        // Views with other ids are ignored.
        switch (v.getId()) {
            case R.id.register_next_tv_code:
                postGetV();
                break;
            case R.id.register_next_tv_commit:
                commit();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_register_next);
        // Read before iniViews. A missing extra leaves phoneNum null, which postGetV rejects.
        phoneNum = getIntent().getStringExtra("phone");
        iniViews();
    }

    @Override
    protected void onDestroy() {
        if (timeCount != null) {
            timeCount.cancel();
        }
        super.onDestroy();
    }
}
