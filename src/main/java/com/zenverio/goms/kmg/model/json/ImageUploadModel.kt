/*
 * Holds one image's local paths and upload state, and builds its remote URL and upload object key
 * when an original path is set. Setting imageOriginalPath calls generateImageUrl, which joins the
 * airport code, a Shanghai-time year, month and day, the user id and a random UUID into a .jpg
 * key. upload then passes the model to ImageUploader with a callback that, by default, deletes the
 * local files after success.
 */
package com.zenverio.goms.kmg.model.json

import com.zenverio.android.ui.FileUtils
import com.zenverio.goms.appfmk.util.DateUtils
import com.zenverio.goms.kmg.application.UserDataStore
import com.zenverio.goms.kmg.oss.ImageUploader
import com.zenverio.goms.kmg.oss.OssStorage
import com.zenverio.goms.kmg.oss.UploadCallback
import java.util.Calendar
import java.util.UUID

open class ImageUploadModel {

    var progress: Int = 0
    var uploadStatus = 1

    var imageOriginalPath: String? = null//原始地址
        set(value) {
            field = value
            // This runs on every assignment, null included, but fills the fields only while
            // imageUrl is empty, so later assignments keep the first URL and key.
            generateImageUrl()
        }
    var imageCompressPath: String? = null//压缩文件
    open var imageUrl = ""
    var ossUploadObject: String? = null // OSS的多对象标识
    /**
     * 生成不同上传条件下的地址和压缩文件引用
     */
    private fun generateImageUrl() {
        // A subclass that overrides imageUrl with a non-empty value skips generation entirely.
        if (imageUrl.isNullOrEmpty()) {
            val imageName = getImageName()
            this.imageUrl = OssStorage.getBaseUrl() + imageName
            this.ossUploadObject = imageName + getCompressMsg()
        }
    }

    private fun getCompressMsg() : String{
        return ""
    }

    private fun getImageName(): String {
        val sb = StringBuffer()
        val calendar = DateUtils.getShanghaiCalendar()
        return sb.append(UserDataStore.getInstance().airportCode)
            .append("/")
            .append("image")
            .append("/")
            .append(calendar.get(Calendar.YEAR))
            .append(calendar.get(Calendar.MONTH) + 1)
            .append("/")
            .append(calendar.get(Calendar.DATE))
            .append("-")
            .append(UserDataStore.getInstance().uid).append("-")
            .append(UUID.randomUUID())
            .append(".jpg")
            .toString()
    }

    /**
     * 上传图片
     * callback 结束回调
     * isDeleteOriginalImage 是否删除原文件 默认删除
     */
    fun upload(compress: Boolean = false, callback: UploadCallback? = null, isDeleteOriginalImage: Boolean = true) {
        // File cleanup happens only in this default callback; a caller-supplied callback does no
        // deletion.
        val realCallback = callback ?: object : UploadCallback {
            override fun onSuccess() {
                imageOriginalPath?.apply { if (isDeleteOriginalImage) FileUtils.remove(this) }
                imageCompressPath?.apply { FileUtils.remove(this) }
            }

            override fun onFailure(errorMsg: String?) {
                //nothing
            }

            override fun onUploadProgress(integer: Int?) {
                //nothing
            }

        }
        ImageUploader().upload(this, compress, realCallback)
    }

}
