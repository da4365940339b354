package in.srain.cube.views.moreAction;

/**
 * Called when a MoreActionItem is tapped, with the controller that shows it and the item's view.
 */
public interface MoreActionClickListener {
    void onClick(MoreActionViewController moreActionViewController, MoreActionItemView view, MoreActionItem item);
}
