package com.zenverio.goms.kmg.common.service;

import android.content.Intent;
import android.text.TextUtils;

import com.zenverio.android.http.ServiceClient;
import com.zenverio.android.ui.CacheManager;
import com.zenverio.goms.appfmk.sign.Md5Utils;
import com.zenverio.goms.appfmk.util.Logger;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.model.json.ModelWeaRadar;
import com.zenverio.goms.kmg.model.json.ModelWeaRadarPart;
import com.zenverio.goms.kmg.util.JsonHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import kmg.goms.zenverio.com.file.data.IFileApi;
import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * 下载天气雷达的各帧图片到本地（地图覆盖物按本地路径读图）。
 * <p>
 * 传入：extra "json" 为雷达数据 {@link ModelWeaRadar}，"spKey" 为缓存主键。下载完后把换成本地路径的雷达
 * Json 存入 {@link CacheManager}（主键 spKey）并用 {@link UserDataStore#markTimeNow(String)} 记下时间，
 * 再以 action "com.zenverio.goms.kmg.action.map.wea.radar" 发广播（只发给本应用），extra "jsonStr" 为
 * 下载成功的各帧列表的 Json；一帧也没下载到时 "jsonStr" 为 null。
 */
public class ServiceLoadWeaRadarImage extends BaseBroadcastIntentService {

    private static final String TAG = "ServiceLoadWeaRadarImage";
    private static final String ACTION_RADAR = "com.zenverio.goms.kmg.action.map.wea.radar";
    private static final String DIR_RADAR = "wea_radar";

    /** Set when the map helper stops the service; the frames still being fetched are dropped. */
    private volatile boolean stopped = false;

    public ServiceLoadWeaRadarImage() {
        super(TAG);
    }

    @Override
    public void onDestroy() {
        stopped = true;
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        super.onHandleIntent(intent);
        String spKey = intent.getStringExtra("spKey");
        String json = intent.getStringExtra("json");
        ModelWeaRadar radar = TextUtils.isEmpty(json) ? null : JsonHelper.getInstance().fromJson(json, ModelWeaRadar.class);
        List<ModelWeaRadarPart> parts = radar == null ? null : radar.getImgs();

        List<ModelWeaRadarPart> loaded = new ArrayList<>();
        if (parts != null) {
            for (ModelWeaRadarPart part : parts) {
                if (stopped) {
                    return;
                }
                String localPath = part == null ? null : download(part.getImgPath());
                if (localPath != null) {
                    part.setImgPath(localPath);
                    loaded.add(part);
                }
            }
            // Frames that failed are left out of the cached radar, so playback never meets a missing file.
            parts.clear();
            parts.addAll(loaded);
        }
        if (stopped) {
            return;
        }

        if (!loaded.isEmpty() && !TextUtils.isEmpty(spKey)) {
            CacheManager.getInstance(this).put(spKey, JsonHelper.getInstance().toJson(radar));
            UserDataStore.getInstance().markTimeNow(spKey);
        }
        Logger.logInfo(TAG, "loaded " + loaded.size() + " radar images");

        Intent result = new Intent(ACTION_RADAR);
        result.setPackage(getPackageName());
        result.putExtra("spKey", spKey);
        result.putExtra("jsonStr", loaded.isEmpty() ? null : JsonHelper.getInstance().toJson(loaded));
        sendBroadcast(result);
    }

    /**
     * Fetches one frame into the cache folder, named by the MD5 of its URL; a frame already there is
     * reused. A path that is already local is returned as it is.
     *
     * @return the local path, or null when the frame could not be fetched
     */
    private String download(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            return new File(url).exists() ? url : null;
        }
        File dir = new File(getCacheDir(), DIR_RADAR);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, Md5Utils.md5HexSafe(url));
        if (file.exists() && file.length() > 0) {
            return file.getAbsolutePath();
        }
        File temp = new File(dir, file.getName() + ".tmp");
        try {
            Response<ResponseBody> response = ServiceClient.getRetrofit().create(IFileApi.class).downloadFile(url).execute();
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                return null;
            }
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            // Renamed only when complete, so a broken download is never taken for a cached frame.
            return temp.length() > 0 && temp.renameTo(file) ? file.getAbsolutePath() : null;
        } catch (Exception e) {
            Logger.logInfo(TAG, "radar image failed: " + url + " " + e.getMessage());
            return null;
        } finally {
            if (temp.exists()) {
                temp.delete();
            }
        }
    }
}
