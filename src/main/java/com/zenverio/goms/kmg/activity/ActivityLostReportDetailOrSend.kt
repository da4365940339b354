/*
 * Drives one screen that either submits a found-item report or shows an existing report read-only,
 * chosen by the is_submit extra that the two companion factories set. In submit mode, photos from
 * the camera or album and voice recordings are collected into two MultiType item lists, categories
 * come from a cache or the view model, and submitLost checks the form, joins the uploaded URLs and
 * posts the request before broadcasting a LostSubmitEvent. In detail mode, loadLostInfo fetches
 * the report by lost_id and fills fields that cannot be edited. onCreate must run initData before
 * initView, and mPlayer must exist before initView builds the record adapter.
 */
package com.zenverio.goms.kmg.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.BasePickerView
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.zenverio.android.audio.AudioPlayer
import com.zenverio.android.http.ServiceClient
import com.zenverio.android.ui.CacheManager
import com.zenverio.android.ui.RxHelper
import com.zenverio.goms.appfmk.base.ActivityBase
import com.zenverio.goms.appfmk.base.ErrorHandler
import com.zenverio.goms.appfmk.observer.LoadingObserver
import com.zenverio.goms.appfmk.ui.MessageToaster
import com.zenverio.goms.appfmk.util.DateUtils
import com.zenverio.goms.appfmk.util.Logger
import com.zenverio.goms.appfmk.util.NetworkUtil
import com.zenverio.goms.appfmk.util.ToastUtils
import com.zenverio.goms.appfmk.view.dialog.LoadingDialog
import com.zenverio.goms.kmg.application.UserDataStore
import com.zenverio.goms.kmg.common.adapter.LostImageAdapter
import com.zenverio.goms.kmg.common.adapter.LostRecordAdapter
import com.zenverio.goms.kmg.http.HttpClient
import com.zenverio.goms.kmg.model.api.ILostReport
import com.zenverio.goms.kmg.model.event.LostReportEvent
import com.zenverio.goms.kmg.model.json.AudioUploadModel
import com.zenverio.goms.kmg.model.json.ImageBrowseModel
import com.zenverio.goms.kmg.model.json.ImageUploadModel
import com.zenverio.goms.kmg.model.json.ModelLostCategory
import com.zenverio.goms.kmg.model.json.ModelLostImage
import com.zenverio.goms.kmg.model.json.ModelLostInfo
import com.zenverio.goms.kmg.model.json.ModelLostType
import com.zenverio.goms.kmg.model.viewmodel.LostListViewModel
import com.zenverio.goms.kmg.module.lost.ImageUploadUtils
import com.zenverio.goms.kmg.module.lost.LostRecordButton
import com.zenverio.goms.kmg.module.lost.LostSubmitFailureDialog
import com.zenverio.goms.kmg.util.CameraHelper
import com.zenverio.goms.kmg.util.JsonHelper
import com.zenverio.goms.kmg.util.StringUtil
import com.zenverio.goms.kmg.view.photo.select.photoselector.model.PhotoModel
import com.zenverio.goms.kmg.view.photo.select.photoselector.ui.PhotoSelectorActivity
import com.zenverio.goms.kmg.view.picker.PickerHelper
import com.zenverio.goms.pvg.R
import com.google.gson.reflect.TypeToken
import com.tbruyelle.rxpermissions2.RxPermissions
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode
import kotlinx.android.synthetic.main.activity_lost_report_detail_or_send.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import java.io.File
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.TimeZone
import java.util.regex.Pattern

class ActivityLostReportDetailOrSend : ActivityBase() {

    /**
     * Null until the date picker is first opened; timePickerRefresh keeps it on the last chosen
     * day, so reopening the picker starts there.
     */
    private var mCurrentCalendar: Calendar? = null
    /**
     * Its options depend on the selected top-level type, so showLostTypeDetailPicker discards and
     * rebuilds it whenever that type changes.
     */
    private var mLostTypeDetailPicker: OptionsPickerView<String>? = null
    /**
     * Built on first use with the options in mLostTypeList and never rebuilt afterwards.
     */
    private var mLostTypePicker: OptionsPickerView<String>? = null
    /**
     * Created in onCreate before initView, which passes it to the record adapter with !!; released
     * and set to null in onDestroy.
     */
    private var mPlayer: AudioPlayer? = null
    private var mTimePickerView: TimePickerView? = null
    /**
     * Set by setPhotoPaths when a real photo has no uploaded URL or when no URL was collected at
     * all; while it is true, submitLost shows the upload error dialog and sends nothing.
     */
    private var isLackPic: Boolean = false//是否提交失物没有上传的图片
    /**
     * Holds only the file name; the directory is supplied by CameraHelper.getPhotoDir when the
     * camera result arrives.
     */
    private var cameraPicPath: String = ""//用户拍照后图片的名字
    /**
     * Real photos plus, while there is room, one placeholder tile that addLostPhoto keeps as the
     * last item.
     */
    private var mLostImagesItems: Items = Items()//失物图片实体类
    private var mLostImagesAdapter: MultiTypeAdapter = MultiTypeAdapter()//失物拾获图片适配器
    /**
     * In submit mode these are AudioUploadModel entries built by getUploadAudio; in detail mode
     * they are the audio list from the server response.
     */
    private var mLostRecordsItems: Items = Items()//失物录音文件实体类
    private var mLostRecordsAdapter: MultiTypeAdapter = MultiTypeAdapter()//失物详情适配器

    /**
     * Read from the intent only in detail mode; stays -1 when the extra is missing.
     */
    private var mLostId: Int = -1//失物id
    /**
     * initData overwrites this from the is_submit extra with false as the default, so this initial
     * value only matters before initData runs.
     */
    private var isSubmit: Boolean = true//是否是拾获，true：拾获，false：详情

    //提交失物资料
    private var mPhotoPaths: String = ""//图片地址数组，逗号分隔
    /**
     * Rebuilt by setAudioPaths as url|seconds pairs joined by commas.
     */
    private var mAudioPaths: String = ""//录音文件地址数组，逗号分隔
    private var mLostDesc: String = ""//物品描述
    /**
     * True until the first camera or album result comes back OK. While it is true, a cancelled
     * result closes the screen, because the submit form opens straight into the photo source. It
     * is saved across recreation only in submit mode.
     */
    private var isFirstAction: Boolean = true

