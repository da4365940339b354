/*
 * An activity that only inflates activity_electronic_list and has no state, data loading or view
 * logic of its own.
 */
package com.zenverio.goms.kmg.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zenverio.goms.pvg.R;

public final class ElectronicListActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electronic_list);


    }
}
