package com.zenverio.goms.kmg.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.appfmk.base.ActivityBase;
import com.zenverio.goms.appfmk.model.ModelHttpResponse;
import com.zenverio.goms.appfmk.dialog.TakePictureDialog;
import com.zenverio.goms.appfmk.util.ViewUtils;
import com.zenverio.goms.kmg.api.ApiUrls;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.common.adapter.LoadMoreAdapter;
import com.zenverio.goms.kmg.common.adapter.SuiPaiAdapter;
import com.zenverio.goms.kmg.database.dao.SuiPaiDao;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.http.ReplyTarget;
import com.zenverio.goms.kmg.model.json.ModelMySuiPaiNewMsgNum;
import com.zenverio.goms.kmg.model.json.ModelSuiPai;
import com.zenverio.goms.kmg.model.json.ModelSuiPaiComment;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 随手拍基本界面
 */
public class ActivitySuiPaiBase extends ActivityBase {
    protected SuiPaiAdapter mAdapter;
    protected RecyclerView mRecyclerView;
    protected LoadMoreAdapter.OnItemClickListener mOnRecyclerViewItemClickListener;
    protected LinearLayoutManager linearLayoutManager;
    protected ImageView iv_about_me_new_message;
    RelativeLayout layoutComment;
    Button btnSendComment;
    EditText etComment;
    private TakePictureDialog photoDialog;
    private MyReceive myReceive;

    private Timer mTimer;
    private TimerTask mTimerTask;

