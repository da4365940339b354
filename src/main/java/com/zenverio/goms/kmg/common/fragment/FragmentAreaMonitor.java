/*
 * Drives an airport map screen that shows airborne and ground aircraft, vehicles, parking stands,
 * weather radar and flight tracks, with a search box backed by a persisted history. Map drawing
 * and mode changes go through AreaMonitorMapHelper, while this fragment owns the overlay cards,
 * toggle buttons, network requests and cached settings. Data arrives three ways: local broadcasts
 * from the car and parking services, RxJava HTTP requests run on the io scheduler and handled on
 * the main thread, and a 60 second timer that silently refreshes the selected aircraft card. When
 * newInstance receives a track parameter, the fragment enters a flight detail mode that shows one
 * flight and hides the map controls. Pause/resume and hide/show both go through onPauseEvent and
 * onResumeEvent, so the map, radar and card timer are handled the same way in either case.
 */
package com.zenverio.goms.kmg.common.fragment;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.zenverio.android.adsb.AdsbManager;
import com.zenverio.android.adsb.modules.AdsbPlane;
import com.zenverio.android.adsb.modules.ModelTrackParam;
import com.zenverio.android.ui.JsonUtils;
import com.zenverio.goms.appfmk.base.FragmentBase;
import com.zenverio.goms.appfmk.model.ModelHttpResponse;
import com.zenverio.goms.appfmk.util.AppIconHelper;
import com.zenverio.goms.appfmk.util.Logger;
import com.zenverio.goms.appfmk.view.dialog.LoadingDialog;
import com.zenverio.goms.appfmk.view.map.LatLngUtils;
import com.zenverio.goms.appfmk.widget.TipDialog;
import com.zenverio.goms.kmg.activity.ActivityAreaSetting;
import com.zenverio.goms.kmg.activity.ActivityMain;
import com.zenverio.goms.kmg.application.RefreshChecker;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.common.service.ServiceCarInfo;
import com.zenverio.goms.kmg.common.service.ServiceParkingPlace;
import com.zenverio.goms.kmg.config.AirportChecks;
import com.zenverio.goms.kmg.api.ApiUrls;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.json.ModelAreaAircraft;
import com.zenverio.goms.kmg.model.json.ModelAreaCarInfo;
import com.zenverio.goms.kmg.model.json.ModelAreaParkingDynamic;
import com.zenverio.goms.kmg.model.json.ModelAreaParkingPlace;
import com.zenverio.goms.kmg.model.json.ModelAreaProcess;
import com.zenverio.goms.kmg.model.json.ModelAreaProcessResponse;
import com.zenverio.goms.kmg.model.json.ModelAreaQuery;
import com.zenverio.goms.kmg.model.json.ModelAreaSettingPlane;
import com.zenverio.goms.kmg.util.JsonHelper;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.kmg.view.areamonitor.AreaMonitorMapHelper;
import com.zenverio.goms.pvg.R;
import com.zenverio.track.model.CarLocation;
import com.zenverio.track.util.FlightStates;
import com.google.gson.reflect.TypeToken;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class FragmentAreaMonitor extends FragmentBase implements View.OnClickListener {

    /**
     * Argument keys under which newInstance stores the aircraft and the track parameter as JSON
     * strings; onViewCreated reads them back with the same keys.
     */
    private static final String KEY_VIEW_MODEL_JSON = "key_view_model_json";
    private static final String KEY_TRACK_MODEL_JSON = "key_track_model_json";
    /**
     * Search types stored in each history record; 0 also selects the flight-number hint in
     * initSearchEditHint, and any other value selects the plane-number hint.
     */
    public static final int SEARCH_TYPE_FLIGHT_NUM = 0;
    public static final int SEARCH_TYPE_PLANE_NUM = 1;

    /**
     * Ground aircraft filter, loaded from FragmentAreaSettingPlane in initView and replaced by the
     * settings screen result in onActivityResult.
     */
    private ModelAreaSettingPlane groundPlaneSetting;
    /**
     * Airborne filter string; it can be null until getAirplaneSetting fills it with the default.
     */
    private String airplaneSetting;

    /**
     * Upper bound on the persisted search history; addHistoryRecord drops the last entry once an
     * insert pushes the list past 15.
     */
    private final int MAX_RECORD_COUNT = 15;
    /**
     * UserDataStore key for the car filter that onActivityResult builds and initView reads back.
     */
    private final String Area_Car_Setting = "area_car_setting_result";

    @BindView(R.id.map_view)
    MapView mMapView;

    @BindView(R.id.et_flight)           //搜索框
    EditText etQueryFlight;
    @BindView(R.id.layout_edit)
    View layoutEdit;
    /**
     * Copies the trimmed query into both the flight-number and the plane-number option rows, and
     * shows the clear button only while the trimmed text is non-empty.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String keyword = s.toString().trim();
            tvFlightNum.setText(s.toString().trim());
            tvPlaneNum.setText(s.toString().trim());
            btnCleanEdit.setVisibility(TextUtils.isEmpty(keyword) ? View.GONE : View.VISIBLE);
        }
    };
    @BindView(R.id.btn_delete)          //清除搜索内容
    ImageButton btnCleanEdit;
    @BindView(R.id.btn_setting)
    ImageButton btnSetting;             //设置
    @BindView(R.id.btn_explain)         //说明
    ImageButton btnExplain;
    @BindView(R.id.btn_location)
    public ImageButton btnAirOrGround;      //地面飞行
    @BindView(R.id.btn_car)
    public ImageButton btnCar;              //车辆
    @BindView(R.id.btn_weather_radar)
    public ImageButton btnWeatherRadar;     //雷达
    @BindView(R.id.btn_plane_path)
    public ImageButton btnPlanePath;        //飞行路径
    @BindView(R.id.btn_map_mode)
    ImageButton btnMapMode;             //地图模式

    @BindView(R.id.layout_wea_radar)    //雷达外层布局
    public RelativeLayout layoutWeaRadar;

    @BindView(R.id.layout_query)        //搜索列表外层布局
    LinearLayout layoutQuery;

    @BindView(R.id.layout_query_record)     //搜索历史记录列表布局
    LinearLayout layoutQueryRecord;
    @BindView(R.id.tag_flow_layout)         ///搜索历史记录
    TagFlowLayout mTagFlowLayout;
    @BindView(R.id.tv_no_data)              //无搜索历史记录提示
    TextView tvNoHistoryRecord;

    @BindView(R.id.tv_clean_history_record)     //清除搜索历史按钮
    TextView tvCleanRecord;

    @BindView(R.id.layout_query_by_flight_num)  //按航班号查询布局  --  航班号搜索item
    RelativeLayout layoutQueryFlightNum;
    @BindView(R.id.tv_query_by_flight_num)      //按航班号查询
    TextView tvFlightNum;

    @BindView(R.id.layout_query_by_plane_num)   //按飞机号查询布局
    RelativeLayout layoutQueryPlaneNum;     //飞机号搜索itme
    @BindView(R.id.tv_query_by_plane_num)
    TextView tvPlaneNum;

    @BindView(R.id.air_plane_detail)
    FrameLayout layoutAirPlaneDetail;

    @BindView(R.id.view_pager)      //飞机详情
    ViewPager mViewPager;

    @BindView(R.id.layout_car_detial)   //车辆详情外层布局
    RelativeLayout layoutCarDetail;

    @BindView(R.id.tv_car_num)      //车辆编号
    TextView tvCarNum;
    @BindView(R.id.tv_car_type)     //车辆类型
    TextView tvCarType;
    @BindView(R.id.tv_car_speed)    //车辆速度
    TextView tvCarSpeed;

    @BindView(R.id.iv_travel)      //旅行助手
    ImageView ivTravel;

    @BindView(R.id.iv_search)      //点击放大镜
    ImageView ivSearch;

    @BindView(R.id.iv_scan_code)      //扫描
    ImageView ivScanCode;

    /**
     * Registered in initView and unregistered in onDestroyView.
     */
    private MyBroadcastReceiver mBroadcastReceiver;
    /**
     * Last query passed to addHistoryRecord; exitSearchOperation clears it, and getSearchModel
     * exposes it.
     */
    private ModelAreaQuery modelAreaQuery;
    /**
     * Car list cached in UserDataStore under area.car.info. When it is null or empty, a fetch
     * through ServiceCarInfo is started. onCarClick matches tapped cars against it by device id.
     */
    private List<ModelAreaCarInfo> mCarInfos;   //车辆数据源

    AreaMonitorMapHelper mMapHelper;
    /**
     * Created on the first ground plane tap and reused for later taps with a new dynamic.
     */
    MyAdapter mAdapter;

    public FragmentAreaMonitor(){
        super();
    }

    /**
     * Serialises both models into argument strings, so they survive fragment recreation;
     * onViewCreated parses them again.
     */
    public static FragmentAreaMonitor newInstance(ModelTrackParam modelTrackParam, ModelAreaAircraft aircraft) {
        Bundle args = new Bundle();
        args.putString(KEY_TRACK_MODEL_JSON, JsonUtils.toJson(modelTrackParam));
        args.putString(KEY_VIEW_MODEL_JSON, JsonUtils.toJson(aircraft));
        FragmentAreaMonitor fragment = new FragmentAreaMonitor();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_area_monitor, container, false);
    }

    private Unbinder mUnbinder;
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mUnbinder = ButterKnife.bind(this, view);

        mMapHelper = new AreaMonitorMapHelper(getContext(), this, mMapView);
        mMapHelper.onCreate(savedInstanceState);

        if (getArguments() != null) {
            String trackParams = getArguments().getString(KEY_TRACK_MODEL_JSON);
            String aircraft = getArguments().getString(KEY_VIEW_MODEL_JSON);
            if (!TextUtils.isEmpty(trackParams)) {
                mModelTrackParam = JsonUtils.fromJson(trackParams, ModelTrackParam.class);
                // Detail mode is on only when the track JSON parses to a non-null object. It hides
                // the controls below and lets onResumeEvent resume the map even when this page is
                // not on top.
                mIsFlightDetailMode = mModelTrackParam != null;
            }
            if (!TextUtils.isEmpty(aircraft)) {
                mModelAreaAircraft = JsonUtils.fromJson(aircraft, ModelAreaAircraft.class);
            }
        }


        mMapHelper.setTrackMode(mIsFlightDetailMode);

        initView();

        // A first segment with a positive actual departure time means the flight has left, so the
        // card and the flown track are shown with the track forced. Otherwise refreshing is
        // paused, and only the track line is drawn next to the flight card.
        if (mModelTrackParam != null && mModelTrackParam.getSegments() != null && mModelTrackParam.getSegments().size() > 0) {
            if (mModelTrackParam.getSegments().get(0).getDepartureActualTime() > 0) {
                showAirPlaneCardAndFlyTrack(mModelAreaAircraft, mModelTrackParam, true);
            } else {
                mMapHelper.setRefreshPaused(true);
                mMapHelper.showTrackLine(mModelTrackParam);
                layoutAirPlaneDetail.setVisibility(View.VISIBLE);
                mAirFlight = FragmentAreaAirFlight.getInstance(mModelAreaAircraft);
                getChildFragmentManager().beginTransaction().replace(R.id.air_plane_detail, mAirFlight).commit();
            }

            // Detail mode shows a single flight, so every search, settings and layer control is
            // hidden along with the radar legend.
            btnSetting.setVisibility(View.GONE);
            btnExplain.setVisibility(View.GONE);
            layoutEdit.setVisibility(View.GONE);
            btnAirOrGround.setVisibility(View.GONE);
            btnCar.setVisibility(View.GONE);
            btnWeatherRadar.setVisibility(View.GONE);
            btnPlanePath.setVisibility(View.GONE);
            btnMapMode.setVisibility(View.GONE);
            layoutWeaRadar.setVisibility(View.GONE);
        }
    }

    private void initView() {
        ivSearch.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);

        etQueryFlight.addTextChangedListener(mTextWatcher);
        layoutQueryFlightNum.setOnClickListener(this);
        layoutQueryPlaneNum.setOnClickListener(this);
        tvCleanRecord.setOnClickListener(this);
        btnCleanEdit.setOnClickListener(this);
        btnSetting.setOnClickListener(this);
        btnExplain.setOnClickListener(this);
        btnAirOrGround.setOnClickListener(this);
        btnCar.setOnClickListener(this);
        btnWeatherRadar.setOnClickListener(this);
        btnPlanePath.setOnClickListener(this);
        btnMapMode.setOnClickListener(this);
        ivTravel.setOnClickListener(this);
        ivScanCode.setOnClickListener(this);

        mMapHelper.bindRadarLayer(layoutWeaRadar, "0", false, true);

        mBroadcastReceiver = new MyBroadcastReceiver();         //注册广播监听
        IntentFilter filter = new IntentFilter();
        filter.addAction("area.car.info");
        filter.addAction("area.parking.place");
        // Registered with LocalBroadcastManager, so only in-process sends, such as the car and
        // parking service replies, reach the receiver.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mBroadcastReceiver, filter);

        // Touching the search box opens the history panel. Returning false lets the EditText still
        // handle the touch and take focus.
        etQueryFlight.setOnTouchListener(new View.OnTouchListener() {       //搜索框屏幕触摸
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    displayHistoryRecord();     //展示搜索记录
                    btnCleanEdit.setVisibility(View.VISIBLE);   //搜索清理按钮显示
                }
                return false;
            }
        });

        // Reuses cars cached by an earlier run and starts a fetch only when none are stored; the
        // service reply arrives through MyBroadcastReceiver.
        mCarInfos = (List<ModelAreaCarInfo>) UserDataStore.getInstance().getObject("area.car.info", new TypeToken<List<ModelAreaCarInfo>>() {});
        if (mCarInfos==null || mCarInfos.size()==0){
            getCarInfo();
        }
        carSetting = UserDataStore.getInstance().getStringValue(Area_Car_Setting);      //获取车辆设置
        groundPlaneSetting = FragmentAreaSettingPlane.getGroundPlaneSetting();          //获取地面飞机设置设置
        airplaneSetting = FragmentAreaSettingPlane.getAirplaneDefaultSetting();         //获取空中飞机设置

        // Parking data loads only after the camera reaches the login airport at zoom 12. If the
        // animation is cancelled, the camera jumps there directly, so drawing still starts at the
        // airport.
        mMapHelper.animateToLatLngZoom(LatLngUtils.toLatLng(UserDataStore.getInstance().getLoginModel().airport_info), 12.0F, new AMap.CancelableCallback() {
            @Override
            public void onFinish() {
                initParkingData();
            }

            @Override
            public void onCancel() {
                mMapHelper.moveToLatLngZoom(LatLngUtils.toLatLng(UserDataStore.getInstance().getLoginModel().airport_info), 12.0F);
                initParkingData();
            }
        });

        // The travel assistant and the scan entry share one switch, so both are shown or both are
        // gone.
        int travelVisibility = AirportChecks.isTravelEnabled() ? View.VISIBLE : View.GONE;
        ivTravel.setVisibility(travelVisibility);
        ivScanCode.setVisibility(travelVisibility);
    }

    /**
     * <p>获取车辆信息</p>
     */
    private void getCarInfo(){
        // Cars are fetched only for the main hub airport; other airports never start
        // ServiceCarInfo.
        if (AirportChecks.isMainHub()){
            Intent serviceCarInfo = new Intent(getActivity(), ServiceCarInfo.class);
            serviceCarInfo.putExtra("action", "area.car.info");
            getActivity().startService(serviceCarInfo);
        }
    }

    /**
     * <p>广播接收</p>
     * <p>对车辆 地面车位进行监听</p>
     *
     */
    class MyBroadcastReceiver extends BroadcastReceiver{
        /**
         * Handles service replies. A successful car fetch reloads mCarInfos from the store, and a
         * failed one dismisses the loading dialog. A successful parking fetch reruns
         * initParkingData, which reads the cached places again.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null){
                switch (intent.getAction()){
                    case "area.car.info":     //获取车辆信息返回
                        // A missing result extra reads as 0, which differs from Activity.RESULT_OK
                        // (-1), so it is treated as a failure.
                        int carInfo = intent.getIntExtra("result", 0);
                        if (carInfo==Activity.RESULT_OK){
                            mCarInfos = (List<ModelAreaCarInfo>) UserDataStore.getInstance().getObject("area.car.info", new TypeToken<List<ModelAreaCarInfo>>() {});
                        }else {
                            //如果拉取信息失败,关闭进度条
                            LoadingDialog.getInstance().dismiss();
                        }
                        break;

                    case "area.parking.place":    //获取地面车位信息返回

                        int parkingPlaceResult = intent.getIntExtra("result", 0);
                        if (parkingPlaceResult == Activity.RESULT_OK){
                            initParkingData();
                        }
                        break;
                }
            }
        }
    }

    /**
     * <p>展示 地面车位及飞机驻留点位置以及周围飞机</p>
     */
    public void initParkingData(){
        // Cached places are drawn and then overlaid with parked planes. With no cache,
        // ServiceParkingPlace is started, and its area.parking.place broadcast calls this method
        // again through MyBroadcastReceiver.
        if (!AirportChecks.isMainHub()){
            return;
        }
        //读取缓存的车位数据
        List<ModelAreaParkingPlace> parkingPlaces = (List<ModelAreaParkingPlace>) UserDataStore.getInstance().getObject("area.parking.place", new TypeToken<List<ModelAreaParkingPlace>>() {});
        if (parkingPlaces != null){
            mMapHelper.drawParkingPlaces(parkingPlaces);    ///画出所有车位停放区域
            displayParkingPlaceDynamic(true);
        }else{
            Intent intent = new Intent(getActivity(), ServiceParkingPlace.class);////拉取车位信息
            intent.putExtra("action", "area.parking.place");
            getActivity().startService(intent);
        }
    }


    /**
     * Last apron response; together with airportApronRequestTime it lets
     * displayParkingPlaceDynamic skip the network.
     */
    List<ModelAreaParkingDynamic> parkingPlanesCache;

    /**
     * <p>拉取周围飞机的位置信息</p>
     * @param silent 为true时不显示加载框
     */
    public void displayParkingPlaceDynamic(boolean silent){
        // Skips the request and only refreshes parking visibility when a cache exists and
        // RefreshChecker reports no refresh is due for airportApronRequestTime with a 60000 ms
        // interval.
        if (!RefreshChecker.needRefresh(airportApronRequestTime, 60000L) && parkingPlanesCache != null) {
            mMapHelper.refreshParkingVisibility();
            return;
        }
        // mDisposable_1 is shared with getFlightByAricraft, so disposing it here also cancels a
        // pending aircraft lookup before the apron request starts.
        if (mDisposable_1 != null && !mDisposable_1.isDisposed()){
            mDisposable_1.dispose();
        }

        Map<String, String> params = new HashMap<>();
        params.put("uid", UserDataStore.getInstance().getUid());
        params.put("init", "1");

        mDisposable_1 = (Disposable) HttpClient.request(ApiUrls.pullAirportApronDynamic(), params, null, new TypeToken<List<ModelAreaParkingDynamic>>() {})
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new FragmentHttpErrorCallback<ModelHttpResponse>(1, true) {
                    @Override
                    public void onResult(Object result) {
                        super.onResult(result);
                        if (result!=null){
                            // The timestamp moves only on a non-null reply, so failed requests do
                            // not restart the 60000 ms window.
                            airportApronRequestTime = System.currentTimeMillis();
                            List<ModelAreaParkingDynamic> dynamics = (List<ModelAreaParkingDynamic>) result;
                            parkingPlanesCache = dynamics;
                            mMapHelper.displayDynamicPlanes(parkingPlanesCache);        //画出停放区域及其周围的飞机位置
                        }
                    }
                });

        // The loading dialog receives the request's disposable; silent callers, such as
        // initParkingData, skip it.
        if (!silent) showLoadingDialog(mDisposable_1);
    }


    /**
     * Shows a toast outside the main hub and returns whether the ground toggle and the car layer
     * may be used there.
     */
    public boolean groundEnable(){      //现在不是主枢纽机场
        if (!AirportChecks.isMainHub()) {
            Toast.makeText(getContext(), getResources().getString(R.string.current_disenable), Toast.LENGTH_SHORT).show();
        }
        return AirportChecks.isMainHub();       //是主枢纽机场
    }


    /**
     * <p>展示地面飞机的航班及保障流程</p>
     *
     * @param dynamic 点击的地面飞机
     */
    public void onPlaneClicked(final ModelAreaParkingDynamic dynamic) {
        // Only one detail card shows at a time: the car card is hidden, and the ground plane pager
        // is made visible.
        layoutCarDetail.setVisibility(View.GONE);

        // Captured before the pager is made visible, so the flip animation below runs only when
        // the pager was already showing another plane.
        boolean viewPagerClosed = !mViewPager.isShown();
        if (viewPagerClosed) mViewPager.setVisibility(View.VISIBLE);

        // Cancels a process request still pending for a previously tapped plane.
        if (mDisposable_2 != null && !mDisposable_2.isDisposed()) mDisposable_2.dispose();
        Map<String, String> params = new HashMap<>();
        params.put("uid", UserDataStore.getInstance().getUid());
        params.put("fid", dynamic.getIn_fid());

        // The reply is handled on the main thread after this method returns. By then mAdapter
        // holds the newly tapped plane, so the fid check below drops replies for planes that are
        // no longer shown.
        mDisposable_2 = (Disposable) HttpClient.request(ApiUrls.getProcessTime(), params, null, ModelAreaProcessResponse.class)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new FragmentHttpErrorCallback<ModelHttpResponse>(4, false) {
                    @Override
                    public void onResult(Object result) {
                        super.onResult(result);
                        if (result != null) {
                            ModelAreaProcessResponse processResponse = (ModelAreaProcessResponse) result;
                            ModelAreaProcess process = processResponse.getProcess_info();
                            if (process != null) {
                                if (mAdapter!=null && mAdapter.getDynamic()!=null){
                                    // 只接受当前展示的飞机的结果
                                    String atFid = dynamic.getIn_fid();
                                    String ptFid = mAdapter.getDynamic().getIn_fid();
                                    if (atFid.equals(ptFid)) {
                                        // The process is stored on the tapped dynamic and pushed
                                        // through the adapter to every card it has created.
                                        dynamic.setLastProcessMessage(process);
                                        mAdapter.setProcess(process);
                                    }
                                }
                            }
                        }
                    }
                });

        hideRadar();
        if (mAdapter == null) {
            mAdapter = new MyAdapter(getChildFragmentManager(), dynamic);
        } else {
            // Scales the pager from 1 to 0 and back to 1 over 300 ms to mark the switch to another
            // plane.
            if (!viewPagerClosed) {
                PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1f, 0f, 1f);
                PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, 0f, 1f);
                ObjectAnimator.ofPropertyValuesHolder(mViewPager, scaleX, scaleY).setDuration(300).start();
            }
            mAdapter.setDynamic(dynamic);
        }
        // Setting the adapter again makes the pager rebuild its pages for the current dynamic.
        mViewPager.setAdapter(mAdapter);
    }


    /**
     * A map tap closes overlays but keeps the flight card while the track button is on. The clear
     * button hides if the box is empty, and the radar legend returns if radar is still selected.
     */
    public void onMapClicked() {
        hideAllExtraView(btnPlanePath.isSelected());
        if (btnCleanEdit.isShown() && TextUtils.isEmpty(etQueryFlight.getText().toString().trim())) {
            btnCleanEdit.setVisibility(View.GONE);
        }
        if (btnWeatherRadar.isSelected() && !layoutWeaRadar.isShown()) {
            layoutWeaRadar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * <p>退出搜索操作</p>
     */
    private void exitSearchOperation() {
        // Drops the query, the search highlight and its socket, then leaves track mode: mode 2
        // becomes 1, and any other mode is reapplied unchanged, e.g. 0 stays 0.
        modelAreaQuery = null;
        hideAllExtraView(false);
        mMapHelper.clearSearch();
        mMapHelper.stopSocket();
        mMapHelper.switchModeWithAnimation(mMapHelper.mapMode != 2 ? mMapHelper.mapMode : 1);
        etQueryFlight.setText("");
    }

    /**
     * Moves the pager one page forward, animated, when a ground flight card's in/out button is
     * pressed; neighbouring pages alternate between the two card types built in MyAdapter.getItem.
     */
    private FragmentAreaGroundFlight.OnInOrOutBtnClickListener mInOrOutBtnClickListener = new FragmentAreaGroundFlight.OnInOrOutBtnClickListener() {
        @Override
        public void onInOrOutBtnClick() {
            if (mViewPager.getCurrentItem() < mAdapter.getCount()) {
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
            }
        }
    };

    /**
     * Reads clickedAirPlane rather than the aircraft argument; getFlightByAricraft assigns the
     * same model to clickedAirPlane before calling, so the two match there.
     */
    final ModelTrackParam getModelTrackParam(ModelAreaAircraft aircraft, boolean playBackMode) {
        // Start and end of the track window come from FlightStates, using the status code together
        // with departure, return, arrival and alternate times.
        long startTime = FlightStates.getTrackStartTime(clickedAirPlane.getFlight_status_code(), clickedAirPlane.getActual_deptime(), clickedAirPlane.getBefore_return_dep_time());
        long endTime = FlightStates.getTrackEndTime(clickedAirPlane.getFlight_status_code(), clickedAirPlane.getActual_arrtime(), clickedAirPlane.getArr_alternate_aiport_time());

        // The arrival point is the plane's parking stand when its origin is another airport,
        // compared case-insensitively with the login airport code (e.g. origin ABC at airport abc
        // counts as local). If the origin is local or no stand location comes back, the
        // destination coordinates are used.
        LatLng arrLatlng = null;
        if (!TextUtils.isEmpty(clickedAirPlane.getForg()) && !clickedAirPlane.getForg().toLowerCase().equals(UserDataStore.getInstance().getAirportCode().toLowerCase())) {
            arrLatlng = mMapHelper.showLocation(clickedAirPlane.getParking());
        }
        if (arrLatlng == null) {
            arrLatlng = clickedAirPlane.getFdstLatLng(getContext());
        }

        ModelTrackParam param = new ModelTrackParam();
        param.setAircraftNum(clickedAirPlane.getAircraft_num());
        param.setDepartureActualTime(clickedAirPlane.getActual_deptime());
        param.setArrivalEstimateTime(clickedAirPlane.getEstimated_arrtime());
        // Marked as arrived once the actual arrival time is positive.
        param.setArr(clickedAirPlane.getActual_arrtime() > 0);
        param.setStartTime(startTime);
        param.setEndTime(endTime);
        param.setDepPosition(clickedAirPlane.getForgLatLng(getContext()));
        param.setArrLatlng(arrLatlng);
        param.setArrPosition(arrLatlng);

        // Playback mode wraps the track in a one-element segment list on a new outer object;
        // onViewCreated checks detail-mode tracks in this same segment form.
        if (playBackMode) {
            List<ModelTrackParam> list = new ArrayList<>();
            list.add(param);
            param = new ModelTrackParam();
            param.setSegments(list);
        }

        return param;
    }

    /**
     * <p>隐藏所有的子页面 - 视觉上隐藏</p>
     *
     * @param keepSelectedFlight `true`, 保留选中的飞机信息
     */
    public void hideAllExtraView(boolean keepSelectedFlight) {
        hideAllExtraView(keepSelectedFlight, false);
    }

    /**
     * With keepDataSourceUnchanged false, the clicked aircraft is also forgotten. The track and
     * radar buttons pass true, so the selected plane stays available for its track.
     */
    private void hideAllExtraView(boolean keepSelectedFlight, boolean keepDataSourceUnchanged) {
        if (!keepDataSourceUnchanged) clickedAirPlane = null;
        if (layoutCarDetail.getVisibility() == View.VISIBLE) {
            layoutCarDetail.setVisibility(View.GONE);     //隐藏车辆信息界面
        }
        // Hiding the flight card also stops its refresh timer; a silent refresh that found the
        // card hidden would take the full path in getFlightByAricraft and show the card again.
        if (!keepSelectedFlight && layoutAirPlaneDetail.getVisibility() == View.VISIBLE) {
            layoutAirPlaneDetail.setVisibility(View.GONE);
            disEnableAirPlaneCardTimer();
        }
        // The car card, the query panel, the pager and the keyboard are always closed, whatever
        // the flags.
        etQueryFlight.clearFocus(); //输入框失去焦点
        if (layoutQuery.getVisibility() == View.VISIBLE) {
            layoutQuery.setVisibility(View.GONE);
        }
        mViewPager.setVisibility(View.GONE);
        StringUtil.hideSoftKeyboard(getActivity());
    }

    public void unSelecteTrackBtn() {
        btnPlanePath.setSelected(false);
    }

    /**
     * Takes a search type; displayHistoryRecord passes mapMode, so mode 0 gets the flight hint and
     * any other mode gets the plane hint.
     */
    public void initSearchEditHint(int type) {
        etQueryFlight.setHint(getResources().getString(type == SEARCH_TYPE_FLIGHT_NUM ? R.string.hint_search_flight : R.string.hint_search_plane));
    }

    /**
     * History is read from UserDataStore under TAG only once; later changes go through
     * queryRecordList directly. queryList is rebuilt on every call.
     */
    private void displayHistoryRecord() {
        if (queryRecordList == null) {
            queryRecordList = UserDataStore.getInstance().getObject(TAG, new TypeToken<List<ModelAreaQuery>>() {});
        }
        if (queryList == null) {
            queryList = new ArrayList<>();
        } else {
            queryList.clear();
        }
        // Mode 1 offers plane-number search only, so the flight-number row is hidden and only
        // plane-number history is listed.
        if (mMapHelper.mapMode == 1) {
            layoutQueryFlightNum.setVisibility(View.GONE);
        } else {
            layoutQueryFlightNum.setVisibility(View.VISIBLE);
        }
        initSearchEditHint(mMapHelper.mapMode);
        // Lists at most five records from the newest end, e.g. in mode 1 with records [flight,
        // plane, plane] only the two plane entries appear.
        if (queryRecordList != null && queryRecordList.size() > 0) {
            for (int i=0; i<queryRecordList.size(); i++) {
                if (queryList.size() >= 5) break;
                if (mMapHelper.mapMode == 1) {
                    if (queryRecordList.get(i).getType() == SEARCH_TYPE_PLANE_NUM) {
                        queryList.add(queryRecordList.get(i));
                    }
                } else {
                    queryList.add(queryRecordList.get(i));
                }
            }
        }
        // Refreshes both option rows with the current text, since the panel may open before the
        // watcher has fired.
        String keyword = etQueryFlight.getText().toString().trim();
        tvPlaneNum.setText(keyword);
        tvFlightNum.setText(keyword);
        layoutQuery.setVisibility(View.VISIBLE);    /////搜索框下方列表布局展示

        if (queryList != null && queryList.size() > 0) {    ////有搜索记录
            tvNoHistoryRecord.setVisibility(View.GONE);
            mTagFlowLayout.setVisibility(View.VISIBLE);
            mTagFlowLayout.setAdapter(new TagAdapter<ModelAreaQuery>(queryList) {
                @Override
                public View getView(FlowLayout parent, int position, ModelAreaQuery modelAreaQuery) {
                    TextView tv = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.view_area_history_record_label, mTagFlowLayout, false);
                    tv.setText(modelAreaQuery.getTag());
                    return tv;
                }
            });
            // Tapping a tag fills the box and passes the record to addHistoryRecord, which moves
            // it to the front and runs the search.
            mTagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    etQueryFlight.setText(queryList.get(position).getKey());
                    addHistoryRecord(queryList.get(position));
                    return true;
                }
            });
        } else {          /////无搜索记录
            tvNoHistoryRecord.setVisibility(View.VISIBLE);
            mTagFlowLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Dispatches every control registered in initView. The mode numbers passed to
     * switchModeWithAnimation are 0 and 1 for the ground/air toggle, 2 and 3 to enter and leave
     * track mode, and 4 and 5 to show and hide cars.
     */
    @Override
    public void onClick(View v) {
        if (v == layoutQueryFlightNum) {    // add newEdit query
            onNewEditQuery(SEARCH_TYPE_FLIGHT_NUM);

        } else if (v == layoutQueryPlaneNum) {
            onNewEditQuery(SEARCH_TYPE_PLANE_NUM);

        } else if (v == tvCleanRecord) {    //删除记录
            // Clearing removes the stored key, both lists and the tags, and shows the empty hint,
            // but only when history exists.
            if (queryRecordList != null && queryRecordList.size() > 0) {
                UserDataStore.getInstance().remove(TAG);
                tvNoHistoryRecord.setVisibility(View.VISIBLE);
                mTagFlowLayout.setVisibility(View.GONE);
                queryRecordList.clear();
                queryList.clear();

            }
        } else if (v == btnCleanEdit) {             //清除搜索/退出搜索
            exitSearchOperation();

        } else if (v == btnSetting) {       //设置
            // Request code 100 is matched in onActivityResult; the flag tells the settings screen
            // whether mode 0 is active.
            startActivityForResult(ActivityAreaSetting.getIntent(getContext(), mMapHelper.mapMode == 0), 100);
        } else if (v == btnExplain) {      //点击说明按钮
            showExplainDialog();
        } else if (v == btnAirOrGround) {   //地面/空中切换
            if (!groundEnable()) {          //没有地面权限
                return;
            }
            if (btnPlanePath.isSelected()) {
                btnPlanePath.setSelected(false);
            }
            // Switching layers forgets the selected aircraft and turns off the track button, so a
            // later track request needs a plane picked in the new mode.
            clickedAirPlane = null;
            btnAirOrGround.setSelected(!btnAirOrGround.isSelected());       //设置成选择
            if (btnAirOrGround.isSelected()) {    //地面飞行
                layoutAirPlaneDetail.setVisibility(View.GONE);  //隐藏空中飞行页面
                disEnableAirPlaneCardTimer();
            } else {    //空中飞行
                btnCar.setSelected(false);      //取消车辆选中
                mViewPager.setVisibility(View.GONE);
            }
            // Selected maps to mode 0 and unselected to mode 1.
            mMapHelper.switchModeWithAnimation(!btnAirOrGround.isSelected() ? 1 : 0);     //显示 / 停止周围飞机显示
        } else if (v == btnCar) {   //车辆
            if (!groundEnable()) {
                return;
            }
            if (btnPlanePath.isSelected()) {
                btnPlanePath.setSelected(false);
            }
            clickedAirPlane = null;
            btnCar.setSelected(!btnCar.isSelected());
            // Both layer buttons first check groundEnable, so outside the main hub only the toast
            // appears and no state changes.
            mMapHelper.switchModeWithAnimation(btnCar.isSelected() ? 4 : 5);    ///显示车辆

        } else if (v == btnPlanePath) {             //点击轨迹按钮
            btnPlanePath.setSelected(!btnPlanePath.isSelected());
            if (btnPlanePath.isSelected()) {
                // A track needs a selected aircraft and mode 1 or 2. Otherwise the button is reset
                // and a toast is shown.
                if (clickedAirPlane != null && (mMapHelper.mapMode == 2 || mMapHelper.mapMode == 1)) {
                    hideAllExtraView(true, true);
                    mMapHelper.switchModeWithAnimation(2);
                } else {
                    Toast.makeText(getContext(), getResources().getString(R.string.no_select_plane), Toast.LENGTH_LONG).show();
                    btnPlanePath.setSelected(false);
                }
            } else {        ///并没有选择路径
                mMapHelper.switchModeWithAnimation(3);
            }
        } else if (v == btnMapMode) {  //点击切换地图
            btnMapMode.setSelected(!btnMapMode.isSelected());
            mMapHelper.setMapType(btnMapMode.isSelected() ? AMap.MAP_TYPE_SATELLITE : AMap.MAP_TYPE_NORMAL);
            mMapHelper.setParkingColors(btnMapMode.isSelected());
        } else if (v == btnWeatherRadar) {  //点击雷达
            btnWeatherRadar.setSelected(!btnWeatherRadar.isSelected());
            if (btnWeatherRadar.isSelected()) {
                // Overlays close but the selection is kept, so a track can still be drawn with
                // radar on; the legend appears only while the flight card is not shown.
                hideAllExtraView(true, true);
                mMapHelper.loadRadar("", "0");
                if (!layoutAirPlaneDetail.isShown()) {
                    layoutWeaRadar.setVisibility(View.VISIBLE);
                }
            } else {
                mMapHelper.clearRadar();
                layoutWeaRadar.setVisibility(View.GONE);
            }
        } else if (v==ivTravel){
            //旅行助手
            AppIconHelper.launchAction(getContext(), "com.zenverio.goms.travel.user_protocol");
        } else if (v==ivScanCode){
            // The scanner starts only when the permission request emits true. Otherwise a tip
            // dialog reports the missing storage or camera permission.
            new RxPermissions(getActivity())
                    .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            if (aBoolean) {
                                AppIconHelper.launchAction(getContext(), "com.zenverio.goms.travel.scan_code");
                            }else {
                                new TipDialog().show(getContext(), getString(R.string.no_storage_or_camera_permission));
                            }
                        }
                    });
        }
    }

    private void onNewEditQuery(int type) {
        String keyword = etQueryFlight.getText().toString().trim();
        // A blank query is ignored, so tapping an option row with an empty box does nothing.
        if (TextUtils.isEmpty(keyword)) return;
        ModelAreaQuery queryModel = new ModelAreaQuery();
        queryModel.setKey(keyword);
        queryModel.setType(type);
        addHistoryRecord(queryModel);
    }

    /**
     * Up to five records currently shown as tags; displayHistoryRecord rebuilds it.
     */
    private List<ModelAreaQuery> queryList;

    /**
     * Full search history, newest first, persisted under TAG.
     */
    private List<ModelAreaQuery> queryRecordList;

    /**
     * 加入历史搜索记录
     */
    private void addHistoryRecord(ModelAreaQuery queryModel) {
        if (queryRecordList == null) {
            queryRecordList = new ArrayList<>();
        }
        if (queryRecordList.size() == 0) {
            queryRecordList.add(queryModel);
        } else {
            // A record with the same key and type is removed before the new one goes in at index
            // 0, so repeats move to the front instead of duplicating. With 15 records, a new key
            // grows the list to 16, and the last, oldest entry is dropped.
            for (int i = 0; i < queryRecordList.size(); i++) {
                ModelAreaQuery e = queryRecordList.get(i);
                if (e.getKey().equals(queryModel.getKey()) && e.getType() == queryModel.getType()) {
                    queryRecordList.remove(i);
                    break;
                }
            }
            queryRecordList.add(0, queryModel);
            if (queryRecordList.size() > MAX_RECORD_COUNT) {
                queryRecordList.remove(queryRecordList.size() - 1);
            }
        }

        // The history is persisted before the search runs, so it is kept even when the search
        // finds nothing.
        UserDataStore.getInstance().setObject(TAG, queryRecordList);

        modelAreaQuery = queryModel;
        if (btnPlanePath.isSelected()) {
            btnPlanePath.setSelected(false);
        }
        // The extra views close only when the helper's search returns true.
        if (mMapHelper.search(queryModel.getKey(), queryModel.getType())) {
            hideAllExtraView(false);
        }
    }

    /**
     * Space-separated device ids of the cars chosen in settings, or -1 when none matched; stored
     * under Area_Car_Setting.
     */
    private String carSetting;

    @Override       //设置返回设置车辆父类返回
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            if (AirportChecks.isMainHub()) {            //车辆设置返回
                String car = data.getStringExtra("area_setting_car");
                if (!TextUtils.isEmpty(car) && mCarInfos !=null && mCarInfos.size()>0) {
                    // Matches each car's type as a substring of the returned names. For example,
                    // returned TypeA,TypeB with cars (TypeA, D1) and (TypeC, D2) gives "D1 ". No
                    // match at all stores -1.
                    StringBuffer carResult = new StringBuffer();
                    for (ModelAreaCarInfo info:mCarInfos) {
                        if (car.contains(info.getType())){      //如果设置返回的车辆的名字在列表中存在
                            carResult.append(info.getDevid()+ " ");
                        }
                    }
                    carSetting = carResult.toString();
                    if (TextUtils.isEmpty(carSetting)){
                        carSetting = "-1";
                    }
                    UserDataStore.getInstance().setString(Area_Car_Setting, carSetting);
                }
                mMapHelper.displayRadar();
            }

            // The ground filter is replaced from the model JSON, and refreshFilter receives
            // whether mapMode is 0.
            String model = data.getStringExtra("model");      //地面飞机显示数据
            ModelAreaSettingPlane models = JsonHelper.getInstance().fromJson(model, ModelAreaSettingPlane.class);
            groundPlaneSetting = models;
            mMapHelper.refreshFilter(mMapHelper.mapMode == 0);        //根据显示机型显示地面飞机；

            String airPlane = data.getStringExtra("airplane");    //空中飞机显示数据
            airplaneSetting = airPlane;
            // New airborne settings restart playback. The track button, the search socket and the
            // overlays are then cleared.
            mMapHelper.startPlayback();      //空中飞机显示

            if (btnPlanePath.isSelected()) {
                btnPlanePath.setSelected(false);
            }

            mMapHelper.stopSocket();
            hideAllExtraView(false);
        }
    }

    public String getCarSetting() {
        return carSetting;
    }

    public String getAirplaneSetting() {
        // Falls back to the default airborne setting on first use.
        if (airplaneSetting == null) {
            airplaneSetting = FragmentAreaSettingPlane.getAirplaneDefaultSetting();
        }
        return airplaneSetting;
    }

    public ModelAreaSettingPlane getGroundPlaneSetting() {
        return groundPlaneSetting;
    }

    public ModelAreaQuery getSearchModel() {
        return modelAreaQuery;
    }

    public ModelAreaAircraft getSelectedAirPlaneModel() {
        return clickedAirPlane;
    }

    /**
     * Current flight card in the air_plane_detail container; each showAirPlaneCardAndFlyTrack call
     * replaces it, and silent refreshes and ADS-B updates update it.
     */
    FragmentAreaAirFlight mAirFlight;
    private boolean mIsFlightDetailMode;
    private ModelTrackParam mModelTrackParam;
    private ModelAreaAircraft mModelAreaAircraft;

    /**
     * 显示航班信息和飞行轨迹
     */
    final void showAirPlaneCardAndFlyTrack(ModelAreaAircraft model, ModelTrackParam trackParam, boolean forceShowFlyTrack) {
        // The new card replaces any previous one in the container, and the radar legend is hidden.
        // The forced-track toast is skipped in detail mode.
        layoutAirPlaneDetail.setVisibility(View.VISIBLE);
        hideRadar();

        mAirFlight = FragmentAreaAirFlight.getInstance(model);
        getChildFragmentManager().beginTransaction().replace(R.id.air_plane_detail, mAirFlight).commit();

        mMapHelper.showTrack(trackParam, forceShowFlyTrack);
        if (forceShowFlyTrack && !mIsFlightDetailMode) {
            Toast.makeText(getContext(), getString(R.string.request_fly_track_after_search), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * @param forceShowFlyTrack 是否强制显示飞行轨迹
     * @param silent 为true时为定时刷新，只更新飞机卡片
     */
    public void getFlightByAricraft(final String aircraftNum, final double alt, final double spd, final boolean forceShowFlyTrack, final boolean silent) {
        // A user-started lookup stops the old card timer first, even for an empty number; a
        // successful reply starts a new timer for this aircraft.
        if (!silent) disEnableAirPlaneCardTimer();
        if (TextUtils.isEmpty(aircraftNum)) return;

        if (btnPlanePath.isSelected()) {
            btnPlanePath.setSelected(false);
        }
        Map<String, String> params = new HashMap<>();
        params.put("uid", UserDataStore.getInstance().getUid());
        params.put("aircraft_num", aircraftNum);
        // Kept in mDisposable_1, the same field that displayParkingPlaceDynamic disposes before
        // its own request.
        mDisposable_1 = (Disposable) HttpClient.request(ApiUrls.getFlightByAircraft(), params, null, ModelAreaAircraft.class)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new FragmentHttpErrorCallback<ModelHttpResponse>(1, true) {
                    @Override
                    public void onResult(Object result) {
                        super.onResult(result);
                        if (result != null) {
                            ModelAreaAircraft model = (ModelAreaAircraft) result;
                            // Each successful reply becomes the selected aircraft that
                            // getModelTrackParam and the track button read.
                            clickedAirPlane = model;
                            // A silent tick only refreshes the card text while the card is
                            // visible. Otherwise, even on a silent call, the full path rebuilds
                            // the card, the track and a new timer with the given altitude and
                            // speed, which are 0 on timer ticks.
                            if (silent && layoutAirPlaneDetail.isShown() && mAirFlight != null) {
                                mAirFlight.updateMsg(model);
                                Logger.logInfo(TAG, "updated air plane card");

                            } else {
                                model.setAlt(alt);
                                model.setSpd(spd);
                                ModelTrackParam trackParam = getModelTrackParam(model, forceShowFlyTrack);
                                showAirPlaneCardAndFlyTrack(model, trackParam, forceShowFlyTrack);
                                enableAirPlaneCardTimer(aircraftNum);
                            }

                        } else {
                            // Failures during silent refreshes are ignored and leave the current
                            // card as it is. The toast appears only when code is 0.
                            if (!silent) {
                                if (code == 0) {
                                    Toast.makeText(getContext(), getResources().getString(R.string.no_this_plane_data, aircraftNum), Toast.LENGTH_SHORT).show();
                                }
                                layoutAirPlaneDetail.setVisibility(View.GONE);
                                mMapHelper.stopSocket();
                            }
                        }
                    }
                });
        if (!silent) showLoadingDialog(mDisposable_1);
    }

    /**
     * <p>空中飞机详情界面更新</p>
     *
     * @param plane
     */
    public void onAirPlaneUpdate(AdsbPlane plane) {
        // ADS-B updates are dropped while the flight card is hidden.
        if (layoutAirPlaneDetail != null && layoutAirPlaneDetail.isShown()) {
            if (mAirFlight != null) {
                mAirFlight.update(plane);
            }
        }
    }

    /**
     * <p>点击车辆，展示车辆详情</p>
     */
    public void onCarClick(CarLocation car) {
        // Matches the tapped car by device id against mCarInfos, skipping entries with empty ids.
        // With no car list, the method only hides the pager.
        mViewPager.setVisibility(View.GONE);
        if (mCarInfos != null && mCarInfos.size() > 0) {
            String devId = car.getDevId();
            boolean found = false;
            for (ModelAreaCarInfo info : mCarInfos) {
                if (TextUtils.isEmpty(info.getDevid()) || !devId.equals(info.getDevid())) {
                    continue;
                }
                // The first show also hides the radar legend. An already visible card gets the 300
                // ms flip animation instead.
                if (layoutCarDetail.getVisibility() == View.GONE) {
                    layoutCarDetail.setVisibility(View.VISIBLE);
                    hideRadar();
                } else {
                    PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1f, 0f, 1f);
                    PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, 0f, 1f);
                    ObjectAnimator.ofPropertyValuesHolder(layoutCarDetail, scaleX, scaleY).setDuration(300).start();
                }
                tvCarNum.setText(StringUtil.safeText(info.getNumber()));
                tvCarType.setText(StringUtil.safeText(info.getType()));
                // Raw speed is divided by 100 before formatting, e.g. 1234 becomes 12.34; zero or
                // negative speeds show 0.
                String speed = car.getSpeed() > 0 ? StringUtil.formatNumber(car.getSpeed() / 100f) : "0";
                tvCarSpeed.setText(getResources().getString(R.string.car_speed, speed));
                if (layoutAirPlaneDetail.getVisibility() == View.VISIBLE) {
                    layoutAirPlaneDetail.setVisibility(View.GONE);
                    disEnableAirPlaneCardTimer();
                }
                found = true;
                break;
            }
            // An unknown device id closes any car card left from an earlier tap.
            if (!found) {
                layoutCarDetail.setVisibility(View.GONE);
            }
            // The loading dialog is dismissed once the lookup ran, whether or not a car matched.
            LoadingDialog.getInstance().dismiss();
        }
    }

    public boolean planeFlyTrackEnable() {
        return btnPlanePath.isSelected();
    }

    /**
     * Feeds the ground plane pager with 100 pages alternating by position, type 1 at even
     * positions and 0 at odd ones (page 0 is type 1, page 1 is type 0). Each page is built from
     * the current dynamic and the latest process.
     */
    class MyAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {

        private ModelAreaParkingDynamic dynamic;
        private List<Fragment> fragments = new ArrayList<>();
        private ModelAreaProcess process = null;

        public MyAdapter(FragmentManager fm, ModelAreaParkingDynamic dynamic) {
            super(fm);
            this.dynamic = dynamic;
        }

        @Override
        public Fragment getItem(int position) {
            // Reads dynamic and process when the pager creates the page, so pages made after
            // setProcess get the process directly.
            FragmentAreaGroundFlight groundFlight = FragmentAreaGroundFlight.getInstance(position % 2 == 0 ? 1 : 0, dynamic, process);
            groundFlight.setInOrOutBtnClickListener(mInOrOutBtnClickListener);
            // Every created card is kept here so setProcess can push a late process reply to
            // cards already on screen.
            if (!fragments.contains(groundFlight)) {
                fragments.add(groundFlight);
            }
            return groundFlight;
        }

        @Override
        public int getCount() {
            return 100;
        }

        public ModelAreaParkingDynamic getDynamic() {
            return dynamic;
        }

        public void setDynamic(ModelAreaParkingDynamic dynamic) {
            this.dynamic = dynamic;
        }

        public void setProcess(ModelAreaProcess process) {
            this.process = process;
            for (Fragment fragment : fragments) {
                FragmentAreaGroundFlight groundFragment = (FragmentAreaGroundFlight) fragment;
                groundFragment.setProcess(process);
            }
        }
    }

    /**
     * Pauses the map, switches radar fully off and cancels the card timer. Resume does not restart
     * the timer; only a new aircraft lookup does.
     */
    private void onPauseEvent() {
        mMapHelper.onPause();
        stopRadar();
        if (mAirPlaneCardTimerDisposable!=null && !mAirPlaneCardTimerDisposable.isDisposed()){
            mAirPlaneCardTimerDisposable.dispose();
            mAirPlaneCardTimerDisposable = null;
        }
    }

    private void onResumeEvent() {
        // The map resumes only when ActivityMain reports this page on top, or in detail mode
        // regardless of the host.
        if ((getActivity() instanceof ActivityMain && ((ActivityMain) getActivity()).isThisPageTop(this)) || mIsFlightDetailMode) {
            mMapHelper.onResume();
        }

        if (mCarInfos == null || mCarInfos.size() == 0){
            getCarInfo();
        }
        // Parking data is reloaded unless the helper reports a frame in progress through
        // sendFrameProgress.
        if (mMapHelper != null && mMapHelper.sendFrameProgress() == null) {     //没有进行播放地面飞机行为
            initParkingData();
        }
    }

    @Override
    public void onDestroyView() {
        // Unbinding runs last because stopRadar still reads the bound radar button and layout.
        super.onDestroyView();
        AdsbManager.getInstance().release();
        stopRadar();

        mMapHelper.onDestroy();
        if (mBroadcastReceiver !=null){
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mBroadcastReceiver);
        }
        if (mUnbinder !=null){
            mUnbinder.unbind();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        onPauseEvent();
    }

    @Override
    public void onResume() {
        super.onResume();
        onResumeEvent();
        Logger.logInfo(TAG, "onResume()");
    }

    /**
     * Fragment show/hide transactions do not call onPause or onResume, so the same pause and
     * resume events run here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            Logger.logInfo(TAG, "onHiddenChanged()");
            onResumeEvent();
        } else {
            onPauseEvent();
        }
    }

    /**
     * <p>展示说明的Dialog</p>
     */
    private void showExplainDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.simple_dialog);
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.view_area_fly_height_explain, null);
        TextView tvTitle = dialogView.findViewById(R.id.tv_title);
        tvTitle.getPaint().setFakeBoldText(true);
        Button btnIKnow = dialogView.findViewById(R.id.btn_i_konw);
        btnIKnow.getPaint().setFakeBoldText(true);

        builder.setView(dialogView);
        // builder.show returns the displayed dialog, which the inflated button dismisses.
        final AlertDialog dialog = builder.show();
        btnIKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) dialog.dismiss();
            }
        });
    }

    /**
     * <p>退出雷达时，清除天气</p>
     */
    private void stopRadar() {
        // Turns radar fully off (legend, button and map layer), but only when it is on.
        if (btnWeatherRadar.isSelected()) {
            layoutWeaRadar.setVisibility(View.GONE);
            btnWeatherRadar.setSelected(false);
            mMapHelper.clearRadar();
        }
    }

    /**
     * 隐藏雷达标志显示层
     */
    private void hideRadar() {
        // Hides only the legend and leaves radar selected, so onMapClicked can show the legend
        // again.
        if (layoutWeaRadar.isShown()) {
            layoutWeaRadar.setVisibility(View.GONE);
        }
    }

    /**
     * Aircraft from the last successful getFlightByAricraft reply; hideAllExtraView clears it
     * unless keepDataSourceUnchanged is set, and track mode requires it.
     */
    ModelAreaAircraft clickedAirPlane;
    private Disposable mAirPlaneCardTimerDisposable;
    /**
     * Time of the last successful apron request, in milliseconds; 0 until the first one.
     */
    long airportApronRequestTime;

    /**
     * The first tick comes 60 s after subscribing and then every 60 s. Each tick runs a silent
     * lookup with zero altitude and speed. onSubscribe stores the handle so
     * disEnableAirPlaneCardTimer and onPauseEvent can cancel it.
     */
    final void enableAirPlaneCardTimer(final String aircraftNum) {
        Observable.interval(60, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        getFlightByAricraft(aircraftNum, 0, 0, false, true);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        mAirPlaneCardTimerDisposable = d;
                    }

                    @Override
                    public void onError(Throwable e) { }

                    @Override
                    public void onComplete() { }
                });
    }

    /**
     * Disposes and forgets the timer handle; safe to call when no timer runs.
     */
    private void disEnableAirPlaneCardTimer() {
        if (mAirPlaneCardTimerDisposable != null && !mAirPlaneCardTimerDisposable.isDisposed()) {
            mAirPlaneCardTimerDisposable.dispose();
            mAirPlaneCardTimerDisposable = null;
        }
    }
}
