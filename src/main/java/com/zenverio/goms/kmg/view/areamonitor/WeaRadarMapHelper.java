/*
 * Plays weather-radar images as an animated ground overlay on a map. loadRadar first tries a
 * cached radar record, then a recent in-memory one, and otherwise requests one over HTTP. A
 * fetched record either only moves the camera (through loadAirport) or is handed to
 * ServiceLoadWeaRadarImage, and a broadcast carrying a frame list on the same action reaches
 * RadarReceiver. Frames are staged in pendingParts, and a Timer posts a tick every 300 ms to
 * RadarHandler, which swaps staged frames in at the start of a loop and calls showNextFrame to
 * change the overlay image and report progress. The paused flag, read by the timer, the receiver
 * and the frame code, suspends all of this without stopping the timer. release resets playback,
 * while onDestroy unregisters the receiver and cancels the timer and request; onCreate must run
 * before any broadcast can arrive.
 */
package com.zenverio.goms.kmg.view.areamonitor;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.zenverio.goms.appfmk.model.ModelHttpResponse;
import com.zenverio.goms.appfmk.util.Logger;
import com.zenverio.goms.appfmk.view.map.BaseMapHelper;
import com.zenverio.goms.kmg.activity.ActivityWAirdromeDetail;
import com.zenverio.goms.kmg.api.ApiUrls;
import com.zenverio.goms.kmg.application.RefreshChecker;
import com.zenverio.goms.kmg.common.service.ServiceLoadWeaRadarImage;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.json.ModelWeaRadar;
import com.zenverio.goms.kmg.model.json.ModelWeaRadarArea;
import com.zenverio.goms.kmg.model.json.ModelWeaRadarPart;
import com.zenverio.goms.kmg.util.JsonHelper;
import com.zenverio.goms.kmg.util.StringUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 播放天气雷达动态图
 *
 */
public class WeaRadarMapHelper extends BaseMapHelper {

    /**
     * Passed as the key by loadAirport; when loadRadar's key equals it, ignoring case, a fetched
     * record only moves the camera through locateAirport instead of starting the image service.
     */
    private final String                loadingKey      = "LoadingUrlAndLatLon";
    private LoopCallback                loopCallback;                   // 循环播放结束时回调
    private ProgressCallback            progressCallback;
    private ResultCallback              resultCallback;
    private GroundOverlay               groundOverlay;

    private RadarReceiver               receiver;
    private Activity                    activity;

    private LatLng                      southWest;
    private LatLng                      northEast;
    private List<ModelWeaRadarPart>     radarParts;
    /**
     * Index of the next frame showNextFrame will draw; 0 marks the start of a loop, which is when
     * staged frames may replace radarParts and when the pause between loops applies.
     */
    private int                         frameIndex;
    /**
     * Cache key for the current airport, built by buildCacheKey and passed to the image service as
     * the spKey extra.
     */
    private String                      spKey;
    private TimerTask                   refreshTask;
    private Timer                       refreshTimer;
    private long                        lastShowTime;           // 上次显示的时间
    private ModelWeaRadar               radar;                  // 解析url和经纬度
    /**
     * Both this and lastAirport are set only by locateAirport; reuseRecentRadar treats the held
     * record as fresh for five minutes after this time, and reloadIfChanged compares against
     * lastAirport.
     */
    private long                        lastRequestTime         = 0l;
    private String                      lastAirport             = null;
    private Disposable                  subscription;
    /**
     * When true, timer ticks send no message, the receiver ignores broadcasts and showNextFrame
     * draws nothing, though the Timer itself keeps running.
     */
    private boolean                     paused                  = false;
    /**
     * Minimum time after the last drawn frame before frame 0 of the next loop is drawn.
     */
    private long                        frameIntervalMillis     = 1000L;
    /**
     * Created at construction, so it delivers to the Looper of the constructing thread; the Timer
     * thread posts here instead of touching the map itself.
     */
    private RadarHandler                frameHandler            = new RadarHandler(this);
    /**
     * Frame list received from a broadcast but not yet playing; set back to null once moved into
     * radarParts.
     */
    private List<ModelWeaRadarPart>     pendingParts;

