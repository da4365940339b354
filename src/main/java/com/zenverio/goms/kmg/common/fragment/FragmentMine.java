/*
 * Builds the Mine tab as a single RecyclerView list. The list holds a header model at index 0,
 * then a fixed run of menu items that each open an activity, then a logout footer. onResume and
 * onHiddenChanged refresh two server values. The sign-in status is copied into the header by
 * updateHeader, and the unread count toggles the red dot on the suipai row and on the main
 * activity's tab. A new avatar goes from onActivityResult through CameraHelper to uploadAvatar and
 * then updateHeadImage, which saves the URL and redraws the header. A pull to the scroller's
 * camera page opens the suipai camera.
 */
package com.zenverio.goms.kmg.common.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.appfmk.base.FragmentBase;
import com.zenverio.goms.appfmk.model.AcdmLoginModel;
import com.zenverio.goms.appfmk.model.ModelHttpResponse;
import com.zenverio.goms.appfmk.util.ToastUtils;
import com.zenverio.goms.kmg.activity.ActivityMain;
import com.zenverio.goms.kmg.activity.DutyAddressBookActivity;
import com.zenverio.goms.kmg.activity.DutyAddressBookSimpleActivity;
import com.zenverio.goms.kmg.activity.ActivityMyMessage;
import com.zenverio.goms.kmg.activity.ActivityRank;
import com.zenverio.goms.kmg.activity.ActivityShare;
import com.zenverio.goms.kmg.activity.ActivitySuiPaiCenter;
import com.zenverio.goms.kmg.activity.ActivitySuiPaiSend;
import com.zenverio.goms.kmg.activity.LostItemsActivity;
import com.zenverio.goms.kmg.activity.SettingActivity;
import com.zenverio.goms.kmg.activity.WalletActivity;
import com.zenverio.goms.kmg.api.ApiUrls;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.common.adapter.UserCenterFooterAdapter;
import com.zenverio.goms.kmg.common.adapter.UserCenterHeaderAdapter;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.json.ImageUploadModel;
import com.zenverio.goms.kmg.model.json.ModelHttpResponseMsg;
import com.zenverio.goms.kmg.model.json.ModelMySuiPaiNewMsgNum;
import com.zenverio.goms.kmg.model.json.ModelSignInCount;
import com.zenverio.goms.kmg.model.json.UserCenterHeaderModel;
import com.zenverio.goms.kmg.model.json.UserCenterLoginOutModel;
import com.zenverio.goms.kmg.oss.UploadCallback;
import com.zenverio.goms.kmg.util.CameraHelper;
import com.zenverio.goms.kmg.view.custom.UserCenterScrollerLayout;
import com.zenverio.goms.pvg.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import kmg.goms.zenverio.com.file.FileMainActivity;
import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 我的（第五个标签）：头部是头像、姓名、手机号和今日签到，中间是菜单（随拍、我的消息、排行榜、钱包、
 * 失物招领、值班通讯录、班组通讯录、文档库、推荐给朋友、设置），底部是退出登录。
 * <p>
 * 整页下拉到相机页时打开随拍拍照；点头像可拍照或从相册选一张作为新头像（上传后提交 head_image）。
 */
public class FragmentMine extends FragmentBase implements UserCenterScrollerLayout.OnCameraListener {

    /** 拍照的 requestCode（CameraHelper） */
    private static final int REQUEST_CAMERA = 10;
    /** 相册的 requestCode（PhotoPicker） */
    private static final int REQUEST_ALBUM = 11;
    /** 签到页的 requestCode（UserCenterHeaderAdapter） */
    private static final int REQUEST_SIGN_IN = 100;

    private UserCenterScrollerLayout mScrollerLayout;
    private RecyclerView mRecyclerView;
    private MultiTypeAdapter mAdapter;
    private final Items mItems = new Items();
    /**
     * There is one header instance for the fragment's lifetime. updateHeader and uploadAvatar
     * change its fields instead of replacing it.
     */
    private final UserCenterHeaderModel mHeaderModel = new UserCenterHeaderModel();
    /**
     * This reference is kept so the unread-count reply can find this row by identity and redraw
     * only it.
     */
    private MenuItem mSuiPaiMenu;

