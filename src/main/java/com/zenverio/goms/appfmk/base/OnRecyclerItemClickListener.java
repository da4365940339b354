package com.zenverio.goms.appfmk.base;

import android.view.View;

/**
 * Click on a RecyclerView row, with the row's view and adapter position.
 */
public interface OnRecyclerItemClickListener {
    void onItemClick(View view, int position);
}
