/*
 * Collects a withdrawal amount for an account chosen by the launching screen and submits it to the
 * withdrawal API. The caller builds the launch intent with getIntent. onCreate binds the views,
 * and initView reads the account, account type and remaining balance from the intent extras.
 * Tapping the withdraw-all view copies the balance into the input field. Tapping the withdraw
 * button checks the amount and only then calls getHttpData, which on a zero response code shows a
 * toast, sets RESULT_OK and closes the screen.
 */
package com.zenverio.goms.kmg.activity;

import butterknife.BindView;
import butterknife.ButterKnife;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenverio.goms.appfmk.base.ActivityBase;
import com.zenverio.goms.appfmk.model.ModelHttpResponse;
import com.zenverio.goms.appfmk.ui.DialogHelper;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.api.ApiUrls;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 提现金额录入
 */
public class ActivityExtractMoneyInput extends ActivityBase implements View.OnClickListener {

    /**
     * Bound by ButterKnife.bind in onCreate, so it is only usable after that call. initView relies
     * on this, which is why it runs after binding.
     */
    @BindView(R.id.title_name)
    TextView titleName;

    private TextView tvExtractAccountType;
    private TextView tvExtractAccount;
    private TextView tvSurplusMoney;
    private TextView btnExtractAllMoney;
    private Button btnExtractMoney;
    private EditText etMoneyCount;

    /**
     * Values copied from the launch intent in initView. surplusMoney is the upper bound checked
     * before submitting.
     */
    private String extractAccount;
    private int extractAccountType;
    private float surplusMoney;


    /**
     * Sends the uid and the trimmed text of the amount field as typed, not the parsed number.
     * Callers must validate the amount first.
     */
    private void getHttpData() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", UserDataStore.getInstance().getUid());
        params.put("amount", etMoneyCount.getText().toString().trim());
        // The request runs on the IO scheduler and its result is delivered on the main thread, so
        // the callback can touch views and finish the activity.
        mDisposable = HttpClient.request(ApiUrls.applyWithdrawal(), params, null, ModelHttpResponse.class).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribeWith(new HttpErrorCallback<ModelHttpResponse>(1, true) {
                    @Override
                    public void onResult(Object result) {
                        super.onResult(result);
                        // code is read after super.onResult has processed the response. Only 0
                        // counts as success. Other codes leave the screen open.
                        if (code == 0) {
                            Toast.makeText(ActivityExtractMoneyInput.this, getString(R.string.apply_for_extract_money_success), Toast.LENGTH_LONG).show();
                            setResult(RESULT_OK);
                            finish();
                        }

                    }
                });
        // The loading dialog is given the subscription, so it is tied to this in-flight request.
        showLoadingDialog(mDisposable);
    }

    /**
     * The extra keys here must match the ones read in initView; a mismatch silently falls back to
     * the defaults there.
     */
    public static Intent getIntent(Context context, String account, int accountType, float surplusMoney) {
        Intent intent = new Intent(context, ActivityExtractMoneyInput.class);
        intent.putExtra("account", account);
        intent.putExtra("account_type", accountType);
        intent.putExtra("surplus_money", surplusMoney);
        return intent;
    }

    /**
     * 初始化界面
     */
    private void initView() {

        titleName.setText(getString(R.string.apply_for_extract_money_2));
        tvExtractAccountType = (TextView) findViewById(R.id.tv_extract_account_type);
        tvExtractAccount = (TextView) findViewById(R.id.tv_extract_account);
        tvSurplusMoney = (TextView) findViewById(R.id.tv_surplus_money);
        btnExtractAllMoney = (TextView) findViewById(R.id.tv_extract_all_money);
        btnExtractMoney = (Button) findViewById(R.id.btn_extract);
        etMoneyCount = (EditText) findViewById(R.id.et_money_count);


        extractAccount = getIntent().getStringExtra("account");
        // Any type other than 1 or 0, including a missing extra, leaves the account-type label
        // unset.
        extractAccountType = getIntent().getIntExtra("account_type", -9527);
        surplusMoney = getIntent().getFloatExtra("surplus_money", 0);

        // 1: 微信, 0: 支付宝
        if (extractAccountType == 1) {
            tvExtractAccountType.setText(getString(R.string.extract_account, getString(R.string.wechat_account)));
        } else if (extractAccountType == 0) {
            tvExtractAccountType.setText(getString(R.string.extract_account, getString(R.string.alipay)));
        }
        tvExtractAccount.setText(StringUtil.formatAccount(extractAccount));
        tvSurplusMoney.setText(getString(R.string.surplus_money, surplusMoney));

        btnExtractMoney.setOnClickListener(this);
        btnExtractAllMoney.setOnClickListener(this);
    }

    /**
     * 提现按钮点击
     */
    private void onExtractMoneyBtnClicked(){
        // If the text is empty or not a number, the exception is swallowed and money stays 0, so
        // the below-minimum dialog is shown.
        double money = 0;
        try {
            money = Double.valueOf(etMoneyCount.getText().toString().trim());
        }catch (Exception e){
            e.printStackTrace();
        }
        // The minimum is 100. For example, an entry of 99.5 shows the minimum dialog and sends no
        // request.
        if (money < 100){
            DialogHelper.getInstance().showDialog(this, null,
                    getString(R.string.money_less_than_min, 100), getString(R.string.confirm));
        } else if (money > Double.parseDouble(String.valueOf(surplusMoney))){
            DialogHelper.getInstance().showDialog(this, null,
                    getString(R.string.money_more_than_max), getString(R.string.confirm));
        } else{
            getHttpData();
        }
    }

    @Override
    public void onClick(View v) {
        // Writes the balance as String.valueOf(float) gives it, for example "150.0". The user must
        // still press the withdraw button to submit.
        if (v == btnExtractAllMoney){
            etMoneyCount.setText(String.valueOf(surplusMoney));
        } else if (v == btnExtractMoney){
            onExtractMoneyBtnClicked();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extract_money_input);
        ButterKnife.bind(this);

        initView();
    }
}
