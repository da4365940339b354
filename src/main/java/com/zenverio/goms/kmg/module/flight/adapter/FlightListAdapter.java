/*
 * Binds flight rows in a RecyclerView list through a multitype ItemViewBinder, and picks an
 * arrival or a departure layout from the owning adapter's CustomParam on each bind. Every bind
 * reads filter state from that adapter and fills the time, place and status texts. It then either
 * shows tags or recolors VIP and strict-control rows, depending on the dark theme flag read once
 * at construction. In multi-select mode, departure rows run a flip animation whose listener swaps
 * the status face at its midpoint, and these animations are kept per flight id so stopAnimations
 * can cancel them. One-time tip popups are posted to a Handler and recorded, and dismissTips
 * removes both the pending posts and the open windows.
 */
package com.zenverio.goms.kmg.module.flight.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.android.rx.RxViewClicks;
import com.zenverio.android.ui.DensityUtil;
import com.zenverio.android.ui.StringUtils;
import com.zenverio.goms.appfmk.util.DateUtils;
import com.zenverio.goms.appfmk.util.ViewUtils;
import com.zenverio.goms.kmg.activity.ActivityFlightDetails;
import com.zenverio.goms.kmg.module.flight.airport.FlightTabHelper;
import com.zenverio.goms.kmg.module.flight.constant.DelayStatus;
import com.zenverio.goms.kmg.module.flight.data.CustomParam;
import com.zenverio.goms.kmg.module.flight.data.FlightListBo;
import com.zenverio.goms.kmg.module.flight.data.event.SelectAllEvent;
import com.zenverio.goms.kmg.module.flight.widget.FlipAnimation;
import com.zenverio.goms.kmg.module.flight.widget.FlipListenerAdapter;
import com.zenverio.goms.kmg.module.flight.widget.TipPopupWindow;
import com.zenverio.goms.kmg.util.AirportChecks;
import com.zenverio.goms.kmg.util.FlightActionMenu;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

import de.greenrobot.event.EventBus;

import me.drakeet.multitype.ItemViewBinder;

import java.util.ArrayList;
import java.util.HashMap;

public class FlightListAdapter extends ItemViewBinder {

    private Context context;
    /**
     * Set to true as soon as a VIP tip is scheduled, so rows bound in the same pass skip it before
     * the persisted flag is written 500 ms later; dismissTips resets it from FlightTabHelper.
     */
    private boolean vipTipShown = false;
    private boolean strictTipShown = false;

    /**
     * Keyed by flight id, so a rebind of the same flight replaces the earlier entry and
     * stopAnimations reaches only the latest animation for each fid.
     */
    private HashMap<String, FlipAnimation> animations = new HashMap<>();
    /**
     * Popups created by the delayed tip runnables, kept so dismissTips can close them.
     */
    private ArrayList<TipPopupWindow> tipWindows = new ArrayList<>();
    /**
     * A no-argument Handler binds to the Looper of the constructing thread, so the binder must be
     * built on a thread with a Looper, normally the main thread.
     */
    private final Handler tipHandler = new Handler();

    /**
     * Overwritten on every bind: true for arrival rows (is_in == 1), false for any other value.
     */
    private boolean inMode;
    /**
     * Read once, so a later theme change only takes effect in a new binder.
     */
    private final boolean simpleStyle = AirportChecks.isDarkFidsTheme();

    private Resources resources;
    private int colorWhite;
    private int colorYellow;
    private int colorBlueGrey;
    private int colorDarkGrey;
    private Drawable stripBackground;
    private Drawable bridgeIcon;
    private Drawable noBridgeIcon;
    private Drawable normalIcon;
    private Drawable delayIcon;


