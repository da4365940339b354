package in.srain.cube.views.moreAction;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the items of a more-action menu and fills a container with one MoreActionItemView per
 * item, in the order they were added.
 */
public class MoreActionViewController {
    private final List<MoreActionItem> mItems = new ArrayList<>();

    public void addItem(MoreActionItem item) {
        mItems.add(item);
    }

    public List<MoreActionItem> getItems() {
        return mItems;
    }

    /**
     * Replaces whatever the container held before.
     */
    public void bindTo(ViewGroup container) {
        container.removeAllViews();
        for (MoreActionItem item : mItems) {
            MoreActionItemView itemView = new MoreActionItemView(container.getContext());
            itemView.bind(this, item);
            container.addView(itemView);
        }
    }
}
