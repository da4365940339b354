/*
 * Binds flight search results to cards and handles the taps on those cards. A model flagged as a
 * no-processing hint shows only a placeholder view. Every other model fills in the process banner,
 * airline icon, flight and aircraft numbers, tags, parking, runway, times, places, share and
 * virtual flights, the status or stopover line, and the attention toggle. The activity passed to
 * the constructor is shared by the card click, which opens flight details for a result, and by the
 * attention button, which runs FlightActionMenu add or cancel and then updates that holder's icon
 * and text.
 */
package com.zenverio.goms.kmg.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.appfmk.util.DateUtils;
import com.zenverio.android.ui.DensityUtil;
import com.zenverio.goms.appfmk.util.ImageLoader;
import com.zenverio.goms.appfmk.util.ViewUtils;
import com.zenverio.goms.kmg.activity.ActivityFlightDetails;
import com.zenverio.goms.kmg.activity.ActivityFlightQueryResult;
import com.zenverio.goms.kmg.model.FlightSearchModel;
import com.zenverio.goms.kmg.util.FlightActionMenu;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

/**
 * 航班查询的Adapter
 */
public class FlightQueryResultAdapter extends me.drakeet.multitype.ItemViewBinder<FlightSearchModel, FlightQueryResultAdapter.FlightQueryResultHolder> {

    /**
     * Serves as the context for the details intent, receives startActivityForResult, and is passed
     * to each FlightActionMenu.
     */
    private ActivityFlightQueryResult activity;

    public FlightQueryResultAdapter(ActivityFlightQueryResult activity) {
        this.activity = activity;
    }

