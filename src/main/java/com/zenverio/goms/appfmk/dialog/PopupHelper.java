/*
 * Shows a list of PopupModel items as a drop-down anchored to targetView. Each call inflates a
 * fresh RecyclerView layout and binds the items through a MultiTypeAdapter that hands PopupModel
 * rows to a new PopupListAdapter. It then shows a PopupWindow at the given gravity with no offset,
 * and gives the window and the selection listener to that adapter. The helper keeps no state
 * between calls.
 */
package com.zenverio.goms.appfmk.dialog;

import android.view.ViewGroup;
import android.graphics.Color;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.core.widget.PopupWindowCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.appfmk.R;
import com.zenverio.goms.appfmk.model.PopupModel;
import com.zenverio.goms.appfmk.ui.PopupListAdapter;

import java.util.ArrayList;

import me.drakeet.multitype.MultiTypeAdapter;

public final class PopupHelper {
    public final void showPopup(Context context, ArrayList<PopupModel> items, View targetView, int gravity, PopupListAdapter.OnItemSelectListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.fmk_popup_recyclerview, null, false);
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        adapter.setItems(items);
        final PopupListAdapter popupListAdapter = new PopupListAdapter();
        // Items of any class other than PopupModel have no registered binder in this adapter.
        adapter.register(PopupModel.class, popupListAdapter);
        RecyclerView fmkPopRecyclerView = (RecyclerView) view.findViewById(R.id.fmkPopRecyclerView);
        fmkPopRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        RecyclerView fmkPopRecyclerView2 = (RecyclerView) view.findViewById(R.id.fmkPopRecyclerView);
        fmkPopRecyclerView2.setAdapter(adapter);
        popupListAdapter.setOnItemSelectListener(listener);
        // The popup sizes itself to the list.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set along with outside-touchable so a touch outside closes the
        // popup; transparent keeps the list's own look.
        popupWindow.setOutsideTouchable(true);
        Drawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        popupWindow.setBackgroundDrawable(colorDrawable);
        PopupWindowCompat.showAsDropDown(popupWindow, targetView, 0, 0, gravity);
        // Passed after showing so the adapter's item handling can reach the window it sits in.
        popupListAdapter.setPopupWindow(popupWindow);
    }
}
