/*
 * Binds old-format chat messages to list rows. Messages the current user sent use a right-hand
 * layout and all others use a left-hand layout. getView picks the layout through getItemViewType,
 * reuses a view holder stored as the row's tag, hides every optional section, then re-shows only
 * the sections for the message's numeric type. Instruction messages (type 3) on the left also get
 * a confirm button built by taskBtn. Its click posts a confirmation to the server and, on success,
 * updates the in-memory extension model and saves it as JSON through ExtensionDao. getDepartments
 * joins department lists into display text.
 */
package com.zenverio.goms.kmg.view.oldmsg;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenverio.goms.appfmk.observer.LoadingObserver;
import com.zenverio.goms.appfmk.base.ErrorHandler;
import com.zenverio.goms.appfmk.util.DateUtils;
import com.zenverio.goms.appfmk.util.ImageLoader;
import com.zenverio.goms.appfmk.util.ViewUtils;
import com.zenverio.goms.appfmk.model.ModelHttpResponse;
import com.zenverio.goms.appfmk.view.CircleImageView;
import com.zenverio.goms.appfmk.view.dialog.LoadingDialog;
import com.zenverio.goms.kmg.activity.ImageBrowseActivity;
import com.zenverio.goms.kmg.api.ApiUrls;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.kmg.util.JsonHelper;
import com.zenverio.goms.kmg.common.adapter.BaseListAdapter;
import com.zenverio.goms.kmg.database.dao.ExtensionDao;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.json.ImageBrowseModel;
import com.zenverio.goms.kmg.model.json.ModelMsgDepartment;
import com.zenverio.goms.pvg.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AdapterFlightGroupOld extends BaseListAdapter {

    /**
     * Hold the most recently inflated row of each layout; getView uses them only as temporaries
     * while it builds a new row.
     */
    private View leftView, rightView;

    /**
     * Kept apart from the base adapter's context because the loading dialog and LoadingObserver in
     * taskBtn take an Activity.
     */
    private Activity  mActivity;

    /**
     * View type ids returned by getItemViewType; the list recycles rows only between positions
     * with the same id, so each holder cast in getView matches its layout.
     */
    private final int Type_Left  = 0;
    private final int Type_Right = 1;
    /**
     * Must equal the number of distinct values getItemViewType can return (0 and 1), since the
     * list keeps one recycle pool per type and expects ids below this count.
     */
    private final int Item_Type_Count = 2;

    public AdapterFlightGroupOld(Activity mActivity) {
        super(mActivity);
        this.mActivity = mActivity;
    }

    @Override public int getViewTypeCount() {
        return Item_Type_Count;
    }

    @Override
    public int getItemViewType(int position) {
        // Any receive_or_send other than "send" in any letter case, including null, yields the
        // left layout; GroupChatModelFactoryOld sets "send" when the sender uid equals the current
        // user's uid.
        ModelMsgOld msg = (ModelMsgOld) getList().get(position);
        return "send".equalsIgnoreCase(msg.getReceive_or_send()) ? Type_Right : Type_Left;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //获取到list中对应的item数据
        ModelMsgOld msg = (ModelMsgOld) getList().get(position);
        final int msgType = msg.getMsg_type();
        // The view type is computed again here so the branch taken below matches the layout the
        // list recycled for this position.
        int type = getItemViewType(position);
        // Left rows show sender name, department and avatar; msg_time is in seconds, so it is
        // multiplied by 1000L (a long, avoiding int overflow) to get milliseconds before relative
        // formatting, e.g. 1500 becomes 1500000.
        if (type == Type_Left) {
            LeftViewHolder holder;
            // A null convertView means no recycled row is available, so the left layout is
            // inflated once and its children are cached in a holder set as the tag; later reuse
            // reads them back through getTag.
            if (convertView == null) {
                holder = new LeftViewHolder();

                leftView = LayoutInflater.from(mContext).inflate(R.layout.item_chart_left_old, null);

                holder.tvTime = (TextView) leftView.findViewById(R.id.tv_time);
                holder.userPhoto = (CircleImageView) leftView.findViewById(R.id.chart_user_photo);
                holder.tvSender = (TextView) leftView.findViewById(R.id.tv_sender);
                holder.tvDepartment = (TextView) leftView.findViewById(R.id.tv_department);
                holder.tvEvent = (TextView) leftView.findViewById(R.id.tv_event);

                holder.tvContentText = (TextView) leftView.findViewById(R.id.tv_context_text);
                holder.contentPhoto = (ImageView) leftView.findViewById(R.id.content_photo);

                holder.btnTask = (TextView) leftView.findViewById(R.id.btn_task);
                holder.rlTask = (RelativeLayout) leftView.findViewById(R.id.rl_task);
                holder.tvTaskContentText = (TextView) leftView.findViewById(R.id.tv_task_context_text);
                holder.tvTaskReceiverDepartment = (TextView) leftView.findViewById(R.id.tv_task_receiver_department); //指令任务接收单位 例如：运行管理部·客舱服务部

                convertView = leftView;
                convertView.setTag(holder);

            } else {
                holder = (LeftViewHolder) convertView.getTag();
            }

            //时间和发送者
            holder.tvTime.setText(DateUtils.formatRelativeTime(mContext, msg.getMsg_time() * 1000L));
            holder.tvSender.setText(StringUtil.emptyIfNull(msg.getUser_truename()));
            holder.tvDepartment.setText(StringUtil.emptyIfNull(msg.getUser_department_cn()));
            //设置头像
            ImageLoader.loadAvatar(mContext, holder.userPhoto, msg.getUser_avatar());
            //内容gone
            holder.tvContentText.setVisibility(View.GONE);
            // Every optional section is hidden first because a recycled row may still show
            // sections from the message it held before; the switch re-shows only what this type
            // needs, and types outside 1 to 10 keep them all hidden.
            holder.contentPhoto.setVisibility(View.GONE);
            holder.rlTask.setVisibility(View.GONE);
            holder.tvEvent.setVisibility(View.GONE);

            switch (msgType) {
                case 1://文字消息
                    holder.tvContentText.setVisibility(View.VISIBLE);
                    holder.tvContentText.setText(msg.getMsg_content());
                    // Plain text, image and type 10 rows allow the department 220dp; types 3 to 9,
                    // which also show the event label, limit it to 150dp.
                    holder.tvDepartment.setMaxWidth(StringUtil.dpToPx(mContext, 220.0F));
                    break;
                case 2://图片
                    holder.contentPhoto.setVisibility(View.VISIBLE);
                    // Prefers the thumbnail URL and falls back to the full image; if both are
                    // empty nothing is loaded.
                    if (!TextUtils.isEmpty(msg.getMsg_image_thumb())) {
                        ImageLoader.loadThumbnail(mContext, holder.contentPhoto, msg.getMsg_image_thumb());
                    } else if (!TextUtils.isEmpty(msg.getMsg_image())) {
                        ImageLoader.loadThumbnail(mContext, holder.contentPhoto, msg.getMsg_image());
                    }
                    // A new listener is set on each bind so a recycled row opens the image of its
                    // current message.
                    holder.contentPhoto.setOnClickListener(getListener(holder.contentPhoto, msg));
                    holder.tvDepartment.setMaxWidth(StringUtil.dpToPx(mContext, 220.0F));
                    break;
                case 3://指令
                    holder.rlTask.setVisibility(View.VISIBLE);
                    holder.tvEvent.setVisibility(View.VISIBLE);
                    //处理最大宽度
                    holder.tvDepartment.setMaxWidth(StringUtil.dpToPx(mContext, 150.0F));
                    // Instruction rows show the event label with the send_envent text on the
                    // bg_fe7373 background.
                    typeTextAndBg(holder.tvEvent,
                            mContext.getString(R.string.send_envent),
                            mContext.getResources().getColor(R.color.bg_fe7373));
                    holder.tvTaskContentText.setText(msg.getMsg_content());
                    final ModelMsgExtensionOld extensionModel = msg.getExtension_info();

                    // The confirm button and receiver line start hidden; taskBtn may re-show the
                    // button, and the receiver line appears only when the department list is
                    // non-empty and joins to non-empty text.
                    holder.btnTask.setVisibility(View.GONE);
                    holder.tvTaskReceiverDepartment.setVisibility(View.GONE);
                    if (msg != null) {
                        //【指】“确认/待确认”状态
                        taskBtn(holder, msg);
                        //任务发送到的部门
                        List<ModelMsgDepartment> list = extensionModel != null ? extensionModel.getDepartment_list() : null;
                        if (list != null && list.size() > 0) {
                            // With departments A and B the line reads the send_to text followed by
                            // " · A · B".
                            String department = getDepartments(list);
                            if (!TextUtils.isEmpty(department)) {
                                holder.tvTaskReceiverDepartment.setVisibility(View.VISIBLE);
                                holder.tvTaskReceiverDepartment.setText(mContext.getString(R.string.send_to)
                                        + department);
                            } else {
                                holder.tvTaskReceiverDepartment.setVisibility(View.GONE);
                            }
                        }
                    }
                    break;
                case 4:
                    // Types 4 to 9 are system notices: flightDynamicMsg shows content text, the
                    // launcher icon as avatar and the event label, and each case only chooses the
                    // label text and its background colour.
                    flightDynamicMsg(holder, msg);
                    typeTextAndBg(holder.tvEvent,
                            mContext.getString(R.string.flight_place_change),
                            mContext.getResources().getColor(R.color.bg_57b6ed));
                    break;
                case 5://AOC
                    flightDynamicMsg(holder, msg);
                    typeTextAndBg(holder.tvEvent,
                            mContext.getString(R.string.aoc_2),
                            mContext.getResources().getColor(R.color.bg_fe7373));
                    break;
                case 6://廊桥通知
                    flightDynamicMsg(holder, msg);
                    typeTextAndBg(holder.tvEvent,
                            mContext.getString(R.string.setting_gate_notice),
                            mContext.getResources().getColor(R.color.bg_57b6ed));
                    break;
                case 7://机型变更
                    flightDynamicMsg(holder, msg);
                    typeTextAndBg(holder.tvEvent,
                            mContext.getString(R.string.airplane_change),
                            mContext.getResources().getColor(R.color.bg_57b6ed));
                    break;
                case 8://设置保护流程
                    flightDynamicMsg(holder, msg);
                    typeTextAndBg(holder.tvEvent,
                            mContext.getString(R.string.setting_protect_process_notice),
                            mContext.getResources().getColor(R.color.bg_57b6ed));
                    break;
                case 9://设置航班状态
                    flightDynamicMsg(holder, msg);
                    typeTextAndBg(holder.tvEvent,
                            mContext.getString(R.string.setting_flight_status),
                            mContext.getResources().getColor(R.color.bg_57b6ed));
                    break;
                case 10:
                    holder.tvContentText.setVisibility(View.VISIBLE);
                    holder.tvContentText.setText(msg.getMsg_content());
                    // Type 10 shows text like a plain message, but the launcher icon replaces the
                    // avatar loaded above and no event label is shown.
                    holder.userPhoto.setImageResource(R.mipmap.ic_launcher);
                    holder.tvDepartment.setMaxWidth(StringUtil.dpToPx(mContext, 220.0F));
                    break;
            }
        }

        if (type == Type_Right) {
            RightViewHolder holder;
            // Right rows follow the same inflate-or-reuse pattern; they show no sender name,
            // department or confirm button, as they hold the current user's own messages.
            if (convertView == null) {
                holder = new RightViewHolder();

                rightView = LayoutInflater.from(mContext).inflate(R.layout.item_chart_right_old, null);

                holder.tvTime = (TextView) rightView.findViewById(R.id.tv_time);
                holder.userPhoto = (CircleImageView) rightView.findViewById(R.id.chart_user_photo);
                holder.layoutContent = (RelativeLayout) rightView.findViewById(R.id.layout_content);

                holder.tvContentText = (TextView) rightView.findViewById(R.id.tv_context_text);
                holder.contentPhoto = (ImageView) rightView.findViewById(R.id.content_photo);

                holder.tvEvent = (TextView) rightView.findViewById(R.id.tv_event);
                holder.rlTask = (RelativeLayout) rightView.findViewById(R.id.rl_task);
                holder.tvTaskContentText = (TextView) rightView.findViewById(R.id.tv_task_context_text);
                holder.tvTaskReceiverDepartment = (TextView) rightView.findViewById(R.id.tv_task_receiver_department); //指令任务接收单位 例如：运行管理部·客舱服务部

                convertView = rightView;
                convertView.setTag(holder);

            } else {
                holder = (RightViewHolder) convertView.getTag();
            }

            //时间
            holder.tvTime.setText(DateUtils.formatRelativeTime(mContext, msg.getMsg_time() * 1000L));
            //设置头像
            ImageLoader.loadAvatar(mContext, holder.userPhoto, msg.getUser_avatar());
            //内容gone
            holder.tvContentText.setVisibility(View.GONE);
            holder.contentPhoto.setVisibility(View.GONE);
            holder.tvEvent.setVisibility(View.GONE);
            // Only types 1 to 3 have a case here, so right-hand rows of types 4 to 10 show just
            // time and avatar.
            holder.rlTask.setVisibility(View.GONE);

            switch (msg.getMsg_type()) {
                case 1://文字消息
                    holder.tvContentText.setText(msg.getMsg_content());
                    holder.tvContentText.setVisibility(View.VISIBLE);
                    break;
                case 2://图片
                    holder.contentPhoto.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(msg.getMsg_image_thumb())) {
                        ImageLoader.loadThumbnail(mContext, holder.contentPhoto, msg.getMsg_image_thumb());
                    } else if (!TextUtils.isEmpty(msg.getMsg_image())) {
                        ImageLoader.loadThumbnail(mContext, holder.contentPhoto, msg.getMsg_image());
                    }
                    holder.contentPhoto.setOnClickListener(getListener(holder.contentPhoto, msg));
                    break;
                case 3://指令
                    holder.tvEvent.setVisibility(View.VISIBLE);
                    holder.rlTask.setVisibility(View.VISIBLE);
                    typeTextAndBg(holder.tvEvent,
                            mContext.getString(R.string.send_envent),
                            mContext.getResources().getColor(R.color.bg_fe7373));
                    //tv_task_content_text
                    holder.tvTaskContentText.setText(msg.getMsg_content());
                    // The receiver department line is set only when the extension has a non-empty
                    // department list.
                    ModelMsgExtensionOld extensionModel = msg.getExtension_info();
                    if (extensionModel != null) {
                        List<ModelMsgDepartment> list = extensionModel.getDepartment_list();
                        if (list != null && list.size() > 0) {
                            String department = getDepartments(list);
                            if (!TextUtils.isEmpty(department)) {
                                holder.tvTaskReceiverDepartment.setVisibility(View.VISIBLE);
                                holder.tvTaskReceiverDepartment.setText(mContext.getString(R.string.send_to)
                                        + department);
                            } else {
                                holder.tvTaskReceiverDepartment.setVisibility(View.GONE);
                            }
                        }
                    }
                    break;
            }
        }
        return convertView;
    }

    /**
     * Caches the child views of item_chart_left_old so they are looked up once per inflated row.
     */
    private static class LeftViewHolder {

        TextView tvTime;
        TextView tvSender;
        CircleImageView userPhoto;
        TextView tvDepartment;
        TextView tvEvent;

        TextView tvContentText;
        ImageView contentPhoto;

        TextView btnTask; //指令“确认”按钮
        RelativeLayout rlTask;//指令“任务”
        TextView tvTaskContentText;//指令任务内容例如：客舱监管 进离港业务 现场监察 空勤业务 地面服务
        TextView tvTaskReceiverDepartment;//指令任务接收单位 例如：运行管理部·客舱服务部
    }

    /**
     * Caches the child views of item_chart_right_old for reuse across binds.
     */
    private static class RightViewHolder {

        TextView tvTime;
        CircleImageView userPhoto;
        RelativeLayout layoutContent;

        TextView tvContentText;
        ImageView contentPhoto;

        TextView tvSender;
        TextView tvDepartment;
        TextView tvEvent;
        RelativeLayout rlTask;//指令“任务”
        TextView tvTaskContentText;//指令任务内容例如：客舱监管 进离港业务 现场监察 空勤业务 地面服务
        TextView tvTaskReceiverDepartment;//指令任务接收单位 例如：运行管理部·客舱服务部
    }

    /**
     * Shared setup for left-hand system notice types 4 to 9; the caller then sets the event label
     * text and colour through typeTextAndBg.
     */
    private void flightDynamicMsg(LeftViewHolder holder, ModelMsgOld msg) {
        holder.tvDepartment.setMaxWidth(StringUtil.dpToPx(mContext, 150.0F));
        holder.tvContentText.setVisibility(View.VISIBLE);
        holder.tvContentText.setText(msg.getMsg_content());
        holder.userPhoto.setImageResource(R.mipmap.ic_launcher);
        holder.tvEvent.setVisibility(View.VISIBLE);
    }

    /**
     * Appends each entry's department_cn prefixed with " · ", so the result starts with the
     * separator: [A, B] gives " · A · B" and an empty list gives an empty string. It is static, so
     * it needs no adapter instance.
     */
    public static String getDepartments(List<ModelMsgDepartment> departmentList) {
        StringBuffer sbDepartment = new StringBuffer();
        for (ModelMsgDepartment department : departmentList) {
            sbDepartment.append(" · " + department.getDepartment_cn());
        }
        return sbDepartment.toString();
    }

    /**
     * Opens ImageBrowseActivity for a single image with the full URL and thumbnail, passing the
     * tapped ImageView as the source view; the cast requires mContext to be an Activity.
     */
    private View.OnClickListener getListener(final ImageView imageView, final ModelMsgOld model) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageBrowseModel imageBrowseModel = new ImageBrowseModel(model.getMsg_image(),
                        model.getMsg_image_thumb());
                ImageBrowseActivity.Companion.launchSingle((Activity) mContext, imageView,
                        imageBrowseModel, model.getMsg_image(), 0);
            }
        };
    }

    /**
     * Sets the event label text and background colour in one call.
     */
    private void typeTextAndBg(TextView tvMsgTypeTex, String type, int bgType) {
        tvMsgTypeTex.setText(type);
        ViewUtils.setBackgroundColor(tvMsgTypeTex, bgType);
    }

    /**
     * 【指】“确认/待确认”状态
     */
    private void taskBtn(final LeftViewHolder viewholer, final ModelMsgOld msg) {
        // Clears any listener left from the message this recycled row showed before, so only the
        // unconfirmed-own-department branch below ends with a click handler.
        viewholer.btnTask.setOnClickListener(null);
        final ModelMsgExtensionOld extensionModel = msg.getExtension_info();
        if (extensionModel == null) {
            viewholer.btnTask.setVisibility(View.GONE);
            return;
        }
        // confirm_status on the extension is the whole instruction's state: 0 hides the button, 2
        // shows confirmed, and any other value is resolved per department below.
        if (extensionModel.getConfirm_status() == 0) {
            //当前按钮无状态，不显示
            viewholer.btnTask.setVisibility(View.GONE);
        } else if (extensionModel.getConfirm_status() == 2) {
            //整条指令消息已被确认，显示“已确认”
            viewholer.btnTask.setVisibility(View.VISIBLE);
            viewholer.btnTask.setText(mContext.getString(R.string.confirmed));
            viewholer.btnTask.setTextColor(mContext.getResources().getColor(R.color.text_date_day));
        } else {//整条指令消息还在等待中
            final List<ModelMsgDepartment> list = extensionModel.getDepartment_list();
            if (list == null || list.size() == 0) {
                viewholer.btnTask.setVisibility(View.GONE);
                return;
            }

            int size = list.size();
            int unConfirm = 0; //记录未确认的条数
            ModelMsgDepartment department;
            ModelMsgDepartment myDepartmentModel = null;
            // Finds the department with is_mine == 1 (the last one if several) and counts the
            // other departments whose confirmed_status is 1 as unconfirmed. Example: mine at 1,
            // another at 1 and a third at 2 gives unConfirm 1, so the button reads confirm, and
            // after a successful confirm it reads wait_confirm.
            for (int i = 0; i < size; i++) { //遍历统计是否有不是【指】“确认/待确认”状态是“未确认”的
                department = list.get(i);
                if (department.getIs_mine() == 1) {
                    myDepartmentModel = department;
                } else {
                    if (department.getConfirmed_status() == 1) {
                        unConfirm++;
                    }
                }
            }
            // If the current user's department is not in the list there is nothing to confirm, and
            // the button stays hidden.
            if (myDepartmentModel == null) {
                viewholer.btnTask.setVisibility(View.GONE);
                return;
            }
            // Final copies let the click handler and response observer use the department and the
            // count as they were at bind time.
            final ModelMsgDepartment myDepartmentMsgFinal = myDepartmentModel;
            final int unConfirmFinal = unConfirm;
            if (myDepartmentModel.getConfirmed_status() == 2) { //自己已确认
                if (unConfirm > 0) { //还有其他部门未确认，显示“待确认”
                    viewholer.btnTask.setVisibility(View.VISIBLE);
                    viewholer.btnTask.setText(mContext.getString(R.string.wait_confirm));
                    viewholer.btnTask.setTextColor(mContext.getResources().getColor(R.color.text_date_day));
                } else { //所有部门已确认，显示“已确认”
                    viewholer.btnTask.setVisibility(View.VISIBLE);
                    viewholer.btnTask.setText(mContext.getString(R.string.confirmed));
                    viewholer.btnTask.setTextColor(mContext.getResources().getColor(R.color.text_date_day));
                }
            } else {//自己未确认
                viewholer.btnTask.setVisibility(View.VISIBLE);
                viewholer.btnTask.setText(mContext.getString(R.string.confirm));
                viewholer.btnTask.setTextColor(mContext.getResources().getColor(R.color.bg_title));
                // The click shows the loading dialog, then posts the user uid and this
                // department's info_object_id to confirmInfoFeedback on the io scheduler, with the
                // result delivered on the main thread.
                viewholer.btnTask.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LoadingDialog.getInstance().show(mActivity);
                        Map<String, String> params = new HashMap<>();
                        params.put("uid", UserDataStore.getInstance().getUid());
                        params.put("info_object_id", String.valueOf(myDepartmentMsgFinal.getInfo_object_id()));
                        HttpClient.request(ApiUrls.confirmInfoFeedback(), params, null,
                                ModelHttpResponse.class).subscribeOn(
                                        Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new LoadingObserver<ModelHttpResponse>(mActivity, true) {
                                    @Override
                                    public void onFailure(Throwable e) {
                                        // On failure the button keeps its confirm text and
                                        // listener, so the user can tap again.
                                        ErrorHandler.logAndShowError(mContext, e);
                                    }

                                    @Override
                                    public void onSuccess(ModelHttpResponse modelHttpResponse) {
                                        if (null != modelHttpResponse) {
                                            // Only response code 0 counts as success; other codes
                                            // leave the row unchanged.
                                            if (modelHttpResponse.getCode() == 0) {
                                                //确认成功
                                                Toast.makeText(mContext,
                                                        mContext.getString(R.string.already_confirm),
                                                        Toast.LENGTH_SHORT).show();
                                                viewholer.btnTask.setTextColor(
                                                        mContext.getResources().getColor(R.color.text_date_day));
                                                // The own department is marked confirmed in memory;
                                                // the overall status becomes 2 only when no other
                                                // department was unconfirmed at bind time.
                                                myDepartmentMsgFinal.setConfirmed_status(2);
                                                if (unConfirmFinal == 0) { //确认成功之后，全部确认的状态
                                                    extensionModel.setConfirm_status(2); //整体确认的状态
                                                    viewholer.btnTask.setText(
                                                            mContext.getString(R.string.confirmed));
                                                } else {
                                                    viewholer.btnTask.setText(
                                                            mContext.getString(R.string.wait_confirm));
                                                }
                                                // The updated extension is saved as JSON keyed by
                                                // the message's info_id, so the new status persists
                                                // beyond this in-memory model.
                                                ExtensionDao.save(msg.getInfo_id(),
                                                        JsonHelper.getInstance().toJson(extensionModel));
                                            }
                                        }
                                    }
                                });

                    }
                });
            }
        }
    }
}