    @Override
    protected FlightQueryResultHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View convertView = inflater.inflate(R.layout.item_flight_query_result, parent, false);
        return new FlightQueryResultHolder(convertView);
    }

    @Override
    protected void onBindViewHolder(final FlightQueryResultHolder holder, final FlightSearchModel model) {
        Context context = holder.itemView.getContext();

        // The placeholder row hides both content areas and removes any click listener left on the
        // recycled holder. It then returns early so that no other field is bound.
        if (model.isNoProcessingHint()) {
            holder.layoutNoProcess.setVisibility(View.VISIBLE);
            holder.processLayout.setVisibility(View.GONE);
            holder.contentLayout.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(null);
            return;
        }

        // A recycled holder may have shown the placeholder before, so the content must be made
        // visible again. The process layout's visibility is decided further down.
        holder.layoutNoProcess.setVisibility(View.GONE);
        holder.contentLayout.setVisibility(View.VISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The third argument comes from getPosition(holder) when the row is clicked, not when it is
                // bound.
                Intent intent = ActivityFlightDetails.getIntent(activity, model.getFid(), FlightQueryResultAdapter.this.getPosition(holder));
                // The activity receives the result under request code 100.
                activity.startActivityForResult(intent, 100);
            }
        });

        // A non-empty process name shows the process banner and switches to the teal backgrounds
        // with no bottom line. Without one, the card uses the white and grey backgrounds and shows
        // the divider.
        if (!TextUtils.isEmpty(model.getProcess_name())) {
            holder.processLayout.setVisibility(View.VISIBLE);
            holder.processStatusText.setText(StringUtil.orEmpty(model.getProcess_name()));
            holder.contentLayout.setBackgroundResource(R.drawable.selector_bg_47ccc4_3dp_flight_process);
            holder.otherFlightLayout.setBackgroundResource(R.drawable.shape_bg_e1f2f1_half_3dp);
            holder.bottomLine.setVisibility(View.GONE);
        } else {
            holder.processLayout.setVisibility(View.GONE);
            holder.contentLayout.setBackgroundResource(R.drawable.selector_bg_white_3dp);
            holder.otherFlightLayout.setBackgroundResource(R.drawable.shape_bg_f7f7f7_half_3dp);
            holder.bottomLine.setVisibility(View.VISIBLE);
        }

        // 设置航空公司图标
        ImageLoader.loadIcon(context, holder.airlineImage, model.getAirlines_img());

        // 航班号
        holder.flightNumber.setText(StringUtil.orEmpty(model.getFnum()));
        // The aircraft number follows the flight number after a slash.
        holder.flightNumberCode.setText("/" + StringUtil.orEmpty(model.getAircraft_num()));

        // 设置VIP标签
        if (model.getIs_vip() == 1) {
            // The tag appears only when is_vip is exactly 1. The destination code chooses the
            // domestic or the international image.
            holder.vipImage.setVisibility(View.VISIBLE);
            holder.vipImage.setBackgroundResource(StringUtil.isInlandCode(model.getFdst()) ? R.mipmap.vip_in : R.mipmap.vip_out);
        } else {
            holder.vipImage.setVisibility(View.GONE);
        }

        // 显示A的标签
        if (StringUtil.hasAoc(model.getAoc())) {
            holder.imageA.setVisibility(View.VISIBLE);
        } else {
            holder.imageA.setVisibility(View.GONE);
        }

        // 实际停机位
        String parking = model.getActual_parking();
        // Parking falls back from actual to planned to "--". A blank actual value with planned
        // "15" shows "15", and a blank for both shows "--".
        if (StringUtil.isBlank(parking)) {
            parking = model.getParking();
            if (StringUtil.isBlank(parking)) {
                parking = "--";
            }
        }
        holder.flightPlaceNumber.setText(parking);
        // 跑道
        holder.runwayNumber.setText(StringUtil.orEmpty(model.getRunway()));
        //起飞时间
        holder.departTime.setText(DateUtils.formatTimeOrDefault(model.getScheduled_deptime() * 1000L, context));
        //到达时间
        holder.arriveTime.setText(DateUtils.formatTimeOrDefault(model.getScheduled_arrtime() * 1000L, context));
        // 始发地名称
        holder.hereFlightName.setText(model.getForg_cn());
        // 目的地名称
        holder.destinationFlightName.setText(model.getFdst_cn());

        // Becomes true when either the share line or the virtual flight line is shown, and it
        // decides whether their container is visible.
        boolean hasOtherFlightInfo = false;

        // 共享航班
        if (!StringUtil.isBlank(model.getShare_flight_str())) {
            // Label and codes are joined with two spaces.
            holder.shareFlight.setText(context.getString(R.string.share_flight) + "  " + model.getShare_flight_str());
            holder.shareFlight.setVisibility(View.VISIBLE);
            hasOtherFlightInfo = true;
        } else {
            holder.shareFlight.setVisibility(View.GONE);
        }
        if (!StringUtil.isBlank(model.getVirtual_flight_str())) {
            holder.invertedFlight.setText(context.getString(R.string.inverted_flight) + "  " + model.getVirtual_flight_str());
            holder.invertedFlight.setVisibility(View.VISIBLE);
            hasOtherFlightInfo = true;
        } else {
            holder.invertedFlight.setVisibility(View.GONE);
        }

        // 只有两项都显示GONE的时候，才显示GONE
        if (hasOtherFlightInfo) {
            holder.otherFlightLayout.setVisibility(View.VISIBLE);
        } else {
            holder.otherFlightLayout.setVisibility(View.GONE);
        }

        // 航班延误情况的图标
        int statusCode = model.getFlight_status_code();
        // The status icon is tinted with the same color that the status text uses.
        holder.flightStatusImage.setColorFilter(StringUtil.colorFor(context, statusCode));
        // 航班状态
        if (model.getPass_airport() != null && !model.getPass_airport().isEmpty()) {
            // A non-null, non-empty stopover list replaces the status text with the stopover
            // string. Otherwise the status text and its color are shown.
            holder.passAirportText.setVisibility(View.VISIBLE);
            holder.flightStatusText.setVisibility(View.GONE);
            holder.passAirportText.setText(model.getPassAirportStr());
        } else {
            holder.passAirportText.setVisibility(View.GONE);
            holder.flightStatusText.setVisibility(View.VISIBLE);
            holder.flightStatusText.setText(StringUtil.textFor(context, statusCode));
            holder.flightStatusText.setTextColor(StringUtil.colorFor(context, statusCode));
        }

        // getSpecialStatus must return non-null here, because its length() is read directly. An
        // empty string hides the special tag.
        String specialStatus = model.getSpecialStatus(context);
        if (specialStatus.length() > 0) {
            holder.specialFlight.setVisibility(View.VISIBLE);
            ViewUtils.applyTag(holder.specialFlight, context, specialStatus, R.color.bg_fc3c56, R.color.white);
        } else {
            holder.specialFlight.setVisibility(View.GONE);
        }
        // 假如经停站显示，特殊航班也要显示，则需要保证经停站不会太长
        if (holder.passAirportText.getVisibility() == View.VISIBLE
                && holder.specialFlight.getVisibility() == View.VISIBLE) {
            // This check reads the visibilities set just above during this bind, so it must run
            // after both are decided. The stopover width is capped at the screen width minus
            // 285dp. A 1080px screen at density 3 gives 1080 − 855 = 225px. The else branch
            // removes a cap left over from an earlier binding.
            holder.passAirportText.setMaxWidth(DensityUtil.getScreenWidth(context) - DensityUtil.dpToPx(context, 285));
        } else {
            holder.passAirportText.setMaxWidth(Integer.MAX_VALUE);
        }

        // The button shows "cancel" for a flight that is already followed and "attention" for one
        // that is not.
        if (model.isFlightAttention()) {
            holder.attentionImage.setBackgroundResource(R.mipmap.btn_cancel_attention);
            holder.attentionText.setText(context.getString(R.string.cancel));
        } else {
            holder.attentionImage.setBackgroundResource(R.mipmap.btn_attention);
            holder.attentionText.setText(context.getString(R.string.attention));
        }

        // The model's attention flag is read at click time. When the action menu calls onComplete,
        // the callback sets this holder's icon and text directly and does not rebind the row.
        holder.attentionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (model.isFlightAttention()) {
                    new FlightActionMenu(activity).cancelAttention(model, new FlightActionMenu.ActionMenuCallback() {
                        @Override
                        public void onComplete() {
                            holder.attentionImage.setBackgroundResource(R.mipmap.btn_attention);
                            holder.attentionText.setText(context.getString(R.string.attention));
                        }
                    });
                } else {
                    new FlightActionMenu(activity).addAttention(model, new FlightActionMenu.ActionMenuCallback() {
                        @Override
                        public void onComplete() {
                            holder.attentionImage.setBackgroundResource(R.mipmap.btn_cancel_attention);
                            holder.attentionText.setText(context.getString(R.string.cancel));
                        }
                    });
                }
            }
        });

    }



    /**
     * Holds references to every child view, found once in the constructor, so that
     * onBindViewHolder only sets values.
     */
    static class FlightQueryResultHolder extends RecyclerView.ViewHolder {

        // 没有流程的时候，上面的流程信息显示这个view
        View layoutNoProcess;

        // 流程
        FrameLayout processLayout;
        TextView processStatusText;

        // 内容
        View contentLayout;

        // 航班号
        TextView flightNumber;
        // 航班号 机号
        TextView flightNumberCode;
        // VIP
        ImageView vipImage;
        // A的标签
        ImageView imageA;
        // 实际停机位
        TextView flightPlaceNumber;
        // 跑道
        TextView runwayNumber;
        // 起飞时间
        TextView departTime;
        // 起飞日期
        TextView departDay;
        // 始发地名称
        TextView hereFlightName;
        // 关注
        LinearLayout attentionLayout;
        ImageView attentionImage;
        TextView attentionText;
        // 到达时间
        TextView arriveTime;
        // 到达日期
        TextView arriveDay;
        // 目的地名称
        TextView destinationFlightName;
        // 航班延误情况的图标
        ImageView flightStatusImage;
        // 航班状态
        TextView flightStatusText;
        // 特殊的航班
        TextView specialFlight;

        // 其他航班信息
        LinearLayout otherFlightLayout;
        TextView shareFlight;
        TextView invertedFlight;

        // 分割线
        View bottomLine;
        // 航空公司图标
        ImageView airlineImage;
        //经停
        TextView passAirportText;

        FlightQueryResultHolder(View itemView) {
            super(itemView);

            layoutNoProcess = itemView.findViewById(R.id.layout_no_process);

            processLayout = itemView.findViewById(R.id.layout_process);
            processStatusText = itemView.findViewById(R.id.process_status_text);

            contentLayout = itemView.findViewById(R.id.layout_content);

            flightNumber = itemView.findViewById(R.id.flight_number);
            flightNumberCode = itemView.findViewById(R.id.flight_number_code);
            vipImage = itemView.findViewById(R.id.vip_image);
            imageA = itemView.findViewById(R.id.image_A);
            flightPlaceNumber = itemView.findViewById(R.id.text_flight_place_number);
            runwayNumber = itemView.findViewById(R.id.text_runway_number);
            departTime = itemView.findViewById(R.id.depart_time);
            departDay = itemView.findViewById(R.id.depart_day);
            hereFlightName = itemView.findViewById(R.id.here_flight_name);
            attentionLayout = itemView.findViewById(R.id.layout_attention);
            attentionImage = itemView.findViewById(R.id.attention_image);
            attentionText = itemView.findViewById(R.id.attention_text);
            arriveTime = itemView.findViewById(R.id.arrive_time);
            arriveDay = itemView.findViewById(R.id.arrive_day);
            destinationFlightName = itemView.findViewById(R.id.destination_flight_name);
            flightStatusImage = itemView.findViewById(R.id.image_flight_status);
            flightStatusText = itemView.findViewById(R.id.text_flight_status);
            specialFlight = itemView.findViewById(R.id.special_flight);

            otherFlightLayout = itemView.findViewById(R.id.layout_other_flight);
            shareFlight = itemView.findViewById(R.id.share_flight);
            invertedFlight = itemView.findViewById(R.id.invented_flight);

            bottomLine = itemView.findViewById(R.id.line_bottom);
            airlineImage = itemView.findViewById(R.id.img_airline);
            passAirportText = itemView.findViewById(R.id.tv_pass_airport);

        }
    }

}
