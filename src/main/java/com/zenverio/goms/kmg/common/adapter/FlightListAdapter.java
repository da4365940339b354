/*
 * Binds one flight row in a multitype RecyclerView list: flight and aircraft numbers, VIP tag,
 * route, two departure time rows with small type labels, planned and actual arrival, status text
 * with up to three extra status labels, process or alternate airport, a runway/gate column picked
 * by sortMode, and the parking stand. The departure rows take their layout from timeColumns when
 * that list is set; otherwise they show scheduled over actual departure, and both layouts fall
 * back to the estimated departure time. Every bind resets each view's visibility, label and size,
 * because holders are recycled. A long press opens FlightActionMenu, whose callback can remove the
 * row from the adapter's item list and sends a local broadcast.
 */
package com.zenverio.goms.kmg.common.adapter;

import android.util.TypedValue;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.android.rx.RxViewClicks;
import com.zenverio.goms.appfmk.util.DateUtils;
import com.zenverio.android.ui.DensityUtil;
import com.zenverio.goms.appfmk.util.ViewUtils;
import com.zenverio.goms.kmg.activity.ActivityFlightDetails;
import com.zenverio.goms.kmg.application.GOMSApplication;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.binding.FlightItemBindingBase;
import com.zenverio.goms.kmg.config.AirportChecks;
import com.zenverio.goms.kmg.api.FlightStatusChecker;
import com.zenverio.goms.kmg.model.json.ModelFlightItem;
import com.zenverio.goms.kmg.util.FlightActionMenu;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.kmg.util.UiUtils;
import com.zenverio.goms.pvg.R;

import java.util.List;

/**
 * Only the type parameters are declared here; the multitype library calls onCreateViewHolder and
 * onBindViewHolder for each ModelFlightItem row.
 */
public class FlightListAdapter extends me.drakeet.multitype.ItemViewBinder<ModelFlightItem, FlightListAdapter.FlightViewHolder> {
    /**
     * Used as the LocalBroadcastManager context and as the host of the long-press action menu.
     */
    private Activity activity;
    /**
     * Defaults to 0, and for 0 onBindViewHolder leaves runwayOrGate as it is; only 1 to 4 write to
     * it.
     */
    private int sortMode;

    private List<Integer> timeColumns; // time types shown in the upper and lower departure rows
    private boolean attentionMode; // true when the list shows followed flights
    /**
     * Computed once from the application context when the adapter is built, so it does not follow
     * later configuration changes; bindStatusImages asks DensityUtil again on each bind instead.
     */
    private final boolean smallScreen = DensityUtil.isSmallScreen(GOMSApplication.appContext);

    /**
     * Rows bound through this constructor use timeColumns, so the list needs at least two entries:
     * onBindViewHolder reads index 0 for the upper departure row and index 1 for the lower one.
     * attentionMode stays false.
     */
    public FlightListAdapter(Activity activity, List<Integer> columns) {
        this.activity = activity;
        timeColumns = columns;
    }

    /**
     * timeColumns stays null here, so departure rows show scheduled departure above and actual
     * departure below, with the estimated time as the fallback for each.
     */
    public FlightListAdapter(Activity activity, boolean attentionMode) {
        this.activity = activity;
        this.attentionMode = attentionMode;
    }

    /**
     * LocalBroadcastManager delivers only inside this process, so only receivers registered for
     * this exact action string are told that the followed-flight list changed.
     */
    private void refreshAttentionList() {
        Intent intent = new Intent();
        intent.setAction("action_refresh_refresh_attention_list");
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }

