/*
 * Shows the group chat for one flight id as a scrolling list. Stored messages are loaded from the
 * local database first, then the server is polled every three seconds for newer ones, and pulling
 * down fetches older ones. The info id window (startInfoId to endInfoId) decides what each request
 * asks for and which received messages are dropped; everything reaches the list through
 * displayMsg, which also keeps the unread badge. Outgoing text and photos are shown locally at
 * once. Text goes to the server by HTTP, images to a background service. The Timer runs from
 * onViewCreated/onResume to onPause, and HTTP subscriptions are disposed in onDestroyView.
 */
package com.zenverio.goms.kmg.common.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import com.zenverio.goms.appfmk.base.FragmentBase;
import com.zenverio.goms.appfmk.dialog.TakePictureTypeTwoDialog;
import com.zenverio.goms.appfmk.util.ImageLoader;
import com.zenverio.goms.appfmk.util.Logger;
import com.zenverio.goms.appfmk.util.ViewUtils;
import com.zenverio.goms.kmg.api.ApiUrls;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.database.dao.ExtensionDao;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.util.CameraHelper;
import com.zenverio.goms.kmg.util.JsonHelper;
import com.zenverio.goms.kmg.util.PhotoPicker;
import com.zenverio.goms.kmg.util.UiUtils;
import com.zenverio.goms.appfmk.config.SessionDefaults;
import com.zenverio.goms.kmg.model.json.ModelGroupReponse;
import com.zenverio.goms.kmg.view.oldmsg.AdapterFlightGroupOld;
import com.zenverio.goms.kmg.view.oldmsg.GroupChatModelFactoryOld;
import com.zenverio.goms.kmg.view.oldmsg.ModelMsgOld;
import com.zenverio.goms.kmg.view.oldmsg.ModelMsgResponseOld;
import com.zenverio.goms.kmg.view.oldmsg.ServiceSendGroupImgOld;
import com.zenverio.goms.kmg.view.refresh.PtrLoadPreviousFrameLayout;
import com.zenverio.goms.pvg.R;