    public interface ProgressCallback {
        void onProgress(int progress, String showTime);
    }

    public interface ResultCallback {
        void onResult(String msg);
    }

    public interface LoopCallback {
        void onLoopEnd();
    }

    /**
     * Receives the frame list as a JSON string in the jsonStr extra on the radar action;
     * registered in onCreate.
     */
    class RadarReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(paused)
                return;
            String msg = "OK";
            String jsonStr = intent.getStringExtra("jsonStr");
            List<ModelWeaRadarPart> parts = null;

            // Parsed with a Gson TypeToken so the elements become ModelWeaRadarPart objects; a
            // missing or empty extra leaves parts null and produces the error message below.
            if (!TextUtils.isEmpty(jsonStr)) {
                parts = JsonHelper.getInstance().fromJsonType(
                        jsonStr,
                        new com.google.gson.reflect.TypeToken<List<ModelWeaRadarPart>>() {
                        }.getType()
                );
            }

            if(parts == null || parts.size() <= 0) {
                msg = "\u56fe\u7247\u52a0\u8f7d\u5f02\u5e38";
            } else {
                // Staged rather than applied at once; the frame handler moves these into radarParts
                // at the start of the next loop.
                pendingParts = parts;
                // Does nothing if a timer is already running, so a later broadcast only replaces
                // the staged list.
                startFrameTimer();
            }