    /**
     * Draws up to three red labels for events such as alternate, turnback or slideback that
     * happened earlier but are not the flight's current status, and shrinks the aircraft number to
     * make room for them.
     */
    private void bindStatusImages(Context context, FlightViewHolder viewHolder, ModelFlightItem flightItem) {
        // Stays 0 when zero or one label is shown, so planeNum keeps the default size restored
        // below.
        int textSize = 0;
        viewHolder
                .statusImage1
                .setVisibility(View.GONE);
        viewHolder.statusImage2
                .setVisibility(View.GONE);
        viewHolder.statusImage3
                .setVisibility(View.GONE);
        // Resets planeNum to the probe view's pixel size before any shrinking, so a recycled
        // holder that last showed three labels does not keep the smaller size.
        viewHolder.planeNum
                .setTextSize(TypedValue.COMPLEX_UNIT_PX, viewHolder.textSizeProbe.getTextSize());

        // Each happen time is passed as 0 when it is zero or when the current status code already
        // is that event, so the same event is not shown both as the status text and as an extra
        // label.
        String[] typeNames = UiUtils
                .buildTypeNames(
                        flightItem.getHappen_alternate_time() != 0 && !FlightStatusChecker.isAlternateStatus(flightItem
                                .getFlight_status_code()) ? flightItem.getHappen_alternate_time() : 0,
                        flightItem.getHappen_turnback_time() != 0 && !FlightStatusChecker.isTurnbackStatus(flightItem
                                .getFlight_status_code()) ? flightItem.getHappen_turnback_time() : 0,
                        flightItem.getHappen_slideback_time() != 0 && !FlightStatusChecker.isSlidebackStatus(flightItem
                                .getFlight_status_code()) ? flightItem.getHappen_slideback_time() : 0);

        // The label slots are filled in step with the returned names, so buildTypeNames must
        // return at most three names or textViews[i] runs past the array.
        TextView[] textViews = {viewHolder.statusImage1, viewHolder.statusImage2,
                viewHolder.statusImage3,};

        // A name is still skipped when the localized status text already contains it; its slot
        // stays hidden and the following names keep their own indexes.
        if (typeNames != null) {
            for (int i = 0; i < typeNames.length; i++) {
                if (!StringUtil.statusName(context, flightItem.getFlight_status_code()).contains(typeNames[i])) {
                    textViews[i].setVisibility(View.VISIBLE);
                    ViewUtils.applyLabel(textViews[i], context, typeNames[i],
                            R.color.bg_fc3c56, R.color.white);
                }
            }

            // For example, two names on a normal screen set planeNum to 11 and three names on a
            // small screen set it to 5; setTextSize(float) takes these as scaled pixels, unlike
            // the pixel reset above.
            if (typeNames.length == 2) {
                if (DensityUtil.isSmallScreen(context)) {
                    textSize = 10;
                } else {
                    textSize = 11;
                }
            } else if (typeNames.length == 3) {
                if (DensityUtil.isSmallScreen(context)) {
                    textSize = 5;
                } else {
                    textSize = 7;
                }
            }

            // When textSize is 0 the reset size from the probe view stays in effect.
            if (textSize > 0)
                viewHolder.planeNum.setTextSize(textSize);
        }
    }

    /**
     * The emitted click value is ignored; only the item's fid is passed on to build the detail
     * screen intent.
     */
    private static void openFlightDetail(Context context, ModelFlightItem item, Integer any) throws Exception {
        context.startActivity(ActivityFlightDetails.getIntent(context, item.getFid()));
    }

