/*
 * Edits the time entries, images and info text of one flight process node, then submits only what
 * changed. The node arrives as JSON in the launch intent. It is shown as one MultiTypeAdapter list
 * of time entries, a placeholder, an image panel and selectable info options, and the adapters
 * edit the shared model in place. Submit compares the edited values with the model's stored ones
 * and posts just the differences, retrying with forced entry if the user confirms. A JSON snapshot
 * taken at start lets back navigation detect edits, and local keyboard broadcasts hide the submit
 * button while typing.
 */
package com.zenverio.goms.kmg.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.android.ui.JsonUtils;
import com.zenverio.goms.appfmk.base.ActivityBase;
import com.zenverio.goms.appfmk.base.ErrorHandler;
import com.zenverio.goms.appfmk.observer.LoadingObserver;
import com.zenverio.goms.appfmk.ui.DialogHelper;
import com.zenverio.goms.kmg.application.GOMSApplication;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.common.adapter.NodeEditImageAdapter;
import com.zenverio.goms.kmg.common.adapter.InfoItemDelegate;
import com.zenverio.goms.kmg.common.adapter.PlaceholderAdapter;
import com.zenverio.goms.kmg.common.adapter.ProcessNodeEditAdapter;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.api.IFlightApi;
import com.zenverio.goms.kmg.model.json.AddNodeResponseModel;
import com.zenverio.goms.kmg.model.json.ModelDeleteNodeResponse;
import com.zenverio.goms.kmg.model.json.NodeEditImageModel;
import com.zenverio.goms.kmg.model.json.NodeImageItemModel;
import com.zenverio.goms.kmg.model.json.NodeInfoModel;
import com.zenverio.goms.kmg.model.json.NodeItemModel;
import com.zenverio.goms.kmg.model.json.PlaceholderModel;
import com.zenverio.goms.kmg.model.json.ProcessNodeModel;
import com.zenverio.goms.kmg.oss.OssStorage;
import com.zenverio.goms.kmg.util.CameraHelper;
import com.zenverio.goms.kmg.util.JsonHelper;
import com.zenverio.goms.kmg.util.ProcessNodeHelper;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.kmg.view.custom.SoftKeyboardWatcher;
import com.zenverio.goms.pvg.R;
import com.zenverio.android.http.ServiceClient;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 航班节点流程编辑页
 */
public class FlightProcessNodeEditActivity extends ActivityBase implements View.OnClickListener {

    /**
     * Intent extra keys used by getIntent. KEY_JSON carries the serialized model that
     * initNodeModel parses back; the other two only fill header text views.
     */
    protected static final String KEY_JSON = "key_json";
    protected static final String KEY_FLIGHT_NUM = "key_flight_num";
    protected static final String KEY_PLANE_NUM_AND_PARKING = "key_palne_num_and_parking";
    /**
     * Boolean extra inside the keyboard broadcast, true while the keyboard is shown.
     */
    private static final String KEY_BOARD = "key_board";

    /**
     * OSS object keys to delete once a submit succeeds. getNormalParams sets it to null first and
     * then takes it from the image item, so it always reflects the latest submit attempt.
     */
    protected List<String> mDeleteImageList;

    /**
     * Node under edit. ProcessNodeEditAdapter gets this same instance, so its edits land here, and
     * isDataEdited and getNormalParams read them back.
     */
    protected ProcessNodeModel mNodeModel;
    protected MultiTypeAdapter mAdapter;
    /**
     * Backing list of mAdapter. After initItem its order is node items, one placeholder, one image
     * model, then info items; positions passed to sendDeleteNodeHttpData index into it.
     */
    protected List mItems = new ArrayList<>();

    /**
     * Set by getCameraImageName before a capture and read in onActivityResult, so the same name
     * links the request to its result.
     */
    private String mCameraImageName;
    /**
     * Created lazily on the first capture result and reused after that.
     */
    private CameraHelper.CaptureResultListener mCaptureResultListener;
    private RecyclerView mRecyclerView;
    private Button mBtnSubmit;
    private MyBroadcastReceiver mMyBroadcastReceiver;
    /**
     * Serialized model taken after initView; stays null when the model could not be built, which
     * makes isDataEdited return false.
     */
    private String mOriginDataJson;

