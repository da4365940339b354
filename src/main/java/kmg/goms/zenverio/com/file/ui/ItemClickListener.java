/*
 * Forwards a click on any view to the held row's itemView, so that row's own click handler runs
 * instead.
 */
package kmg.goms.zenverio.com.file.ui;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {
    final FileListAdapter.FileViewHolder holder;

    @Override
    public final void onClick(View view) {
        this.holder.itemView.performClick();
    }

    ItemClickListener(FileListAdapter.FileViewHolder holder) {
        this.holder = holder;
    }
}