    /**
     * Any non-zero flag value shows the strict-control marker, and 0 hides it.
     */
    private void bindStrictCtrl(FlightViewHolder viewHolder, ModelFlightItem flightItem) {
        if (flightItem.getIs_strict_ctrl() == 0) {
            viewHolder.strictCtrl.setVisibility(View.GONE);
        } else {
            viewHolder.strictCtrl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps a time column code to one of the item's time getters: 7 scheduled, 8 estimated, 9 COBT,
     * 10 CTOT, 11 actual departure, 12 TOBT. Any other code returns 0, which the departure
     * branches treat as no time and answer with the estimated-time fallback.
     */
    public long getTimeByType(ModelFlightItem item, int type) {
        return type == 7 ? item.getScheduled_deptime() :
                type == 8 ? item.getEstimated_deptime() :
                        type == 9 ? item.getCobt() :
                                type == 10 ? item.getCtot() :
                                        type == 12 ? item.getTobt() :
                                                type == 11 ? item.getActual_deptime() : 0;
    }

    /**
     * attachToRoot is false because RecyclerView adds the row view itself; the holder keeps both
     * the binding and its root view.
     */
    protected FlightViewHolder inflateHolder(LayoutInflater inflater, ViewGroup parent) {
        FlightItemBindingBase binding = DataBindingUtil
                .inflate(inflater, R.layout.item_flight_list_tab, parent, false);
        return new FlightViewHolder(binding, binding.getRoot());
    }

    /**
     * Takes effect on the next bind; rows already on screen keep their runwayOrGate text until
     * they are bound again.
     */
    public void setSortMode(int sortMode) {
        this.sortMode = sortMode;
    }

    /**
     * Fills every view of the row from the item, in the order row background and listeners, number
     * and VIP tag, route, departure rows, arrival, status, process or alternate airport, sort
     * column, parking stand and strict-control marker. The status part uses bindStatusImages and
     * the departure rows use getTimeByType.
     */
    @Override
    protected void onBindViewHolder(FlightViewHolder viewHolder, ModelFlightItem item) {
        viewHolder.binding.setFlightItem(item);
        // Used only to stripe the background; for example position 3 gives 3 % 2 = 1 and the gray
        // background, position 4 the white one.
        final int position = viewHolder.getLayoutPosition();
        final Context context = viewHolder.layoutItem.getContext();
        // True only when the departure airport code is non-empty and equals the signed-in user's
        // airport code; it picks the VIP label colors below.
        boolean isLocal = !StringUtil.isEmpty(item.getForg()) && item
                .getForg().equals(UserDataStore.getInstance().getAirportCode());
        // From Lollipop on the stripe colors come as ripple drawables that give touch feedback;
        // older releases get a plain background color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            viewHolder.layoutItem.setBackgroundResource(position % 2 == 0 ?  R.drawable.ripple_white:R.drawable.ripple_gray_ebebeb);
        } else {
            viewHolder.layoutItem
                    .setBackgroundColor(context.getResources()
                            .getColor(position % 2 == 0 ? R.color.white : R.color.gray_ebebeb));
        }

        // A click on the row opens the detail screen for this item's fid.
        RxViewClicks.clicks(viewHolder.itemView).subscribe(any ->openFlightDetail(context,item,any));

        // Returning true from this listener marks the long press as consumed.
        viewHolder.itemView
                .setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {

                        // The menu calls back after the follow state of the item changed; the item
                        // flags checked here decide whether the list itself changes.
                        FlightActionMenu.ActionMenuCallback callback
                                = new FlightActionMenu.ActionMenuCallback() {
                            @Override
                            public void onAttentionChanged() {
                                // In the followed-flights list the row is removed only once the
                                // item is no longer followed at all; otherwise nothing is removed
                                // and no broadcast is sent.
                                if (attentionMode) {
                                    if (!item.isAllNotAttention()) {
                                        return;
                                    }
                                    // The position is looked up again when the callback runs,
                                    // because the bind-time position can be out of date once other
                                    // rows have been removed. The item list is changed first and
                                    // then notifyItemRemoved is called with the same index, so the
                                    // adapter and its data stay in step.
                                    final int position = getPosition(viewHolder);
                                    getAdapter()
                                            .getItems()
                                            .remove(position);
                                    getAdapter()
                                            .notifyItemRemoved(position);
                                } else {
                                    // Outside attention mode only a newly added follow triggers
                                    // the refresh broadcast.
                                    if (!item.isNewAttention()) {
                                        return;
                                    }
                                }
                                refreshAttentionList();
                            }
                        };

                        new FlightActionMenu(activity)
                                .show(item, callback);

                        return true;
                    }
                });

        viewHolder.flightNum
                .setText(StringUtil.safeText(item.getFnum()));
        viewHolder.planeNum
                .setText(StringUtil.safeText(item.getAircraft_num()));

        // is_vip must be exactly 1 to show the V tag; local flights get a dark label with white
        // text, other flights a yellow one.
        if (1 == item.getIs_vip()) {
            viewHolder.flightVip
                    .setVisibility(View.VISIBLE);
            if (isLocal) {
                ViewUtils.applyLabel(viewHolder.flightVip, context, "V", R.color.bg_3b3b3b,
                        R.color.white);
            } else {
                ViewUtils.applyLabel(viewHolder.flightVip, context, "V", R.color.bg_ffd200,
                        R.color.text_bc7e11);
            }
            // On small screens the flight number shrinks to 10 sp to make room for the tag.
            if (smallScreen) {
                viewHolder.flightNum.setTextSize(10f);
            }
        } else {
            viewHolder.flightVip.setVisibility(View.GONE);
            // The probe's pixel size is restored here so a recycled holder that last showed a VIP
            // row does not keep the 10 sp size.
            if (smallScreen) {
                viewHolder.flightNum
                        .setTextSize(TypedValue.COMPLEX_UNIT_PX, viewHolder.textSizeProbe.getTextSize());
            }
        }

