/*
 * Loads the cargo data for one flight, identified by the fid passed in the Intent, and shows it as
 * an editable form. The form holds the aircraft number and model, the route, one passenger card
 * and one load card per cargo_list segment, and the crew counts. onCreate builds the fixed views
 * and requests the data, and display() then rebuilds the route and the per-segment cards from the
 * response. Server values appear only as hints, so the user's typed numbers are what
 * getHttpDataCommit() reads back and posts. The submit step reads the cards by child index, which
 * works because display() adds card i for cargo_list entry i. The stored response in
 * modelFlightDetailCargoInfo links loading and submitting.
 */
package com.zenverio.goms.kmg.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenverio.android.http.ServiceClient;
import com.zenverio.android.ui.JsonUtils;
import com.zenverio.goms.appfmk.base.ActivityBase;
import com.zenverio.goms.appfmk.base.ErrorHandler;
import com.zenverio.goms.appfmk.observer.LoadingObserver;
import com.zenverio.goms.appfmk.util.ToastUtils;
import com.zenverio.goms.appfmk.view.refresh.MyPtrFrameLayout;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.api.IFlightApi;
import com.zenverio.goms.kmg.model.bean.CargoBean;
import com.zenverio.goms.kmg.model.bean.CrewBean;
import com.zenverio.goms.kmg.model.json.ModelCargoInfo;
import com.zenverio.goms.kmg.model.json.ModelHttpResponseMsg;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A single onClick method handles the Clear button, the three section headers and the submit
 * button, switching on the view id.
 */
public class GoodsActivity extends ActivityBase implements View.OnClickListener {

    // 头部
    private TextView mTxtTitle;
    /**
     * The title bar's right-hand text view, shown and relabelled in initView so it works as the
     * Clear action.
     */
    private TextView btnClear;
    private LinearLayout llFlightCrew;
    private ScrollView scrollView;

    /**
     * Holds one inflated passenger card per cargo_list entry, in list order, so child index i
     * matches segment i.
     */
    private LinearLayout guestContent;
    /**
     * Holds one inflated load card per cargo_list entry, in the same order as guestContent.
     */
    private LinearLayout baggageContent;

    /**
     * Each flag is true while its section is expanded. Every section starts expanded, so the first
     * tap on a header collapses it.
     */
    private boolean isPassengerClick = true;
    private boolean isBaggageClick = true;
    private boolean isCrewClick = true;

    private TextView mEditPlaneNo;
    private TextView mEditPlaneType;

    /**
     * This and the passenger and load EditText fields below are reassigned on every segment
     * iteration in display(). Afterwards they point at the last segment's card, so the submit and
     * clear steps look up each card's views again instead of using these fields.
     */
    public TextView airportSegment;
    private TextView airportSegmentGoods;

    public EditText etFirstClass;
    private EditText etBusinessClass;
    private EditText etTouristClass;
    private EditText etAdult;
    private EditText etChild;
    private EditText etBaby;
    /**
     * The crew fields come from the fixed layout once in initView and are not repeated per
     * segment.
     */
    private EditText etPilot;
    private EditText etSteward;
    private EditText etSafetyOfficer;

    private EditText etGoodsNum;
    private EditText etGoodsWeight;
    private EditText etMailNum;
    private EditText etMailWeight;
    private EditText etBaggageNum;
    private EditText etBaggageWeight;
    private Button commit;

    /**
     * The route container is looked up on the first display() call and emptied on later calls, so
     * a refresh does not stack a second copy of the route.
     */
    private LinearLayout content;

    /**
     * Holds the last successful response. getHttpDataCommit() reads the segment list and each
     * segment's fid from it.
     */
    ModelCargoInfo modelFlightDetailCargoInfo;
    private List<ModelCargoInfo.CargoListBean> cargoListBeans;

    /**
     * Serves as both the Intent extra key and the request parameter name, so the fid passed in is
     * forwarded under the same key.
     */
    private static final String PARAM_FID = "fid";

