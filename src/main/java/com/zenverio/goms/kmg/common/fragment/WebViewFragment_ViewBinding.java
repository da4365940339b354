/*
 * Fills the fragment's seven bound view fields from the inflated layout and clears them again on
 * unbind. The constructor looks up each required id in the source view and casts the typed fields,
 * failing with the field's description when an id is missing. unbind nulls the same seven fields,
 * and only once.
 */
package com.zenverio.goms.kmg.common.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenverio.goms.pvg.R;

public class WebViewFragment_ViewBinding implements Unbinder {
  private WebViewFragment target;

  public WebViewFragment_ViewBinding(WebViewFragment target, View source) {
    this.target = target;

    target.titleLayout = Utils.findRequiredView(source, R.id.titleLayout, "field 'titleLayout'");
    target.btnTitleBack = Utils.findRequiredViewAsType(source, R.id.btn_title_back, "field 'btnTitleBack'", ImageButton.class);
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.layoutNoData = Utils.findRequiredViewAsType(source, R.id.layout_no_data, "field 'layoutNoData'", FrameLayout.class);
    target.switchLayout = Utils.findRequiredView(source, R.id.switchLayout, "field 'switchLayout'");
    target.tvSwitch = Utils.findRequiredViewAsType(source, R.id.tvSwitch, "field 'tvSwitch'", TextView.class);
  }

  @Override
  public void unbind() {
    WebViewFragment target = this.target;
    // The target is dropped before the fields are cleared, so a second unbind reaches this guard
    // and throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLayout = null;
    target.btnTitleBack = null;
    target.titleName = null;
    target.webView = null;
    target.layoutNoData = null;
    target.switchLayout = null;
    target.tvSwitch = null;
  }
}
