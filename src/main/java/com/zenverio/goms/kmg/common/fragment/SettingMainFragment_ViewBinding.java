/*
 * ButterKnife binding for SettingMainFragment. The constructor finds the title and list views by
 * id and assigns them to the fragment's fields. unbind sets those fields to null and forgets the
 * target, so unbind works only once.
 */
package com.zenverio.goms.kmg.common.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenverio.goms.pvg.R;

public class SettingMainFragment_ViewBinding implements Unbinder {
  private SettingMainFragment target;

  public SettingMainFragment_ViewBinding(SettingMainFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type.
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    SettingMainFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleName = null;
    target.listView = null;
  }
}
