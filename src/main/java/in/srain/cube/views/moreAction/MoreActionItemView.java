/*
 * Builds each menu row in code, with no layout resource: a horizontal, vertically centred
 * LinearLayout holding an ImageView and then a TextView. Its padding and the gap after the icon
 * are both 12 density units converted to pixels. bind fills the row from one MoreActionItem and
 * sends taps back to that item's onClick, along with the controller and this row.
 */
package in.srain.cube.views.moreAction;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of a more-action menu: the item's icon (hidden when it has none) and its title. A tap
 * goes to the item's click listener.
 */
public class MoreActionItemView extends LinearLayout {
    private final ImageView mIconView;
    private final TextView mTitleView;

    public MoreActionItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Scaled by screen density and truncated by the cast. For example, density 2.0 gives
        // (int)(12*2.0)=24 px and density 1.5 gives 18 px.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        mIconView = new ImageView(context);
        LayoutParams iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconParams.rightMargin = padding;
        addView(mIconView, iconParams);
        mTitleView = new TextView(context);
        addView(mTitleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void bind(final MoreActionViewController controller, final MoreActionItem item) {
        // An icon id of 0 means no icon, and GONE frees the icon's space so the title starts at
        // the padding. Both branches set visibility, so binding the row again to an item with an
        // icon shows the icon once more.
        if (item.getIcon() != 0) {
            mIconView.setImageResource(item.getIcon());
            mIconView.setVisibility(VISIBLE);
        } else {
            mIconView.setVisibility(GONE);
        }
        mTitleView.setText(item.getTitle());
        // Replaces any earlier listener, so after a rebind, taps go to the new item.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                item.onClick(controller, MoreActionItemView.this, item);
            }
        });
    }
}
