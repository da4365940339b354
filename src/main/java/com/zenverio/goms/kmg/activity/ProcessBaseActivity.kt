/*
 * Base activity for flight support process screens: it lets the user attach a camera photo to a
 * process node or open that node's edit screen from a popup. Tapping the camera button stores the
 * node and a generated file name in shared fields, then starts the camera. When a successful
 * result with request code 10 arrives, CameraHelper is asked for the captured file, which is
 * uploaded for that node. Only after the upload succeeds is the image added to the node and its
 * adapter row refreshed. A photo must therefore be requested through mTakePhotoListener before a
 * result is handled, and subclasses must assign mAdapter before any upload completes.
 */
package com.zenverio.goms.kmg.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import com.zenverio.goms.appfmk.base.ActivityBase
import com.zenverio.goms.kmg.application.UserDataStore
import com.zenverio.goms.kmg.common.popup.PopupWindowFactory
import com.zenverio.goms.kmg.common.adapter.FlightProcessAdapter
import com.zenverio.goms.kmg.model.json.NodeImageItemModel
import com.zenverio.goms.kmg.model.json.ProcessNodeModel
import com.zenverio.goms.kmg.util.CameraHelper
import com.zenverio.goms.kmg.util.PhotoPicker
import com.zenverio.goms.kmg.util.ProcessNodeHelper
import com.zenverio.goms.pvg.R
import me.drakeet.multitype.MultiTypeAdapter
import java.io.File

/** 保障流程 */
open class ProcessBaseActivity : ActivityBase() {

    /**
     * Must be assigned by the subclass; the upload callback reads it, and an unassigned lateinit
     * property throws when accessed.
     */
    lateinit var mAdapter: MultiTypeAdapter

    /**
     * Created lazily on the first capture result and reused afterwards.
     */
    private var mCaptureResultListener: CameraHelper.CaptureResultListener? = null

    /**
     * Node waiting for a photo; the capture callback reads it after the camera returns, and each
     * new camera request overwrites it.
     */
    private var mItemOfTakePhoto: ProcessNodeModel? = null

    private var mCameraImageName: String = ""

    val mTakePhotoListener: FlightProcessAdapter.OnImageAddListener = object : FlightProcessAdapter.OnImageAddListener {
        override fun onImageAdd(itemModel: ProcessNodeModel) {
            mItemOfTakePhoto = itemModel
            // The name takes the form "<millis>_<n>.jpg". The store's counter keeps two photos
            // taken in the same millisecond from sharing a file name.
            mCameraImageName = System.currentTimeMillis().toString() +
                    "_" + UserDataStore.getInstance().nextNumberWithoutRepeat() + ".jpg"
            PhotoPicker.takePhoto(this@ProcessBaseActivity, mCameraImageName)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and other request codes are ignored here, including code 100 from the
        // edit screen.
        if (resultCode == Activity.RESULT_OK && requestCode == 10) {
            UserDataStore.getInstance().resetTimestamp(TAG)
            // 请求获取图片
            if (mCaptureResultListener == null) {
                initCaptureResultListener()
            }
            CameraHelper.getInstance().requestCaptureResult(mCameraImageName, mCaptureResultListener)
        }
    }

    private fun initCaptureResultListener() {
        mCaptureResultListener = object : CameraHelper.CaptureResultListener {
            override fun onCaptureResult(result: File?) {
                val itemOfTakePhoto = mItemOfTakePhoto
                // A null file means the capture failed, and a null node means no photo was
                // requested, so both cases stop here without uploading.
                if (itemOfTakePhoto == null || result == null) return
                // 将获取到的图片传给服务器
                val remoteImageItem = NodeImageItemModel()
                remoteImageItem.imageOriginalPath = result.absolutePath
                ProcessNodeHelper().uploadNodeImage(
                        this@ProcessBaseActivity,
                        itemOfTakePhoto.getProcess_id(), itemOfTakePhoto.getNode_id(),
                        remoteImageItem.imageUrl,
                        object : ProcessNodeHelper.ImageUploadListener {
                            // The image is attached to the node only after the server returns its
                            // id, so a failed upload leaves the node unchanged.
                            override fun onImageUploaded(id: Int) {
                                itemOfTakePhoto.onAddImage(remoteImageItem)
                                remoteImageItem.apply {
                                    setNewImage(true)
                                    setNodeImageId(id)
                                }
                                remoteImageItem.upload()
                                mAdapter.notifyItemChanged(itemOfTakePhoto.getItemPosition())
                            }
                        })
            }

            // 拍照失败时 onCaptureResult 收到 null，无需处理
        }
    }

    fun popup(clickView: View, clickedItem: ProcessNodeModel, flightNum: String, planeNumAndParking: String,
              takePhotoListener: FlightProcessAdapter.OnImageAddListener) {
        val context: Context = this
        val popupWindow: PopupWindow
        val contentView: View = LayoutInflater.from(context).inflate(R.layout.pop_flight_process, null, false)
        val offset = resources.getDimension(R.dimen.content_height_60dp).toInt()
        popupWindow = PopupWindowFactory().createPopupWindow(context, clickView, contentView, offset)
        // The camera option appears only below two images: with 0 or 1 images it is shown, and
        // with 2 or more it keeps its layout default.
        if (clickedItem.getImageCount() < 2) {
            contentView.findViewById<View>(R.id.lineMiddle).visibility = View.VISIBLE
            contentView.findViewById<View>(R.id.btnCamera).apply {
                visibility = View.VISIBLE
                setOnClickListener {
                    takePhotoListener.onImageAdd(clickedItem)
                    popupWindow.dismiss()
                }
            }
        }
        // Editing is always offered, whatever the image count, and is started with request code
        // 100.
        contentView.findViewById<View>(R.id.btnEdit).setOnClickListener {
            startActivityForResult(
                    FlightProcessNodeEditActivity.getIntent(
                            this@ProcessBaseActivity,
                            clickedItem, flightNum, planeNumAndParking),
                    100
            )
            popupWindow.dismiss()
        }
    }
}
