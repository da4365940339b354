/*
 * Shows a document file identified by a URL. Callers start it through Companion.launcher with URL,
 * name and size extras. On creation it either opens an existing local copy in the TbsFileView or
 * asks DownloadFileService to fetch the file. While a download runs, a local broadcast receiver
 * handles two actions: a completion action, which opens the file or shows the failure message with
 * a retry button, and a progress action, which shows a percentage of the expected size in the
 * hint. The receiver is unregistered and the viewer released in onDestroy.
 */
package kmg.goms.zenverio.com.file.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenverio.goms.appfmk.base.ActivityBase;

import java.io.File;
import java.io.Serializable;

import kmg.goms.zenverio.com.file.DownloadFileService;
import kmg.goms.zenverio.com.file.R;
import kmg.goms.zenverio.com.file.ui.TbsFileView;

public final class FileDisplayActivity extends ActivityBase {
    /**
     * Intent extra keys written by Companion.launcher and read back in onCreate and initView, so
     * both sides must use the same strings.
     */
    private static final String fileNameKey = "fileName";
    private static final String fileSizeKey = "fileSize";
    private static final String fileUrlKey = "fileUrl";
    public static final Companion Companion = new Companion();
    /**
     * Created only by downloadFile on the first download, so it stays null when a local copy was
     * opened; onDestroy unregisters it only when set.
     */
    private FileBroadcastReceiver mBroadcastReceiver;
    private String mFileName;
    /**
     * Expected size from the launch extras, 0 when the extra is missing; a value of 0 or less
     * turns off the progress text.
     */
    private Integer mFileSize;
    /**
     * Source URL; it is also matched against the file_name extra of progress broadcasts and reused
     * by the retry button.
     */
    String mFileUrl;

