/*
 * Renders one row of a flight search by stand, where each item is a list of Result records shown
 * as one arrival beside one departure. createViewHolder inflates the row, and StandViewHolder
 * looks up all of its views once. onBindViewHolder casts the item and passes it to bindItems,
 * which picks the records, paints the alternating background and fills each side's number,
 * aircraft, city, status and time. bindItems also sets a click on each side that opens that
 * flight's details. A side with no record is blanked by clearSide, and the theme flag read at
 * construction picks colors and icons throughout.
 */
package com.zenverio.goms.kmg.module.flight.adapter;

import android.graphics.Color;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import com.zenverio.goms.appfmk.util.DateUtils;
import com.zenverio.goms.appfmk.util.ViewUtils;
import com.zenverio.goms.kmg.activity.ActivityFlightDetails;
import com.zenverio.goms.kmg.module.flight.data.Result;
import com.zenverio.goms.kmg.util.AirportChecks;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Apart from the context and the theme flag it keeps no state, so one instance can bind any number
 * of rows.
 */
public final class SearchFlightStandAdapter extends ItemViewBinder {

    /**
     * Supplies resources and strings, and starts the details screen from the click listeners.
     */
    private final Context context;
    /**
     * Read once here, so every bind done by this instance uses the theme in effect when it was
     * created.
     */
    private final boolean darkMode;

    public SearchFlightStandAdapter(Context context) {
        super();
        // Throws at once on a null context, rather than failing later during a bind.
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
        this.darkMode = AirportChecks.isDarkFidsTheme();
    }

