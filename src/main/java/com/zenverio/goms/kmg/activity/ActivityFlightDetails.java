/*
 * Shows the details of one flight. At airports outside the internal list it hosts
 * FragmentFlightDetail; otherwise it loads ModelFlightDetails over Retrofit into an older layout.
 * getHttpData passes each response to display, which hands the model to setFlightInfo,
 * setFlightCargo, setFlightsSegments, setViewPagerIndex and setPrevAndAfterFlight in that order.
 * Pull-to-refresh, a 30-second poll started in onResume, and RESULT_OK returns from the goods and
 * electronic-bill screens all reload through that same path. Click handlers, dialogs and the ATOBT
 * time picker read the shared model field, so they work only after a load has succeeded. On resume
 * the older layout also fetches unconfirmed task notices and shows one dialog per task.
 */
package com.zenverio.goms.kmg.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.zenverio.android.http.ServiceClient;
import com.zenverio.goms.appfmk.model.ModelHttpResponse;
import com.zenverio.goms.appfmk.base.ActivityBase;
import com.zenverio.goms.appfmk.base.ErrorHandler;
import com.zenverio.goms.appfmk.base.ItemClickListener;
import com.zenverio.goms.appfmk.observer.LoadingObserver;
import com.zenverio.goms.appfmk.util.DateUtils;
import com.zenverio.goms.appfmk.util.Logger;
import com.zenverio.goms.appfmk.util.ToastUtils;
import com.zenverio.goms.appfmk.util.ViewUtils;
import com.zenverio.goms.appfmk.view.LabelView;
import com.zenverio.goms.appfmk.view.refresh.MyPtrFrameLayout;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.common.adapter.FlightSegmentPagerAdapter;
import com.zenverio.goms.kmg.common.adapter.FlightStateAdapter;
import com.zenverio.goms.kmg.common.adapter.PreviousFlightProcessViewBinder;
import com.zenverio.goms.kmg.common.fragment.FragmentFlightDetail;
import com.zenverio.goms.kmg.config.AirportChecks;
import com.zenverio.goms.kmg.api.ApiUrls;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.api.IFlightApi;
import com.zenverio.goms.kmg.model.json.FlightDetailBillModel;
import com.zenverio.goms.kmg.binding.FlightCargoBindingBase;
import com.zenverio.goms.kmg.model.json.ModelEntryATOBTTime;
import com.zenverio.goms.kmg.model.json.ModelFlightDetails;
import com.zenverio.goms.kmg.model.json.ModelFlightTask;
import com.zenverio.goms.kmg.model.json.ModelHttpResponseMsg;
import com.zenverio.goms.kmg.model.json.ModelMsgResponse;
import com.zenverio.goms.kmg.module.process.ui.FlightProcessNewActivity;
import com.zenverio.goms.kmg.util.FlightActionMenu;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.kmg.view.InsideViewPager;
import com.zenverio.goms.kmg.view.picker.PickerHelper;
import com.zenverio.goms.pvg.R;
import com.google.gson.reflect.TypeToken;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import me.drakeet.multitype.MultiTypeAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Callers start this activity through a getIntent overload. Every load reads the fid extra those
 * overloads put. The overload that takes an item position marks the launch as coming from a query
 * result list, so attention changes are handed back when the user leaves.
 */
@Deprecated
public class ActivityFlightDetails extends ActivityBase implements View.OnClickListener {

    /**
     * Intent extra holding the flight id. getHttpData and showFlightDetailFragment read it from
     * the intent each time they run.
     */
    private static final String KEY_FID = "key_fid";
    /**
     * Title passed to the group screen when onCreate opens that screen straight away.
     */
    private static final String KEY_GROUP_MSG_TITLE = "key_group_msg_title";
    /**
     * Only the overload with an item position sets this extra.
     * checkAttentionForQueryResultActivity returns a result only when it is true.
     */
    private static final String KEY_IS_FROM_FLIGHT_QUERY_RESULT_ACTIVITY = "key_is_from_flight_query_result_activity";
    /**
     * When true, onCreate opens the group screen right after building this one, on both the
     * fragment path and the older layout path.
     */
    private static final String KEY_IS_LAUNCHER_FLIGHT_GROUP = "key_is_launcher_flight_group";
    private final int REQUEST_CODE_FLIGHT_DELAY_BILL = 200;

    /**
     * Request code for ElectronicProcessActivity. When that screen returns RESULT_OK,
     * onActivityResult reloads the details, just as it does for code 104 from the goods screen.
     */
    private final int ELECTRONIC_CODE = 10;

    /**
     * Set by the ViewStub inflate listener. A ViewStub can be inflated only once, so setFlightInfo
     * checks this flag before inflating the expand-time stub on each reload.
     */
    boolean isInflate;
    /**
     * Holds the read-feedback request from closeTaskConfirm. It hides the base class field of the
     * same name, which confirmTask and getTask assign through super.
     */
    private Disposable mDisposable;
    /**
     * The 30-second poll subscription. onResume disposes any earlier one before subscribing again,
     * and onStop disposes it.
     */
    private Disposable disposable;
    /**
     * Kept so that setFlightsSegments can remove the previous page listener before adding a new
     * one on each reload.
     */
    private ViewPager.OnPageChangeListener mPageChangeListener;
    private InsideViewPager viewPager;
    private ScrollView mScrollView;
    /**
     * Last successful response, null until the first load succeeds. Handlers such as
     * sendATOBTTimeRequest and showPreorderDetail read it directly.
     */
    private ModelFlightDetails model;
    private TextView alert;
    private TextView dynamic;
    private TextView flightNum;
    private TextView processMsg;
    private ImageView groupMsg;
    private TextView previousFlight;
    private TextView subsequentFlight;
    private TextView boaring;
    private TextView check;
    private TextView sercurity;
    private TextView process;
    private LinearLayout contentProcess;
    private RelativeLayout layoutDynamic;
    private RelativeLayout layoutPreFlight;
    private boolean hasGetTask = false;
    private LinearLayout content;
    /**
     * Chinese names of the origin and destination of the segment currently shown in the pager; the
     * page change listener updates them.
     */
    private String forg_name_cn;
    private String fdst_name_cn;
    private String mFid;
    /**
     * display builds this as "funm/aircraft/origin-destination/" followed by the parking label and
     * the parking value, and it is passed to the send-task screen. It stays null while no load has
     * returned flight_info.
     */
    private String flightMsg;
    @BindView(R.id.tv_way_point)
    TextView tvWayPoint;
    @BindView(R.id.tv_flight_line)
    TextView tvFlightLine;
    @BindView(R.id.way_point_info)
    LinearLayout wayPointInfo;
    /**
     * Segments currently in the pager. getFlightSegment draws the airport strip only when this
     * list holds more than one.
     */
    List<ModelFlightDetails.FlightSegmentsBean> list = new ArrayList<>();
    LabelView lvBaby;
    LabelView lvSafeMan;

    // 电子保障
    @BindView(R.id.swaBillLayout)
    View swaBillLayout;
    @BindView(R.id.tvSwaBill)
    TextView tvSwaBill;
    @BindView(R.id.swaBillRecyclerView)
    RecyclerView swaBillRecyclerView;

