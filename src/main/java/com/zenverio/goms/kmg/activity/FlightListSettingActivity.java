/*
 * Drives the flight-list settings screen, where each row of a RecyclerView is a typed setting
 * model, such as flight date, airline, airroute, parking, boarding gate, delay or push. Before it
 * builds the list, the activity may first fetch push settings through FlightPushSettingViewModel,
 * and then parking data through ServiceParkingAndBoardingGate plus a local broadcast reply. Child
 * screens return selections through onActivityResult; the request code equals the row's type
 * number and is used to find and patch that row in mItems. Saving validates the input, converts
 * each row's selections into server values, hands the items to AppManager and, for JJN/PVG
 * airports, also sends the push setting before finishing.
 */
package com.zenverio.goms.kmg.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.android.app.BaseViewModel;
import com.zenverio.goms.appfmk.base.BaseActivity;
import com.zenverio.goms.appfmk.util.DateUtils;
import com.zenverio.goms.appfmk.view.dialog.LoadingDialog;
import com.zenverio.goms.kmg.application.GOMSApplication;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.util.AirportChecks;
import com.zenverio.goms.kmg.util.FilterDataManager;
import com.zenverio.goms.kmg.util.AppManager;
import com.zenverio.goms.kmg.util.ParkingManager;
import com.zenverio.goms.kmg.util.JsonHelper;
import com.zenverio.goms.kmg.common.adapter.AbnormalFlightSettingAdapter;
import com.zenverio.goms.kmg.common.adapter.AirlineSettingAdapter;
import com.zenverio.goms.kmg.common.adapter.AirrouteSettingAdapter;
import com.zenverio.goms.kmg.common.adapter.ArrivalDisplaySettingAdapter;
import com.zenverio.goms.kmg.common.adapter.AutoRefreshSettingAdapter;
import com.zenverio.goms.kmg.common.adapter.BoardingGateSettingAdapter;
import com.zenverio.goms.kmg.common.adapter.ExceptionSettingAdapter;
import com.zenverio.goms.kmg.common.adapter.FlightDateSettingAdapter;
import com.zenverio.goms.kmg.common.adapter.FlightPushSettingAdapter;
import com.zenverio.goms.kmg.common.adapter.MultiSettingAdapter;
import com.zenverio.goms.kmg.common.adapter.ParkingSettingAdapter;
import com.zenverio.goms.kmg.common.adapter.ProcessGuardSettingAdapter;
import com.zenverio.goms.kmg.common.adapter.TerminalSettingAdapter;
import com.zenverio.goms.kmg.common.adapter.TimeDepartureSettingAdapter;
import com.zenverio.goms.kmg.common.adapter.TimeRangeSettingAdapter;
import com.zenverio.goms.kmg.common.service.ServiceParkingAndBoardingGate;
import com.zenverio.goms.kmg.model.json.ModelFlightListFilterSettingItem;
import com.zenverio.goms.kmg.model.json.ModelFlightListSettingAbnormalFlight;
import com.zenverio.goms.kmg.model.json.ModelFlightListSettingAirline;
import com.zenverio.goms.kmg.model.json.ModelFlightListSettingAirroute;
import com.zenverio.goms.kmg.model.json.ModelFlightListSettingArrivalDisplay;
import com.zenverio.goms.kmg.model.json.ModelFlightListSettingAutoRefresh;
import com.zenverio.goms.kmg.model.json.ModelFlightListSettingBase;
import com.zenverio.goms.kmg.model.json.ModelFlightListSettingBoardingGate;
import com.zenverio.goms.kmg.model.json.ModelFlightListSettingBtnItem;
import com.zenverio.goms.kmg.model.json.ModelFlightListSettingException;
import com.zenverio.goms.kmg.model.json.ModelFlightListSettingFlightDate;
import com.zenverio.goms.kmg.model.json.ModelFlightListSettingMulti;
import com.zenverio.goms.kmg.model.json.ModelFlightListSettingParking;
import com.zenverio.goms.kmg.model.json.ModelFlightListSettingProcessGuard;
import com.zenverio.goms.kmg.model.json.ModelFlightListSettingPush;
import com.zenverio.goms.kmg.model.json.ModelFlightListSettingSingle;
import com.zenverio.goms.kmg.model.json.ModelFlightListSettingTerminal;
import com.zenverio.goms.kmg.model.json.ModelFlightListSettingTimeDeparture;
import com.zenverio.goms.kmg.model.json.ModelFlightListSettingTimeRange;
import com.zenverio.goms.kmg.model.json.ModelProcessGuardKeyAndId;
import com.zenverio.goms.kmg.model.json.SelectedAirdromeResultModel;
import com.zenverio.goms.kmg.model.json.SelectedAirlineResultModel;
import com.zenverio.goms.kmg.model.json.SettingParkingModel;
import com.zenverio.goms.kmg.model.viewmodel.FlightPushSettingViewModel;
import com.zenverio.goms.pvg.R;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * The activity is its own click listener for reset, save and back; those buttons only get the
 * listener once initView has run.
 */
