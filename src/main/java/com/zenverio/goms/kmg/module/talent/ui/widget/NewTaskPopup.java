/*
 * Shows a drop-down list of NewTaskPopupModel rows through a MultiTypeAdapter, with an optional
 * confirm bar chosen once at construction. show toggles the window: it either opens below an
 * anchor, dims the activity window and loads the given items, or dismisses the popup if it is
 * already open. dismiss restores full window opacity. The confirm bar forwards clicks to a
 * ConfirmListener that is set separately.
 */
package com.zenverio.goms.kmg.module.talent.ui.widget;

import android.view.ViewGroup;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.kmg.module.talent.data.model.NewTaskPopupModel;
import com.zenverio.goms.kmg.module.talent.ui.adapter.SpecificationSelectAdapter;
import com.zenverio.goms.pvg.R;

import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public final class NewTaskPopup extends PopupWindow {

    private final Activity activity;
    private final boolean showConfirm;
    private final SpecificationSelectAdapter.SpecificationSelectListener itemClickListener;
    public View view;
    private ConfirmListener confirmListener;
    public MultiTypeAdapter adapter;
    public SpecificationSelectAdapter viewBinder;

    /**
     * The fields must be set before initView, which reads showConfirm, the activity and the item
     * listener.
     */
    public NewTaskPopup(Activity mActivity, SpecificationSelectAdapter.SpecificationSelectListener mOnItemClickListener, boolean showConfirm) {
        super( mActivity);
        this.showConfirm = showConfirm;
        activity = mActivity;
        itemClickListener = mOnItemClickListener;
        initView();
    }

    private final void initView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.popupwindow_recycle, null, false);
        this.view = view;
        setContentView(view);
        // With the confirm bar shown, outside touches do not close the popup; without it, the
        // popup is focusable and outside touches can close it.
        if(showConfirm){
            LinearLayout linearConfirm = view.findViewById(R.id.linearConfirm);
            linearConfirm.setVisibility(View.VISIBLE);
            setOutsideTouchable(false);
            linearConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    if (confirmListener != null) {
                        // A click does nothing if no ConfirmListener has been set.
                        confirmListener.onConfirm();
                    }
                }
            });
        }else{
            LinearLayout linearConfirm = view.findViewById(R.id.linearConfirm);
            linearConfirm.setVisibility(View.GONE);
            setOutsideTouchable(true);
            setFocusable(true);
            setTouchable(true);
        }

        // The height is fixed at 280dp converted to pixels for this device.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(com.zenverio.android.ui.DensityUtil.dp2px(activity, 280));
        // A ColorDrawable with no color set gives a transparent background.
        setBackgroundDrawable(new ColorDrawable());

        adapter = (new MultiTypeAdapter());
        // The binder receives the same showConfirm flag and the item listener, and it is kept in a
        // public field alongside the adapter.
        viewBinder = (new SpecificationSelectAdapter(showConfirm));
        viewBinder.setListener(itemClickListener);
        adapter.register(NewTaskPopupModel.class, viewBinder);
        RecyclerView recyclePopupWindow = view.findViewById(R.id.recyclePopupWindow);
        recyclePopupWindow.setAdapter(adapter);

    }

    /**
     * Changes the alpha of the whole activity window, e.g. 0.5 shows it half dimmed; with no
     * window, nothing changes.
     */
    private final void setWindowAlpha(float f) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window != null ? window.getAttributes() : null;
        if (lp != null) {
            lp.alpha = f;
        }
        Window window2 = activity.getWindow();
        if (window2 != null) {
            window2.setAttributes(lp);
        }
    }

    public final void show(View view, List<NewTaskPopupModel> mItem) {
        // Calling show while the popup is open closes it and ignores the given list.
        if (isShowing()) {
            dismiss();
        } else {
            showAsDropDown(view);
            this.setWindowAlpha(0.5f);
            // Items are loaded after the window is shown, and the list is handed to the adapter as
            // given.
            adapter.setItems(mItem);
            adapter.notifyDataSetChanged();
        }
    }

    public interface ConfirmListener {
        void onConfirm();
    }

    public final void setConfirmListener(ConfirmListener listener) {
        confirmListener = listener;
    }

    public final void setTitle(String title) {
        View view = this.view;
        // Relies on view assigned by initView, which the constructor always runs.
        TextView tvPopupTitle = (android.widget.TextView) view.findViewById(R.id.tvPopupTitle);
        tvPopupTitle.setText(title);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Restoring the alpha on every dismissal keeps the activity from staying dimmed at 0.5.
        setWindowAlpha(1);

    }
}