        viewHolder.departureAirport
                .setText(StringUtil.safeText(item.getForg_cn()));
        viewHolder.destinationAirport
                .setText(StringUtil.safeText(item.getFdst_cn()));

        // Column mode: each of the two departure rows shows the time of its configured column, or
        // the estimated departure time when that time is 0 or the column code is unknown.
        if (timeColumns != null) {
            // The upper row labels its time by column: estimated (8) with the item's source text
            // when there is one, 9 or 10 with the c string, 12 with the t string, and any other
            // known column with no label.
            if (getTimeByType(item, timeColumns.get(0)) > 0) {
                if (timeColumns.get(0) == 8) {
                    viewHolder
                            .departTimeTop
                            .setText(StringUtil.formatTime(
                                    getTimeByType(item, timeColumns.get(0)),
                                    "HHmm"));
                    if (item.getSource() == null) {
                        viewHolder
                                .departTimeTopType
                                .setVisibility(View.GONE);
                    } else {
                        viewHolder
                                .departTimeTopType
                                .setVisibility(View.VISIBLE);
                        ViewUtils
                                .applyLabel(viewHolder.departTimeTopType, context,
                                        item.getSource(), R.color.bg_429ee5,
                                        R.color.white);
                    }
                } else if (timeColumns.get(0) == 9
                        || timeColumns.get(0) == 10) {
                    // COBT and CTOT share the same c label, so the two columns cannot be told
                    // apart by the label alone.
                    viewHolder
                            .departTimeTopType
                            .setVisibility(View.VISIBLE);
                    viewHolder
                            .departTimeTop.setText(StringUtil.formatTime(
                            getTimeByType(item, timeColumns.get(0)),
                            "HHmm"));
                    ViewUtils
                            .applyLabel(viewHolder.departTimeTopType, context,
                                    GOMSApplication.appContext.getString(R.string.c),
                                    R.color.bg_429ee5, R.color.white);
                } else if (timeColumns.get(0) == 12) {
                    viewHolder
                            .departTimeTopType
                            .setVisibility(View.VISIBLE);
                    viewHolder
                            .departTimeTop.setText(StringUtil.formatTime(
                            getTimeByType(item, timeColumns.get(0)),
                            "HHmm"));
                    ViewUtils
                            .applyLabel(viewHolder.departTimeTopType, context,
                                    GOMSApplication.appContext.getString(R.string.t),
                                    R.color.bg_429ee5, R.color.white);
                } else {
                    viewHolder
                            .departTimeTopType
                            .setVisibility(View.GONE);
                    viewHolder
                            .departTimeTop.setText(StringUtil.formatTime(
                            getTimeByType(item, timeColumns.get(0)),
                            "HHmm"));
                }
            } else {
                // Fallback when the column has no time. getFtype must not be null here. For
                // flights whose ftype is not "out" the label reads estimate_2 only when an
                // estimated time exists, and the time text is formatted even when the estimated
                // time is 0.
                if (!item.getFtype().equals("out")) {
                    if (getTimeByType(item, 8) > 0) {
                        viewHolder
                                .departTimeTopType
                                .setVisibility(View.VISIBLE);
                        ViewUtils
                                .applyLabel(viewHolder.departTimeTopType, context,
                                        GOMSApplication.appContext
                                                .getString(R.string.estimate_2),
                                        R.color.bg_429ee5, R.color.white);
                    } else {
                        viewHolder
                                .departTimeTopType
                                .setVisibility(View.GONE);
                    }
                    // Always written, so a recycled row never keeps a previous flight's time;
                    // formatTime is given 0 when no estimated time exists.
                    viewHolder.departTimeTop
                            .setText(StringUtil.formatTime(
                                    getTimeByType(item, 8),
                                    "HHmm"));
                } else {
                    // For "out" flights the estimated time is labelled with the item's source
                    // text, or left unlabelled when source is null.
                    if (getTimeByType(item, 8) > 0) {
                        viewHolder
                                .departTimeTop.setText(StringUtil.formatTime(
                                getTimeByType(item, 8),
                                "HHmm"));
                        if (item.getSource() == null) {
                            viewHolder
                                    .departTimeTopType
                                    .setVisibility(View.GONE);
                        } else {
                            viewHolder
                                    .departTimeTopType
                                    .setVisibility(View.VISIBLE);
                            ViewUtils
                                    .applyLabel(viewHolder.departTimeTopType, context,
                                            item.getSource(), R.color.bg_429ee5,
                                            R.color.white);
                        }
                    } else {
                        viewHolder
                                .departTimeTop.setText(StringUtil.formatTime(
                                getTimeByType(item, 8),
                                "HHmm"));
                        viewHolder
                                .departTimeTopType
                                .setVisibility(View.GONE);
                    }
                }
            }

            // The lower row follows the same rules as the upper one, using timeColumns.get(1). For
            // example with columns [9, 11], a COBT above 0 and an actual departure of 0, the upper
            // row shows COBT with the c label and the lower row falls back to the estimated time.
            if (getTimeByType(item, timeColumns.get(1)) > 0) {
                if (timeColumns.get(1) == 8) {
                    viewHolder
                            .departTimeBelow
                            .setText(StringUtil.formatTime(
                                    getTimeByType(item, timeColumns.get(1)),
                                    "HHmm"));
                    if (item.getSource() == null) {
                        viewHolder
                                .departTimeBelowType
                                .setVisibility(View.GONE);
                    } else {
                        viewHolder
                                .departTimeBelowType
                                .setVisibility(View.VISIBLE);
                        ViewUtils
                                .applyLabel(viewHolder.departTimeBelowType, context,
                                        item.getSource(), R.color.bg_429ee5,
                                        R.color.white);
                    }
                } else if (timeColumns.get(1) == 9
                        || timeColumns.get(1) == 10) {
                    viewHolder
                            .departTimeBelowType
                            .setVisibility(View.VISIBLE);
                    viewHolder
                            .departTimeBelow.setText(StringUtil.formatTime(
                            getTimeByType(item, timeColumns.get(1)),
                            "HHmm"));
                    ViewUtils
                            .applyLabel(viewHolder.departTimeBelowType, context,
                                    GOMSApplication.appContext.getString(R.string.c),
                                    R.color.bg_429ee5, R.color.white);
                } else if (timeColumns.get(1) == 12) {
                    viewHolder
                            .departTimeBelowType
                            .setVisibility(View.VISIBLE);
                    viewHolder
                            .departTimeBelow.setText(StringUtil.formatTime(
                            getTimeByType(item, timeColumns.get(1)),
                            "HHmm"));
                    ViewUtils
                            .applyLabel(viewHolder.departTimeBelowType, context,
                                    GOMSApplication.appContext.getString(R.string.t),
                                    R.color.bg_429ee5, R.color.white);
                } else {
                    viewHolder
                            .departTimeBelowType
                            .setVisibility(View.GONE);
                    viewHolder
                            .departTimeBelow.setText(StringUtil.formatTime(
                            getTimeByType(item, timeColumns.get(1)),
                            "HHmm"));
                }
            } else {
                // Same estimated-time fallback as for the upper row: estimate_2 for flights that
                // are not "out", the source text for "out" flights.
                if (!item.getFtype().equals("out")) {
                    if (getTimeByType(item, 8) > 0) {
                        viewHolder
                                .departTimeBelowType
                                .setVisibility(View.VISIBLE);
                        ViewUtils.applyLabel(
                                viewHolder.departTimeBelowType, context,
                                GOMSApplication.appContext.getString(R.string.estimate_2),
                                R.color.bg_429ee5, R.color.white);
                    } else {
                        viewHolder
                                .departTimeBelowType
                                .setVisibility(View.GONE);
                    }
                    viewHolder.departTimeBelow
                            .setText(StringUtil.formatTime(
                                    getTimeByType(item, 8),
                                    "HHmm"));
                } else {
                    if (getTimeByType(item, 8) > 0) {
                        viewHolder
                                .departTimeBelow.setText(StringUtil.formatTime(
                                getTimeByType(item, 8),
                                "HHmm"));
                        if (item.getSource() == null) {
                            viewHolder
                                    .departTimeBelowType
                                    .setVisibility(View.GONE);

                        } else {
                            viewHolder
                                    .departTimeBelowType
                                    .setVisibility(View.VISIBLE);
                            ViewUtils
                                    .applyLabel(viewHolder.departTimeBelowType, context,
                                            item.getSource(), R.color.bg_429ee5,
                                            R.color.white);
                        }
                    } else {
                        viewHolder
                                .departTimeBelow.setText(StringUtil.formatTime(
                                getTimeByType(item, 8),
                                "HHmm"));
                        viewHolder
                                .departTimeBelowType
                                .setVisibility(View.GONE);
                    }
                }
            }
        } else {
            // Fixed layout: a scheduled departure above 0 is shown in the upper row without a
            // label; otherwise the estimated time is shown in its place.
            if (getTimeByType(item, 7) > 0) {
                viewHolder
                        .departTimeTopType
                        .setVisibility(View.GONE);
                viewHolder
                        .departTimeTop.setText(StringUtil.formatTime(
                        getTimeByType(item, 7),
                        "HHmm"));
            } else {
                // The label is made visible first and may be hidden again right after, when an
                // "out" flight has no source text.
                if (getTimeByType(item, 8) > 0) {
                    viewHolder
                            .departTimeTopType
                            .setVisibility(View.VISIBLE);
                    // "out" flights label the estimated time with the source text, other flights
                    // with estimate_2.
                    if (item.getFtype().equals("out")) {
                        if (item.getSource() == null) {
                            viewHolder
                                    .departTimeTopType
                                    .setVisibility(View.GONE);
                        } else {
                            viewHolder
                                    .departTimeTopType
                                    .setVisibility(View.VISIBLE);
                            ViewUtils
                                    .applyLabel(viewHolder.departTimeTopType, context,
                                            item.getSource(), R.color.bg_429ee5,
                                            R.color.white);
                        }
                    } else {
                        viewHolder
                                .departTimeTopType
                                .setVisibility(View.VISIBLE);
                        ViewUtils
                                .applyLabel(viewHolder.departTimeTopType, context,
                                        GOMSApplication.appContext.getString(R.string.estimate_2),
                                        R.color.bg_429ee5, R.color.white);
                    }
                } else {
                    viewHolder
                            .departTimeTopType
                            .setVisibility(View.GONE);
                }


                // Written whether or not an estimated time exists, so the row is always
                // overwritten when recycled.
                viewHolder.departTimeTop
                        .setText(StringUtil.formatTime(
                                getTimeByType(item, 8),
                                "HHmm"));
            }

            // The lower row shows the actual departure time unlabelled when it is above 0, and
            // otherwise falls back to the estimated time with the same label rules as the upper
            // row.
            if (getTimeByType(item, 11) > 0) {
                viewHolder
                        .departTimeBelowType.setVisibility(View.GONE);
                viewHolder
                        .departTimeBelow.setText(StringUtil.formatTime(
                        getTimeByType(item, 11),
                        "HHmm"));
            } else {
                if (getTimeByType(item, 8) > 0) {
                    viewHolder
                            .departTimeBelowType
                            .setVisibility(View.VISIBLE);
                    if (item.getFtype().equals("out")) {
                        if (item.getSource() == null) {
                            viewHolder
                                    .departTimeBelowType
                                    .setVisibility(View.GONE);
                        } else {
                            viewHolder
                                    .departTimeBelowType
                                    .setVisibility(View.VISIBLE);
                            ViewUtils
                                    .applyLabel(viewHolder.departTimeBelowType, context,
                                            item.getSource(), R.color.bg_429ee5,
                                            R.color.white);
                        }
                    } else {
                        viewHolder
                                .departTimeBelowType
                                .setVisibility(View.VISIBLE);
                        ViewUtils
                                .applyLabel(viewHolder.departTimeBelowType, context,
                                        GOMSApplication.appContext.getString(R.string.estimate_2),
                                        R.color.bg_429ee5, R.color.white);
                    }
                } else {
                    viewHolder
                            .departTimeBelowType
                            .setVisibility(View.GONE);
                }

                viewHolder.departTimeBelow
                        .setText(StringUtil.formatTime(
                                getTimeByType(item, 8),
                                "HHmm"));
            }
        }

