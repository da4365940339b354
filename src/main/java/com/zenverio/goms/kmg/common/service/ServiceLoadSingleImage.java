/*
 * Downloads one image URL on the service worker thread, stores it in the device gallery and then
 * shows a success or failure toast on the main thread. createIntent puts the URL in as the only
 * extra. onHandleIntent reads it back and calls save, which fetches the body synchronously and
 * picks a file name and MIME type. On Android 10 and later save writes the stream through
 * MediaStore, and on older systems into the public Pictures folder. Any exception thrown by save
 * counts as a failure and is only logged.
 */
package com.zenverio.goms.kmg.common.service;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.zenverio.android.http.ServiceClient;
import com.zenverio.goms.appfmk.util.Logger;
import com.zenverio.goms.pvg.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import kmg.goms.zenverio.com.file.data.IFileApi;
import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * 下载一张图片保存到系统相册（图片浏览页长按“保存图片”），完成后提示是否保存成功。
 */
public class ServiceLoadSingleImage extends BaseBroadcastIntentService {

    private static final String TAG = "ServiceLoadSingleImage";
    private static final String KEY_URL = "url";
    private static final String ALBUM = "GOMS";

    public ServiceLoadSingleImage() {
        super(TAG);
    }

    public static Intent createIntent(Context context, String url) {
        Intent intent = new Intent(context, ServiceLoadSingleImage.class);
        intent.putExtra(KEY_URL, url);
        return intent;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        super.onHandleIntent(intent);
        String url = intent.getStringExtra(KEY_URL);
        // saved stays false for an empty URL, an unsuccessful reply, a null body or an exception,
        // so each of these ends in the failure toast.
        boolean saved = false;
        if (!TextUtils.isEmpty(url)) {
            try {
                saved = save(url);
            } catch (Exception e) {
                Logger.logInfo(TAG, "save image failed: " + url + " " + e.getMessage());
            }
        }
        showToast(saved ? R.string.save_image_success : R.string.save_image_failure);
    }

    private boolean save(String url) throws Exception {
        // execute() runs the call synchronously on this worker thread, so save returns only once
        // the reply is in.
        Response<ResponseBody> response = ServiceClient.getRetrofit().create(IFileApi.class).downloadFile(url).execute();
        ResponseBody body = response.body();
        if (!response.isSuccessful() || body == null) {
            return false;
        }
        // For example, a .png link fetched when the clock reads 123 ms gives IMG_123.png.
        String fileName = "IMG_" + System.currentTimeMillis() + extension(url, body);
        // The reply's content type is kept only when its main type is image, e.g. image/png;
        // text/html or a missing type falls back to image/jpeg.
        String mimeType = body.contentType() != null && "image".equals(body.contentType().type())
                ? body.contentType().toString() : "image/jpeg";
        // try-with-resources closes the body stream whichever branch returns or throws.
        try (InputStream in = body.byteStream()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                return saveToMediaStore(in, fileName, mimeType);
            }
            return saveToPictures(in, fileName);
        }
    }

    /** Android 10 起写入媒体库的 Pictures/GOMS，写完前保持 IS_PENDING，不让相册看到半张图 */
    private boolean saveToMediaStore(InputStream in, String fileName, String mimeType) throws Exception {
        ContentResolver resolver = getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + ALBUM);
        values.put(MediaStore.MediaColumns.IS_PENDING, 1);
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // A null row from insert is reported as a failure, and nothing is written.
        if (uri == null) {
            return false;
        }
        boolean written = false;
        // openOutputStream can return null, which leaves written false; if copy throws, written
        // also stays false and the exception still reaches onHandleIntent.
        try (OutputStream out = resolver.openOutputStream(uri)) {
            if (out != null) {
                copy(in, out);
                written = true;
            }
        } finally {
            // The values are cleared first so the update sends only IS_PENDING=0, which publishes
            // the finished image; an unwritten row is deleted instead.
            if (written) {
                values.clear();
                values.put(MediaStore.MediaColumns.IS_PENDING, 0);
                resolver.update(uri, values, null, null);
            } else {
                resolver.delete(uri, null, null);
            }
        }
        return written;
    }

    /** 旧系统写到公共 Pictures/GOMS 目录，再让媒体库扫描进相册 */
    @SuppressWarnings("deprecation")
    private boolean saveToPictures(InputStream in, String fileName) throws Exception {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), ALBUM);
        // If the album folder is missing and cannot be created, the method returns false without
        // writing anything.
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        File file = new File(dir, fileName);
        try (OutputStream out = new FileOutputStream(file)) {
            copy(in, out);
        } catch (Exception e) {
            // The partial file is removed before the exception is rethrown to onHandleIntent,
            // which logs it.
            file.delete();
            throw e;
        }
        // The scan broadcast lets the gallery pick up the new file on systems without MediaStore
        // pending rows.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return true;
    }

    private static void copy(InputStream in, OutputStream out) throws Exception {
        // The data is copied in 8192-byte chunks until read returns -1; the callers close both
        // streams.
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /** 扩展名取自链接（去掉参数），没有时按回复的类型，默认 .jpg */
    private static String extension(String url, ResponseBody body) {
        String path = url;
        // Example: for "a/photo.PNG?x=1" the query is cut to give "a/photo.PNG", the dot lies
        // after the last slash, ".png" is lowercased and matches the list, and it is returned.
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        int dot = path.lastIndexOf('.');
        // The dot must come after the last slash, so a dot in a host or folder name, e.g.
        // "host.com/img", is not taken as an extension.
        if (dot >= 0 && dot > path.lastIndexOf('/')) {
            String ext = path.substring(dot).toLowerCase();
            if (ext.matches("\\.(jpg|jpeg|png|gif|webp|bmp)")) {
                return ext;
            }
        }
        // Otherwise the subtype of an image content type is used, e.g. image/webp gives ".webp".
        if (body.contentType() != null && "image".equals(body.contentType().type())) {
            return "." + body.contentType().subtype();
        }
        return ".jpg";
    }

    /** IntentService 的工作线程没有 Looper，提示交给主线程 */
    private void showToast(final int resId) {
        // The application context is captured because the service may already be destroyed when
        // the posted toast runs.
        final Context context = getApplicationContext();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