    /**
     * The header's sign-in fields are left unset until the first successful reply fills this
     * value.
     */
    private ModelSignInCount mModelSignInCount;
    /** 本次拍照的文件名（照片目录下） */
    private String mImageNameFromCamera;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mine, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mScrollerLayout = view.findViewById(R.id.user_center_layout);
        mScrollerLayout.setTitleView((RelativeLayout) view.findViewById(R.id.layout_title));
        mScrollerLayout.setOnCameraListener(this);
        ((TextView) view.findViewById(R.id.title_name)).setText(R.string.tab_mine);

        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter shares mItems, so initItems can change the list in place before notifying.
        // Each registered class has its own binder, and the header binder receives this fragment.
        mAdapter = new MultiTypeAdapter(mItems);
        mAdapter.register(UserCenterHeaderModel.class, new UserCenterHeaderAdapter(this));
        mAdapter.register(MenuItem.class, new MenuItemBinder());
        mAdapter.register(UserCenterLoginOutModel.class, new UserCenterFooterAdapter());
        mRecyclerView.setAdapter(mAdapter);
        initItems();
    }

    private void initItems() {
        // The list is cleared first so a rebuilt view does not duplicate rows. The header must be
        // added first because uploadAvatar redraws position 0.
        mItems.clear();
        mItems.add(mHeaderModel);
        mSuiPaiMenu = new MenuItem(R.drawable.ic_mine_suipai, getString(R.string.mine_suipai), ActivitySuiPaiCenter.class);
        mItems.add(mSuiPaiMenu);
        mItems.add(new MenuItem(R.drawable.ic_mine_message, getString(R.string.mine_message), ActivityMyMessage.class));
        mItems.add(new MenuItem(R.drawable.ic_mine_rank, getString(R.string.mine_rank), ActivityRank.class));
        mItems.add(new MenuItem(R.drawable.ic_mine_wallet, getString(R.string.mine_wallet), WalletActivity.class));
        mItems.add(new MenuItem(R.drawable.ic_mine_lost, getString(R.string.mine_lost_items), LostItemsActivity.class));
        mItems.add(new MenuItem(R.drawable.ic_duty_calendar, getString(R.string.duty_address_book), DutyAddressBookActivity.class));
        mItems.add(new MenuItem(R.drawable.ic_duty_calendar, getString(R.string.duty_address_book_simple), DutyAddressBookSimpleActivity.class));
        mItems.add(new MenuItem(R.drawable.ic_mine_file, getString(R.string.mine_file), FileMainActivity.class));
        mItems.add(new MenuItem(R.drawable.ic_mine_share, getString(R.string.recommend_friend), ActivityShare.class));
        mItems.add(new MenuItem(R.drawable.ic_mine_setting, getString(R.string.setting), SettingActivity.class));
        mItems.add(new UserCenterLoginOutModel());
        updateHeader();
    }

    /** 头部：登录信息里的头像、姓名和手机号，签到状态来自 getSignInCount */
    private void updateHeader() {
        // A null login model leaves the previous name, phone and avatar in the header instead of
        // blanking them.
        AcdmLoginModel user = UserDataStore.getInstance().getLoginModel();
        if (user != null) {
            mHeaderModel.setName(user.getTruename());
            mHeaderModel.setPhone(user.getMobile());
            mHeaderModel.setAvatar_url(user.getHeadImage());
        }
        if (mModelSignInCount != null) {
            mHeaderModel.setIs_sign_in_today(mModelSignInCount.getIs_sign());
            mHeaderModel.setSign_in_rank(mModelSignInCount.getRank());
        }
        // The whole list is redrawn, although only the header changed.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume resets the scroller's page and then fetches the sign-in status and the
        // unread count again.
        if (mScrollerLayout != null) {
            mScrollerLayout.resetPage();
        }
        getSignInCount();
        getSuiPaiNewMsgNum();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // A fragment shown again through hide and show does not get onResume, so the same two
        // refreshes run here.
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getSignInCount();
            getSuiPaiNewMsgNum();
        }
    }

    /** 今日是否签到、名次和累计次数 */
    private void getSignInCount() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", UserDataStore.getInstance().getUid());
        mDisposable_1 = HttpClient.request(ApiUrls.getSignInCount(), params, null, ModelSignInCount.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new FragmentHttpErrorCallback<ModelHttpResponse>(4, false) {
                    @Override
                    public void onResult(Object result) {
                        super.onResult(result);
                        // The reply may arrive after the fragment is detached. In that case the
                        // result is not stored and the list is not touched.
                        if (result != null && isAdded()) {
                            mModelSignInCount = (ModelSignInCount) result;
                            updateHeader();
                        }
                    }
                });
    }

    /** 随拍“关于我”的新消息数：菜单和底部“我的”标签上显示红点 */
    private void getSuiPaiNewMsgNum() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", UserDataStore.getInstance().getUid());
        mDisposable_2 = HttpClient.request(ApiUrls.getNotReadDynamicNum(), params, null, ModelMySuiPaiNewMsgNum.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new FragmentHttpErrorCallback<ModelHttpResponse>(4, false) {
                    @Override
                    public void onResult(Object result) {
                        super.onResult(result);
                        if (!isAdded()) {
                            return;
                        }
                        // A null result counts as no new messages, so a failed reply also hides
                        // both red dots.
                        boolean hasNew = result != null && ((ModelMySuiPaiNewMsgNum) result).getNum() > 0;
                        mSuiPaiMenu.hasNew = hasNew;
                        // The row is found by identity, which is position 1 with the current
                        // order. Only that row is redrawn.
                        mAdapter.notifyItemChanged(mItems.indexOf(mSuiPaiMenu));
                        // The tab badge is updated only when the host is ActivityMain. Any other
                        // host just gets the row's dot.
                        if (getActivity() instanceof ActivityMain) {
                            ((ActivityMain) getActivity()).setFragmentMineNewMsg(hasNew);
                        }
                    }
                });
    }

    /** 相机页显示出来：打开随拍拍照 */
    @Override
    public void onCameraPageShown() {
        // This is called by the scroller layout through OnCameraListener when the camera page is
        // shown.
        startActivity(ActivitySuiPaiSend.getIntent(getActivity(), ActivitySuiPaiSend.TYPE_CAMEAR));
    }

    /** 头像拍照的文件名，每次拍照新起一个 */
    public String getImageNameFromCamera() {
        // Each call creates and remembers a new name. The camera result is read using the latest
        // name, so call this once per capture, before the camera starts.
        mImageNameFromCamera = "avatar_" + System.currentTimeMillis() + ".jpg";
        return mImageNameFromCamera;
    }

    /** 最近一次取到的签到信息，没有时为 null */
    public ModelSignInCount getModelSignInCount() {
        return mModelSignInCount;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not OK are ignored for all three request codes, so a cancelled sign-in
        // page does not refresh the status.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // The camera and album paths share this listener. A null file shows a toast instead of
        // uploading.
        CameraHelper.CaptureResultListener listener = new CameraHelper.CaptureResultListener() {
            @Override
            public void onCaptureResult(File file) {
                if (file == null) {
                    ToastUtils.showToastThrottled(getString(R.string.no_picture));
                    return;
                }
                uploadAvatar(file);
            }
        };
        switch (requestCode) {
            case REQUEST_CAMERA:
                // This depends on mImageNameFromCamera from the last call to
                // getImageNameFromCamera.
                CameraHelper.getInstance().handleCameraResult(mImageNameFromCamera, listener);
                break;
            case REQUEST_ALBUM:
                CameraHelper.getInstance().handleGalleryResult(getContext(), data, listener);
                break;
            case REQUEST_SIGN_IN:
                // 签到页签到成功，重新取签到状态
                getSignInCount();
                break;
            default:
                break;
        }
    }

    /**
     * 先在头部显示新头像，再上传到 OSS，成功后把地址提交为 head_image 并存入登录信息。
     */
    private void uploadAvatar(File file) {
        final ImageUploadModel model = new ImageUploadModel();
        model.setImageOriginalPath(file.getAbsolutePath());
        // The local file path is shown at once, before the upload finishes. Position 0 is the
        // header, so only that row is redrawn.
        mHeaderModel.setAvatar_url(file.getAbsolutePath());
        mAdapter.notifyItemChanged(0);
        model.upload(true, new UploadCallback() {
            @Override
            public void onSuccess() {
                // On success, the uploaded URL is submitted as the profile's head_image.
                updateHeadImage(model.getImageUrl());
            }

            @Override
            public void onFailure(String errorMsg) {
                // The upload can finish after the fragment is detached. No toast is shown then.
                if (!isAdded()) {
                    return;
                }
                ToastUtils.showToastThrottled(getString(R.string.upload_avatar_failure));
            }

            @Override
            public void onUploadProgress(Integer progress) {
            }
        }, false);
    }

    /**
     * Sends uid as the query and head_image in the body. The login store changes only when the
     * server accepts the update.
     */
    private void updateHeadImage(final String url) {
        Map<String, String> query = new HashMap<>();
        query.put("uid", UserDataStore.getInstance().getUid());
        Map<String, String> body = new HashMap<>();
        body.put("head_image", url);
        mDisposable = HttpClient.request(ApiUrls.updateInfo(), query, body, ModelHttpResponseMsg.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new FragmentHttpErrorCallback<ModelHttpResponse>(1, true) {
                    @Override
                    public void onResult(Object result) {
                        super.onResult(result);
                        // On code 0 the URL is saved even if the fragment is gone, so a later
                        // updateHeader shows it. The header is redrawn only while the fragment is
                        // attached.
                        if (code == 0) {
                            UserDataStore.getInstance().setHeadImage(url);
                            if (isAdded()) {
                                updateHeader();
                            }
                        }
                    }
                });
    }

    /** 菜单的一项：图标、标题和打开的页面 */
    static class MenuItem {
        /**
         * These fields are fixed at creation. Only hasNew changes, when the unread count is set.
         */
        final int iconRes;
        final String title;
        final Class<? extends Activity> target;
        /** 有未读消息时显示红点 */
        boolean hasNew;

        MenuItem(int iconRes, String title, Class<? extends Activity> target) {
            this.iconRes = iconRes;
            this.title = title;
            this.target = target;
        }
    }

    /** 菜单行，点击打开对应页面 */
    static class MenuItemBinder extends ItemViewBinder<MenuItem, MenuItemBinder.Holder> {

        static class Holder extends RecyclerView.ViewHolder {
            final ImageView iconView;
            final TextView titleView;
            final View newFlagView;

            Holder(View view) {
                super(view);
                iconView = view.findViewById(R.id.menu_icon);
                titleView = view.findViewById(R.id.menu_text);
                newFlagView = view.findViewById(R.id.iv_new_flag);
            }
        }

        @NonNull
        @Override
        protected Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            return new Holder(inflater.inflate(R.layout.item_mine_menu, parent, false));
        }

        @Override
        protected void onBindViewHolder(@NonNull Holder holder, @NonNull final MenuItem item) {
            holder.iconView.setImageResource(item.iconRes);
            holder.titleView.setText(item.title);
            // Visibility is set on every bind because holders are reused. GONE frees the dot's
            // space.
            holder.newFlagView.setVisibility(item.hasNew ? View.VISIBLE : View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context context = v.getContext();
                    // The activity starts from the row's own context with a plain intent that
                    // carries no extras.
                    context.startActivity(new Intent(context, item.target));
                }
            });
        }
    }
}