import com.google.gson.reflect.TypeToken;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class FragmentFlightGroupOld extends FragmentBase implements View.OnClickListener {
    /**
     * Values sent as up_or_down: "up" asks for messages older than startInfoId, "down" for
     * messages newer than endInfoId.
     */
    private static final String Type_Action_Up = "up";
    private static final String Type_Action_Down = "down";
    /**
     * The only message code the timer posts to MyHandler; it triggers a "down" poll.
     */
    private static final int Handler_Refresh = 0;

    private final String IMAGE_FILE_NAME = "group_camera_img_";
    /**
     * Set just before the camera is launched and read again when result code 10 arrives, so it
     * must survive between the two calls.
     */
    private String cameraFileName;

    private String fid = null;
    /**
     * Lowest and highest positive info ids known to the list; 0 means none is known yet, which
     * disables pull-down loading.
     */
    long startInfoId = 0, endInfoId = 0;
    private Timer mTimer;
    private TimerTask mTimerTask;

    private PtrLoadPreviousFrameLayout mPtrFrameLayout;
    private Button btnSend;
    private EditText etContent;
    private ListView mListView;
    AdapterFlightGroupOld mAdapter;
    private FrameLayout layoutUnreadNum;
    private TextView tvUnreadNum;
    /**
     * Count of appended messages below the visible end that the user has not scrolled to; shown in
     * tvUnreadNum and lowered as the user scrolls down.
     */
    private int unReadMessageNum;
    private ImageView ivCamera;

    private MyHandler myHandler;
    private TakePictureTypeTwoDialog dialog;
    private List<Disposable> subscriptionList;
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
            // Swaps the camera icon and the send button: empty text shows the camera, any text
            // shows send. The visibility checks skip redundant updates on every keystroke, e.g.
            // typing "a" then "b" switches only once.
            if (s.length() == 0 && ivCamera.getVisibility() != View.VISIBLE) {
                ivCamera.setVisibility(View.VISIBLE);
                btnSend.setVisibility(View.INVISIBLE);
            } else if (s.length() > 0 && btnSend.getVisibility() != View.VISIBLE) {
                ivCamera.setVisibility(View.INVISIBLE);
                btnSend.setVisibility(View.VISIBLE);
            }
            Logger.logInfo("edittext- after changed：", s.toString());

        }
    };

    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    private CameraHelper.CaptureResultListener mOnCaptureResultListener = new CameraHelper.CaptureResultListener() {
        @Override
        public void onCaptureResult(File file) {
            onGateImg(file);
        }

        @Override
        public void onPickResult(File file) {
            onGateImg(file);
        }
    };
    /**
     * The camera item builds a unique name such as group_camera_img_ plus the current milliseconds
     * plus .jpg. The dialog is dismissed whichever item was tapped.
     */
    private View.OnClickListener dialogItemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layout_camera:
                    cameraFileName = IMAGE_FILE_NAME + System.currentTimeMillis() + ".jpg";
                    PhotoPicker.takePhoto(FragmentFlightGroupOld.this, cameraFileName);
                    break;
                case R.id.layout_photo:
                    PhotoPicker.pickFromAlbum(FragmentFlightGroupOld.this);
                    break;
                default:
                    break;
            }
            dialog.dismiss();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_flight_group, null);
    }

    /**
     * Puts fid into the arguments bundle, which onCreate reads back.
     */
    public static FragmentFlightGroupOld newInstance(String fid) {
        FragmentFlightGroupOld flightGroup = new FragmentFlightGroupOld();
        Bundle args = new Bundle();
        args.putString("fid", fid);
        flightGroup.setArguments(args);
        return flightGroup;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires creation through newInstance; otherwise getArguments returns null here.
        fid = getArguments().getString("fid");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // The local load is started before the timer, whose first poll comes 500 ms later, so the
        // window ids can be filled from stored messages first.
        getMsgFromDatabase();
        startTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Published while the fragment is resumed and reset to an empty string in onStop.
        SessionDefaults.currentGroupFid = fid;
        // startTimer cancels any running timer first, so calling it from both onViewCreated and
        // onResume leaves only one timer.
        startTimer();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopTimer();
        Logger.logInfo("onPause群组", "onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        SessionDefaults.currentGroupFid = "";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposes every pending HTTP request added through getSubscriptionList, so no callback
        // touches the views after they are gone.
        if (getSubscriptionList() != null && getSubscriptionList().size() > 0) {
            for (Disposable disposable : getSubscriptionList()) {
                if (!disposable.isDisposed()) {
                    disposable.dispose();
                }
            }
        }
        Logger.logInfo("FragmentFlightGroup", "onDestroyView");
    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        // Cancelled results are ignored. Code 11 is treated as an album pick and code 10 as a
        // camera capture; both end in onGateImg.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case 11:
                CameraHelper.getInstance().handleAlbumResult(getActivity(), data, mOnCaptureResultListener);
                break;
            case 10:
                CameraHelper.getInstance().handleCameraResult(cameraFileName, mOnCaptureResultListener);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == btnSend) {
            sendText();
        } else if (v == ivCamera) {
            dialog = ViewUtils.showTakePictureTypeTwoDialog(getActivity(), dialogItemsOnClick);
        } else if (layoutUnreadNum == v) {
            // Tapping the badge jumps to the last item and clears the unread count.
            mListView.setSelection(mAdapter.getList().size() - 1);
            unReadMessageNum = 0;
            layoutUnreadNum.setVisibility(View.GONE);
        }

    }

    /**
     * @param syncData  单条消息或消息列表
     * @param direction "up" 时插入到顶部，否则追加到底部
     * @param isClear   为 true 时总是滚动到底部并清零未读数
     */
    final void displayMsg(Object syncData, String direction, boolean isClear) {
        // Measured before the list changes, so it records whether the user was looking at the last
        // item. For example, with 10 items and position 9 visible, it is true.
        boolean isAtEnd = (mListView.getLastVisiblePosition() == mAdapter.getList().size() - 1);
        int appendCount = 0;
        if (syncData instanceof List) {
            if (!direction.equals(Type_Action_Up)) {
                mAdapter.appendToList((List) syncData);
                appendCount = ((List) syncData).size();
            } else {
                mAdapter.appendToTopList((List) syncData);
                // Prepended older messages never count as unread and never force a scroll to the
                // end unless isClear is set.
                isAtEnd = false;
            }


        } else {
            if (!direction.equals(Type_Action_Up)) {
                (mAdapter.getList()).add(syncData);
                appendCount++;
            } else {

                mAdapter.getList().add(0, syncData);
                isAtEnd = false;
            }

        }
        mAdapter.notifyDataSetChanged();
        // Example: the user has scrolled up and a poll appends 3 messages with isClear false, so
        // the count goes from 0 to 3 and the badge shows "3". If the user was at the end, or
        // isClear is true, the list scrolls to the end and the badge is cleared.
        if (!isAtEnd && !isClear) {
            if (appendCount > 0) {
                unReadMessageNum += appendCount;
                layoutUnreadNum.setVisibility(View.VISIBLE);
                tvUnreadNum.setText(String.valueOf(unReadMessageNum));
            }

        } else {
            mListView.setSelection(mAdapter.getList().size() - 1);
            unReadMessageNum = 0;
            layoutUnreadNum.setVisibility(View.GONE);
        }
    }

