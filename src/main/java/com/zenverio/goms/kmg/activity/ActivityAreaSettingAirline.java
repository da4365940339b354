/*
 * Edits an airline filter made of an include-or-exclude choice and a list of airline codes typed
 * as space-separated text. The model arrives as JSON in the "json" extra and is parsed in
 * initView, falling back to a new include-mode model when JsonHelper yields null. It is shown
 * through two toggle rows and an edit box. There is no confirm button: both back paths call
 * whenExit, which writes the edits into the model and sets RESULT_OK with the model serialized
 * back under "json" before the base class closes the screen.
 */
package com.zenverio.goms.kmg.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenverio.goms.appfmk.base.ActivityBase;
import com.zenverio.goms.kmg.util.JsonHelper;
import com.zenverio.goms.kmg.model.json.ModelAreaSettingAirline;
import com.zenverio.goms.pvg.R;

import java.util.ArrayList;
import java.util.List;

public class ActivityAreaSettingAirline extends ActivityBase implements View.OnClickListener {

    private RelativeLayout layoutInclude;
    private RelativeLayout layoutNotInclude;

    private EditText etFlightCompanyCode;

    private ImageButton btnInclude;
    private ImageButton btnNotInclude;
    /**
     * Never null once initView has run, which whenExit relies on.
     */
    private ModelAreaSettingAirline mSettingAirline;

    /**
     * The same "json" key carries the model in and the result back out.
     */
    public static Intent getIntent(Context context, String json) {
        Intent intent = new Intent(context, ActivityAreaSettingAirline.class);
        intent.putExtra("json", json);
        return intent;
    }

    private void initView() {

        TextView tvTitleName = (TextView) findViewById(R.id.title_name);
        tvTitleName.setText(getString(R.string.airline));

        layoutInclude = (RelativeLayout) findViewById(R.id.include);

        // Both rows reuse one row layout with tv_key and btn_select, so each lookup is scoped to
        // its own row.
        TextView tvInCludeKey = (TextView) layoutInclude.findViewById(R.id.tv_key);
        tvInCludeKey.setText(getString(R.string.include_flight_company));
        btnInclude = (ImageButton) layoutInclude.findViewById(R.id.btn_select);
        layoutInclude.findViewById(R.id.line_bottom).setVisibility(View.VISIBLE);

        layoutNotInclude = (RelativeLayout) findViewById(R.id.not_include);
        TextView tvNotInclude = (TextView) layoutNotInclude.findViewById(R.id.tv_key);
        tvNotInclude.setText(getString(R.string.not_include_flight_commpay));
        btnNotInclude = (ImageButton) layoutNotInclude.findViewById(R.id.btn_select);
        layoutNotInclude.findViewById(R.id.line_bottom).setVisibility(View.VISIBLE);
        etFlightCompanyCode = (EditText) findViewById(R.id.et_flight_company_code);

        layoutInclude.setOnClickListener(this);
        layoutNotInclude.setOnClickListener(this);

        String json = getIntent().getStringExtra("json");
        mSettingAirline = JsonHelper.getInstance().fromJson(json, ModelAreaSettingAirline.class);

        // With no usable model, a new one defaults to include mode and no airlines.
        if(mSettingAirline==null) {
            mSettingAirline = new ModelAreaSettingAirline();
            mSettingAirline.setContain(true);
        }

        btnInclude.setSelected(mSettingAirline.isContain());
        btnNotInclude.setSelected(!mSettingAirline.isContain());

        // Codes are joined with a space after each, e.g. ["MU","CA"] becomes "MU CA "; whenExit
        // trims the trailing space before splitting.
        if(mSettingAirline.getAirlines()!=null && mSettingAirline.getAirlines().size()>0) {
            StringBuffer sb = new StringBuffer();
            for (String item : mSettingAirline.getAirlines()) {
                sb.append(item + " ");
            }
            etFlightCompanyCode.setText(sb.toString());
        }
    }

    @Override
    public void onClick(View v) {

        if(v==layoutInclude) {
            // Either row flips both buttons; since they start opposite they stay opposite, so a
            // tap on either row switches the mode.
            btnInclude.setSelected(btnInclude.isSelected()==false);
            btnNotInclude.setSelected(btnNotInclude.isSelected()==false);
        } else if(v==layoutNotInclude) {
            btnInclude.setSelected(btnInclude.isSelected()==false);
            btnNotInclude.setSelected(btnNotInclude.isSelected()==false);
        }
    }

    private void whenExit() {

        // The include button alone decides the mode.
        mSettingAirline.setContain(btnInclude.isSelected());

        String flight_company_code = etFlightCompanyCode.getText().toString();
        String keyword = flight_company_code.trim();

        // Empty or whitespace-only text clears the value to "" and the airline list to null.
        if(TextUtils.isEmpty(flight_company_code) || TextUtils.isEmpty(keyword)) {
            mSettingAirline.setValue("");
            mSettingAirline.setAirlines(null);

        } else {

            // The label is joined to the untrimmed text, so "MU CA " from initView gives the
            // contain label followed by "MU CA ".
            mSettingAirline.setValue( getString(btnInclude.isSelected() ? R.string.contain : R.string.not_contain) + flight_company_code);

            // Splits on runs of spaces, e.g. "MU  CA" gives ["MU","CA"]; keyword is already
            // trimmed, so there is no empty leading token.
            String[] airlines = keyword.split(" +");

            if(airlines!=null && airlines.length > 0) {
                List<String> list = new ArrayList<>();
                for (int i=0; i<airlines.length; i++) {
                    list.add(airlines[i]);
                }
                mSettingAirline.setAirlines(list);
            }
        }

        // A result is set on every exit, even if nothing was changed.
        Intent data = new Intent().putExtra("json", JsonHelper.getInstance().toJson(mSettingAirline));
        setResult(RESULT_OK, data);
    }

    @Override
    public void onBack(View v) {
        // whenExit runs before super so the result is set before the screen closes.
        whenExit();
        super.onBack(v);
    }

    @Override
    public void onBackPressed() {
        whenExit();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area_setting_company);
        initView();
    }
}