    @BindView(R.id.tv_attention)
    TextView layoutAttion;
    @BindView(R.id.layout_alert)
    RelativeLayout layoutAlert;
    /**
     * Stub for the computed-time rows of outbound flights; setFlightInfo inflates it the first
     * time it is needed.
     */
    @BindView(R.id.layout_detail_expand_time)
    ViewStub mExpandTime;
    @BindView(R.id.layout_process)
    TextView layoutProcess;
    @BindView(R.id.tv_attention_schedule)
    TextView layoutScheduleAttion;
    @BindView(R.id.send_event)
    TextView layoutSendEvent;

    private boolean mIsAttentionStatusChanged = false;  // 是否改变了关注状态
    private ItemClickListener mOnRecyclerItemClickListener;
    /**
     * Rebuilt on each showSelectATOBTTimeDialog call. The custom button listeners dismiss
     * whichever picker this field holds at that moment.
     */
    private TimePickerView mTimePickerView;
    private boolean mFlightImageAnimationEnable = true; // 仅第一次进入 Activity，机位图才动画

    /**
     * The result has to be set before the activity finishes, so both back paths call this before
     * calling super. It reports the list position and both attention states, read back from the
     * button texts. It does nothing unless attention was toggled on this screen.
     */
    private void checkAttentionForQueryResultActivity() {
        // 来自查询结果的 Activity
        if (mIsAttentionStatusChanged && getIntent().getBooleanExtra(KEY_IS_FROM_FLIGHT_QUERY_RESULT_ACTIVITY, false)) {
            Intent data = new Intent();
            data.putExtra("key_item_position", getIntent().getIntExtra("key_item_position", -1));
            data.putExtra("key_is_flight_attention", isFlightAttention());
            data.putExtra("key_is_flight_schedult_attention", isFlightSchedultAttention());
            setResult(RESULT_OK, data);
        }
    }