    //用来保存ViewModel实例
    private val mViewModel: LostListViewModel by lazy {
        ViewModelProviders.of(this).get(LostListViewModel::class.java)
    }
    /**
     * Empty until it is filled from the cache in initData or from the view model; while it is
     * empty, clicks on either type field start a fetch instead of opening a picker.
     */
    private var mLostCategory: List<ModelLostCategory> = ArrayList()
    /**
     * mLostCategoryList and mLostTypeList are filled together by setLostTypeList, so the name at
     * picker index i belongs to the id at mLostCategoryList[i].
     */
    private var mLostCategoryList: MutableList<ModelLostType> = ArrayList()
    /**
     * The same pairing for the children of the selected type: mLostCategoryDetailList[i] supplies
     * the id for the name at mLostTypeDetailList[i].
     */
    private var mLostCategoryDetailList: MutableList<ModelLostType> = ArrayList()
    private var mLostTypeList: MutableList<String> = ArrayList()
    private var mLostTypeDetailList: MutableList<String> = ArrayList()
    /**
     * Id of the chosen top-level type; it is sent as p_id and compared with "60" to decide whether
     * the card name and code rows are shown and required.
     */
    private var mLostTypeSelectedId: String? = ""
    /**
     * Type id that the current detail picker was built for; when it differs from
     * mLostTypeSelectedId, the detail picker is rebuilt and its options are refilled.
     */
    private var mLostTypeSelectedOldId: String? = ""
    /**
     * Sent as cate_id; cleared whenever a different top-level type is picked.
     */
    private var mLostDetailSelectedId: String? = ""
    /**
     * Also tells the category LiveData observer which picker to open after a fetch started by a
     * click completes.
     */
    private var mIsLostType: Boolean = true//控制点击失物类别后或失物详情后弹出相应的picker
    private var mIsFirstSetLostTypeColor: Boolean = true//第一次设置失物类别字体颜色

    //时间选择器
    private var mTimePickerDate: String = DateUtils.format("yyyy-MM-dd", System.currentTimeMillis())

    //拾获人、手机号码、地点、时间、pick_up_man、获得的图片
    private var mPickUpMan: String = ""//拾获人的名字
    private var mPickUpPhone: String = ""//拾获人的手机号码
    private var mPickUpPlace: String = ""//拾物地点
    /**
     * Seconds since the epoch, not milliseconds; it starts at the current time and
     * timePickerRefresh replaces it when another day is chosen.
     */
    private var mPickUpTime: Long = System.currentTimeMillis() / 1000//拾物时间
    private var mPickUpDate: String = ""//拾物日期
    private var mCardName: String = ""//证件姓名
    private var mCardCode: String = ""//证件号

    /**
     * Lazy, so the dialog is created only when the first upload or network error is shown.
     */
    private val mFailureDialog: LostSubmitFailureDialog by lazy { LostSubmitFailureDialog(this) }//网络失败或者图片缺失

    companion object {

        /**
         * onActivityResult dispatches on these codes; the album code is the one fromAlbum passes
         * to startActivityForResult.
         */
        private const val REQUEST_CODE_OPEN_CAMERA = 10
        private const val REQUEST_CODE_SELECT_PHOTO = 101

        /**
         * Opens the screen in detail mode for the given report id. No photo source extra is set,
         * so changeGetPhotoType in initData receives -1 and opens nothing.
         */
        fun newLostDetailIntent(context: Context, id: Int): Intent {
            val intent = Intent(context, ActivityLostReportDetailOrSend::class.java)
            intent.putExtra("lost_id", id)
            intent.putExtra("is_submit", false)
            return intent
        }

        /**
         * Opens the submit form and starts the photo source at once: 1 launches the camera, 0 the
         * album, and any other value neither.
         */
        fun newLostSendIntent(context: Context, photoSourceType: Int): Intent {
            val intent = Intent(context, ActivityLostReportDetailOrSend::class.java)
            intent.putExtra("lost_photo_source_type", photoSourceType)
            intent.putExtra("is_submit", true)
            return intent
        }
    }

    /**
     * 添加一张图片，展示到图片拾获处
     *
     * @param photoPath 图片
     */
    private fun addLostPhoto(photoPath: String) {
        // Appends one camera photo and starts its upload through getUploadImage before it is
        // shown. Example: [p1, placeholder] has size 2, and 2+1 is not over 3, so the placeholder
        // is removed and the result is [p1, new, placeholder]. [p1, p2, placeholder] has size 3,
        // and 3+1 > 3, so the result is [p1, p2, new] with no placeholder.
        val currentList = mLostImagesItems
        val uploadModel = getUploadImage(photoPath)
        if (currentList.isNotEmpty()) {
            val listSize = currentList.size
            // The size includes the placeholder, so this branch is taken when the new photo fills
            // the last slot, and no placeholder is added back.
            if (listSize + 1 > 3) {
                //去掉占位图
                if ((currentList[listSize - 1] as ModelLostImage).isPlaceHolder) {
                    currentList.removeAt(listSize - 1)
                }
                currentList.add(ModelLostImage(photoPath, false, true, uploadModel))
            } else {
                //去掉占位图
                if ((currentList[listSize - 1] as ModelLostImage).isPlaceHolder) {
                    currentList.removeAt(listSize - 1)
                }
                currentList.add(ModelLostImage(photoPath, false, true, uploadModel))
                // Adds the placeholder back so it stays the last tile.
                currentList.add(ModelLostImage("", true, false, null))
            }
        } else {
            // On an empty list, the first photo is followed by a placeholder.
            currentList.add(ModelLostImage(photoPath, false, true, uploadModel))
            currentList.add(ModelLostImage("", true, false, null))
        }
        mLostImagesAdapter.notifyDataSetChanged()
    }

    /**
     * 添加图片，展示到图片拾获处
     *
     * @param photoList 图片
     */
    private fun addLostPhoto(photoList: List<PhotoModel>) {
        // Batch version for album results. It uses the same placeholder rule, but the check adds
        // the current size, placeholder included, to the batch size. Example: [p1, placeholder]
        // plus two photos gives 2+2 > 3, so the placeholder is dropped and the result is [p1, a,
        // b].
        val currentList = mLostImagesItems
        if (currentList.isNotEmpty()) {
            val listSize = currentList.size
            if (listSize + photoList.size > 3) {
                if ((currentList[listSize - 1] as ModelLostImage).isPlaceHolder) {
                    currentList.removeAt(listSize - 1)
                }
                for (model in photoList) {
                    val modelPath = model.originalPath
                    val uploadModel = getUploadImage(modelPath)
                    currentList.add(ModelLostImage(modelPath, false, false, uploadModel))
                }
            } else {
                if ((currentList[listSize - 1] as ModelLostImage).isPlaceHolder) {
                    currentList.removeAt(listSize - 1)
                }
                for (model in photoList) {
                    val modelPath = model.originalPath
                    val uploadModel = getUploadImage(modelPath)
                    currentList.add(ModelLostImage(modelPath, false, false, uploadModel))
                }
                currentList.add(ModelLostImage("", true, false, null))
            }
        } else {
            for (model in photoList) {
                val modelPath = model.originalPath
                val uploadModel = getUploadImage(modelPath)
                currentList.add(ModelLostImage(model.originalPath, false, false, uploadModel))
            }
            // On an empty list, a placeholder follows only when fewer than three photos were
            // picked; picking three leaves no placeholder.
            if (photoList.size < 3) {
                currentList.add(ModelLostImage("", true, false, null))
            }
        }
        mLostImagesAdapter.notifyDataSetChanged()
    }