    protected void initView() {
        layoutComment = (RelativeLayout) findViewById(R.id.layout_comment_edit);
        btnSendComment = (Button) findViewById(R.id.btn_send);
        etComment = (EditText) findViewById(R.id.et_comment);
        layoutComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutComment.setVisibility(View.GONE);
                StringUtil.hideSoftInput(ActivitySuiPaiBase.this);
            }
        });
    }

    protected void initBroadcastAndRealm() {
        myReceive = new MyReceive();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zenverio.goms.kmg.suipai.failure");
        intentFilter.addAction("com.zenverio.goms.kmg.suipai.finished");
        registerReceiver(myReceive, intentFilter);
    }

    class MyReceive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.zenverio.goms.kmg.suipai.failure".equals(intent.getAction())) {
                if (mAdapter == null || mAdapter.getItems().size() <= 0) {
                    return;
                }
                long databaseId = intent.getLongExtra("database_id", -1);
                if (databaseId == -1) {
                    return;
                }
                int size = mAdapter.getItems().size();
                for (int i = 0; i < size; i++) {
                    Object o = mAdapter.getItems().get(i);
                    if (o instanceof ModelSuiPai) {
                        ModelSuiPai modelSuiPai = (ModelSuiPai) o;
                        if (modelSuiPai.getDatabase_id() == databaseId) {
                            modelSuiPai.setStatus(2);
                            final int position = i;
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    mAdapter.notifyItemChanged(position);
                                    Toast.makeText(ActivitySuiPaiBase.this, getString(R.string.sui_pai_upload_failure), Toast.LENGTH_SHORT).show();
                                }
                            });
                            return;
                        }
                    }
                }
            } else if ("com.zenverio.goms.kmg.suipai.finished".equals(intent.getAction())) {
                getSuiPai(1);
                Toast.makeText(context, "有随手拍上传完成", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 添加item点击事件
     */
    protected void addOnItemClickListener() {
        mOnRecyclerViewItemClickListener = new LoadMoreAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data) {
                if (data == null)
                    return;

                ModelSuiPai modelSuiPai = null;

                if (data instanceof ModelSuiPaiComment)
                    modelSuiPai = ((ModelSuiPaiComment) data).getModelSuiPai();
                else if (data instanceof ModelSuiPai)
                    modelSuiPai = (ModelSuiPai) data;

                if (modelSuiPai != null) {
                    if (modelSuiPai.getIs_sending() == 1)
                        return;
                    startActivity(ActivitySuiPaiDetail.getIntent(ActivitySuiPaiBase.this, modelSuiPai.getId()));
                }
            }
        };
        mAdapter.setOnItemClickListener(mOnRecyclerViewItemClickListener);
    }

    /**
     * 添加Title的点击事件
     */
    protected void addTitleClickLisener() {
        findViewById(R.id.layout_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdapter != null) {
                    int size = mAdapter.getItems().size();
                    if (size > 0 && mRecyclerView != null) {
                        mRecyclerView.scrollToPosition(0);
                    }
                }
            }
        });
    }

    /**
     * 初始化拖拽按钮
     */
    protected void initDragButton() {
        findViewById(R.id.iv_add_sui_pai).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View.OnClickListener takePhotoListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = null;
                        switch (v.getId()) {
                            case R.id.take_pic_lin_photo:// 拍照
                                intent = ActivitySuiPaiSend.getIntent(ActivitySuiPaiBase.this, 1);
                                startActivityForResult(intent, 100);
                                break;
                            case R.id.take_pic_lin_photo_album:// 从相册选取
                                intent = ActivitySuiPaiSend.getIntent(ActivitySuiPaiBase.this, 0);
                                startActivityForResult(intent, 100);
                                break;
                        }
                        photoDialog.dismiss();
                    }
                };
                photoDialog = ViewUtils.showTakePictureDialog(ActivitySuiPaiBase.this, takePhotoListener);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK) {
            getSuiPai(1);
        }
    }

    /**
     * @param refreshType 1 首次加载, 2 下拉刷新, 3 加载更多
     */
    protected void getSuiPai(int refreshType) {
        List<ModelSuiPai> sendingList = null;
        if (refreshType == 1 || refreshType == 2) {
            sendingList = SuiPaiDao.getSendingList();
        }

        getHttpData(refreshType, sendingList);
    }

    /**
     * 获取服务器数据
     *
     * @param refreshType 1 首次加载, 2 下拉刷新, 3 加载更多
     * @param sendingList 发送中的列表
     */
    protected void getHttpData(final int refreshType, final List<ModelSuiPai> sendingList) {

    }


    public void replyOrComment(final long databaseId, final long replierId, int pos, String replier, final ReplyTarget target) {
        layoutComment.setVisibility(View.VISIBLE);

        etComment.post(new Runnable() {
            @Override
            public void run() {
                etComment.setFocusable(true);
                etComment.setFocusableInTouchMode(true);
                etComment.requestFocus();
                etComment.requestFocusFromTouch();
                StringUtil.showSoftInput(etComment);
            }
        });

        if (linearLayoutManager != null) {
            linearLayoutManager.scrollToPosition(pos);
        }

        if (databaseId == 0 || TextUtils.isEmpty(replier) || replier.equals(UserDataStore.getInstance().getLoginModel().getTruename()))
            etComment.setHint(getString(R.string.comment));
        else
            etComment.setHint(getString(R.string.reply_2, replier));

        btnSendComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = etComment.getText().toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    mAdapter.sendComment(databaseId, replierId, content, layoutComment, etComment, target);
                }
            }
        });
    }

    /**
     * 获取关于我的新数量
     */
    protected void getMySuiPaiNewMsgNum() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", UserDataStore.getInstance().getUid());

        mDisposable_2 = HttpClient.request(ApiUrls.getNotReadDynamicNum(), params, null, ModelMySuiPaiNewMsgNum.class)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new HttpErrorCallback<ModelHttpResponse>(4, false) {
                    @Override
                    public void onResult(Object obj) {
                        super.onResult(obj);
                        if (iv_about_me_new_message == null)
                            return;
                        if (obj != null) {
                            ModelMySuiPaiNewMsgNum modelMySuiPaiNewMsgNum = (ModelMySuiPaiNewMsgNum) obj;
                            iv_about_me_new_message.setVisibility(modelMySuiPaiNewMsgNum.getNum() > 0 ? View.VISIBLE : View.GONE);
                        } else {
                            iv_about_me_new_message.setVisibility(View.GONE);
                        }
                    }
                });
    }

    protected void initNewAboutMsgNumTask() {
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                getMySuiPaiNewMsgNum();
            }
        };
        mTimer.schedule(mTimerTask, 0, 1000 * 60);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTimer != null) {
            mTimer.cancel();
        }

        if (myReceive != null) {
            unregisterReceiver(myReceive);
            myReceive = null;
        }

        if (mAdapter != null)
            mAdapter.cancelRequests();
    }

    protected void toAboutMeActivity() {
        startActivity(ActivitySuiPaiAboutMe.getIntent(ActivitySuiPaiBase.this));
        iv_about_me_new_message.setVisibility(View.GONE);
    }

}
