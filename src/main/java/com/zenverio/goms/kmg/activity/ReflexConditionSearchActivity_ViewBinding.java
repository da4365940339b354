/*
 * Connects the activity's annotated view fields to views in the inflated layout and releases them
 * again. The constructor finds each view by id in `source`, casts it to the field's type and
 * assigns it to `target`. `unbind` nulls all seven fields and drops the target reference.
 */
package com.zenverio.goms.kmg.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenverio.goms.pvg.R;

public class ReflexConditionSearchActivity_ViewBinding implements Unbinder {
  private ReflexConditionSearchActivity target;

  public ReflexConditionSearchActivity_ViewBinding(ReflexConditionSearchActivity target,
      View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is absent or the view has another type, and
    // the quoted field name appears in that message.
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.resultListView = Utils.findRequiredViewAsType(source, R.id.result_list_view, "field 'resultListView'", ListView.class);
    target.topText = Utils.findRequiredViewAsType(source, R.id.top_text, "field 'topText'", TextView.class);
    target.historyList = Utils.findRequiredViewAsType(source, R.id.history_list, "field 'historyList'", ListView.class);
    target.historyLayout = Utils.findRequiredViewAsType(source, R.id.history_layout, "field 'historyLayout'", LinearLayout.class);
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.title_text_right, "field 'btnConfirm'", TextView.class);
    target.btnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'btnDelete'", ImageButton.class);
  }

  @Override
  public void unbind() {
    ReflexConditionSearchActivity target = this.target;
    // A second `unbind` throws instead of silently succeeding, because the target reference was
    // cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etContent = null;
    target.resultListView = null;
    target.topText = null;
    target.historyList = null;
    target.historyLayout = null;
    target.btnConfirm = null;
    target.btnDelete = null;
  }
}
