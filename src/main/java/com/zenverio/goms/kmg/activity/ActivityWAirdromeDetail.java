/*
 * Shows the weather, traffic flow, notices, bulletins and disaster warnings for one airport,
 * identified by its three-letter code, above a radar map. onCreate takes the code and name from
 * the launching intent or from saved state, wires the views and map helper, and starts the first
 * fetch. getHttpData loads the airport data on an IO thread and passes it on the main thread to
 * display, which fills each section and sets click handlers that open detail screens. Picking
 * another airport in onActivityResult replaces the code and name, raises isSwitchAirdrome and
 * fetches again, so the map is reloaded once the new data arrives. Radar playback is driven by the
 * play and pause buttons and three inner callbacks from the map helper.
 */
package com.zenverio.goms.kmg.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.MapView;
import com.zenverio.goms.appfmk.base.ActivityBase;
import com.zenverio.goms.appfmk.model.ModelHttpResponse;
import com.zenverio.goms.appfmk.util.DateUtils;
import com.zenverio.android.ui.DensityUtil;
import com.zenverio.goms.appfmk.util.ImageLoader;
import com.zenverio.goms.appfmk.util.Logger;
import com.zenverio.goms.appfmk.util.ViewUtils;
import com.zenverio.goms.appfmk.view.refresh.MyPtrFrameLayout;
import com.zenverio.goms.kmg.api.ApiUrls;
import com.zenverio.goms.kmg.config.AirportChecks;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.ModelAirdrome;
import com.zenverio.goms.kmg.model.ModelAirdromeInAndOut;
import com.zenverio.goms.kmg.model.ModelWAirdromeDetail;
import com.zenverio.goms.kmg.model.ModelWBaoWenDetail;
import com.zenverio.goms.kmg.model.ModelWBaseWea;
import com.zenverio.goms.kmg.model.ModelWDisaster;
import com.zenverio.goms.kmg.model.green.BaseAirport;
import com.zenverio.goms.kmg.model.json.ModelWeaDetailSpecialCase;
import com.zenverio.goms.kmg.model.json.ModelWeaDetailSpecialCaseItem;
import com.zenverio.goms.kmg.module.flight.ui.ActivitySelectAridromeNew;
import com.zenverio.goms.kmg.util.JsonHelper;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.kmg.view.areamonitor.WeaRadarMapHelper;
import com.zenverio.goms.pvg.R;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the click listener for the menu, play, pause/play and my-location buttons, which
 * onClick tells apart by view id.
 */
public class ActivityWAirdromeDetail extends ActivityBase implements View.OnClickListener {

	// airport_three_Code
	private String threeCode;
	/**
	 * Display name of the airport: shown in the title bar and passed to the menu, temperature and
	 * bulletin screens together with threeCode.
	 */
	private String airdrome;

	/**
	 * Set once in init and used only to choose which airport selector to open; onActivityResult
	 * asks AirportChecks again instead of reading this field.
	 */
	private boolean mIsShowNewFlight;

	// map
	private RelativeLayout layoutMap;
	/**
	 * Visible while the radar is idle; playWeaRadar hides it and shows layoutPlaying, and the
	 * load-failure and loop-end callbacks swap the two back.
	 */
	private ImageButton btnPlay;
	private ImageButton btnPauseOrPlay;
	private RelativeLayout layoutPlaying;

	private ProgressBar radarPlayProgressBar;

	private TextView textRadarPlayTime;

	private ImageButton btnMyLocation;

	private MapView mapView;
	
	/**
	 * Tag values stored on btnPauseOrPlay: ACTION_PLAY means frames are playing and ACTION_PAUSE
	 * means they are paused. The tag is first assigned in playWeaRadar, and pauseOrPlayWeaRadar
	 * casts it to int.
	 */
	private final int ACTION_PAUSE = 0;
	private final int ACTION_PLAY  = 1;

	private WeaRadarMapHelper mMapHelper;

	// scrollview
	private ScrollView mScrollView;
	
	/**
	 * Becomes true after the first airport change and is never reset, so from then on every
	 * successful fetch, pull-to-refresh included, asks the map helper to reload for the current
	 * code.
	 */
	private boolean isSwitchAirdrome = false;
	
