/*
 * Backs a ListView of red packet records. getView inflates item_red_packet_info_list once per
 * recycled view, caches the four child views in a RedPacketViewHolder kept as the view's tag, and
 * fills them from the RedPacketItem at that position. The list passed to the constructor is used
 * directly, so getCount and getItem read it live, and it must not be null.
 */
package com.zenverio.goms.kmg.common.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenverio.goms.appfmk.util.DateUtils;
import com.zenverio.goms.appfmk.util.ImageLoader;
import com.zenverio.goms.appfmk.view.CircleImageView;
import com.zenverio.goms.kmg.model.json.ModelRedPacketRecord.RedPacketItem;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

import java.util.List;

public class RedPacketRecordAdapter extends BaseAdapter {

    private Activity activity;
    private List<RedPacketItem> redPacketItems;


    public RedPacketRecordAdapter(Activity activity, List<RedPacketItem> redPacketItems) {
        this.activity = activity;
        this.redPacketItems = redPacketItems;
    }

    @Override
    public int getCount() {
        return redPacketItems.size();
    }

    @Override
    public Object getItem(int position) {
        return redPacketItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids follow positions rather than items when the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RedPacketViewHolder holder;
        // Only a fresh view does the findViewById lookups; a recycled view already carries its
        // holder in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_red_packet_info_list, null);
            holder = new RedPacketViewHolder();
            holder.avatarView = (CircleImageView) convertView.findViewById(R.id.item_red_info_list_img_avatar);
            holder.nicknameText = (TextView) convertView.findViewById(R.id.item_red_info_list_txt_nick);
            holder.amountText = (TextView) convertView.findViewById(R.id.item_red_info_list_txt_sum);
            holder.processText = (TextView) convertView.findViewById(R.id.item_red_info_list_txt_process);
            convertView.setTag(holder);
        } else {
            holder = (RedPacketViewHolder) convertView.getTag();
        }

        RedPacketItem item = redPacketItems.get(position);

        // 头像
        ImageLoader.loadAvatar(activity,holder.avatarView, item.getAvatar());
        // 昵称
        holder.nicknameText.setText(StringUtil.isEmpty(item.getTruename()) ? "--" : item.getTruename());

        // 红包金额
        float amount = item.getAmount();
        // The sign picks the label: 5.0 shows the add string, then "5.0", then the yuan string;
        // -2.5 shows the lose string, then "2.5", then the yuan string; zero clears the text.
        if (amount > 0){
            holder.amountText.setText(activity.getResources().getString(R.string.add)+amount+activity.getString(R.string.yuan));
        }else if (amount < 0){
            holder.amountText.setText(activity.getResources().getString(R.string.lose)+Math.abs(amount)+activity.getString(R.string.yuan));
        }else {
            holder.amountText.setText("");
        }
        
        StringBuilder processBuilder = new StringBuilder();
        // 红包状态
        processBuilder.append("").append(StringUtil.isEmpty(item.getNode_name()) ? "--" : item.getNode_name());
        // node_time is taken as seconds and multiplied by 1000L so the millisecond value is
        // computed as a long, e.g. 60 becomes 60000. A missing node name shows "--" before the
        // time.
        processBuilder.append("  ").append(DateUtils.format("MM/dd  HH:mm", item.getNode_time() * 1000L));
        holder.processText.setText(processBuilder.toString());

        return convertView;
    }

    public class RedPacketViewHolder {
        CircleImageView avatarView;
        TextView nicknameText;
        TextView amountText;
        TextView processText;
    }
}