    public FlightListAdapter(Context ctx) {

        this.context = ctx;
        this.resources = context.getResources();
        this.stripBackground = resources.getDrawable(R.drawable.bg_strict_flight_display_item_text_view);
        this.colorYellow = resources.getColor(R.color.text_fff8e71c);
        this.colorWhite = resources.getColor(R.color.white);
        this.colorBlueGrey = resources.getColor(R.color.text_ffbccdcd);
        this.colorDarkGrey = resources.getColor(R.color.text_42424a);

        // Each compound icon gets a 10 dp square. setCompoundDrawables uses the drawable's own
        // bounds, so those bounds must be set before the icons are used.
        int size = DensityUtil.dpToPx(ctx, 10);

        bridgeIcon = resources.getDrawable(R.drawable.ic_brige);
        bridgeIcon.setBounds(0, 0, size, size);
        noBridgeIcon = resources.getDrawable(R.drawable.ic_nobrige);
        noBridgeIcon.setBounds(0, 0, size, size);

        normalIcon = resources.getDrawable(R.drawable.ic_list_normal);
        normalIcon.setBounds(0, 0, size, size);
        delayIcon = resources.getDrawable(R.drawable.ic_list_delay);
        delayIcon.setBounds(0, 0, size, size);
    }

    protected ViewHolder inflateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        final View view = inflater.inflate(R.layout.item_flight_display_list_tab, parent, false);
        return new ViewHolder(view);
    }

    public void dismissTips() {
        // A null token removes every pending tip runnable. Tips whose runnable had not yet run
        // therefore never appear, and their persisted flag stays unset.
        tipHandler.removeCallbacksAndMessages(null);
        // Resyncs from the persisted flags, so a tip cancelled above before it was shown can be
        // scheduled again on a later bind.
        vipTipShown = FlightTabHelper.isVipTips();
        strictTipShown = FlightTabHelper.isStrictTips();
        if (!tipWindows.isEmpty()) {
            for (TipPopupWindow window : tipWindows) {
                if (window != null)
                    window.dismiss();
            }
            tipWindows.clear();
        }
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Object item) {
        // Items handled by this binder must be FlightInfo and the holder must come from
        // inflateViewHolder, else the casts throw ClassCastException.
        bindItem((ViewHolder) viewHolder, (FlightListBo.FlightInfo) item);

    }

    @SuppressLint("CheckResult")
    protected void bindItem(final ViewHolder holder, final FlightListBo.FlightInfo info) {

        // Zebra striping by layout position: even rows are white and odd rows gray, e.g. position
        // 3 gets the gray ripple or color.
        int pos = holder.getLayoutPosition();

        if (simpleStyle) {
            holder.tagLayout.setVisibility(View.GONE);
        } else {
            // Ripple drawables are used only from Lollipop on; older versions get the plain
            // matching colors.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                holder.itemLayout.setBackgroundResource(pos % 2 == 0 ? R.drawable.ripple_white : R.drawable.ripple_gray_ebebeb);
            } else {
                holder.itemLayout.setBackgroundColor(context.getResources().getColor(pos % 2 == 0 ? R.color.white : R.color.gray_ebebeb));
            }

            holder.tagLayout.setVisibility(View.VISIBLE);
        }

        // The adapter this binder is registered with must implement FilterState; it supplies the
        // mode, filters and selection flags that every bind reads.
        final FilterState filterState = (FilterState) getAdapter();
        final CustomParam customParam = filterState.getCustomParam();

        int is_in = customParam.is_in();
        final boolean isSelected = filterState.isSelected();
        this.inMode = is_in == 1;

        if (inMode) {

            // getInCustom picks the place shown in positionView for arrivals: 0 destination
            // parking, 1 baggage turntable, 2 touchdown runway.
            bindArrivalInfo(holder, info, customParam.getInCustom());

        } else {

            // getOutCustom picks the place for departures: 0 origin parking, 1 gate.
            bindDepartureInfo(holder, info, customParam.getOutCustom(), isSelected);

        }

        String fnum = info.getFnum();
        String regno = info.getAircraft_num();

        // Shows the flight number, falling back to the registration when the number is empty.
        holder.flightNumView.setText(pickDisplayText(fnum, regno));
        holder.planeNumView.setText(StringUtil.defaultIfEmpty(regno));

        final boolean is_vip = info.is_vip() == 1;
        final boolean is_strict = info.is_strict_ctrl() == 1;

        // A tip counts as done if this binder already scheduled it or the persisted flag is set.
        final boolean vip_tipped = vipTipShown || FlightTabHelper.isVipTips();
        final boolean strict_tipped = strictTipShown || FlightTabHelper.isStrictTips();

        if (simpleStyle) {
            bindRowColors(holder, is_vip, is_strict, filterState.isShowAll());
        } else {
            bindTags(holder, is_vip, is_strict, filterState.isShowAll());
        }

        // Only the first VIP row bound schedules a tip, because showVipTip sets vipTipShown
        // synchronously.
        if (is_vip && !vip_tipped) {
            showVipTip(holder);
        }

        if (is_strict && !strict_tipped) {
            showStrictTip(holder);
        }

        final String status = StringUtil.defaultIfEmpty(info.getFlight_status());

        if (!inMode) {

            // zw_time is in seconds; it is multiplied by 1000 only when formatted.
            final long zw_time = info.getZw_deptime();
            // A fresh 2000 ms flip is created on every departure bind. Its listener captures this
            // holder and info, so it redraws the row it was bound for.
            final FlipAnimation animation = new FlipAnimation();
            animation.setDuration(2000L);
            animation.setListener(new FlipListenerAdapter() {
                @Override
                public void onHalfway(float percent) {
                    // swap the shown content once the flip passes its midpoint
                    if (percent > 0.5f) {
                        // With isEnabled, the flip starts on the departure time and ends on the
                        // status; without it, it starts on the status and ends on the colored
                        // time.
                        if (filterState.isEnabled()) {
                            bindStatus(holder, info, status, false);
                        } else {
                            bindStatusColor(holder, info, zw_time);
                        }
                    }
                }
            });

            animations.put(info.getFid(), animation);

            // In multi-select mode the neutral color is set first, and the start face is then
            // flipped to the other face. Otherwise no flip runs, and the row directly shows the
            // face the flip would end on.
            if (filterState.isMultiSelect()) {
                if (!filterState.isEnabled()) {
                    holder.statusView.setText(status);
                } else {
                    bindDepartureTime(holder, zw_time, info.getZw_deptime_source() == 2);
                }
                holder.statusView.setTextColor(simpleStyle ? colorBlueGrey :colorDarkGrey);
                holder.statusView.startAnimation(animation);
            } else {
                animation.cancelAnimation();
                if (filterState.isEnabled()) {
                    bindStatus(holder, info, status, false);
                } else {
                    bindStatusColor(holder, info, zw_time);
                }
            }

        } else {
            // Arrival rows never flip and always show the status with ctrl set to true.
            bindStatus(holder, info, status, true);
        }

        if (filterState.isHasChanged()) {
            // A row reads as checked when it is selected or already followed, so followed flights
            // appear checked without being selected.
            holder.selectView.setSelected(info.isSelected() || info.isFlightAttention());
            holder.selectView.setVisibility(View.VISIBLE);
        } else {
            holder.selectView.setVisibility(View.GONE);
        }

        holder.selectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Followed flights cannot be toggled from the select box.
                if (info.isFlightAttention()) return;
                int position = getPosition(holder);

                boolean selected;
                if (info.isSelected()) {
                    selected = false;
                    holder.selectView.setSelected(false);
                    info.setSelected(false);
                } else {
                    selected = true;
                    holder.selectView.setSelected(true);
                    info.setSelected(true);
                }
                // The adapter rebinds the row, and the event carries the new selection state, e.g.
                // true after checking a row.
                filterState.notifyItemChanged(position);
                EventBus.getDefault().post(new SelectAllEvent(selected));
            }
        });

        // The subscription returned here is discarded, which is why the CheckResult lint check is
        // suppressed on this method and on onBindViewHolder.
        RxViewClicks.clicks(holder.itemView).subscribe((x) -> this.openDetail(info, x));

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                FlightActionMenu.ActionMenuCallback callback = new FlightActionMenu.ActionMenuCallback() {
                    @Override
                    public void onActionFinished() {
                        // The refresh broadcast is sent only when the menu action left the flight
                        // newly followed.
                        if (info.isNewAttention()) notifyAttentionChanged();
                    }
                };
                // The context must be an Activity, else this cast throws ClassCastException.
                new FlightActionMenu((Activity) context).show(info, callback);
                return true;
            }
        });

        // For HGH departures the registration view is swapped for the delay view; every other case
        // restores the registration and hides the delay.
        if (AirportChecks.isHghAirport() && !inMode) {

            holder.planeNumView.setVisibility(View.GONE);
            holder.delayLayout.setVisibility(View.VISIBLE);

            int delayTime = info.getDelay_time();
            // With status NONE the icon and text are cleared.
            if (info.getDelay_status() != DelayStatus.NONE.getValue()) {

                // DELAY status gets the delay icon, and any other non-NONE status gets the normal
                // icon.
                holder.delayTimeView.setCompoundDrawables(info.getDelay_status() == DelayStatus.DELAY.getValue() ? delayIcon : normalIcon, null, null, null);
                // Shows absolute minutes capped at 999: a delay_time of -45 shows "45", and 1500
                // shows "999".
                holder.delayTimeView.setText(String.format("%d", Math.min(Math.abs(delayTime), 999)));

            } else {
                holder.delayTimeView.setCompoundDrawables(null, null, null, null);
                holder.delayTimeView.setText("");
            }

        } else {
            holder.planeNumView.setVisibility(View.VISIBLE);
            holder.delayLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The VIP tag needs both the VIP flag and showAll, while the strict tag depends only on the
     * strict flag. Hiding untagged views also clears tags left on recycled rows.
     */
    private void bindTags(final ViewHolder holder, final boolean is_vip, final boolean is_strict, boolean showAll) {
        if (is_vip && showAll) {
            holder.vipTagView.setVisibility(View.VISIBLE);
            ViewUtils.setTagStyle(holder.vipTagView, context, "V", R.color.yellow_ffbb00, R.color.black);
        } else {
            holder.vipTagView.setVisibility(View.GONE);
        }
        if (is_strict) {
            holder.strictTagView.setVisibility(View.VISIBLE);
            ViewUtils.setTagStyle(holder.strictTagView, this.context, context.getResources().getString(R.string.control), R.color.red_e75951, R.color.white);
        } else {
            holder.strictTagView.setVisibility(View.GONE);
        }
    }

    /**
     * VIP with showAll wins with yellow, then strict with white, else blue-grey. The strip
     * background follows the strict flag alone, so a strict VIP row is yellow on the strip.
     */
    private void bindRowColors(final ViewHolder holder, final boolean is_vip, final boolean is_strict, boolean showAll) {
        // color
        if (is_vip && showAll) {
            holder.flightNumView.setTextColor(colorYellow);
            holder.planeNumView.setTextColor(colorYellow);
            holder.destinationView.setTextColor(colorYellow);
            holder.positionView.setTextColor(colorYellow);
            holder.planTimeView.setTextColor(colorYellow);
        } else if (is_strict) {
            holder.flightNumView.setTextColor(colorWhite);
            holder.planeNumView.setTextColor(colorWhite);
            holder.destinationView.setTextColor(colorWhite);
            holder.positionView.setTextColor(colorWhite);
            holder.planTimeView.setTextColor(colorWhite);
        } else {
            holder.flightNumView.setTextColor(colorBlueGrey);
            holder.planeNumView.setTextColor(colorBlueGrey);
            holder.destinationView.setTextColor(colorBlueGrey);
            holder.positionView.setTextColor(colorBlueGrey);
            holder.planTimeView.setTextColor(colorBlueGrey);
        }
        // strip
        holder.itemLayout.setBackground(is_strict
                ? stripBackground
                : null
        );
    }

    /**
     * Posted 500 ms later so the row has a screen position. The popup sits a tenth of the row
     * width in and one row height above it: a row at (0, 800) that is 1080 by 120 gives (108,
     * 680).
     */
    private void showVipTip(final ViewHolder holder) {

        vipTipShown = true;

        tipHandler.postDelayed(new Runnable() {
            @Override
            public void run() {


                final int[] loc = new int[2];
                final int[] adj = new int[2];

                holder.itemLayout.getLocationOnScreen(loc);
                adj[0] = loc[0] + holder.itemLayout.getWidth() / 10;
                adj[1] = loc[1] - holder.itemLayout.getHeight();

                TipPopupWindow popupWindow = new TipPopupWindow(context, context.getString(R.string.setting_vip));
                popupWindow.showAtLocation(holder.itemLayout, Gravity.NO_GRAVITY, adj[0], adj[1]);

                tipWindows.add(popupWindow);

                // The persisted flag is written only when the popup is actually shown, which keeps
                // dismissTips' resync correct.
                FlightTabHelper.setVipTips(true);

            }
        }, 500L);
    }

    /**
     * Same scheme as the VIP tip but offset a quarter of the row width: a row at (0, 800) that is
     * 1080 by 120 gives (270, 680).
     */
    private void showStrictTip(final ViewHolder holder) {

        strictTipShown = true;

        tipHandler.postDelayed(new Runnable() {
            @Override
            public void run() {


                final int[] loc = new int[2];
                final int[] adj = new int[2];

                holder.itemLayout.getLocationOnScreen(loc);
                adj[0] = loc[0] + holder.itemLayout.getWidth() / 4;
                adj[1] = loc[1] - holder.itemLayout.getHeight();

                TipPopupWindow popupWindow = new TipPopupWindow(context, context.getString(R.string.tips_strict_flight));
                popupWindow.showAtLocation(holder.itemLayout, Gravity.NO_GRAVITY, adj[0], adj[1]);

                tipWindows.add(popupWindow);

                FlightTabHelper.setStrictTips(true);

            }
        }, 500L);
    }

    /**
     * The click value x is unused; the throws clause matches the Rx subscriber signature this
     * method is passed to.
     */
    private void openDetail(FlightListBo.FlightInfo info, Integer x) throws Exception {

        context.startActivity(ActivityFlightDetails.getIntent(context, info.getFid()));
    }

    private void notifyAttentionChanged() {
        // Sent through LocalBroadcastManager, so only receivers in this process registered for
        // this action get it.
        Intent intent = new Intent();
        intent.setAction("action_refresh_refresh_attention_list");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private String pickDisplayText(String fnum, String regno) {
        return StringUtils.isEmpty(fnum) ? StringUtil.defaultIfEmpty(regno) : fnum;
    }

    private void setBridgeIcon(TextView view, FlightListBo.FlightInfo info) {
        // A bridge flag of 1 picks the bridge icon, and any other value picks the no-bridge icon.
        view.setCompoundDrawables(info.is_bridge() == 1 ? bridgeIcon : noBridgeIcon, null, null, null);
    }

    /**
     * Type 0 shows origin parking with a bridge icon, or the no-data text with icons cleared when
     * blank. Type 1 shows the gate without icons. Any other type returns early and leaves the
     * view's text and icons as they were.
     */
    private void bindGate(TextView view, FlightListBo.FlightInfo info, int type) {

        String gate;

        switch (type) {
            case 0:
                if (!StringUtil.isBlank(info.getOrg_parking())) {
                    setBridgeIcon(view, info);
                    gate = info.getOrg_parking();
                } else {
                    // The intrinsic-bounds variant with all nulls removes any earlier compound
                    // icon.
                    view.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    gate = context.getString(R.string.no_data_2);
                }
                break;
            case 1:
                view.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                gate = StringUtil.defaultIfEmpty(info.getGate());
                break;

            default:
                return;
        }

        view.setText(gate);
    }

    /**
     * Type 0 shows destination parking with a bridge icon, or no-data when blank. Type 1 shows the
     * baggage turntable and type 2 the touchdown runway, both without icons. Any other type leaves
     * the view unchanged.
     */
    private void bindParking(TextView view, FlightListBo.FlightInfo info, int type) {

        String parking;
        switch (type) {
            case 0:
                if (!StringUtil.isBlank(info.getDst_parking())) {
                    setBridgeIcon(view, info);
                    parking = info.getDst_parking();
                } else {
                    view.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    parking = context.getString(R.string.no_data_2);
                }
                break;
            case 1:
                view.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                parking = StringUtil.defaultIfEmpty(info.getBaggage_turntable());
                break;
            case 2:
                view.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                parking = StringUtil.defaultIfEmpty(info.getTouch_down_runway());
                break;
            default:
                return;
        }

        view.setText(parking);
    }

    /**
     * Fills the destination city, the place chosen by out, the scheduled time and the best known
     * departure time. A time of 0 means no data.
     */
    private void bindDepartureInfo(ViewHolder holder, FlightListBo.FlightInfo info, int out, boolean showAll) {
        holder.destinationView.setText(StringUtil.defaultIfEmpty(info.getArr_city_name()));
        bindGate(holder.positionView, info, out);

        TextView planDepTimeView = holder.planTimeView;
        String scheduledTime;
        if (0 != info.getScheduled_deptime()) {
            // Times are epoch seconds; the long literal 1000l keeps the multiplication in long
            // arithmetic before HHmm formatting.
            scheduledTime = DateUtils.formatMillis("HHmm", info.getScheduled_deptime() * 1000l);
        } else {
            scheduledTime = context.getString(R.string.time_no_data);
        }
        planDepTimeView.setText(scheduledTime);

        boolean estimated = false;
        TextView realDepTimeView = holder.actualTimeView;
        String expectedTime;
        // Actual time is preferred, then estimated, then the no-data text. Only the estimated case
        // sets estimated and gets the highlight color.
        if (0 != info.getActual_deptime()) {
            expectedTime = DateUtils.formatMillis("HHmm", info.getActual_deptime() * 1000l);
            realDepTimeView.setText(expectedTime);
        } else if (0 == info.getEstimated_deptime()) {
            expectedTime = context.getString(R.string.time_no_data);
            realDepTimeView.setText(expectedTime);
        } else {
            estimated = true;
            expectedTime = DateUtils.formatMillis("HHmm", info.getEstimated_deptime() * 1000l);
            realDepTimeView.setText(expectedTime);
        }
        setTimeColor(realDepTimeView, estimated);
    }

    /**
     * Mirrors bindDepartureInfo using the departure city, the arrival times and the parking choice
     * given by in.
     */
    private void bindArrivalInfo(ViewHolder holder, FlightListBo.FlightInfo info, int in) {
        holder.destinationView.setText(StringUtil.defaultIfEmpty(info.getDep_city_name()));
        bindParking(holder.positionView, info, in);

        TextView planArrTimeView = holder.planTimeView;
        String scheduledTime = "";
        if (0 != info.getScheduled_arrtime()) {
            scheduledTime = DateUtils.formatMillis("HHmm", info.getScheduled_arrtime() * 1000l);
        } else {
            scheduledTime = context.getString(R.string.time_no_data);
        }
        planArrTimeView.setText(scheduledTime);

        boolean estimated = false;

        TextView realArrTimeView = holder.actualTimeView;
        String expectedTime = "";
        if (0 != info.getActual_arrtime()) {
            expectedTime = DateUtils.formatMillis("HHmm", info.getActual_arrtime() * 1000l);
            realArrTimeView.setText(expectedTime);
        } else if (0 == info.getEstimated_arrtime()) {
            expectedTime = context.getString(R.string.time_no_data);
            realArrTimeView.setText(expectedTime);
        } else {
            estimated = true;
            expectedTime = DateUtils.formatMillis("HHmm", info.getEstimated_arrtime() * 1000l);
            realArrTimeView.setText(expectedTime);
        }
        setTimeColor(realArrTimeView, estimated);
    }

    /**
     * Estimated times get a blue (dark theme) or teal highlight; actual and missing times get the
     * theme's neutral color.
     */
    private void setTimeColor(TextView realArrTimeView, boolean estimated) {
        realArrTimeView.setTextColor(estimated
                ? simpleStyle
                ? resources.getColor(R.color.flight_status_blue)
                : resources.getColor(R.color.bg_47CCC4)
                : simpleStyle
                ? colorBlueGrey
                : colorDarkGrey);
    }

    private void bindDepartureTime(ViewHolder holder, long zwTime, boolean source) {
        // The time is shown only when it is non-zero and the source flag is set; otherwise the
        // no-data text is shown.
        holder.statusView.setText(zwTime != 0 && source ? DateUtils.formatMillis("HHmm", zwTime * 1000l) : context.getString(R.string.time_no_data));
    }

    private void bindStatusColor(ViewHolder holder, FlightListBo.FlightInfo info, long zwTime) {
        // Only source value 2 can be highlighted; any other source stays neutral.
        final boolean airport = info.getZw_deptime_source() == 2;
        bindDepartureTime(holder, zwTime, airport);

        // highlighted when the time is set and within 15 minutes, or earlier than the actual departure
        holder.statusView.setTextColor(airport ?
                info.getActual_deptime() == 0 ?
                        (zwTime == 0 || (zwTime - (System.currentTimeMillis() / 1000)) / 60 > 15) ?
                                simpleStyle ? colorBlueGrey : colorDarkGrey
                                : resources.getColor(R.color.text_f2b03a)
                        : zwTime >= info.getActual_deptime() ?
                        simpleStyle ? colorBlueGrey : colorDarkGrey
                        : resources.getColor(R.color.text_f2b03a)
                : simpleStyle ? colorBlueGrey : colorDarkGrey);
    }

    private void bindStatus(ViewHolder holder, FlightListBo.FlightInfo info, String status, boolean ctrl) {
        if (simpleStyle) {
            // The dark theme color depends on the status code, on pstatus == 1 and on ctrl; the
            // light theme color depends on the status code alone.
            boolean isVip = info.getPstatus() == 1;
            holder.statusView.setTextColor(StringUtil.getDarkStatusColor(info.getFlight_status_code(), isVip, ctrl));
        } else {
            holder.statusView.setTextColor(StringUtil.getStatusColor(context, info.getFlight_status_code()));
        }

        // Overflowing text scrolls as a marquee forever (-1); shorter text is ellipsized at the
        // end.
        holder.statusView.setMarqueeRepeatLimit(isTextOverflow(holder.statusView, status) ? -1 : 0);
        holder.statusView.setEllipsize(isTextOverflow(holder.statusView, status) ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
        // A TextView marquee scrolls only while the view is selected.
        holder.statusView.setSelected(true);
        holder.statusView.setText(status);
    }

    private boolean isTextOverflow(TextView textView, String text) {
        // Uses the view's current width, so before layout the width is 0 and any non-empty text
        // counts as overflowing.
        int viewWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        float textWidth = textView.getPaint().measureText(text);
        return textWidth > viewWidth;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater mInflater, ViewGroup parent) {
        // Delegates to inflateViewHolder, so both creation paths share one layout.
        return inflateViewHolder(mInflater, parent);
    }

    public void stopAnimations() {
        // Cancels every stored animation but keeps the map entries; a rebind replaces them.
        if (animations == null || animations.isEmpty()) return;

        for (FlipAnimation animation : animations.values()) {
            if (animation != null) {
                animation.cancelAnimation();
            }
        }
    }

    /**
     * Caches the row's child views once per inflated row; each cast must match the view type
     * declared in the layout.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView selectView;
        TextView flightNumView;
        TextView planeNumView;
        TextView destinationView;
        TextView positionView;
        TextView statusView;
        LinearLayout itemLayout;
        TextView planTimeView;
        TextView actualTimeView;
        TextView strictTagView;
        TextView vipTagView;
        LinearLayout tagLayout;
        // hgh
        TextView delayTimeView;
        View delayLayout;


        public ViewHolder(View view) {
            super(view);
            selectView = (TextView) view.findViewById(R.id.tvSelect);
            flightNumView = (TextView) view.findViewById(R.id.tvFlightNum);
            planeNumView = (TextView) view.findViewById(R.id.tvPlaneNum);
            destinationView = (TextView) view.findViewById(R.id.tv_destination_or_departure);
            positionView = (TextView) view.findViewById(R.id.tv_plane_position);
            statusView = (TextView) view.findViewById(R.id.tv_status);
            itemLayout = (LinearLayout) view.findViewById(R.id.layout_item);
            planTimeView = (TextView) view.findViewById(R.id.tv_plan_time);
            actualTimeView = (TextView) view.findViewById(R.id.tv_time);
            strictTagView = (TextView) view.findViewById(R.id.tvStrictFlight);
            vipTagView = (TextView) view.findViewById(R.id.tvVipFlight);
            tagLayout = (LinearLayout) view.findViewById(R.id.llStrictOrVipFlight);
            delayTimeView = (TextView) view.findViewById(R.id.tv_delay_time);
            delayLayout = view.findViewById(R.id.layout_delay_time);
        }
    }
}