        // Arrival times are multiplied by 1000 before formatting, so they are stored in seconds;
        // for example 3600 becomes 3,600,000 ms. A value of 0 or less shows the time_no_data
        // string.
        if (item.getScheduled_arrtime() > 0) {
            viewHolder
                    .arriveTimePlan
                    .setText(DateUtils
                            .formatMillis("HHmm", item.getScheduled_arrtime()
                                    * 1000L));
        } else {
            viewHolder
                    .arriveTimePlan
                    .setText(context.getString(R.string.time_no_data));
        }

        // Collects the final visibility of the arrival label; it stays GONE when the actual
        // arrival time is used, because an actual time gets no label.
        int arriveTypeVisible = View.GONE;
        long arriveTimeActual = 0;

        // The actual arrival wins over the estimated one; if neither is above 0, arriveTimeActual
        // stays 0 and the text falls back to time_no_data.
        if (item.getActual_arrtime() > 0) {
            arriveTimeActual = item.getActual_arrtime();
        } else if (item.getEstimated_arrtime() > 0) {
            arriveTimeActual = item.getEstimated_arrtime();
            arriveTypeVisible = View.VISIBLE;
            // For arrivals the labels are the other way round from the departure fallback: "out"
            // flights show estimate_2, and all other flights show the source text.
            if (item.getFtype().equals("out")) {
                viewHolder
                        .arriveTimeType
                        .setVisibility(View.VISIBLE);
                ViewUtils.applyLabel(viewHolder.arriveTimeType, context,
                        GOMSApplication.appContext.getString(R.string.estimate_2),
                        R.color.bg_429ee5, R.color.white);
            } else {
                // A null source hides the label for flights that are not "out", so only the
                // estimated time is shown.
                if (item.getSource() == null) {
                    arriveTypeVisible = View.GONE;
                    viewHolder
                            .arriveTimeType.setVisibility(View.GONE);
                } else {
                    viewHolder
                            .arriveTimeType
                            .setVisibility(View.VISIBLE);
                    ViewUtils
                            .applyLabel(viewHolder.arriveTimeType, context,
                                    item.getSource(), R.color.bg_429ee5,
                                    R.color.white);
                }
            }
        }

