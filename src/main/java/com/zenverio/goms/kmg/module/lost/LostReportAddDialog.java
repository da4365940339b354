/*
 * Shows a full-width dialog pinned to the bottom of the screen with four buttons. Every button
 * closes the dialog. Camera, album and "my reports" also write a value into the LostListViewModel
 * that belongs to the host activity, so the page that watches that view model reacts after the
 * dialog is gone. The dialog keeps no state of its own beyond the view model it looks up in the
 * constructor.
 */
package com.zenverio.goms.kmg.module.lost;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.zenverio.goms.kmg.model.viewmodel.LostListViewModel;
import com.zenverio.goms.pvg.R;

/**
 * 失物招领页的“添加”底部弹框：拍照上报、相册上报、我的上报、取消。
 * 选择通过 LostListViewModel 交给页面：mAddLostLiveData 为 0 拍照、1 相册，
 * mShowMyLostLiveData 为 true 显示我的上报。
 */
public final class LostReportAddDialog extends Dialog {

    /** 与页面里 mAddLostLiveData 的取值一致 */
    private static final int ADD_FROM_CAMERA = 0;
    /**
     * Passed unchanged into mAddLostLiveData. Whatever observes it must use the same 0 and 1
     * values, because nothing here maps them.
     */
    private static final int ADD_FROM_ALBUM = 1;

    public LostReportAddDialog(final FragmentActivity activity) {
        super(activity, R.style.simple_dialog);
        // This must run before setContentView. Android throws if a window feature is requested
        // after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutInflater().inflate(R.layout.dialog_lost_report_add, null));
        // Tapping the dimmed area outside the panel closes the dialog and writes nothing to the
        // view model, just like Cancel.
        setCanceledOnTouchOutside(true);

        // Sets full width and bottom gravity so the content sits as a sheet along the bottom edge.
        // The null check skips this styling if the dialog has no window.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }

        // The view model is scoped to the activity, so this is the same instance the page holds,
        // and values set here reach the page's observers.
        final LostListViewModel viewModel = ViewModelProviders.of(activity).get(LostListViewModel.class);
        findViewById(R.id.mTvCamera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                viewModel.getMAddLostLiveData().setValue(ADD_FROM_CAMERA);
            }
        });
        findViewById(R.id.mTvAlbum).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                viewModel.getMAddLostLiveData().setValue(ADD_FROM_ALBUM);
            }
        });
        findViewById(R.id.mTvMyLost).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // LiveData notifies its observers on every setValue, even when the value is
                // already true, so repeated taps still reach the page.
                viewModel.getMShowMyLostLiveData().setValue(true);
            }
        });
        findViewById(R.id.mTvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only closes the dialog; no value is posted.
                dismiss();
            }
        });
    }
}
