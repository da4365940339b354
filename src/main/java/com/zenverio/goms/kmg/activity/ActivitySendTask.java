/*
 * Composes a message for selected departments, optionally tied to a flight, and submits it to the
 * server. The text comes from ReflexConditionSearchActivity (request 100) and the departments from
 * ActivitySelectDepartment (request 101). The department choice is saved in UserDataStore and
 * restored on the next onCreate. Two mutually exclusive toggles decide whether the flight text
 * appears in the content view and whether fid is sent as a request tag. onBtnSubmitClick requires
 * a department and content, posts the request and closes on success.
 */
package com.zenverio.goms.kmg.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenverio.goms.appfmk.base.ActivityBase;
import com.zenverio.goms.appfmk.model.ModelHttpResponse;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.json.ModelHttpResponseMsg;
import com.zenverio.goms.kmg.model.json.SelectedDepartmentsModel;
import com.zenverio.goms.kmg.api.ApiUrls;
import com.zenverio.goms.pvg.R;
import com.suke.widget.SwitchButton;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ActivitySendTask extends ActivityBase implements View.OnClickListener {
    @BindView(R.id.btn_message_feedback)
    SwitchButton btnFeedBack;
    @BindView(R.id.iv_select_2)
    ImageButton btnAssociationFlight;
    @BindView(R.id.iv_select)
    ImageButton btnNoAssociationFlight;

    @BindView(R.id.layout_associate_flight)
    RelativeLayout layoutAssociationFlight;
    @BindView(R.id.layout_no_associate_flight)
    RelativeLayout layoutNoAssociationFlight;
    @BindView(R.id.layout_department)
    RelativeLayout layoutSelectDepartment;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_department)
    TextView tvDepartment;

    /**
     * Department ids sent as dpt_ids; comes from the cache or from result 101 and must be
     * non-empty to submit.
     */
    private String departmentId;
    private String fid;
    private String flight_msg;
    /**
     * Raw selection string returned by the department picker; it is handed back to the picker when
     * reopened and cached with the ids.
     */
    private String departmentList = null;

    /**
     * Text returned by the content editor. This value, not the displayed text, is sent as content,
     * so a flight prefix shown in tvContent is not part of it.
     */
    private String editContent;
    private final String KEY_SELECTED_DEPARTMENTS_CACHE = "key_selected_departments_cache";

    /**
     * fid becomes the request tag when a flight is associated; flightNo is shown as a description
     * and used as the flight text in the content view.
     */
    public static Intent getIntent(Context context, String fid, String flightNo) {
        Intent intent = new Intent();
        intent.putExtra("fid", fid);
        intent.putExtra("flight_msg", flightNo);
        intent.setClass(context, ActivitySendTask.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_event);
        ButterKnife.bind(this);
        initView();
        // Restoring the cache after initView means the bound tvDepartment is ready to show the
        // cached name.
        getSelectedDepartmentsCache();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        fid = getIntent().getStringExtra("fid");
        flight_msg = getIntent().getStringExtra("flight_msg");
        ((TextView) findViewById(R.id.title_name)).setText(getString(R.string.send_envent));
        if (!TextUtils.isEmpty(flight_msg)) {
            findViewById(R.id.tv_description_2).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_description_2)).setText(flight_msg);
        }
        tvContent.setOnClickListener(this);
        btnAssociationFlight.setOnClickListener(this);
        btnNoAssociationFlight.setOnClickListener(this);
        layoutAssociationFlight.setOnClickListener(this);
        layoutNoAssociationFlight.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        layoutSelectDepartment.setOnClickListener(this);

        // The association option starts selected, so whetherAssociateFlight shows the flight text
        // from the start.
        btnAssociationFlight.setSelected(true);
        whetherAssociateFlight();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are handled; data is read without a null check.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    editContent = data.getStringExtra("content");
                    // The view changes only when the editor returned content.
                    if (editContent != null) {
                        tvContent.setText(editContent);
                    }
                    break;
                case 101:
                    departmentId = data.getStringExtra("department_id");
                    String department_name = data.getStringExtra("department_name");
                    departmentList = data.getStringExtra("department_list");
                    tvDepartment.setText(department_name);
                    // Saved at once so the next launch starts with this department choice.
                    cacheSelectedDepartment(departmentId, department_name, departmentList);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The icon and its row act the same way; clicking the already selected option returns
        // early, so the content is not rebuilt.
        if (v == btnAssociationFlight || v == layoutAssociationFlight) {
            if (btnAssociationFlight.isSelected()) return;
            btnAssociationFlight.setSelected(true);
            btnNoAssociationFlight.setSelected(false);
            whetherAssociateFlight();
        } else if (v == btnNoAssociationFlight || v == layoutNoAssociationFlight) {
            if (btnNoAssociationFlight.isSelected()) return;
            btnAssociationFlight.setSelected(false);
            btnNoAssociationFlight.setSelected(true);
            whetherAssociateFlight();
        } else if (v == btnSubmit) {
            onBtnSubmitClick();
        } else if (v == tvContent) {
            // The editor opens with the displayed text, which may include the flight prefix.
            startActivityForResult(ReflexConditionSearchActivity.getIntent(this, tvContent.getText().toString()), 100);
        } else if (v == layoutSelectDepartment) {
            startActivityForResult(ActivitySelectDepartment.Companion.createIntent(this, departmentList), 101);
        }
    }

    private void onBtnSubmitClick() {
        if (TextUtils.isEmpty(departmentId)) {
            Toast.makeText(this, getString(R.string.no_send_department), Toast.LENGTH_LONG).show();
            return;
        }

        if (TextUtils.isEmpty(editContent)) {
            Toast.makeText(this, getString(R.string.no_send_content), Toast.LENGTH_LONG).show();
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("uid", UserDataStore.getInstance().getUid());
        params.put("dpt_ids", departmentId);
        // Sent as "1" when the feedback switch is on, otherwise "0".
        params.put("need_confirm", btnFeedBack.isChecked() ? "1" : "0");

        // Stays null when no flight is associated; otherwise it carries fid, which is null if the
        // launch intent had none.
        Map<String, Object> tag = null;
        if (btnAssociationFlight.isSelected()) {
            tag = new HashMap<>();
            tag.put("fid", fid);
        }
        params.put("content", editContent);

        // The request runs on io and delivers on the main thread; only response code 0 shows the
        // success toast and closes the screen.
        mDisposable_1 = (Disposable) HttpClient.request(ApiUrls.commitInfoFeedback(), params, tag, ModelHttpResponseMsg.class)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new HttpErrorCallback<ModelHttpResponse>(1, true) {
                    @Override
                    public void onResult(Object object) {
                        super.onResult(object);
                        if (code == 0) {
                            Toast.makeText(ActivitySendTask.this, getString(R.string.send_succeed), Toast.LENGTH_LONG).show();
                            finish();
                        }
                    }
                });

        showLoadingDialog(mDisposable_1);

    }

    /**
     * Rebuilds the displayed content from flight_msg and editContent for the current toggle.
     * Example with flight_msg "AB123" and editContent "Gate change": associated shows "AB123 Gate
     * change" unless the view already contains "AB123"; not associated removes "AB123", leaving "
     * Gate change".
     */
    private void whetherAssociateFlight() {
        if (btnAssociationFlight.isSelected()) {
            if (!TextUtils.isEmpty(flight_msg) && !TextUtils.isEmpty(editContent)) {
                if (tvContent.getText().toString().contains(flight_msg)) return;
                tvContent.setText(flight_msg + " " + editContent);
            } else if (!TextUtils.isEmpty(flight_msg)) {
                tvContent.setText(flight_msg);
            } else if (!TextUtils.isEmpty(editContent)) {
                tvContent.setText(editContent);
            }
        } else {
            if (!TextUtils.isEmpty(flight_msg) && !TextUtils.isEmpty(editContent)) {
                // Removes every occurrence of flight_msg from the displayed text; the separating
                // space stays.
                String content = tvContent.getText().toString().replace(flight_msg, "");
                tvContent.setText(content);
            } else if (!TextUtils.isEmpty(flight_msg)) {
                tvContent.setText("");
            } else if (!TextUtils.isEmpty(editContent)) {
                tvContent.setText(editContent);
            }
        }
    }

    /**
     * With no cached model the department fields stay null, so submit asks for a department.
     */
    private void getSelectedDepartmentsCache() {
        SelectedDepartmentsModel model = UserDataStore.getInstance().getObject(KEY_SELECTED_DEPARTMENTS_CACHE, SelectedDepartmentsModel.class);
        if (model != null) {
            departmentId = model.getSelected_departments_id();
            departmentList = model.getSelected_departments_list();
            tvDepartment.setText(model.getSelected_departments_text());
        }
    }

    /**
     * Stores ids, name and raw list as one object under a fixed key, replacing the previous
     * choice.
     */
    private void cacheSelectedDepartment(String departmentId, String departmentName, String departmentList) {
        SelectedDepartmentsModel model = new SelectedDepartmentsModel();
        model.setSelected_departments_id(departmentId);
        model.setSelected_departments_text(departmentName);
        model.setSelected_departments_list(departmentList);
        UserDataStore.getInstance().setObject(KEY_SELECTED_DEPARTMENTS_CACHE, model);
    }
}
