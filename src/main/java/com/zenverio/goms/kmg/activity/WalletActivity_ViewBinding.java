/*
 * Connects WalletActivity's annotated view fields to the views found under a source view, and
 * later clears them. The constructor looks up each id as a required view, checked against the
 * field's declared type. The quoted field description is used in the error raised when a view is
 * missing or has the wrong type. unbind nulls every field and the stored target.
 */
package com.zenverio.goms.kmg.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenverio.goms.appfmk.view.CircleImageView;
import com.zenverio.goms.kmg.view.custom.MarqueeTextView;
import com.zenverio.goms.pvg.R;

public class WalletActivity_ViewBinding implements Unbinder {
  private WalletActivity target;

  public WalletActivity_ViewBinding(WalletActivity target, View source) {
    this.target = target;

    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
    target.titleTextRight = Utils.findRequiredViewAsType(source, R.id.title_text_right, "field 'titleTextRight'", TextView.class);
    target.todayEarningsTipText = Utils.findRequiredViewAsType(source, R.id.today_earnings_tip_text, "field 'todayEarningsTipText'", TextView.class);
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", CircleImageView.class);
    target.todayEarningsValueText = Utils.findRequiredViewAsType(source, R.id.today_earnings_value_text, "field 'todayEarningsValueText'", TextView.class);
    target.totalRedenvelopeText = Utils.findRequiredViewAsType(source, R.id.total_redenvelope_text, "field 'totalRedenvelopeText'", TextView.class);
    target.totalAmountText = Utils.findRequiredViewAsType(source, R.id.total_amount_text, "field 'totalAmountText'", TextView.class);
    target.menuListView = Utils.findRequiredViewAsType(source, R.id.menu_list_view, "field 'menuListView'", ListView.class);
    // The plain lookup, without a type check, is used because viewLayoutTitleRoot is declared as a
    // plain View.
    target.viewLayoutTitleRoot = Utils.findRequiredView(source, R.id.title_layout, "field 'viewLayoutTitleRoot'");
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    target.tvMarquee = Utils.findRequiredViewAsType(source, R.id.tv_marquee, "field 'tvMarquee'", MarqueeTextView.class);
  }

  @Override
  public void unbind() {
    WalletActivity target = this.target;
    // The target is cleared just below, so a second unbind call throws here instead of nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleName = null;
    target.titleTextRight = null;
    target.todayEarningsTipText = null;
    target.ivPhoto = null;
    target.todayEarningsValueText = null;
    target.totalRedenvelopeText = null;
    target.totalAmountText = null;
    target.menuListView = null;
    target.viewLayoutTitleRoot = null;
    target.scrollView = null;
    target.tvMarquee = null;
  }
}