    /**
     * Set to true for the first load (type 1) and false for a pull-to-refresh. The same value is
     * passed to LoadingObserver for the fetch and, later, for the submit request.
     */
    boolean isNormalRequest = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resizes the window when the soft keyboard opens, so the fields inside the scroll view
        // can still be scrolled into view.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.app_activity_goods);
        // The views must be bound before the request starts, because the response callbacks use
        // scrollView, mLayoutNoData and the content containers.
        initView();
        getHttpData(1);
    }

    /**
     * 创建携带航班fid的Intent
     */
    public static Intent getIntent(Context context, String fid) {
        // Static helper for callers to build the start Intent. It has a different signature from
        // Activity.getIntent(), which this class calls later to read the fid back.
        Intent intent = new Intent(context, GoodsActivity.class);
        intent.putExtra(PARAM_FID, fid);
        return intent;
    }

    /**
     * 初始化
     */
    private void initView() {
        mLayoutNoData = (FrameLayout) findViewById(R.id.layout_no_data);
        mLayoutLoading = (RelativeLayout) findViewById(R.id.fmk_layout_loading);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        // 下拉刷新
        mPtrFrameLayout = (MyPtrFrameLayout) findViewById(R.id.layout_refresh);
        // Pull-to-refresh is wired to reload the same data, using type 2 so the request is flagged
        // as a refresh rather than a first load.
        mPtrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Passes scrollView instead of the handler's content argument, so a pull starts a
                // refresh only when the scroll view cannot scroll further up, that is, when it is
                // at the top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, scrollView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getHttpData(2);
            }
        });

        mTxtTitle = (TextView) findViewById(R.id.title_name);
        mTxtTitle.setText(R.string.data_input);
        // 清除
        btnClear = (TextView) findViewById(R.id.title_text_right);
        // The right-hand title text is hidden by default in the shared title layout, so it is made
        // visible here and labelled Clear.
        btnClear.setVisibility(View.VISIBLE);
        btnClear.setText(getString(R.string.clear));

        // 飞机
        mEditPlaneNo = (TextView) findViewById(R.id.activity_data_input_edit_plane_no);
        mEditPlaneType = (TextView) findViewById(R.id.activity_data_input_edit_plane_type);
        // 机组
        llFlightCrew = (LinearLayout) findViewById(R.id.ll_flight_crew);
        // 旅客
        guestContent = (LinearLayout) findViewById(R.id.ll_goods_passener);
        View passengerlabel = findViewById(R.id.passenger_label);
        TextView passengertxt = (TextView) passengerlabel.findViewById(R.id.name);
        passengertxt.setText(getString(R.string.passenger_info));
        // The header row itself is the click target. onClick matches it by R.id.passenger_label
        // and toggles guestContent.
        passengerlabel.setOnClickListener(this);
        // 装载
        baggageContent = (LinearLayout) findViewById(R.id.ll_goods_cargo);
        View good_baggage_lable = findViewById(R.id.good_baggage_lable);
        TextView goodtxt = (TextView) good_baggage_lable.findViewById(R.id.name);
        goodtxt.setText(getString(R.string.good_baggage_info));
        // The header for the load section. onClick matches it by the same id to toggle
        // baggageContent.
        good_baggage_lable.setOnClickListener(this);
        // 机组信息
        View flightlabel = findViewById(R.id.flight_crew);
        flightlabel.setOnClickListener(this);
        TextView name = (TextView) flightlabel.findViewById(R.id.name);
        name.setText(getString(R.string.flight_crew));

        // Each crew row reuses one row layout containing a tv_label and an edit child, so the same
        // lookup pattern works for all three counts.
        LinearLayout pilot = (LinearLayout) findViewById(R.id.goods_pilot);
        TextView pilotLabel = (TextView) pilot.findViewById(R.id.tv_label);
        pilotLabel.setText(getString(R.string.pilot));
        etPilot = (EditText) pilot.findViewById(R.id.edit);
        LinearLayout steward = (LinearLayout) findViewById(R.id.goods_steward);
        TextView stewardLabel = (TextView) steward.findViewById(R.id.tv_label);
        stewardLabel.setText(getString(R.string.steward));
        etSteward = (EditText) steward.findViewById(R.id.edit);
        LinearLayout safety_officer = (LinearLayout) findViewById(R.id.goods_safety_officer);
        TextView safety_officerLabel = (TextView) safety_officer.findViewById(R.id.tv_label);
        safety_officerLabel.setText(getString(R.string.safety_officer));
        etSafetyOfficer = (EditText) safety_officer.findViewById(R.id.edit);
        // 提交按钮
        commit = (Button) findViewById(R.id.btn_goods_commit);
        commit.setOnClickListener(this);

        btnClear.setOnClickListener(this);


    }

    /**
     * 请求数据
     */
    private void getHttpData(int type) {

        // Only type 1 counts as a normal request, and any other value, 2 in the refresh handler,
        // is treated as a refresh.
        if (type == 1) {
            isNormalRequest = true;
        } else {
            isNormalRequest = false;
        }
        Map<String, Object> map = new HashMap<>();
        // Sends the current user's uid together with the flight fid taken from the Intent.
        map.put("uid", UserDataStore.getInstance().getUid());
        map.put(PARAM_FID, getIntent().getStringExtra(PARAM_FID));
        // The call runs on the RxJava io scheduler and its result is delivered on the Android main
        // thread, so the callbacks below may touch views directly.
        ServiceClient.getRetrofit().create(IFlightApi.class).getFlightCargoInfo(HttpClient.buildParams(map, null))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<ModelCargoInfo>(this, isNormalRequest) {
                    @Override
                    public void onSuccess(ModelCargoInfo modelFlightDetailCargoInfo) {
                        // Called on the first load too, where no refresh is running, so one
                        // callback serves both request types.
                        mPtrFrameLayout.refreshComplete();
                        // The response is stored before it is displayed, so a later submit reads
                        // the same cargo_list that the cards were built from.
                        GoodsActivity.this.modelFlightDetailCargoInfo = modelFlightDetailCargoInfo;
                        display(GoodsActivity.this.modelFlightDetailCargoInfo);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // On a failed request the form is hidden and the no-data layout is shown
                        // in its place, and any refresh spinner is stopped.
                        scrollView.setVisibility(View.GONE);
                        mLayoutNoData.setVisibility(View.VISIBLE);
                        mPtrFrameLayout.refreshComplete();
                    }
                });
    }


    /**
     * 数据填充
     */
    private void display(ModelCargoInfo tmp) {

        // A null response shows the no-data view and leaves the previous route and cards
        // untouched.
        if (tmp == null) {
            scrollView.setVisibility(View.GONE);
            mLayoutNoData.setVisibility(View.VISIBLE);
            return;
        }

        scrollView.setVisibility(View.VISIBLE);
        mLayoutNoData.setVisibility(View.GONE);
        mEditPlaneNo.setText(StringUtil.toDisplayText(tmp.aircraft_num));
        mEditPlaneType.setText(StringUtil.toDisplayText(tmp.aircraft_model));

        // 中转站的显示
        if (content != null) {
            content.removeAllViews();
        } else {
            content = (LinearLayout) findViewById(R.id.flight_route);
        }
        // With neither a route nor segments there is nothing more to show, so both the route and
        // the cards are skipped.
        if (tmp.cargo_list == null && tmp.dd_airport_list == null) {
            return;
        }
        List<ModelCargoInfo.DdAirportListBean> dd_airport_list = tmp.dd_airport_list;
        // The null check is part of the loop condition, so a missing airport list just draws no
        // route while the cargo cards are still built.
        for (int i = 0; dd_airport_list != null && i < dd_airport_list.size(); i++) {
            TextView tvAirPort = new TextView(this);
            TextView tvAirportLine = new TextView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            tvAirPort.setLayoutParams(layoutParams);
            tvAirPort.setGravity(Gravity.CENTER);
            tvAirPort.setEllipsize(TextUtils.TruncateAt.END);
            // Limits each airport name to about four ems of width, and the END ellipsize cuts
            // longer names with an ellipsis.
            tvAirPort.setMaxEms(4);//最大列数

            // The line view has a fixed height of 2 pixels and the same weight of 1 as the names,
            // so names and lines share the row width.
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 2, 1);
            layoutParams2.gravity = Gravity.CENTER_VERTICAL;
            tvAirportLine.setLayoutParams(layoutParams2);
            tvAirportLine.setGravity(Gravity.CENTER);
            // 机场名的显示
            tvAirPort.setText(dd_airport_list.get(i).airport_name);
            tvAirPort.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tvAirPort.setTextColor(getResources().getColor(R.color.bg_3c3c3c));
            tvAirPort.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tvAirportLine.setBackgroundColor(getResources().getColor(R.color.bg_3c3c3c));
            // A line is added after every airport except the last. For three airports A, B and C,
            // the row becomes A, line, B, line, C, which is five views.
            if (i != dd_airport_list.size() - 1) {
                content.addView(tvAirPort);
                content.addView(tvAirportLine);
            } else {
                content.addView(tvAirPort);
            }
        }

        // When the route exists but cargo_list is null, the method returns here, so no cards are
        // built and the crew hints below are not set either.
        if (tmp.cargo_list == null) {
            return;
        }

        cargoListBeans = tmp.cargo_list;

        // 清空数据
        if (guestContent != null || baggageContent != null) {
            guestContent.removeAllViews();
            baggageContent.removeAllViews();
        }

        // Builds one passenger card and one load card for each segment, and the submit step reads
        // them back in this order.
        for (int i = 0; i < cargoListBeans.size(); i++) {
            // Gives a label such as "X-Y" from the segment's origin and destination, with both
            // parts passed through StringUtil.toDisplayText.
            String flightStation = StringUtil.toDisplayText(cargoListBeans.get(i).forg_cn) + "-" + StringUtil.toDisplayText(cargoListBeans.get(i).fdst_cn);
            // 旅客
            View view_guest = LayoutInflater.from(this).inflate(R.layout.item_goods_guest, null, true);
            airportSegment = (TextView) view_guest.findViewById(R.id.flight_station);
            // 成人
            LinearLayout adult = (LinearLayout) view_guest.findViewById(R.id.adult);
            TextView adultLabel = (TextView) adult.findViewById(R.id.tv_label);
            adultLabel.setText(getString(R.string.adult));
            etAdult = (EditText) adult.findViewById(R.id.edit);
            // 头等舱
            LinearLayout first_class = (LinearLayout) view_guest.findViewById(R.id.first_class);
            TextView firstLabel = (TextView) first_class.findViewById(R.id.tv_label);
            firstLabel.setText(getString(R.string.first_class));
            etFirstClass = (EditText) first_class.findViewById(R.id.edit);
            // 商务舱
            LinearLayout business_class = (LinearLayout) view_guest.findViewById(R.id.business_class);
            TextView businessLabel = (TextView) business_class.findViewById(R.id.tv_label);
            businessLabel.setText(getString(R.string.business_class));
            etBusinessClass = (EditText) business_class.findViewById(R.id.edit);
            // 经济舱
            LinearLayout tourist_class = (LinearLayout) view_guest.findViewById(R.id.tourist_class);
            TextView TouristLabel = (TextView) tourist_class.findViewById(R.id.tv_label);
            TouristLabel.setText(getString(R.string.tourist_class));
            etTouristClass = (EditText) tourist_class.findViewById(R.id.edit);
            // 儿童
            LinearLayout child = (LinearLayout) view_guest.findViewById(R.id.child);
            TextView childLabel = (TextView) child.findViewById(R.id.tv_label);
            childLabel.setText(getString(R.string.child));
            etChild = (EditText) child.findViewById(R.id.edit);
            // 婴儿
            LinearLayout baby = (LinearLayout) view_guest.findViewById(R.id.baby);
            TextView babyLabel = (TextView) baby.findViewById(R.id.tv_label);
            babyLabel.setText(getString(R.string.baby));
            etBaby = (EditText) baby.findViewById(R.id.edit);
            // Each card is added in segment order, which is the alignment that getHttpDataCommit()
            // relies on.
            guestContent.addView(view_guest);

            // 装载
            View view_goods = LayoutInflater.from(this).inflate(R.layout.item_goods_cargo, null, true);
            airportSegmentGoods = (TextView) view_goods.findViewById(R.id.flight_station);
            // 货物重量
            LinearLayout goods_weight = (LinearLayout) view_goods.findViewById(R.id.goods_weight);
            TextView goodsWeightLabel = (TextView) goods_weight.findViewById(R.id.tv_label);
            goodsWeightLabel.setText(getString(R.string.good_weight));
            etGoodsWeight = (EditText) goods_weight.findViewById(R.id.edit);
            // Each load row shows a unit: kg for the weight rows and piece for the count rows.
            View weightunit = goods_weight.findViewById(R.id.tv_unit);
            weightunit.setVisibility(View.VISIBLE);
            TextView weight = (TextView) goods_weight.findViewById(R.id.tv_unit);
            weight.setText(getString(R.string.kg));
            // 货物件数
            LinearLayout goods_num = (LinearLayout) view_goods.findViewById(R.id.goods_num);
            TextView goodsNumLabel = (TextView) goods_num.findViewById(R.id.tv_label);
            goodsNumLabel.setText(getString(R.string.good_num));
            etGoodsNum = (EditText) goods_num.findViewById(R.id.edit);
            View numunit = goods_num.findViewById(R.id.tv_unit);
            numunit.setVisibility(View.VISIBLE);
            TextView num = (TextView) goods_num.findViewById(R.id.tv_unit);
            num.setText(getString(R.string.piece));
            // 邮件重量
            LinearLayout mail_weight = (LinearLayout) view_goods.findViewById(R.id.mail_weight);
            TextView mailWeightLabel = (TextView) mail_weight.findViewById(R.id.tv_label);
            mailWeightLabel.setText(getString(R.string.parcel_weight));
            etMailWeight = (EditText) mail_weight.findViewById(R.id.edit);
            View mweightunit = mail_weight.findViewById(R.id.tv_unit);
            mweightunit.setVisibility(View.VISIBLE);
            TextView mweight = (TextView) mail_weight.findViewById(R.id.tv_unit);
            mweight.setText(getString(R.string.kg));
            // 邮件件数
            LinearLayout mail_num = (LinearLayout) view_goods.findViewById(R.id.mail_num);
            TextView mailNumLabel = (TextView) mail_num.findViewById(R.id.tv_label);
            mailNumLabel.setText(getString(R.string.mails_nums));
            etMailNum = (EditText) mail_num.findViewById(R.id.edit);
            View munit = mail_num.findViewById(R.id.tv_unit);
            munit.setVisibility(View.VISIBLE);
            TextView mnum = (TextView) mail_num.findViewById(R.id.tv_unit);
            mnum.setText(getString(R.string.piece));
            // 行李重量
            LinearLayout baggage_weight = (LinearLayout) view_goods.findViewById(R.id.baggage_weight);
            TextView baggageWeightLabel = (TextView) baggage_weight.findViewById(R.id.tv_label);
            baggageWeightLabel.setText(getString(R.string.baggage_weight));
            etBaggageWeight = (EditText) baggage_weight.findViewById(R.id.edit);
            View bagweightunit = baggage_weight.findViewById(R.id.tv_unit);
            bagweightunit.setVisibility(View.VISIBLE);
            TextView bagweightum = (TextView) baggage_weight.findViewById(R.id.tv_unit);
            bagweightum.setText(getString(R.string.kg));
            // 行李件数
            LinearLayout baggage_num = (LinearLayout) view_goods.findViewById(R.id.baggage_num);
            TextView baggageNumLabel = (TextView) baggage_num.findViewById(R.id.tv_label);
            baggageNumLabel.setText(getString(R.string.baggage_num));
            etBaggageNum = (EditText) baggage_num.findViewById(R.id.edit);
            View bagnumunit = baggage_num.findViewById(R.id.tv_unit);
            bagnumunit.setVisibility(View.VISIBLE);
            TextView bagnumum = (TextView) baggage_num.findViewById(R.id.tv_unit);
            bagnumum.setText(getString(R.string.piece));
            // 装载
            baggageContent.addView(view_goods);

            // Server values are set as hints and not as text, so the fields start empty and only
            // the numbers the user types are read on submit.
            airportSegment.setText(flightStation);
            etAdult.setHint(StringUtil.toDisplayText(cargoListBeans.get(i).cargo_info.adult_num));
            etFirstClass.setHint(StringUtil.toDisplayText(cargoListBeans.get(i).cargo_info.first_class_num));
            etBusinessClass.setHint(StringUtil.toDisplayText(cargoListBeans.get(i).cargo_info.business_class_num));
            etTouristClass.setHint(StringUtil.toDisplayText(cargoListBeans.get(i).cargo_info.economy_class_num));
            etChild.setHint(StringUtil.toDisplayText(cargoListBeans.get(i).cargo_info.children_num));
            etBaby.setHint(StringUtil.toDisplayText(cargoListBeans.get(i).cargo_info.babies_num));
            airportSegmentGoods.setText(flightStation);
            etGoodsWeight.setHint(StringUtil.toDisplayText(cargoListBeans.get(i).cargo_info.goods_weight));
            etGoodsNum.setHint(StringUtil.toDisplayText(cargoListBeans.get(i).cargo_info.goods_num));
            etBaggageWeight.setHint(StringUtil.toDisplayText(cargoListBeans.get(i).cargo_info.baggage_weight));
            etBaggageNum.setHint(StringUtil.toDisplayText(cargoListBeans.get(i).cargo_info.baggage_num));
            etMailWeight.setHint(StringUtil.toDisplayText(cargoListBeans.get(i).cargo_info.mail_weight));
            etMailNum.setHint(StringUtil.toDisplayText(cargoListBeans.get(i).cargo_info.mail_num));

        }
        // Crew counts apply to the whole flight, so they are set once after the segment loop, and
        // only when the response includes a crew object.
        if (tmp.crew != null) {
            etPilot.setHint(StringUtil.toDisplayText(tmp.crew.getPilot_num()));
            etSafetyOfficer.setHint(StringUtil.toDisplayText(tmp.crew.getSecurity_num()));
            etSteward.setHint(StringUtil.toDisplayText(tmp.crew.getSteward_num()));
        }
    }

    // 提交录入数据
    private void getHttpDataCommit() {
        // Without a segment list there is nothing to submit. This step reads the stored response,
        // so it depends on a load having succeeded first.
        if (modelFlightDetailCargoInfo.cargo_list == null) {
            return;
        }

        // The crew values are read from the single set of crew fields, not per segment.
        CrewBean crew = new CrewBean();
        crew.setPilot_num(StringUtil.parseNumber(StringUtil.getText(etPilot)));
        crew.setSteward_num(StringUtil.parseNumber(StringUtil.getText(etSteward)));
        crew.setSecurity_num(StringUtil.parseNumber(StringUtil.getText(etSafetyOfficer)));


        List<ModelCargoInfo.CargoListBean> cargos = modelFlightDetailCargoInfo.getCargo_list();
        List<CargoBean.CargoListBean> cargoList = new ArrayList<>();
        // For each segment, its fid is copied and its numbers are read from card i in each
        // container.
        for (int i = 0; i < cargos.size(); i++) {
            CargoBean.CargoListBean cargoListBean = new CargoBean.CargoListBean();
            cargoListBean.setFid(cargos.get(i).fid);

            // The same ids as in display() are used to look up the card's edit fields, because the
            // etAdult-style fields only point at the last card.
            View guestview = guestContent.getChildAt(i);
            EditText adult = (EditText) ((guestview.findViewById(R.id.adult)).findViewById(R.id.edit));
            EditText first_class = (EditText) ((guestview.findViewById(R.id.first_class)).findViewById(R.id.edit));
            EditText business_class = (EditText) ((guestview.findViewById(R.id.business_class)).findViewById(R.id.edit));
            EditText tourist_class = (EditText) ((guestview.findViewById(R.id.tourist_class)).findViewById(R.id.edit));
            EditText child = (EditText) ((guestview.findViewById(R.id.child)).findViewById(R.id.edit));
            EditText baby = (EditText) ((guestview.findViewById(R.id.baby)).findViewById(R.id.edit));

            cargoListBean.setAdult_num(StringUtil.parseNumber(StringUtil.getText(adult)));
            cargoListBean.setFirst_class_num(StringUtil.parseNumber(StringUtil.getText(first_class)));
            cargoListBean.setBusiness_class_num(StringUtil.parseNumber(StringUtil.getText(business_class)));
            cargoListBean.setEconomy_class_num(StringUtil.parseNumber(StringUtil.getText(tourist_class)));
            cargoListBean.setChildren_num(StringUtil.parseNumber(StringUtil.getText(child)));
            cargoListBean.setBabies_num(StringUtil.parseNumber(StringUtil.getText(baby)));

            // The load card at the same index i belongs to the same segment as the passenger card
            // above.
            View baggageview = baggageContent.getChildAt(i);
            EditText goods_weight = (EditText) ((baggageview.findViewById(R.id.goods_weight)).findViewById(R.id.edit));
            EditText goods_num = (EditText) ((baggageview.findViewById(R.id.goods_num)).findViewById(R.id.edit));
            EditText mail_weight = (EditText) ((baggageview.findViewById(R.id.mail_weight)).findViewById(R.id.edit));
            EditText mail_num = (EditText) ((baggageview.findViewById(R.id.mail_num)).findViewById(R.id.edit));
            EditText baggage_weight = (EditText) ((baggageview.findViewById(R.id.baggage_weight)).findViewById(R.id.edit));
            EditText baggage_num = (EditText) ((baggageview.findViewById(R.id.baggage_num)).findViewById(R.id.edit));

            cargoListBean.setGoods_weight(StringUtil.parseNumber(StringUtil.getText(goods_weight)));
            cargoListBean.setGoods_num(StringUtil.parseNumber(StringUtil.getText(goods_num)));
            cargoListBean.setMail_weight(StringUtil.parseNumber(StringUtil.getText(mail_weight)));
            cargoListBean.setMail_num(StringUtil.parseNumber(StringUtil.getText(mail_num)));
            cargoListBean.setBaggage_weight(StringUtil.parseNumber(StringUtil.getText(baggage_weight)));
            cargoListBean.setBaggage_num(StringUtil.parseNumber(StringUtil.getText(baggage_num)));
            cargoList.add(cargoListBean);
        }

        // The uid and fid go in as parameters, while the crew and cargo data are each serialized
        // to a JSON string and put in the body map.
        Map<String, Object> params = new HashMap<>();
        params.put("uid", UserDataStore.getInstance().getUid());
        params.put(PARAM_FID, getIntent().getStringExtra(PARAM_FID));
        Map<String, Object> body = new HashMap<>();
        body.put("crew", JsonUtils.toJson(crew));
        body.put("cargo", JsonUtils.toJson(cargoList));


        ServiceClient.getRetrofit().create(IFlightApi.class).entrytFlightCargoInfo(HttpClient.buildParams(params, body))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<ModelHttpResponseMsg>(this, isNormalRequest) {
                    @Override
                    public void onSuccess(ModelHttpResponseMsg tmp) {
                        ToastUtils.showCenterToast(GoodsActivity.this, GoodsActivity.this.getString(R.string.goods_commit_success));
                        mPtrFrameLayout.refreshComplete();
                        // A successful submit returns RESULT_OK to the caller and closes the
                        // screen.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // On failure the error is shown through ErrorHandler and the screen stays
                        // open, keeping the typed values so the user can try again.
                        ErrorHandler.logAndShowError(GoodsActivity.this, e);
                        mPtrFrameLayout.refreshComplete();
                    }
                });

    }

    // 清除输入框
    private void clearEdit() {
        // Clears every passenger card. reset() also replaces each server-value hint with "0", so
        // the loaded values are no longer shown until the next load or refresh.
        for (int i = 0; i < guestContent.getChildCount(); i++) {
            View guestview = guestContent.getChildAt(i);
            reset((EditText) guestview.findViewById(R.id.adult).findViewById(R.id.edit));
            reset((EditText) guestview.findViewById(R.id.first_class).findViewById(R.id.edit));
            reset((EditText) guestview.findViewById(R.id.business_class).findViewById(R.id.edit));
            reset((EditText) guestview.findViewById(R.id.tourist_class).findViewById(R.id.edit));
            reset((EditText) guestview.findViewById(R.id.child).findViewById(R.id.edit));
            reset((EditText) guestview.findViewById(R.id.baby).findViewById(R.id.edit));
        }
        // The crew fields are single, so they are reset directly instead of being looked up per
        // card.
        reset(etPilot);
        reset(etSteward);
        reset(etSafetyOfficer);
        // Clears every load card in the same way, with all six fields reset on each one.
        for (int i = 0; i < baggageContent.getChildCount(); i++) {
            View baggageview = baggageContent.getChildAt(i);
            reset((EditText) baggageview.findViewById(R.id.goods_num).findViewById(R.id.edit));
            reset((EditText) baggageview.findViewById(R.id.mail_weight).findViewById(R.id.edit));
            reset((EditText) baggageview.findViewById(R.id.goods_weight).findViewById(R.id.edit));
            reset((EditText) baggageview.findViewById(R.id.mail_num).findViewById(R.id.edit));
            reset((EditText) baggageview.findViewById(R.id.baggage_num).findViewById(R.id.edit));
            reset((EditText) baggageview.findViewById(R.id.baggage_weight).findViewById(R.id.edit));
        }
    }

    /**
     * Clears the text the user has typed and sets the hint to "0".
     */
    private void reset(EditText editText) {
        editText.setText("");
        editText.setHint("0");
    }

    @Override
    public void onClick(View v) {
        // The ids used here are the ones whose views were given this listener in initView.
        switch (v.getId()) {
            case R.id.title_text_right:
                clearEdit();
                break;
            case R.id.passenger_label:
                // Collapsing hides the section and shows the fold icon. Expanding shows it again
                // with the unfold icon, and the flag records which state the section is now in.
                if (isPassengerClick) {
                    ImageButton imageButton = (ImageButton) findViewById(R.id.passenger_label).findViewById(R.id.ib_hide);
                    imageButton.setImageDrawable(getResources().getDrawable(R.mipmap.ic_fold));
                    guestContent.setVisibility(View.GONE);
                    isPassengerClick = false;
                } else {
                    ImageButton imageButton = (ImageButton) findViewById(R.id.passenger_label).findViewById(R.id.ib_hide);
                    imageButton.setImageDrawable(getResources().getDrawable(R.mipmap.ic_unfold));
                    guestContent.setVisibility(View.VISIBLE);
                    isPassengerClick = true;
                }
                break;
            case R.id.good_baggage_lable:
                if (isBaggageClick) {
                    ImageButton imageButton = (ImageButton) findViewById(R.id.good_baggage_lable).findViewById(R.id.ib_hide);
                    imageButton.setImageDrawable(getResources().getDrawable(R.mipmap.ic_fold));
                    baggageContent.setVisibility(View.GONE);
                    isBaggageClick = false;
                } else {
                    ImageButton imageButton = (ImageButton) findViewById(R.id.good_baggage_lable).findViewById(R.id.ib_hide);
                    imageButton.setImageDrawable(getResources().getDrawable(R.mipmap.ic_unfold));
                    baggageContent.setVisibility(View.VISIBLE);
                    isBaggageClick = true;
                }
                break;
            case R.id.flight_crew:
                if (isCrewClick) {
                    ImageButton imageButton = (ImageButton) findViewById(R.id.flight_crew).findViewById(R.id.ib_hide);
                    imageButton.setImageDrawable(getResources().getDrawable(R.mipmap.ic_fold));
                    llFlightCrew.setVisibility(View.GONE);
                    isCrewClick = false;
                } else {
                    ImageButton imageButton = (ImageButton) findViewById(R.id.flight_crew).findViewById(R.id.ib_hide);
                    imageButton.setImageDrawable(getResources().getDrawable(R.mipmap.ic_unfold));
                    llFlightCrew.setVisibility(View.VISIBLE);
                    isCrewClick = true;
                }
                break;
            // Submits without any extra check here, so any validation happens only inside
            // getHttpDataCommit().
            case R.id.btn_goods_commit:
                getHttpDataCommit();
                break;
            default:
                break;
        }
    }
}