            if (resultCallback != null && !paused) {
                resultCallback.onResult(msg);
            }
        }
    }

    /**
     * Static and holding only a soft reference to the helper, so queued messages do not keep it
     * reachable; once the helper is collected, ticks are dropped.
     */
    private static class RadarHandler extends Handler {
        final SoftReference<WeaRadarMapHelper> radarRef;

        public RadarHandler(WeaRadarMapHelper radar){
            this.radarRef = new SoftReference<>(radar);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                WeaRadarMapHelper radar = radarRef.get();
                if (radar != null) {
                    radar.handleFrameMessage(msg);
                }
            }
        }
    }

    private void handleFrameMessage(final Message msg) {
        if(msg.what != 1)
            return;
        // Swapping only at frame 0 keeps one loop from mixing two lists: a new list arriving while
        // index 5 of 10 frames shows waits until indices 6 to 9 play and the index wraps to 0.
        if(frameIndex == 0 && pendingParts != null && pendingParts.size() > 0) {
            radarParts = pendingParts;
            pendingParts = null;
        }
        showNextFrame();
    }

    /**
     * Empty or "0" means all airports: "0" gives wea_randar_all, while "ABC" gives wea_randar_ABC.
     */
    private String buildCacheKey(String airport) {
        return (TextUtils.isEmpty(airport) || "0".equals(airport)) ? "wea_randar_all" : "wea_randar_" + airport;
    }

    /**
     * Returns true when the cache supplied the record, so loadRadar stops; false when
     * RefreshChecker reports it stale, or it is empty or does not parse. With useCache true
     * playback restarts at frame 0, otherwise the camera only fits the bounds. resultCallback here
     * still holds the one from an earlier call, since loadRadar assigns the new one after this
     * step.
     */
    private boolean loadCachedRadar(String airport, boolean useCache) {
        // 从缓存中读
        String key = buildCacheKey(airport);
        if(RefreshChecker.needRefresh(activity, key)) {
            return false;
        }

        String jsonStr = RefreshChecker.getCache(activity, key);
        if (!TextUtils.isEmpty(jsonStr)) {
            ModelWeaRadar radar = JsonHelper.getInstance().fromJson(jsonStr, ModelWeaRadar.class);
            if (radar == null) {
                return false;
            }
            ModelWeaRadarArea area = radar.getArea();
            // Without an area the previous bounds are kept.
            if (area != null) {
                southWest = new LatLng(area.getLatleftdown(), area.getLongleftdown());
                northEast = new LatLng(area.getLatrightup(), area.getLongrightup());
            }
            radarParts = radar.getImgs();
            frameIndex = 0;
            if (useCache) {
                paused = false;
                startFrameTimer();
            } else {
                zoomToBounds(southWest, northEast);
            }
            if (resultCallback != null) {
                resultCallback.onResult("OK");
            }

            Logger.logInfo("\u4ece\u7f13\u5b58\u4e2d\u53d6\u51fa" + radarParts.size(), "\u5f20\u56fe\u7247");
            return true;
        }

        return false;
    }

    /**
     * Records the airport and time that reuseRecentRadar checks, then moves the camera: a two-part
     * comma string has its second part passed first and its first part second, at zoom 9; a blank
     * string fits the bounds instead; any other part count moves nothing.
     */
    private void locateAirport(String airport) {
        lastRequestTime = System.currentTimeMillis();
        lastAirport = airport;
        if(radar != null) {
            String loc = radar.getLonlat();
            if (!StringUtil.isBlank(loc)) {
                String[] locs = loc.split(",");
                if (locs.length == 2) {
                    animateToLocation(Double.valueOf(locs[1]), Double.valueOf(locs[0]), 9);
                }
            } else {
                zoomToBounds(southWest, northEast);
            }
        }
    }

    /**
     * Same airport, ignoring case, within 5*60*1000 = 300000 ms of locateAirport reuses the held
     * record without a new request.
     */
    private boolean reuseRecentRadar(String airport) {
        if(radar != null && airport.equalsIgnoreCase(lastAirport)
                && (System.currentTimeMillis() - lastRequestTime) <= 5*60*1000) {
            showRadarOrHint();
            return true;
        }
        return false;
    }

    /**
     * Starts image loading only when the record has bounds and an image list; otherwise it reports
     * one of two messages, first moving the camera if a location string is present.
     */
    private void showRadarOrHint() {
        if(radar == null || southWest == null || northEast == null || radar.getImgs() == null) {
            if(radar != null && radar.getLonlat() != null && !StringUtil.isBlank(radar.getLonlat())) {
                String[] locs = radar.getLonlat().split(",");
                if (locs.length == 2) {
                    animateToLocation(Double.valueOf(locs[1]), Double.valueOf(locs[0]), 9);
                }
                if(resultCallback != null) {
                    resultCallback.onResult("\u6682\u65e0\u8be5\u5730\u70b9\u7684\u5929\u6c14\u96f7\u8fbe\u6570\u636e");
                }
            } else {
                if(resultCallback != null) {
                    resultCallback.onResult("\u672a\u83b7\u53d6\u5230\u6570\u636e\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                }
            }
        } else {
            // The service gets the cache key and the whole record as JSON; RadarReceiver listens
            // on this same action for a jsonStr result.
            Intent intent = new Intent("com.zenverio.goms.kmg.action.map.wea.radar");
            intent.putExtra("spKey", spKey);
            intent.putExtra("json", JsonHelper.getInstance().toJson(radar));
            intent.setClass(activity, ServiceLoadWeaRadarImage.class);
            activity.startService(intent);
        }
    }

    private void startFrameTimer() {
        // The guard needs both fields set; release and onDestroy null only refreshTimer, which
        // lets a later call start a fresh timer. The first tick comes after 100 ms and then one
        // every 300 ms.
        if(refreshTimer != null && refreshTask != null)
            return;

        zoomToBounds(southWest, northEast);
        refreshTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread, so it only posts message 1 to the handler.
                if(!paused)
                    frameHandler.sendEmptyMessage(1);
            }
        };
        refreshTimer = new Timer();
        refreshTimer.schedule(refreshTask, 100, 300);
    }

    /**
     * Percent through the list counting the frame just drawn: with 10 frames and frameIndex 4,
     * (4+1)*100/10 = 50, and the last frame gives 100. Called before frameIndex advances, so the
     * show time belongs to the drawn frame.
     */
    private void updateProgress() {
        int progress = -1;
        if(radarParts != null && radarParts.size() > 0) {
            progress = (frameIndex + 1) * 100 / radarParts.size();
        }
        if(progressCallback != null && progress >= 0) {
            progressCallback.onProgress(progress, radarParts.get(frameIndex).getShowTime());
        }
    }

    /**
     * activity is set only when the context is ActivityWAirdromeDetail; receiver registration,
     * cache reads and service calls all go through it.
     */
    public WeaRadarMapHelper(Context context, MapView mapView) {
        super(mapView);

        if (context instanceof ActivityWAirdromeDetail) {
            activity = ((ActivityWAirdromeDetail) context);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter("com.zenverio.goms.kmg.action.map.wea.radar");
        receiver = new RadarReceiver();
        // From Android 13 the receiver is registered as not exported, so broadcasts from other
        // apps do not reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(receiver, filter);
        }
    }

    public void setLoopCallback(LoopCallback loopCallback) {
        this.loopCallback = loopCallback;
    }

    /**
     * Goes through loadingKey with no callbacks and the cache-playback flag off, so a fetched
     * record only moves the camera.
     */
    public void loadAirport(String searchTxt) {
        this.loadRadar(loadingKey, searchTxt, false, null, null);
    }

    /**
     * 请求地址和经纬度 loadingKey
     * @param airport: 机场
     */
    public void loadRadar(final String key, final String airport, boolean isLoadFromCache, ResultCallback resultCallback, ProgressCallback progressCallback) {
        // progressCallback is replaced before any early return, while resultCallback is assigned
        // only after the cache and paused checks.
        this.progressCallback = progressCallback;

        if(loadCachedRadar(airport, isLoadFromCache))
            return;
        // A paused helper that misses the cache just resumes the paused playback and refits the
        // bounds, with no new request.
        if(paused) {
            paused = false;
            zoomToBounds(southWest, northEast);
            return;
        }

        this.resultCallback = resultCallback;
        if(reuseRecentRadar(airport)) {
            return;
        }

        spKey = buildCacheKey(airport);
        Map<String, String> map = new HashMap<>();
        map.put("airport", airport);
        // The request runs on the io scheduler and results arrive on the main thread; the
        // Disposable is kept so release and onDestroy can cancel it.
        subscription = (Disposable) HttpClient.request(ApiUrls.getRadarImage(), map, null, ModelWeaRadar.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ModelHttpResponse>() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logInfo("WeaRadar mapHelper", e.getMessage());
                        if (WeaRadarMapHelper.this.resultCallback != null) {
                            WeaRadarMapHelper.this.resultCallback.onResult("\u672a\u83b7\u53d6\u5230\u6570\u636e\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                        }
                    }

                    @Override
                    public void onNext(ModelHttpResponse response) {
                        if(response != null) {

                            // A null response or null data leaves the earlier record and bounds
                            // untouched and reports nothing.
                            ModelWeaRadar data = (ModelWeaRadar) response.getData();
                            if (data != null) {
                                radar = data;
                                ModelWeaRadarArea area = data.getArea();
                                if (area != null) {
                                    southWest = new LatLng(area.getLatleftdown(), area.getLongleftdown());
                                    northEast = new LatLng(area.getLatrightup(), area.getLongrightup());
                                }

                                if (loadingKey.equalsIgnoreCase(key)) {
                                    locateAirport(airport);
                                } else {
                                    showRadarOrHint();
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Loads only when no airport has been located yet or the name differs exactly, case-sensitive
     * unlike reuseRecentRadar.
     */
    public void reloadIfChanged(String airport) {
        if (lastAirport == null || !airport.equals(lastAirport)) {
            loadAirport(airport);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Unlike release, this unregisters the receiver and clears the record and bounds, but
        // neither stops the image service nor removes the overlay.
        super.onDestroy();
        northEast = null;
        southWest = null;
        radar = null;
        if (receiver != null) {
            activity.unregisterReceiver(receiver);
            receiver = null;
        }

        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }

        if(subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }

    /**
     * Resets playback: stops the image service, cancels the request and timer, drops all frames
     * and removes the overlay. The record, bounds, airport history and receiver stay, so
     * centerOnRadar and reuseRecentRadar still work afterwards.
     */
    public void release() {
        paused = false;
        progressCallback = null;
        resultCallback = null;
        activity.stopService(new Intent(activity, ServiceLoadWeaRadarImage.class));
        if(subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        frameIndex = 0;
        pendingParts = null;
        radarParts = null;
        if (groundOverlay != null) {
            groundOverlay.remove();
        }
        groundOverlay = null;
        Logger.logInfo("WeaAirdromeDetailMapHelper", "wea radar dismiss");
    }

    /**
     * Each call draws at most one frame.
     */
    public void showNextFrame() {
        if(paused)
            return;

        if (radarParts != null && frameIndex < radarParts.size()) {
            // 避免连续播放（上一轮结束，下一轮开始过快）
            if ((frameIndex != 0) || (lastShowTime == 0 || (lastShowTime != 0 && (System.currentTimeMillis() - lastShowTime >= frameIntervalMillis)))) {
                String path = radarParts.get(frameIndex).getImgPath();
                try {
                    // The first frame creates the overlay over the southWest–northEast bounds;
                    // later frames only swap its image.
                    if (groundOverlay != null) {
                        groundOverlay.setImage(BitmapDescriptorFactory.fromPath(path));
                    } else if (radarParts != null) {
                        LatLngBounds latLngBounds = new LatLngBounds.Builder()
                                .include(southWest)
                                .include(northEast)
                                .build();
                        GroundOverlayOptions overlayOptions = new GroundOverlayOptions()
                                .anchor(0.5f, 0.5f)
                                .image(BitmapDescriptorFactory.fromPath(path))
                                .positionFromBounds(latLngBounds);
                        if(!paused)
                            groundOverlay = map.addGroundOverlay(overlayOptions);
                    }

                    // 进度
                    updateProgress();

                    lastShowTime = System.currentTimeMillis();
                    // 最后一帧：超过18帧时播完一轮即结束，否则从头循环
                    if (frameIndex == radarParts.size() - 1) {
                        // With more than 18 frames the set plays once, then the overlay is
                        // removed, loopCallback is told and release resets everything, timer
                        // included; with 18 or fewer it loops without end.
                        if (radarParts.size() > 18) {
                            groundOverlay.remove();
                            groundOverlay = null;
                            frameIndex = 0;
                            if (loopCallback != null) {
                                loopCallback.onLoopEnd();
                            }
                            release();
                        }else {
                            frameIndex = 0;
                        }
                    } else {
                        frameIndex++;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Prefers fitting the stored bounds and falls back to the location string, with the same
     * two-part rule and zoom 9 as locateAirport.
     */
    public void centerOnRadar() {
        if(southWest != null && northEast != null) {
            zoomToBounds(southWest, northEast);
        } else if(radar != null && !StringUtil.isBlank(radar.getLonlat())) {
            String loc = radar.getLonlat();
            if (!StringUtil.isBlank(loc)) {
                String[] locs = loc.split(",");
                if (locs.length == 2) {
                    animateToLocation(Double.valueOf(locs[1]), Double.valueOf(locs[0]), 9);
                }
            }
        }
    }

    /**
     * Playback resumes through release, or through loadRadar, which clears the flag on a cache hit
     * with cache playback on or when the cache misses.
     */
    public void pause() {
        paused = true;
    }
}