    /**
     * Reports a task notice as read. The caller closes the dialog at once, without waiting for
     * this response.
     */
    private void closeTaskConfirm(String info_id) {
        Map<String, String> body = new HashMap<>();
        body.put("uid", UserDataStore.getInstance().getUid());
        body.put("info_id", info_id);
        mDisposable =
                HttpClient.request(ApiUrls.readInfoFeedback(), body, null, ModelMsgResponse.class)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new HttpErrorCallback<ModelHttpResponse>(4, false));
    }

    /**
     * Confirms a task notice. The dialog stays open until the server answers, and closes with a
     * toast only when the callback's code is 0, so after a failed confirm it stays up for another
     * try.
     */
    private void confirmTask(int info_object_id, final AlertDialog alertDialog) {
        Map<String, String> body = new HashMap<>();
        body.put("uid", UserDataStore.getInstance().getUid());
        body.put("info_object_id", String.valueOf(info_object_id));
        super.mDisposable =
                HttpClient.request(ApiUrls.confirmInfoFeedback(), body, null, ModelHttpResponseMsg.class)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new HttpErrorCallback<com.zenverio.goms.appfmk.model.ModelHttpResponse>(1, true) {
                            @Override
                            public void onResult(Object result) {
                                super.onResult(result);
                                if (code == 0) {
                                    if (null != alertDialog) {
                                        alertDialog.dismiss();
                                    }
                                    Toast.makeText(ActivityFlightDetails.this, getString(R.string.confirmed), Toast.LENGTH_LONG).show();
                                }
                            }
                        });
        // The loading dialog is tied to the subscription assigned just above.
        showLoadingDialog(super.mDisposable);
    }

    private void display(ModelFlightDetails model) {

        // The page counts as empty when the model is null or when flight_info, flight_segments and
        // flight_cargo are all null. If any one of them is present the content shows, and each
        // setter below skips the parts it lacks.
        if (model == null
                || model != null && model.flight_info == null && model.flight_segments == null && model.flight_cargo == null) {
            // No Data
            mScrollView.setVisibility(View.GONE);
            mLayoutNoData.setVisibility(View.VISIBLE);
            ViewUtils.showNoData(mLayoutNoData);
        } else {
            // With more than one segment the pager swipes sideways, so horizontal moves must not
            // start a pull-to-refresh.
            mPtrFrameLayout.disableWhenHorizontalMove(model.flight_segments != null && model.flight_segments.size() > 1);
            mScrollView.setVisibility(View.VISIBLE);
            mLayoutNoData.setVisibility(View.GONE);
            String forg = null;
            String fdst = null;
            String aircraft = null;
            // Walks the segments from last to first and overwrites on each match, so the
            // lowest-index segment with either end of airport_type 1 wins. For example, with
            // matches at indices 2 and 0, the values come from index 0. With no segments, i starts
            // at -1 and the loop is skipped, leaving all three values null.
            for (int i = model.flight_segments == null ? -1 : model.flight_segments.size() - 1; i >= 0; i--) {
                if (model.flight_segments.get(i).forg_info.airport_type == 1 || model.flight_segments.get(i).fdst_info.airport_type == 1) {
                    aircraft = model.flight_segments.get(i).aircraft_num;
                    forg = model.flight_segments.get(i).forg_info.airport_iata;
                    fdst = model.flight_segments.get(i).fdst_info.airport_iata;
                }
            }
            if (model.flight_info != null) {
                // A null part is concatenated into the string as the text "null".
                flightMsg = model.flight_info.funm + "/" + aircraft + "/" + forg + "-" + fdst + "/" + getString(R.string.parking2) + model.flight_info.parking;
            }

            // setFlightInfo inflates the time stub and sets the attention buttons.
            // setFlightsSegments installs the pager adapter before setViewPagerIndex picks a page.
            setFlightInfo(model);
            setFlightCargo(model);
            setFlightsSegments(model);
            setViewPagerIndex(model);
            setPrevAndAfterFlight(model);
        }
    }


    /**
     * Builds one airport label for the segment strip. A name longer than four characters is cut,
     * so a six-character name becomes its first four plus "...". A null or empty name, or the text
     * "null", gives "--".
     */
    private String getAirportNameShow(ModelFlightDetails.FlightSegmentsBean.ForgInfoBean airportInfo) {
        String cn = "--";
        if (airportInfo.airport_name_cn != null && !"".equals(airportInfo.airport_name_cn) && !"null".equals(airportInfo.airport_name_cn)) {
            if (airportInfo.airport_name_cn.length() > 4) {
                cn = airportInfo.airport_name_cn.substring(0, 4) + "...";
            } else {
                cn = airportInfo.airport_name_cn;
            }
        }
        // Airport types 3 and 4 get a suffix in parentheses. getFlightSegment finds that suffix by
        // its parentheses and colors it red.
        if (airportInfo.airport_type == 3) {
            return cn + "(" + getString(R.string.alternate_2) + ")";
        } else if (airportInfo.airport_type == 4) {
            return cn + "(" + getString(R.string.back) + ")";
        }
        return cn;
    }

    /**
     * Toggles schedule attention using the fid, flight number, origin and destination. The button
     * and mIsAttentionStatusChanged change only when FlightActionMenu reports completion. Nothing
     * happens until a model with flight_info has loaded.
     */
    private void getAttentionFlightScheduleHttpData(boolean flag) {
        if (model != null && model.flight_info != null) {
            if (flag) {
                new FlightActionMenu(this).addScheduleAttention(
                        mFid,
                        model.getFlight_info().getFunm(),
                        model.getFlight_info().getForg(),
                        model.getFlight_info().getFdst(),
                        new FlightActionMenu.ActionMenuCallback() {
                            @Override
                            public void onComplete() {
                                setupAttentionFlightSchedule(flag);
                                mIsAttentionStatusChanged = true;
                            }
                        });
            } else {
                new FlightActionMenu(this).cancelScheduleAttention(
                        mFid,
                        model.getFlight_info().getFunm(),
                        model.getFlight_info().getForg(),
                        model.getFlight_info().getFdst(),
                        new FlightActionMenu.ActionMenuCallback() {
                            @Override
                            public void onComplete() {
                                setupAttentionFlightSchedule(flag);
                                mIsAttentionStatusChanged = true;
                            }
                        });
            }
        }
    }

    /**
     * Toggles attention for the flight's fid. As with the schedule variant, the button and the
     * changed flag update only in the completion callback.
     */
    private void getAttentionHttpData(boolean flag) {
        if (model != null && model.flight_info != null) {
            if (flag) {
                new FlightActionMenu(this).addAttention(model.getFlight_info().getFid(), new FlightActionMenu.ActionMenuCallback() {
                    @Override
                    public void onComplete() {
                        setupAttention(flag);
                        mIsAttentionStatusChanged = true;
                    }
                });
            } else {
                new FlightActionMenu(this).cancelAttention(model.getFlight_info().getFid(), new FlightActionMenu.ActionMenuCallback() {
                    @Override
                    public void onComplete() {
                        setupAttention(flag);
                        mIsAttentionStatusChanged = true;
                    }
                });
            }
        }
    }

    /**
     * Returns the first CTOT entry with a positive value, converted from seconds to milliseconds
     * (90 becomes 90000). It returns 0 when there is none, and setExpandTime treats 0 as absent.
     */
    private long getCTOTTime(List<ModelFlightDetails.FlightInfoBean.ComputingDataBean> computingData) {
        for (int i = 0; i < computingData.size(); i++) {
            ModelFlightDetails.FlightInfoBean.ComputingDataBean computingDataBean = computingData.get(i);
            if (computingDataBean.isCTOT() && computingDataBean.getValue() > 0) {
                return computingDataBean.getValue() * 1000L;
            }
        }
        return 0;
    }

    /**
     * Rebuilds the airport strip for the selected segment. The airports list holds one more label
     * than there are segments, and a thin line view goes between each pair, so n labels give n-1
     * lines. The container is looked up on the first call and cleared on later ones.
     */
    private void getFlightSegment(List<String> airports, int selectPosition) {

        if (content != null) {
            content.removeAllViews();
        } else {
            content = findViewById(R.id.ll_content_all_station);
        }

        // This checks the segment field list, not airports. With one segment or none, the strip is
        // hidden.
        if (list.size() > 1) {
            content.setVisibility(View.VISIBLE);
            for (int i = 0; i < airports.size(); i++) {
                TextView textView = new TextView(this);
                final TextView textLine = new TextView(this);
                LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // These margins are raw pixels, while the marker offset below comes from a dp
                // resource.
                textViewParams.setMargins(15, 0, 15, 0);
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                textView.setSingleLine(true);
                textView.setText(airports.get(i));
                // Only labels carrying the alternate or return suffix get the red span. It runs
                // from "(" through ")" inclusive, hence the +1 on the end index.
                if (textView.getText().toString().contains(getString(R.string.alternate_2)) ||
                        textView.getText().toString().contains(getString(R.string.back))) {
                    SpannableString spannableString = new SpannableString(textView.getText().toString());
                    spannableString.setSpan(new ForegroundColorSpan(
                            ContextCompat.getColor(this, R.color.flight_status_red)),
                            textView.getText().toString().indexOf("("), textView.getText().toString().indexOf(")") + 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textView.setText(spannableString);
                }
                // Zero width with weight 1 makes the line views share the leftover width equally;
                // their height is 2 pixels.
                LinearLayout.LayoutParams viewLineParams = new LinearLayout.LayoutParams(0, 2, 1);
                viewLineParams.setMargins(15, 0, 15, 0);
                textLine.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                textLine.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                // The last label gets no trailing line.
                if (i != airports.size() - 1) {
                    content.addView(textView, textViewParams);
                    content.addView(textLine, viewLineParams);
                } else {
                    content.addView(textView, textViewParams);
                }
                // Segment k joins labels k and k+1, so both of its ends are drawn dark. For
                // example, selectPosition 1 darkens labels 1 and 2 and leaves the rest gray.
                if (selectPosition == i || selectPosition == (i - 1)) {
                    textView.setTextColor(getResources().getColor(R.color.text_ff42424a));
                } else {
                    textView.setTextColor(getResources().getColor(R.color.gray_9f9f9f));
                }
                // Line k stands for the selected segment: it gets the dark color and the marker
                // image is moved above it.
                if (selectPosition == i) {
                    // Widths and left positions are known only after layout, so the marker is
                    // placed in a one-shot pre-draw listener that removes itself first.
                    final ViewTreeObserver observer = textLine.getViewTreeObserver();
                    observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            observer.removeOnPreDrawListener(this);
                            int width = textLine.getMeasuredWidth();
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                            ImageView imageView = findViewById(R.id.iv_test);
                            imageView.setVisibility(View.VISIBLE);
                            int imageViewWidth;
                            // Before the image has been laid out its width is 0, so the drawable's
                            // intrinsic width is used instead.
                            if (imageView.getWidth() == 0) {
                                imageViewWidth = imageView.getDrawable().getIntrinsicWidth();
                            } else {
                                imageViewWidth = imageView.getWidth();
                            }
                            // Left margin = line left + the 15dp resource in pixels + half the
                            // line width − half the image width. For example, left 200, a resource
                            // of 45, width 120 and an image of 30 give 200+45+60−15 = 290 px.
                            layoutParams.setMargins(textLine.getLeft() + getResources().getDimensionPixelOffset(R.dimen.blank_15dp) + width / 2 - imageViewWidth / 2, 0, 0, 0);
                            imageView.setLayoutParams(layoutParams);
                            return true;
                        }
                    });
                    textLine.setBackgroundColor(getResources().getColor(R.color.text_ff42424a));
                } else {
                    textLine.setBackgroundColor(getResources().getColor(R.color.gray_9f9f9f));
                }
            }
        } else {
            content.setVisibility(View.GONE);
        }
    }

    /**
     * loadType 1 passes true to LoadingObserver. Type 2, used by pull-to-refresh and the poll,
     * passes false.
     */
    private void getHttpData(final int loadType) { //1： 前段显示， 2：刷新
        // The fid is read from the intent again on each load and kept in mFid for the click
        // handlers.
        mFid = getIntent().getStringExtra(KEY_FID);
        Map<String, Object> map = new HashMap<>();
        map.put("uid", UserDataStore.getInstance().getUid());
        map.put("fid", mFid);
        Map<String, Object> params = HttpClient.buildParams(map, null);
        ServiceClient.getRetrofit().create(IFlightApi.class)
                .getFlightDetail(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<ModelFlightDetails>(ActivityFlightDetails.this, loadType == 1) {
                    @Override
                    public void onSuccess(ModelFlightDetails modelFlightDetails) {
                        // refreshComplete runs on both outcomes, so the pull header stops even for
                        // loads that a pull did not start.
                        mPtrFrameLayout.refreshComplete();
                        model = modelFlightDetails;
                        display(model);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        e.printStackTrace();
                        // A failed reload hides content already shown and puts the error in the
                        // no-data view; this includes failures during the 30-second poll.
                        ViewUtils.showError(mLayoutNoData, ErrorHandler.getErrorMessage(ActivityFlightDetails.this, e));
                        mScrollView.setVisibility(View.GONE);
                        mLayoutNoData.setVisibility(View.VISIBLE);
                        mPtrFrameLayout.refreshComplete();
                    }
                });
    }

    /**
     * Plain launch, with no group title and no group launch.
     */
    public static Intent getIntent(Context context, String fid) {
        return getIntent(context, fid, null, false);
    }

    /**
     * Used from a query result list: the item position is echoed back with the attention states
     * when the user leaves.
     */
    public static Intent getIntent(Context context, String fid, int itemPosition) {
        Intent intent = new Intent(context, ActivityFlightDetails.class);
        intent.putExtra(KEY_FID, fid);
        intent.putExtra("key_item_position", itemPosition);
        intent.putExtra(KEY_IS_FROM_FLIGHT_QUERY_RESULT_ACTIVITY, true);
        return intent;
    }

    /**
     * msgTitle is stored only when not null. isLaunchFlightGroup makes onCreate open the group
     * screen at once.
     */
    public static Intent getIntent(Context context, String fid, String msgTitle, boolean isLaunchFlightGroup) {
        Intent intent = new Intent(context, ActivityFlightDetails.class);
        intent.putExtra(KEY_FID, fid);
        if (msgTitle != null) {
            intent.putExtra(KEY_GROUP_MSG_TITLE, msgTitle);
        }
        intent.putExtra(KEY_IS_LAUNCHER_FLIGHT_GROUP, isLaunchFlightGroup);
        return intent;
    }

    /**
     * Asks for the flight's unconfirmed task notices and opens one dialog per task, so several
     * tasks stack as several dialogs. A null or empty list shows nothing.
     */
    private void getTask() {
        hasGetTask = true;
        Map<String, String> body = new HashMap<>();
        body.put("uid", UserDataStore.getInstance().getUid());
        body.put("fid", mFid);
        super.mDisposable =
                HttpClient.request(ApiUrls.getUnconfirmedInfoFeedbackList(), body, null, new TypeToken<List<ModelFlightTask>>() {
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new HttpErrorCallback<com.zenverio.goms.appfmk.model.ModelHttpResponse>(4, false) {
                            @Override
                            public void onResult(Object result) {
                                super.onResult(result);
                                if (result != null) {
                                    List<ModelFlightTask> tasks = (List<ModelFlightTask>) result;
                                    if (tasks.size() > 0) {
                                        for (ModelFlightTask task : tasks) {
                                            taskDialog(task);
                                        }
                                    }
                                }
                            }
                        });
    }

    /**
     * Must run after setContentView and ButterKnife.bind, since it attaches listeners to bound
     * views and looks up the rest. The no-data, loading and refresh layouts are stored in fields
     * of the base class.
     */
    private void initView() {

        // This listener is set before any inflate call, so isInflate turns true on the first
        // inflate.
        mExpandTime.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                isInflate = true;
            }
        });

        viewPager = (InsideViewPager) findViewById(R.id.viewpager_flight_details);
        mLayoutNoData = (FrameLayout) findViewById(R.id.layout_no_data);
        mLayoutLoading = (RelativeLayout) findViewById(R.id.fmk_layout_loading);
        mScrollView = (ScrollView) findViewById(R.id.scroll_view);
        mPtrFrameLayout = (MyPtrFrameLayout) findViewById(R.id.layout_refresh);
        // A pull is allowed only when the scroll view is at its top, and a pull reloads with load
        // type 2.
        mPtrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mScrollView,
                        header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getHttpData(2);
            }
        });

        // These views send their clicks to this activity's onClick, which dispatches on the view
        // id.
        layoutAttion.setOnClickListener(this);

        layoutScheduleAttion.setOnClickListener(this);

        layoutSendEvent.setOnClickListener(this);

        layoutProcess = (TextView) findViewById(R.id.layout_process);
        layoutProcess.setOnClickListener(this);
        layoutProcess.setTextColor(getResources().getColor(R.color.white));

        contentProcess = (LinearLayout) findViewById(R.id.ll_process);
        contentProcess.setOnClickListener(this);

        layoutDynamic = (RelativeLayout) findViewById(R.id.rl_dynamic);
        layoutDynamic.setOnClickListener(this);

        layoutPreFlight = (RelativeLayout) findViewById(R.id.pre_flight_detail);
        layoutPreFlight.setOnClickListener(this);
        previousFlight = (TextView) findViewById(R.id.tv_previous_flight);
        subsequentFlight = (TextView) findViewById(R.id.tv_subsequent_flight);

        flightNum = (TextView) findViewById(R.id.tv_flight_number);
        alert = (TextView) findViewById(R.id.tv_alert);
        dynamic = (TextView) findViewById(R.id.tv_dropping_dynamic);
        process = (TextView) findViewById(R.id.tv_process_label);
        processMsg = (TextView) findViewById(R.id.tv_flight_process_msg);

        groupMsg = (ImageView) findViewById(R.id.iv_group_msg);
        groupMsg.setOnClickListener(this);
    }

    /**
     * The attention state is read from the button text rather than stored separately. The selected
     * flag is synced to match, and the method returns true only when the text equals the
     * had-attention string, ignoring case.
     */
    private boolean isFlightAttention() {
        if (getString(R.string.had_attention).equalsIgnoreCase(layoutAttion.getText().toString())) {
            layoutAttion.setSelected(true);
        } else if (getString(R.string.attention_flight).equalsIgnoreCase(layoutAttion.getText().toString())) {
            layoutAttion.setSelected(false);
        }
        return getString(R.string.had_attention).equalsIgnoreCase(layoutAttion.getText().toString());
    }

    /**
     * The same text-based check for the schedule button, whose off text is
     * attention_flight_schedule. Both buttons share the had-attention text.
     */
    private boolean isFlightSchedultAttention() {
        if (getString(R.string.had_attention).equalsIgnoreCase(layoutScheduleAttion.getText().toString())) {
            layoutScheduleAttion.setSelected(true);
        } else if (getString(R.string.attention_flight_schedule).equalsIgnoreCase(layoutScheduleAttion.getText().toString())) {
            layoutScheduleAttion.setSelected(false);
        }
        return getString(R.string.had_attention).equalsIgnoreCase(layoutScheduleAttion.getText().toString());
    }

    @OnClick(R.id.send_event)
    public void onViewClicked() {

    }

    /**
     * Outside the hub list it opens ActivityGroup with the title, a fixed 2 and the fid; otherwise
     * it opens the older group screen with the fid and title.
     */
    private void launcherGroupActivity(String msgTitle) {
        String fid = mFid;
        if (AirportChecks.isOutsideHubs()) {
            Intent intent = ActivityGroup.getIntent(ActivityFlightDetails.this,
                    msgTitle,
                    2,
                    fid);
            startActivity(intent);
        } else {
            OldFlightGroupActivity.start(ActivityFlightDetails.this, fid, msgTitle);
        }
    }

    /**
     * Non-major airports get FlightProcessNewActivity and all others get FlightProcessActivity;
     * both receive mFid.
     */
    private void launcherProcessActivity() {
        if (AirportChecks.isNotMajorAirport()) {
            FlightProcessNewActivity.Companion.start(ActivityFlightDetails.this, mFid);
        } else {
            startActivity(FlightProcessActivity.Companion.getIntent(ActivityFlightDetails.this, mFid));
        }
    }

    /**
     * gtotTime is in seconds, and 0 deletes the entered ATOBT. The fid comes from the loaded
     * model, so this needs flight_info to be present. Success means exec_receipt 1: the toast then
     * says recorded or deleted depending on gtotTime, and the listener gets the same seconds
     * value.
     */
    private void sendATOBTTimeRequest(long gtotTime, final OnRequestListener listener) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", UserDataStore.getInstance().getUid());
        map.put("fid", model.flight_info.fid);
        map.put("atobt", String.valueOf(gtotTime));
        ServiceClient.getRetrofit().create(IFlightApi.class)
                .getFlightAtobt(HttpClient.buildParams(map, null))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<ModelEntryATOBTTime>(ActivityFlightDetails.this, true) {
                    @Override
                    public void onSuccess(ModelEntryATOBTTime time) {
                        // A null body ends here without any toast.
                        if (time == null) {
                            return;
                        }
                        if (time != null && time.getExec_receipt() == 1) {
                            String msg = getString(gtotTime > 0 ? R.string.record_success : R.string.delete_success);
                            Toast.makeText(ActivityFlightDetails.this, msg, Toast.LENGTH_LONG).show();
                            if (listener != null) {
                                listener.onRequestDone(gtotTime);
                            }
                        } else {
                            ToastUtils.show(ActivityFlightDetails.this, getString(R.string.request_failure));
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        ErrorHandler.logAndShowError(ActivityFlightDetails.this, e);
                    }
                });
    }

    private void setElectronicProcessStatus(List<FlightDetailBillModel.StateModel> models) {
        // The header shows finished or unfinished from the completion flag. The bill groups fill a
        // four-column grid, so the RecyclerView's layout manager must be a GridLayoutManager set
        // in the layout, or the cast below fails.
        tvSwaBill.setText(getString(R.string.electronic_process) + "：" + getString(model.flight_info.electronic_bill_status.getElectronic_bill_is_complete() ? R.string.finished : R.string.unfinished));
        RecyclerView.LayoutManager layoutManager = swaBillRecyclerView.getLayoutManager();
        // A new adapter is built on each reload, with FlightStateAdapter registered as the binder
        // for state items.
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        adapter.setItems(models);
        adapter.register(FlightDetailBillModel.StateModel.class, new FlightStateAdapter());
        GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
        gridLayoutManager.setSpanCount(4);
        swaBillRecyclerView.setAdapter(adapter);
    }


    /**
     * One row per computed time; the ATOBT row opens the time picker, starting at the entered
     * ATOBT (which may then be deleted), else at the CTOT, else now.
     */
    private void setExpandTime() {
        // Rows are rebuilt from scratch, so calling this again after an ATOBT change leaves no
        // duplicates.
        LinearLayout times = findViewById(R.id.ll_expand_time);
        times.removeAllViews();
        for (final ModelFlightDetails.FlightInfoBean.ComputingDataBean time : model.flight_info.computing_data) {
            TextView row = new TextView(this);
            row.setPadding(0, 8, 0, 8);
            row.setText(time.getName() + "  " + time.getValue(this));
            times.addView(row);
            if (time.isATOBT()) {
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        long ctot = getCTOTTime(model.flight_info.computing_data);
                        // Picker start, in milliseconds: the entered ATOBT (seconds × 1000), else
                        // the CTOT, else now. For example, an ATOBT of 0 with no CTOT opens at the
                        // current time. A positive ATOBT also turns the cancel button into delete.
                        long start = time.getValue() > 0 ? time.getValue() * 1000L : ctot > 0 ? ctot : System.currentTimeMillis();
                        showSelectATOBTTimeDialog(start, time.getValue() > 0, new OnRequestListener() {
                            @Override
                            public void onRequestDone(long gtotTime) {
                                // The new value is written into the model entry, or -1 after a
                                // delete so the next open falls back to the CTOT or now; then the
                                // rows are redrawn.
                                time.setValue(gtotTime > 0 ? gtotTime : -1);
                                setExpandTime();
                            }
                        });
                    }
                });
            }
        }
    }

    private void setFlightCargo(ModelFlightDetails model) {
        // The whole cargo section is skipped when flight_cargo is null, leaving it as the layout
        // or an earlier load left it.
        if (model.flight_cargo == null) {
            return;
        }
        // 旅客、货邮行、机组
        ((TextView) findViewById(R.id.guestLabel).findViewById(R.id.textName)).setText(getString(R.string.passenger)
                + "(" + StringUtil.dealString(model.flight_cargo.passenger_total) + ")" + getString(R.string.person));
        ((TextView) findViewById(R.id.goodsLabel).findViewById(R.id.textName)).setText(getString(R.string.goods_mail_luggage)
                + "(" + StringUtil.dealString(model.flight_cargo.cargo_total) + ")" + getString(R.string.piece));
        ((TextView) findViewById(R.id.aircrewLabel).findViewById(R.id.textName)).setText(getString(R.string.aircrew)
                + "(" + StringUtil.dealString(model.flight_cargo.crew_total) + ")" + getString(R.string.person));
        // 各项人数、件数与重量（头等舱、成人、行李……）
        FlightCargoBindingBase cargo = DataBindingUtil.bind((View) findViewById(R.id.layout_passenger).getParent());
        cargo.setFlightCargo(model.flight_cargo);
        cargo.executePendingBindings();
        // 修改货物额外数据，返回后 onActivityResult(104) 重新加载
        findViewById(R.id.goodsedit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(GoodsActivity.getIntent(ActivityFlightDetails.this, mFid), 104);
            }
        });
    }

    private void setFlightInfo(final ModelFlightDetails model) {
        // Returns early when flight_info is null, leaving the header and sections as they were.
        if(model.flight_info == null ){
            return;
        }
        // The same status color tints the status bar and the title bar.
        setStatusBarColor(StringUtil.getStatusColor(ActivityFlightDetails.this, model.flight_info.flight_status_code));
        findViewById(R.id.head_title).
                setBackgroundColor(StringUtil.getStatusColor(ActivityFlightDetails.this, model.flight_info.flight_status_code));
        // The attention buttons are set only when attention_info is present; otherwise they keep
        // their text from the layout or an earlier load.
        if (model.flight_info.attention_info != null) {
            setupAttention(model.getFlight_info().getAttention_info().isIs_flight_attention());
            setupAttentionFlightSchedule(model.getFlight_info().getAttention_info().isIs_fnum_attention());
        }
        if (TextUtils.isEmpty(model.flight_info.aoc_notice)) {
            layoutAlert.setVisibility(View.GONE);
        } else {
            layoutAlert.setVisibility(View.VISIBLE);
            alert.setText(StringUtil.formatText(model.flight_info.aoc_notice));
        }
        flightNum.setText(StringUtil.formatText(model.flight_info.funm));
        ImageView vip = findViewById(R.id.iv_head_title_vip);
        if (model.flight_info.isIs_vip()) {
            vip.setVisibility(View.VISIBLE);
            // A VIP flight whose in_or_out is neither "in" nor "out" shows the icon with the
            // drawable it already had.
            if ("in".equals(model.flight_info.in_or_out)) {
                vip.setImageDrawable(getResources().getDrawable(R.mipmap.vip_in));
            } else if ("out".equals(model.flight_info.in_or_out)) {
                vip.setImageDrawable(getResources().getDrawable(R.mipmap.vip_out));
            }
        } else {
            vip.setVisibility(View.GONE);
        }
        if (model.flight_info.dynamic_msg != null) {
            dynamic.setText(StringUtil.formatText(model.flight_info.dynamic_msg.getMsg()));
        }

        // 电子保函进度
        boolean isElectronicBillIs = model.flight_info.electronic_bill_status != null;
        // Hidden when there is no electronic bill status. A click opens ElectronicProcessActivity
        // for a result, which reloads the page through ELECTRONIC_CODE.
        swaBillLayout.setVisibility(isElectronicBillIs ? View.VISIBLE : View.GONE);
        if (isElectronicBillIs) {
            setElectronicProcessStatus(model.flight_info.electronic_bill_status.getElectronic_bill_groups());
            swaBillLayout.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ElectronicProcessActivity.startForResult(ActivityFlightDetails.this, model.flight_info.fid,model.flight_info.funm, ELECTRONIC_CODE);
                }
            });
        }

        //出港地面飞机 拓展时间
        if ("out".equals(model.flight_info.getIn_or_out())) {
            // A ViewStub removes itself when inflated, and a second inflate throws
            // IllegalStateException, so the stub is inflated once while the rows are refilled on
            // every load.
            if (!isInflate) {
                mExpandTime.inflate();
            }
            setExpandTime();
        }

        // The first way point goes to tvWayPoint and the second, when there is one, to
        // tvFlightLine; any further entries are not shown.
        if (model.flight_info.way_point_info == null || model.flight_info.way_point_info.size() == 0) {
            wayPointInfo.setVisibility(View.GONE);
        } else {
            tvWayPoint.setText(StringUtil.formatText(model.flight_info.way_point_info.get(0).getName()) + "  " + StringUtil.formatText(model.flight_info.way_point_info.get(0).getValue()));
            if (model.flight_info.way_point_info.size() > 1) {
                tvFlightLine.setText(StringUtil.formatText(model.flight_info.way_point_info.get(1).getName() + "  " + StringUtil.formatText(model.flight_info.way_point_info.get(1).getValue())));
            }
        }

        if(model.flight_info.getProcess_info() != null){
            contentProcess.setVisibility(View.VISIBLE);
            String msg = "";
            // The node text reads no-data when the node name is empty or its time is 0. Otherwise
            // it is "name(HH:mm)", with the time converted from seconds.
            if(TextUtils.isEmpty(model.flight_info.getProcess_info().process_node_name) ||
                    model.flight_info.process_info.getProcess_node_time() == 0){
                msg = getString(R.string.no_data_2);
            }else{
                msg = StringUtil.formatText(model.flight_info.process_info.getProcess_node_name())
                        + "(" +StringUtil.formatTime(DateUtils.formatMillis("HH:mm", model.flight_info.process_info.getProcess_node_time()*1000L))+ ")";
            }
            // The title and click action depend on direction and process type. Inbound type 1
            // opens the process detail dialog, inbound type 3 the related-flights dialog, and
            // outbound type 0 the process screen. Other combinations leave the title, message and
            // listener as they were.
            if( "in".equals(model.getFlight_info().in_or_out)) {
                if (1 == model.flight_info.process_info.type) {
                    process.setText(getString(R.string.fore_safeguard)+"：");
                    processMsg.setText(msg);
                    contentProcess.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showPreorderDetail(model.flight_info.process_info);
                        }
                    });
                }else if(3 == model.flight_info.process_info.type){
                    process.setText(getString(R.string.fore_safeguard)+"：");
                    processMsg.setText(msg);
                    contentProcess.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showRelatedPreorderDetail(model.getFlight_info().getProcess_info().getRelated_detail());
                        }
                    });
                }
            }else if("out".equals(model.getFlight_info().in_or_out)){
                if(model.flight_info.process_info.type == 0) {
                    process.setText(getString(R.string.previous_flight_process));
                    processMsg.setText(msg);
                    contentProcess.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            launcherProcessActivity();
                        }
                    });
                }
            }
        }else{
            contentProcess.setVisibility(View.GONE);
        }
    }

    private void setFlightsSegments(ModelFlightDetails model) {
        // Nothing is redrawn when there are no segments, and list keeps its earlier contents.
        if (model.flight_segments == null || model.flight_segments.size() == 0) {
            return;
        }
        list = model.flight_segments;
        final List<String> airports = new ArrayList<>();
        // Each call replaces the pager adapter. The animation flag passed here is true only for
        // the first adapter built in this activity.
        viewPager.setAdapter(new FlightSegmentPagerAdapter(this, list, model, mFlightImageAnimationEnable));
        mFlightImageAnimationEnable = false;

        // The labels are the first origin followed by every destination, so segments A→B and B→C
        // give A, B, C.
        for (int i = 0; i < list.size(); i++) {
            if (i == 0) {
                airports.add(getAirportNameShow(list.get(i).forg_info));
            }
            airports.add(getAirportNameShow(list.get(i).fdst_info));
        }
        forg_name_cn = list.get(0).getForg_info().airport_name_cn;
        fdst_name_cn = list.get(0).fdst_info.airport_name_cn;
        // The strip starts with segment 0 selected.
        getFlightSegment(airports, 0);

        // Loads repeat every 30 seconds, so the old page listener is removed first; otherwise each
        // reload would add one more.
        if (mPageChangeListener != null) {
            viewPager.removeOnPageChangeListener(mPageChangeListener);
        }
        mPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                // The page index doubles as the segment index, both for the names and for the
                // strip's selected position.
                forg_name_cn = list.get(arg0).getForg_info().getAirport_name_cn();
                fdst_name_cn = list.get(arg0).getFdst_info().getAirport_name_cn();
                getFlightSegment(airports, arg0);
            }
        };
        viewPager.addOnPageChangeListener(mPageChangeListener);
    }

    private void setPrevAndAfterFlight(ModelFlightDetails model) {
        // When the previous flight is missing, its text is left unset and the next flight is
        // still handled.
        if (model.prev_flight != null) {
            // The label is the flight number followed by the status text; if either is null, the
            // no-data string is shown instead.
            String prevAndAfterFlightFnum = StringUtil.getStatusText(this, model.prev_flight.flight_status_code);
            if (model.prev_flight.fnum != null && prevAndAfterFlightFnum != null) {
                previousFlight.setText(model.prev_flight.fnum + prevAndAfterFlightFnum);
            } else {
                previousFlight.setText(getString(R.string.no_data_2));
            }
        }
        // A missing next flight leaves its text unset.
        if (model.after_flight == null) {
            return;
        }
        String afterFlightFnum = StringUtil.getStatusText(this, model.after_flight.flight_status_code);
        if (model.after_flight.fnum != null && afterFlightFnum != null) {
            subsequentFlight.setText(model.after_flight.fnum + afterFlightFnum);
        } else {
            subsequentFlight.setText(getString(R.string.no_data_2));

        }
    }

    private void setViewPagerIndex(ModelFlightDetails model) {
        if (model.flight_info == null) {
            return;
        }
        // Outbound flights open on the first page. Inbound ones open on the page whose index
        // equals the segment count, so 2 segments select item 2; ViewPager clamps an index past
        // its last page.
        if ("out".equals(model.getFlight_info().getIn_or_out())) {
            viewPager.setCurrentItem(0);
        } else {
            if ("in".equals(model.flight_info.in_or_out)) {
                if (model.getFlight_segments() == null) {
                    return;
                }
                viewPager.setCurrentItem(model.getFlight_segments().size());
            }
        }
    }

    /**
     * Writes the text, color and selected state that isFlightAttention later reads back, so these
     * strings are in effect the stored state.
     */
    private void setupAttention(boolean flag) {
        if (flag) {
            layoutAttion.setText(getString(R.string.had_attention));
            layoutAttion.setTextColor(getResources().getColor(R.color.bg_ff7f66));
            layoutAttion.setSelected(true);
        } else {
            layoutAttion.setText(getString(R.string.attention_flight));
            layoutAttion.setTextColor(getResources().getColor(R.color.text_ff42424a));
            layoutAttion.setSelected(false);
        }
    }

    /**
     * The same for the schedule button, with attention_flight_schedule as the off text.
     */
    private void setupAttentionFlightSchedule(boolean flag) {
        if (flag) {
            layoutScheduleAttion.setText(getString(R.string.had_attention));
            layoutScheduleAttion.setTextColor(getResources().getColor(R.color.bg_ff7f66));
            layoutScheduleAttion.setSelected(true);
        } else {
            layoutScheduleAttion.setText(getString(R.string.attention_flight_schedule));
            layoutScheduleAttion.setTextColor(getResources().getColor(R.color.text_ff42424a));
            layoutScheduleAttion.setSelected(false);
        }
    }

    /**
     * 进出港已动态获取流程详情
     */
    private void showPreorderDetail(ModelFlightDetails.FlightInfoBean.ProcessInfoBean detail) {

        // With no detail object, a toast is shown and no dialog opens.
        if(detail.detail == null){
            ToastUtils.show(this, getString(R.string.no_data));
            return;
        }
        View layout = LayoutInflater.from(this).inflate(R.layout.view_flight_details_process, null);
        final Dialog dialog = new AlertDialog.Builder(this, R.style.dialog_data_conflict).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
        // The content view is set after show(), since AlertDialog builds its own content when
        // shown.
        dialog.setContentView(layout);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);//居中

        TextView beginBordTime = layout.findViewById(R.id.tv_begin_guest_time);

        // The times come from the activity's model field. When called from setFlightInfo, this is
        // the same process_info that is passed in as detail. Each node time is in seconds and is
        // shown as HH:mm.
        beginBordTime.setText(StringUtil.formatTime(StringUtil.formatTime(DateUtils.formatMillis("HH:mm", this.model.flight_info.process_info.detail.getBoard_begin().node_time*1000L))));

        TextView takeoffTime = layout.findViewById(R.id.tv_guest_full_time);
        takeoffTime.setText(StringUtil.formatTime(DateUtils.formatMillis("HH:mm", this.model.flight_info.process_info.detail.getBoard_finish().node_time*1000L)));

        TextView shiftTime = layout.findViewById(R.id.tv_push_out_time);
        shiftTime.setText(StringUtil.formatTime(DateUtils.formatMillis("HH:mm", this.model.flight_info.process_info.detail.getAircraft_push().node_time*1000L)));

        TextView flightTime = layout.findViewById(R.id.tv_take_off_time);
        flightTime.setText(StringUtil.formatTime(DateUtils.formatMillis("HH:mm", this.model.flight_info.process_info.detail.getTake_off().node_time*1000L)));


        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        android.view.WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值

        p.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
        dialogWindow.setAttributes(p);

        layout.findViewById(R.id.layout_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    private void showRelatedPreorderDetail(List<ModelFlightDetails.FlightInfoBean.ProcessInfoBean.RelatedDetailBean> related_detail) {

        // A null or empty list shows a toast instead of a dialog.
        if(related_detail == null || related_detail.size() == 0){
            ToastUtils.show(this, getString(R.string.no_data));
            return;
        }
        View layout = LayoutInflater.from(this).inflate(R.layout.view_previous_flight_process_dialog, null);

        RecyclerView previousFlightRecyclerView = layout.findViewById(R.id.recycler_view);
        previousFlightRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        MultiTypeAdapter adapter = new MultiTypeAdapter();

        adapter.register(ModelFlightDetails.FlightInfoBean.ProcessInfoBean.RelatedDetailBean.class, new PreviousFlightProcessViewBinder());

        // The items are copied into a new list before they reach the adapter.
        List<ModelFlightDetails.FlightInfoBean.ProcessInfoBean.RelatedDetailBean> temp = new ArrayList<>();
        for (int index = 0; index < related_detail.size(); index++) {
            temp.add(related_detail.get(index));
        }
        adapter.setItems(temp);
        previousFlightRecyclerView.setAdapter(adapter);

        final Dialog dialog = new AlertDialog.Builder(this, R.style.dialog_data_conflict).create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // Same order as showPreorderDetail: show first, then set the content view, then size the
        // window.
        dialog.show();
        dialog.setContentView(layout);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);//居中

        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        android.view.WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值

        p.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
        dialogWindow.setAttributes(p);
        layout.findViewById(R.id.layout_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * The range runs from one year before now to one year after, and the picker opens at
     * gtotTimeMillis. It shows year, month, day, hour and minute but no seconds.
     */
    private void showSelectATOBTTimeDialog(long gtotTimeMillis /*milliSeconds*/, boolean isDelete, final OnRequestListener listener) {
        Calendar startDate = Calendar.getInstance();
        startDate.set(Calendar.YEAR, startDate.get(Calendar.YEAR) - 1);

        Calendar endDate = Calendar.getInstance();
        endDate.set(Calendar.YEAR, endDate.get(Calendar.YEAR) + 1);

        Calendar selectedDate = Calendar.getInstance();
        selectedDate.setTimeInMillis(gtotTimeMillis);

        final boolean isDeleteFinal = isDelete;
        mTimePickerView = new TimePickerBuilder(ActivityFlightDetails.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                //选中事件回调
                sendATOBTTimeRequest(date.getTime() / 1000L, listener);
            }
        }).setLayoutRes(R.layout.layout_time_picker, new CustomListener() {
            @Override
            public void customLayout(View v) {
                Button btnReset = (Button) v.findViewById(R.id.btnCancel);
                Button btnSubmit = (Button) v.findViewById(R.id.btnSubmit);

                // In delete mode the cancel button reads delete and sends 0, which the listener
                // turns into -1 on success. Outside delete mode it only dismisses the picker.
                if (isDeleteFinal) {
                    btnReset.setText(getString(R.string.delete));
                }
                btnReset.setOnClickListener(new View.OnClickListener() {//取消按钮
                    @Override
                    public void onClick(View v) {
                        if (isDeleteFinal) { //点删除按钮
                            sendATOBTTimeRequest(0, listener);
                        }
                        mTimePickerView.dismiss();
                    }
                });

                //确定按钮
                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData fires onTimeSelect with the wheel's current date, which sends
                        // the request; dismissing alone would send nothing.
                        mTimePickerView.returnData();
                        mTimePickerView.dismiss();
                    }
                });
            }
        }).setOutSideCancelable(true).setType(new boolean[]{true, true, true, true, true, false})
                .setRangDate(startDate, endDate).setDate(selectedDate)
                .isDialog(true)
                .build();
        PickerHelper.register(mTimePickerView);
        mTimePickerView.show();

    }

    /**
     * Builds one dialog per task, showing the content, the sending department and the send time
     * (converted from seconds to milliseconds). Touching outside does not close it, but back does.
     */
    private void taskDialog(final ModelFlightTask task) {
        View view = LayoutInflater.from(this).inflate(R.layout.view_flight_task_dialog, null);
        TextView content = view.findViewById(R.id.tv_content);
        content.setText(StringUtil.formatContent(task.getContent()));
        TextView department = view.findViewById(R.id.tv_department);
        department.setText(StringUtil.formatContent(task.getSend_department_cn()));
        TextView time = view.findViewById(R.id.tv_time);
        time.setText(DateUtils.formatHourAndDay(task.getSend_time() * 1000L, true));
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        final AlertDialog alertDialog = builder.show();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(true);
        // need_confirm 0 shows only a close button, which reports the notice as read and closes
        // the dialog at once. Any other value shows cancel and confirm: cancel just closes, while
        // confirm closes only after the server accepts.
        if (task.getNeed_confirm() == 0) {
            View btn = view.findViewById(R.id.btn_close);
            btn.setVisibility(View.VISIBLE);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closeTaskConfirm(String.valueOf(task.getInfo_id()));
                    if (null != alertDialog) {
                        alertDialog.dismiss();
                    }
                }
            });
        } else {
            view.findViewById(R.id.layout_confirm).setVisibility(View.VISIBLE);
            View cancel = view.findViewById(R.id.btn_cancel);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != alertDialog) {
                        alertDialog.dismiss();
                    }
                }
            });
            View confirm = view.findViewById(R.id.confirm);
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    confirmTask(task.getInfo_object_id(), alertDialog);
                }
            });
        }
    }

    @Override
    public void onBack(View v) {
        // The result must be in place before the base class finishes the activity, so it is set
        // first.
        checkAttentionForQueryResultActivity();
        super.onBack(v);
    }

    @Override
    public void onBackPressed() {
        // Same as onBack: the result is set before the system back handling finishes the activity.
        checkAttentionForQueryResultActivity();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_attention:
                // Requests the opposite of the state the button text currently shows.
                getAttentionHttpData(!isFlightAttention());
                break;
            case R.id.rl_dynamic:
                startActivity(ActivityFlightDynamicMsg.getIntent(this, mFid));
                break;
            case R.id.send_event:
                // flightMsg is null until a load with flight_info has run. Request code 103 is not
                // handled in onActivityResult.
                startActivityForResult(ActivitySendTask.getIntent(this, mFid, flightMsg), 103);
                break;
            case R.id.iv_group_msg:
                // Passes the flight number as the group title, or "" when nothing has loaded.
                launcherGroupActivity(model != null ? (model.flight_info != null ? model.flight_info.funm : "") : "");
                break;
            case R.id.tv_attention_schedule:
                getAttentionFlightScheduleHttpData(!isFlightSchedultAttention());
                break;
            case R.id.layout_process:
                launcherProcessActivity();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK returns reload. Goods (104) and electronic bill both reload with the
        // loading view; other codes do nothing here.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 104:
                case ELECTRONIC_CODE://电子保函
                    getHttpData(1);
                    break;
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Airports outside the internal list use the fragment, which loads its own data. The other
        // path binds views, wires them and starts the first load with the loading view. Only that
        // path runs initView, which sets viewPager, and onResume uses this to tell the two paths
        // apart.
        if (AirportChecks.isNotInternalAirport()) {
            showFlightDetailFragment();
        } else {
            setContentView(R.layout.activity_flight_details);
            ButterKnife.bind(this);
            initView();
            getHttpData(1);
        }
        // Runs on both paths and opens the group screen on top of this one.
        if (getIntent().getBooleanExtra(KEY_IS_LAUNCHER_FLIGHT_GROUP, false)) {
            launcherGroupActivity(getIntent().getStringExtra(KEY_GROUP_MSG_TITLE));
        }
    }

    /**
     * The newer detail, at an airport outside the internal list: FragmentFlightDetail loads, polls
     * and asks for the flight's tasks itself; the title shows the flight number it loads.
     */
    private void showFlightDetailFragment() {
        setContentView(R.layout.activity_flight_details_fragment);
        mFid = getIntent().getStringExtra(KEY_FID);
        FragmentFlightDetail fragment = new FragmentFlightDetail();
        Bundle arguments = new Bundle();
        // The fragment receives the fid under the key "id".
        arguments.putString("id", mFid);
        fragment.setArguments(arguments);
        TextView title = findViewById(R.id.title_name);
        // The observer runs with each loaded detail and puts its flight number in the title, or ""
        // when details or flight_info is missing.
        fragment.setObserver(details -> title.setText(details != null && details.flight_info != null ? details.flight_info.funm : ""));
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_fragment, fragment).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Null means onCreate took the fragment path and initView never ran.
        if (viewPager == null) {
            return; // FragmentFlightDetail asks for the tasks and polls itself
        }
        // Tasks are fetched on every resume of the older layout, so returning from another screen
        // can show the same notices again.
        getTask();
        // Any earlier timer is disposed first, so only one poll runs at a time.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // The interval emits every 30 seconds, with the first tick 30 seconds after subscribing,
        // on RxJava's computation scheduler. observeOn moves each tick to the main thread, where
        // getHttpData can touch views. Each tick reloads with load type 2.
        Observable.interval(30, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(Long aLong) {
                getHttpData(2);
            }

            @Override
            public void onError(Throwable e) {
                Logger.log(TAG, e + "");
            }

            @Override
            public void onComplete() {
            }
        });

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping the timer here and restarting it in onResume means the page polls only between
        // resume and stop.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Reloads the details with the loading view, as an ELECTRONIC_CODE result does.
     */
    public void updateElectronicData() {

        getHttpData(1);
    }

    /**
     * Called by sendATOBTTimeRequest after a successful write; gtotTime is the seconds value that
     * was sent, 0 for a delete.
     */
    interface OnRequestListener {
        void onRequestDone(long gtotTime);
    }

}
