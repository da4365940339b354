package com.zenverio.goms.appfmk.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.appfmk.AppResources;
import com.zenverio.goms.appfmk.model.PopupModel;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Binds PopupModel rows inside a popup list: it shows a selection mark, hides the last divider,
 * and closes the popup on tap.
 */
public final class PopupListAdapter extends ItemViewBinder {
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

  /**
   * Inflated with attachToRoot false so that RecyclerView attaches the row itself.
   */
  protected PopupListAdapter.ItemViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
    View root = inflater.inflate(AppResources.Layouts.fmk_item_horizontal_recyclerview, parent, false);
    return new PopupListAdapter.ItemViewHolder(root);
  }

  public final void setPopupWindow(PopupWindow popup) {
    this.popupWindow = popup;
  }

  public final void setOnItemSelectListener(PopupListAdapter.OnItemSelectListener listener) {
    this.listener = listener;
  }

  protected void bindItem(final PopupListAdapter.ItemViewHolder holder, final PopupModel model) {
    TextView nameView = (TextView)holder.itemView.findViewById(AppResources.Ids.tvName);
    nameView.setText(model.getName());
    ImageView selectedView = (ImageView)holder.itemView.findViewById(AppResources.Ids.imgSelected);
    // 0 is VISIBLE and 4 is INVISIBLE; INVISIBLE keeps the mark's space so names stay aligned.
    selectedView.setVisibility(model.getSelected() ? 0 : 4);
    View bottomLine = holder.itemView.findViewById(AppResources.Ids.bottomLine);
    int position = this.a(holder);
    MultiTypeAdapter adapter = this.e();
    // hide the divider under the last item
    bottomLine.setVisibility(position == adapter.getItemCount() - 1 ? 8 : 0);
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        // Tapping the row that is already selected does not notify the listener again.
        if (!model.getSelected()) {
          // The listener and popup are read at click time, so setting them after binding still
          // takes effect.
          PopupListAdapter.OnItemSelectListener listener = PopupListAdapter.this.listener;
          if (listener != null) {
            listener.onItemSelected(model);
          }
        }

        // The popup closes on every tap, whether or not the selection changed.
        PopupWindow popupWindow = PopupListAdapter.this.popupWindow;
        if (popupWindow != null) {
          popupWindow.dismiss();
        }

      }
    });
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent){
    return createViewHolder(inflater,parent);
  }

  @Override
  public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder , Object o){
    // Items must be PopupModel and holders must be ItemViewHolder, or these casts throw
    // ClassCastException.
    bindItem((ItemViewHolder) viewHolder,(PopupModel) o);
  }
}
