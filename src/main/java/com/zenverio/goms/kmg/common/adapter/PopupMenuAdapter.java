/*
 * Renders BridgeSelectPopup.PopupItem rows of a popup menu. Each row shows the item text, an
 * optional selection mark and a divider, and a tap passes the row's position to the
 * OnBridgeSelectListener given at construction. Both the divider and the click read the holder's
 * position from the binder, which reports it within the whole adapter.
 */
package com.zenverio.goms.kmg.common.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.kmg.common.popup.BridgeSelectPopup;
import com.zenverio.goms.pvg.R;

import org.jetbrains.annotations.NotNull;

import me.drakeet.multitype.ItemViewBinder;

public final class PopupMenuAdapter extends ItemViewBinder<BridgeSelectPopup.PopupItem, PopupMenuAdapter.PopupViewHolder> {

    @NotNull
    private final BridgeSelectPopup.OnBridgeSelectListener listener;
    /**
     * When false, the selection mark is hidden on every row; when true, it shows only on selected
     * items.
     */
    private final boolean showSelection;

    public static final class PopupViewHolder extends RecyclerView.ViewHolder {

        public PopupViewHolder(@NotNull final View itemView) {
            super(itemView);
        }

    }

    public PopupMenuAdapter(@NotNull final BridgeSelectPopup.OnBridgeSelectListener mListener,
            final boolean showSelected) {
        listener = mListener;
        showSelection = showSelected;
    }

    @NotNull
    @Override
    protected PopupViewHolder onCreateViewHolder(@NotNull final LayoutInflater inflater,
            @NotNull final ViewGroup parent) {
        final View root = inflater.inflate(R.layout.item_popup, parent, false);
        return new PopupViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NotNull final PopupViewHolder holder,
            @NotNull final BridgeSelectPopup.PopupItem item) {
        final TextView textView = holder.itemView.findViewById(R.id.tvItem);
        textView.setText(item.getText());
        final ImageView imageSelected = holder.itemView.findViewById(R.id.imgSelected);
        // GONE drops the mark's space entirely, while INVISIBLE keeps it, so unselected rows keep
        // the same layout as selected ones.
        imageSelected.setVisibility(!showSelection ? View.GONE :
                (item.isSelected() ? View.VISIBLE : View.INVISIBLE));
        final View bottomLine = holder.itemView.findViewById(R.id.bottomLine);
        // the last item has no divider
        bottomLine.setVisibility(getPosition(holder) ==
                getAdapter().getItemCount() - 1 ? View.GONE : View.VISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The position is read at click time, not captured at bind, so it reflects where
                // the row is when tapped.
                listener.onSelected(getPosition(holder));
            }
        });
    }

}
