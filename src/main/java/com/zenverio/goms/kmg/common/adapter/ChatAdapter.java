/*
 * Feeds a chat list with ModelMsg rows and sorts them into two row types by comparing each sender
 * uid with the logged-in user's uid. Other people's messages use the left layout and the user's
 * own messages use the right. Each row gets a holder, has its optional views hidden, and then
 * shows text, an image, a task card or a labelled notice according to the message type number. A
 * list of header timestamps is kept in step with the data by the append overrides, and getView
 * uses it to decide which rows show a time header. Tapping an image opens the image browser, and
 * tapping a task card opens the task detail screen.
 */
package com.zenverio.goms.kmg.common.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenverio.goms.appfmk.util.DateUtils;
import com.zenverio.goms.appfmk.util.ImageLoader;
import com.zenverio.goms.appfmk.util.ViewUtils;
import com.zenverio.goms.appfmk.view.CircleImageView;
import com.zenverio.goms.kmg.activity.ActivityTaskDetail;
import com.zenverio.goms.kmg.activity.ImageBrowseActivity;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.model.json.ImageBrowseModel;
import com.zenverio.goms.kmg.model.json.ModelMsg;
import com.zenverio.goms.kmg.model.json.ModelTaskConfirm;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

import java.util.ArrayList;
import java.util.List;

public class ChatAdapter extends BaseListAdapter<ModelMsg> {
    /**
     * Views of a row from another sender. The holder is built once per inflated left row and
     * stored as the view's tag, so recycled rows skip the findViewById calls.
     */
    private static class ChatLeftViewHolder {//左侧
        TextView timeText;
        CircleImageView photo;
        TextView senderText;
        TextView departmentText;
        TextView eventText;
        TextView contextText;
        ImageView contentPhoto;
        TextView taskButton;
        RelativeLayout taskLayout;
        TextView taskContextText;
        TextView taskReceiverDepartment;
    }

    /**
     * Right-row counterpart for the user's own messages. It has no sender or department fields
     * because those rows show neither.
     */
    private static class ChatRightViewHolder {//右侧
        TextView timeText;
        CircleImageView photo;
        RelativeLayout contentLayout;
        TextView eventText;
        TextView contextText;
        ImageView contentPhoto;
        RelativeLayout taskLayout;
        TextView taskContextText;
        TextView taskReceiverDepartment;
    }

    /**
     * Each holds the most recently inflated row of its side; getView reads them only right after
     * inflating.
     */
    private View rightView;
    private View leftView;
    /**
     * Both values are captured once from UserDataStore at construction. getItemViewType compares
     * every message uid with myUid, and getView compares each left sender's department with
     * myDepartment, which holds the stored airport code.
     */
    private String myUid;
    private String myDepartment;

    // declare additional constants
    private final int VIEW_TYPE_LEFT = 0x0000;
    private final int VIEW_TYPE_RIGHT = 0x0001;
    /**
     * Must equal the number of distinct values getItemViewType returns. The list then keeps a
     * separate recycle pool per type, so the convertView passed to getView always carries the
     * matching holder class.
     */
    private final int VIEW_TYPE_COUNT = 2; // Change this to include additional view types

    private Activity activity;
    /**
     * Message times after which a time header is shown; a row shows its header when its own time
     * is in this list.
     */
    private List<Long> sentTimes = new ArrayList<>();//记录发送消息的时间点,相临消息下面只显示时间差大于5分钟的
    /**
     * 5 * 60 = 300. It is compared with differences of getMsg_time() values, so it is in the same
     * unit as those times.
     */
    private final int TIME_GAP_SECONDS = 5 * 60;

