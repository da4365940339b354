/*
 * Shows a full-screen dialog around a SignaturePadView that records finger strokes into one Path.
 * show builds the dialog and wires three buttons. Clear empties the pad. Cancel closes the dialog
 * and calls onCancel. Save refuses an empty pad, writes the strokes as a PNG into CameraHelper's
 * photo directory, and only on success closes the dialog and passes the file path to onSaved. If
 * saving fails, the dialog stays open with a toast, so the user can try again.
 */
package com.zenverio.goms.kmg.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenverio.goms.appfmk.util.Logger;
import com.zenverio.goms.pvg.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 全屏签字板：手写签名，保存为照片目录下的 PNG，路径交给 Callback.onSaved。
 */
public class SignatureDialog {

    /**
     * Log tag for save failures.
     */
    private static final String TAG = "SignatureDialog";

    /** 签字的结果 */
    public interface Callback {
        /** 签名已保存，signaturePath 为本地文件路径 */
        void onSaved(String signaturePath);

        /**
         * Called after the dialog is closed with the cancel button; the back key cannot close it
         * (see show).
         */
        void onCancel();
    }

    /**
     * Context for the dialog, the toasts and the photo directory.
     */
    private final Activity mActivity;

    public SignatureDialog(Activity activity) {
        mActivity = activity;
    }

    /**
     * 显示签字板。各按钮文字由调用方给出（中英两行）。
     */
    public void show(final Callback callback, String title, String clearText, String cancelText, String saveText) {
        // A new dialog is built on each call, so each show has its own empty pad.
        final Dialog dialog = new Dialog(mActivity, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_signature);
        // With setCancelable(false), back and outside touches do nothing, so the dialog closes
        // only through the cancel or save button, and each of those calls the callback.
        dialog.setCancelable(false);

        ((TextView) dialog.findViewById(R.id.tv_signature_title)).setText(title);
        // The pad is created in code and added to the layout's container.
        final SignaturePadView padView = new SignaturePadView(mActivity);
        FrameLayout container = dialog.findViewById(R.id.layout_signature);
        // Filling the container makes the pad's size, and so the saved bitmap size, equal to the
        // container's size.
        container.addView(padView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        TextView clearButton = dialog.findViewById(R.id.btn_clear);
        TextView cancelButton = dialog.findViewById(R.id.btn_cancel);
        TextView saveButton = dialog.findViewById(R.id.btn_save);
        clearButton.setText(clearText);
        cancelButton.setText(cancelText);
        saveButton.setText(saveText);

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                padView.clear();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the callback runs, so the callback can show other
                // UI. A null callback is allowed.
                dialog.dismiss();
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a stroke that moved or ended makes the pad non-empty, so pressing save with
                // nothing drawn just shows a toast.
                if (padView.isEmpty()) {
                    Toast.makeText(mActivity, R.string.signature_empty, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Returns null on any write failure, which keeps the dialog open.
                String path = save(padView);
                if (path == null) {
                    Toast.makeText(mActivity, R.string.signature_save_failure, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The dialog closes only after the file is written, so onSaved always gets the
                // path of a finished file.
                dialog.dismiss();
                if (callback != null) {
                    callback.onSaved(path);
                }
            }
        });
        dialog.show();
    }

    /** 签名存为照片目录下的 signature_时间.png，失败时为 null */
    private String save(SignaturePadView padView) {
        // The bitmap is drawn again from the stored path rather than copied from the screen.
        Bitmap bitmap = padView.toBitmap();
        // The millisecond timestamp in the name keeps repeated signatures from overwriting one
        // another.
        File file = new File(CameraHelper.getInstance().getPhotoDir(mActivity),
                "signature_" + System.currentTimeMillis() + ".png");
        // Try-with-resources closes the stream on both success and failure. A missing directory
        // throws FileNotFoundException, an IOException, and so also ends in null.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality value has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            Logger.logError(TAG, "save signature: " + e.getMessage());
            return null;
        } finally {
            // Runs after the return value is computed, so the bitmap is freed whether or not the
            // write worked.
            bitmap.recycle();
        }
    }

    /** 手写板：记下手指轨迹，白底黑字 */
    static class SignaturePadView extends View {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path mPath = new Path();
        /**
         * True until a finger moves or lifts after touching down; clear sets it back.
         */
        private boolean mEmpty = true;

        SignaturePadView(Context context) {
            super(context);
            mPaint.setColor(Color.BLACK);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeJoin(Paint.Join.ROUND);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            // 6 dp in pixels, for example 18 px at density 3.
            mPaint.setStrokeWidth(6f * context.getResources().getDisplayMetrics().density);
            // The white view background is not part of the saved image; toBitmap paints its own
            // white.
            setBackgroundColor(Color.WHITE);
        }

        boolean isEmpty() {
            return mEmpty;
        }

        void clear() {
            mPath.reset();
            mEmpty = true;
            invalidate();
        }

        Bitmap toBitmap() {
            // Bitmap.createBitmap throws on a zero size, so an unmeasured pad gives a 1×1 image
            // instead.
            int width = Math.max(getWidth(), 1);
            int height = Math.max(getHeight(), 1);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Without this fill the PNG would be transparent behind the strokes.
            canvas.drawColor(Color.WHITE);
            canvas.drawPath(mPath, mPaint);
            return bitmap;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawPath(mPath, mPaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A touch-down only starts a new stroke. Returning true here is needed to
                    // receive the following move and up events.
                    mPath.moveTo(x, y);
                    return true;
                case MotionEvent.ACTION_MOVE:
                    mPath.lineTo(x, y);
                    // Any move counts as content, which enables saving.
                    mEmpty = false;
                    break;
                case MotionEvent.ACTION_UP:
                    mPath.lineTo(x, y);
                    mEmpty = false;
                    // Calling performClick on lift lets accessibility services see the gesture as
                    // a click.
                    performClick();
                    break;
                // Other actions, such as cancel or a second pointer, are not handled, add nothing
                // to the path, and do not redraw.
                default:
                    return false;
            }
            invalidate();
            return true;
        }

        @Override
        public boolean performClick() {
            return super.performClick();
        }
    }
}