    /**
     * 根据内容来源选择进入相机还是图库
     *
     * @param photoSourceType 拍照类型，1:拍照，0:图库
     */
    private fun changeGetPhotoType(photoSourceType: Int) {
        // Values other than 1 and 0, such as the -1 default that initData passes, do nothing.
        when (photoSourceType) {
            1 -> fromCamera()
            0 -> fromAlbum()
        }
    }

    /**
     * 清除失物缓存，录音和图片
     */
    private fun clearUnSubmitLost() {
        // Local recordings and images exist only in submit mode, so detail mode skips this; the
        // keyboard is hidden before the screen closes.
        if (isSubmit) {
            StringUtil.hideSoftInput(this)
            ImageUploadUtils.clearRecords(mLostRecordsItems)
            ImageUploadUtils.clearImages(mLostImagesItems)
        }
    }

    /**
     * 打开相册添加照片
     */
    @SuppressLint("CheckResult")
    private fun fromAlbum() {
        // Permission is requested on every call; a denial only shows a toast and leaves the photo
        // list unchanged.
        RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe { isGranted ->
            if (isGranted) {
                // Counts the real photos, skipping the placeholder, and passes the remaining room
                // as key_max. Example: [p1, p2, placeholder] gives existSize 2 and surplusCount 1.
                var existSize = 0
                if (mLostImagesItems.isNotEmpty()) {
                    for (model in mLostImagesItems) {
                        if (!(model as ModelLostImage).isPlaceHolder) {
                            existSize++
                        }
                    }
                }
                val surplusCount = 3 - existSize
                val intent = Intent()
                intent.setClass(this@ActivityLostReportDetailOrSend, PhotoSelectorActivity::class.java)
                intent.putExtra("key_max", surplusCount)
                intent.putExtra("key_title", getString(R.string.lost_items_reported))
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                startActivityForResult(intent, REQUEST_CODE_SELECT_PHOTO)
            } else {
                MessageToaster().show(this@ActivityLostReportDetailOrSend, getString(R.string.no_storage_permission))
            }
        }
    }