public class FlightListSettingActivity extends BaseActivity
    implements View.OnClickListener {

    /**
     * Intent extra key under which the airline and airroute child screens return their selection
     * as JSON.
     */
    public static final String KEY_JSON = "key_json";

    /**
     * Filled in by initView, so it stays null until parking data is known to be available.
     */
    private RecyclerView mRecyclerView;
    /**
     * Recreated on every initView call; each setting model class is bound to its own adapter
     * there.
     */
    private MultiTypeAdapter mAdapter;
    /**
     * Shared backing list of the adapter; every result handler and generateServerValue mutates
     * these items in place instead of replacing the list.
     */
    private Items mItems = new Items();

    private Button btnReset;
    private Button btnSave;

    /**
     * Package-private and, like the other buttons, assigned only in initView.
     */
    ImageButton btn_title_back;

    /**
     * 新增的接口获取数据交互处理
     */
    private FlightPushSettingViewModel viewModel;
    /**
     * Latest push setting returned by the push child screen (request code 116); on save it is sent
     * through the view model for JJN/PVG airports.
     */
    ModelFlightListSettingPush pushModel;
    /**
     * 广播请求 报文 处理
     */
    private LinearLayout layout_No_Data;
    /**
     * Current local broadcast receiver; sendBroadcast swaps it and onDestroy unregisters it.
     */
    private LocalBroadcastReceiver myReceiver;

    /**
     * Plain factory for an explicit intent that opens this screen; it adds no extras.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, FlightListSettingActivity.class);
    }

    /**
     * All setup after inflating the layout is deferred to initialization, which may wait for
     * network or service replies before any list exists.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_flight_list_setting);

        initialization();

    }

    /**
     * Unregisters the receiver so that a late broadcast from the parking service cannot reach a
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        if (myReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(myReceiver);
            myReceiver = null;
        }
        super.onDestroy();
    }

    /**
     * Wires the retry tap on the no-data layout, then chooses the loading path. viewModel is only
     * assigned in obtainViewModel, so this method relies on it being set before it runs.
     */
    private void initialization() {
        layout_No_Data = findViewById(R.id.layout_no_data);
        layout_No_Data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendBroadcast();
                LoadingDialog.getInstance().show(FlightListSettingActivity.this);
            }
        });
        // For JJN/PVG airports the push settings are fetched first, and the observer below
        // continues with initializationData once they arrive; other airports go straight to the
        // parking check.
        if (AirportChecks.isJjnOrPvgAirport()) {
            viewModel.getPushSetting();
        } else {
            initializationData();
        }
        // A null model still proceeds to initializationData, so a failed push fetch does not block
        // the screen; only the AppManager update is skipped.
        viewModel.getFlightGetPushSetting().observe(this, model -> {
            if (model != null) {
                AppManager.getInstance().updatePushSetting(model.getFlight_push());
            }
            initializationData();
        });
        // Saving for JJN/PVG airports ends here: the screen closes once the set-push call reports
        // back, whatever its result value.
        viewModel.getFlightSetPushSetting().observe(this, result -> finish());
    }

    //停机位数据未请求成功时先请求,否则直接显示设置项
    private void initializationData() {
        // If the stored flag is not set, the list cannot be shown yet: a loading dialog is shown
        // and parking data is requested, and LocalBroadcastReceiver calls initView on success.
        if (!UserDataStore.getInstance().isFlagSet("flight_list_setting_parking_request_result")) {
            LoadingDialog.getInstance().show(this);
            sendBroadcast();
        } else {
            initView();
        }
    }

    /**
     * Dispatches by comparing view identity with the three buttons assigned in initView.
     */
    @Override
    public void onClick(View v) {
        // Reset rebuilds the list from AppManager after resetting it and marks the result OK, so
        // the caller is told of the change even if the user then leaves without saving.
        if (v == btnReset) {
            //重置
            mItems.clear();
            // Must come before getSettingItems so that the items re-added below are the reset
            // ones.
            AppManager.getInstance().resetSettings();
            mItems.addAll(AppManager.getInstance().getSettingItems());
            mAdapter.notifyDataSetChanged();

            Snackbar.make(btnReset, getString(R.string.has_reset), Snackbar.LENGTH_SHORT)
                .show();

            setResult(Activity.RESULT_OK);
        } else if (v == btnSave) {
            //保存
            if(CheckSettingTimeDepartureNumber()){
                // CheckSettingTimeDepartureNumber returns true when fewer than two departure
                // periods are selected, so true here blocks the save.
                Snackbar.make(btnReset, R.string.choose_at_least_two_takeoff_times, Snackbar.LENGTH_LONG)
                        .show();
                return;
            }
            //保存之前.先识别时间是否正常
            if (!checkTheEditTextNumber()) return;
            //保存之前,对请求参数进行处理
            generateServerValue();
            // Runs only after both checks pass and generateServerValue has rebuilt every row's
            // server values, so the items passed to AppManager already carry the converted
            // selections.
            AppManager.getInstance().saveSettings(mItems);
            setResult(Activity.RESULT_OK);
            // On JJN/PVG airports finishing is left to the set-push observer in initialization;
            // elsewhere the screen closes at once.
            if (AirportChecks.isJjnOrPvgAirport()) {
                viewModel.setPushSetting(pushModel);
            } else {
                finish();
            }
        } else if(v == btn_title_back){
            finish();
        }
    }

    /**
     * The only place viewModel is assigned; it is assigned and returned in one expression.
     */
    @Override
    protected BaseViewModel obtainViewModel() {
        return viewModel = ViewModelProviders.of(this).get(FlightPushSettingViewModel.class);
    }

    /**
     * Any result other than RESULT_OK is ignored. Each request code is the type number of the row
     * to update, for example 110 for the airline row, which getPositionOfThisTypeInItems searches
     * for.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case 100:
                onActivityResultOfFLightDate(data);
                break;
            case 110:
                onActivityResultOfAirline(data);
                break;
            case 106:
                onActivityResultOfProcessGuard(data);
                break;
            case 107:
                onActivityResultOfAirroute(data);
                break;
            case 111:
                //停机位
                onActivityResultOfParking(data);
                break;
            case 112:
                //关闭登机口
                onActivityResultOfBoardingGate(data);
                break;
            case 116:
                onActivityResultOfPush(data);
                break;
            default:
                break;
        }
    }

    /**
     * The push row is located with instanceof rather than by type number, and only its in and out
     * values are copied.
     */
    private void onActivityResultOfPush(Intent data) {
        ModelFlightListSettingPush model = (ModelFlightListSettingPush) data.getSerializableExtra("data");
        // A null extra keeps the previous pushModel, so the loop below re-applies the last known
        // in/out values.
        if (model != null) pushModel = model;
        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i) instanceof ModelFlightListSettingPush) {
                ((ModelFlightListSettingPush) mItems.get(i)).setIn(pushModel.getIn());
                ((ModelFlightListSettingPush) mItems.get(i)).setOut(pushModel.getOut());
            }
        }
    }

    /**
     * Request code 100 doubles as the flight date row's type.
     */
    private void onActivityResultOfFLightDate(Intent data) {
        int index = getPositionOfThisTypeInItems(100);
        ModelFlightListSettingSingle single = (ModelFlightListSettingSingle) mItems.get(index);
        // A calendar from DateUtils is used instead of the device default, and only year, month
        // and day are overwritten, so the current time of day stays in the millis.
        Calendar c = DateUtils.getShanghaiCalendar();
        // Calendar months are zero-based, so the month extra is used as is, where 0 means January;
        // a missing extra defaults to 0 for each field.
        c.set(data.getIntExtra("year", 0), data.getIntExtra("month", 0), data.getIntExtra("day", 0));
        // The row keeps both forms: raw millis, and a "yyyy/MM/dd" string for display.
        single.setDateTime(c.getTimeInMillis());
        single.setCustomValue(DateUtils.formatMillis("yyyy/MM/dd", c.getTimeInMillis()));
        mAdapter.notifyItemChanged(index);
    }

    //处理进程守护
    private void onActivityResultOfProcessGuard(Intent data) {
        // The "obj" extra holds the full choice list as JSON and the "value" extra the chosen
        // entries; both are parsed with Gson type tokens.
        int index = getPositionOfThisTypeInItems(106);
        ModelFlightListSettingProcessGuard modelFlightListSettingProcessGuard = (ModelFlightListSettingProcessGuard) mItems.get(index);
        modelFlightListSettingProcessGuard.setProcessGuardList(
                JsonHelper.getInstance().fromJsonOfType(data.getStringExtra("obj"),
                        new TypeToken<List<ModelFlightListFilterSettingItem>>() {
                        }.getType()));
        List<ModelProcessGuardKeyAndId> serverList = JsonHelper.getInstance().fromJsonOfType(data.getStringExtra("value"),
                new TypeToken<List<ModelProcessGuardKeyAndId>>() {
                }.getType());
        // Rebuilds the chip list: the shared "all" button always sits at index 0 and each chosen
        // entry follows as a selected, deletable chip labelled with its key and carrying its
        // process status as server value. generateServerValue depends on this layout.
        List<ModelFlightListSettingBtnItem> list = new ArrayList<>();
        ModelFlightListSettingBtnItem allButton = FilterDataManager.getInstance().getAllButtonItem();
        list.add(allButton);
        if (serverList != null && serverList.size() > 0) {
            allButton.setSelected(false);
            for (ModelProcessGuardKeyAndId item : serverList) {
                ModelFlightListSettingBtnItem tempBtn = new ModelFlightListSettingBtnItem();
                tempBtn.setLabel(item.getKey());
                tempBtn.setServerValue(item.getProcess_status());
                tempBtn.setSelected(true);
                tempBtn.setShowDeleteBtn(true);
                list.add(tempBtn);
            }
        } else {
            // No chosen entries leaves only the "all" button, and it is marked selected; for
            // example an empty "value" list gives a one-item list.
            allButton.setSelected(true);
        }
        modelFlightListSettingProcessGuard.setList(list);
        mAdapter.notifyItemChanged(index);
    }

    /**
     * Empty JSON or a failed parse leaves the airroute row untouched.
     */
    private void onActivityResultOfAirroute(Intent data) {
        String json = data.getStringExtra(KEY_JSON);
        if (TextUtils.isEmpty(json)) return;
        SelectedAirdromeResultModel result = JsonHelper.getInstance().fromJson(
            json, SelectedAirdromeResultModel.class);
        if (result == null) return;

        final int index = getPositionOfThisTypeInItems(107);
        ModelFlightListSettingAirroute settingAirroute =
            (ModelFlightListSettingAirroute) mItems.get(index);

        // With everything selected the row gets FilterDataManager's full item list; otherwise
        // chips are built from the chosen airdromes, with an unselected "all" button inserted at
        // index 0.
        if (result.isAllSelected()) {
            settingAirroute.setList(FilterDataManager.getInstance().getAllItems());
        } else {
            settingAirroute.setList(settingAirroute.getAirRouteBtnList(result.getSelectedAirdromes()));
            settingAirroute.initSelectedThreeCodes(result.getSelectedAirdromes());
            if (settingAirroute.getList() != null) {
                ModelFlightListSettingBtnItem allButton =
                    FilterDataManager.getInstance().getAllButtonItem();
                allButton.setSelected(false);
                settingAirroute.getList().add(0, allButton);
            }
        }

        // Selected indexes are stored in both branches so that reopening the picker can restore
        // its state.
        settingAirroute.setSelectedAirdromeIndexes(result.getSelectedAirdromeIndexes());

        mAdapter.notifyItemChanged(index);
    }

    /**
     * Mirrors the airroute handler for the airline row (type 110), using IATA-based chips instead
     * of three-letter codes.
     */
    private void onActivityResultOfAirline(Intent data) {
        String json = data.getStringExtra(KEY_JSON);
        if (TextUtils.isEmpty(json)) return;
        SelectedAirlineResultModel result = JsonHelper.getInstance().fromJson(
            json, SelectedAirlineResultModel.class);
        if (result == null) return;

        final int index = getPositionOfThisTypeInItems(110);
        ModelFlightListSettingAirline setting = (ModelFlightListSettingAirline) mItems.get(index);
        if (result.isAllSelected()) {
            setting.setList(FilterDataManager.getInstance().getAllItems());
        } else {
            setting.setList(setting.getAirlineBtnList(result.getSelectedAirlines()));
            setting.initSelectedIata(result.getSelectedAirlines());
            if (setting.getList() != null) {
                ModelFlightListSettingBtnItem allButton = FilterDataManager.getInstance().getAllButtonItem();
                allButton.setSelected(false);
                setting.getList().add(0, allButton);
            }
        }
        // As with airroutes, the indexes are kept even when everything is selected.
        setting.setSelectedIndexes(result.getSelectedIndexes());
        mAdapter.notifyItemChanged(index);
    }

    //解析返回给我的列表具体数据包
    private void onActivityResultOfBoardingGate(Intent data) {
        // Same chip-building scheme as the process guard handler, but the "value" extra is a plain
        // list of strings used as both label and server value.
        int index = getPositionOfThisTypeInItems(112);
        ModelFlightListSettingBoardingGate modelFlightListSettingBoardingGate = (ModelFlightListSettingBoardingGate) mItems.get(index);

        modelFlightListSettingBoardingGate.setBoardingGateList(
                JsonHelper.getInstance().fromJsonOfType(data.getStringExtra("obj"),
                        new TypeToken<List<ModelFlightListFilterSettingItem>>() {
                        }.getType()));
        List<String> serverList = JsonHelper.getInstance().fromJsonOfType(data.getStringExtra("value"),
                new TypeToken<List<String>>() {
                }.getType());

        List<ModelFlightListSettingBtnItem> list = new ArrayList<>();
        ModelFlightListSettingBtnItem allButton = FilterDataManager.getInstance().getAllButtonItem();
        list.add(allButton);
        // For example, ["A","B"] yields [all (unselected), A, B], with A and B selected and
        // deletable; an empty or missing list yields [all (selected)].
        if (serverList != null && serverList.size() > 0) {
            allButton.setSelected(false);
            for (String string : serverList) {
                ModelFlightListSettingBtnItem tempBtn = new ModelFlightListSettingBtnItem();
                tempBtn.setLabel(string);
                tempBtn.setServerValue(string);
                tempBtn.setSelected(true);
                tempBtn.setShowDeleteBtn(true);

                list.add(tempBtn);
            }
        } else {
            allButton.setSelected(true);
        }
        modelFlightListSettingBoardingGate.setList(list);
        mAdapter.notifyItemChanged(index);
    }

    /**
     * The returned intent is not read; the parking list is reloaded from ParkingManager's
     * singleton instead.
     */
    private void onActivityResultOfParking(Intent data) {
        int index = getPositionOfThisTypeInItems(111);
        ModelFlightListSettingParking modelFlightListSettingParking = (ModelFlightListSettingParking) mItems.get(index);
        modelFlightListSettingParking.setParkingList(ParkingManager.instance.getParkingList(false));
        mAdapter.notifyItemChanged(index);
    }

    /**
     * Can run more than once (from initializationData and from each successful broadcast); each
     * call builds a new adapter and refills mItems from AppManager.
     */
    private void initView() {
        TextView topTitle = (TextView) findViewById(R.id.title_name);
        topTitle.setText(getString(R.string.flight_list_setting));
        btnReset = findViewById(R.id.btn_reset);
        btnSave = findViewById(R.id.btn_save);
        btn_title_back = findViewById(R.id.btn_title_back);

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        // MultiTypeAdapter picks the row binder by the item's class, so every setting model that
        // AppManager returns must be registered below.
        mAdapter = new MultiTypeAdapter();
        mAdapter.register(ModelFlightListSettingFlightDate.class, new FlightDateSettingAdapter());
        mAdapter.register(ModelFlightListSettingTimeRange.class, new TimeRangeSettingAdapter());
        mAdapter.register(ModelFlightListSettingMulti.class, new MultiSettingAdapter());
        mAdapter.register(ModelFlightListSettingException.class, new ExceptionSettingAdapter());
        mAdapter.register(ModelFlightListSettingProcessGuard.class, new ProcessGuardSettingAdapter());
        mAdapter.register(ModelFlightListSettingAirroute.class, new AirrouteSettingAdapter());
        mAdapter.register(ModelFlightListSettingAirline.class, new AirlineSettingAdapter());
        mAdapter.register(ModelFlightListSettingArrivalDisplay.class, new ArrivalDisplaySettingAdapter());
        mAdapter.register(ModelFlightListSettingAbnormalFlight.class, new AbnormalFlightSettingAdapter());
        mAdapter.register(ModelFlightListSettingParking.class, new ParkingSettingAdapter());
        mAdapter.register(ModelFlightListSettingBoardingGate.class, new BoardingGateSettingAdapter());
        mAdapter.register(ModelFlightListSettingTerminal.class, new TerminalSettingAdapter());
        /**
         * 起飞时间段 单独适配器处理
         * **/
        mAdapter.register(ModelFlightListSettingTimeDeparture.class, new TimeDepartureSettingAdapter());
        //自动刷新间隔
        mAdapter.register(ModelFlightListSettingAutoRefresh.class, new AutoRefreshSettingAdapter());
        //航班推送
        mAdapter.register(ModelFlightListSettingPush.class, new FlightPushSettingAdapter());

        mItems.clear();
        // initSettings is called before getSettingItems so that the list reflects the stored
        // settings; reset uses resetSettings in its place.
        AppManager.getInstance().initSettings();
        mItems.addAll(AppManager.getInstance().getSettingItems());
        mAdapter.setItems(mItems);
        mRecyclerView.setAdapter(mAdapter);

        btnReset.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        btn_title_back.setOnClickListener(this);

    }

    //判断起飞时间段选中的数量是否少于两个
    public boolean CheckSettingTimeDepartureNumber() {
        // Finds the departure-period row (type 114) and counts its selected chips. For example,
        // one selected gives 1 < 2, so it returns true and the save is refused; two or more return
        // false.
        ModelFlightListSettingTimeDeparture modelFlightListSettingTimeDeparture = (ModelFlightListSettingTimeDeparture) mItems.get(getPositionOfThisTypeInItems(114));
        int selectedNumber = 0;
        boolean isChooseOver = false;
        for (int i = 0; i < modelFlightListSettingTimeDeparture.getList().size(); i++) {
            if (modelFlightListSettingTimeDeparture.getList().get(i).isSelected()) {
                selectedNumber++;
            }
        }

        if(selectedNumber<2){
            isChooseOver = true;
        }else {
            isChooseOver = false;
        }
        return isChooseOver;
    }

    /**
     * Linear search by the type number of each ModelFlightListSettingBase. The first match wins,
     * and -1 comes back when no row has that type. Every item in mItems is cast, so all of them
     * must extend ModelFlightListSettingBase.
     */
    private int getPositionOfThisTypeInItems(int type) {
        for (int i = 0; i < mItems.size(); i++) {
            if (((ModelFlightListSettingBase) mItems.get(i)).getType() == type) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 检查的内容是 数字是否满足最小小于最大
     * <p>
     * 需要在 ModelFlightListSettingException
     * 类中 存储 左侧输入框  存储最小时间 和右侧 存储最大时间
     *
     * @return true 不弹出toast 以关闭当前的页面. false 则弹出不符合规则的内容
     */
    private boolean checkTheEditTextNumber() {

        /**
         * =================检查延误时间是否符合规范开始===========================
         * */
        //获取 ModelFlightListSettingException 的类
        ModelFlightListSettingException modelFlightListSettingException = (ModelFlightListSettingException) mItems.get(getPositionOfThisTypeInItems(105));

        //因为Exception内的数据是大的盒子数据, 所以这里强制转换为原型.
        String leftString = modelFlightListSettingException.getEditTextMinString();
        // The two delay boxes on the exception row (type 105): the left one holds the minimum and
        // the right one the maximum.
        String rightString = modelFlightListSettingException.getEditTextMaxString();

        // Exactly one filled box is refused with a toast naming the missing side; two empty boxes
        // pass, since neither branch fires.
        if (leftString.equals("") && !rightString.equals("")) {
            //如果最小输入框内 无输入内容,而最大的输入框内有输入内容
            Toast.makeText(GOMSApplication.getAppContext(), GOMSApplication.getAppContext().getString(R.string.forget_input_min_time), Toast.LENGTH_LONG).show();
            return false;
        } else if (!leftString.equals("") && rightString.equals("")) {
            //如果最小输入框内有输入内容,而最大的输入框内无输入内容
            Toast.makeText(GOMSApplication.getAppContext(), GOMSApplication.getAppContext().getString(R.string.forget_input_max_time), Toast.LENGTH_LONG).show();
            return false;
        } else if (rightString != null &&
            !rightString.equals("") &&
            leftString != null &&
            !leftString.equals("")) {
            //开始对比 左侧和右侧的数字大小.
            //如果用户输入的不符合规定.
            if (
                //需要确保左测数字<右侧数字.
                Integer.parseInt(leftString) >= Integer.parseInt(rightString)) {
                // Both boxes filled: the minimum must be strictly smaller. For example, 30 and 20,
                // or 10 and 10, fail here, while 10 and 20 pass.
                Toast.makeText(GOMSApplication.getAppContext(), GOMSApplication.getAppContext().getString(R.string.input_max_time_should_greater_than_min_time), Toast.LENGTH_LONG).show();
                return false;
            }
        }


        /**
         * =================检查延误时间是否符合规范结束===========================
         * */

        return true;
    }


    /**
     * Handles the reply to sendBroadcast from ServiceParkingAndBoardingGate.
     */
    class LocalBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra defaults to 0 and is treated as failure.
            int result = intent.getIntExtra("result", 0);
            // -1 marks success (it is the same value as Activity.RESULT_OK); the retry layout is
            // hidden and the list is built.
            if (-1 == result) { // 停机位数据正常
                layout_No_Data.setVisibility(View.GONE);
                initView();
            } else {
                // On failure the retry layout and toast appear only when a message is supplied;
                // with no message the screen stays as it was, and only the dialog is closed.
                String msg = intent.getStringExtra("msg");
                if (!TextUtils.isEmpty(msg)) {
                    layout_No_Data.setVisibility(View.VISIBLE);
                    LoadingDialog.getInstance().dismiss();
                    Toast.makeText(FlightListSettingActivity.this, msg, Toast.LENGTH_LONG).show();
                }
            }
            // Closes the loading dialog on every path, including success.
            LoadingDialog.getInstance().dismiss();
        }
    }

    /**
     * Sets up the reply channel before the request: it registers a receiver for the action, then
     * starts the service with that same action string.
     */
    private void sendBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zenverio.goms.kmg.flight_list_setting_terminal");
        if (myReceiver != null) {
            // Any previous receiver is dropped first, so repeated retry taps never leave two
            // receivers handling the same reply.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(myReceiver);
        }
        myReceiver = new LocalBroadcastReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(myReceiver, intentFilter);
        startService(ServiceParkingAndBoardingGate.createIntent(this, "com.zenverio.goms.kmg.flight_list_setting_terminal"));
    }

    /**
     * 保存之前的数据转换
     */
    private void generateServerValue() {
        //航班信息 列表转化
        ModelFlightListSettingMulti settingAirCompanyStatus = (ModelFlightListSettingMulti) mItems.get(getPositionOfThisTypeInItems(102));
        // Each multi-select row follows one scheme: clear the server values, skip the "all" chip
        // at index 0, and collect the server values of the selected chips. If every real chip is
        // selected, the values are cleared again, so "everything" is stored the same as "nothing".
        // For example, with five chips (all plus four) and four selected, 4 == 4 and the list is
        // emptied.
        settingAirCompanyStatus.getServerValue().clear();
        for (int i = 1; i < settingAirCompanyStatus.getList().size(); i++) {
            ModelFlightListSettingBtnItem tempBtnItem =
                settingAirCompanyStatus.getList().get(i);
            if (tempBtnItem.isSelected()) {
                settingAirCompanyStatus.getServerValue().add(tempBtnItem.getServerValue());
            }
        }
        if (settingAirCompanyStatus.getList().size() - 1
            == settingAirCompanyStatus.getServerValue().size())
            settingAirCompanyStatus.getServerValue().clear();

        //进港航班状态

        ModelFlightListSettingMulti settingAirCompanyStatusIn = (ModelFlightListSettingMulti) mItems.get(getPositionOfThisTypeInItems(103));
        // Same scheme for the inbound flight status row, type 103.
        settingAirCompanyStatusIn.getServerValue().clear();
        for (int i = 1; i < settingAirCompanyStatusIn.getList().size(); i++) {
            ModelFlightListSettingBtnItem tempBtnItem =
                settingAirCompanyStatusIn.getList().get(i);
            if (tempBtnItem.isSelected()) {
                settingAirCompanyStatusIn.getServerValue().add(tempBtnItem.getServerValue());
            }
        }
        if (settingAirCompanyStatusIn.getList().size() - 1
            == settingAirCompanyStatusIn.getServerValue().size())
            settingAirCompanyStatusIn.getServerValue().clear();

        //出港航班状态

        ModelFlightListSettingMulti settingAirCompanyStatusOut = (ModelFlightListSettingMulti) mItems.get(getPositionOfThisTypeInItems(104));
        // Same scheme for the outbound flight status row, type 104.
        settingAirCompanyStatusOut.getServerValue().clear();
        for (int i = 1; i < settingAirCompanyStatusOut.getList().size(); i++) {
            ModelFlightListSettingBtnItem tempBtnItem =
                settingAirCompanyStatusOut.getList().get(i);
            if (tempBtnItem.isSelected()) {
                settingAirCompanyStatusOut.getServerValue().add(tempBtnItem.getServerValue());
            }
        }
        if (settingAirCompanyStatusOut.getList().size() - 1
            == settingAirCompanyStatusOut.getServerValue().size())
            settingAirCompanyStatusOut.getServerValue().clear();
        /**
         * 异常设置,FOR循环 方式要注意, 这里要从1 计算, 0的位置上面不需要.
         * **/
        ModelFlightListSettingException modelFlightListSettingException = (ModelFlightListSettingException) mItems.get(getPositionOfThisTypeInItems(105));
        // The exception row holds three outputs: server values from its main list, plus listString
        // and delayLevel from its delay list.
        modelFlightListSettingException.getServerValue().clear();


        // Main list of the exception row, with the same skip-index-0 and all-selected-means-empty
        // scheme.
        for (int i = 1; i < modelFlightListSettingException.getList().size(); i++) {
            ModelFlightListSettingBtnItem tempBtnItem =
                modelFlightListSettingException.getList().get(i);
            if (tempBtnItem.isSelected()) {
                modelFlightListSettingException.getServerValue().add(tempBtnItem.getServerValue());
            }
        }

        if (modelFlightListSettingException.getList().size() - 1
            == modelFlightListSettingException.getServerValue().size())
            modelFlightListSettingException.getServerValue().clear();


        // Both delay outputs are cleared first, so each save derives them only from the current
        // chip states.
        modelFlightListSettingException.getDelayLevel().clear();
        modelFlightListSettingException.getListString().clear();

        //延误列表的前3个标签单独处理
        if (modelFlightListSettingException.getDelayList().get(0).isSelected()) {
            // Delay chips 0 to 2 map straight to the strings "0", "1" and "2"; chip 3 is read by
            // neither this block nor the level loop below.
            modelFlightListSettingException.getListString().add("0");
        }
        if (modelFlightListSettingException.getDelayList().get(1).isSelected()) {
            modelFlightListSettingException.getListString().add("1");
        }
        if (modelFlightListSettingException.getDelayList().get(2).isSelected()) {
            modelFlightListSettingException.getListString().add("2");
        }
        //延误等级从第4项开始
        for (int i = 4; i < modelFlightListSettingException.getDelayList().size(); i++) {
            // From index 4 on, each selected delay chip adds its server value as a delay level.
            ModelFlightListSettingBtnItem tempBtnItem =
                modelFlightListSettingException.getDelayList().get(i);
            if (tempBtnItem.isSelected()) {
                modelFlightListSettingException.getDelayLevel().add(tempBtnItem.getServerValue());
            }
        }


        // All three of the first delay chips selected collapses listString to empty.
        if (modelFlightListSettingException.getListString().size() == 3) {
            modelFlightListSettingException.getListString().clear();
        }
        // When listString is empty and exactly four levels were collected, the levels are cleared
        // too.
        if (modelFlightListSettingException.getListString().size() == 0 && modelFlightListSettingException.getDelayLevel().size() == 4) {
            modelFlightListSettingException.getDelayLevel().clear();
        }

        //进程守护服务的转换
        ModelFlightListSettingProcessGuard modelFlightListSettingProcessGuard = (ModelFlightListSettingProcessGuard) mItems.get(getPositionOfThisTypeInItems(106));
        // The process guard, airroute, airline and boarding gate lists hold only chosen chips
        // after the "all" button, as built by the result handlers. So every chip from index 1 is
        // sent without checking isSelected, and a list holding only the "all" button sends
        // nothing.
        modelFlightListSettingProcessGuard.getServerValue().clear();
        if (modelFlightListSettingProcessGuard.getList().size() != 1) {
            for (int i = 1; i < modelFlightListSettingProcessGuard.getList().size(); i++) {
                ModelFlightListSettingBtnItem tempBtnItem =
                    modelFlightListSettingProcessGuard.getList().get(i);
                modelFlightListSettingProcessGuard.getServerValue().add(tempBtnItem.getServerValue());
            }
        }

        //航路 航线模块
        ModelFlightListSettingAirroute modelFlightListSettingAirroute = (ModelFlightListSettingAirroute) mItems.get(getPositionOfThisTypeInItems(107));
        // Airroute row, type 107: the same send-every-chip rule.
        modelFlightListSettingAirroute.getServerValue().clear();
        if (modelFlightListSettingAirroute.getList().size() != 1) {
            for (int i = 1; i < modelFlightListSettingAirroute.getList().size(); i++) {
                ModelFlightListSettingBtnItem tempBtnItem =
                    modelFlightListSettingAirroute.getList().get(i);
                modelFlightListSettingAirroute.getServerValue().add(tempBtnItem.getServerValue());
            }
        }

        //航空公司 航线的模块
        ModelFlightListSettingAirline modelFlightListSettingAirline = (ModelFlightListSettingAirline) mItems.get(getPositionOfThisTypeInItems(110));
        // Airline row, type 110: the same send-every-chip rule.
        modelFlightListSettingAirline.getServerValue().clear();
        if (modelFlightListSettingAirline.getList().size() != 1) {
            for (int i = 1; i < modelFlightListSettingAirline.getList().size(); i++) {
                ModelFlightListSettingBtnItem tempBtnItem =
                    modelFlightListSettingAirline.getList().get(i);
                modelFlightListSettingAirline.getServerValue().add(tempBtnItem.getServerValue());
            }
        }


        // Abnormal-flight row, type 109: the selected-only, all-means-empty scheme.
        ModelFlightListSettingAbnormalFlight modelFlightListSettingAbnormalFlight = (ModelFlightListSettingAbnormalFlight) mItems.get(getPositionOfThisTypeInItems(109));
        modelFlightListSettingAbnormalFlight.getServerValue().clear();
        for (int i = 1; i < modelFlightListSettingAbnormalFlight.getList().size(); i++) {
            ModelFlightListSettingBtnItem tempBtnItem =
                modelFlightListSettingAbnormalFlight.getList().get(i);
            if (tempBtnItem.isSelected()) {
                modelFlightListSettingAbnormalFlight.getServerValue().add(tempBtnItem.getServerValue());
            }
        }
        if (modelFlightListSettingAbnormalFlight.getList().size() - 1
            == modelFlightListSettingAbnormalFlight.getServerValue().size())
            modelFlightListSettingAbnormalFlight.getServerValue().clear();


        //停机位
        ModelFlightListSettingParking modelFlightListSettingParking = (ModelFlightListSettingParking) mItems.get(getPositionOfThisTypeInItems(111));
        // Parking (type 111) fills two lists: whole parent entries go to serverValue and
        // individual children to parkingNumServer.
        modelFlightListSettingParking.getServerValue().clear();
        modelFlightListSettingParking.getParkingNumServer().clear();
        // If the first parking entry is selected, both lists stay empty; that is also the result
        // when the parking list is null.
        if (modelFlightListSettingParking.getParkingList() != null && modelFlightListSettingParking.getParkingList().size() > 0 && modelFlightListSettingParking.getParkingList().get(0).isSelected()) {
            //选了总选项
        } else if (modelFlightListSettingParking.getParkingList() != null) {
            for (int i = 0; i < modelFlightListSettingParking.getParkingList().size(); i++) {
                SettingParkingModel data = modelFlightListSettingParking.getParkingList().get(i);
                // Entries flagged as an "all" button are skipped wherever they sit in the list.
                if (!data.getAllButton()) {
                    // A selected parent sends only its own value; its children are checked only
                    // when the parent is not selected. For example, an unselected parent with two
                    // of three children selected sends those two child values.
                    if (data.isSelected()) {
                        modelFlightListSettingParking.getServerValue().add(data.getServerValue());
                    } else {
                        if (data.getChildrenParking() != null) {
                            for (SettingParkingModel modelData : data.getChildrenParking()) {
                                if (modelData.isSelected()) {
                                    modelFlightListSettingParking.getParkingNumServer().add(modelData.getServerValue());
                                }
                            }
                        }
                    }
                }
            }
        }


        //关闭登机口
        ModelFlightListSettingBoardingGate modelFlightListSettingBoardingGate = (ModelFlightListSettingBoardingGate) mItems.get(getPositionOfThisTypeInItems(112));
        // Boarding gate row, type 112: the same send-every-chip rule as process guard.
        modelFlightListSettingBoardingGate.getServerValue().clear();
        if (modelFlightListSettingBoardingGate.getList().size() != 1) {
            for (int i = 1; i < modelFlightListSettingBoardingGate.getList().size(); i++) {
                ModelFlightListSettingBtnItem tempBtnItem =
                    modelFlightListSettingBoardingGate.getList().get(i);
                modelFlightListSettingBoardingGate.getServerValue().add(tempBtnItem.getServerValue());
            }
        }

        //航站楼
        ModelFlightListSettingTerminal modelFlightListSettingTerminal = (ModelFlightListSettingTerminal) mItems.get(getPositionOfThisTypeInItems(113));
        // Terminal row, type 113: the selected-only scheme from index 1.
        modelFlightListSettingTerminal.getServerValue().clear();
        for (int i = 1; i < modelFlightListSettingTerminal.getList().size(); i++) {
            ModelFlightListSettingBtnItem tempBtnItem =
                modelFlightListSettingTerminal.getList().get(i);
            if (tempBtnItem.isSelected()) {
                modelFlightListSettingTerminal.getServerValue().add(tempBtnItem.getServerValue());
            }
        }

        // Selecting every terminal is stored as an empty list, as in the other multi-select rows.
        if (modelFlightListSettingTerminal.getList().size() - 1
            == modelFlightListSettingTerminal.getServerValue().size())
            modelFlightListSettingTerminal.getServerValue().clear();


    }
}