    /**
     * Handles local broadcasts from the download service for this activity's views.
     */
    public final class FileBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Starts true so that only a non-null, non-empty path marks the download as usable.
            boolean isPathEmpty = true;
            if ("downloadFileAction".equals(intent != null ? intent.getAction() : null)) {
                // A missing result extra defaults to 1, so only an explicit 0 counts as success.
                int result = intent != null ? intent.getIntExtra("result", 1) : 1;
                String filePath = intent != null ? intent.getStringExtra("filePath") : null;
                String failureMsg = intent != null ? intent.getStringExtra("failureMsg") : null;
                if (result == 0) {
                    if (filePath != null && filePath.length() != 0) {
                        isPathEmpty = false;
                    }
                    if (isPathEmpty) {
                        ProgressBar progressBar = (ProgressBar) FileDisplayActivity.this.findViewById(R.id.fileDisplayProgressBar);
                        progressBar.setVisibility(View.GONE);
                        TextView hintView = (TextView) FileDisplayActivity.this.findViewById(R.id.tvDownloadHint);
                        hintView.setText("Empty file path");
                        Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The waiting layout is hidden before opening so the file view is not covered.
                    LinearLayout linearLayout = (LinearLayout) FileDisplayActivity.this.findViewById(R.id.waitingLayout);
                    linearLayout.setVisibility(View.GONE);
                    FileDisplayActivity.this.displayFile(filePath);
                    return;
                }
                // Any result other than 0 lands here, showing failureMsg in the hint.
                ProgressBar failureProgressBar = (ProgressBar) FileDisplayActivity.this.findViewById(R.id.fileDisplayProgressBar);
                failureProgressBar.setVisibility(View.GONE);
                TextView failureHintView = (TextView) FileDisplayActivity.this.findViewById(R.id.tvDownloadHint);
                failureHintView.setText(failureMsg);
                TextView tryAgainView = (TextView) FileDisplayActivity.this.findViewById(R.id.tvTryAgain);
                tryAgainView.setVisibility(View.VISIBLE);
                TextView tryAgainButton = (TextView) FileDisplayActivity.this.findViewById(R.id.tvTryAgain);
                // The listener is set again on each failure broadcast, replacing the previous one
                // on the same view.
                tryAgainButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        FileDisplayActivity fileDisplayActivity = FileDisplayActivity.this;
                        // The retry goes through downloadFile, which sees the receiver already
                        // registered and only starts a new download.
                        fileDisplayActivity.downloadFile(fileDisplayActivity.mFileUrl);
                        TextView retryView = (TextView) FileDisplayActivity.this.findViewById(R.id.tvTryAgain);
                        retryView.setVisibility(View.GONE);
                        ProgressBar retryProgressBar = (ProgressBar) FileDisplayActivity.this.findViewById(R.id.fileDisplayProgressBar);
                        retryProgressBar.setVisibility(View.VISIBLE);
                        TextView retryHintView = (TextView) FileDisplayActivity.this.findViewById(R.id.tvDownloadHint);
                        retryHintView.setText(FileDisplayActivity.this.getString(R.string.download_waiting));
                    }
                });
            } else if ("com.zenverio.goms.download.file.progress".equals(intent != null ? intent.getAction() : null)) {
                // The intent is non-null here because its action matched.
                long downloadSize = intent.getLongExtra("download_size", 0L);
                String fileName = intent.getStringExtra("file_name");
                // Progress for other URLs, or a zero size, is ignored.
                if (fileName != null && fileName.equals(FileDisplayActivity.this.mFileUrl) && downloadSize > 0) {
                    Integer fileSize = FileDisplayActivity.this.mFileSize;
                    if ((fileSize != null ? fileSize.intValue() : 0) > 0) {
                        // The received size is divided by 1024 before scaling, with integer
                        // division at each step: a download_size of 512000 and mFileSize of 1000
                        // give 500 * 100 / 1000 = 50, shown as "50%".
                        long progress = ((downloadSize / 1024) * 100) / FileDisplayActivity.this.mFileSize.intValue();
                        // Results of 0 or above 100, such as early chunks or an understated size,
                        // leave the previous hint text in place.
                        if (1 <= progress && 100 >= progress) {
                            TextView progressHintView = (TextView) FileDisplayActivity.this.findViewById(R.id.tvDownloadHint);
                            progressHintView.setText(FileDisplayActivity.this.getString(R.string.download_progress, progress + "%"));
                        }
                    }
                }
            }
        }
    }

    /**
     * Wraps the local path in a File and hands it to the embedded viewer.
     */
    private final void displayFile(String str) {
        ((TbsFileView) findViewById(R.id.tbsFileView)).openFile(new File(str));
    }

    /**
     * Reads the launch extras and picks between opening a cached copy and downloading. A null or
     * empty URL closes the activity.
     */
    private final void initView() {
        String fileUrl = getIntent().getStringExtra(fileUrlKey);
        this.mFileUrl = fileUrl;
        if (this.mFileUrl != null) {
            CharSequence charSequence = this.mFileUrl;

            if (charSequence.length() != 0) {
                this.mFileName = getIntent().getStringExtra(fileNameKey);
                this.mFileSize = Integer.valueOf(getIntent().getIntExtra(fileSizeKey, 0));
                // A cached copy is opened straight from its local path, with no receiver or
                // download.
                boolean isDownloaded = DownloadFileService.Companion.isDownloaded(this, this.mFileUrl);
                if (isDownloaded) {
                    LinearLayout linearLayout = (LinearLayout) findViewById(R.id.waitingLayout);
                    linearLayout.setVisibility(View.GONE);
                    displayFile(DownloadFileService.Companion.getLocalPath(this, this.mFileUrl));
                    return;
                }
                downloadFile(this.mFileUrl);
                return;
            }
        }
        // Reached only when the URL is null or empty.
        Toast.makeText(this, "Empty file url", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_display_file);
        String fileName = getIntent().getStringExtra(fileNameKey);
        TextView textView = (TextView) findViewById(R.id.titleName);

        // Falls back to the file_manage string when the name extra is null or empty.
        CharSequence charSequence = (fileName == null || fileName.length() <= 0) ? getString(R.string.file_manage) : fileName;

        textView.setText(charSequence);
        // Must run after setContentView because initView looks up views in that layout.
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.mBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.mBroadcastReceiver);
        }
        TbsFileView tbsFileView = (TbsFileView) findViewById(R.id.tbsFileView);
        // The view is null-checked before release.
        if (tbsFileView != null) {
            tbsFileView.release();
        }
    }

    /**
     * Registers one receiver for both the completion and progress actions, then starts the
     * download. The null check keeps repeated calls, such as retries, from registering a second
     * receiver.
     */
    final void downloadFile(String str) {
        if (this.mBroadcastReceiver == null) {
            this.mBroadcastReceiver = new FileBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter("downloadFileAction");
            intentFilter.addAction("com.zenverio.goms.download.file.progress");
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
            FileBroadcastReceiver fileBroadcastReceiver = this.mBroadcastReceiver;
            localBroadcastManager.registerReceiver(fileBroadcastReceiver, intentFilter);
        }
        DownloadFileService.Companion.startDownload(this, str);
    }

    public static final class Companion {
        private Companion() {
        }

        public final void launcher(Context context, String fileUrl, String fileName, Integer fileSize) {
            Intent intent = new Intent(context, FileDisplayActivity.class);
            intent.putExtra(fileUrlKey, fileUrl);
            intent.putExtra(fileNameKey, fileName);
            // The cast selects the Serializable overload, so a null Integer can be stored;
            // initView then reads 0.
            intent.putExtra(fileSizeKey, (Serializable) fileSize);
            context.startActivity(intent);
        }
    }
}
