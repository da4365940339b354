/*
 * Runs a group chat screen for one group id: it shows stored and live messages, sends text and
 * photos, and fetches older or missed messages through a socket layer it reaches only by local
 * broadcasts. Requests are JSON maps sent with action "com.zenverio.goms.kmg.socket.send.msg";
 * replies come back on "com.zenverio.goms.kmg.socket.receive.msg" to MyReceiver, which filters
 * them by group and merges them into the ChatAdapter list via onReceiveMsg. startInfoId and
 * endInfoId hold the oldest and newest server ids and anchor "up" (pull to refresh) and "down"
 * (catch-up) requests. upFakeId and downFakeId tell which reply answers which request. View
 * creation sends join and offline-count requests, and onDestroyView sends leave and unregisters
 * the receiver.
 */
package com.zenverio.goms.kmg.common.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenverio.goms.appfmk.base.FragmentBase;
import com.zenverio.goms.appfmk.config.SessionDefaults;
import com.zenverio.goms.appfmk.dialog.TakePictureTypeTwoDialog;
import com.zenverio.goms.appfmk.util.Logger;
import com.zenverio.goms.appfmk.util.ViewUtils;
import com.zenverio.goms.kmg.application.GOMSApplication;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.common.adapter.ChatAdapter;
import com.zenverio.goms.kmg.common.service.ServiceBackground;
import com.zenverio.goms.kmg.database.dao.MsgDatabase;
import com.zenverio.goms.kmg.model.json.ModelMsg;
import com.zenverio.goms.kmg.model.json.ModelSocketSendImage;
import com.zenverio.goms.kmg.util.CameraHelper;
import com.zenverio.goms.kmg.util.JsonHelper;
import com.zenverio.goms.kmg.util.PhotoPicker;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.kmg.view.refresh.PtrLoadPreviousFrameLayout;
import com.zenverio.goms.pvg.R;
import com.google.gson.reflect.TypeToken;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 *  群组聊天
 *
 */

public class FragmentGroup extends FragmentBase implements View.OnClickListener {
    /**
     * Static, so every instance shares it; the keyboard watcher writes it on each visible-height
     * change and the scroll listener reads it to hide the soft input.
     */
    static boolean isKeyboardVisible = false;

    public static final int GROUP_TYPE_BLOC = 1;//集团

    public static final int GROUP_TYPE_FLIGHT = 2;//航班动态

    public static final int GROUP_TYPE_AIRPORT = 5000;//机场

    /**
     * Prefix for camera file names; the dialog listener appends the current millis and ".jpg".
     */
    private final String IMAGE_FILE_NAME = "group_camera_img_";

    /**
     * Offline-count threshold: above 200, local history for the group is deleted and reloaded from
     * the server instead of caught up from endInfoId.
     */
    private final int Count_Too_Many_Msg = 200;

    /**
     * Read from the arguments in onCreate; put into every outgoing map and compared with incoming
     * group_id or fake_id to filter broadcasts.
     */
    private String groupId = "";//群Id


    private PtrLoadPreviousFrameLayout mPtrFrameLayout;//弹回刷新
    private ListView mListView;//聊天列表
    private Button btnSend;//发送按钮
    private FrameLayout layoutUnreadNum;//消息未读布局
    private TextView tvUnreadNum;//未读消息
    private TextView tvBadNetwork;//网络不好的提示
    private EditText etContent;//输入框
    private ImageView ivCamera;//照相

    private ChatAdapter mAdapter;//适配器

    /**
     * 0 means no server-stored message is known, which makes pull to refresh only close the header
     * after a second.
     */
    private long startInfoId = 0;//消息id左边的最后一条消息id
    private long endInfoId = 0;//消息id右边的第一条消息id

    /**
     * Number shown on the unread badge; reset to 0 whenever the list is moved to its last item.
     */
    private int unReadMessageNum = 0;//未读消息数

    /**
     * Stays -1 until the first "offline_group_msg_num" reply arrives.
     */
    private int offlineMsgNum = -1;//离线消息数量

    private MyReceiver mMyReceiver;