        // Seconds are turned into milliseconds here as well; for 0 the time_no_data string is
        // shown instead of a formatted time.
        viewHolder
                .arriveTimeActual.setText(
                arriveTimeActual > 0 ? DateUtils.formatMillis("HHmm",
                        arriveTimeActual * 1000L) : context.getString(R.string.time_no_data));
        // This call decides the label's final visibility and overrides whatever the branches above
        // set: the label is shown only when the estimated arrival is used and has a label, and
        // hidden otherwise.
        viewHolder
                .arriveTimeType
                .setVisibility(arriveTypeVisible);

        // The status text and its color both come from the status code; bindStatusImages compares
        // its label names against this same status text.
        viewHolder
                .flightStatus
                .setText(StringUtil.safeText(StringUtil.statusName(context, item.getFlight_status_code())));
        viewHolder
                .flightStatus
                .setTextColor(StringUtil
                        .statusColor(context, item.getFlight_status_code()));
        // Also resets planeNum's text size, so it must run on every bind after planeNum's text is
        // set.
        bindStatusImages(context, viewHolder, item);


        // The process name has priority; the alternate airport is shown only when the process name
        // is empty, and the view is hidden when both are empty.
        if (!StringUtil.isEmpty(item.getProcess_name())) {
            viewHolder
                    .safeguardStatus
                    .setVisibility(View.VISIBLE);
            viewHolder
                    .safeguardStatus.setText(item.getProcess_name());
        } else {
            if (StringUtil.isEmpty(item.getAlternate_airport())) {
                viewHolder
                        .safeguardStatus.setVisibility(View.GONE);
            } else {
                viewHolder
                        .safeguardStatus
                        .setVisibility(View.VISIBLE);
                viewHolder
                        .safeguardStatus
                        .setText(item.getAlternate_airport());
            }
        }

