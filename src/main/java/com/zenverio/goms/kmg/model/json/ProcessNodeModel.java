/*
 * Holds one process node parsed from JSON and turns its status, time, records and images into
 * display values. Backgrounds, clock icons and colors are chosen by comparing node_status with the
 * FlightProcessModel companion constants, but only while node_id is positive and
 * isNodeStatusEnable is true; otherwise gray or white defaults apply. node_list holds the node's
 * records. onAddNode and onAddGoodsNode append a record marked as mine, and
 * initAfterAddOrDeleteNodeTime must then run so that lastNodeItem and nodeTime follow the new
 * tail. node_pic_list holds the images, with new ones put at the front, and deleteSignatureItem
 * prunes matching entries from both lists.
 */
package com.zenverio.goms.kmg.model.json;

import android.content.Context;
import android.text.TextUtils;

import com.zenverio.goms.appfmk.model.AcdmLoginModel;
import com.zenverio.goms.appfmk.util.DateUtils;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.pvg.R;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ProcessNodeModel {
    public static final int MAX_IMAGE_COUNT = 2;
    public static final int FLIGHT_PROCESS = 1;
    public static final int GOODS_PROCESS = 3;
    public static final String OUT = "out";
    public static final String IN = "in";

    /**
     * can_show value that means visible; isShow and isMineNode both compare against it, so the two
     * give the same answer.
     */
    private static final int TYPE_SHOW = 1;
    private String node_name;
    private int node_id;
    /**
     * getNodeTime(Context) multiplies this by 1000 before formatting, so a value of 90 reaches the
     * formatter as 90000 milliseconds.
     */
    private long nodeTime;//节点时间，单位/s
    private List<String> node_info_list;
    private ArrayList<NodeImageItemModel> node_pic_list;
    private String node_info;

    /**
     * Nullable, so isKeyNode checks for null before unboxing.
     */
    private Integer is_key;//1:关键节点
    private final int KEY_NODE = 1;
    private int can_show = TYPE_SHOW;//是否显示 1显示

    private int node_status;
    private int process_id;
    private int sort;
    private long schedule_time;

    private boolean security_display;
    private String in_or_out;//默认为 null ,in=进港 out=离港

    private int itemPosition;
    /**
     * Tail of node_list as set by initCurrLastNodeItem; setNode_list and the add methods do not
     * refresh it, and getRecorder reads it.
     */
    private NodeItemModel lastNodeItem;

    private ArrayList<NodeItemModel> node_list;

    private boolean isNodeStatusEnable = true;//该节点状态是否可用，默认true,可用

    /**
     * Returns the newest record whose is_mine is true, e.g. [other, mine A, other, mine B] gives
     * B; null when the list is null, empty or holds no own record.
     */
    public final NodeItemModel getDeleteItem() {
        //从后往前查找最后一个自己添加的节点
       if (node_list==null||node_list.isEmpty())
           return null;
       NodeItemModel itemModel =null;

       for (int index = node_list.size() - 1; index >= 0; index--) {
           NodeItemModel nodeItem = node_list.get(index);
           if (nodeItem.is_mine()) {
               itemModel=nodeItem;
               break;
           }
       }
       return itemModel;
    }

    public final Integer is_key() {
        return this.is_key;
    }

    public final int getCan_show() {
        return this.can_show;
    }

    public final void setCan_show(int can_show) {
        this.can_show = can_show;
    }

    public final int getNode_status() {
        return this.node_status;
    }

    public final void setNode_status(int node_status) {
        this.node_status = node_status;
    }

    public final int getProcess_id() {
        return this.process_id;
    }

    public final void setProcess_id(int process_id) {
        this.process_id = process_id;
    }

    public final int getSort() {
        return this.sort;
    }

    public final void setSort(int sort) {
        this.sort = sort;
    }

    public final long getSchedule_time() {
        return this.schedule_time;
    }

    public final void setSchedule_time(long schedule_time) {
        this.schedule_time = schedule_time;
    }

    public final long getNodeTime() {
        return this.nodeTime;
    }

    public final void setNodeTime(long nodeTime) {
        this.nodeTime = nodeTime;
    }

    public final String getIn_or_out() {
        return this.in_or_out;
    }

    public final void setIn_or_out(String in_or_out) {
        this.in_or_out = in_or_out;
    }

    public final int getItemPosition() {
        return this.itemPosition;
    }

    public final void setItemPosition(int itemPosition) {
        this.itemPosition = itemPosition;
    }

    public final NodeItemModel getLastNodeItem() {
        return this.lastNodeItem;
    }

    public final void setLastNodeItem(NodeItemModel lastNodeItem) {
        this.lastNodeItem = lastNodeItem;
    }

    public final String getNode_name() {
        return this.node_name;
    }

    public final void setNode_name(String node_name) {
        this.node_name = node_name;
    }

    public final int getNode_id() {
        return this.node_id;
    }

    public final void setNode_id(int node_id) {
        this.node_id = node_id;
    }


    public final List<String> getNode_info_list() {
        return this.node_info_list;
    }

    public final void setNode_info_list(List<String> node_info_list) {
        this.node_info_list = node_info_list;
    }

    public final ArrayList<NodeImageItemModel> getNode_pic_list() {
        return this.node_pic_list;
    }

    public final void setNode_pic_list(ArrayList<NodeImageItemModel> node_pic_list) {
        this.node_pic_list = node_pic_list;
    }

    public final String getNode_info() {
        return this.node_info;
    }

    public final void setNode_info(String node_info) {
        this.node_info = node_info;
    }

    /**
     * Ignores both context and position and returns the raw node_name.
     */
    public String getNodeName(Context context,int position) {
        return node_name;
    }

    public final boolean getSecurity_display() {
        return this.security_display;
    }

    public final void setSecurity_display(boolean security_display) {
        this.security_display = security_display;
    }

    public final ArrayList<NodeItemModel> getNode_list() {
        return this.node_list;
    }

    public final void setNode_list(ArrayList<NodeItemModel> node_list) {
        this.node_list = node_list;
    }

    public String getNodeTime(Context context) {
        // A positive time is formatted from seconds to milliseconds; with no time, an enabled node
        // in NORMAL_NO_TIME status shows the record prompt and every other case shows the no-data
        // text.
        String nodeTimeText = nodeTime > 0 ? DateUtils.formatHourAndDay(nodeTime * 1000, true) : (isEnable() && node_status == FlightProcessModel.Companion.getNORMAL_NO_TIME() ? context.getString(R.string.record) : context.getString(R.string.time_no_data));
        return nodeTimeText;
    }

    /**
     * A node_id of zero or below counts as disabled, which forces every status-driven style below
     * to its default.
     */
    public final boolean isEnable() {
        return this.node_id > 0;
    }

    public final boolean isShow() {
        return this.can_show == TYPE_SHOW;
    }

    public boolean isRecordEnable() {
        // Same condition under which getNodeTime(Context) shows the record prompt instead of the
        // no-data text.
        return this.nodeTime <= 0L && this.isEnable() && this.node_status == FlightProcessModel.Companion.getNORMAL_NO_TIME();
    }

    public final String getRecorder(Context context) {
        String nodeUserName = lastNodeItem != null ? lastNodeItem.getNode_username() : null;
        String nodeComame = lastNodeItem != null ? lastNodeItem.getFrom_client() : null;
        // Username "user" with client "web" gives "user(web)"; a username alone is returned as is;
        // no username, including a null lastNodeItem, falls back to the data_source string.
        String recorder = (lastNodeItem != null && !TextUtils.isEmpty(nodeUserName) && !TextUtils.isEmpty(nodeComame)) ?
                nodeUserName + "(" + nodeComame + ")" :
                (!TextUtils.isEmpty(nodeUserName) ? nodeUserName : context.getString(R.string.data_source));
        return recorder;
    }

    public int getNodeNameColor(Context context) {
        // White once a time is recorded (nodeTime above zero), otherwise the default item text
        // color.
        return context.getResources().getColor(this.nodeTime > 0 ? R.color.white : R.color.text_flight_item_big);
    }

    public final int getNodeNameBackgroundOfBrowse() {
        // NORMAL_NO_TIME maps to gray, NORMAL_HAD_TIME to green, TIME_OUT_NO_TIME to red,
        // TIME_OUT_HAD_TIME to yellow; any other status, or a disabled node, maps to gray.
        int background = this.isEnable() && this.isNodeStatusEnable ? (this.node_status == FlightProcessModel.Companion.getNORMAL_NO_TIME() ? R.drawable.shape_bg_gray : (this.node_status == FlightProcessModel.Companion.getNORMAL_HAD_TIME() ? R.drawable.shape_bg_green : (this.node_status == FlightProcessModel.Companion.getTIME_OUT_NO_TIME() ? R.drawable.shape_bg_red_2 : (this.node_status == FlightProcessModel.Companion.getTIME_OUT_HAD_TIME() ? R.drawable.shape_bg_yellow : R.drawable.shape_bg_gray)))) : R.drawable.shape_bg_gray;
        return background;
    }

    public final int getTimeImage() {
        // Only an enabled node in NORMAL_NO_TIME status, or a disabled one, gets the grey clock;
        // every other status gets the normal clock.
        int timeImage = this.isEnable() && this.isNodeStatusEnable ? (this.node_status == FlightProcessModel.Companion.getNORMAL_NO_TIME() ? R.drawable.ic_clock_grey : R.drawable.ic_clock) : R.drawable.ic_clock_grey;
        return timeImage;
    }

    public final int getNodeTimeBackground() {
        // Same status mapping as the name background but with left-side shapes, and white as the
        // fallback.
        int background = this.isEnable() && this.isNodeStatusEnable ? (this.node_status == FlightProcessModel.Companion.getNORMAL_NO_TIME() ? R.drawable.shape_bg_left_white : (this.node_status == FlightProcessModel.Companion.getNORMAL_HAD_TIME() ? R.drawable.shape_bg_left_green : (this.node_status == FlightProcessModel.Companion.getTIME_OUT_NO_TIME() ? R.drawable.shape_bg_left_red : (this.node_status == FlightProcessModel.Companion.getTIME_OUT_HAD_TIME() ? R.drawable.shape_bg_left_yellow : R.drawable.shape_bg_left_white)))) : R.drawable.shape_bg_left_white;
        return background;
    }

    /**
     * Text colors follow the same four statuses as the backgrounds, with the default item color
     * for unknown statuses and disabled nodes.
     */
    public final int getNodeNameColorOfBrowse(Context context) {
        if (this.isEnable() && this.isNodeStatusEnable) {
            if (this.node_status == FlightProcessModel.Companion.getNORMAL_NO_TIME()) {
                return context.getResources().getColor(R.color.text_flight_item_big);
            } else if (this.node_status == FlightProcessModel.Companion.getNORMAL_HAD_TIME()) {
                return context.getResources().getColor(R.color.green_30b178);
            } else if (this.node_status == FlightProcessModel.Companion.getTIME_OUT_NO_TIME()) {
                return context.getResources().getColor(R.color.red_e75951);
            } else {
                return this.node_status == FlightProcessModel.Companion.getTIME_OUT_HAD_TIME() ? context.getResources().getColor(R.color.yellow_fda50c) : context.getResources().getColor(R.color.text_flight_item_big);
            }
        } else {
            return context.getResources().getColor(R.color.text_flight_item_big);
        }
    }

    public final int getNodeTimeColor(Context context) {
        // Gray time text only for NORMAL_NO_TIME or disabled nodes; white for every other status,
        // since those sit on colored backgrounds.
        return this.isEnable() && this.isNodeStatusEnable ? (this.node_status == FlightProcessModel.Companion.getNORMAL_NO_TIME() ? context.getResources().getColor(R.color.bg_7b828d) : context.getResources().getColor(R.color.white)) : context.getResources().getColor(R.color.bg_7b828d);
    }

    public final boolean isNodeStatusEnable() {
        return this.isNodeStatusEnable;
    }

    public final void setNodeStatusEnable(boolean isNodeStatusEnable) {
        this.isNodeStatusEnable = isNodeStatusEnable;
    }

    public final boolean isTimeOutEmptyNode() {
        // True only when the node has no images, no info text and status TIME_OUT_NO_TIME.
        return (this.node_pic_list == null || this.node_pic_list.isEmpty()) && TextUtils.isEmpty(node_info) && this.node_status == FlightProcessModel.Companion.getTIME_OUT_NO_TIME();
    }

    public final int getImageCount() {
        return this.node_pic_list != null ? this.node_pic_list.size() : 0;
    }

    /**
     * Only the first picture counts, and the most recently added one sits there because onAddImage
     * inserts at index 0. A non-empty local original path wins; otherwise the URL gets a query
     * asking for a 240 by 180 thumbnail at quality 70; null when neither exists.
     */
    public final String getImagePath() {
        NodeImageItemModel model;
        if (this.node_pic_list == null || this.node_pic_list.isEmpty()) {
            model = null;
        } else {
            model = this.node_pic_list.get(0);
        }

        if (model != null) {
            String originalPath = model.getImageOriginalPath();
            if (originalPath != null && (originalPath.length()>0)) {
                return model.getImageOriginalPath();
            }
        }
        if (model != null) {
            String imageUrl = model.getImageUrl();
            if (imageUrl != null && (imageUrl.length()>0)) {
                imageUrl = model.getImageUrl()+ "?x-oss-process=image/resize,w_240,h_180/quality,q_70";
                return imageUrl;
            }
        }
        return null;
    }

    /**
     * Builds a new list on each call, skips null entries and wraps each display image with a null
     * second argument; empty when there are no pictures.
     */
    public final ArrayList<ImageBrowseModel> getImageBrowseList() {
        ArrayList<ImageBrowseModel> list = new ArrayList<>();
        if (this.node_pic_list != null) {
            List<NodeImageItemModel> images = CollectionsKt.filterNotNull(this.node_pic_list);
            if (images != null) {
                for (NodeImageItemModel model : images) {
                    list.add(new ImageBrowseModel(model.getDisplayImage(), null));
                }
            }
        }
        return list;
    }


    /**
     * Copies the non-null pictures into a new list, so adding to or removing from the result
     * leaves node_pic_list unchanged, though the picture objects themselves are shared.
     */
    public final ArrayList<NodeImageItemModel> getImageForEditPager() {
        ArrayList<NodeImageItemModel> list = new ArrayList<>();
        if (this.node_pic_list == null || this.node_pic_list.isEmpty()) {
            return list;
        }

        for (NodeImageItemModel imageItemModel : CollectionsKt.filterNotNull(this.node_pic_list)) {
           list.add(imageItemModel);

        }

        return list;
    }

    public final boolean isKeyNode() {
        return this.is_key != null && this.is_key == KEY_NODE;
    }

    public final boolean isMineNode() {
        return this.can_show == TYPE_SHOW;
    }


    //跟新货邮件
    public final void onAddGoodsNode(AddNodeResponseModel.NodeInfoModel responseMsg, String nodeContent) {
        // Content is set before the shared fill, which sets every other field and appends the
        // record.
        NodeItemModel item = new NodeItemModel();
        item.setNode_content(nodeContent);//内容
        addNewNodeItem(responseMsg, item);
    }

    public final void onAddNode(AddNodeResponseModel.NodeInfoModel responseMsg) {
        NodeItemModel item = new NodeItemModel();
        addNewNodeItem(responseMsg, item);
    }

    /**
     * Creates the list on first use and inserts at the front, so the newest image becomes the
     * thumbnail that getImagePath returns.
     */
    public final void onAddImage(NodeImageItemModel imageModel) {
        if (node_pic_list == null) {
            node_pic_list = new ArrayList<>();
        }
        if (node_pic_list != null)
            node_pic_list.add(0, imageModel);
    }

    /**
     * Matches the first picture whose URL equals signaturePath; returns -1 when nothing matches or
     * the matched picture has no id.
     */
    public final int getSignatureId(String signaturePath) {
        if (node_pic_list != null) {
            for (NodeImageItemModel it:node_pic_list) {
                if (TextUtils.equals(it.getImageUrl(), signaturePath)) {
                    Integer nodeImageId = it.getNodeImageId();
                    return nodeImageId != null ? nodeImageId : -1;
                }
            }
        }
        return -1;
    }

    //签名
    public final void deleteSignatureItem(String signaturePath) {
        // Removal goes through the iterator so the list can shrink during the walk; every matching
        // record is removed, not just the first. lastNodeItem is not refreshed here.
        if (node_list != null) {
            for (Iterator<NodeItemModel> iterator = node_list.iterator(); iterator.hasNext(); ) {
                    if (TextUtils.equals(iterator.next().getSignaturePath(), signaturePath))
                        iterator.remove();
            }
        }


        // Pictures are matched on their URL, so the signature image is dropped along with its
        // record.
        if (node_pic_list != null) {
            for (Iterator<NodeImageItemModel> iterator = node_pic_list.iterator(); iterator.hasNext(); ) {
                if (TextUtils.equals(iterator.next().getImageUrl(), signaturePath))
                    iterator.remove();
            }
        }
    }

    //当新增加或删除一个节点时，重新初始化最后一个节点的信息和节点时间
    public final void initAfterAddOrDeleteNodeTime() {
        // The tail must be refreshed before nodeTime is read; with an empty list nodeTime falls
        // back to 0, which returns the node to its no-time display.
        initCurrLastNodeItem();
        nodeTime = (lastNodeItem != null ? lastNodeItem.getNode_time() : 0L);
    }

    public final void initNodeTime() {
        // Uses lastNodeItem as it stands without re-reading node_list, so call
        // initCurrLastNodeItem first if the list has changed.
        nodeTime = (lastNodeItem != null ? lastNodeItem.getNode_time() : 0L);
    }

    public final void initCurrLastNodeItem() {
        lastNodeItem = node_list != null && !node_list.isEmpty() ? node_list.get(node_list.size() - 1) : null;
    }

    /**
     * The response's node time fills both from_time and node_time, and is_mine is set so that
     * getDeleteItem can find the record later. The username comes from the current login and is
     * null when no one is logged in. The record is appended, so it becomes the tail once
     * initCurrLastNodeItem runs.
     */
    private final void addNewNodeItem(AddNodeResponseModel.NodeInfoModel nodeInfoModel,NodeItemModel addNodeItem) {
        addNodeItem.setFrom_client(nodeInfoModel.getFrom_client());
        addNodeItem.setFrom_time(nodeInfoModel.getNode_time());
        addNodeItem.set_mine(true);
        addNodeItem.setNode_data_id(nodeInfoModel.getNode_data_id());
        addNodeItem.setNode_time(nodeInfoModel.getNode_time());
        AcdmLoginModel model = UserDataStore.getInstance().getLoginModel();

        addNodeItem.setNode_username((model!=null)?model.getTruename():null);

        if (node_list == null) {
            node_list = new ArrayList<>();
        }
        if (node_list != null) {
            node_list.add(addNodeItem);
        }
    }
    /**
     * Empty holder with a private constructor, so this field is its only instance.
     */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }
    }
}