	/**
	 * Builds the launch intent; the extra keys "threeCode" and "airdrome" must match the keys init
	 * reads back.
	 */
	public static Intent getIntent(Context context, String threeCode, String airdrome) {
		Intent intent = new Intent();
		intent.putExtra("threeCode", threeCode);
		intent.putExtra("airdrome", airdrome);
		intent.setClass(context, ActivityWAirdromeDetail.class);
		return intent;
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_weather_airdrome_detail);
         
        // init has to run before getHttpData, because the request reads threeCode and its callback
        // uses mMapHelper.
        init(savedInstanceState);

        // Load state 1 means the first load, which shows the loading dialog.
        getHttpData(1);
    }
    
	private void init(Bundle savedInstanceState) {

		Intent intent = getIntent();
		threeCode = intent.getStringExtra("threeCode");
		airdrome= intent.getStringExtra("airdrome");
		// Saved state takes precedence over the intent, so an airport picked through
		// onActivityResult survives recreation; the name falls back to the intent value if its key
		// is absent.
		if (savedInstanceState != null && savedInstanceState.containsKey("threeCode")) {
			threeCode = savedInstanceState.getString("threeCode");
			airdrome = savedInstanceState.getString("airdrome", airdrome);
		}
		TextView title = (TextView) findViewById(R.id.airdrome_name);
		title.setText(StringUtil.formatTitle(airdrome));
		ImageView mIvCanSwitch = (ImageView) findViewById(R.id.switch_image);
		mIvCanSwitch.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
		mScrollView = (ScrollView) findViewById(R.id.airdrome_detail_scrollview);

		findViewById(R.id.menu).setOnClickListener(this);

		// map
		layoutMap = (RelativeLayout) findViewById(R.id.layout_map);

		btnPlay = (ImageButton) findViewById(R.id.play);
		btnPauseOrPlay = (ImageButton) findViewById(R.id.btn_pause_or_play);
		layoutPlaying = (RelativeLayout) findViewById(R.id.layout_playing);
		
		radarPlayProgressBar = (ProgressBar) findViewById(R.id.play_progress);
		textRadarPlayTime = (TextView) findViewById(R.id.play_time);
		btnMyLocation = (ImageButton) findViewById(R.id.my_location);
		
		btnPlay.setOnClickListener(this);
		btnPauseOrPlay.setOnClickListener(this);
		btnMyLocation.setOnClickListener(this);
		// The computed height is written into the existing layout params and then set back, so the
		// new height takes effect at the next layout pass.
		int height = DensityUtil.computeMapHeight(this);
		ViewGroup.LayoutParams parr = layoutMap.getLayoutParams();
		Logger.logInfo(TAG,"map height:"+parr.height);
		parr.height = height;
		
		layoutMap.setLayoutParams(parr);
		Logger.logInfo(TAG,"map height2:"+parr.height);
		mapView = (MapView) findViewById(R.id.map);
		// The helper wraps the MapView; it is handed the saved bundle and the lifecycle callbacks
		// below so the map can restore and release its state, and the current airport is loaded
		// into it right away.
		mMapHelper = new WeaRadarMapHelper(this, mapView);
		mMapHelper.onCreate(savedInstanceState);
		mMapHelper.loadAirport(threeCode);

		// ptr frame
		mPtrFrameLayout = (MyPtrFrameLayout) findViewById(R.id.list_view_ptr_frame);
		mPtrFrameLayout.setLastUpdateTimeKey(TAG);
		mPtrFrameLayout.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// Refresh is allowed only when the scroll view, not the frame's own content view,
				// is scrolled to its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, mScrollView, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Load state 2 skips the loading dialog, because the pull-to-refresh header
				// already shows progress.
				getHttpData(2);
			}
		});

		View layoutAirport = findViewById(R.id.layout_airdrome_name);

		mIsShowNewFlight = AirportChecks.isNotInternalAirport();

		layoutAirport.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent;
				// Request code 100 is not checked in onActivityResult; any RESULT_OK reply
				// carrying "key_json" is treated as an airport choice.
				if (!mIsShowNewFlight) {
					intent = ActivitySelectAridrome.getIntent(ActivityWAirdromeDetail.this, 0);
				}else{
					intent = ActivitySelectAridromeNew.getIntent(ActivityWAirdromeDetail.this, 0);
				}
				startActivityForResult(intent, 100);
			}
		});


		//防止滑动冲突, 让地图支持滑动手势操作
		mapView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
	            // For every event except ACTION_UP (down, move and others), the scroll view is
	            // told not to intercept, so drags pan the map instead of scrolling the page. UP
	            // hands control back. Returning false lets the MapView still receive and handle
	            // the event.
	            if (event.getAction() == MotionEvent.ACTION_UP) {
	            	mScrollView.requestDisallowInterceptTouchEvent(false);
                }else{
                	mScrollView.requestDisallowInterceptTouchEvent(true);
				}
	            return false;
			}
		});
	}

	/**
	 * Requests weather info with the single parameter airport=threeCode. The stream subscribes on
	 * the IO scheduler and delivers on the main thread, so display can touch views. The disposable
	 * is kept in mDisposable and, for state 1, handed to the loading dialog.
	 */
	private void getHttpData(final int loadState) {
		Map<String, String> params = new HashMap<>();
		params.put("airport", threeCode);
		mDisposable = HttpClient.request(ApiUrls.getAirportWeatherInfo(), params, null,
				ModelWAirdromeDetail.class)
				.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
				.subscribeWith(new HttpErrorCallback<ModelHttpResponse>(loadState, true) {
					@Override
					public void onResult(Object result) {
						super.onResult(result);
						// A null result leaves the screen as it was; the map is reloaded only
						// after an airport switch and only when data actually arrived.
						if (result != null ) {
							display((ModelWAirdromeDetail) result);
							if (isSwitchAirdrome) {
								mMapHelper.reloadIfChanged(threeCode);
							}
						}
					}
				});

		// 1: first load with loading dialog, 2: pull-to-refresh
		if (loadState == 1) {
			showLoadingDialog(mDisposable);
		}
	}

	/**
	 * Rebinds the whole screen from one response. Each call sets the click listeners again,
	 * replacing the earlier ones, so they capture the current threeCode and airdrome.
	 */
	private void display(ModelWAirdromeDetail weaDetail) {

		if (weaDetail == null) {
			return;
		}

		ModelWBaseWea weather = weaDetail.getWeather_info();
		if (weather != null) {

			int color;
			// The flag "1" (case-insensitive) selects the warning colour; any other value, null
			// included, selects the normal colour. The choice tints the weather panel, the status
			// bar and the title bar.
			if ("1".equalsIgnoreCase(weather.getIs_warning())) {
				color = getResources().getColor(R.color.bg_313840);
			} else {
				color = getResources().getColor(R.color.bg_57d0c8);
			}

			findViewById(R.id.layout_weather_color_bg).setBackgroundColor(color);
			setStatusBarColor(color);
			findViewById(R.id.layout_title).setBackgroundColor(color);

			// The server time is in seconds and is multiplied by 1000L to get milliseconds; the
			// long literal keeps the product from overflowing int, since a seconds value near
			// 1.7e9 times 1000 far exceeds the int range.
			String publishTime = DateUtils.formatMillis("HH:mm", weather.getPublish_time() * 1000L);
			((TextView) findViewById(R.id.weather_update_time)).setText(StringUtil.orDash(publishTime));
			if (!TextUtils.isEmpty(weather.getBig_pic())) {
				ImageLoader.loadImage(this, (ImageView) findViewById(R.id.weather_image), weather.getBig_pic());
			}

			// A value such as "23" is shown as "23°C"; an empty value shows the curr_no_data
			// string instead of a dash.
			String temperature = "";
			if (!StringUtil.isEmpty(weather.getTemperature())){
				temperature = weather.getTemperature() + "°C";
				((TextView) findViewById(R.id.temperature)).setText(temperature);
			} else {
				temperature = getString(R.string.curr_no_data);
				((TextView) findViewById(R.id.temperature)).setText(temperature);
			}

			((TextView) findViewById(R.id.weather_type)).setText(StringUtil.orDash(weather.getWeather()));

			((TextView) findViewById(R.id.lu_dian)).setText(StringUtil.formatWithUnit(weather.getDew_point(), "°C"));

			((TextView) findViewById(R.id.look)).setText(StringUtil.formatWithUnit(weather.getVisibility(), weather.getVisibility_unit()));

			String direction = weather.getWind_direction();
			String windSpeed = weather.getWind();
			StringBuffer windStr = new StringBuffer();
			// The "不定向" direction literal is kept as is; any other direction goes through orDash.
			// Speed and unit follow after a space, so direction "270", speed "5" and unit "m/s"
			// read "270 5m/s"; with an empty speed only the direction is shown.
			windStr.append("不定向".equals(direction) ? "不定向" : StringUtil.orDash(direction));
			if (!TextUtils.isEmpty(windSpeed)) {
				windStr.append(" " + windSpeed + weather.getWind_unit());
			}
			((TextView) findViewById(R.id.wind)).setText(StringUtil.orDash(windStr.toString()));

			((TextView) findViewById(R.id.pressure)).setText(StringUtil.formatWithUnit(weather.getHpa(), weather.getHpa_unit()));
			
			// The pressure chart link is set only when weather data is present; the weather, wind,
			// visibility and upcoming-weather links below are set even when it is missing.
			findViewById(R.id.layout_pressure).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					startActivity(WeatherPressureChartActivity.getIntent(ActivityWAirdromeDetail.this, threeCode));
				}
			});
		} 
		
		findViewById(R.id.layout_weather_detail).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = ActivityWAirdromeTemperature.getIntent(ActivityWAirdromeDetail.this, threeCode, airdrome);
				startActivity(intent);
			}
		});
		
		findViewById(R.id.layout_wind).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			
				startActivity(WeatherWindChartActivity.getIntent(ActivityWAirdromeDetail.this,threeCode));
			}
		});
		
		findViewById(R.id.layout_look).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(WeatherVisibilityChartActivity.getIntent(ActivityWAirdromeDetail.this,threeCode));
			}
		});
		
        // Opens the web view screen with no extras, so it does not depend on the selected airport.
        findViewById(R.id.coming_weather).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ActivityWAirdromeDetail.this, WeatherWebViewActivity.class);
				startActivity(intent);
			}
		});

		ModelAirdromeInAndOut inAndOut = weaDetail.getFlow_info();

		// Three cases: real flow data sets the colour from status_color plus all values. The
		// "暂无流量" status paints grey and shows that status text. Missing flow info paints grey and
		// shows no_data. In both of the last two cases every speed and time reads "--".
		if (inAndOut != null
				&& !"暂无流量".equalsIgnoreCase(inAndOut.getStatus())) {
			setBgColor(inAndOut.getStatus_color(), findViewById(R.id.layout_airdrome_status_color));
			((TextView) findViewById(R.id.airdrome_status_text)).setText(inAndOut.getStatus_text());
			((TextView) findViewById(R.id.in_speed)).setText(StringUtil.formatWithUnit(inAndOut.getIn_speed(), "min/架"));
			((TextView) findViewById(R.id.out_speed)).setText(StringUtil.formatWithUnit(inAndOut.getOut_speed(), "min/架"));
			((TextView) findViewById(R.id.last_in_time)).setText(StringUtil.orDash(inAndOut.getLast_in()));
			((TextView) findViewById(R.id.last_out_time)).setText(StringUtil.orDash(inAndOut.getLast_out()));
		} else {

			if (inAndOut != null && "暂无流量".equalsIgnoreCase(inAndOut.getStatus())) {
				setBgColor("0x939393", findViewById(R.id.layout_airdrome_status_color));
				((TextView) findViewById(R.id.airdrome_status_text)).setText(inAndOut.getStatus());
			} else {
				setBgColor("0x939393", findViewById(R.id.layout_airdrome_status_color));
				((TextView) findViewById(R.id.airdrome_status_text)).setText(getString(R.string.no_data));
			}
			((TextView) findViewById(R.id.in_speed)).setText("--");
			((TextView) findViewById(R.id.out_speed)).setText("--");
			((TextView) findViewById(R.id.last_in_time)).setText("--");
			((TextView) findViewById(R.id.last_out_time)).setText("--");
		}
 
		// The notice section is filled only when a latest item exists. The badge shows count plus
		// "条" unless the count is empty or "0".
		ModelWeaDetailSpecialCase special = weaDetail.getAirport_special_case();
		if (special != null && special.getLast_airport_special() != null) {

			String count = special.getCount();

			if (!TextUtils.isEmpty(count) && !"0".equalsIgnoreCase(count)) {

				TextView aocCountDot = (TextView) findViewById(R.id.aoc_count);
				aocCountDot.setVisibility(View.VISIBLE);

				ViewUtils.setBadgeText(aocCountDot, this, count + "条",
						R.color.bg_fc3c56, R.color.white);
			} else {
				findViewById(R.id.aoc_count).setVisibility(View.GONE);
			}

			ModelWeaDetailSpecialCaseItem aocItem = special
					.getLast_airport_special();

			// Creation, start and end times are in seconds and are converted to milliseconds the
			// same way as the publish time above.
			String aocTime = DateUtils.formatMillis("yyyy-MM-dd HH:mm",
					aocItem.getCreate_time() * 1000L);
			((TextView) findViewById(R.id.aoc_time))
					.setText(StringUtil.formatValue(aocTime));

			// An empty message hides the whole notice block, even though its time fields were
			// filled just before.
			String msg = aocItem.getMsg_content();
			if (!TextUtils.isEmpty(msg)) {
				((TextView) findViewById(R.id.aoc_content))
						.setText(msg);
				
				findViewById(R.id.layout_aoc).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.layout_aoc).setVisibility(View.GONE);
			}

			// Start and end are added only when they format to non-empty text. The end part
			// carries its own leading spaces. If neither was added, the view is cleared.
			StringBuffer buf = new StringBuffer();
			String start = DateUtils.formatMillis("yyyy-MM-dd HH:mm",
					aocItem.getValid_start_time() * 1000L);
			if (!TextUtils.isEmpty(start)) {
				buf.append("开始：" + start);
			}

			String end = DateUtils.formatMillis("yyyy-MM-dd HH:mm",
					aocItem.getValid_end_time() * 1000L);
			if (!TextUtils.isEmpty(end)) {
				buf.append("    结束：" + end);
			}

			if (buf.length() > 0) {
				((TextView) findViewById(R.id.aoc_time_detail))
						.setText(buf.toString());
			} else {
				((TextView) findViewById(R.id.aoc_time_detail)).setText("");
			}

			// The detail button opens the notice list for the current threeCode.
			findViewById(R.id.btn_aoc_detail).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							Intent intent = ActivityWAirdromeAoc.getIntent(
									ActivityWAirdromeDetail.this, threeCode);
							startActivity(intent);
						}
					});
		} else {
			// Without a latest item the notice block is hidden and its badge, times and listener
			// are left as the previous call set them.
			findViewById(R.id.layout_aoc).setVisibility(View.GONE);
		}

		List<ModelWBaoWenDetail> wobList = weaDetail.getWob_list();

    	// Old bulletin rows are removed first, so repeated calls from refreshes or airport
    	// switches do not stack rows.
    	LinearLayout layoutBaowen = (LinearLayout) findViewById(R.id.layout_weather_baowen);
    	LinearLayout baowenContentLayout = (LinearLayout) findViewById(R.id.layout_weather_baowen_content);
    	if (wobList!=null && wobList.size()>0){
    		layoutBaowen.setVisibility(View.VISIBLE);
    		if (baowenContentLayout.getChildCount()>0){
    			baowenContentLayout.removeAllViews();
    		}
    		
    		//分别添加每条报文信息（最多3条）
    		for (int i = 0; i < wobList.size() && i < 3; i++) {
    			ModelWBaoWenDetail wb_newest = wobList.get(i);
    			
    			if (wb_newest != null) {
    				View fragmentView = LayoutInflater.from(this)
    						.inflate(R.layout.item_weather_detail_baowen, null);

    				// 报文原文
    				String baowenStr = wb_newest.getWob();
    				if (!StringUtil.isEmpty(baowenStr)){
    	        		// "TAF" is tested before "METAR", so text containing both is labelled TAF;
    	        		// when the bulletin is empty the type view keeps the text it was inflated
    	        		// with.
    	        		if (baowenStr.contains("TAF")){
    	        			((TextView) fragmentView.findViewById(R.id.type)).setText("TAF");
    	        		} else if (baowenStr.contains("METAR")) {
    	        			((TextView) fragmentView.findViewById(R.id.type)).setText("METAR");
    	        		} else {
    	        			((TextView) fragmentView.findViewById(R.id.type)).setText("--");
    	        		}
    				}
    				((TextView) fragmentView.findViewById(R.id.content)).setText(StringUtil.orDash(baowenStr));

    				// 报文翻译
    				final TextView translation = (TextView) fragmentView
    						.findViewById(R.id.content_translation);
    				translation.setText(StringUtil.orDash(wb_newest.getDescribe()));
    				
    				// Tapping a row toggles its translation; isShown also reads false when an
    				// ancestor is hidden, in which case a tap makes it visible.
    				fragmentView.findViewById(R.id.layout_click).setOnClickListener(new View.OnClickListener() {
    						@Override
    						public void onClick(View v) {
    							translation.setVisibility(translation.isShown() ? View.GONE
    									: View.VISIBLE);
    						}
    					});
    				
    				// 发布时间
    				String time = DateUtils.formatMillis("yyyy-MM-dd HH:mm", wb_newest.getPub_time()*1000L);
    				((TextView) fragmentView.findViewById(butterknife.R.id.time)).setText(time);

    				baowenContentLayout.addView(fragmentView);
        		} 
    		}
    		
    		// The more-bulletins button is bound only when the list is non-empty; otherwise the
    		// whole section is hidden.
    		findViewById(R.id.btn_baowen_detail).setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {

    				Intent intent = ActivityWBaoWen.getIntent(ActivityWAirdromeDetail.this, threeCode, airdrome);
    				startActivity(intent);
    			}
    		});
    	}
    	else {
			layoutBaowen.setVisibility(View.GONE);
    	}

		List<ModelWDisaster> disasterList =  weaDetail.getAirport_disaster_warning();

    	LinearLayout layoutDisaster = (LinearLayout) findViewById(R.id.layout_disaster);
    	LinearLayout disastertContentLayout = (LinearLayout) findViewById(R.id.layout_disaster_content);
    	// Unlike bulletins, every warning in the list is added, with no cap on the count.
    	if (disasterList != null && disasterList.size() > 0){
    		layoutDisaster.setVisibility(View.VISIBLE);
    		if (disastertContentLayout.getChildCount() > 0){
    			disastertContentLayout.removeAllViews();
    		}
    		
    		// "currentAirdrome" tells the warning screen to list this airport's warnings; the
    		// other-airport row below passes "assocaiteAirdrome".
    		findViewById(R.id.layout_disaster_title).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = ActivityWDisaster.getIntent(
									ActivityWAirdromeDetail.this, threeCode, "currentAirdrome");
							startActivity(intent);
						}
					});
    		//分别添加每条灾害天气预警信息
    		for (ModelWDisaster disaster : disasterList) {
			
    				// Each warning is inflated as its own row; its grade picks both the icon
    				// background and the title colour through StringUtil.
    				View fragmentView = LayoutInflater.from(this)
    						.inflate(R.layout.item_weather_disaster, null);

    				// 发布时间
    				String time = DateUtils.formatMillis("yyyy-MM-dd HH:mm", disaster.getRelease_time()*1000L);
    				((TextView) fragmentView.findViewById(R.id.update_time)).setText(StringUtil.appendSuffix(time," 更新"));

					String level = disaster.getGrade();

					fragmentView.findViewById(R.id.image).setBackgroundResource(StringUtil.gradeBackground(level));
					fragmentView.findViewById(R.id.layout_title).setBackgroundColor(getResources().getColor(
							StringUtil.gradeColor(level)));
    				// 预警标题
    				((TextView) fragmentView.findViewById(butterknife.R.id.title)).setText(StringUtil.orDash(disaster.getTitle()));

    				// 预警描述
					((TextView) fragmentView.findViewById(R.id.content)).setText(StringUtil.orDash(disaster.getContent()));
    				

    				disastertContentLayout.addView(fragmentView);
    		} 
    	} else {
    		layoutDisaster.setVisibility(View.GONE);
    	}

		// A count of zero or below hides the other-airport row; a count of 3, for example, shows
		// "正在预警 3".
		int disasterCount = weaDetail.getOther_airport_disaster_count();

    	RelativeLayout  relevanceAirdromlayout = (RelativeLayout) findViewById(R.id.layout_other_airdrome_disaster);

    	if (disasterCount > 0) {
    		relevanceAirdromlayout.setVisibility(View.VISIBLE);
         	((TextView) findViewById(R.id.relevance_airdrome_disaster_count)).setText("正在预警 " + disasterCount);
         	relevanceAirdromlayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = ActivityWDisaster.getIntent(
							ActivityWAirdromeDetail.this, threeCode, "assocaiteAirdrome");
					startActivity(intent);
				}
			});

    	} else {
    		relevanceAirdromlayout.setVisibility(View.GONE);
    	}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// These keys match the ones init reads, so the current airport, including one chosen after
		// launch, is restored. The map helper writes its own state into the same bundle.
		outState.putString("threeCode", threeCode);
		outState.putString("airdrome", airdrome);

		mMapHelper.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The helper's onDestroy runs first; destoryWeaRadar then releases the radar frames and
		// resets the play controls.
		if (mMapHelper != null) {
			mMapHelper.onDestroy();
			destoryWeaRadar();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pause and resume are forwarded so the map view follows the activity lifecycle.
		mMapHelper.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		mMapHelper.onResume();
	}

	/**
	 * From the paused state, playback starts again through loadRadar with fresh callbacks, not
	 * through a resume call; the tag and icon then switch to playing. From the playing state the
	 * helper pauses and the play icon is shown.
	 */
	private void pauseOrPlayWeaRadar() {

		if ((int)btnPauseOrPlay.getTag() == ACTION_PAUSE) {

			mMapHelper.loadRadar("Play", threeCode, true,
					new WeaRadarLoadFinish(),
					new OnPlayingRadar());
			btnPauseOrPlay.setTag(ACTION_PLAY);
			btnPauseOrPlay.setImageResource(R.mipmap.btn_pause);
		} else {
			mMapHelper.pause();
			btnPauseOrPlay.setTag(ACTION_PAUSE);
			btnPauseOrPlay.setImageResource(R.mipmap.btn_play);
		}
	}
	
	/**
	 * Shows the playback controls, scrolls the page to its bottom and starts loading radar frames.
	 * The loop callback is registered only here, not when playback restarts from pause. The tag is
	 * set to playing without changing the button image.
	 */
	private void playWeaRadar() {
		layoutPlaying.setVisibility(View.VISIBLE);
		btnPlay.setVisibility(View.GONE);
		mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
     	mMapHelper.loadRadar("Play", threeCode, true,
				new WeaRadarLoadFinish(),
				new OnPlayingRadar());
		mMapHelper.setLoopCallback(new OnPlayFinished());
		btnPauseOrPlay.setTag(ACTION_PLAY);
	}
	
	private void destoryWeaRadar() {
		// release is the helper's full reset: stops loading and clears the radar frames
		mMapHelper.release();
		layoutPlaying.setVisibility(View.GONE);
		btnPlay.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		// The my-location case checks the helper for null; the other cases use the fields set in
		// init.
		switch (v.getId()) {
		case R.id.menu:
			startActivity(ActivityWAirdromeMenu.getIntent(ActivityWAirdromeDetail.this, threeCode, airdrome));
			break;
		case R.id.btn_pause_or_play:
			pauseOrPlayWeaRadar();
			break;
		case R.id.play:
			playWeaRadar();
			break;
		case R.id.my_location:
			if (mMapHelper != null) {
				mMapHelper.centerOnRadar();
			}
			break;
		}
	}

	/**
	 * 雷达播放进度监听 
	 */
	class OnPlayingRadar implements WeaRadarMapHelper.ProgressCallback {

		@Override
		public void onProgress(int progress, String timeText) {

			// Progress and time label come straight from the helper on each frame.
			radarPlayProgressBar.setProgress(progress);
			textRadarPlayTime.setText(timeText);
		}
	}
	
	/**
	 * 雷达播放状态监听
	 */
	class WeaRadarLoadFinish implements WeaRadarMapHelper.ResultCallback {

		@Override
		public void onResult(String result) {
			// Any result other than "OK" (case-insensitive) restores the play button, hides the
			// controls and shows the result text itself as the toast; "OK" changes nothing.
			if (!"OK".equalsIgnoreCase(result)) {
				
				btnPlay.setVisibility(View.VISIBLE);
				layoutPlaying.setVisibility(View.GONE);
				
				Toast.makeText(ActivityWAirdromeDetail.this, result, Toast.LENGTH_LONG).show();
			}
		}
	}
	
	/**
	 * 雷达播放完成监听
	 */
	class OnPlayFinished implements WeaRadarMapHelper.LoopCallback {

		@Override
		public void onLoopEnd() {

			// At the end of a loop the controls return to idle and the progress bar goes back to
			// 0; the pause button's tag is left as it was.
			layoutPlaying.setVisibility(View.GONE);
			btnPlay.setVisibility(View.VISIBLE);

			radarPlayProgressBar.setProgress(0);
		}
	}
	
	/**
	 * Maps a server colour string to a drawable with rounded top corners. A null or empty value
	 * returns early and keeps the previous background. The String switch compares exactly, so
	 * "0XF05A5A" or any unknown value falls to the grey default.
	 */
	private void setBgColor(String colorValue, View targetView) {
		if (StringUtil.isEmpty(colorValue)) return;
		int background;
		switch (colorValue) {
			case "0xf05a5a":
				background = R.drawable.shape_bg_f05a5a_half_top;
				break;
			case "0xef9a2b":
				background = R.drawable.shape_bg_ef9a2b_half_top;
				break;
			case "0x2acc86":
				background = R.drawable.shape_bg_2acc86_half_top;
				break;
			case "0x5baefa":
				background = R.drawable.shape_bg_5baefa_half_top;
				break;
			case "0x939393":
				background = R.drawable.shape_bg_939393_half_top;
				break;
			default:
				background = R.drawable.shape_bg_939393_half_top;
				break;
		}
		targetView.setBackgroundResource(background);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result is ignored unless it is RESULT_OK with a non-empty "key_json" extra.
		if(resultCode != Activity.RESULT_OK) {
			return;
		}
		String json = data.getStringExtra("key_json");
		if (TextUtils.isEmpty(json)) {
			return;
		}

		// Returns quietly if the JSON does not parse into an airport.
		ModelAirdrome airdrome = JsonHelper.getInstance().fromJson(json, ModelAirdrome.class);
		if (airdrome == null) {
			return ;
		}
		// Internal airports take the IATA code and Chinese name from the model itself; otherwise
		// they come from its BaseAirport. If that is null, the code and name are left unchanged,
		// yet the flag is still raised and the same airport is fetched again.
		if(!AirportChecks.isNotInternalAirport()){
			threeCode = airdrome.getAirport_iata();
			this.airdrome = airdrome.getChineseName();
		}else{
			BaseAirport baseAirport = airdrome.getBaseAirport();
			if(baseAirport != null) {
				threeCode = baseAirport.getIata();
				this.airdrome = baseAirport.getAirport_name();
			}
		}
		// Raising the flag makes the response callback reload the map for the new code; the title
		// changes at once, before the data arrives.
		isSwitchAirdrome = true;

		TextView title = (TextView) findViewById(R.id.airdrome_name);
		title.setText(StringUtil.formatTitle(this.airdrome));
		getHttpData(1);
	}
}
