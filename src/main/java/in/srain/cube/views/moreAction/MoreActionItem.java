/*
 * Holds one entry of a more-action menu: an icon resource number, a title and an optional click
 * listener. The fields are set only by the two static factories, and createListMenu leaves the
 * icon at 0. onClick hands its three arguments to the listener unchanged and does nothing when no
 * listener was given.
 */
package in.srain.cube.views.moreAction;

public class MoreActionItem {

    private int mIcon;
    private String mTitle;

    public static MoreActionItem createDropDown(int icon, String title, MoreActionClickListener clickListener) {
        MoreActionItem item = new MoreActionItem();
        item.mIcon = icon;
        item.mTitle = title;
        item.onClickListener = clickListener;
        return item;
    }

    public static MoreActionItem createListMenu(String title, MoreActionClickListener clickListener) {
        MoreActionItem item = new MoreActionItem();
        item.mTitle = title;
        item.onClickListener = clickListener;
        return item;
    }

    private MoreActionClickListener onClickListener;

    public int getIcon() {
        return mIcon;
    }

    public String getTitle() {
        return mTitle;
    }

    public void onClick(MoreActionViewController moreActionViewController, MoreActionItemView view, MoreActionItem item) {
        if (onClickListener != null) {
            onClickListener.onClick(moreActionViewController, view, item);
        }
    }
}
