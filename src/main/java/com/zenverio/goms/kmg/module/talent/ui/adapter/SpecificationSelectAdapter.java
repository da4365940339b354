/*
 * Binds NewTaskPopupModel items as selectable text rows, with a selector icon drawn left of the
 * title that depends on singleSelect. Selection is stored on each model. Binding copies it into
 * the view's selected state and text colour, and a tap flips it, passes the item to the optional
 * listener, then refreshes the whole list. This class itself never deselects other items.
 */
package com.zenverio.goms.kmg.module.talent.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.kmg.module.talent.data.model.NewTaskPopupModel;
import com.zenverio.goms.pvg.R;

import me.drakeet.multitype.ItemViewBinder;

public final class SpecificationSelectAdapter extends ItemViewBinder {
    private boolean singleSelect;
    private SpecificationSelectListener listener;

    public SpecificationSelectAdapter(boolean singleSelect) {
        this.singleSelect = singleSelect;


    }

    public interface SpecificationSelectListener{
         void onSpecificationSelected(NewTaskPopupModel model);
    }

    public final void setListener(SpecificationSelectListener listener) {
        this.listener = listener;
    }

    protected SpecificationViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_task_specificationse_popup, parent, false);
        return new SpecificationViewHolder(root);
    }

    protected void bindSpecification( SpecificationViewHolder holder, NewTaskPopupModel item) {
        Context context = holder.itemView.getContext();
        Drawable drawable;
        // A true singleSelect uses the checkbox selector; false uses the single-select selector.
        if (this.singleSelect) {
            drawable = context.getResources().getDrawable(R.drawable.selector_checkbox_47ccc4);
        } else {
            drawable = context.getResources().getDrawable(R.drawable.selector_btn_single_select);
        }

        // setCompoundDrawables draws with the drawable's own bounds, so without these the icon
        // would have zero size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        TextView titleView = holder.itemView.findViewById(R.id.tvIsSelect);
        titleView.setCompoundDrawables(drawable, null, null, null);
        titleView.setText(item.getTitle());
        titleView.setTextSize(14.0F);
        titleView.setSelected(item.getSelected());
        titleView.setTextColor(item.getSelected() ? context.getResources().getColor(R.color.bg_title) : context.getResources().getColor(R.color.text_3333945));
        titleView.
                setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View it) {
                        // Only the selecting branch updates the view at once. A deselect shows up
                        // through the rebind triggered by notifyDataSetChanged below.
                        if (!item.getSelected()) {
                            item.setSelected(true);
                            titleView.setSelected(true);
                        } else {
                            item.setSelected(false);
                        }

                        SpecificationSelectListener listener = SpecificationSelectAdapter.this.listener;
                        if (listener != null) {
                            listener.onSpecificationSelected(item);
                        }

                        // Every row is rebound, so changes the listener made to other models are
                        // shown too.
                        SpecificationSelectAdapter.this.getAdapter().notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object model) {
        this.bindSpecification((SpecificationViewHolder)holder,(NewTaskPopupModel)model);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        RecyclerView.ViewHolder viewHolder = this.createViewHolder(inflater,parent);
        return viewHolder;
    }

    public static final class SpecificationViewHolder extends RecyclerView.ViewHolder {
        public SpecificationViewHolder( View itemView) {
            super(itemView);
        }
    }
}