        // 1 shows the runway, 2 the gate, 3 both joined as runway/gate, and 4 the baggage
        // turntable; modes 3 and 4 leave the view's visibility as it was.
        if (sortMode == 1) {
            viewHolder
                    .runwayOrGate
                    .setVisibility(View.VISIBLE);
            viewHolder
                    .runwayOrGate
                    .setText(StringUtil.safeText(item.getRunway()));
        } else if (sortMode == 2) {
            viewHolder
                    .runwayOrGate
                    .setVisibility(View.VISIBLE);
            viewHolder
                    .runwayOrGate
                    .setText(StringUtil.safeText(item.getGate()));
        } else if (sortMode == 3) {
            viewHolder
                    .runwayOrGate
                    .setText(StringUtil
                            .safeText(item.getRunway()) + "/" + StringUtil
                            .safeText(item.getGate()));
        } else if (sortMode == 4) {
            viewHolder
                    .runwayOrGate
                    .setText(StringUtil
                            .safeText(item.getBaggage_turntable()));
        }

        // parking stand number and its attribute
        if (!StringUtil.isEmpty(item.getParking_num())) {
            // A non-empty stand number is shown together with a short attribute label built below.
            viewHolder
                    .parkingNum
                    .setText(StringUtil.safeLabel(item.getParking_num()));
            // Only the first character of the attribute is kept and put in full-width parentheses;
            // for example an attribute "ABC" gives "（A）", and an empty attribute leaves the value
            // null for safeLabel.
            String parkingType = null;
            if (!StringUtil.isEmpty(item.getParking_attr()) && item.getParking_attr().length() > 0) {
                parkingType = "\uff08" + item.getParking_attr().substring(0, 1) + "\uff09";
            }

            viewHolder
                    .parkingType
                    .setText(StringUtil.safeLabel(parkingType));
        } else {
            // With no stand number both views are overwritten, so a recycled row does not show the
            // previous flight's stand.
            viewHolder
                    .parkingNum
                    .setText("--");
            viewHolder
                    .parkingType
                    .setText("");
        }
        bindStrictCtrl(viewHolder, item);
    }

    /**
     * Goes through inflateHolder, which is protected and so can be overridden to inflate a
     * different layout.
     */
    @Override
    protected FlightViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return inflateHolder(inflater, parent);
    }

    /**
     * Looks up every row view once when the holder is created, so binding does not repeat
     * findViewById calls.
     */
    static class FlightViewHolder extends RecyclerView.ViewHolder {

        /**
         * Receives the item on each bind through setFlightItem, next to the direct view updates.
         */
        FlightItemBindingBase binding;
        LinearLayout layoutItem;
        /**
         * Its text size is read as the default pixel size whenever planeNum or flightNum are reset
         * after being shrunk.
         */
        TextView textSizeProbe;

        TextView flightNum;

        TextView flightVip;

        TextView planeNum;

        TextView departureAirport;

        TextView destinationAirport;

        TextView departTimeTop;
        TextView departTimeBelow;

        TextView departTimeTopType;
        TextView departTimeBelowType;


        TextView arriveTimePlan;

        TextView arriveTimeActual;
        TextView arriveTimeType;


        TextView flightStatus;

        TextView statusImage1;
        TextView statusImage2;
        TextView statusImage3;

        TextView safeguardStatus;

        ImageView alternateIcon;

        TextView runwayOrGate;

        TextView parkingNum;
        TextView parkingType;

        TextView strictCtrl;

        /**
         * itemView must be the inflated item_flight_list_tab root, since every lookup below
         * expects its view ids.
         */
        FlightViewHolder(FlightItemBindingBase binding, View itemView) {
            super(itemView);
            this.binding = binding;

            layoutItem = itemView.findViewById(R.id.layout_item);
            textSizeProbe = itemView.findViewById(R.id.tvTextSize);

            flightNum = itemView.findViewById(R.id.flight_num);

            flightVip = itemView.findViewById(R.id.flight_vip);

            planeNum = itemView.findViewById(R.id.plane_num);

            departureAirport = itemView.findViewById(R.id.departure_airport);

            destinationAirport = itemView.findViewById(R.id.destination_airport);

            departTimeTop = itemView.findViewById(R.id.depart_time_top);
            departTimeBelow = itemView.findViewById(R.id.depart_time_blow);

            departTimeTopType = itemView.findViewById(R.id.depart_time_top_type);
            departTimeBelowType = itemView.findViewById(R.id.depart_time_blow_type);

            arriveTimePlan = itemView.findViewById(R.id.arrive_time_plan);

            arriveTimeActual = itemView.findViewById(R.id.arrive_time_actual);
            arriveTimeType = itemView.findViewById(R.id.arrive_time_type);


            flightStatus = itemView.findViewById(R.id.flight_status);

            statusImage1 = itemView.findViewById(R.id.flight_status_image_1);
            statusImage2 = itemView.findViewById(R.id.flight_status_image_2);
            statusImage3 = itemView.findViewById(R.id.flight_status_image_3);

            safeguardStatus = itemView.findViewById(R.id.safeguard_status);

            alternateIcon = itemView.findViewById(R.id.is_alternate);

            runwayOrGate = itemView.findViewById(R.id.runway_or_gateway);

            parkingNum = itemView.findViewById(R.id.parking_num);
            parkingType = itemView.findViewById(R.id.parking_type);

            strictCtrl = itemView.findViewById(R.id.is_strict_ctrl);
        }
    }
}
