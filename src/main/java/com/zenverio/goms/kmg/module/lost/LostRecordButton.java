/*
 * A press-and-hold record button. Touch events drive one MediaRecorder: a press starts recording,
 * a drag switches the cancelling state and the dialog, a release finishes, and a system cancel
 * always discards. A non-null mRecorder is the only flag that a recording is running. A
 * main-thread Handler posts a 60 second timeout that ends the recording as a normal release.
 * finishRecord chooses between discarding, reporting the recording as too short, and passing the
 * file path with whole seconds to the listener. The dialog helper is created on first use.
 */
package com.zenverio.goms.kmg.module.lost;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

import com.zenverio.android.ui.DensityUtil;
import com.zenverio.goms.appfmk.ui.MessageToaster;
import com.zenverio.goms.appfmk.util.Logger;
import com.zenverio.goms.pvg.R;

import java.io.File;
import java.io.IOException;

/**
 * 失物上报的录音按钮：按住录音，松开结束；录音时上滑超过一段距离再松开则取消。
 * 不足 1 秒的录音作废，最长 60 秒（到时自动结束）。录好的文件（AAC）交给 OnRecordListener。
 */
public class LostRecordButton extends AppCompatTextView {

    private static final String TAG = "LostRecordButton";

    /** 最长录音时间（毫秒） */
    private static final long MAX_RECORD_MILLIS = 60 * 1000L;
    /** 上滑多远（dp）算取消 */
    private static final int CANCEL_DISTANCE_DP = 50;

    public interface OnRecordListener {
        /**
         * 录音结束。recordPath 为录音文件，recordTime 为秒数（向下取整）。
         */
        void onRecordFinish(String recordPath, int recordTime);
    }

    private OnRecordListener mListener;
    private LostRecordDialogHelper mDialogHelper;
    private MediaRecorder mRecorder;
    /**
     * Path of the file being written; set back to null whenever a recording ends, so a file is
     * never deleted or delivered twice.
     */
    private String mRecordPath;
    /**
     * Taken from elapsedRealtime, so changes to the wall clock do not change the measured length.
     */
    private long mStartTime;
    /**
     * True while the finger is above the cancel line; reset when a recording starts and when it
     * finishes.
     */
    private boolean mCancelling;
    private int mAudioNum;

    /**
     * Bound to the main looper, so the timeout runs on the same thread as the touch events.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mMaxTimeRunnable = new Runnable() {
        @Override
        public void run() {
            // 到最长时间自动结束，按正常松开处理
            finishRecord(false);
        }
    };

    public LostRecordButton(Context context) {
        this(context, null);
    }

    public LostRecordButton(Context context, AttributeSet attrs) {
        // Passing textViewStyle keeps the default TextView styling when the button is inflated
        // from XML.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public LostRecordButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        updateText();
    }

    public void setOnRecordListener(OnRecordListener listener) {
        mListener = listener;
    }

    /**
     * 已录的条数，显示在按钮上。
     */
    public void setAudioNum(int audioNum) {
        mAudioNum = audioNum;
        updateText();
    }

    private void updateText() {
        // While recording, the release hint is shown instead of the count.
        if (isRecording()) {
            setText(R.string.release_to_finish_record);
        } else if (mAudioNum > 0) {
            setText(getContext().getString(R.string.hold_to_record_with_num, mAudioNum));
        } else {
            setText(R.string.hold_to_record);
        }
    }

