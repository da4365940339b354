/*
 * Binds a NodeEditImageModel as a row that holds a nested three-column grid of images. On every
 * bind a new MultiTypeAdapter is built, with a NodeImageAdapter that receives the activity, the
 * nested RecyclerView and the current model. That lets the image cells change the model and
 * refresh their own grid. A tap anywhere on the row hands the activity to
 * StringUtil.openNodeEditor.
 */
package com.zenverio.goms.kmg.common.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.kmg.activity.FlightProcessNodeEditActivity;
import com.zenverio.goms.kmg.model.json.NodeEditImageModel;
import com.zenverio.goms.kmg.model.json.NodeImageItemModel;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

public class NodeEditImageAdapter extends ItemViewBinder<NodeEditImageModel, NodeEditImageAdapter.NodeEditImageHolder> {

    /**
     * Replaced on every bind, so this field only refers to the adapter of the row bound most
     * recently.
     */
    private MultiTypeAdapter imageAdapter;
    /**
     * Created once, on the first bind, and then shared by every holder this binder binds.
     */
    private RecyclerView.ItemDecoration gridDecoration;

    /**
     * Passed to each nested NodeImageAdapter and to the editor launcher.
     */
    private FlightProcessNodeEditActivity activity;

    public NodeEditImageAdapter(FlightProcessNodeEditActivity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    protected NodeEditImageHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_node_edit_image, parent, false);
        return new NodeEditImageHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull NodeEditImageHolder holder, @NonNull NodeEditImageModel imageModel) {
        Context context = holder.itemView.getContext();

        // A fresh adapter per bind makes the nested binder capture this holder's RecyclerView and
        // this model rather than those of an earlier row.
        imageAdapter = new MultiTypeAdapter();
        imageAdapter.register(NodeImageItemModel.class, new NodeImageAdapter(activity, holder.recyclerView, imageModel));
        imageAdapter.setItems(imageModel.getDisplayImageList());

        // Three images per grid row.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);

        holder.recyclerView.setLayoutManager(layoutManager);
        // On a rebind the shared decoration is removed before it is added again. Without this a
        // recycled RecyclerView would carry it more than once and its offsets would add up.
        if (gridDecoration == null)
            gridDecoration = new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // Each cell gets 10dp on both sides, so two neighbouring cells are 20dp apart.
                    outRect.left = context.getResources().getDimensionPixelSize(R.dimen.blank_10dp);
                    outRect.right = context.getResources().getDimensionPixelSize(R.dimen.blank_10dp);
                }
            };
        else
            holder.recyclerView.removeItemDecoration(gridDecoration);

        holder.recyclerView.addItemDecoration(gridDecoration);
        holder.recyclerView.setAdapter(imageAdapter);

        holder.itemView.setOnClickListener(v -> StringUtil.openNodeEditor(activity));

    }


    static class NodeEditImageHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;

        NodeEditImageHolder(View root) {
            super(root);
            recyclerView = root.findViewById(R.id.recycler_view);
        }
    }
}