    /**
     * Static nested watcher that rebroadcasts keyboard changes through LocalBroadcastManager on
     * the application context; MyBroadcastReceiver picks them up.
     */
    static class MyKeyboard extends SoftKeyboardWatcher {
        private MyKeyboard(Activity context) {
            super(context);
        }

        @Override
        public void onKeyboardStatusChanged(boolean isShow) {
            super.onKeyboardStatusChanged(isShow);
            Intent intent = new Intent();
            intent.putExtra(KEY_BOARD, isShow);
            // This action string must match the one in the IntentFilter registered in initView.
            intent.setAction("keyboard.status.change");
            LocalBroadcastManager.getInstance(GOMSApplication.appContext).sendBroadcast(intent);
        }
    }


    /**
     * The model travels as a JSON string, since the intent holds only extras; initNodeModel
     * rebuilds it on the other side.
     */
    public static Intent getIntent(Context context, ProcessNodeModel nodeModel, String flightNum, String planeNumAndParking) {
        Intent intent = new Intent(context, FlightProcessNodeEditActivity.class);
        intent.putExtra(KEY_JSON, JsonUtils.toJson(nodeModel));
        intent.putExtra(KEY_FLIGHT_NUM, flightNum);
        intent.putExtra(KEY_PLANE_NUM_AND_PARKING, planeNumAndParking);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_process_node_edit);
        // The watcher instance is not kept in a field.
        new MyKeyboard(this);

        initView();

