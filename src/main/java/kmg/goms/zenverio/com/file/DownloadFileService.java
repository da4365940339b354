/*
 * Downloads a file URL on an IntentService worker thread into a size-capped cache folder and
 * reports through local broadcasts. Companion.startDownload clears the static idle flag and starts
 * the service with a "fileUrl" extra. onHandleIntent checks that extra, and download fetches it
 * with a blocking Retrofit call, streams it to the path from getLocalPath, and sends throttled
 * progress broadcasts. sendResult then broadcasts "downloadFileAction" with result 0 on success or
 * 1 on failure. Callers can use isDownloaded to check the same local path first.
 */
package kmg.goms.zenverio.com.file;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import kotlin.io.FilesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import com.zenverio.android.http.ServiceClient;
import com.zenverio.goms.appfmk.base.ErrorHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

import kmg.goms.zenverio.com.file.data.IFileApi;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class DownloadFileService extends IntentService {

    public static final Companion Companion = new Companion(null);
    /**
     * 下载进度广播
     */
    public static final String ACTION_PROGRESS = "com.zenverio.goms.download.file.progress";
    private static final long PROGRESS_INTERVAL_MS = 200;
    /**
     * Set false by startDownload and set back to true after each handled intent and in onDestroy.
     */
    private static boolean idle = true;

    public DownloadFileService() {
        super("DownloadFileService");
    }

    /**
     * Result 0 means success and 1 means failure. Extras are added only when non-null, so
     * receivers should expect them to be absent.
     */
    private final void sendResult(int result, String filePath, String failureMsg) {
        Intent intent = new Intent("downloadFileAction");
        intent.putExtra("result", result);
        if (filePath != null) {
            intent.putExtra("filePath", filePath);
        }
        if (failureMsg != null) {
            intent.putExtra("failureMsg", failureMsg);
        }
        LocalBroadcastManager.getInstance((Context) this).sendBroadcast(intent);
    }

    /**
     * Bytes written so far for fileUrl, as "download_size" with the URL as "file_name".
     */
    private void sendProgress(String fileUrl, long downloaded) {
        Intent intent = new Intent(ACTION_PROGRESS);
        intent.putExtra("download_size", downloaded);
        intent.putExtra("file_name", fileUrl);
        LocalBroadcastManager.getInstance((Context) this).sendBroadcast(intent);
    }

    private final void download(String fileUrl) {
        try {
            // Null when the last path segment has no dot; for example ".../report?x=1" gives a
            // "File suffix error" failure.
            String extension = Companion.getExtension(Companion, fileUrl);
            // Stays 1 unless the whole body has been streamed to disk.
            int result = 1;
            if (extension == null) {
                sendResult(1, null, "File suffix error");
                return;
            }
            File file = new File(Companion.getLocalPath(this, fileUrl));
            // A file already at the local path counts as cached. The method returns without any
            // result broadcast for this URL.
            if (file.exists()) {
                return;
            }
            String filePath = null;
            String failureMsg = null;
            InputStream inputStream = null;
            FileOutputStream fileOutputStream = null;
            try {
                // A blocking execute is acceptable here because onHandleIntent runs off the main
                // thread.
                Response<ResponseBody> response = ServiceClient.getRetrofit().create(IFileApi.class).downloadFile(fileUrl).execute();
                ResponseBody body = response.body();
                Intrinsics.checkNotNullExpressionValue(response, "response");
                // For a non-2xx response the HTTP reason phrase becomes the failure message, and
                // no file is opened.
                if (!response.isSuccessful()) {
                    failureMsg = response.message();
                } else {
                    // A null body leaves the stream null, which the loop below treats as end of
                    // data.
                    if (body != null) {
                        inputStream = body.byteStream();
                    }
                    fileOutputStream = new FileOutputStream(file);
                    byte[] buffer = new byte[4096];
                    long downloaded = 0;
                    long lastProgressTime = 0;
                    while (true) {
                        int read = inputStream != null ? inputStream.read(buffer) : -1;
                        if (read == -1) {
                            break;
                        }
                        fileOutputStream.write(buffer, 0, read);
                        downloaded += read;
                        // 进度广播：最多每 200 毫秒一次
                        long now = System.currentTimeMillis();
                        // lastProgressTime starts at 0, so the first chunk always broadcasts. For
                        // chunks at t, t+50 and t+210 ms, only the ones at t and t+210 are sent.
                        if (now - lastProgressTime >= PROGRESS_INTERVAL_MS) {
                            lastProgressTime = now;
                            sendProgress(fileUrl, downloaded);
                        }
                    }
                    // Sends the final total even when the last chunk fell inside the 200 ms
                    // window.
                    sendProgress(fileUrl, downloaded);
                    result = 0;
                    filePath = file.getAbsolutePath();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The result stays 1. The message comes from ErrorHandler, and the partial file is
                // removed in the finally block.
                failureMsg = ErrorHandler.getErrorMessage(getApplicationContext(), e);
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                // A broken download leaves no file behind, so it is not taken for a cached copy.
                if (result != 0 && file.exists()) {
                    file.delete();
                }
            }
            sendResult(result, filePath, failureMsg);
        } catch (Throwable thrown) {
            // Exceptions from closing the streams reach this catch and propagate unchanged out of
            // onHandleIntent.
            throw rethrow(thrown);
        }
    }

    public static final void setIdle(boolean idle) {
        DownloadFileService.idle = idle;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        idle = true;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent, a missing extra or an empty extra all produce an "Empty file url"
        // failure.
        String stringExtra = intent != null ? intent.getStringExtra("fileUrl") : null;
        if (stringExtra != null && stringExtra.length() > 0) {
            download(stringExtra);
        } else {
            sendResult(1, null, "Empty file url");
        }
        idle = true;
    }

    // Rethrows any throwable, including checked exceptions from closing streams, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Returns cacheDir/file. When that folder holds more than 104857600 bytes (100 × 1024 ×
         * 1024), it is deleted recursively and the recursive call recreates it empty. If deletion
         * fails, the oversized folder is kept. Every call can create or clear the folder.
         */
        private final String getDownloadDir(Context context) {
            File cacheDir = context.getCacheDir();
            Intrinsics.checkNotNullExpressionValue(cacheDir, "context.cacheDir");
            String dirPath = cacheDir.getPath() + File.separator + "file";
            File file = new File(dirPath);
            if (file.exists()) {
                if (directorySize(file) > 104857600L) {
                    if (FilesKt.deleteRecursively(file)) {
                        return getDownloadDir(context);
                    }
                }
            } else {
                file.mkdirs();
            }
            return dirPath;
        }

        /**
         * Sums file lengths recursively. A null listing, such as for a non-directory or an I/O
         * error, counts as 0.
         */
        private long directorySize(File dir) {
            long size = 0;
            File[] children = dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    size += child.isDirectory() ? directorySize(child) : child.length();
                }
            }
            return size;
        }

        /**
         * Returns null when either the base name or the extension is null or empty. The callers'
         * string concatenation then produces a file name of "null".
         */
        private final String buildFileName(String fileUrl) {
            String baseName = FileNameUtil.getBaseName(fileUrl);
            String extension = parseExtension(fileUrl);
            String fileName = null;
            boolean baseNameEmpty = baseName == null || baseName.length() == 0;
            if (!baseNameEmpty && !(extension == null || extension.length() == 0)) {
                fileName = baseName + "." + extension;
            }
            return fileName;
        }

        private final String parseExtension(String fileUrl) {
            // Drops any query or fragment, then keeps the text after the last slash. For example,
            // "h/a/b.tar.gz?v=2" gives "b.tar.gz", which splits into [b, tar, gz] and returns
            // "gz". A trailing dot returns "".
            String path = fileUrl.split("[?#]", 2)[0];
            String name = path.substring(path.lastIndexOf('/') + 1);
            List<String> parts = StringsKt.split((CharSequence) name, new String[]{"."}, false, 0);
            return parts.size() > 1 ? parts.get(parts.size() - 1) : null;
        }

        public final void startDownload(Context context, String fileUrl) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(fileUrl, "fileUrl");
            // The flag is cleared before the service starts, so it already reads busy while the
            // intent waits in the queue.
            setIdle(false);
            Intent intent = new Intent(context, DownloadFileService.class);
            intent.putExtra("fileUrl", fileUrl);
            context.startService(intent);
        }

        public final void setIdle(boolean idle) {
            DownloadFileService.setIdle(idle);
        }

        public final String getLocalPath(Context context, String fileUrl) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(fileUrl, "fileUrl");
            String downloadDir = getDownloadDir(context);
            String buildFileName = buildFileName(fileUrl);
            return downloadDir + File.separator + buildFileName;
        }

        /**
         * Checks the same path that getLocalPath builds. Calling it can also empty an oversized
         * cache folder through getDownloadDir.
         */
        public final boolean isDownloaded(Context context, String fileUrl) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(fileUrl, "fileUrl");
            String downloadDir = getDownloadDir(context);
            String buildFileName = buildFileName(fileUrl);
            return new File(downloadDir + File.separator + buildFileName).exists();
        }

        public static final String getExtension(Companion companion, String fileUrl) {
            return companion.parseExtension(fileUrl);
        }
    }
}
