/*
 * Item binder for a popup list of PopupModel rows: each row shows the name, a check mark when
 * selected, and a divider except under the last row. Tapping a row reports it to the listener only
 * when it is not already selected, then dismisses the popup window if one was set. Both the
 * listener and the window are optional.
 */
package com.zenverio.goms.appfmk.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.appfmk.R;
import com.zenverio.goms.appfmk.model.PopupModel;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

public final class PopupListAdapter extends ItemViewBinder<PopupModel, PopupListAdapter.ItemViewHolder> {
  private PopupWindow popupWindow;
  private OnItemSelectListener listener;

  public interface OnItemSelectListener {
    void onItemSelected(PopupModel model);
  }


  public static final class ItemViewHolder extends RecyclerView.ViewHolder {

    public ItemViewHolder(View itemView) {
      super(itemView);
    }
  }

  protected PopupListAdapter.ItemViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
    // attachToRoot is false so RecyclerView can attach the row itself.
    View root = inflater.inflate(R.layout.fmk_item_horizontal_recyclerview, parent, false);
    return new PopupListAdapter.ItemViewHolder(root);
  }

  public final void setPopupWindow(PopupWindow popup) {
    this.popupWindow = popup;
  }

  public final void setOnItemSelectListener(PopupListAdapter.OnItemSelectListener listener) {
    this.listener = listener;
  }

  protected void bindItem(final PopupListAdapter.ItemViewHolder holder, final PopupModel model) {
    TextView nameView = (TextView)holder.itemView.findViewById(R.id.tvName);
    nameView.setText(model.getName());
    ImageView selectedView = (ImageView)holder.itemView.findViewById(R.id.imgSelected);
    // INVISIBLE keeps the mark's space so names stay aligned.
    selectedView.setVisibility(model.getSelected() ? View.VISIBLE : View.INVISIBLE);
    View bottomLine = holder.itemView.findViewById(R.id.bottomLine);
    // With 4 items, only position 3 hides its divider.
    int position = this.getPosition(holder);
    MultiTypeAdapter adapter = this.getAdapter();
    // hide the divider under the last item
    bottomLine.setVisibility(position == adapter.getItemCount() - 1 ? View.GONE : View.VISIBLE);
    // The listener and window are read at click time, so setters called after binding still apply.
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        // Tapping the already selected row only closes the popup.
        if (!model.getSelected()) {
          PopupListAdapter.OnItemSelectListener listener = PopupListAdapter.this.listener;
          if (listener != null) {
            listener.onItemSelected(model);
          }
        }

        PopupWindow popupWindow = PopupListAdapter.this.popupWindow;
        if (popupWindow != null) {
          popupWindow.dismiss();
        }

      }
    });
  }

  @Override
  public PopupListAdapter.ItemViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent){
    return createViewHolder(inflater,parent);
  }

  @Override
  public void onBindViewHolder(final PopupListAdapter.ItemViewHolder viewHolder, PopupModel o){
    bindItem(viewHolder, o);
  }
}
