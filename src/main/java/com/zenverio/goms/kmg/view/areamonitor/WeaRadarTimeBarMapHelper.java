/*
 * Plays a timed sequence of weather radar images as a map ground overlay, with a time bar, tick
 * labels and a play button. loadRadar first tries an unexpired cached JSON, then the paused state,
 * then a five-minute in-memory reuse, and only then makes an HTTP request. The response sets the
 * time range and map bounds, then either moves the camera or hands the data as JSON to
 * ServiceLoadWeaRadarImage. The image list comes back as a broadcast to RadarDataReceiver, which
 * queues it and starts a Timer that posts message 1 to the handler every 300 ms. On the handler's
 * thread, playNextFrame swaps the overlay image and posts message 2 to move the time marker.
 * onCreate must run before broadcasts can arrive, and bindRadarLayer must run before loadRadar
 * because loadRadar uses its views.
 */
package com.zenverio.goms.kmg.view.areamonitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.zenverio.goms.appfmk.model.ModelHttpResponse;
import com.zenverio.goms.appfmk.util.DateUtils;
import com.zenverio.goms.appfmk.util.Logger;
import com.zenverio.goms.appfmk.view.map.BaseMapHelper;
import com.zenverio.goms.kmg.application.RefreshChecker;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.common.service.ServiceLoadWeaRadarImage;
import com.zenverio.goms.kmg.api.ApiUrls;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.json.ModelWeaRadar;
import com.zenverio.goms.kmg.model.json.ModelWeaRadarArea;
import com.zenverio.goms.kmg.model.json.ModelWeaRadarPart;
import com.zenverio.goms.kmg.util.JsonHelper;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class WeaRadarTimeBarMapHelper extends BaseMapHelper {

	private Context context;

	/**
	 * Shows the display time of the current frame; only message 2 in dispatchMessage writes it.
	 */
	public TextView timeText;
	/**
	 * The six tick labels get times at one to six sevenths of the range, set in updateTimeLabels.
	 */
	private TextView timeLabel1;
	private TextView timeLabel2;
	private TextView timeLabel3;
	private TextView timeLabel4;
	private TextView timeLabel5;
	private TextView timeLabel6;
	/**
	 * Its width is the track length over which currTimeView is positioned in sendFrameProgress.
	 */
	private FrameLayout currTimeLayout;
	private View currTimeView;
	private ImageButton playButton;
	private ProgressBar progressBar;

	private RadarDataReceiver receiver;

	/**
	 * Cache key for RefreshChecker; it is also passed to the image service in displayRadar.
	 */
	private String spKey;
	private boolean moveMapEnabled;		//是否加载地图时移动视野到雷达位置
	private boolean loop;				//雷达播放后是否重复播放

	/**
	 * When loadRadar receives this tag, the response only moves the camera and shows no radar.
	 */
	private final String fakeTag = "LoadingUrlAndLatLon";
	/**
	 * A non-null timer together with a non-null timerTask tells startPlayback that playback is
	 * already scheduled.
	 */
	private Timer timer;
	private TimerTask timerTask;
	/**
	 * Pause flag set by the play button. While it is true, the timer posts nothing, playNextFrame
	 * and the receiver return early, and the next loadRadar only reframes the map.
	 */
	private boolean stopped;
	private String pendingKey = null;
	private String radarType = null;
	/**
	 * Both are written only in showLocation and are read by tryUseCachedRadar for its five-minute
	 * reuse window.
	 */
	private long lastLoadTime = 0L;
	private String lastRequestKey = null;
	private ModelWeaRadar radarData;
	/**
	 * List delivered by broadcast. It waits here until playback reaches frame 0, so a cycle that
	 * is already running is not cut off.
	 */
	private List<ModelWeaRadarPart> pendingImages;
	private List<ModelWeaRadarPart> radarImages;
	/**
	 * Zero until the first frame is drawn, so the first cycle starts without the frameDelay wait.
	 */
	private long lastFrameTime;
	/**
	 * Pause before a cycle restarts at frame 0.
	 */
	private long frameDelay = 1000L;
	private int frameIndex;
	/**
	 * Set by applyBounds; displayRadar refuses to start while either corner is null.
	 */
	private LatLng northEast;
	private LatLng southWest;
	private Disposable subscription;
	/**
	 * Created on the first frame; after that, only its image is replaced.
	 */
	private GroundOverlay groundOverlay;

	/**
	 * Times of the first and last image. updateTimeLabels multiplies them by 1000 before
	 * formatting.
	 */
	private long startTime;
	private long endTime;


	public WeaRadarTimeBarMapHelper(Context context, MapView mapView){
		super(mapView);
		this.context = context;
	}

	/**
	 * On API 33 and above, RECEIVER_NOT_EXPORTED lets only this app's broadcasts reach the
	 * receiver; onDestroy unregisters it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter filter = new IntentFilter("com.zenverio.goms.kmg.action.map.wea.radar");
		receiver = new RadarDataReceiver();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(receiver, filter);
		}
	}


	/**
	 * Each time label is found inside its own included label layout. The play button toggles its
	 * selected state first: selected while stopped resumes, selected while not stopped starts a
	 * fresh load, and deselected only pauses while the timer keeps running.
	 */
	public void bindRadarLayer(View view, String type, boolean moveMap, boolean loop){
		this.moveMapEnabled = moveMap;
		this.loop = loop;
		this.radarType = type;
		playButton = view.findViewById(R.id.btn_play);
		progressBar = view.findViewById(R.id.progress_bar);
		timeText = view.findViewById(R.id.tv_time);
		timeLabel1 = view.findViewById(R.id.label_1).findViewById(R.id.tv_label_time);
		timeLabel2 = view.findViewById(R.id.label_2).findViewById(R.id.tv_label_time);
		timeLabel3 = view.findViewById(R.id.label_3).findViewById(R.id.tv_label_time);
		timeLabel4 = view.findViewById(R.id.label_4).findViewById(R.id.tv_label_time);
		timeLabel5 = view.findViewById(R.id.label_5).findViewById(R.id.tv_label_time);
		timeLabel6 = view.findViewById(R.id.label_6).findViewById(R.id.tv_label_time);
		currTimeLayout = view.findViewById(R.id.layout_curr_time);
		currTimeView = view.findViewById(R.id.v_curr_time);

		playButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				playButton.setSelected(!playButton.isSelected());
				if ( playButton.isSelected() ) {
					if( stopped ){
						stopped = false;
					} else {
						loadRadar(null, radarType);
					}
				} else {
					stopped = true;
				}
			}
		});
	}

	/**
	 * 清除雷达：停止加载和播放，移除雷达图层
	 */
	public void clearRadar() {

		// Resetting stopped means the next press on play starts a fresh load instead of resuming.
		stopped = false;
		context.stopService(new Intent(context, ServiceLoadWeaRadarImage.class));

		if( subscription != null && !subscription.isDisposed() ){
			subscription.dispose();
		}

		if( timer != null ){
			timer.cancel();
			timer = null;
		}
		// Clearing the index and both lists makes the next playback start from the first image of
		// whatever list arrives.
		frameIndex = 0;
		pendingImages = null;
		radarImages = null;
		if( groundOverlay != null ){
			groundOverlay.remove();
		}
		groundOverlay = null;
		Logger.logInfo("WeaAirdromeDetailMapHelper", "wea radar dismiss");
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 宿主暂停时调用：暂停地图
	 */
	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * The receiver is nulled after unregistering, so a second call does not unregister it again.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		northEast = null;
		southWest = null;
		radarData = null;
		if( receiver != null ){
			context.unregisterReceiver(receiver);
			receiver = null;
		}

		if( timer != null ){
			timer.cancel();
			timer = null;
		}

		if( subscription != null && !subscription.isDisposed() ){
			subscription.dispose();
		}
	}

	/**
	 * 加载雷达数据，tag为LoadingUrlAndLatLon时只定位到该地点，否则显示雷达
	 */
	public void loadRadar(String tag, String airport) {

		// spKey is the cache key for this area, which loadCachedRadar reads.
		if("0".equalsIgnoreCase(airport)){			//全国
			// Both branches set radarType the same way; only the key differs, e.g. airport "X"
			// gives "wea_randar_X".
			spKey = "wea_randar_all";
			radarType = airport;
		} else {
			spKey = "wea_randar_" + airport;		//各机场
			radarType = airport;
		}

		//如果存在本地json缓存文件
		if( loadCachedRadar(airport) ){
			// An unexpired cache hit goes straight to playback with no network call, even when
			// paused.
			return;
		}

		if(stopped){
			//已停止播放时，此次loadRadar仅仅是改变地图视野
			stopped = false;
			if( moveMapEnabled ){
				zoomToBounds(southWest, northEast);
			}
			return;
		}

		//如果雷达播放太过频繁，直接使用缓存数据
		if( tryUseCachedRadar(airport) ) {
			return;
		}

		// Codes "0" and "1" use the weather radar endpoint with the user id; any other code
		// queries by airport.
		String url = null;
		Map<String, Object> map = new HashMap<>();

		if( "0".equals(airport) || "1".equals(airport) ){
			map.put("uid", UserDataStore.getInstance().getUid());
			url = ApiUrls.getWeatherRadar();
		} else {
			map.put("airport", airport);
			url = ApiUrls.getRadarImage();			//雷达播放机场数据接口
		}

		//加载时隐藏播放按钮，显示转圈圈
		playButton.setVisibility(View.GONE);
		// The spinner stays until onError, displayRadar's failure branch, startPlayback or the
		// receiver restores the button.
		progressBar.setVisibility(View.VISIBLE);

		// The request runs on the io scheduler and is observed on the Android main thread. The
		// subscription is kept so clearRadar and onDestroy can dispose of it.
		subscription = (Disposable) HttpClient.request(url, map, null, ModelWeaRadar.class)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(new DisposableObserver<ModelHttpResponse>() {

					@Override
					public void onNext(ModelHttpResponse response) {
						if ( response == null ) {
							return;
						}
						ModelWeaRadar data = (ModelWeaRadar) response.getData();
						if( data == null )
							return;

						// Kept so displayRadar and tryUseCachedRadar can reuse this response.
						radarData = data;
						if( data.getImgs() != null && data.getImgs().size() > 0 ){
							startTime = data.getImgs().get(0).getTime();
							endTime = data.getImgs().get(data.getImgs().size() - 1).getTime();
							updateTimeLabels();
						}

						// The bounds must be set before displayRadar, which rejects null corners.
						applyBounds(data);

						// Only the location-only path reaches showLocation, the one place that
						// stamps lastLoadTime and lastRequestKey.
						if(fakeTag.equalsIgnoreCase(tag)) {
							showLocation(airport);
						}else{
							displayRadar();
						}
					}

					@Override
					public void onError(Throwable t) {
						// On failure, the play button returns deselected so the user can press it
						// again.
						Logger.logInfo("WeaRadar mapHelper", t.getMessage());
						playButton.setVisibility(View.VISIBLE);
						progressBar.setVisibility(View.GONE);
						playButton.setSelected(false);
					}

					@Override
					public void onComplete() {

					}
				});
	}

	/**
	 * 设置时间轴上的时间标签
	 */
	public void updateTimeLabels() {
		// Integer division splits the range into sevenths. For example, start 0 and end 4200 give
		// an interval of 600, so the labels are at 600, 1200 and so on up to 3600, each times
		// 1000.
		long interval = (endTime - startTime)/7;
		timeLabel1.setText(DateUtils.formatMillis("HH:mm", startTime*1000 + interval*1000));
		timeLabel2.setText(DateUtils.formatMillis("HH:mm", startTime*1000 + interval*2*1000));
		timeLabel3.setText(DateUtils.formatMillis("HH:mm", startTime*1000 + interval*3*1000));
		timeLabel4.setText(DateUtils.formatMillis("HH:mm", startTime*1000 + interval*4*1000));
		timeLabel5.setText(DateUtils.formatMillis("HH:mm", startTime*1000 + interval*5*1000));
		timeLabel6.setText(DateUtils.formatMillis("HH:mm", startTime*1000 + interval*6*1000));
	}



	/**
	 * 定位到该地点
	 */
	private void showLocation(String airport) {

		// The stamp is written even when radarData is null.
		lastLoadTime = System.currentTimeMillis();
		lastRequestKey = airport;

		if( radarData == null ) {
			return;
		}

		String lonlat = radarData.getLonlat();
		if ( StringUtil.isEmpty(lonlat)) {
			if( moveMapEnabled ){
				zoomToBounds(southWest, northEast);
			}
		} else {
			// The string is read as latitude first and longitude second; the map animates to it at
			// zoom 9.
			String[] arr = lonlat.split(",");
			// Any other part count, or moveMapEnabled false, leaves the camera where it is.
			if( arr.length == 2 && moveMapEnabled ) {
				double longitude = Double.valueOf(arr[1]);
				double latitude = Double.valueOf(arr[0]);
				animateToLocation(longitude, latitude, 9f);
			}
		}
	}

	/**
	 * Matches the same key, ignoring case, within 300000 ms (5 × 60 × 1000). It then restarts the
	 * image service with the kept data instead of a new request.
	 */
	private boolean tryUseCachedRadar(String airport) {
		//同一个airport且在5分钟之内不再刷新
		if (radarData != null && airport.equalsIgnoreCase(lastRequestKey)
				&& System.currentTimeMillis() - lastLoadTime <= 5 * 60 * 1000L) {
			displayRadar();
			return true;
		}
		return false;
	}

	/*
		读取本地缓存的雷达json数据并开始播放
	 */
	private boolean loadCachedRadar(String airport){

		// An expired, empty or unparsable cache returns false, so loadRadar falls through to its
		// other paths.
		if(RefreshChecker.isExpired(context, spKey)){
			return false;
		} else {
			String jsonStr = RefreshChecker.getCache(context, spKey);
			if( TextUtils.isEmpty(jsonStr) ){
				return false;
			} else {
				ModelWeaRadar data = JsonHelper.getInstance().fromJson(jsonStr, ModelWeaRadar.class);
				if(data == null){
					return false;
				}
				data.getArea();
				if( data != null ){
					applyBounds(data);
				}
				// Cached images bypass pendingImages and play from the current frameIndex.
				radarImages = data.getImgs();
				if( radarImages != null && radarImages.size() > 0 ){
					startTime = radarImages.get(0).getTime();
					endTime = radarImages.get(radarImages.size() - 1).getTime();
					updateTimeLabels();
				}
				startPlayback();
				Logger.logInfo("从缓存中取出" + radarImages.size(), "张图片");
				return true;
			}
		}
	}

	/**
	 * 显示雷达(机场)
	 */
	private void displayRadar() {

		// Playback needs the data, both corners and an image list. Otherwise, a known lon/lat
		// centers the map and reports no radar for the place; without one, a general failure is
		// shown and the button is deselected.
		if(radarData == null || northEast == null || southWest == null || radarData.getImgs() == null ){
			if( radarData != null && radarData.getLonlat() != null && !StringUtil.isEmpty(radarData.getLonlat())) {
				String lonlat = radarData.getLonlat();
				String[] arr = lonlat.split(",");
				if (arr.length == 2 && moveMapEnabled) {
					double longitude = Double.valueOf(arr[1]);
					double latitude = Double.valueOf(arr[0]);
					animateToLocation(longitude, latitude, 9f);
				}
				//说明该机场暂无雷达播放数据
				playButton.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				Toast.makeText(context, "暂无该地点的天气雷达数据", Toast.LENGTH_LONG).show();
			}else{
				playButton.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				playButton.setSelected(false);
				Toast.makeText(context, "未获取到数据，请稍后再试", Toast.LENGTH_LONG).show();
			}
			return;
		}
		// The explicit class sends this to the service, not to the receiver that shares the
		// action. The spinner stays until the image list is broadcast back.
		Intent intent = new Intent("com.zenverio.goms.kmg.action.map.wea.radar");
		intent.putExtra("spKey", spKey);
		intent.putExtra("json", JsonHelper.getInstance().toJson(radarData));
		intent.setClass(context, ServiceLoadWeaRadarImage.class);
		context.startService(intent);
	}

	/**
	 * Repeated broadcasts only refresh the button, so no second timer is added. The first tick
	 * comes after 100 ms, then one every 300 ms.
	 */
	private void startPlayback() {
		playButton.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		playButton.setSelected(true);
		if( timer != null && timerTask != null ) {
			//说明已经在播放了
			return;
		}
		if ( moveMapEnabled ) {
			zoomToBounds(southWest, northEast);
		}
		timerTask = new TimerTask() {
			@Override
			public void run() {
				// This runs on the Timer thread and only posts message 1; the frame lists are
				// handled in playNextFrame on the handler's thread.
				if (!stopped)
					handler.sendEmptyMessage(1);
			}
		};
		timer = new Timer();
		timer.schedule(timerTask, 100L, 300L);
	}

	public void playNextFrame() {
		if( stopped ) {
			return;
		}
		// New images are swapped in only at frame 0, so a cycle already playing is never
		// switched halfway through.
		if(frameIndex == 0 && pendingImages != null && pendingImages.size() > 0){
			radarImages = pendingImages;
			pendingImages = null;
		}
		// Nothing is drawn when there is no list or the index is past its end.
		if (radarImages == null || frameIndex >= radarImages.size() ) {
			return;
		} else if (frameIndex == 0 && lastFrameTime != 0) {
			if (System.currentTimeMillis() - lastFrameTime < frameDelay) {
				//等待一个循环的间隔
				return;
			}
		}
		String imgUrl = radarImages.get(frameIndex).getImgPath();
		try {
			// Z-index 10 places the overlay over the base map.
			if (groundOverlay != null) {
				groundOverlay.setImage(BitmapDescriptorFactory.fromPath(imgUrl));
				groundOverlay.setZIndex(10);
			} else {
				// The first overlay spans the southwest-to-northeast box, anchored at its center.
				// It is not added if playback was paused meanwhile.
				if (radarImages != null ) {
					LatLngBounds bounds = new LatLngBounds.Builder()
							.include(southWest)
							.include(northEast)
							.build();
					GroundOverlayOptions options = new GroundOverlayOptions()
							.anchor(0.5f,0.5f)
							.image(BitmapDescriptorFactory.fromPath(imgUrl))
							.positionFromBounds(bounds);
					if(!stopped){
						groundOverlay = map.addGroundOverlay(options);
					}
				}
			}

			sendFrameProgress();

			lastFrameTime = System.currentTimeMillis();
			// On the last frame, a list of more than 18 images with loop off ends playback and
			// resets everything through clearRadar. Otherwise it wraps to frame 0 and repeats.
			if (frameIndex == radarImages.size() - 1) {
				if( radarImages.size() > 18 && !loop ){
					groundOverlay.remove();
					groundOverlay = null;
					frameIndex = 0;
					playButton.setSelected(false);
					clearRadar();
				}else{
					//无休止重播
					frameIndex = 0;
				}
			} else {
				frameIndex++;
			}

		} catch (final Exception e) {
			e.printStackTrace();
		}
	}



	/**
	 * The frame's time becomes a fraction of the range, clamped to 0..1, then a pixel offset. For
	 * example, start 1000, end 2000, frame 1500 and width 600 give 0.5, so x is 300. Equal start
	 * and end give 0/0 = NaN, which passes both checks and casts to 0.
	 */
	private void sendFrameProgress() {
		ModelWeaRadarPart part = radarImages.get(frameIndex);
		long time = part.getTime();
		float percent = (float)(time-startTime)/(float)(endTime-startTime);
		if( percent < 0 ){
			percent = 0;
		} else if( percent > 1 ){
			percent = 1;
		}
		int x = (int)(percent*((float)currTimeLayout.getWidth()));
		Bundle bundle = new Bundle();
		bundle.putInt("x", x);
		bundle.putString("time", part.getShowTime());
		Message msg = new Message();
		msg.what = 2;
		msg.setData(bundle);
		handler.sendMessage(msg);
	}



	/**
	 * The soft reference stops queued messages from keeping the helper strongly reachable; once it
	 * is cleared, messages are dropped.
	 */
	private RadarHandler handler = new RadarHandler(this);
	private static class RadarHandler extends Handler {

		final SoftReference<WeaRadarTimeBarMapHelper> ref;

		public RadarHandler(WeaRadarTimeBarMapHelper helper) {
			ref = new SoftReference<>(helper);
		}

		@Override
		public void handleMessage(Message msg) {
			WeaRadarTimeBarMapHelper helper = ref.get();
			if (helper != null) {
				helper.dispatchMessage(msg);
			}
		}
	}

	/**
	 * Message 1 is a timer tick; message 2 carries the time text and marker x from
	 * sendFrameProgress.
	 */
	private void dispatchMessage(Message msg) {
		switch (msg.what) {
			case 1:
				playNextFrame();
				break;
			case 2:
				timeText.setText(msg.getData().getString("time"));
				currTimeView.setX(msg.getData().getInt("x"));
				break;
			default:
				break;
		}
	}

	/**
	 * 通过广播接收雷达图片列表数据
	 *
	 * 设置播放雷达的按钮状态
	 *
	 */
	class RadarDataReceiver extends BroadcastReceiver {
		/**
		 * A broadcast arriving while paused is ignored entirely, including its image list.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			if (stopped){
				return;
			}
			String jsonStr = intent.getStringExtra("jsonStr");
			List<ModelWeaRadarPart> parts = null;
			if (!TextUtils.isEmpty(jsonStr)) {
				parts = JsonHelper.getInstance().fromJson(jsonStr, new TypeToken<List<ModelWeaRadarPart>>(){}.getType());
			}

			// A non-empty list is queued for frame 0 and starts playback if it is not already
			// running.
			if (parts != null && parts.size() > 0 ) {
				pendingImages = parts;
				startPlayback();
			}

			// The button is restored even when the broadcast carried no usable list.
			if(!stopped){
				progressBar.setVisibility(View.GONE);
				playButton.setVisibility(View.VISIBLE);
				playButton.setSelected(true);
			}
		}

	}

	/**
	 * The nationwide type "0" reads four numbers: southwest latitude and longitude, then northeast
	 * latitude and longitude. Any other count keeps the old corners. Other types take the corners
	 * from the area object, and a null area also keeps the old corners.
	 */
	private void applyBounds(ModelWeaRadar data) {

		//如果是全国雷达图
		if( radarType != null && radarType.equals("0") ){

			List<Double> latLngList = data.getLon_lat();
			if (latLngList != null && latLngList.size() == 4) {
				double flatitude = latLngList.get(0);
				double flongitude = latLngList.get(1);
				southWest = new LatLng(flatitude, flongitude);

				double slatitude = latLngList.get(2);
				double slongitude = latLngList.get(3);
				northEast = new LatLng(slatitude, slongitude);
			}
			return;
		}

		ModelWeaRadarArea area = data.getArea();
		if( area == null ){
			return;
		}
		southWest = new LatLng(area.getLatleftdown(), area.getLongleftdown());
		northEast = new LatLng(area.getLatrightup(), area.getLongrightup());

	}
}
