/*
 * Builds and sends a photo post from the logged-in user, with text of up to 70 characters and at
 * most six photos. Photos come from the camera or an album picker, and each result is added
 * through addPhoto. The draft in msg is created lazily by getMsg and shared by the grid adapter,
 * the add and delete helpers and the send button. Its image list keeps a trailing placeholder
 * entry that the grid draws as an add button whenever there is room for another photo. On send,
 * the draft is saved through SuiPaiDao and an upload service is started with its database id.
 */
package com.zenverio.goms.kmg.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.reactivex.functions.Consumer;

import com.zenverio.android.ui.BitmapLoader;
import com.zenverio.goms.appfmk.ui.MessageToaster;
import com.zenverio.goms.appfmk.base.ActivityBase;
import com.zenverio.goms.appfmk.util.Logger;
import com.zenverio.goms.kmg.application.GOMSApplication;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.common.widget.ActionSheet;
import com.zenverio.goms.kmg.util.CameraHelper;
import com.zenverio.goms.kmg.util.JsonHelper;
import com.zenverio.goms.kmg.common.adapter.BaseListAdapter;
import com.zenverio.goms.kmg.common.service.ServiceSuiPaiUploadTask;
import com.zenverio.goms.kmg.database.dao.SuiPaiDao;
import com.zenverio.goms.kmg.model.json.ModelSuiPai;
import com.zenverio.goms.kmg.model.json.ModelSuiPaiImage;
import com.zenverio.goms.kmg.view.photo.select.photoselector.model.PhotoModel;
import com.zenverio.goms.kmg.view.photo.select.photoselector.ui.PhotoSelectorActivity;
import com.zenverio.goms.kmg.view.custom.FullGridView;
import com.zenverio.goms.pvg.R;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ActivitySuiPaiSend extends ActivityBase {

    private final String TAG = ActivitySuiPaiSend.class.getSimpleName();

    private EditText editContent;

    private TextView textSurplusLength;

    private TextView txtSend;

    /**
     * Maximum number of characters kept in the text box; the TextWatcher cuts longer input back to
     * this length.
     */
    private final int INPUT_LENGTH = 70;

    /**
     * Upper bound on entries in the image list; with five photos the placeholder is the sixth
     * entry, and with six photos the placeholder is gone.
     */
    private final int MAX_PHOTO_NUM = 6;

    /**
     * Draft being edited; null until getMsg creates it or onCreate restores it from saved state,
     * so code should read it through getMsg.
     */
    private ModelSuiPai msg;

    private FullGridView mGridView;

    private PhotoAdapter mAdapter;

    /**
     * Holds only the file name, such as PART_PATH plus a number plus ".jpg"; the camera branch of
     * onActivityResult joins it to CameraHelper's photo directory.
     */
    private String cameraPicPath;

    private final int REQUEST_CODE = 101;

    public static final String PART_PATH = "suipai_send_";

    public static final String KEY_PHOTO_SOURCE_TYPE = "phtoto_source_type";

    public static final String KEY_SAVE = "key_save";

    public static final String KEY_IS_FIRST = "key_is_first";

    private static final String KEY_CAMERA_PATH = "key_camera_path";

    public static final int TYPE_PHOTO = 0;

    public static final int TYPE_CAMEAR = 1;

    /**
     * Stays true until the first pick returns RESULT_OK, so cancelling the camera or album that
     * opens with the screen closes the screen.
     */
    private boolean isFirstAction = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suipai_send);
        // Restores the draft, the first-action flag and the camera file name after the activity is
        // recreated, so photos picked earlier are kept.
        if (savedInstanceState != null) {
            String json = savedInstanceState.getString(KEY_SAVE);
            if (json != null) {
                msg = JsonHelper.getInstance().fromJson(json, ModelSuiPai.class);
            }
            isFirstAction = savedInstanceState.getBoolean(KEY_IS_FIRST);
            cameraPicPath = savedInstanceState.getString(KEY_CAMERA_PATH);
        }
        init();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // getMsg() never returns null, so the draft, the flag and the camera file name are written
        // on every save.
        if(getMsg() != null) {
            outState.putString(KEY_SAVE, JsonHelper.getInstance().toJson(getMsg()));
            outState.putBoolean(KEY_IS_FIRST, isFirstAction);
            outState.putString(KEY_CAMERA_PATH, cameraPicPath);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    /**
     * type picks the first source: TYPE_CAMEAR opens the camera, and any other value, including a
     * missing extra read as 0, opens the album.
     */
    public static Intent getIntent(Context context, int type) {
        Intent intent = new Intent();
        intent.putExtra(KEY_PHOTO_SOURCE_TYPE, type);
        intent.setClass(context, ActivitySuiPaiSend.class);
        return intent;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void init() {
        ((TextView) findViewById(R.id.title_name)).setText(getResources().getString(R.string.suipai));
        findViewById(R.id.layout_suipai_btn).setVisibility(View.GONE);
        editContent = (EditText) findViewById(R.id.edit);
        textSurplusLength = (TextView) findViewById(R.id.edit_input_length);
        txtSend = (TextView) findViewById(R.id.title_text_right);
        mGridView = (FullGridView) findViewById(R.id.gridview);

        txtSend.setTextSize(15);
        txtSend.setText(getResources().getString(R.string.send));
        txtSend.setVisibility(View.VISIBLE);
        textSurplusLength.setText(getResources().getString(R.string.one_and_one, 0, INPUT_LENGTH));

        txtSend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The trailing placeholder is removed first so that only real photos are saved and
                // counted.
                List<ModelSuiPaiImage> list = getMsg().getImage_data();
                if (!list.isEmpty() && list.get(list.size() - 1).getIs_place_holder() == 1) {
                    list.remove(list.size() - 1);
                }
                // With no photos nothing is sent: the add button is put back and the screen stays
                // open.
                if (list.size() == 0) {
                    list.add(getPlaceHolder());
                    return;
                }
                // One millisecond clock reading gives both values: create_time in seconds and
                // database_id in milliseconds, so 12345 ms gives create_time 12 and database_id
                // 12345.
                long timemsm = System.currentTimeMillis();
                getMsg().setStatus(1);
                getMsg().setImg_uploading_index(0);
                getMsg().setCreate_time(timemsm / 1000);
                getMsg().setText(editContent.getText().toString().trim());
                Logger.logInfo(TAG, "currentTime is " + timemsm);
                getMsg().setDatabase_id(timemsm);
                Logger.logInfo(TAG, "Database_id is " + getMsg().getDatabase_id());
                // Only a successful save starts the upload service, which is handed the draft's
                // database id, and closes the screen with RESULT_OK.
                boolean result = SuiPaiDao.save(getMsg());
                if (result) {
                    Intent intent = ServiceSuiPaiUploadTask.createIntent(GOMSApplication.appContext, getMsg().getDatabase_id());
                    startService(intent);
                    ActivitySuiPaiSend.this.setResult(RESULT_OK);
                    ActivitySuiPaiSend.this.finish();
                } else if (list.size() < MAX_PHOTO_NUM) {
                    list.add(getPlaceHolder());
                }
            }
        });

        // This must be read before showPhoto, because showPhoto calls getMsg, which would create a
        // draft and make msg non-null; a restored draft therefore skips opening the camera or
        // album again.
        boolean restored = msg != null;
        showPhoto();

        if (!restored && getIntent().getIntExtra(KEY_PHOTO_SOURCE_TYPE, 0) == TYPE_CAMEAR) {
            fromCamera();
        } else if (!restored) {
            fromAlbum();
        }

        editContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Setting the cut text fires this callback again with exactly INPUT_LENGTH
                // characters, and that second call updates the counter; for example, a
                // 72-character paste is cut to 70 and the counter shows 70 of 70.
                if (s.length() > INPUT_LENGTH) {
                    editContent.setText(s.subSequence(0, INPUT_LENGTH));
                    editContent.setSelection(INPUT_LENGTH);
                } else {
                    textSurplusLength.setText(getResources().getString(R.string.one_and_one, s.length(), INPUT_LENGTH));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * The new draft is filled from UserDataStore's login model and starts with a single
     * placeholder, so the grid first shows only the add button.
     */
    private ModelSuiPai getMsg() {
        if (msg == null) {
            msg = new ModelSuiPai();
            msg.setUid(UserDataStore.getInstance().getLoginModel().getUid());
            msg.setUsername(UserDataStore.getInstance().getLoginModel().getTruename());
            msg.setUserphoto(UserDataStore.getInstance().getLoginModel().getHeadImage());
            msg.setIs_sending(1);

            List<ModelSuiPaiImage> msgImage = new ArrayList<>();
            msgImage.add(getPlaceHolder());
            msg.setImage_data(msgImage);
        }

        return msg;
    }

    /**
     * An entry with is_place_holder set to 1 is treated as the add button by the adapter, the send
     * button, addPhoto and deletePhoto.
     */
    private ModelSuiPaiImage getPlaceHolder() {
        ModelSuiPaiImage image = new ModelSuiPaiImage();
        image.setIs_place_holder(1);
        return image;
    }

    /**
     * The grid is rebuilt from the whole image list on each call; the adapter is created once and
     * then cleared and refilled.
     */
    private void showPhoto () {
        if (mAdapter == null) {
            mAdapter = new PhotoAdapter(this);
            mGridView.setAdapter(mAdapter);

        } else {
            mAdapter.clear();
        }
        mAdapter.appendToList(getMsg().getImage_data());
    }

    /**
     * isUpdate false lets a batch add several photos and refresh the grid once at the end.
     */
    private void addPhoto(String path, boolean isUpdate) {
        List<ModelSuiPaiImage> list = getMsg().getImage_data();
        try {
            ModelSuiPaiImage data = new ModelSuiPaiImage();
            data.setImg(path);
            // The trailing placeholder (add button) is dropped once the photo limit is reached
            if (list.size() == MAX_PHOTO_NUM && list.get(MAX_PHOTO_NUM-1).getIs_place_holder() == 1) {
                list.remove(MAX_PHOTO_NUM - 1);
                list.add(data);
            } else if (list.size() > 0 && list.get(list.size() - 1).getIs_place_holder() == 1) {
                list.add(list.size() - 1, data);
            } else {
                // Reached when the list is empty or ends in a photo; a placeholder is appended
                // after the photo.
                list.add(data);
                list.add(getPlaceHolder());
            }
            if (isUpdate) {
                showPhoto();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void deletePhoto(String path, int position) {
        List<ModelSuiPaiImage> list = getMsg().getImage_data();
        try {
            // Six entries ending in a photo means the list was full with no add button, so after
            // removal the placeholder comes back to offer the free slot.
            if (list.size() == MAX_PHOTO_NUM && list.get(list.size() - 1).getIs_place_holder() == 0) {
                list.remove(position);
                list.add(getPlaceHolder());
            } else {
                list.remove(position);
            }
            showPhoto();
            // The file is deleted only after the list and grid are updated, and only when it is a
            // camera file this screen created. The result of delete() is ignored.
            if (path.startsWith(CameraHelper.getInstance().getPhotoDirectory(this) + File.separator + PART_PATH)) {
                new File(path).delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class PhotoAdapter extends BaseListAdapter {

        public PhotoAdapter(Context context) {
            super(context);
        }

        /**
         * Views are inflated once per recycled cell and cached in a ViewHolder stored as the
         * view's tag.
         */
        @Override
        protected View getExView(final int position, View convertView,
                                 ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_suipai_upload_image, null);
                viewHolder = new ViewHolder();
                viewHolder.layout = (RelativeLayout) convertView.findViewById(R.id.layout_photo);
                viewHolder.photo = (ImageView) convertView.findViewById(R.id.photo);
                viewHolder.deleteButton = (ImageButton) convertView.findViewById(R.id.delete);
                viewHolder.addPicView = (ImageView) convertView.findViewById(R.id.add_pic);
                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final ModelSuiPaiImage image = (ModelSuiPaiImage) getList().get(position);
            // The placeholder cell shows only the add icon, which opens a sheet offering the
            // camera or the album.
            if (image.getIs_place_holder() == 1) {
                viewHolder.addPicView.setVisibility(View.VISIBLE);
                viewHolder.layout.setVisibility(View.GONE);
                viewHolder.addPicView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new ActionSheet(ActivitySuiPaiSend.this).builder()
                                .addSheetItem(getResources().getString(R.string.take_photo), new ActionSheet.ActionSheetListener() {
                                    @Override
                                    public void onClick(int which) {
                                        fromCamera();
                                    }
                                })
                                .addSheetItem(getResources().getString(R.string.photo_album), new ActionSheet.ActionSheetListener() {
                                    @Override
                                    public void onClick(int which) {
                                        fromAlbum();
                                    }
                                }).show();
                    }
                });

            } else {
                viewHolder.addPicView.setVisibility(View.GONE);
                viewHolder.layout.setVisibility(View.VISIBLE);

                viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is the index this cell was bound with, and deletePhoto removes
                        // that index from the draft's list.
                        deletePhoto(image.getImg(), position);
                    }
                });

                com.zenverio.goms.appfmk.util.ImageLoader.display(mContext, viewHolder.photo, image.getImg(), new BitmapLoader.Callback() {
                    @Override
                    public void onError() {
                        // The current index is looked up when the load fails, since the list can
                        // change while the image loads; an entry already removed gives -1 and is
                        // skipped.
                        int index = getMsg().getImage_data().indexOf(image);
                        if (index >= 0) {
                            deletePhoto(image.getImg(), index);
                        }
                    }

                    @Override
                    public void onSuccess(Bitmap bitmap) {

                    }
                });
            }
            return convertView;
        }
    }

    /**
     * Needs both storage-read and camera permission. The file name is PART_PATH plus
     * UserDataStore.nextNumberWithoutRepeat(). onActivityResult resolves it under CameraHelper's photo
     * directory.
     */
    private void fromCamera () {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            // The name is stored in the field before the camera starts, so
                            // onSaveInstanceState can keep it if the activity is recreated while
                            // the camera is open.
                            cameraPicPath = PART_PATH + UserDataStore.getInstance().nextNumberWithoutRepeat() + ".jpg";
                            CameraHelper.getInstance().takePicture(ActivitySuiPaiSend.this, cameraPicPath, new CameraHelper.CameraCallbackImpl(ActivitySuiPaiSend.this));
                        } else {
                            // On denial a message is shown and the screen stays open, even when
                            // this was the first action.
                            new MessageToaster().show(ActivitySuiPaiSend.this, getString(R.string.no_storage_or_camera_permission));
                        }
                    }
                });
    }

    private void fromAlbum () {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            // The list includes the trailing placeholder, hence the plus one: two
                            // photos plus placeholder is three entries, so 6 - 3 + 1 = 4 more
                            // photos may be picked.
                            int selectSize = MAX_PHOTO_NUM - getMsg().getImage_data().size() + 1;
                            Intent intent = new Intent();
                            intent.setClass(ActivitySuiPaiSend.this, PhotoSelectorActivity.class);
                            intent.putExtra("key_max", selectSize);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivityForResult(intent, REQUEST_CODE);
                        } else {
                            new MessageToaster().show(ActivitySuiPaiSend.this, getString(R.string.no_storage_permission));
                        }
                    }
                });
    }

    @Override
    public void onActivityResult (int requestCode, int resultCode, Intent data) {
        // A cancelled result after a successful pick is ignored and the screen stays open.
        if (resultCode == RESULT_CANCELED && isFirstAction) {
            finish();
        } else if (resultCode == RESULT_OK) {
            isFirstAction = false;
            switch (requestCode) {

            case 10: // camera capture
                // cameraPicPath is set in fromCamera and restored in onCreate.
                String path = CameraHelper.getInstance().getPhotoDirectory(this) + File.separator + cameraPicPath;
                if (path != null) {
                    addPhoto(path, true);
                }
                break;
            case REQUEST_CODE:
                if (data != null && data.getExtras() != null) {
                    @SuppressWarnings("unchecked")
                    List<PhotoModel> list = (List<PhotoModel>) data.getExtras().getSerializable("photos");
                    if (list == null || list.isEmpty()) {
                        break;
                    }

                    @SuppressWarnings("unchecked")
                    List<PhotoModel> photos = (List<PhotoModel>) data.getExtras().getSerializable("photos");
                    if (photos != null && photos.size() > 0) {
                        // Only the last photo passes true, so for three picked photos the grid is
                        // rebuilt once, after the third addPhoto.
                        for (int i=0; i<photos.size(); i++) {
                            if (i == photos.size()-1) {
                                addPhoto(photos.get(i).getPath(), true);
                            } else {
                                addPhoto(photos.get(i).getPath(), false);
                            }
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * Caches the child views of one grid cell so getExView does not look them up again on reuse.
     */
    static class ViewHolder {
        RelativeLayout layout;
        ImageView photo;
        ImageButton deleteButton;
        ImageView addPicView;
    }
}