    public ChatAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
        myUid = UserDataStore.getInstance().getUid();
        myDepartment = UserDataStore.getInstance().getAirportCode();
    }

    /**
     * Makes a task card open the detail screen for the message's feedback data, passing its
     * from-info id and the sender's department. When the message carries no feedback data, the tap
     * does nothing. It is called on every bind, so the listener always refers to the row's current
     * message.
     */
    private void bindTaskFeedbackClick(View view, ModelMsg messageBean) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModelTaskConfirm feedbackBean = messageBean.getFeedback_data();
                if (feedbackBean != null) {
                    mContext.startActivity(ActivityTaskDetail.getIntent(mContext, feedbackBean.getFrom_info_id(), messageBean.getUser_department_cn()));
                }
            }
        });
    }

    /**
     * Sets the label text and then hands the color to ViewUtils.applyColor; every event label in
     * both row types goes through it.
     */
    private void setColoredText(TextView textView, String text, int color) {
        textView.setText(text);
        ViewUtils.applyColor(textView, color);
    }

    /**
     * Shared by left notice types 4 to 9. It shows the text and the event label, and it replaces
     * the avatar loaded earlier in getView with the app launcher icon; the caller sets the label
     * text and color afterwards.
     */
    private void bindLeftMessageContent(ChatLeftViewHolder holder, ModelMsg messageBean) {
        holder.contextText.setVisibility(View.VISIBLE);
        holder.contextText.setText(messageBean.getMsg_content());
        holder.photo.setImageResource(R.mipmap.ic_launcher);
        holder.eventText.setVisibility(View.VISIBLE);
    }

    /**
     * Records a message time as a header point when the list is empty or when the gap from the
     * last recorded point, not from the previous message, is over 300. Example: times 1000, 1200,
     * 1400 record 1000 and 1400, because 1200-1000 is 200 and 1400-1000 is 400. A gap of exactly
     * 300 is not recorded, and an older time arriving after a newer one gives a negative gap and
     * is never recorded.
     */
    private void addTimeStamp(ModelMsg baseActionModel) {
        if (sentTimes.size() == 0 || baseActionModel.getMsg_time() - sentTimes.get(sentTimes.size() - 1) > TIME_GAP_SECONDS) {
            sentTimes.add(baseActionModel.getMsg_time());
        }
    }

    /**
     * Builds the tap handler for an image row. It launches the browser only when the adapter's
     * context is an Activity, passing the tapped view, a model of the full image plus thumbnail,
     * the full image again and index 0.
     */
    private View.OnClickListener createImageClickListener(final View viewFrom, final ModelMsg fromInfoBean) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContext instanceof Activity) {
                    ImageBrowseModel browseImageModel = new ImageBrowseModel(fromInfoBean.getMsg_image(), fromInfoBean.getMsg_image_thumb());
                    ImageBrowseActivity.Companion.launchSingle((Activity) mContext, viewFrom, browseImageModel, fromInfoBean.getMsg_image(), 0);
                }
            }
        };
    }

    /**
     * Recomputes header points over the whole list in order, for when messages were added
     * somewhere other than the end.
     */
    public void rebuildTimeStamps() {
        sentTimes.clear();
        for (ModelMsg msg : getList()) {
            addTimeStamp(msg);
        }
    }

    @Override
    public void appendToList(ModelMsg obj) {
        // The message is added before its time is checked, and then the whole list is refreshed.
        super.appendToList(obj);
        addTimeStamp(obj);
        notifyDataSetChanged();
    }

    @Override
    public void appendToList(List<ModelMsg> list) {
        super.appendToList(list);
        // Empty or null input adds no header points and skips the refresh.
        if (list == null || list.size() <= 0) {
            return;
        }
        for (ModelMsg msg : list) {
            addTimeStamp(msg);
        }

        notifyDataSetChanged();
    }

    @Override
    public void appendToTopList(List<ModelMsg> list) {
        super.appendToTopList(list);
        // Prepended messages change which message comes first and the gaps for all later ones, so
        // the points are rebuilt from scratch rather than extended.
        rebuildTimeStamps();
    }


    @Override
    public int getItemViewType(int position) {
        ModelMsg messageBean = (ModelMsg) getList().get(position);
        String sender = messageBean.getUid();
        // A null sender uid compares unequal and falls to the left side.
        if (myUid.equalsIgnoreCase(sender)) {
            return VIEW_TYPE_RIGHT;
        } else {
            return VIEW_TYPE_LEFT;
        }
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ModelMsg messageBean = (ModelMsg) getList().get(position);

        int messageType = messageBean.getMsg_type();
        final int receiverViewType = getItemViewType(position);
        //对方发来的消息
        if (receiverViewType == VIEW_TYPE_LEFT) {
            ChatLeftViewHolder holder;
            // convertView is null only when no recycled row of this type exists; otherwise its tag
            // holds a left holder created here earlier.
            if (convertView == null) {
                holder = new ChatLeftViewHolder();
                // get views from xml file
                leftView = LayoutInflater.from(mContext).inflate(R.layout.item_chart_left, null);
                holder.timeText = (TextView) leftView.findViewById(R.id.tv_time);
                holder.photo = (CircleImageView) leftView.findViewById(R.id.chart_user_photo);
                holder.senderText = (TextView) leftView.findViewById(R.id.tv_sender);
                holder.departmentText = (TextView) leftView.findViewById(R.id.tv_department);
                holder.eventText = (TextView) leftView.findViewById(R.id.tv_event);
                holder.contextText = (TextView) leftView.findViewById(R.id.tv_context_text);
                holder.contentPhoto = (ImageView) leftView.findViewById(R.id.content_photo);
                holder.taskButton = (TextView) leftView.findViewById(R.id.btn_task);
                holder.taskLayout = (RelativeLayout) leftView.findViewById(R.id.rl_task);
                holder.taskContextText = (TextView) leftView.findViewById(R.id.tv_task_context_text);
                holder.taskReceiverDepartment = (TextView) leftView.findViewById(R.id.tv_task_receiver_department);
                leftView.setTag(holder);
                convertView = leftView;
            } else {
                holder = (ChatLeftViewHolder) convertView.getTag();
            }

            // Every row whose time equals a recorded point shows the header, so rows sharing that
            // time all show it. The stored time is multiplied by 1000 before formatting.
            if (sentTimes.contains(messageBean.getMsg_time())) {//显示当前消息创建时间
                holder.timeText.setVisibility(View.VISIBLE);
                holder.timeText.setText(DateUtils.formatRelativeTime(mContext, messageBean.getMsg_time() * 1000));
            } else {
                holder.timeText.setVisibility(View.GONE);
            }

            String sender = messageBean.getUser_truename();
            String department = messageBean.getUser_department_cn();
            int departmentColor;
            holder.senderText.setText(StringUtil.orEmpty(sender));
            holder.departmentText.setText(StringUtil.orEmpty(department));
            // Compares the stored airport code with the sender's department name. Equal values
            // pick one tag color; anything else, including a null department, picks the other.
            if (myDepartment.equals(messageBean.getUser_department_cn())) {//同部门
                departmentColor = mContext.getResources().getColor(R.color.bg_429fe5);
            } else {//不同部门
                departmentColor = mContext.getResources().getColor(R.color.bg_0cc36a);
            }
            StringUtil.setTagColor(holder.departmentText, departmentColor);
            ImageLoader.loadAvatar(mContext, holder.photo, messageBean.getUser_avatar());

            // A recycled row keeps the visibility of its last message, so all optional parts are
            // hidden first and each case below shows only what it needs. A type with no case shows
            // just the header, name, department and avatar.
            holder.contextText.setVisibility(View.GONE);
            holder.contentPhoto.setVisibility(View.GONE);
            holder.taskLayout.setVisibility(View.GONE);
            holder.eventText.setVisibility(View.GONE);
            switch (messageType) {
                case 1:
                    holder.contextText.setVisibility(View.VISIBLE);
                    holder.contextText.setText(messageBean.getMsg_content());
                    break;
                case 2:
                    holder.contentPhoto.setVisibility(View.VISIBLE);
                    // Prefers the thumbnail and falls back to the full image. With neither, the
                    // image view is shown but nothing new is loaded into it.
                    if (!TextUtils.isEmpty(messageBean.getMsg_image_thumb())) {
                        ImageLoader.loadImage(mContext, holder.contentPhoto, messageBean.getMsg_image_thumb());
                    } else if (!TextUtils.isEmpty(messageBean.getMsg_image())) {
                        ImageLoader.loadImage(mContext, holder.contentPhoto, messageBean.getMsg_image());
                    }

                    // Replaced on each bind so the tap opens this row's image, not the one from
                    // the row's previous use.
                    holder.contentPhoto.setOnClickListener(createImageClickListener(holder.contentPhoto, messageBean));
                    break;
                case 3:
                    holder.taskLayout.setVisibility(View.VISIBLE);
                    holder.eventText.setVisibility(View.VISIBLE);
                    setColoredText(holder.eventText, mContext.getString(R.string.send_envent), mContext.getResources().getColor(R.color.bg_fe7373));
                    holder.taskContextText.setText(messageBean.getMsg_content());
                    bindTaskFeedbackClick(holder.taskContextText, messageBean);
                    break;
                case 4:
                    bindLeftMessageContent(holder, messageBean);
                    setColoredText(holder.eventText, mContext.getString(R.string.flight_place_change), mContext.getResources().getColor(R.color.bg_57b6ed));
                    break;
                case 5://AOC
                    bindLeftMessageContent(holder, messageBean);
                    setColoredText(holder.eventText, mContext.getString(R.string.aoc_2), mContext.getResources().getColor(R.color.bg_fe7373));
                    break;
                case 6://登机口变更
                    bindLeftMessageContent(holder, messageBean);
                    setColoredText(holder.eventText, mContext.getString(R.string.setting_gate_notice), mContext.getResources().getColor(R.color.bg_57b6ed));
                    break;
                case 7:
                    bindLeftMessageContent(holder, messageBean);
                    setColoredText(holder.eventText, mContext.getString(R.string.airplane_change), mContext.getResources().getColor(R.color.bg_57b6ed));
                    break;
                case 8://保障流程
                    bindLeftMessageContent(holder, messageBean);
                    setColoredText(holder.eventText, mContext.getString(R.string.setting_protect_process_notice), mContext.getResources().getColor(R.color.bg_57b6ed));
                    break;
                case 9://航班动态
                    bindLeftMessageContent(holder, messageBean);
                    setColoredText(holder.eventText, mContext.getString(R.string.setting_flight_status), mContext.getResources().getColor(R.color.bg_57b6ed));
                    break;
                case 10:
                    // Plain text with the launcher icon as avatar, like the notice cases, but
                    // without an event label.
                    holder.contextText.setVisibility(View.VISIBLE);
                    holder.contextText.setText(messageBean.getMsg_content());
                    holder.photo.setImageResource(R.mipmap.ic_launcher);
                    break;
            }
        } else if (receiverViewType == VIEW_TYPE_RIGHT) {//自己发的消息
            ChatRightViewHolder holder;
            if (convertView == null) {
                holder = new ChatRightViewHolder();
                // get views from xml file
                rightView = LayoutInflater.from(mContext).inflate(R.layout.item_chart_right, null);
                holder.timeText = (TextView) rightView.findViewById(R.id.tv_time);
                holder.photo = (CircleImageView) rightView.findViewById(R.id.chart_user_photo);
                holder.contentLayout = (RelativeLayout) rightView.findViewById(R.id.layout_content);
                holder.contextText = (TextView) rightView.findViewById(R.id.tv_context_text);
                holder.contentPhoto = (ImageView) rightView.findViewById(R.id.content_photo);
                holder.eventText = (TextView) rightView.findViewById(R.id.tv_event);
                holder.taskLayout = (RelativeLayout) rightView.findViewById(R.id.rl_task);
                holder.taskContextText = (TextView) rightView.findViewById(R.id.tv_task_context_text);
                holder.taskReceiverDepartment = (TextView) rightView.findViewById(R.id.tv_task_receiver_department);
                rightView.setTag(holder);
                convertView = rightView;
            } else {
                holder = (ChatRightViewHolder) convertView.getTag();
            }

            // Same header rule as the left side.
            if (sentTimes.contains(messageBean.getMsg_time())) {
                holder.timeText.setVisibility(View.VISIBLE);
                holder.timeText.setText(DateUtils.formatRelativeTime(mContext, messageBean.getMsg_time() * 1000));
            } else {
                holder.timeText.setVisibility(View.GONE);
            }

            ImageLoader.loadAvatar(mContext, holder.photo, messageBean.getUser_avatar());
            holder.contextText.setVisibility(View.GONE);
            holder.contentPhoto.setVisibility(View.GONE);
            holder.eventText.setVisibility(View.GONE);
            holder.taskLayout.setVisibility(View.GONE);
            // Own messages handle only types 1 to 3; any other type shows just the avatar and the
            // optional time header.
            switch (messageBean.getMsg_type()) {
                case 1:
                    holder.contextText.setText(messageBean.getMsg_content());
                    holder.contextText.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    holder.contentPhoto.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(messageBean.getMsg_image_thumb())) {
                        ImageLoader.loadImage(mContext, holder.contentPhoto, messageBean.getMsg_image_thumb());
                    } else if (!TextUtils.isEmpty(messageBean.getMsg_image())) {
                        ImageLoader.loadImage(mContext, holder.contentPhoto, messageBean.getMsg_image());
                    }

                    holder.contentPhoto.setOnClickListener(createImageClickListener(holder.contentPhoto, messageBean));
                    break;
                case 3:
                    holder.eventText.setVisibility(View.VISIBLE);
                    holder.taskLayout.setVisibility(View.VISIBLE);
                    setColoredText(holder.eventText, mContext.getString(R.string.send_envent), mContext.getResources().getColor(R.color.bg_fe7373));
                    holder.taskContextText.setText(messageBean.getMsg_content());
                    bindTaskFeedbackClick(holder.taskContextText, messageBean);
                    break;
            }
        }
        return convertView;
    }
}