// fid+json
    private void getHttpData(final int startIndex, final String action) {
        // body identifies the user and the group; json carries one window bound chosen by
        // direction, plus the direction itself.
        Map<String, String> body = new HashMap<>();
        body.put("uid", UserDataStore.getInstance().getUid());
        body.put("fid", fid);

        Map<String, String> json = new HashMap<>();
        if (Type_Action_Up.equals(action)) {
            json.put("start_info_id", String.valueOf(startInfoId));
        } else if (Type_Action_Down.equals(action)) {
            json.put("end_info_id", String.valueOf(endInfoId));
        }

        json.put("up_or_down", action);

        Disposable httpDisposable = HttpClient.request(ApiUrls.groupMessageListUrl(), body, json, new TypeToken<List<ModelMsgResponseOld>>() {
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new FragmentHttpErrorCallback(startIndex, false) {
                    @Override
                    public void onResult(Object result) {
                        super.onResult(result);
                        // A null or empty response leaves the list and the window ids unchanged.
                        if (result == null) return;
                        List<ModelMsgResponseOld> msgList = (List<ModelMsgResponseOld>) result;
                        if (msgList.size() > 0) onGetHttpData(msgList, action);
                    }
                });
        getSubscriptionList().add(httpDisposable);
    }

    private void getMsgFromDatabase() {

        // The query runs on an io thread and emits one list without completing; the result is
        // handled on the main thread.
        mDisposable = Observable.create(new ObservableOnSubscribe<List<ModelMsgOld>>() {

            @Override
            public void subscribe(ObservableEmitter<List<ModelMsgOld>> e) throws Exception {
                if (!e.isDisposed()) {
                    List<ModelMsgOld> modelMsgPings = ExtensionDao
                            .queryMessages(getActivity().getContentResolver(), fid);
                    e.onNext(modelMsgPings);
                }
            }

        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new FragmentHttpErrorCallback(4, false) {
                    public void handleMessages(List<ModelMsgOld> msgList) {
                        if (msgList == null || msgList.size() <= 0) return;
                        // isClear is true, so the list scrolls to the newest stored message.
                        displayMsg(msgList, Type_Action_Down, true);
                        int size = msgList.size();
                        // Entries with info id 0 or below are skipped when setting the window: the
                        // first positive id from the front becomes startInfoId and the first from
                        // the back becomes endInfoId. For example, ids [0, 15, 16, 0] give 15 and
                        // 16.
                        for (int i = 0; i < size; i++) {
                            if (msgList.get(i).getInfo_id() > 0) {
                                startInfoId = msgList.get(i).getInfo_id();
                                break;
                            }
                        }
                        for (int i = size - 1; i >= 0; i--) {
                            if (msgList.get(i).getInfo_id() > 0) {
                                endInfoId = msgList.get(i).getInfo_id();
                                break;
                            }
                        }
                    }

                    @Override
                    public void onNext(Object result) {
                        handleMessages((List<ModelMsgOld>) result);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });

    }

    /**
     * Creates the list lazily so requests and onDestroyView share the same instance.
     */
    private List<Disposable> getSubscriptionList() {
        if (subscriptionList == null)
            subscriptionList = new ArrayList<>();
        return subscriptionList;
    }

    private void initView(View view) {
        mPtrFrameLayout = view.findViewById(R.id.list_view_ptr_frame);
        mListView = view.findViewById(R.id.list_view);
        btnSend = view.findViewById(R.id.btn_send);
        layoutUnreadNum = view.findViewById(R.id.layout_unread_num);
        tvUnreadNum = view.findViewById(R.id.tv_unread_message);
        ImageView ivUnreadNum = view.findViewById(R.id.iv_unread_num);
        ivUnreadNum.setColorFilter(getResources().getColor(R.color.bg_title), android.graphics.PorterDuff.Mode.SRC_IN);
        etContent = view.findViewById(R.id.et_content);
        ivCamera = view.findViewById(R.id.iv_camera);

        mPtrFrameLayout.setLastUpdateTimeKey(TAG);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down is allowed only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // With no known start id, there is nothing to request older messages from, so the
                // header just closes after 2000 ms.
                if (startInfoId == 0) {
                    getActivity().getWindow().getDecorView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mPtrFrameLayout != null) {
                                mPtrFrameLayout.refreshComplete();
                            }
                        }
                    }, 2000);
                } else {
                    getHttpData(2, "up");
                }
            }
        });
        btnSend.setOnClickListener(this);
        ivCamera.setOnClickListener(this);
        layoutUnreadNum.setOnClickListener(this);
        etContent.addTextChangedListener(myTextWatcher);

        mAdapter = new AdapterFlightGroupOld(getActivity());
        mListView.setAdapter(mAdapter);
        // Created here, before startTimer runs, so the first timer tick always finds a handler.
        myHandler = new MyHandler(this);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                Logger.logInfo("滑动状态：", scrollState + "");
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // lastNum is the number of items below the last visible row. Example: with 20
                    // items and row 16 visible it is 3, so a count of 5 drops to 3. The count only
                    // decreases here, and the badge hides when it reaches 0.
                    int lastNum = mAdapter.getList().size() - 1 - mListView.getLastVisiblePosition();
                    if (lastNum < unReadMessageNum) {
                        unReadMessageNum = lastNum;
                        if (unReadMessageNum > 0) {
                            tvUnreadNum.setText(String.valueOf(unReadMessageNum));
                        } else {
                            layoutUnreadNum.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    private void onGateImg(final File file) {
        // A null file from the camera or album shows a toast and nothing is sent.
        if (file == null) {
            Toast.makeText(getActivity(), "未获取到您拍摄的图片", Toast.LENGTH_LONG).show();
            return;
        }
        String fileUrl = "file://" + file.getAbsolutePath();

        ModelMsgOld modelMsg = new ModelMsgOld();
        modelMsg.setInfo_id(9527);
        // Type 2 is the image type, as sendHttpData also treats it.
        modelMsg.setMsg_type(2);
        modelMsg.setMsg_image(fileUrl);
        modelMsg.setReceive_or_send("send");
        modelMsg.setMsg_time(System.currentTimeMillis() / 1000L);
        modelMsg.setUser_avatar(UserDataStore.getInstance().getLoginModel().getHeadImage());
        modelMsg.setFid(fid);

        displayMsg(modelMsg, Type_Action_Down, true);
        mListView.setSelection(mAdapter.getList().size() - 1);
        // The upload runs in ServiceSendGroupImgOld, which receives the whole message as JSON in
        // the "json" extra.
        Intent serviceIntent = new Intent();
        serviceIntent.putExtra("action", "com.zenverio.goms.kmg.group.image.msg");
        serviceIntent.putExtra("json", JsonHelper.getInstance().toJson(modelMsg));
        serviceIntent.setClass(getActivity(), ServiceSendGroupImgOld.class);
        getActivity().startService(serviceIntent);
    }

    final void onGetHttpData(List<ModelMsgResponseOld> msgList, final String direction) {


        // Because of subscribeOn, the conversion, the database save and the trimming all run on an
        // io thread; only displayMsg runs on the main thread.
        Observable.just(msgList).map(new Function<List<ModelMsgResponseOld>, Object>() {
            @Override
            public Object apply(List<ModelMsgResponseOld> modelMsgResponses) throws Exception {
                List<ModelMsgOld> updateList = GroupChatModelFactoryOld.getInstance()
                        .serveResponseToMsg(modelMsgResponses, fid);
                // All converted messages are saved before any are dropped from the displayed list
                // below.
                ExtensionDao.saveMessages(updateList, fid);
                int updateListSize = updateList.size();
                if (Type_Action_Down.equals(direction)) {
                    // For "down", endInfoId is taken from the last converted message. If no start
                    // id is known yet, the first message becomes it.
                    endInfoId = updateList.get(updateList.size() - 1).getInfo_id();
                    long firstInfoId = updateList.get(0).getInfo_id();
                    if (startInfoId == 0)
                        startInfoId = firstInfoId;
                    else {
                        // Otherwise messages at or below startInfoId are dropped, iterating
                        // backwards so removal keeps indexes valid. Example: with startInfoId 10,
                        // ids [8, 11, 12] become [11, 12].
                        for (int i = updateListSize - 1; i >= 0; i--) {
                            if (updateList.get(i).getInfo_id() <= startInfoId)
                                updateList.remove(i);
                        }
                    }
                } else if (Type_Action_Up.equals(direction)) {
                    // For "up", the first message of the batch becomes the new oldest known id.
                    startInfoId = updateList.get(0).getInfo_id();
                }
                // Once the list has content, sent messages other than type 3 are removed. sendText
                // and onGateImg already put the user's own messages in the list, so removing them
                // keeps them from appearing twice.
                if (mAdapter != null && mAdapter.getList() != null && mAdapter.getList().size() > 0) {
                    for (int i = updateList.size() - 1; i >= 0; i--) {
                        if ("send".equalsIgnoreCase(updateList.get(i).getReceive_or_send())
                                && updateList.get(i).getMsg_type() != 3)
                            updateList.remove(i);
                    }
                }
                return updateList;

            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        // isClear is false, so polled messages raise the unread badge when the
                        // user is not at the end.
                        boolean clearData = false;

                        displayMsg(o, direction, clearData);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

// fid+json 发送消息
    private void sendHttpData(final ModelMsgOld msg) {
        if (msg == null) {
            return;
        }
        String type = null;
        String content = null;
        // Type 1 sends the trimmed text, and type 2 sends the image encoded by ImageLoader from
        // its local URI.
        if (msg.getMsg_type() == 1) {
            content = msg.getMsg_content();
            type = "text";
        } else if (msg.getMsg_type() == 2) {
            content = ImageLoader.encodeImage(msg.getMsg_image());
            type = "image";
        }

        // Any other type, or empty content, returns without a request.
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(content)) return;

        Map<String, String> body = new HashMap<>();
        body.put("uid", UserDataStore.getInstance().getUid());
        body.put("fid", fid);
        body.put("type", type);

        Map<String, String> json = new HashMap<>();
        json.put("content", content);

        // The callback's own msg field (the server message) hides this parameter inside it.
        final ModelMsgOld sentMsg = msg;
        Disposable httpDisposable = HttpClient.request(ApiUrls.groupMessageSendUrl(), body, json, ModelGroupReponse.class)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new FragmentHttpErrorCallback(4, false) {
                    @Override
                    public void onResult(Object result) {
                        super.onResult(result);
                        if (result == null) return;
                        ModelGroupReponse groupReponse = (ModelGroupReponse) result;
                        // Writes the server info id into the same object that is already in the
                        // adapter, then redraws the list so the row reflects it.
                        sentMsg.setInfo_id(groupReponse.getInfo_id());
                        mAdapter.notifyDataSetChanged();
                    }
                });
        getSubscriptionList().add(httpDisposable);
        UiUtils.trackEvent("FLIGHT_GROUP_SEND_MSG");
    }

    private void sendText() {
        ModelMsgOld modelMsg = new ModelMsgOld();
        modelMsg.setMsg_type(1);
        // Whitespace-only input is trimmed to empty; it is still added to the list, but
        // sendHttpData returns without a request.
        modelMsg.setMsg_content(etContent.getText().toString().trim());
        modelMsg.setSend_status(1);
        modelMsg.setMsg_time(System.currentTimeMillis() / 1000L);
        modelMsg.setReceive_or_send("send");
        modelMsg.setUser_avatar(UserDataStore.getInstance().getLoginModel().getHeadImage());
        displayMsg(modelMsg, Type_Action_Down, true);
        mListView.setSelection(mAdapter.getList().size() - 1);
        sendHttpData(modelMsg);
        // Clearing the field makes the text watcher show the camera icon again.
        etContent.setText("");
    }

    /**
     * Holds the fragment weakly, so queued refresh messages neither keep it alive nor poll after
     * it has been collected.
     */
    static class MyHandler extends Handler {
        WeakReference<FragmentFlightGroupOld> fragmentRef;

        MyHandler(FragmentFlightGroupOld fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == Handler_Refresh && fragmentRef.get() != null) {
                fragmentRef.get().getHttpData(4, Type_Action_Down);
            }
        }
    }

    private void startTimer() {
        stopTimer();
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                myHandler.sendEmptyMessage(Handler_Refresh);
                Logger.logInfo("FragmentFlightGroup", "timer send a handler message");
            }
        };
        // First tick after 500 ms, then every 3000 ms. The task runs on the Timer thread, so it
        // only posts a message and the fetch starts on the main thread.
        mTimer.schedule(mTimerTask, 500, 3 * 1000);
    }

    /**
     * Nulling both fields lets startTimer and stopTimer be called any number of times in any
     * order.
     */
    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

}
