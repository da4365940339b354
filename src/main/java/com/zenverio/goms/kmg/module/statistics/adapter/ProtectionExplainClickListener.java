package com.zenverio.goms.kmg.module.statistics.adapter;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.zenverio.goms.pvg.R;

/**
 * Builds a new dialog on every click from the context captured at bind time.
 */
final class ProtectionExplainClickListener implements View.OnClickListener {
    final Context context;

    @Override
    public final void onClick(View it) {
        new AlertDialog.Builder(this.context).setMessage(R.string.in_flight_safeguard_explain).setPositiveButton(R.string.i_know, null).show();
    }

    ProtectionExplainClickListener(Context context) {
        this.context = context;
    }
}