        // Taken after initItem, which may add an empty NodeItemModel to the node list, so that
        // default entry alone never counts as an edit.
        if (mNodeModel != null) {
            mOriginDataJson = JsonUtils.toJson(mNodeModel);
        }
    }

    /**
     * Protected, so a subclass can override how the model is obtained; initView finishes the
     * activity when this leaves mNodeModel null.
     */
    protected void initNodeModel() {
        mNodeModel = JsonHelper.getInstance().fromJson(getIntent().getStringExtra(KEY_JSON), ProcessNodeModel.class);
    }

    private void initView() {
        initNodeModel();
        // Returning early means no views, adapter or receiver are set up; onCreate then skips the
        // snapshot and onDestroy skips unregistering.
        if (mNodeModel == null) {
            finish();
            return;
        }

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mAdapter = new MultiTypeAdapter();
        // The value this call returns is not used here.
        mNodeModel.getNodeName(this, 0);
        // Each model class is bound to one delegate; the node-edit delegate gets the shared model
        // so its edits write straight into it.
        mAdapter.register(NodeItemModel.class, new ProcessNodeEditAdapter(this, mNodeModel));
        mAdapter.register(NodeInfoModel.class, new InfoItemDelegate(mRecyclerView));
        mAdapter.register(NodeEditImageModel.class, new NodeEditImageAdapter(this));
        mAdapter.register(PlaceholderModel.class, new PlaceholderAdapter());

        mRecyclerView.setAdapter(mAdapter);
        mBtnSubmit = (Button) findViewById(R.id.btn_submit);
        ((TextView) findViewById(R.id.tv_flight_num)).setText(getIntent().getStringExtra(KEY_FLIGHT_NUM));
        ((TextView) findViewById(R.id.tv_plane_num_and_parking)).setText(getIntent().getStringExtra(KEY_PLANE_NUM_AND_PARKING));
        mBtnSubmit.setOnClickListener(this);
        // Tapping the title bar only hides the soft keyboard.
        findViewById(R.id.layout_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringUtil.hideKeyboard(FlightProcessNodeEditActivity.this);
            }
        });

        // initItem fills mAdapter, so it must run after the adapter is created and its delegates
        // registered.
        initItem();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("keyboard.status.change");
        mMyBroadcastReceiver = new MyBroadcastReceiver();
        // Unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMyBroadcastReceiver, intentFilter);//注册
    }

    /**
     * Info options example: node_info_list ["A","B"] with node_info "B" gives A, B selected,
     * no-info, custom. With node_info "C" the custom item is selected and holds "C". With an empty
     * node_info the no-info item is selected.
     */
    private void initItem() {
        if (mNodeModel.getNode_list() == null) {
            mNodeModel.setNode_list(new ArrayList<>());
        }
        // Ensures there is always at least one editable time entry, even for a node with no data
        // yet.
        if (mNodeModel.getNode_list().size() == 0) {
            mNodeModel.getNode_list().add(new NodeItemModel());
        }

        // addAll copies references, so edits made through the adapter change the objects inside
        // mNodeModel's node list as well.
        mItems.addAll(mNodeModel.getNode_list());
        mItems.add(new PlaceholderModel());
        NodeEditImageModel imageModel = new NodeEditImageModel();
        imageModel.setImageList(mNodeModel.getImageForEditPager());
        mItems.add(imageModel);

        String nodeInfoEditContent = mNodeModel.getNode_info();
        List<NodeInfoModel> infolist = new ArrayList<>();

        // The custom item is built first but added last and flagged as the bottom item.
        NodeInfoModel customNode = new NodeInfoModel();
        customNode.setInfo(customNode.getCustomString(this));

        customNode.setBottomItem(true);
        NodeInfoModel infoModel;
        boolean noSelected = true;
        if (mNodeModel.getNode_info_list() != null && mNodeModel.getNode_info_list().size() > 0) {
            for (int i = 0; i < mNodeModel.getNode_info_list().size(); i++) {
                String item = mNodeModel.getNode_info_list().get(i);
                infoModel = new NodeInfoModel();
                infoModel.setInfo(item);
                //与已有信息相同的项处于选中状态,否则以自定义项的edit内容为准
                if (nodeInfoEditContent != null && nodeInfoEditContent.equals(item)) {
                    infoModel.setSelected(true);
                    noSelected = false;
                }
                infolist.add(infoModel);
            }
        }

        // Custom takes the stored text only when it matched none of the preset options.
        if (!TextUtils.isEmpty(nodeInfoEditContent) && noSelected) {
            customNode.setEdit_content(nodeInfoEditContent);
            customNode.setSelected(true);
        }

        NodeInfoModel noInfoNode = new NodeInfoModel();
        noInfoNode.setInfo(noInfoNode.getNoInfoString(this));
        noInfoNode.setSelected(TextUtils.isEmpty(nodeInfoEditContent));
        infolist.add(noInfoNode);
        infolist.add(customNode);
        // The no-info and custom items are always added, so index 0 always exists even with no
        // preset options.
        infolist.get(0).setFirstInfoItem(true);

        mItems.addAll(infolist);

        mAdapter.setItems(mItems);
        mAdapter.notifyDataSetChanged();
    }

    private void onSubmitBtnClick() {
        // 校验是否有变化,只上传更改的item
        HashMap<String, Object> normalM = getNormalParams();
        // An empty map means nothing differs from the stored values, so only a toast is shown and
        // no request is made.
        if (normalM.isEmpty()) {
            Toast.makeText(this, getString(R.string.no_node_changed), Toast.LENGTH_LONG).show();
            return;
        }

        addOrUpdateNodeTime(normalM, false);
    }

    /**
     * Only the confirm button gets a listener; cancel passes null and just closes the dialog.
     */
    private void forceProcess(String msg, DialogInterface.OnClickListener listener) {
        DialogHelper.getInstance().showDialogWithNeutral(this, null, msg
                , getString(R.string.confirm), listener, getString(R.string.cancel)
                , null);
    }

    /**
     * 新增或更新节点数据,forcedEntry 为 true 时强制录入
     */
    public void addOrUpdateNodeTime(final HashMap<String, Object> params,final boolean forcedEntry) {

        // Identifiers go in urlP and changed fields in params; HttpClient.buildParams merges both
        // into the request.
        Map<String, Object> urlP = new HashMap<>();
        urlP.put("uid", UserDataStore.getInstance().getUid());
        urlP.put("process_id", String.valueOf(mNodeModel.getProcess_id()));
        urlP.put("node_id", String.valueOf(mNodeModel.getNode_id()));

        // Writes into the caller's map, so a forced retry reuses the same map with "forced_entry"
        // overwritten from "0" to "1".
        params.put("forced_entry",String.valueOf(forcedEntry ? 1 :0) );
        params.put("use_client_time","1");

        // The request runs on the io scheduler and its callbacks come back on the main thread,
        // where touching views and toasts is allowed.
        ServiceClient.getRetrofit()
                .create(IFlightApi.class)
                .addProcessNode(HttpClient.buildParams(urlP, params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<AddNodeResponseModel>(this,true) {
                    @Override
                    public void onSuccess(AddNodeResponseModel s) {
                       handleResponse(s);
                    }

                    protected void handleResponse(AddNodeResponseModel responseModel) {

                        Toast.makeText(FlightProcessNodeEditActivity.this,
                                getString(R.string.send_succeed), Toast.LENGTH_SHORT).show();

                        // Old images are deleted from OSS only after the server accepted the
                        // change, so a failed submit leaves them in place.
                        if (mDeleteImageList != null) {
                            for (String item : mDeleteImageList) {
                                OssStorage.getInstance().deleteObject(item);
                            }
                        }

                        // Closes with RESULT_OK so the caller can refresh.
                        myFinish();
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        //需用户确认后强制录入
                        if (ErrorHandler.getErrorCode(error) == 1210) {
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    addOrUpdateNodeTime(params,true);

                                }
                            };
                            forceProcess(ErrorHandler.getMessage2(error) , listener);
                        } else {
                            ErrorHandler.logAndShowError(FlightProcessNodeEditActivity.this, error);
                        }
                    }
                });

    }


    /**
     * 返回本地比对后需要变化的参数
     */
    private HashMap<String, Object> getNormalParams() {

        // Cleared so a list left over from an earlier attempt is never deleted by this submit.
        mDeleteImageList = null;
        HashMap<String, Object> params = new HashMap<>();

        // 添加所有时间节点的数据
        List<HashMap<String, Object>> timeMapList = new ArrayList<>();

        // An entry counts as changed when it has an edited time above zero or non-empty edited
        // content. Example: node_time 1000, edited time 0, edited content "x" sends node_time 1000
        // and content "x", plus its node_data_id.
        for (NodeItemModel nodeItemModel : mNodeModel.getNode_list()) { // 依次取出时间节点,分别添加参数
            // 编辑过了或者新添加的才取

            if (nodeItemModel.getTemp_edit_node_time() > 0 || !nodeItemModel.getTemp_node_content().isEmpty()) {
                HashMap<String, Object> timeMap = new HashMap<>();
                long editTime = (nodeItemModel.getTemp_edit_node_time() > 0) ?
                        nodeItemModel.getTemp_edit_node_time() : nodeItemModel.getNode_time(); // 编辑过了就取用户编辑的值
                String content = nodeItemModel.getTemp_node_content().isEmpty() ?
                        nodeItemModel.getNode_content() : nodeItemModel.getTemp_node_content();
                timeMap.put("node_time", editTime);
                timeMap.put("node_content", content);
                timeMap.put("node_data_id", nodeItemModel.getNode_data_id());
                timeMapList.add(timeMap);
            }
        }

        if (!timeMapList.isEmpty()) {
            // The list is sent as one JSON string under "node_data_list"; it is left out when no
            // entry changed.
            params.put("node_data_list", JsonHelper.getInstance().toJson(timeMapList)); // 借助json工具组装成指定的格式
        }

        String infoForShow = "";
        boolean nodeInfodiff = false;
        // Walks the display list, since the image selection and info choices live in item models
        // rather than in mNodeModel.
        for (Object obj : mItems) {
            if (obj instanceof NodeEditImageModel) {//图片
                NodeEditImageModel editImageModel = (NodeEditImageModel) obj;
                String result = editImageModel.getImageChangedMsg();
                // 需要删除的图片
                mDeleteImageList = editImageModel.getDeleteImageList();
                if (result != null) {
                    params.put("node_pic", result);
                }
            } else if (obj instanceof NodeInfoModel) {

                NodeInfoModel infoModel = (NodeInfoModel) obj;
                // Unselected options are skipped; if several were selected, the last one seen sets
                // infoForShow.
                if (!infoModel.isSelected()) {
                    continue;
                }
                //说明选中了“无信息”的item
                if (infoModel.isNoInfoItem(this)) {
                    // The no-info option stands for clearing the info, so it yields an empty
                    // string.
                    infoForShow = "";
                } else {
                    if (infoModel.isCustomItem(this)) {
                        infoForShow = infoModel.getEdit_content();
                    } else {
                        infoForShow = infoModel.getInfo();
                    }
                }

                // A non-empty choice differs when it is not equal to the stored info. An empty
                // choice differs only when stored info exists. Example: stored "A" and selected
                // "A" gives no change; stored "A" and no-info gives node_info "".
                if (!TextUtils.isEmpty(infoForShow)) {
                    if (StringUtil.isEmpty(mNodeModel.getNode_info()) ||
                            (!StringUtil.isEmpty(mNodeModel.getNode_info()) && !infoForShow.equals(mNodeModel.getNode_info()))) {
                        nodeInfodiff = true;
                    }
                } else {
                    if (!StringUtil.isEmpty(mNodeModel.getNode_info())) {
                        nodeInfodiff = true;
                    }
                }
            }
        }
        // node_info is sent only when the choice differs from the stored value.
        if (nodeInfodiff) {
            params.put("node_info", infoForShow);
        }
        return params;
    }

    /**
     * item删除操作
     */
    public void sendDeleteNodeHttpData(final int position, long nodeDataId) {

        Map<String, Object> urlP = new HashMap<>();
        urlP.put("uid", UserDataStore.getInstance().getUid());
        urlP.put("process_id", mNodeModel.getProcess_id());
        urlP.put("node_data_id", nodeDataId);

        ServiceClient.getRetrofit()
                .create(IFlightApi.class)
                .deleteProcessNode(HttpClient.buildParams(urlP, null))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<ModelDeleteNodeResponse>(this, true) {
                    @Override
                    public void onSuccess(ModelDeleteNodeResponse responseModel) {
                        handleDeleteResponse(responseModel);
                    }

                    protected void handleDeleteResponse(ModelDeleteNodeResponse responseModel) {
                        //未存在一个节点,直接返回上一页
                        mItems.remove(position);
                        // notifyItemRemoved must use the same index that was just removed from
                        // mItems, or the adapter and list fall out of step.
                        mAdapter.notifyItemRemoved(position);
                        if (!hasProcessNode()) {
                            myFinish();
                        }

                    }

                    @Override
                    public void onFailure(Throwable error) {
                        ErrorHandler.logAndShowError(FlightProcessNodeEditActivity.this, error);
                    }


                });

    }


    /**
     * True as soon as any NodeItemModel is found; false for a null or empty list.
     */
    protected boolean hasProcessNode() {
        if (mItems != null && mItems.size() > 0) {
            for (Object object : mItems) {
                if (object instanceof NodeItemModel) {
                    return true;
                }
            }
        }
        return false;
    }


    public String getCameraImageName() {
        // A timestamp plus a number from UserDataStore makes the name; it is stored so
        // onActivityResult can find the captured file.
        mCameraImageName = System.currentTimeMillis() + "_" + (UserDataStore.getInstance().nextNumberWithoutRepeat()) + ".jpg"; // 重设图片名称
        return mCameraImageName;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed captures are ignored.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Request code 10 is the only case handled here; other codes fall through.
        switch (requestCode) {
            case 10:
                UserDataStore.getInstance().resetTimestamp(TAG);
                if (mCaptureResultListener == null) {
                    mCaptureResultListener = getCaptureResultListener();
                }

                // Uses the name from the most recent getCameraImageName call.
                CameraHelper.getInstance().handleCaptureResult(mCameraImageName, mCaptureResultListener);
                break;
        }
    }

    private CameraHelper.CaptureResultListener getCaptureResultListener() {
        return new CameraHelper.CaptureResultListener() {
            @Override
            public void onCaptureResult(final File bmpFile) {
                // Ignores results when there is no model or the capture produced no file.
                if (mNodeModel == null || bmpFile == null) {
                    return;
                }

                final NodeImageItemModel cameraImage = new NodeImageItemModel();
                cameraImage.setImageOriginalPath(bmpFile.getAbsolutePath());


                // Uploads first; the model and the image row are updated only in the callback,
                // once the server returns an image id.
                new ProcessNodeHelper().uploadNodeImage(FlightProcessNodeEditActivity.this, mNodeModel.getProcess_id(),
                        mNodeModel.getNode_id(), cameraImage.getImageUrl(), new ProcessNodeHelper.ImageUploadListener() {
                            @Override
                            public void onImageUploaded(int imageId) {
                                mNodeModel.onAddImage(cameraImage);
                                cameraImage.setNewImage(true);
                                cameraImage.setNodeImageId(imageId);
                                cameraImage.upload(false, null, true);
                                // Updates the first image model in the list and redraws just that
                                // row.
                                for (int i = 0; i < mItems.size(); i++) {
                                    Object itemModel = mItems.get(i);
                                    if (itemModel instanceof NodeEditImageModel) {
                                        ((NodeEditImageModel) itemModel).onAddImage(cameraImage);
                                        mAdapter.notifyItemChanged(i);
                                        break;
                                    }
                                }
                            }

                        });
            }
        };
    }

    @Override
    public void onBack(View view) {
        // Edited data closes with RESULT_OK so the caller reloads; otherwise the base back
        // handling runs.
        if (isDataEdited()) {
            myFinish();
        } else {
            super.onBack(view);
        }
    }

    @Override
    public void onBackPressed() {
        // Same rule as onBack, applied to the system back key.
        if (isDataEdited()) {
            myFinish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Sets RESULT_OK before finish so the result reaches the caller.
     */
    protected void myFinish() {
        setResult(RESULT_OK);
        finish();
    }

    private boolean isDataEdited() {

        if (mOriginDataJson == null || mNodeModel == null) {
            return false;
        }

        // Edits are detected by comparing the full serialized model with the snapshot; any
        // difference in that form counts.
        String newDataJson = JsonUtils.toJson(mNodeModel);
        if (mOriginDataJson.equals(newDataJson)) {
            return false;
        } else {
            return true;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The receiver is null when initView returned early, so the check avoids unregistering one
        // that was never registered.
        if (mMyBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mMyBroadcastReceiver);
            mMyBroadcastReceiver = null;
        }
    }

    class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the keyboard action is handled; other actions are ignored.
            switch (action) {
                case "keyboard.status.change":
                    onKeyboardStatusChange(intent);

                    break;
            }
        }
    }

    /**
     * Hides the submit button while the keyboard is up. When it appears, the list scrolls by 300
     * pixels after 150 ms, on a Handler bound to the main looper.
     */
    private void onKeyboardStatusChange(Intent intent) {
        boolean showKeyboard = intent.getBooleanExtra(KEY_BOARD, false);
        mBtnSubmit.setVisibility(showKeyboard ? View.GONE : View.VISIBLE);
        if (showKeyboard) {
            final Handler handler = new Handler(this.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRecyclerView.smoothScrollBy(0, 300);
                }
            }, 150);

        }
    }


    @Override
    public void onClick(View v) {
        // Only the submit button uses this listener; the title bar has its own.
        if (v == mBtnSubmit) {
            onSubmitBtnClick();
        }
    }


}