    private boolean isRecording() {
        return mRecorder != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled button gets default handling and never starts a recording.
        if (!isEnabled()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true for the press is what makes the view receive the later move and
                // release events.
                setPressed(true);
                startRecord();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (isRecording()) {
                    // getY is measured from the top of the view, so it is negative above it; at
                    // density 3, 50 dp is 150 px, and y = -160 means cancelling.
                    boolean cancelling = event.getY() < -DensityUtil.dp2px(getContext(), CANCEL_DISTANCE_DP);
                    // The dialog is switched only when the state changes, not on every move.
                    if (cancelling != mCancelling) {
                        mCancelling = cancelling;
                        if (cancelling) {
                            getDialogHelper().showCancelling();
                        } else {
                            getDialogHelper().showRecording();
                        }
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                finishRecord(mCancelling);
                // performClick is called so accessibility services see the release as a click.
                performClick();
                return true;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                // A cancelled gesture always discards the recording, wherever the finger was.
                finishRecord(true);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private LostRecordDialogHelper getDialogHelper() {
        if (mDialogHelper == null) {
            mDialogHelper = new LostRecordDialogHelper(getContext());
        }
        return mDialogHelper;
    }

    private void startRecord() {
        // A second press during a recording is ignored.
        if (isRecording()) {
            return;
        }
        File dir = new File(getContext().getCacheDir(), "lost_record");
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        mRecordPath = new File(dir, "record_" + System.currentTimeMillis() + ".aac").getAbsolutePath();
        MediaRecorder recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(mRecordPath);
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            // 多为没有录音权限或麦克风被占用
            Logger.logError(TAG, "start record failure: " + e.getMessage());
            // On failure the recorder is released and the partial file is removed. mRecorder stays
            // null, so no recording counts as running.
            recorder.release();
            new File(mRecordPath).delete();
            mRecordPath = null;
            new MessageToaster().show(getContext(), getContext().getString(R.string.record_failure));
            return;
        }
        // mRecorder is set only after start succeeds, so isRecording turns true only for a running
        // recorder.
        mRecorder = recorder;
        mStartTime = SystemClock.elapsedRealtime();
        mCancelling = false;
        // The timeout is removed again by finishRecord and release.
        mHandler.postDelayed(mMaxTimeRunnable, MAX_RECORD_MILLIS);
        getDialogHelper().showRecording();
        updateText();
    }

    /**
     * 结束录音。cancel 为 true 时丢掉录音文件；不足 1 秒时提示太短并丢掉。
     */
    private void finishRecord(boolean cancel) {
        if (!isRecording()) {
            return;
        }
        // The timer is removed first so it is not left pending after a manual finish.
        mHandler.removeCallbacks(mMaxTimeRunnable);
        boolean stopped = stopRecorder();
        // Measured after stop. Holding 1500 ms delivers 1 second; 999 ms counts as too short.
        long duration = SystemClock.elapsedRealtime() - mStartTime;
        String path = mRecordPath;
        mRecordPath = null;
        mCancelling = false;
        // Called after stopRecorder has set mRecorder to null, so the text goes back to the hold
        // prompt.
        updateText();

        if (cancel || !stopped) {
            getDialogHelper().dismiss();
            deleteFile(path);
            return;
        }
        if (duration < 1000) {
            // Here the dialog stays up to show the too-short message instead of being dismissed.
            getDialogHelper().showTooShort();
            deleteFile(path);
            return;
        }
        getDialogHelper().dismiss();
        if (mListener != null) {
            // Integer division rounds down: 59999 ms gives 59.
            mListener.onRecordFinish(path, (int) (duration / 1000));
        }
    }

    /**
     * 停下并释放录音机；录得太短时 stop() 会抛异常，此时文件无效，返回 false。
     */
    private boolean stopRecorder() {
        MediaRecorder recorder = mRecorder;
        // mRecorder is cleared before stop, so isRecording is false even if stop throws.
        mRecorder = null;
        if (recorder == null) {
            return false;
        }
        boolean ok = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            ok = false;
        } finally {
            // The recorder is released on both the success and the failure path.
            recorder.release();
        }
        return ok;
    }

    private static void deleteFile(String path) {
        if (path != null) {
            new File(path).delete();
        }
    }

    /**
     * 页面销毁时调用：停止正在进行的录音并丢掉，关闭提示框。
     */
    public void release() {
        // The timer is removed even when no recording is running.
        mHandler.removeCallbacks(mMaxTimeRunnable);
        if (isRecording()) {
            // The stop result is ignored here; the file is deleted either way.
            stopRecorder();
            deleteFile(mRecordPath);
            mRecordPath = null;
        }
        if (mDialogHelper != null) {
            mDialogHelper.dismiss();
        }
    }
}