    /**
     * 打开相机添加照片
     */
    @SuppressLint("CheckResult")
    private fun fromCamera() {
        // Needs both read storage and camera; RxPermissions emits one combined result, which is
        // true only when every permission is granted.
        RxPermissions(this@ActivityLostReportDetailOrSend).request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA).subscribe { isGranted ->
            if (isGranted) {
                val userModel = UserDataStore.getInstance()
                // Each capture gets its own file name. onActivityResult joins it
                // with getPhotoDir to locate the new image.
                cameraPicPath = "lost_items_send_" + userModel.uid + "_" + System.currentTimeMillis() + ".jpg"
                CameraHelper.getInstance().openCamera(this@ActivityLostReportDetailOrSend, cameraPicPath, CameraHelper.CameraCallbackImpl(this))
            } else {
                MessageToaster().show(this@ActivityLostReportDetailOrSend, getString(R.string.no_storage_or_camera_permission))
            }
        }
    }

    /**
     * 获取音频实体类
     *
     * @param audioUrl 音频路径
     * @param audioTime 上传秒数
     * @return 音频实体类AudioUploadModel
     */
    private fun getUploadAudio(audioUrl: String, audioTime: Int): AudioUploadModel {
        // Builds the recording entry and passes it to ImageUploadUtils.uploadAudio right away;
        // setAudioPaths later reads its url and time for the request.
        val audioModel = AudioUploadModel()
        audioModel.audioOriginalPath = audioUrl
        audioModel.time = audioTime
        audioModel.isPlaying = false
        audioModel.isCache = true
        ImageUploadUtils.uploadAudio(audioModel)
        return audioModel
    }

    /**
     * 获取上传图片实体类
     *
     * @param imagePath 图片路径
     * @return 图片实体类
     */
    private fun getUploadImage(imagePath: String): ImageUploadModel {
        // The upload starts as soon as a photo is added; setPhotoPaths later treats an empty
        // imageUrl on this model as a missing picture, which blocks submission.
        val uploadImage = ImageUploadModel()
        uploadImage.imageOriginalPath = imagePath
        ImageUploadUtils.uploadImage(uploadImage)
        return uploadImage
    }

    /**
     * 初始化内容，判断是我的失物拾获还是我的失物详情，方便切换不同界面和内容
     */
    private fun initData() {
        // Defaults to false, so an intent without is_submit opens detail mode.
        isSubmit = intent.getBooleanExtra("is_submit", false)
        // Runs in both modes. Detail intents lack the extra and pass -1, and onCreate removes the
        // extra on recreation so the camera or album does not open again.
        changeGetPhotoType(intent.getIntExtra("lost_photo_source_type", -1))
        if (isSubmit) {
            //初始化时打开我的失物拾获界面
            val cache = CacheManager.getInstance(this).get("lost_type_category")
            if (!cache.isNullOrEmpty()) {
                val model = JsonHelper.getInstance().fromJson<List<ModelLostCategory>>(cache, object : TypeToken<List<ModelLostCategory>>() {
                }.type)
                if (model != null && model.isNotEmpty()) {
                    mLostCategory = model
                }
            }
        } else {
            //初始化时打开我的失物详情界面
            mLostId = intent.getIntExtra("lost_id", -1)
        }
    }

    /**
     * 初始化控件
     */
    private fun initView() {
        //初始化标题名称
        title_name.text = getString(R.string.lost_items)

        //初始化图片，调用图片拾取适配器
        mLostImagesAdapter.setItems(mLostImagesItems)
        // Three columns, matching the three-photo room that fromAlbum and addLostPhoto work with.
        mRcLostImage.layoutManager = GridLayoutManager(this, 3)
        mRcLostImage.adapter = mLostImagesAdapter

        //初始化录音，调用录音适配器
        mLostRecordsAdapter.register(AudioUploadModel::class.java, LostRecordAdapter(this, this.isSubmit, mPlayer!!))
        // The record binder above takes mPlayer!!, which is why onCreate creates the player before
        // calling initView.
        mLostRecordsAdapter.setItems(mLostRecordsItems)
        mRcLostRecord.adapter = mLostRecordsAdapter
        // Toggling works only once recordings exist; the selected state of the label also serves
        // as the expanded flag for the list.
        mTvAudioOpen.setOnClickListener {
            if (mLostRecordsItems.isNotEmpty()) {
                mTvAudioOpen.isSelected = !mTvAudioOpen.isSelected
                mRcLostRecord.visibility = if (mTvAudioOpen.isSelected) View.VISIBLE else View.GONE
            }
        }
        // In submit mode the image binder is registered here; in detail mode it is registered only
        // after loadLostInfo returns, because that binder needs the browse list.
        if (isSubmit) {
            //初始化图片拾取条目
            val imageItemBinder = LostImageAdapter(this, this.isSubmit)
            mLostImagesAdapter.register(ModelLostImage::class.java, imageItemBinder)

            //失物拾获界面：title右边显示提交；失物类别未提交的title和value不显示；失物拾获界面有录音按钮；证件名称和证件号先隐藏
            title_text_right.visibility = View.VISIBLE
            mTvLostTypeUnSubmitTitle.visibility = View.GONE
            mTvLostTypeUnSubmit.visibility = View.GONE
            mLostRecord.visibility = View.VISIBLE
            showCardNameAndCode()
            title_text_right.text = getString(R.string.submit)

            //提交按钮的监听
            title_text_right.setOnClickListener { submitLost() }

            //监听mEtDescription是否输入200个字符
            mEtDescription.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(p0: Editable?) {

                }

                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                }

                // Cuts the text to 200 characters. setText runs this watcher again with exactly
                // 200 characters, which passes the check, and the cursor is then moved to the end.
                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    if (p0 != null && p0.isNotEmpty() && p0.length > 200) {
                        mEtDescription.setText(p0.subSequence(0, 200))
                        mEtDescription.setSelection(200)
                    }
                }
            })

            mEtCardName.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(p0: Editable?) {

                }

                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                }

                // Removes disallowed characters through toWordAndLetters. The cleaned text is
                // written back only when it differs, so the watcher call that setText triggers
                // leaves the text unchanged and the loop ends.
                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    if (mEtCardName.text.toString().isNotEmpty()) {
                        val cardName = mEtCardName.text.toString()
                        val replaceCardName = toWordAndLetters(cardName)
                        if (cardName != replaceCardName) {
                            mEtCardName.setText(replaceCardName)
                            mEtCardName.setSelection(replaceCardName.length)
                        }
                    }
                }
            })

            //姓名和电话号码的填写，默认为登录用户
            val userModel = UserDataStore.getInstance()
            // Name and phone are filled from the logged-in user when a login model exists; both
            // fields stay editable.
            val acdmModel = userModel.loginModel
            if (acdmModel != null) {
                mEtName.setText(acdmModel.truename)
                mEtPhone.setText(acdmModel.mobile)
            }

            //默认显示今天
            mTvDateContent.text = DateUtils.format("yyyy-MM-dd", System.currentTimeMillis())

            //失物类别和失物详情点击事件的回调
            mTvLostType.setOnClickListener {
                // Without categories a fetch starts, and the LiveData observer below opens a
                // picker based on mIsLostType when the data arrives.
                if (mLostCategory.isEmpty()) {
                    mViewModel.getLostCategory()
                } else {
                    // setLostTypeList appends rather than replaces, so it is called here only when
                    // the name list is still empty.
                    if (mLostTypeList.isEmpty()) {
                        setLostTypeList()
                    }
                    mIsLostType = true
                    showLostTypePicker()
                }
            }
            // The detail picker needs a top-level type to be chosen first; otherwise the click
            // does nothing.
            mTvLostTypeDetail.setOnClickListener {
                if (mLostCategory.isEmpty()) {
                    mViewModel.getLostCategory()
                } else {
                    if (!mLostTypeSelectedId.isNullOrEmpty()) {
                        mIsLostType = false
                        showLostTypeDetailPicker()
                    }
                }
            }

            //日期显示，点击显示时间打开
            mTvDateContent.text = mTimePickerDate
            mTvDateContent.setOnClickListener { showDayPickerDialog() }
            // Runs after getLostCategory delivers data. It opens the type picker, or the detail
            // picker when mIsLostType is false and a type is already chosen.
            mViewModel.getCategoryLiveData().observe(this, Observer { viewState ->
                if (viewState != null && viewState.lostCategory != null) {
                    mLostCategory = viewState.lostCategory!!
                    if (mLostCategory.isNotEmpty()) {
                        setLostTypeList()
                        if (mIsLostType) {
                            showLostTypePicker()
                        } else {
                            if (!mLostTypeSelectedId.isNullOrEmpty()) {
                                setLostCategoryDetailList()
                                // Passing true makes a newly built detail picker load
                                // mLostTypeDetailList even when the selected type id has not
                                // changed.
                                showLostTypeDetailPicker(true)
                            }
                        }
                    }
                }
            })
        } else {
            //失物详情界面：title右边不显示；没有录音按钮
            title_text_right.visibility = View.INVISIBLE
            // Detail mode makes the fields read-only and hides the type selector before the fetch
            // fills in the values.
            mLostRecord.visibility = View.GONE
            setLostReportDetailWhenNotSubmit()
            loadLostInfo()
        }

        //返回按钮的回调
        btn_title_back.setOnClickListener {
            // The back button in the title bar runs the same cleanup as the system back key in
            // onBackPressed.
            clearUnSubmitLost()
            finish()
        }

        //录音完成的回调
        mLostRecord.setOnRecordListener(object : LostRecordButton.OnRecordListener {
            override fun onRecordFinish(recordPath: String?, recordTime: Int) {
                // Recordings shorter than one second, or without a path, are dropped. Each
                // accepted recording starts uploading, expands the list and updates the count on
                // the record button.
                if (recordTime >= 1 && !recordPath.isNullOrEmpty()) {
                    Logger.debug("LostRecord", "onRecordFinish--$recordPath--$recordTime")
                    mLostRecordsItems.add(getUploadAudio(recordPath!!, recordTime))
                    mLostRecordsAdapter.notifyDataSetChanged()
                    showRecordList(true)
                    mLostRecord.setAudioNum(mLostRecordsItems.size)
                }
            }
        })
    }

    /**
     * 加载失物记录详情
     */
    private fun loadLostInfo() {
        // Requests report mLostId for the current uid, with a loading dialog that the failure
        // callback and the filled-in success path dismiss.
        LoadingDialog.getInstance().show(this)
        val binder = HashMap<String, Any>()
        val userModel = UserDataStore.getInstance()
        val uid = userModel.uid
        binder["uid"] = uid
        binder["lost_id"] = mLostId
        val lostObject = ServiceClient.getRetrofit().create(ILostReport::class.java)
        val requestBody = HttpClient.getParamsV1(binder, null)
        RxHelper.applySchedulers(lostObject.getLostReportInfo(requestBody)).subscribe(object : LoadingObserver<ModelLostInfo>() {
            override fun onSuccess(modelInfo: ModelLostInfo?) {
                if (modelInfo != null) {

                    //初始化描述内容
                    mEtDescription.setText(modelInfo.articles_desc)

                    //拾获人的姓名、拾获人的电话号码。拾获场所、拾获日期
                    mEtName.setText(StringUtil.nullToEmpty(modelInfo.pickup_man))
                    mEtPhone.setText(StringUtil.nullToEmpty(modelInfo.pickup_man_mobile))
                    // Shown as child name, slash, parent name; a missing name becomes an empty
                    // string, so the slash alone remains when both are missing.
                    val lostType = StringUtil.nullToEmpty(modelInfo.categpory_son_name) + "/" + StringUtil.nullToEmpty(modelInfo.categpory_name)
                    mTvLostTypeUnSubmit.text = lostType
                    mTvPlaceContent.text = StringUtil.nullToEmpty(modelInfo.pickup_place)
                    // pickup_time arrives in seconds and is multiplied by 1000 for formatting.
                    val date = DateUtils.format("yyyy-MM-dd", modelInfo.pickup_time * 1000)
                    mTvDateContent.text = date

                    //归还人和归还时间
                    setItemsReturnMan(modelInfo)

                    //处理备注
                    val status = if (modelInfo.handle_remak.isNullOrEmpty()) "" else modelInfo.handle_remak
                    mTvItemsStatus.text = status

                    //证件类型
                    val isIdentifier = "60" == modelInfo.p_id
                    // The card rows are shown only when the report's p_id is "60". A card name or
                    // code that is present but empty is shown as "****"; a null one is passed to
                    // setText as it is.
                    showCardNameAndCode(isIdentifier)
                    // The divider under the card name stays hidden in detail mode, even though
                    // showCardNameAndCode has just set it.
                    lineViewCardName.visibility = View.INVISIBLE
                    if (isIdentifier) {
                        mEtCardName.setText(if (modelInfo.card_name?.isEmpty() == true) "****" else modelInfo.card_name)
                        mEtCardCode.setText(if (modelInfo.card_code?.isEmpty() == true) "****" else modelInfo.card_code)
                    }

                    //图片
                    val imageBrowseModels: ArrayList<ImageBrowseModel> = ArrayList()
                    // Each URL becomes a tile with no upload model and no placeholder flag, and
                    // the same URL goes into a parallel browse list for the binder registered
                    // next.
                    modelInfo.pic_url?.forEach { imageUrl ->
                        mLostImagesItems.add(ModelLostImage(imageUrl, false, false, null))
                        imageBrowseModels.add(ImageBrowseModel(imageUrl, null))
                    }
                    // Registered only now because the binder takes the browse list; detail mode
                    // registers nothing for ModelLostImage in initView.
                    mLostImagesAdapter.register(ModelLostImage::class.java, LostImageAdapter(this@ActivityLostReportDetailOrSend, isSubmit, imageBrowseModels))
                    mLostImagesAdapter.notifyDataSetChanged()


                    //录音
                    if (!modelInfo.audio.isNullOrEmpty()) {
                        showRecordList(true)
                        mLostRecordsItems.addAll(modelInfo.audio!!)
                        mLostRecordsAdapter.notifyDataSetChanged()
                    } else {
                        showRecordList()
                    }

                    LoadingDialog.getInstance().dismiss()
                }
            }

            override fun onFailure(e: Throwable) {
                LoadingDialog.getInstance().dismiss()
                ErrorHandler.showErrorIfAny(this@ActivityLostReportDetailOrSend, e)
            }
        })
    }

    /**
     * 设置语音的路径
     */
    private fun setAudioPaths() {
        // Rebuilt from scratch on each submit. Example: recordings with url u1 at 4 seconds and u2
        // at 9 seconds give "u1|4,u2|9".
        mAudioPaths = ""
        if (mLostRecordsItems.isNotEmpty()) {
            val listSize = mLostRecordsItems.size
            for (index in 0 until listSize) {
                val audioModel = mLostRecordsItems[index] as AudioUploadModel
                if (mAudioPaths.isNotEmpty()) {
                    mAudioPaths += ","
                }
                mAudioPaths = mAudioPaths + audioModel.url + "|" + audioModel.time
            }
        }
    }

    /**
     * 设置该EditText不可编辑，只能显示
     */
    private fun setCanNotEdit(editText: EditText) {
        // Removing focusability blocks the keyboard and editing, while the view stays enabled, so
        // its text keeps its normal look.
        editText.isFocusableInTouchMode = false
        editText.isFocusable = false
    }

    /**
     * 在没提交的情况下设置相关EditText不能进行编辑，只可显示内容
     */
    private fun setEditTextWhenNotSubmit() {
        // Values are right-aligned for display; the place EditText is hidden because detail mode
        // shows the place in mTvPlaceContent.
        mEtName.gravity = Gravity.END
        mEtPhone.gravity = Gravity.END
        mTvDateContent.gravity = Gravity.END
        mEtPlace.visibility = View.GONE
        mEtCardName.gravity = Gravity.END
        mEtCardCode.gravity = Gravity.END
        setCanNotEdit(mEtDescription)
        setCanNotEdit(mEtName)
        setCanNotEdit(mEtPhone)
        setCanNotEdit(mEtPlace)
        setCanNotEdit(mEtCardName)
        setCanNotEdit(mEtCardCode)
    }

    private fun setItemsReturnMan(modelInfo: ModelLostInfo) {
        val reTime: String
        // re_time is in seconds, and 0 means no return time. The name and the formatted date are
        // joined with no separator, so re_man "A" with a time gives "A" followed directly by the
        // yyyy-MM-dd date.
        if (modelInfo.re_time != 0L) {
            reTime = DateUtils.format("yyyy-MM-dd", modelInfo.re_time * 1000)
            if (!modelInfo.re_man.isNullOrEmpty()) {
                mTvItemsNameTime.text = StringUtil.nullToEmpty(modelInfo.re_man) + reTime
            } else {
                mTvItemsNameTime.text = reTime
            }
        } else {
            if (!modelInfo.re_man.isNullOrEmpty()) {
                mTvItemsNameTime.text = StringUtil.nullToEmpty(modelInfo.re_man)
            } else {
                mTvItemsNameTime.text = ""
            }
        }
    }

    /**
     * 根据不同失物类别获取不同的子类别内容
     */
    private fun setLostCategoryDetailList() {
        // Copies the children of the category whose id matches the selected type. When mIsLostType
        // is true, nothing is copied and both lists end up empty.
        mLostCategoryDetailList.clear()
        mLostTypeDetailList.clear()
        for (modelLostCategory in mLostCategory) {
            if (!mIsLostType && mLostTypeSelectedId == modelLostCategory.id && modelLostCategory.son != null && !modelLostCategory.son.isNullOrEmpty()) {
                mLostCategoryDetailList.addAll(modelLostCategory.son!!)
                break
            }
        }
        if (mLostCategoryDetailList.isNotEmpty()) {
            mLostCategoryDetailList.forEach {
                mLostTypeDetailList.add(it.type_name)
            }
        }
    }

    /**
     * 在没提交的情况下设置相关lineView不显示
     */
    private fun setLostReportDetailWhenNotSubmit() {
        // Hides the dividers and the type selector row, and relabels the type title so it shows
        // the item status instead.
        lineView.visibility = View.INVISIBLE
        lineView1.visibility = View.INVISIBLE
        lineView3.visibility = View.INVISIBLE
        mLlLostType.visibility = View.GONE
        mTvLostTypeTitle.text = getString(R.string.lost_items_status)
        setEditTextWhenNotSubmit()
    }

    /**
     * 根据mLostCategory获取失物类别列表
     */
    private fun setLostTypeList() {
        // Appends without clearing first. Both lists grow together, so picker index i maps to
        // mLostCategoryList[i].id.
        mLostCategory.forEach { lostCategory ->
            mLostCategoryList.add(ModelLostType(lostCategory.id, lostCategory.p_id, lostCategory.type_name))
            mLostTypeList.add(lostCategory.type_name)
        }
    }

    /**
     * 设置paths数组
     */
    private fun setPhotoPaths() {
        // Resets both outputs before scanning. A real tile whose upload model has no imageUrl
        // marks the set incomplete, and so does an empty list or a list holding only a
        // placeholder.
        mPhotoPaths = ""
        isLackPic = false
        if (mLostImagesItems.isNotEmpty()) {
            val listSize = mLostImagesItems.size
            for (index in 0 until listSize) {
                val image = mLostImagesItems[index] as ModelLostImage
                if (!image.isPlaceHolder) {
                    val imageUrl = image.uploadModel?.imageUrl
                    if (imageUrl.isNullOrEmpty()) {
                        isLackPic = true
                    } else {
                        if (mPhotoPaths.isNotEmpty()) {
                            mPhotoPaths += ","
                        }
                        // Only images whose upload set an imageUrl add it. For example, two
                        // photos with URLs u1 and u2 produce "u1,u2".
                        mPhotoPaths = mPhotoPaths + imageUrl
                    }
                }
            }
            if (mPhotoPaths.isEmpty()) {
                isLackPic = true
            }
        } else {
            isLackPic = true
        }
    }

    /**
     * 展示证件姓名和证件号码
     */
    private fun showCardNameAndCode(isShow: Boolean = false) {
        // Defaults to hidden. Submit mode calls it with no argument at start, so the card rows
        // stay hidden until a type with id "60" is picked.
        val visibility = if (isShow) View.VISIBLE else View.GONE
        mLlCardName.visibility = visibility
        lineViewCardName.visibility = visibility
        mLlCardCode.visibility = visibility
        lineViewCardCode.visibility = visibility
    }

    /**
     * 设置时间弹窗
     */
    private fun showDayPickerDialog() {
        // The picker is built once; later openings only move it back to mCurrentCalendar, which
        // timePickerRefresh updates whenever a new day is chosen.
        if (mTimePickerView == null) {
            val startDate = Calendar.getInstance()
            startDate.set(2018, 0, 1)

            val endDate = Calendar.getInstance()
            // The range ends on the last day of the current year; only the year, month and day
            // columns are shown.
            endDate.set(endDate.get(Calendar.YEAR), 11, 31)

            mCurrentCalendar = Calendar.getInstance()
            mCurrentCalendar?.timeZone = TimeZone.getTimeZone("Asia/Shanghai")
            mCurrentCalendar?.timeInMillis = System.currentTimeMillis()

            mTimePickerView = TimePickerBuilder(this, OnTimeSelectListener { date, _ ->
                timePickerRefresh(date)
            })
                    .setLayoutRes(R.layout.layout_time_picker) {
                        // The custom layout's buttons do the work: submit calls returnData, which
                        // delivers the current selection to the OnTimeSelectListener, and then
                        // dismisses the picker.
                        val cancelButton = it.findViewById<Button>(R.id.btnCancel)
                        cancelButton.setTextColor(resources.getColor(R.color.text_3333945))
                        val submitButton = it.findViewById<Button>(R.id.btnSubmit)
                        submitButton.setTextColor(resources.getColor(R.color.text_3333945))
                        cancelButton.setOnClickListener { mTimePickerView?.dismiss() }
                        submitButton.setOnClickListener {
                            mTimePickerView?.returnData()
                            mTimePickerView?.dismiss()
                        }
                    }
                    .setRangDate(startDate, endDate)
                    .setDate(mCurrentCalendar)
                    .setType(booleanArrayOf(true, true, true, false, false, false))
                    .isDialog(true)
                    .build()

            PickerHelper.register(mTimePickerView as BasePickerView)
        } else {
            mTimePickerView?.setDate(mCurrentCalendar)
        }
        mTimePickerView?.show()
    }

    /**
     * 设置失物类别详情选择器
     */
    private fun showLostTypeDetailPicker(fromViewModel: Boolean = false) {
        // A change of top-level type since the last build discards the cached picker. Example: the
        // old id "3" and the new id "5" differ, so the picker is set to null, a new one is built,
        // the old id becomes "5", and the detail lists are refilled for "5".
        if (mLostTypeSelectedOldId != mLostTypeSelectedId) {
            mLostTypeDetailPicker = null
        }
        if (mLostTypeDetailPicker == null) {
            mLostTypeDetailPicker = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, _, _, _ ->
                mTvLostTypeDetail.text = mLostTypeDetailList[options1]
                // The index points into the parallel id list that setLostCategoryDetailList filled
                // together with the names.
                mLostDetailSelectedId = mLostCategoryDetailList[options1].id
                mTvLostTypeDetail.setTextColor(resources.getColor(R.color.text_3333945))
            })
                    .setLayoutRes(R.layout.layout_lost_type_picker) {
                        val cancelButton = it.findViewById<Button>(R.id.btnCancel)
                        cancelButton.setOnClickListener { mLostTypeDetailPicker?.dismiss() }
                        val submitButton = it.findViewById<Button>(R.id.btnSubmit)
                        submitButton.setOnClickListener {
                            mLostTypeDetailPicker?.returnData()
                            mLostTypeDetailPicker?.dismiss()
                        }
                    }
                    .isDialog(false)
                    .setOutSideCancelable(true)
                    .build<String>()
            // Recording the type id here is what lets the check at the top of the method reuse
            // this picker on the next open.
            if (mLostTypeSelectedOldId != mLostTypeSelectedId) {
                mLostTypeSelectedOldId = mLostTypeSelectedId
                setLostCategoryDetailList()
                mLostTypeDetailPicker?.setPicker(mLostTypeDetailList)
            }
            // Covers a new picker whose type id did not change; without this call it would be
            // shown with no options.
            if (fromViewModel) {
                mLostTypeDetailPicker?.setPicker(mLostTypeDetailList)
            }
        }
        mLostTypeDetailPicker?.show()
    }

    /**
     * 设置失物类别选择器
     */
    private fun showLostTypePicker() {
        if (mLostTypePicker == null) {
            mLostTypePicker = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, _, _, _ ->
                mTvLostType.text = mLostTypeList[options1]
                // Choosing a type other than the one the detail picker was built for clears the
                // detail selection and restores its hint text and gray color.
                mLostTypeSelectedId = mLostCategoryList[options1].id
                if (mIsFirstSetLostTypeColor) {
                    mIsFirstSetLostTypeColor = false
                    mTvLostType.setTextColor(resources.getColor(R.color.text_3333945))
                }
                if (mLostTypeSelectedOldId != mLostTypeSelectedId) {
                    mLostDetailSelectedId = ""
                    mTvLostTypeDetail.text = getString(R.string.optional_fill)
                    mTvLostTypeDetail.setTextColor(resources.getColor(R.color.gray_4d333945))
                }
                // The card rows follow whether the chosen type id is "60".
                showCardNameAndCode("60" == mLostTypeSelectedId)
            })
                    .setLayoutRes(R.layout.layout_lost_type_picker) {
                        val cancelButton = it.findViewById<Button>(R.id.btnCancel)
                        cancelButton.setOnClickListener { mLostTypePicker?.dismiss() }
                        val submitButton = it.findViewById<Button>(R.id.btnSubmit)
                        submitButton.setOnClickListener {
                            mLostTypePicker?.returnData()
                            mLostTypePicker?.dismiss()
                        }
                    }
                    .isDialog(false)
                    .setOutSideCancelable(true)
                    .build<String>()
            // The options are set only at build time, so later changes to mLostTypeList do not
            // reach this picker.
            mLostTypePicker?.setPicker(mLostTypeList)
        }
        mLostTypePicker?.show()
    }

    /**
     * 控制录音内容显示和隐藏
     */
    private fun showRecordList(isShow: Boolean = false) {
        // The expanded state also hides the divider and shows the toggle drawable; the collapsed
        // state removes the drawable completely.
        if (isShow) {
            mRcLostRecord.visibility = View.VISIBLE
            lineView5.visibility = View.GONE
            mTvAudioOpen.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.selector_lost_detail_audio_open), null)
            mTvAudioOpen.isSelected = isShow
        } else {
            mRcLostRecord.visibility = View.GONE
            lineView5.visibility = View.VISIBLE
            mTvAudioOpen.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }
    }

    /**
     * 提交失物信息
     */
    private fun submitLost() {
        // Checking stops at the first empty field and shows a toast; the trimmed values are stored
        // in fields that the request below reads.
        mPickUpMan = mEtName.text.toString().trim()
        if (mPickUpMan.isEmpty()) {
            ToastUtils.show(getString(R.string.please_fill_in_the_picker))
            return
        }
        mPickUpPhone = mEtPhone.text.toString().trim()
        if (mPickUpPhone.isEmpty()) {
            ToastUtils.show(getString(R.string.please_fill_in_your_phone_number))
            return
        }
        mPickUpPlace = mEtPlace.text.toString().trim()
        if (mPickUpPlace.isEmpty()) {
            ToastUtils.show(getString(R.string.please_fill_in_the_pick_up_location))
            return
        }
        mPickUpDate = mTvDateContent.text.toString().trim()
        // The date text may still be the required-fill hint string, which counts as no date.
        if (mPickUpDate.isEmpty() || getString(R.string.required_fill) == mPickUpDate) {
            ToastUtils.show(getString(R.string.please_fill_in_the_date))
            return
        }
        // The card fields are read only for type "60"; for other types mCardName and mCardCode
        // keep their earlier values, which start empty.
        if ("60" == mLostTypeSelectedId) {
            mCardName = mEtCardName.text.toString().trim()
            if (mCardName.isEmpty()) {
                ToastUtils.show(getString(R.string.fill_out_the_certificate_name))
                return
            }
            mCardCode = mEtCardCode.text.toString().trim()
            if (mCardCode.isEmpty()) {
                ToastUtils.show(getString(R.string.fill_out_the_card_code))
                return
            }
        }

        // Must run before the isLackPic check, because it recomputes that flag from the current
        // tiles.
        setPhotoPaths()

        if (isLackPic) {
            mFailureDialog.showUploadImageError()
            return
        }
        // When offline, the network dialog is shown and nothing is sent.
        if (NetworkUtil.isConnected(this)) {
            setAudioPaths()
            mLostDesc = mEtDescription.text.toString()
            // binderPart and binderField are passed to HttpClient.getParamsV1 as two separate
            // maps; how each is encoded depends on that helper.
            val binderPart = HashMap<String, Any>()
            val userModel = UserDataStore.getInstance()
            val uid = userModel.uid
            binderPart["uid"] = uid
            binderPart["pic_data"] = mPhotoPaths
            binderPart["pickup_time"] = mPickUpTime
            binderPart["pickup_place"] = mPickUpPlace
            binderPart["pickup_man"] = mPickUpMan
            binderPart["pickup_man_mobile"] = mPickUpPhone
            val binderField = HashMap<String, Any>()
            binderField["audio_data"] = mAudioPaths
            binderField["articles_desc"] = mLostDesc
            // The !! only guards against null; a type or detail that was never chosen is sent as
            // an empty string.
            binderField["cate_id"] = mLostDetailSelectedId!!
            binderField["p_id"] = mLostTypeSelectedId!!
            binderField["card_name"] = mCardName
            binderField["card_code"] = mCardCode
            val lostObject = ServiceClient.getRetrofit().create(ILostReport::class.java)
            val requestBody = HttpClient.getParamsV1(binderPart, binderField)
            RxHelper.applySchedulers(lostObject.addMyLostReport(requestBody)).subscribe(object : LoadingObserver<Any>() {
                // Connectivity is checked again at failure time to choose between the network
                // dialog and the generic error display.
                override fun onFailure(e: Throwable) {
                    if (!NetworkUtil.isConnected(this@ActivityLostReportDetailOrSend)) {
                        mFailureDialog.showNetworkError()
                    } else {
                        ErrorHandler.showErrorIfAny(this@ActivityLostReportDetailOrSend, e)
                    }
                }

                // Broadcasts the chosen type and detail ids, then closes the screen.
                override fun onSuccess(modelInfo: Any?) {
                    //刷新列表
                    EventBus.getDefault().post(LostReportEvent.LostSubmitEvent(mLostTypeSelectedId, mLostDetailSelectedId))
                    finish()
                }
            })
        } else {
            mFailureDialog.showNetworkError()
        }
    }

    /**
     * 设置时间控制器刷新内容显示
     */
    private fun timePickerRefresh(date: Date) {
        // Converts the date to seconds for the request; picking the same day again changes
        // nothing. Example: 86,400,000 ms gives mPickUpTime 86,400.
        val result = date.time
        val dateContent = DateUtils.format("yyyy-MM-dd", result)
        if (mTimePickerDate != dateContent) {
            mCurrentCalendar?.time = date
            mTimePickerDate = dateContent
            mPickUpTime = result / 1000
            mTvDateContent.text = mTimePickerDate
        }
    }

    /**
     * 过滤非法字符
     */
    private fun toWordAndLetters(textString: CharSequence): String {
        val returnText: String
        // Matches every character that is not a hyphen, an ASCII letter or in the range
        // U+4E00–U+9FA5; all matches are removed and the result is trimmed. Example: "Li 3-A"
        // becomes "Li-A".
        val regEx = "[^-a-zA-Z\\u4E00-\\u9FA5]"
        val pattern = Pattern.compile(regEx)
        val matcher = pattern.matcher(textString)
        returnText = matcher.replaceAll("").trim()
        return returnText
    }


    /**
     * Handles a request to add another photo by switching on the event's source type, the same way
     * the launch extra is handled.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun lostImageAdd(event: LostReportEvent.LostImageAddEvent) {
        changeGetPhotoType(event.photoType)
    }

    /**
     * Adds one placeholder back when none remains. return@forEach only moves on to the next
     * element, so the loop still visits every item, but the flag stays false once a placeholder is
     * seen.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun lostImageClearAll(event: LostReportEvent.LostImageClearEvent) {
        val currentList = mLostImagesItems
        var addPlaceholder = true
        currentList.forEach { model ->
            if ((model as ModelLostImage).isPlaceHolder) {
                addPlaceholder = false
                return@forEach
            }
        }
        if (addPlaceholder) {
            mLostImagesItems.add(ModelLostImage("", true, false, null))
            mLostImagesAdapter.notifyDataSetChanged()
        }
    }

    /**
     * A full clear resets the count and collapses the list; otherwise the count is read again from
     * mLostRecordsItems.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun lostRecordClearAll(event: LostReportEvent.LostRecordClearEvent) {
        if (event.isClearAll) {
            mLostRecord.setAudioNum(0)
            showRecordList()
        } else {
            mLostRecord.setAudioNum(mLostRecordsItems.size)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelling the first camera or album launch closes the screen, since nothing has been
        // added yet; cancellations after a successful result are ignored.
        if (resultCode == RESULT_CANCELED && isFirstAction) {
            finish()
            return
        }
        if (resultCode == RESULT_OK) {
            // Any OK result means the form now holds content, so later cancellations no longer
            // close the screen.
            isFirstAction = false
            when (requestCode) {
                REQUEST_CODE_OPEN_CAMERA -> {
                    //打开相机
                    val imagePath = CameraHelper.getInstance().getPhotoDir(this)
                    if (imagePath != null) {
                        // The directory from CameraHelper is joined with the name chosen in
                        // fromCamera; nothing is added when the directory is null.
                        addLostPhoto(imagePath + File.separator + cameraPicPath)
                    }
                }
                REQUEST_CODE_SELECT_PHOTO -> {
                    //获取图片
                    if (data != null && data.extras != null && data.extras!!.getSerializable("photos") is List<*>) {
                        // The "photos" extra is checked to be a List before the cast. Its elements
                        // are taken as PhotoModel without a check.
                        val photos = data.extras!!.getSerializable("photos") as List<PhotoModel>
                        if (photos.isNotEmpty()) {
                            addLostPhoto(photos)
                        }
                    }
                }
            }
        }
    }

    override fun onBackPressed() {
        // Runs the same cleanup as the title back button before the default back handling.
        clearUnSubmitLost()
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lost_report_detail_or_send)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // On recreation the photo source extra is removed, so initData does not launch the camera
        // or album again.
        if (savedInstanceState != null) {
            intent.removeExtra("lost_photo_source_type")
        }
        initData()
        // Restores isFirstAction after initData has set isSubmit, since only submit mode saves it.
        if (isSubmit && savedInstanceState != null) {
            isFirstAction = savedInstanceState.getBoolean("key_is_first")
        }
        // Must come before initView, which passes the player to the record adapter.
        mPlayer = AudioPlayer()
        initView()
    }

    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }

        StringUtil.hideSoftInput(this)
        // Releases the record button before the player; both are released while the views still
        // exist, before super.onDestroy.
        mLostRecord?.release()

        mPlayer?.let {
            // Set to null after release so later ?. calls on the player are skipped.
            mPlayer!!.release()
            mPlayer = null
        }
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only submit mode uses isFirstAction, so detail mode saves nothing extra.
        if (isSubmit) {
            outState.putBoolean("key_is_first", isFirstAction)
        }
    }
}
