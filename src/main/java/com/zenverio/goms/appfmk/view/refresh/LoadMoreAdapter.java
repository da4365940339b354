/*
 * A MultiType item binder that turns a ModelLoadMore item into a footer row with a progress bar
 * and a no-more-data text. Holders are created through createLoadMoreViewHolder and bound through
 * bindLoadMore. Both are protected, so a subclass can swap the layout or the state handling while
 * the library keeps calling the overridden entry points.
 */
package com.zenverio.goms.appfmk.view.refresh;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.appfmk.R;
import com.zenverio.goms.appfmk.model.ModelLoadMore;

import me.drakeet.multitype.ItemViewBinder;

public class LoadMoreAdapter extends ItemViewBinder<ModelLoadMore, LoadMoreAdapter.LoadMoreViewHolder> {


    protected LoadMoreViewHolder createLoadMoreViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because the RecyclerView attaches the row itself; parent still
        // supplies the layout params.
        View view = inflater.inflate(R.layout.fmk_item_load_more, parent, false);
        return new LoadMoreViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(LoadMoreViewHolder viewHolder, ModelLoadMore o) {
        bindLoadMore(viewHolder, o);
    }

    protected void bindLoadMore(LoadMoreViewHolder loadMoreViewHolder, ModelLoadMore loadMore) {
        // Views are switched with INVISIBLE, not GONE, so the row keeps its height in every state.
        // A type that matches none of the three branches leaves whatever visibility the holder's
        // previous binding set.
        if (loadMore.getType() == ModelLoadMore.LOADING) {
            loadMoreViewHolder.progressBar.setVisibility(View.VISIBLE);
            loadMoreViewHolder.noMoreDataText.setVisibility(View.INVISIBLE);
        } else if (loadMore.getType() == ModelLoadMore.NO_MORE_DATA) {
            loadMoreViewHolder.progressBar.setVisibility(View.INVISIBLE);
            loadMoreViewHolder.noMoreDataText.setVisibility(View.VISIBLE);
        } else if (loadMore.getType() == ModelLoadMore.NO_MORE_DATA_WITHOUT_TIP) {
            // The text view is hidden but keeps its text, keeping the row size without
            // any message.
            loadMoreViewHolder.progressBar.setVisibility(View.INVISIBLE);
            loadMoreViewHolder.noMoreDataText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected LoadMoreViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return createLoadMoreViewHolder(layoutInflater, viewGroup);
    }


    public static class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;
        public TextView noMoreDataText;

        public LoadMoreViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
            noMoreDataText = (TextView) itemView.findViewById(R.id.tv_no_more_data);
        }
    }
}
