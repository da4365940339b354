/*
 * A form for entering one flight's load figures: passengers by class, crew counts, and baggage,
 * goods and mail weights. The aircraft arrives as JSON in the intent. initView parses it and
 * closes the screen if the parse gives null. It then fills the read-only plane number, type and
 * route, labels the repeated input rows, and shows the aircraft's current figures as hints. Commit
 * sends the user id, the flight id and every non-blank field to the server. A reply code of 0
 * returns RESULT_OK and closes the screen. Clear sets every input back to "0".
 */
package com.zenverio.goms.kmg.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenverio.goms.appfmk.base.ActivityBase;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.api.ApiUrls;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.kmg.util.JsonHelper;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.json.ModelFAircraft;
import com.zenverio.goms.kmg.model.json.ModelFlightRecordMsg;
import com.zenverio.goms.appfmk.model.ModelHttpResponse;
import com.zenverio.goms.pvg.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据录入
 */
public class DataInputActivity extends ActivityBase {

    /**
     * Extra keys written by getIntent; EXTRA_JSON is read back in initView.
     */
    private static final String EXTRA_JSON = "json";
    private static final String EXTRA_DEPART_TIME = "depart_time";

    /**
     * btnClear is the title bar's right-hand text view, used as the Clear button.
     */
    private TextView mTxtTitle, mTxtCommit, btnClear;

    /**
     * Read-only labels that show the aircraft number, model and route from the parsed model.
     */
    private TextView mEditPlaneNo, mEditPlaneType, mEditRoute;

    /**
     * The twelve inputs; each one is labelled in initView, reset by clearEdit and sent by
     * sendHttpData, so adding a field means changing all three places.
     */
    private EditText etFirstClass, etBusinessClass, etTouristClass, etChild, etBaby,
            etPilot, etSteward, etSafetyOfficer, etLuggageNum, etLuggageWeight,
            etGoodsWeight, etMailWeight;

    /**
     * Set once in initView; sendHttpData reads the flight id from it, so it must not be null by
     * the time commit is pressed.
     */
    private ModelFAircraft modelFAircraft;

    /**
     * json must parse into ModelFAircraft, or the screen shows an error and closes as soon as it
     * opens.
     */
    public static Intent getIntent(Context context, String json, long departTime) {
        Intent intent = new Intent(context, DataInputActivity.class);
        intent.putExtra(EXTRA_JSON, json);
        intent.putExtra(EXTRA_DEPART_TIME, departTime);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_data_input);

