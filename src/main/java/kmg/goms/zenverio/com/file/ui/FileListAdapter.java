/*
 * Binds FileModel items into file rows of a multitype RecyclerView list, with a delete mode fixed
 * at construction and a select mode that can be switched later. bindItem fills the type icon,
 * name, uploader, upload date, a collect or delete button and an alternating background. It then
 * wires three click paths that all meet at the row: the row itself, a placeholder view and the
 * checkbox. Row taps toggle selection in select mode or open the file otherwise, placeholder taps
 * delete, collect or uncollect through the OnItemActionListener, and the checkbox simply forwards
 * to the row.
 */
package kmg.goms.zenverio.com.file.ui;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.appfmk.util.DateUtils;

import kmg.goms.zenverio.com.file.R;
import kmg.goms.zenverio.com.file.data.FileDisplayActivity;
import kmg.goms.zenverio.com.file.data.FileModel;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 文件列表适配器
 *
 */
public final class FileListAdapter extends ItemViewBinder {
    /**
     * When true, each row shows a delete button instead of the collect button, and a placeholder
     * tap deletes instead of collecting.
     */
    private final boolean deleteMode;
    private boolean selectMode;
    private final FileListAdapter.OnItemActionListener listener;

    protected void bindItem(final FileListAdapter.FileViewHolder holder, final FileModel model) {
        View itemView = holder.itemView;
        Context context = itemView.getContext();
        CheckBox selectCheckbox = (CheckBox)itemView.findViewById(R.id.selectCheckbox);
        boolean selecting = this.selectMode;
        // A hidden checkbox takes no space.
        int checkboxVisibility = selecting ? View.VISIBLE : View.GONE;
        selectCheckbox.setVisibility(checkboxVisibility);
        if (this.selectMode) {
            selectCheckbox = (CheckBox)itemView.findViewById(R.id.selectCheckbox);
            selectCheckbox.setChecked(model.isSelected());
        }

        String fileExt = model.getFile_ext();
        int iconRes;
        if (fileExt != null) {
            // The switch picks a case by the string's hash, then equals confirms the text. Any
            // other extension, a hash match with different text, or a null extension all get the
            // default icon, and matching is case-sensitive.
            switch(fileExt.hashCode()) {
                case 99640:
                    if (fileExt.equals("doc")) {
                        iconRes = R.drawable.ic_word;
                        break;
                    }

                    iconRes = R.drawable.ic_file_default;
                    break;
                case 111220:
                    if (fileExt.equals("ppt")) {
                        iconRes = R.drawable.ic_ppt;
                        break;
                    }

                    iconRes = R.drawable.ic_file_default;
                    break;
                case 118783:
                    if (fileExt.equals("xls")) {
                        iconRes = R.drawable.ic_excel;
                        break;
                    }

                    iconRes = R.drawable.ic_file_default;
                    break;
                default:
                    iconRes = R.drawable.ic_file_default;
            }
        } else {
            iconRes = R.drawable.ic_file_default;
        }

        ((ImageView)itemView.findViewById(R.id.imgFile)).setImageResource(iconRes);
        TextView textView = (TextView)itemView.findViewById(R.id.tvFileName);
        String clientName = model.getClient_name();
        textView.setText(clientName != null ? clientName : "--");
        textView = (TextView)itemView.findViewById(R.id.tvUploader);
        int uploaderRes = R.string.file_uploader;
        Object[] formatArgs = new Object[1];
        String truename = model.getTruename();
        formatArgs[0] = truename != null ? truename : "--";
        textView.setText(context.getString(uploaderRes, formatArgs));
        textView = (TextView)itemView.findViewById(R.id.tvTime);
        String datePattern = "yyyy/MM/dd";
        Long addTime = model.getAdd_time();
        // add_time is in seconds
        textView.setText(DateUtils.formatMillis(datePattern, (addTime != null ? addTime.longValue() : 0L) * 1000L));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // In select mode the tap flips the model's flag and updates this row's checkbox
                // directly, so no rebind is needed to show the change; outside it the row opens
                // the file display screen with its download URL, name and size.
                if (FileListAdapter.this.isSelectMode()) {
                    model.setSelected(!model.isSelected());
                    view = holder.itemView;
                    CheckBox checkbox = (CheckBox)view.findViewById(R.id.selectCheckbox);
                    checkbox.setChecked(model.isSelected());
                    String modelClass = String.valueOf(model.getClass());
                    String message = "dbg, setOnClickListener, isSelected = " + model.isSelected() + ", " + modelClass;
                    System.out.println(message);
                } else {
                    FileDisplayActivity.Companion companion = FileDisplayActivity.Companion;
                    View clickedItem = holder.itemView;
                    Context itemContext = clickedItem.getContext();
                    companion.launcher(itemContext, model.getDown_url(), model.getClient_name(), model.getFile_size());
                }

            }
        });
        ImageButton button = (ImageButton)itemView.findViewById(R.id.btnCollect);
        button.setVisibility(this.deleteMode ? View.GONE : View.VISIBLE);
        button = (ImageButton)itemView.findViewById(R.id.btnDelete);
        button.setVisibility(this.deleteMode ? View.VISIBLE : View.GONE);
        Resources resources = context.getResources();
        // alternate row background
        int colorRes = this.getPosition(holder) % 2 == 1 ? R.color.fmk_no_permission_bg : R.color.fmk_white;
        int color = resources.getColor(colorRes);
        holder.itemView.setBackgroundColor(color);
        // The collect icon is set only while the collect button is visible. An is_collect of 1
        // counts as collected, and null or any other value counts as not collected.
        if (!this.deleteMode) {
            Integer isCollect = model.is_collect();
            int collectIconRes;
            if (isCollect != null && isCollect.intValue() == 1) {
                collectIconRes = R.drawable.ic_collected;
            } else {
                collectIconRes = R.drawable.ic_uncollected;
            }

            ((ImageButton)itemView.findViewById(R.id.btnCollect)).setImageResource(collectIconRes);
        }

        itemView.findViewById(R.id.clickPlaceholder).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (FileListAdapter.this.isSelectMode()) {
                    // In select mode the placeholder acts as part of the row, so the tap toggles
                    // selection through the row's own handler.
                    holder.itemView.performClick();
                } else {
                    if (FileListAdapter.this.deleteMode) {
                        FileListAdapter.OnItemActionListener actionListener = FileListAdapter.this.listener;
                        String id = model.getId();
                        // A null id is passed on as an empty string. The position is read at tap
                        // time, not bind time, so it reflects moves since binding.
                        actionListener.deleteById(id == null ? "" : id, FileListAdapter.this.getPosition(holder));
                    } else {
                        Integer isCollect = model.is_collect();
                        // The same is_collect == 1 test used for the icon picks cancel or collect.
                        // Nothing here changes the icon, so the row must be bound again to show
                        // the new state.
                        if (isCollect != null && isCollect.intValue() == 1) {
                            FileListAdapter.this.listener.cancelCollect(model, FileListAdapter.this.getPosition(holder));
                        } else {
                            FileListAdapter.this.listener.collectFile(model, FileListAdapter.this.getPosition(holder));
                        }
                    }
                }

            }
        });
        CheckBox checkbox = (CheckBox)itemView.findViewById(R.id.selectCheckbox);
        // The checkbox toggles itself on tap; forwarding to the row then flips the model and sets
        // the checkbox from the model, so both end in the same state.
        View.OnClickListener checkboxListener = new ItemClickListener(holder);
        checkbox.setOnClickListener(checkboxListener);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final Object item) {
        this.bindItem((FileListAdapter.FileViewHolder)holder, (FileModel)item);
    }

    protected FileListAdapter.FileViewHolder createItemViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_file_list, parent, false);
        return new FileListAdapter.FileViewHolder(root);
    }

    /**
     * Nothing is rebound here, so checkboxes show or hide only after the list is refreshed, while
     * the click handlers follow the new value on the next tap.
     */
    public final void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public final boolean isSelectMode() {
        return this.selectMode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createItemViewHolder(inflater, parent);
    }

    public FileListAdapter(boolean deleteMode, FileListAdapter.OnItemActionListener listener) {
        this.deleteMode = deleteMode;
        this.listener = listener;
    }

    public static final class FileViewHolder extends RecyclerView.ViewHolder {
        public FileViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Called only from placeholder taps outside select mode: deleteById in delete mode, otherwise
     * collectFile or cancelCollect depending on the current collect flag.
     */
    public interface OnItemActionListener {
        void collectFile(FileModel item, int position);
        void cancelCollect(FileModel item, int position);
        void deleteById(String id, int position);
    }
}
