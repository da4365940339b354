/*
 * Binds DirectoryModel items into rows of a multitype RecyclerView list: onCreateViewHolder
 * inflates item_select into a plain holder, and onBindViewHolder casts the holder and item before
 * bindItem fills the name, the file count and a selection mark. A tap on a row passes that row's
 * model to the listener given at construction. The adapter itself never changes which item is
 * selected, so the mark only changes when the caller updates the models and the rows are bound
 * again.
 */
package kmg.goms.zenverio.com.file.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kmg.goms.zenverio.com.file.R;
import kmg.goms.zenverio.com.file.data.DirectoryModel;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 选择目录列表适配器
 *
 */
public final class DirectoryListAdapter extends ItemViewBinder {
    private final DirectoryListAdapter.OnDirectoryClickListener clickListener;

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final Object item) {
        this.bindItem((DirectoryListAdapter.DirectoryViewHolder)holder, (DirectoryModel)item);
    }

    /**
     * A null name or a null count each show "--" instead, while a count of 0 shows "0".
     */
    protected void bindItem(DirectoryListAdapter.DirectoryViewHolder holder, final DirectoryModel model) {
        View itemView = holder.itemView;
        TextView textView = (TextView)itemView.findViewById(R.id.tvContent);
        String directoryName = model.getDirectory_name();
        textView.setText(directoryName != null ? directoryName : "--");
        textView = (TextView)itemView.findViewById(R.id.tvCount);
        Integer fileCount = model.getFile_count();
        String countText;
        if (fileCount != null) {
            countText = String.valueOf(fileCount.intValue());
        } else {
            countText = "--";
        }
        textView.setText(countText);
        ImageView selectedView = (ImageView)itemView.findViewById(R.id.imgSelected);

        // INVISIBLE rather than GONE keeps the mark's space, so rows line up whether or not they
        // are selected.
        selectedView.setVisibility(model.isSelected() ? View.VISIBLE : View.INVISIBLE);

        // The listener is set again on each bind, so a recycled row reports the model it now
        // shows, not the one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                DirectoryListAdapter.this.clickListener.onDirectoryClick(model);
            }
        });
    }

    protected DirectoryListAdapter.DirectoryViewHolder createItemViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_select, parent, false);
        return new DirectoryListAdapter.DirectoryViewHolder(root);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createItemViewHolder(inflater, parent);
    }

    public DirectoryListAdapter(DirectoryListAdapter.OnDirectoryClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public static final class DirectoryViewHolder extends RecyclerView.ViewHolder {
        public DirectoryViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnDirectoryClickListener {
        void onDirectoryClick(DirectoryModel item);
    }


}