    /**
     * Fake id of the latest "up" request; a "offline_msg" reply whose fake_id equals it is
     * prepended as older history.
     */
    private String upFakeId = "";
    /**
     * Fake id of the latest "down" request; a matching reply makes the list reload from the
     * database.
     */
    private String downFakeId = "";

    private AndroidBug5497Workaround mKeyboardWorkaround;


    /**
     * 输入框文字监听
     */
    private TextWatcher myTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            Logger.logInfo("edittext- before changed：", s.toString());
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Logger.logInfo("edittext- on changed：", s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Exactly one of camera and send is shown: empty text shows the camera, any text shows
            // send; the visibility checks skip redundant changes on repeated edits.
            if (s.length() == 0 && ivCamera.getVisibility() != View.VISIBLE) {
                ivCamera.setVisibility(View.VISIBLE);
                btnSend.setVisibility(View.INVISIBLE);
            } else if (s.length() > 0 && btnSend.getVisibility() != View.VISIBLE) {
                ivCamera.setVisibility(View.INVISIBLE);
                btnSend.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * 显示消息
     * @param obj 消息体
     */
    private void displayMsg(Object obj, boolean isScroll) {
        //判断列表是否滚动到最后一个
        boolean isLastButOne = mListView.getLastVisiblePosition() == mAdapter.getList().size() - 1;
        // Taken before the append, so it tells whether the user was at the bottom beforehand, e.g.
        // 10 items with last visible position 9 gives true; a List adds its size to the count, so
        // an empty list leaves the badge unchanged.
        int receiveMsgCount = 1;

        if (obj instanceof List) {
            mAdapter.appendToList((List<ModelMsg>) obj);
            receiveMsgCount = ((List) obj).size();
        }else {
            mAdapter.getList().add((ModelMsg) obj);
        }

        mAdapter.notifyDataSetChanged();

        //没有滚动到最后一个且不是自己发送的消息，底部显示未读消息
        if ((!isLastButOne && !isScroll)) {
            // isScroll is true for the user's own messages, so those always jump to the bottom and
            // clear the badge instead of counting as unread.
            if (receiveMsgCount > 0) {
                unReadMessageNum += receiveMsgCount;
                layoutUnreadNum.setVisibility(View.VISIBLE);
                tvUnreadNum.setText(String.valueOf(unReadMessageNum));
            }
        }else {
            //显示列表最后一个，并隐藏未读布局
            mListView.setSelection(mAdapter.getList().size() - 1);
            unReadMessageNum = 0;
            layoutUnreadNum.setVisibility(View.GONE);
        }
    }

    /**
     * 构造方法
     * @param flightId 参数
     * @return FragmentGroup
     */
    public static FragmentGroup getInstance(String flightId) {
        // The id is stored under "group_id", the key onCreate reads back.
        FragmentGroup fragmentGroup = new FragmentGroup();
        Bundle args = new Bundle();
        args.putString("group_id", flightId);
        fragmentGroup.setArguments(args);
        return fragmentGroup;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing id only shows a toast; the fragment still goes on and is built.
        groupId = getArguments().getString("group_id");
        if (TextUtils.isEmpty(groupId))
            Toast.makeText(getContext(), "no group id", Toast.LENGTH_SHORT).show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the fragment machinery attaches the returned view.
        View view = inflater.inflate(R.layout.fragment_flight_group, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // Join first, then ask for the offline count; the count reply in MyReceiver is what
        // triggers the actual "offline_msg" request. The fake id here is the uid followed by "0".
        sendSocketText("join_group", 0);
        sendSocketText("offline_group_msg_num", System.currentTimeMillis());

        //监听键盘
        mKeyboardWorkaround = new AndroidBug5497Workaround(getActivity());
    }

    /**
     * Replaces the adapter list with every stored message of the group, scrolls to the end and
     * rebuilds time stamps, then scans from each end for the first positive info id, skipping id 0
     * (messages not yet on the server); e.g. ids [0, 15, 16, 0] give startInfoId 15 and endInfoId
     * 16. An empty or null result leaves the list and both pointers as they were.
     */
    private void getMsgFromDatabase() {
        List<ModelMsg> list = MsgDatabase.queryMessages(groupId);
        if (list != null && list.size() > 0) {
            mAdapter.getList().clear();
            mAdapter.appendToList(list);
            mListView.setSelection(mAdapter.getList().size() - 1);
            mAdapter.rebuildTimeStamps();

            //获取左右指针的值
            for (int i = 0, listSize = list.size(); i < listSize; i++) {
                if (list.get(i).getInfo_id() > 0) {
                    startInfoId = list.get(i).getInfo_id();
                    break;
                }
            }
            for (int j = list.size() - 1; j >= 0; j--) {
                if (list.get(j).getInfo_id() > 0) {
                    endInfoId = list.get(j).getInfo_id();
                    break;
                }
            }
        }
    }

    private void initView(View view) {
        mPtrFrameLayout = (PtrLoadPreviousFrameLayout) view.findViewById(R.id.list_view_ptr_frame);
        mListView = (ListView) view.findViewById(R.id.list_view);
        btnSend = (Button) view.findViewById(R.id.btn_send);
        layoutUnreadNum = (FrameLayout) view.findViewById(R.id.layout_unread_num);
        tvUnreadNum = (TextView) view.findViewById(R.id.tv_unread_message);
        tvBadNetwork = (TextView) view.findViewById(R.id.tv_bad_network);
        ImageView ivUnreadNum = (ImageView) view.findViewById(R.id.iv_unread_num);
        ivUnreadNum.setColorFilter(getResources().getColor(R.color.bg_title), PorterDuff.Mode.SRC_IN);
        etContent = (EditText) view.findViewById(R.id.et_content);
        ivCamera = (ImageView) view.findViewById(R.id.iv_camera);

        // Key under which the pull layout stores the time of its last refresh.
        mPtrFrameLayout.setLastUpdateTimeKey(TAG);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh may start only when the list cannot scroll further up, i.e. it shows its
                // first item.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if( startInfoId == 0){
                    //该群没有一条消息位于左边的消息的id为0
                    getActivity().getWindow().getDecorView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The null check covers the view being torn down during the one-second
                            // delay.
                            if (mPtrFrameLayout != null)
                                mPtrFrameLayout.refreshComplete();
                        }
                    }, 1000);
                } else {
                    long sendTime = System.currentTimeMillis();
                    // A new fake id per pull, so only the reply to this latest request is treated
                    // as older history.
                    upFakeId = getFakeId(sendTime);
                    sendSocketTextOffline("offline_msg", upFakeId, sendTime, startInfoId, "up");
                }
            }
        });
        btnSend.setOnClickListener(this);
        ivCamera.setOnClickListener(this);
        layoutUnreadNum.setOnClickListener(this);
        etContent.addTextChangedListener(myTextWatcher);

        mAdapter = new ChatAdapter(getActivity());
        mListView.setAdapter(mAdapter);

        // The receiver gets incoming socket messages and the "im.contect.bad" loss signal;
        // LocalBroadcastManager keeps delivery inside this process.
        mMyReceiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zenverio.goms.kmg.socket.receive.msg");
        filter.addAction("im.contect.bad");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mMyReceiver, filter);

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                Logger.logInfo("滑动状态：", scrollState + "");
                if (scrollState == SCROLL_STATE_IDLE) {
                    // Items below the last visible row, e.g. 20 items with last visible position
                    // 16 gives 3; the badge is only ever lowered here, so scrolling down shrinks
                    // it and scrolling up never raises it.
                    int unReadMsgCount = mAdapter.getList().size() - 1 - mListView.getLastVisiblePosition();
                    if (unReadMsgCount < unReadMessageNum) {
                        unReadMessageNum = unReadMsgCount;
                        if (unReadMessageNum > 0) {
                            layoutUnreadNum.setVisibility(View.VISIBLE);
                            tvUnreadNum.setText(String.valueOf(unReadMessageNum));
                        } else {
                            layoutUnreadNum.setVisibility(View.GONE);
                        }
                    }
                }
                // Any scroll state change hides the soft input while the shared flag says it is
                // shown.
                if (isKeyboardVisible)
                    StringUtil.hideSoftInput(getActivity());
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        //检查网络状态
        if (ServiceBackground.getConnectState() != 0)
            tvBadNetwork.setVisibility(View.VISIBLE);
    }

    public String getFakeId(long sendTime) {
        // The uid with the millisecond time appended, e.g. uid "42" and time 1234 give "421234";
        // the server echoes it so replies and own messages can be matched.
        return UserDataStore.getInstance().getUid() + String.valueOf(sendTime);
    }

    //发送消息
    private void sendText() {
        String content = etContent.getText().toString().trim();
        long sendTime = System.currentTimeMillis();
        String fakeId = getFakeId(sendTime);

        // Shown right away with send_status 1 and no info id; the fake id lets removeSameMsg and
        // isTheSameMsg recognise the server's copy later.
        ModelMsg msg = new ModelMsg();
        msg.setMsg_type(1);
        msg.setUser_truename(UserDataStore.getInstance().getLoginModel().getTruename());
        msg.setUser_department_cn(UserDataStore.getInstance().getAirportCode());
        msg.setMsg_content(content);
        msg.setSend_status(1);
        // Message times are kept in whole seconds, while sendTime and fake ids use milliseconds.
        msg.setMsg_time(System.currentTimeMillis() / 1000);
        msg.setUid(UserDataStore.getInstance().getUid());
        msg.setUser_avatar(UserDataStore.getInstance().getLoginModel().getHeadImage());
        msg.setFake_id(fakeId);
        msg.setGroup_id(groupId);
        displayMsg(msg, true);
        mListView.setSelection(mAdapter.getList().size() - 1);

        // Sent before the field is cleared; clearing it makes the text watcher swap the send
        // button back to the camera icon.
        sendSocketText("group", fakeId, sendTime, 1, content);

        etContent.setText("");

        MsgDatabase.saveMessage(msg);
    }


    /**
     * Short form for control requests: the fake id comes from the given time, there is no body,
     * and type, info id and direction are zero or null.
     */
    private void sendSocketText(String type, long sendTime) {
        sendSocketText(type, getFakeId(sendTime), sendTime, 0, null, 0, null);
    }

    private void sendSocketText(String type, String fakeId, long sendTime, int msgType, String body) {
        sendSocketText(type, fakeId, sendTime, msgType, body, 0, null);
    }

    /**
     * Builds a flat map with type, group_id and fake_id, then adds keys by type: "group" adds
     * msg_type, body and send_time in seconds; "offline_msg" adds msg_id and direction; other
     * types keep only the base keys.
     */
    private void sendSocketText(String type, String fakeId, long sendTime, int msgType, String body, long infoId, String direction) {
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("group_id", groupId);
        map.put("fake_id", fakeId);
        switch (type) {
            case "group":
                map.put("msg_type", String.valueOf(msgType));// 1文本 2图片
                map.put("body", body);
                map.put("send_time", String.valueOf(sendTime / 1000));
                break;
            case "leave_group":
                break;
            case "join_group":
                break;
            case "offline_group_msg_num":
                // fake_id is replaced by the group id, so the count reply carries the group id in
                // fake_id; MyReceiver's filter accepts a message when either field matches.
                map.put("fake_id", groupId);
                break;
            case "offline_msg":
                map.put("msg_id", String.valueOf(infoId));
                map.put("direction", direction);
                break;
        }
        sendBroadcast(JsonHelper.getInstance().toJson(map));
    }

    private void sendSocketTextOffline(String type, String fakeId, long sendTime, long infoId, String direction) {
        sendSocketText(type, fakeId, sendTime, 0, null, infoId, direction);
    }

    /**
     * Hands the JSON to whatever listens for the send action, under the extra "msg".
     */
    private void sendBroadcast(String json) {
        Intent intent = new Intent();
        intent.setAction("com.zenverio.goms.kmg.socket.send.msg");
        intent.putExtra("msg", json);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Set just before the camera starts and read back when the camera result arrives.
     */
    private String mImageNameFromCamera;

    /**
     * Camera and gallery results both end in onGetPhoto, so both are sent the same way.
     */
    private CameraHelper.CaptureResultListener mOnCaptureResultListener = new CameraHelper.CaptureResultListener() {
        @Override
        public void onCaptureResult(File file) {
            onGetPhoto(file);
        }

        @Override
        public void onPickResult(File file) {
            onGetPhoto(file);
        }
    };

    /**
     * A null file only shows a toast; nothing is displayed, sent or saved.
     */
    private void onGetPhoto(File file) {
        if (file == null) {
            Toast.makeText(getActivity(), "未获取到您拍摄的图片", Toast.LENGTH_LONG).show();
            return;
        }

        long sendTime = System.currentTimeMillis();
        String fakeId = getFakeId(sendTime);

        String imgPath = file.getAbsolutePath();
        ModelMsg msg = new ModelMsg();
        msg.setGroup_id(groupId);
        msg.setUser_truename(UserDataStore.getInstance().getLoginModel().getTruename());
        msg.setUser_department_cn(UserDataStore.getInstance().getAirportCode());
        // Info id 0 marks a message not yet stored on the server, so the pointer scans in
        // getMsgFromDatabase and the "up" handler skip it.
        msg.setInfo_id(0);
        msg.setMsg_type(2);
        msg.setMsg_image(imgPath);
        msg.setUid(UserDataStore.getInstance().getUid());
        msg.setMsg_time(sendTime / 1000);
        msg.setUser_avatar(UserDataStore.getInstance().getLoginModel().getHeadImage());
        msg.setGroup_id(groupId);
        msg.setFake_id(fakeId);
        displayMsg(msg, true);
        mListView.setSelection(mAdapter.getList().size() - 1);

        //发送图片
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "group");
        map.put("msg_type", String.valueOf(2));//1文本 2图片
        map.put("group_id", groupId);
        map.put("send_time", String.valueOf(sendTime / 1000));
        map.put("fake_id", fakeId);
        List<String> imgPaths = new ArrayList<>();
        imgPaths.add(file.getAbsolutePath());
        // Unlike text, the image goes out as a ModelSocketSendImage that wraps the same map
        // together with a list of local file paths.
        ModelSocketSendImage modelSendImageMsg = new ModelSocketSendImage();
        modelSendImageMsg.setType("group");
        modelSendImageMsg.setMsg_type(2);//1文本 2图片
        modelSendImageMsg.setMap(map);
        modelSendImageMsg.setImgPath(imgPaths);
        sendBroadcast(JsonHelper.getInstance().toJson(modelSendImageMsg));

        // Saved after sending, like text messages, so a later database reload still shows it.
        MsgDatabase.saveMessage(msg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 10 is the camera path, which needs mImageNameFromCamera set before the
        // photo was taken, and 11 is the gallery path.
        if (resultCode == Activity.RESULT_OK) {
            // Results other than RESULT_OK, such as a cancelled picker, are ignored.
            switch (requestCode) {
                case 10:
                    CameraHelper.getInstance().handleCameraResult(mImageNameFromCamera, mOnCaptureResultListener);
                    break;
                case 11:
                    CameraHelper.getInstance().handleGalleryResult(getActivity(), data, mOnCaptureResultListener);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity; a badge click jumps to the last item and clears the
        // unread count.
        if (v == btnSend) {
            sendText();
        } else if (v == ivCamera) {
            // Kept in a field so the item listener can dismiss it after any choice.
            dialog = ViewUtils.showTakePictureTypeTwoDialog(getActivity(), dialogItemsOnClick);
        } else if (v == layoutUnreadNum) {
            mListView.setSelection(mAdapter.getList().size() - 1);
            unReadMessageNum = 0;
            layoutUnreadNum.setVisibility(View.GONE);
        }
    }

    /**
     * 对话框的按钮
     */
    private TakePictureTypeTwoDialog dialog;

    /**
     * 监听Dialog里面按钮的点击事件
     */
    private View.OnClickListener dialogItemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layout_camera://照相
                    // The name is fixed before the camera starts, so the result handler can find
                    // the same file.
                    mImageNameFromCamera = IMAGE_FILE_NAME + System.currentTimeMillis() + ".jpg";
                    PhotoPicker.takePhoto(FragmentGroup.this, mImageNameFromCamera);
                    break;
                case R.id.layout_photo://从相册里面取
                    PhotoPicker.pickFromAlbum(FragmentGroup.this);
                    break;
                default://其他
            }
            //销毁弹出框
            dialog.dismiss();
        }
    };

    private void unReadMsgCount(int count){
    }

    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both actions arrive here; only the connection-loss action is handled without reading
            // the "json" extra.
            if (intent.getAction().equals("im.contect.bad")) {
                tvBadNetwork.setVisibility(View.VISIBLE);
            } else {
                try {
                    String result = intent.getStringExtra("json");
                    JSONObject msgJson = new JSONObject(result);
                    String groupId = msgJson.optString("group_id");
                    String type = msgJson.optString("type");
                    // Sent by the keyboard watcher when the keyboard appears; it carries no group
                    // id, so it is handled before the group filter, as is "connection".
                    if ("key_board".equals(type)) {//软键盘弹出后滚动条滚到最后
                        if (mAdapter.getList().size() > 0) {
                            mListView.setSelection(mAdapter.getList().size() - 1);
                            unReadMessageNum = 0;
                            layoutUnreadNum.setVisibility(View.GONE);
                        }
                        return;
                    }
                    if ("connection".equals(type)) {//重新链接
                        //如果有网络并且之前不连接了还得重新连接一次 并且离线
                        long sendTime = System.currentTimeMillis();
                        // After reconnecting, asks for messages newer than endInfoId and rejoins
                        // the group; the reply matches downFakeId and triggers a database reload.
                        downFakeId = getFakeId(sendTime);
                        sendSocketTextOffline("offline_msg", downFakeId, sendTime, endInfoId, "down");
                        sendSocketText("join_group", 0);
                        tvBadNetwork.setVisibility(View.GONE);
                        return;
                    }
                    // Accepted when group_id or fake_id equals this group's id, ignoring case;
                    // list replies carry the uid-based fake id and so pass only on group_id.
                    if (!FragmentGroup.this.groupId.equalsIgnoreCase(groupId)) {
                        String fakeId = msgJson.optString("fake_id");
                        if (!FragmentGroup.this.groupId.equalsIgnoreCase(fakeId)) {
                            return;
                        }
                    }

                    switch (type) {
                        case "offline_group_msg_num":
                            offlineMsgNum = msgJson.optInt("count");
                            unReadMsgCount(offlineMsgNum);
                            // Too many: stored and shown messages are dropped and both pointers
                            // reset, then an "up" request with msg_id 0 goes out under downFakeId,
                            // so its reply is routed to the database reload, not to the prepend
                            // path.
                            if (offlineMsgNum > Count_Too_Many_Msg) {//离线消息太多
                                MsgDatabase.deleteMessages(FragmentGroup.this.groupId);
                                if (mAdapter != null) mAdapter.clear();
                                startInfoId = 0;
                                endInfoId = 0;
                                long sendTime = System.currentTimeMillis();
                                downFakeId = getFakeId(sendTime);
                                sendSocketTextOffline("offline_msg", downFakeId, sendTime, startInfoId, "up");
                            } else {
                                // With no oldest anchor the request goes "up", otherwise "down"
                                // from endInfoId, e.g. count 5 with ids 15 and 16 asks for
                                // messages after 16.
                                String direction = (startInfoId == 0) ? "up" : "down";
                                long sendTime = System.currentTimeMillis();
                                downFakeId = getFakeId(sendTime);
                                sendSocketTextOffline("offline_msg", downFakeId, sendTime, endInfoId, direction);
                            }
                            break;
                        case "offline_msg":
                            // The TypeToken keeps the generic element type so the "data" array is
                            // parsed as ModelMsg objects; each is saved before routing by fake id.
                            Type typeList = new TypeToken<List<ModelMsg>>() {
                            }.getType();
                            List<ModelMsg> modelList = JsonHelper.getInstance().fromJson(msgJson.optString("data"), typeList);
                            if (modelList != null) {
                                for (ModelMsg message : modelList) {
                                    MsgDatabase.saveMessage(message);
                                }
                            }
                            String finalFakeId = msgJson.optString("fake_id");
                            onReceiveMsg(modelList, finalFakeId);
                            break;
                        case "group":
                            String sendBody = msgJson.optString("data");
                            // A single live message is saved first, then merged into the visible
                            // list in time order.
                            ModelMsg modelSend = JsonHelper.getInstance().fromJson(sendBody, ModelMsg.class);
                            MsgDatabase.saveMessage(modelSend);
                            onReceiveMsg(modelSend);
                            break;
                        case "close":
                            // Ends any open pull-to-refresh header.
                            mPtrFrameLayout.refreshComplete();
                            break;
                        case "sys":
                            break;
                        case "new_msg":
                            unReadMsgCount(1);
                            break;
                        default:
                    }
                } catch (Exception e) {
                    // Any parse error or other exception is only printed; the broadcast is
                    // dropped.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Walks the list from the newest item back: it stops without inserting at a message that
     * isTheSameMsg matches, otherwise it inserts after the first strictly older one, e.g. times
     * [10, 20, 30] and a new 25 go to index 2. A message not newer than any listed one is not
     * added; an empty list simply gets it appended.
     */
    private void onReceiveMsg(ModelMsg modelMsg) {
        synchronized (this) {
            //判断列表是否滚动到最后一个
            boolean isLastButOne = mListView.getLastVisiblePosition() == mAdapter.getList().size() - 1;

            List<ModelMsg> listMsg = mAdapter.getList();
            if (listMsg.size() == 0) {//没有数据直接添加
                mAdapter.appendToList(modelMsg);
                unReadMessageNum++;
            } else {//有数据按时间顺序插入
                for (int i = listMsg.size() - 1; i >= 0; i--) {
                    ModelMsg message = listMsg.get(i);
                    if (modelMsg.isTheSameMsg(message.getFake_id(), message.getInfo_id())) {
                        break;
                    } else if (modelMsg.getMsg_time() > message.getMsg_time()) {
                        listMsg.add(i + 1, modelMsg);
                        unReadMessageNum++;
                        mAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
            // The position check was taken before the insert: a user at the bottom follows the new
            // message and the badge clears; otherwise the badge shows the running count.
            if (isLastButOne) {
                mListView.setSelection(mAdapter.getList().size() - 1);
                unReadMessageNum = 0;
                layoutUnreadNum.setVisibility(View.GONE);
            } else {
                //没有滚动到最后一个说明不是自己发送的消息，底部显示未读消息
                if (unReadMessageNum > 0) {
                    layoutUnreadNum.setVisibility(View.VISIBLE);
                    tvUnreadNum.setText(String.valueOf(unReadMessageNum));
                }
            }
        }
    }

    /**
     * Replies whose fake id matches neither field, such as the answer to an older, replaced
     * request, are dropped.
     */
    private void onReceiveMsg(List<ModelMsg> result, String fakeId) {
        synchronized (this) {
            if ( upFakeId.equals(fakeId) ) {//向上啦
                if ( result != null && result.size() > 0) {
                    //判断是否重复
                    removeSameMsg(result);
                    // Counted after de-duplication, so only new items affect the new anchor and
                    // the scroll position.
                    int addCount = result.size();
                    if ( addCount > 0 ) {
                        for (ModelMsg message : result) {
                            if (message.getInfo_id() > 0) {//有的信息没有存到服务器，id为0
                                // startInfoId becomes the first positive id in the batch's order;
                                // with no positive id it stays unchanged.
                                startInfoId = message.getInfo_id();
                                break;
                            }
                        }
                        mAdapter.appendToTopList(result);
                        // Selecting the last prepended item keeps the view near the row the user
                        // was reading before the prepend.
                        mListView.setSelection(addCount-1);
                    }
                }
                // Called whether or not anything was added, so the header always closes.
                mPtrFrameLayout.refreshComplete();
            } else if ( downFakeId.equals(fakeId) ) {//向下啦
                // The received payload was stored on arrival; the list is rebuilt from the database.
                getMsgFromDatabase();
            }
        }
    }

    /**
     * Iterates backward so removing index i does not shift entries not yet checked. It drops only
     * batch entries sent by the current user whose fake id already appears in the list, i.e. own
     * messages already shown locally.
     */
    private void removeSameMsg(List<ModelMsg> result) {
        if (mAdapter.getList().size() == 0) return;
        for (int i = result.size() - 1; i >= 0; i--) {
            ModelMsg modelMessage = result.get(i);
            if (!TextUtils.isEmpty(modelMessage.getFake_id())
                    && !TextUtils.isEmpty(modelMessage.getUid()) && modelMessage.getUid().equals(UserDataStore.getInstance().getUid())) {
                for (int j = 0; j < mAdapter.getList().size(); j++) {
                    ModelMsg modelMessage1 = mAdapter.getList().get(j);
                    if (!TextUtils.isEmpty(modelMessage1.getFake_id()) && modelMessage1.getFake_id().equals(modelMessage.getFake_id())) {
                        result.remove(i);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Publishes this group id in a shared static field while the screen is resumed; onStop
        // clears it.
        SessionDefaults.userId = groupId;
    }

    @Override
    public void onStop() {
        super.onStop();
        SessionDefaults.userId = "";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the join sent in onViewCreated. The receiver is registered in initView and removed
        // here.
        sendSocketText("leave_group", 0);
        // Detaching removes the layout listener from the activity's view tree, which outlives this
        // fragment's view.
        if (mKeyboardWorkaround != null) {
            mKeyboardWorkaround.detach();
            mKeyboardWorkaround = null;
        }
        if (mMyReceiver != null)
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mMyReceiver);
        Logger.logInfo("FragmentGroup", "onDestroyView");
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.logInfo("onPause群组", "onPause");
    }

    /**
     * 监听软键盘的弹出与收起
     */
    static class AndroidBug5497Workaround {

        // To use this class, simply invoke assistActivity() on an Activity that already has its content view set.

        public static void assistActivity(Activity activity) {
            // Creates an instance without keeping it, so its listener stays registered with no
            // handle for detach; the fragment calls the constructor directly instead.
            new AndroidBug5497Workaround(activity);
        }

        private View contentView;
        private int lastVisibleHeight;
        private FrameLayout.LayoutParams contentLayoutParams;
        private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

        private AndroidBug5497Workaround(Activity activity) {
            // Watches the first child of the activity's content frame, the view whose visible area
            // shrinks when the keyboard opens.
            FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
            contentView = content.getChildAt(0);
            layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                public void onGlobalLayout() {
                    resizeContentForKeyboard();
                }
            };
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            // 获取contentView的布局参数
            contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        }

        private void detach() {
            // Must receive the same listener instance that was added, which is why it is kept in a
            // field.
            contentView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        }

        /**
         * 重新调整布局大小
         */
        private void resizeContentForKeyboard() {
            int currentVisibleHeight = computeVisibleHeight();
            // Runs on every layout pass but acts only when the visible height changes;
            // lastVisibleHeight starts at 0, so the first pass always counts.
            if (currentVisibleHeight != lastVisibleHeight) {
                int rootViewHeight = contentView.getRootView().getHeight();
                //键盘高度
                int keyboardHeight = rootViewHeight - currentVisibleHeight;
                // More than a quarter of the root height hidden counts as the keyboard being
                // shown, e.g. root 2000 and visible 1200 gives 800 > 500, while visible 1900 gives
                // 100 and counts as hidden.
                boolean isVisible = keyboardHeight > (rootViewHeight / 4);
                if (isVisible) {
                    //重新加载列表
                    Map<String, String> msgJson = new HashMap<>();
                    msgJson.put("type", "key_board");
                    Intent intent = new Intent();
                    intent.setAction("com.zenverio.goms.kmg.socket.receive.msg");
                    intent.putExtra("json", JsonHelper.getInstance().toJson(msgJson));
                    // Goes out through the application context on the receive action, so
                    // MyReceiver gets it as a "key_board" message and scrolls to the end.
                    LocalBroadcastManager.getInstance(GOMSApplication.appContext).sendBroadcast(intent);
                }
                isKeyboardVisible = isVisible;
                contentView.requestLayout();
                lastVisibleHeight = currentVisibleHeight;
            }
        }

        /**
         * 未遮盖部分的view的高度<br/>
         * 说明：用来计算键盘弹起时内容的高度
         * @return view的高度
         */
        private int computeVisibleHeight() {
            Rect rect = new Rect();
            contentView.getWindowVisibleDisplayFrame(rect);
            // Height of the window's visible frame, e.g. top 80 and bottom 1280 give 1200.
            return rect.bottom - rect.top;
        }
    }
}
