/*
 * Shows the user's sign-in state, rank and total sign-in days, and lets them sign in from this
 * screen. initView either parses a JSON summary passed in the intent or fetches it from the
 * server, and both paths end in display. display switches the button between a clickable sign-in
 * state and the locked state set by signInSuccess. A tap posts the sign-in; when the reply code is
 * 0 it locks the button, fetches the summary again and sets RESULT_OK for the caller. The calendar
 * area and the right title button open ActivitySignInRecord.
 */
package com.zenverio.goms.kmg.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenverio.goms.appfmk.base.ActivityBase;
import com.zenverio.goms.appfmk.model.ModelHttpResponse;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.api.ApiUrls;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.json.ModelSignInCount;
import com.zenverio.goms.kmg.util.JsonHelper;
import com.zenverio.goms.pvg.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 签到
 */
public class ActivitySignIn extends ActivityBase implements View.OnClickListener {
    /**
     * Right-hand title button, shown and wired in initView; like the calendar layout, a click on
     * it opens the record screen.
     */
    private FrameLayout btnRight;
    //签到按钮
    private Button btnSignIn;
    //累计签到天数
    private TextView tvSignInCount;

    //签到排名
    private TextView tvSignInRank;

    //未签到字样
    private TextView tvNoSignIn;

    /**
     * 显示数据
     *
     * @param modelSignInCount
     */
    private void display(ModelSignInCount modelSignInCount) {
        // With no model nothing changes, so the views keep whatever state they already had.
        if (modelSignInCount == null) {
            return;
        }
        //是否签到
        if (modelSignInCount.getIs_sign() == 1) {
            // Only an is_sign value of 1 counts as signed in; any other value leaves the button in
            // its clickable state.
            signInSuccess();
        } else {
            //没签到
            btnSignIn.setText(getString(R.string.sign_in));
            btnSignIn.setBackgroundResource(R.drawable.shape_bg_47ccc4);
            // The click listener is attached only in the unsigned branch and signInSuccess removes
            // it, so the button sends requests only while the user is unsigned.
            btnSignIn.setOnClickListener(this);
            tvNoSignIn.setVisibility(View.VISIBLE);
        }
        //显示排名
        tvSignInRank.setText(String.valueOf(modelSignInCount.getRank()));
        tvSignInCount.setText(getString(R.string.sign_in_cout, modelSignInCount.getCount()));
    }


    /**
     * 获取网络数据，签到
     */
    private void getHttpDataSignIn() {
        String uid = UserDataStore.getInstance().getUid();
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        // The reply is parsed as a plain Object because only the callback's code is read. The
        // handle goes in mActionDisposable, so a summary fetch stored in mDisposable does not
        // replace it.
        mActionDisposable = HttpClient.request(ApiUrls.completeSignIn(), map, null, Object.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpErrorCallback<ModelHttpResponse>(1, false) {

                    @Override
                    public void onResult(Object item) {
                        super.onResult(item);
                        // Nothing happens unless code is 0. After that, getSignInRecord fetches
                        // the new rank and count, and RESULT_OK tells the launching activity that
                        // a sign-in took place.
                        if (code == 0) {
                            signInSuccess();
                            getSignInRecord();
                            setResult(RESULT_OK);
                        }
                    }
                });
        showLoadingDialog(mActionDisposable);
    }

    /**
     * 获取intent
     *
     * @param context
     * @return
     */
    public static Intent getIntent(Context context, String json) {
        Intent intent = new Intent(context, ActivitySignIn.class);
        // The extra is added only for non-null JSON, because initView treats a missing extra as
        // the signal to fetch from the server.
        if (json != null) {
            intent.putExtra("json", json);
        }
        return intent;
    }

    /**
     * 获取签到记录
     */
    private void getSignInRecord() {
        String uid = UserDataStore.getInstance().getUid();
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        mDisposable = HttpClient.request(ApiUrls.getSignInCount(), map, null, ModelSignInCount.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpErrorCallback<ModelHttpResponse>(4, false) {

                    @Override
                    public void onResult(Object item) {
                        super.onResult(item);
                        // The cast relies on this request asking for ModelSignInCount.class.
                        if (item != null) {
                            ModelSignInCount count = (ModelSignInCount) item;
                            display(count);

                        }
                    }
                });
    }

    /**
     * 初始化view
     */
    private void initView() {
        ((TextView) findViewById(R.id.title_name)).setText(getString(R.string.sign_in));
        tvSignInRank = (TextView) findViewById(R.id.tv_sign_in_rank);
        btnSignIn = (Button) findViewById(R.id.btn_sign_in);
        tvNoSignIn = (TextView) findViewById(R.id.no_sign_in);
        tvSignInCount = (TextView) findViewById(R.id.count_sign_in);
        btnRight = (FrameLayout) findViewById(R.id.btn_right);
        ((ImageView) findViewById(R.id.btn_right_image)).setImageResource(R.drawable.ic_sat_calendar);
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setOnClickListener(this);
        findViewById(R.id.layout_calendar).setOnClickListener(this);
        //判断intent是否带有数据，有的话就展示
        String json = getIntent().getStringExtra("json");
        // A passed-in summary is shown directly and saves a network round trip.
        if (json != null) {
            ModelSignInCount count = JsonHelper.getInstance().fromJson(json, ModelSignInCount.class);
            display(count);
        } else {
            getSignInRecord();
        }


    }


    /**
     * 签到成功
     */
    private void signInSuccess() {
        btnSignIn.setText(getString(R.string.had_sign_in));
        // The text colour is changed only here; the unsigned branch in display does not reset it.
        btnSignIn.setTextColor(getResources().getColor(R.color.text_date_day));
        btnSignIn.setBackgroundResource(R.drawable.shape_bg_e5e5e5);
        // Removing the listener stops a second tap from sending the sign-in request again.
        btnSignIn.setOnClickListener(null);
        tvNoSignIn.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The button is matched by reference, and the calendar layout by id because no field holds
        // it.
        if (v == btnSignIn) {
            getHttpDataSignIn();
        } else if (v.getId() == R.id.layout_calendar || v == btnRight) {
            startActivity(ActivitySignInRecord.getIntent(this));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        // initView must run after setContentView, because it looks up views in this layout.
        initView();
    }


}