    protected SearchFlightStandAdapter.StandViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // Passing false for attachToRoot leaves attaching the row to the RecyclerView, while the
        // parent still supplies the layout params.
        View root = inflater.inflate(R.layout.item_search_flight_stand_list, parent, false);
        View itemView = root;
        Intrinsics.checkExpressionValueIsNotNull(itemView, "root");
        StandViewHolder holder = new SearchFlightStandAdapter.StandViewHolder(itemView);
        return holder;
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        // These are unchecked casts, so an item that is not a list of Result fails with
        // ClassCastException here or when the loop reads it.
        this.bindItems((SearchFlightStandAdapter.StandViewHolder) holder, (ArrayList<Result>) item);
    }

    /**
     * Fills both halves of the row from the list and ends with every view of the holder set. Text,
     * drawables and the listener are written on both sides, so no value from a previous bind of
     * this recycled holder survives.
     */
    protected void bindItems(final SearchFlightStandAdapter.StandViewHolder holder, ArrayList<Result> item) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(item, "item");
        // The Ref holders let the anonymous click listeners read the chosen records. Each bind
        // creates new holders, so a listener always refers to the records from the bind that set
        // it.
        final Ref.ObjectRef<Result> inRef = new Ref.ObjectRef<>();
        inRef.element = null;
        final Ref.ObjectRef<Result> outRef = new Ref.ObjectRef<>();
        outRef.element = null;

        // An empty list clears both sides and returns before the row background is set.
        if(item.size() == 0) {
            clearSide(holder.getInLayout(), holder.getInFlightNum(), holder.getInPlaneNum(), holder.getInDestination(), holder.getInFlightTime(), holder.getInFlightStatus());
            clearSide(holder.getOutLayout(), holder.getOutFlightNum(), holder.getOutPlaneNum(), holder.getOutDestination(), holder.getOutFlightTime(), holder.getOutFlightStatus());
            return;
        }
        // the last arrival and the last departure of the list are shown
        for (Result result : item) {
            // Any in_or_out other than "in", null included, goes to the departure side. For a list
            // [A in, B out, C in], inRef ends as C and outRef as B.
            if (Intrinsics.areEqual("in", result.getIn_or_out())) {
                inRef.element = result;
            } else {
                outRef.element = result;
            }
        }


        // Alternating rows use the layout position: in light mode position 4 is white and position
        // 3 is gray_ebebeb. In dark mode those rows get transparent and bg_141919.
        int index = holder.getLayoutPosition();
        int colorRes;
        if(index % 2 == 0) {
            colorRes = this.darkMode ? R.color.transparent : R.color.white;
        } else {
            colorRes = this.darkMode ? R.color.bg_141919 : R.color.gray_ebebeb;
        }

        holder.getLayoutItem().setBackgroundColor(this.context.getResources().getColor(colorRes));


        // Arrival side: flight number, aircraft, status, origin city, icon, time and click, in
        // that order.
        if (inRef.element != null) {
            TextView textView = holder.getInFlightNum();
            String text = inRef.element.getFnum();
            textView.setText(StringUtil.textOrDash(text));
            textView = holder.getInPlaneNum();
            text = inRef.element.getAircraft_num();
            textView.setText(StringUtil.textOrDash(text));
            int statusColor;
            Result inResult;
            boolean statusFlag;
            if (this.darkMode) {
                inResult = inRef.element;
                // A pstatus of 1 becomes the flag for getDarkStatusColor. This side passes true as
                // the third argument and the departure side passes false.
                if (inRef.element.getPstatus() == 1) {
                    statusFlag = true;
                } else {
                    statusFlag = false;
                }

                statusColor = StringUtil.getDarkStatusColor(inResult.getFlight_status_code(), statusFlag, true);
            } else {
                // In light mode the color depends only on the status code, and pstatus is ignored.
                statusColor = StringUtil.getStatusColor(this.context, inRef.element.getFlight_status_code());
            }

            holder.getInFlightStatus().setTextColor(statusColor);
            holder.getInFlightStatus().setText(StringUtil.textOrDash(inRef.element.getFlight_status()));
            // The arrival half shows the departure city, which is where the flight comes from.
            holder.getInDestination().setText(StringUtil.textOrDash(inRef.element.getDep_city_name()));
            TextView flightNumView = holder.getInFlightNum();
            Drawable icon;
            if (this.darkMode) {
                icon = this.context.getResources().getDrawable(R.mipmap.search_ic_in_dark);
            } else {
                icon = this.context.getResources().getDrawable(R.mipmap.search_ic_in);
            }

            flightNumView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
            String time;
            // The time is taken from the actual arrival if it is nonzero, else from the estimate,
            // else the no-data string. Values are in seconds and are scaled by 1000 to
            // milliseconds for the "HHmm" format; with an actual time of 0 and a nonzero estimate,
            // the estimate is shown in the estimated style.
            if (0L != inRef.element.getActual_arrtime()) {
                time = DateUtils.format("HHmm", inRef.element.getActual_arrtime() * 1000L);
                Intrinsics.checkExpressionValueIsNotNull(time, "DateUtil.format(DateUtil…_EIGHTEEN, actualArrTime)");
                ViewUtils.setActualTimeStyle(holder.getInFlightTime(), this.context);
            } else if (0L != inRef.element.getEstimated_arrtime()) {
                time = DateUtils.format("HHmm", inRef.element.getEstimated_arrtime() * 1000L);
                Intrinsics.checkExpressionValueIsNotNull(time, "DateUtil.format(DateUtil…GHTEEN, estimatedArrTime)");
                ViewUtils.setEstimatedTimeStyle(holder.getInFlightTime(), this.context);
            } else {
                time = this.context.getString(R.string.time_no_data);
                Intrinsics.checkExpressionValueIsNotNull(time, "mContext.getString(R.string.time_no_data)");
                // No style call is made on this branch, so any compound drawable left on the time
                // view from an earlier bind is removed here.
                holder.getInFlightTime().setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }

            holder.getInFlightTime().setText(time);
            // Replaces any listener from a previous bind. The fid is read at click time from the
            // captured holder.
            holder.getInLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    Context startContext = SearchFlightStandAdapter.this.getContext();
                    String fid = inRef.element.getFid();
                    // A null fid makes this check throw when the row is tapped.
                    Intrinsics.checkExpressionValueIsNotNull(fid, "resultIn.fid");
                    startContext.startActivity(ActivityFlightDetails.getIntent(SearchFlightStandAdapter.this.getContext(), fid));
                }
            });
        } else {
            // Without an arrival record the side is blanked and made unclickable.
            clearSide(holder.getInLayout(), holder.getInFlightNum(), holder.getInPlaneNum(), holder.getInDestination(), holder.getInFlightTime(), holder.getInFlightStatus());
        }

        // The departure side follows the arrival side but uses departure times, the arrival city
        // and the "off" icons.
        if (outRef.element != null) {

            TextView textView = holder.getOutFlightNum();
            String text = outRef.element.getFnum();
            textView.setText(StringUtil.textOrDash(text));
            textView = holder.getOutPlaneNum();
            text = outRef.element.getAircraft_num();
            textView.setText(StringUtil.textOrDash(text));

            int statusColor;
            if (this.darkMode) {
                Result outResult = outRef.element;
                // The flag stays false unless the status-color branch below finds a pstatus of 1.
                boolean statusFlag = false;
                // A positive actual departure time takes the fixed color and skips
                // getDarkStatusColor.
                if(outResult.getActual_deptime() > 0L) {
                   // departed flights are shown in white
                   statusColor = Color.WHITE;
                } else {
                   if(outRef.element.getPstatus() == 1) {
                      statusFlag = true;
                   }
                   statusColor = StringUtil.getDarkStatusColor(outResult.getFlight_status_code(), statusFlag, false);
                }
            } else {
                statusColor = StringUtil.getStatusColor(this.context, outRef.element.getFlight_status_code());
            }

            holder.getOutFlightStatus().setTextColor(statusColor);
            holder.getOutFlightStatus().setText(StringUtil.textOrDash(outRef.element.getFlight_status()));
            // The departure half shows the arrival city, which is where the flight goes.
            holder.getOutDestination().setText(StringUtil.textOrDash(outRef.element.getArr_city_name()));
            TextView flightNumView = holder.getOutFlightNum();
            Drawable icon;
            if (this.darkMode) {
                icon = this.context.getResources().getDrawable(R.mipmap.search_ic_off_dark);
            } else {
                icon = this.context.getResources().getDrawable(R.mipmap.search_ic_off);
            }

            flightNumView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
            String time;
            // The order is actual departure, then estimated, then no data. A nonzero actual time
            // here is also what gave the status its fixed white in dark mode.
            if (0L != outRef.element.getActual_deptime()) {
                time = DateUtils.format("HHmm", outRef.element.getActual_deptime() * 1000L);
                Intrinsics.checkExpressionValueIsNotNull(time, "DateUtil.format(DateUtil…_EIGHTEEN, actualDepTime)");
                ViewUtils.setActualTimeStyle(holder.getOutFlightTime(), this.context);
            } else if (0L != outRef.element.getEstimated_deptime()) {
                time = DateUtils.format("HHmm", outRef.element.getEstimated_deptime() * 1000L);
                Intrinsics.checkExpressionValueIsNotNull(time, "DateUtil.format(DateUtil…GHTEEN, estimatedDepTime)");
                ViewUtils.setEstimatedTimeStyle(holder.getOutFlightTime(), this.context);
            } else {
                time = this.context.getString(R.string.time_no_data);
                Intrinsics.checkExpressionValueIsNotNull(time, "mContext.getString(R.string.time_no_data)");
                holder.getOutFlightTime().setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }

            holder.getOutFlightTime().setText(time);
            holder.getOutLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    Context startContext = SearchFlightStandAdapter.this.getContext();
                    String fid = outRef.element.getFid();
                    Intrinsics.checkExpressionValueIsNotNull(fid, "resultOut.fid");
                    startContext.startActivity(ActivityFlightDetails.getIntent(SearchFlightStandAdapter.this.getContext(), fid));
                }
            });
        } else {
            // Without a departure record the side is blanked and made unclickable.
            clearSide(holder.getOutLayout(), holder.getOutFlightNum(), holder.getOutPlaneNum(), holder.getOutDestination(), holder.getOutFlightTime(), holder.getOutFlightStatus());
        }

    }

    /**
     * Empties the text and compound drawables of every given view. Text color and the row
     * background are left as they are.
     */
    private static void clearSide(LinearLayout layout, TextView... views) {
        for (TextView view : views) {
            view.setText("");
            view.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        // Removing the listener stops a recycled row from opening the flight it showed before.
        layout.setOnClickListener(null);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // Delegates so the typed createViewHolder builds the holder.
        return (RecyclerView.ViewHolder) this.createViewHolder(inflater, parent);
    }

    /**
     * Keeps direct references to the row's views so that binding does no lookups.
     */
    public static final class StandViewHolder extends RecyclerView.ViewHolder {

        @NotNull
        private final LinearLayout layoutItem;
        @NotNull
        private final LinearLayout inLayout;
        @NotNull
        private final TextView inFlightNum;
        @NotNull
        private final TextView inPlaneNum;
        @NotNull
        private final TextView inDestination;
        @NotNull
        private final TextView inFlightTime;
        @NotNull
        private final TextView inFlightStatus;
        @NotNull
        private final LinearLayout outLayout;
        @NotNull
        private final TextView outFlightNum;
        @NotNull
        private final TextView outPlaneNum;
        @NotNull
        private final TextView outDestination;
        @NotNull
        private final TextView outFlightTime;
        @NotNull
        private final TextView outFlightStatus;

        @NotNull
        public final LinearLayout getLayoutItem() {
            return this.layoutItem;
        }

        @NotNull
        public final LinearLayout getInLayout() {
            return this.inLayout;
        }

        @NotNull
        public final TextView getInFlightNum() {
            return this.inFlightNum;
        }

        @NotNull
        public final TextView getInPlaneNum() {
            return this.inPlaneNum;
        }

        @NotNull
        public final TextView getInDestination() {
            return this.inDestination;
        }

        @NotNull
        public final TextView getInFlightTime() {
            return this.inFlightTime;
        }

        @NotNull
        public final TextView getInFlightStatus() {
            return this.inFlightStatus;
        }

        @NotNull
        public final LinearLayout getOutLayout() {
            return this.outLayout;
        }

        @NotNull
        public final TextView getOutFlightNum() {
            return this.outFlightNum;
        }

        @NotNull
        public final TextView getOutPlaneNum() {
            return this.outPlaneNum;
        }

        @NotNull
        public final TextView getOutDestination() {
            return this.outDestination;
        }

        @NotNull
        public final TextView getOutFlightTime() {
            return this.outFlightTime;
        }

        @NotNull
        public final TextView getOutFlightStatus() {
            return this.outFlightStatus;
        }

        /**
         * Each lookup runs once per holder, and each check throws if the layout lacks that id.
         */
        public StandViewHolder(@NotNull View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
            View view = itemView.findViewById(R.id.layoutItem);
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.layoutItem)");


            this.layoutItem = (LinearLayout)view;
            view = itemView.findViewById(R.id.inLayoutItem);
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.inLayoutItem)");
            this.inLayout = (LinearLayout)view;
            view = itemView.findViewById(R.id.tvInFlightNum);
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.tvInFlightNum)");
            this.inFlightNum = (TextView)view;
            view = itemView.findViewById(R.id.tvInPlaneNum);
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.tvInPlaneNum)");
            this.inPlaneNum = (TextView)view;
            view = itemView.findViewById(R.id.tvInDestinationOrDeparture);
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.…InDestinationOrDeparture)");
            this.inDestination = (TextView)view;
            view = itemView.findViewById(R.id.tvInFlightTime);
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.tvInFlightTime)");
            this.inFlightTime = (TextView)view;
            view = itemView.findViewById(R.id.tvInFlightStatus);
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.tvInFlightStatus)");
            this.inFlightStatus = (TextView)view;
            view = itemView.findViewById(R.id.outLayoutItem);
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.outLayoutItem)");
            this.outLayout = (LinearLayout)view;
            view = itemView.findViewById(R.id.tvOutFlightNum);
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.tvOutFlightNum)");
            this.outFlightNum = (TextView)view;
            view = itemView.findViewById(R.id.tvOutPlaneNum);
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.tvOutPlaneNum)");
            this.outPlaneNum = (TextView)view;
            view = itemView.findViewById(R.id.tvOutDestinationOrDeparture);
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.…utDestinationOrDeparture)");
            this.outDestination = (TextView)view;
            view = itemView.findViewById(R.id.tvOutFlightTime);
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.tvOutFlightTime)");
            this.outFlightTime = (TextView)view;
            view = itemView.findViewById(R.id.tvOutFlightStatus);
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.tvOutFlightStatus)");
            this.outFlightStatus = (TextView) view;
        }
    }

    /**
     * Read by the click listeners to start the details screen.
     */
    @NotNull
    public final Context getContext() {
        return this.context;
    }
}
