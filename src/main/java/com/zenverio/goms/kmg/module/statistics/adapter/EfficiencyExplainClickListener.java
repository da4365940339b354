/*
 * Opens a dialog with the system_safeguard_explain string each time the bound view is clicked; its
 * i_know button has no listener, so pressing it only closes the dialog.
 */
package com.zenverio.goms.kmg.module.statistics.adapter;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.zenverio.goms.pvg.R;

final class EfficiencyExplainClickListener implements View.OnClickListener {
    final Context context;

    @Override
    public final void onClick(View it) {
        new AlertDialog.Builder(this.context).setMessage(R.string.system_safeguard_explain).setPositiveButton(R.string.i_know, null).show();
    }

    EfficiencyExplainClickListener(Context context) {
        this.context = context;
    }
}
