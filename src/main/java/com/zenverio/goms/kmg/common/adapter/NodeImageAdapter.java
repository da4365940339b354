/*
 * Binds each image slot in the nested grid of a node-edit row. An empty slot shows a placeholder
 * and starts a camera capture when tapped. A filled slot shows its image and a delete button, and
 * opens the image browser when tapped. The binder holds the parent NodeEditImageModel and the
 * grid's RecyclerView. Deleting therefore changes the parent's list and then refreshes the whole
 * grid.
 */
package com.zenverio.goms.kmg.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.appfmk.util.ImageLoader;
import com.zenverio.goms.kmg.activity.FlightProcessNodeEditActivity;
import com.zenverio.goms.kmg.activity.ImageBrowseActivity;
import com.zenverio.goms.kmg.model.json.ImageBrowseModel;
import com.zenverio.goms.kmg.model.json.NodeEditImageModel;
import com.zenverio.goms.kmg.model.json.NodeImageItemModel;
import com.zenverio.goms.kmg.util.PhotoPicker;
import com.zenverio.goms.pvg.R;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 节点详情中的图片列表Adapter
 */
public final class NodeImageAdapter extends ItemViewBinder<NodeImageItemModel, NodeImageAdapter.NodeImageHolder> {

    /**
     * Starts the camera, gives the photo file name, and hosts the image browser launch.
     */
    private final FlightProcessNodeEditActivity activity;

    /**
     * Owns the image list behind this grid. Deletes and the browse list both go through it.
     */
    private final NodeEditImageModel parentModel;

    /**
     * The grid this binder fills, kept so a delete can refresh it.
     */
    private final RecyclerView recyclerView;

    public NodeImageAdapter(@NotNull FlightProcessNodeEditActivity activity, @NotNull RecyclerView recyclerView, @NotNull NodeEditImageModel parent) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.parentModel = parent;
    }

    @NonNull
    @Override
    protected NodeImageHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_node_image_detail, parent, false);
        return new NodeImageHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull NodeImageHolder holder, @NonNull NodeImageItemModel model) {

        View root = holder.itemView;
        Context context = root.getContext();
        // Logs the slot's adapter position and its upload status on each bind.
        System.out.println("update image, position is " + getPosition(holder) + ", status is " + model.getUploadStatus());

        // Holders are recycled, so both branches set the visibility of the placeholder, the image
        // and the delete button every time.
        if (model.isEmpty()) { // 空状态，加载占位图片
            holder.itemView.findViewById(R.id.img_node_placeholder).setVisibility(View.VISIBLE);
            holder.itemView.findViewById(R.id.img_node).setVisibility(View.GONE);
            holder.itemView.findViewById(R.id.btn_delete).setVisibility(View.GONE);
            // The file name for the new photo is taken from the activity at tap time.
            holder.itemView.setOnClickListener(v -> PhotoPicker.takePhoto(activity, activity.getCameraImageName()));
        } else { // 有图片，显示

            holder.itemView.findViewById(R.id.img_node_placeholder).setVisibility(View.GONE);
            holder.itemView.findViewById(R.id.img_node).setVisibility(View.VISIBLE);

            // The same placeholder drawable is shown while loading and if loading fails.
            ImageLoader.displayWithPlaceholder(context, holder.itemView.findViewById(R.id.img_node), model.getDisplayImage(), R.drawable.ic_image_placeholder, R.drawable.ic_image_placeholder);
            holder.itemView.findViewById(R.id.btn_delete).setVisibility(View.VISIBLE);
            // A removal shifts the positions of every later slot, so the whole grid is refreshed
            // instead of one item.
            holder.itemView.findViewById(R.id.btn_delete).setOnClickListener(v -> {
                parentModel.deleteImage(model);
                recyclerView.getAdapter().notifyDataSetChanged();
            });

            // The browse list is rebuilt from the parent on each tap, and the position is read at
            // click time, so the index is still right after earlier deletes.
            holder.itemView.setOnClickListener(v -> {
                ArrayList<ImageBrowseModel> browseList = parentModel.getBrowseImageList();
                ImageBrowseActivity.Companion.launchList(activity, holder.itemView.findViewById(R.id.img_node), browseList, "", getPosition(holder));
            });
        }
    }

    /**
     * Keeps no view references. Binding looks views up with findViewById each time.
     */
    public static final class NodeImageHolder extends RecyclerView.ViewHolder {
        public NodeImageHolder(@NotNull View itemView) {
            super(itemView);
        }
    }
}
