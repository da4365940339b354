/*
 * Binds ReleaseDataBean items into a name/value row for a multitype RecyclerView list.
 * onCreateViewHolder inflates the row and records the parent's context, which onBindViewHolder
 * later uses for strings and resources, so binding depends on a holder having been created first.
 * Each ViewHolder records the original size, margin, colors, gravity and background of its name
 * view when it is built. onBindViewHolder turns the name into a small colored circle for two
 * specific names and otherwise restores the recorded values, so recycled rows do not keep badge
 * styling from an earlier item.
 */
package com.zenverio.goms.kmg.common.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenverio.goms.kmg.model.json.ModelFlightDetails;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

public class FlightDetailReleaseViewBinder extends me.drakeet.multitype.ItemViewBinder<ModelFlightDetails.FlightInfoBean.ReleaseDataBean, FlightDetailReleaseViewBinder.ViewHolder> {



    /**
     * Set in onCreateViewHolder from the parent view; it is null until the first holder is
     * created.
     */
    private Context context;

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_value)
        TextView tvValue;
        @BindView(R.id.layout_release)
        LinearLayout layoutRelease;

        /**
         * The original tvName layout and style, captured at construction and used as the reset
         * values for rows that are not shown as a badge.
         */
        int nameWidth;
        int nameHeight;
        int nameLeftMargin;
        ColorStateList nameTextColors;
        int nameGravity;
        Drawable nameBackground;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            LinearLayout.LayoutParams nameParams = (LinearLayout.LayoutParams) tvName.getLayoutParams();
            nameWidth = nameParams.width;
            nameHeight = nameParams.height;
            nameLeftMargin = nameParams.leftMargin;
            nameTextColors = tvName.getTextColors();
            nameGravity = tvName.getGravity();
            nameBackground = tvName.getBackground();
        }

    }


    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        this.context = parent.getContext();
        View view = inflater.inflate(R.layout.layout_flight_release_situation, parent, false);
        return new ViewHolder(view);
    }


    @Override
    protected void onBindViewHolder(ViewHolder holder, ModelFlightDetails.FlightInfoBean.ReleaseDataBean item) {

        // The value color is applied only when the color string contains '#'. A null item shows
        // the no_data text in both views.
        if (null != item){
            holder.tvName.setText(StringUtil.nullToEmpty(item.getName()));
            holder.tvValue.setText(StringUtil.nullToEmpty(item.getValue()));
            if (item.getColor().contains("#")) {
                holder.tvValue.setTextColor(StringUtil.parseColor(item.getColor()));
            }
        }else {
            holder.tvName.setText(context.getString(R.string.no_data));
            holder.tvValue.setText(context.getString(R.string.no_data));
        }



        // Badge case, when the name equals the operation_normal or the delay string. The name view
        // becomes a 20dp square with a 15dp left margin, white centered text and a circle
        // drawable, and its background is then tinted with the item's color.
        if (null != item && StringUtil.isNotBlank(item.getName()) && (item.getName().equals(context.getString(R.string.
                        operation_normal)) || item.getName().equals(context.getString(R.string.delay)))){
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.tvName.getLayoutParams();
            layoutParams.width = StringUtil.dpToPx(context,20.0F);
            layoutParams.height = StringUtil.dpToPx(context,20.0F);
            layoutParams.leftMargin = StringUtil.dpToPx(context,15.0F);
            holder.tvName.setLayoutParams(layoutParams);

            holder.tvName.setTextColor(context.getResources().getColor(R.color.white));
            holder.tvName.setGravity(Gravity.CENTER);
            holder.tvName.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_circle_green_567d6b));

            StringUtil.applyBackgroundColor(holder.tvName, StringUtil.parseColor(item.getColor()));
        } else {
            // Non-badge case, which includes a null item. Every name-view property the badge
            // branch changes is restored from the holder's recorded values, because the holder may
            // have shown a badge before it was recycled.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.tvName.getLayoutParams();
            layoutParams.width = holder.nameWidth;
            layoutParams.height = holder.nameHeight;
            layoutParams.leftMargin = holder.nameLeftMargin;
            holder.tvName.setLayoutParams(layoutParams);

            holder.tvName.setTextColor(holder.nameTextColors);
            holder.tvName.setGravity(holder.nameGravity);
            holder.tvName.setBackgroundDrawable(holder.nameBackground);
        }

    }
}