        initView();
    }

    /**
     * Clear writes "0" rather than empty text, so a commit after Clear sends "0" for all twelve
     * fields instead of leaving them out.
     */
    private void clearEdit() {
        reset(etFirstClass);
        reset(etBusinessClass);
        reset(etTouristClass);
        reset(etChild);
        reset(etBaby);
        reset(etPilot);
        reset(etSteward);
        reset(etSafetyOfficer);
        reset(etLuggageNum);
        reset(etLuggageWeight);
        reset(etGoodsWeight);
        reset(etMailWeight);
    }
    private void reset(EditText editText){
        // Replaces any typed text with "0"; the hint shows only while the field is empty, so it
        // disappears after a reset.
        editText.setText("0");
    }

    private void initView() {
        // pull data
        String json = getIntent().getStringExtra(EXTRA_JSON);
        modelFAircraft = JsonHelper.getInstance().fromJson(json, ModelFAircraft.class);
        // The return is needed because finish() does not stop this method, and every later line
        // dereferences modelFAircraft.
        if (modelFAircraft == null) {
            Toast.makeText(this, getString(R.string.error_data_exception), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // title
        mTxtTitle = (TextView) ((RelativeLayout) findViewById(R.id.activity_data_input_layout_title)).findViewById(R.id.title_name);
        mTxtTitle.setText(R.string.data_input);
        // The right-hand title text is made visible and relabelled to serve as the Clear button.
        btnClear = (TextView) findViewById(R.id.title_text_right);
        btnClear.setVisibility(View.VISIBLE);
        btnClear.setText(getString(R.string.clear));

        mEditPlaneNo = (TextView) findViewById(R.id.activity_data_input_edit_plane_no);
        mEditPlaneType = (TextView) findViewById(R.id.activity_data_input_edit_plane_type);
        mEditRoute = (TextView) findViewById(R.id.activity_data_input_edit_route);

        // Each header value goes through StringUtil.safeText before display.
        mEditPlaneNo.setText(StringUtil.safeText(modelFAircraft.getAircraft_num()));
        mEditPlaneType.setText(StringUtil.safeText(modelFAircraft.getAircraft_model()));
        mEditRoute.setText(StringUtil.safeText(modelFAircraft.getAirroute()));

        // 旅客人数
        findViewById(R.id.passenger_label).findViewById(R.id.image).setBackgroundResource(R.mipmap.passenger);
        ((TextView)findViewById(R.id.passenger_label).findViewById(butterknife.R.id.text)).setText(getString(R.string.passenger));

        // Each input row reuses one layout with tv_label, edit and tv_unit children; these ids
        // repeat across rows, so every lookup is scoped to the row container.
        LinearLayout llFirst = (LinearLayout) findViewById(R.id.first_class);
        ((TextView)llFirst.findViewById(R.id.tv_label)).setText(getString(R.string.first_class)); // 头等舱
        etFirstClass = llFirst.findViewById(R.id.edit);

        LinearLayout businessClass = findViewById(R.id.business_class);
        ((TextView)businessClass.findViewById(R.id.tv_label)).setText(getString(R.string.business_class)); // 公务舱
        etBusinessClass = businessClass.findViewById(R.id.edit);

        LinearLayout touristClass = findViewById(R.id.tourist_class);
        ((TextView)touristClass.findViewById(R.id.tv_label)).setText(getString(R.string.tourist_class)); // 旅游舱
        etTouristClass = touristClass.findViewById(R.id.edit);

        LinearLayout child = findViewById(R.id.child);
        ((TextView)child.findViewById(R.id.tv_label)).setText(getString(R.string.child)); // 儿童
        etChild = child.findViewById(R.id.edit);

        LinearLayout baby = findViewById(R.id.baby);
        ((TextView)baby.findViewById(R.id.tv_label)).setText(getString(R.string.baby)); // 婴儿
        etBaby = baby.findViewById(R.id.edit);

        // 机组人数
        findViewById(R.id.aircrew_label).findViewById(R.id.image).setBackgroundResource(R.mipmap.aircrew);
        ((TextView)findViewById(R.id.aircrew_label).findViewById(butterknife.R.id.text)).setText(getString(R.string.aircrew));

        LinearLayout pilot = findViewById(R.id.pilot);
        ((TextView)pilot.findViewById(R.id.tv_label)).setText(getString(R.string.pilot)); // 机长
        etPilot = pilot.findViewById(R.id.edit);

        LinearLayout steward = findViewById(R.id.steward);
        ((TextView)steward.findViewById(R.id.tv_label)).setText(getString(R.string.steward)); // 乘务员
        etSteward = steward.findViewById(R.id.edit);

        LinearLayout safetyOfficer = findViewById(R.id.safety_officer);
        ((TextView)safetyOfficer.findViewById(R.id.tv_label)).setText(getString(R.string.safety_officer)); // 安全员
        etSafetyOfficer = safetyOfficer.findViewById(R.id.edit);

        // 货物邮件行李
        findViewById(R.id.goods_label).findViewById(R.id.image).setBackgroundResource(R.mipmap.goods);
        ((TextView)findViewById(R.id.goods_label).findViewById(butterknife.R.id.text)).setText(getString(R.string.goods_mail_luggage));

        LinearLayout luggageNum = findViewById(R.id.luggage_num);
        ((TextView)luggageNum.findViewById(R.id.tv_label)).setText(getString(R.string.baggage_num)); // 行李件数
        etLuggageNum = luggageNum.findViewById(R.id.edit);
        // Only the four baggage, goods and mail rows show a unit; the baggage count uses a string
        // resource for pieces.
        luggageNum.findViewById(R.id.tv_unit).setVisibility(View.VISIBLE);
        ((TextView)luggageNum.findViewById(R.id.tv_unit)).setText(getString(R.string.piece));
        LinearLayout luggageWeight = findViewById(R.id.luggage_weight);
        ((TextView)luggageWeight.findViewById(R.id.tv_label)).setText(getString(R.string.baggage_weight)); // 行李重量
        etLuggageWeight = luggageWeight.findViewById(R.id.edit);
        luggageWeight.findViewById(R.id.tv_unit).setVisibility(View.VISIBLE);
        ((TextView)luggageWeight.findViewById(R.id.tv_unit)).setText(StringUtil.orDefault(modelFAircraft.getBaggage_weight_unit(), "KG"));

        LinearLayout goodsWeight = findViewById(R.id.goods_weight);
        ((TextView)goodsWeight.findViewById(R.id.tv_label)).setText(getString(R.string.goods)); // 货物重量
        etGoodsWeight = goodsWeight.findViewById(R.id.edit);
        goodsWeight.findViewById(R.id.tv_unit).setVisibility(View.VISIBLE);
        ((TextView)goodsWeight.findViewById(R.id.tv_unit)).setText(StringUtil.orDefault(modelFAircraft.getGoods_weight_unit(), "KG"));
        LinearLayout mailWeight = findViewById(R.id.mail_weight);
        ((TextView)mailWeight.findViewById(R.id.tv_label)).setText(getString(R.string.mail)); // 邮件重量
        etMailWeight = mailWeight.findViewById(R.id.edit);
        mailWeight.findViewById(R.id.tv_unit).setVisibility(View.VISIBLE);
        ((TextView)mailWeight.findViewById(R.id.tv_unit)).setText(StringUtil.orDefault(modelFAircraft.getMail_weight_unit(), "KG"));

        mTxtCommit = (TextView) findViewById(R.id.activity_data_input_txt_commit);
        // Commit sends whatever fields are filled in at that moment; no value is checked for being
        // numeric first.
        mTxtCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendHttpData();
            }
        });
        // Clear only resets the inputs and sends nothing.
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearEdit();
            }
        });

        // Current figures are set as hints, not text, so an untouched field stays empty and is
        // omitted from the request. For example, if the model holds 8 first-class passengers and
        // the field is left blank, 8 is shown in grey but first_class_number is not sent.
        etFirstClass.setHint(String.valueOf(modelFAircraft.getFirst_class_number()));
        etBusinessClass.setHint(String.valueOf(modelFAircraft.getBusiness_class_number()));
        etTouristClass.setHint(String.valueOf(modelFAircraft.getEconomy_class_number()));
        etChild.setHint(String.valueOf(modelFAircraft.getChild_passenger_total()));
        etBaby.setHint(String.valueOf(modelFAircraft.getBaby_passenger_total()));
        etPilot.setHint(String.valueOf(modelFAircraft.getPilot_total()));
        etSteward.setHint(String.valueOf(modelFAircraft.getSteward_total()));
        etSafetyOfficer.setHint(String.valueOf(modelFAircraft.getSecurity_total()));
        etLuggageNum.setHint(String.valueOf(modelFAircraft.getBaggage_number()));
        // Weights are formatted by StringUtil.formatNumber, while the count fields use
        // String.valueOf.
        etLuggageWeight.setHint(StringUtil.formatNumber(modelFAircraft.getBaggage_weight()));
        etGoodsWeight.setHint(StringUtil.formatNumber(modelFAircraft.getGoods_weight()));
        etMailWeight.setHint(StringUtil.formatNumber(modelFAircraft.getMail_weight()));
    }


    private void sendHttpData() {
        // The identifying values, uid and fid, go in the params map, while the entered figures go
        // in the separate formData map passed alongside.
        Map<String, Object> params = new HashMap<>();
        params.put("uid", UserDataStore.getInstance().getUid());
        params.put("fid", modelFAircraft.getFid());

        Map<String, String> formData = new HashMap<>();
        setParam(formData, "first_class_number", etFirstClass);
        setParam(formData, "business_class_number", etBusinessClass);
        setParam(formData, "economy_class_number", etTouristClass);
        setParam(formData, "children", etChild);
        setParam(formData, "baby", etBaby);
        setParam(formData, "pilot_total", etPilot);
        setParam(formData, "steward_total", etSteward);
        setParam(formData, "security_total", etSafetyOfficer);
        setParam(formData, "baggage_number", etLuggageNum);
        setParam(formData, "baggage_weight", etLuggageWeight);
        setParam(formData, "goods_weight", etGoodsWeight);
        setParam(formData, "mail_weight", etMailWeight);

        // The request runs on an IO thread and its result is observed on the main thread, so the
        // Toast, setResult and finish calls run on the UI thread.
        mDisposable = HttpClient.request(ApiUrls.executeFlightAppendage(), params, formData, ModelFlightRecordMsg.class)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new HttpErrorCallback<ModelHttpResponse>(1, true) {
                    @Override
                    public void onResult(Object msg) {
                        super.onResult(msg);
                        // Only a code of 0 counts as success; any other code leaves the form open
                        // with its entries intact.
                        if(code==0){
                            Toast.makeText(DataInputActivity.this,"录入成功",Toast.LENGTH_SHORT).show();
                            // RESULT_OK tells a caller that started this screen for a result that
                            // the entry was saved.
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                });

        showLoadingDialog(mDisposable);
    }

    /**
     * Values are trimmed before being sent, and blank ones are skipped. For example, " 12 " is
     * sent as "12", while "   " leaves the key out of the form.
     */
    private void setParam(Map<String, String> params, String key, EditText editText) {
        if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
            params.put(key, editText.getText().toString().trim());
        }
    }
}
