/*
 * Starts the upload of an image or recording as soon as it is added, and undoes the upload when it
 * is discarded. Undoing deletes the OSS object and local files. clearImages and clearRecords walk
 * a mixed list, act only on entries of their own type and then empty the whole list. Database
 * saves and deletes run on Schedulers.io() rather than the caller's thread. prepare works out an
 * OSS object key for a recording, downloads it into cacheDir/lost_audio and saves a new record
 * with the local path only when the download succeeds.
 */
package com.zenverio.goms.kmg.module.lost

import com.zenverio.android.ui.FileUtils
import com.zenverio.goms.appfmk.util.Logger
import com.zenverio.goms.kmg.application.GOMSApplication
import com.zenverio.goms.kmg.database.AppDatabase
import com.zenverio.goms.kmg.model.json.AudioUploadModel
import com.zenverio.goms.kmg.model.json.ImageUploadModel
import com.zenverio.goms.kmg.model.json.ModelLostImage
import com.zenverio.goms.kmg.oss.DownloadCallback
import com.zenverio.goms.kmg.oss.OssStorage
import io.reactivex.schedulers.Schedulers
import java.io.File

/**
 * 失物招领与任务里图片、录音的上传和清理。
 *
 * 图片、录音一加进来就开始上传（地址在 model 里已生成，提交时只带地址）；
 * 未提交就放弃时把已传到 OSS 的对象和本地的临时文件删掉。录音的地址与本地文件记在
 * AppDatabase 的录音表里，播放时先找本地文件。
 */
object ImageUploadUtils {

    private const val TAG = "ImageUploadUtils"

    /** 下载下来的录音放在缓存目录的这个子目录 */
    private const val AUDIO_CACHE_DIR = "lost_audio"

    /**
     * 上传一张图片（压缩后上传，原图不删：相册里的图是用户的）。
     */
    @JvmStatic
    fun uploadImage(model: ImageUploadModel?) {
        model?.upload(true, null, false)
    }

    /**
     * 删掉一张已加入的图片：OSS 上的对象、压缩文件；拍照得到的原图也删。
     */
    @JvmStatic
    fun removeImage(model: ImageUploadModel?, isFromCamera: Boolean) {
        if (model == null) return
        OssStorage.getInstance().deleteObject(model.imageUrl)
        model.imageCompressPath?.let { FileUtils.remove(it) }
        if (isFromCamera) {
            model.imageOriginalPath?.let { FileUtils.remove(it) }
        }
    }

    /**
     * 放弃未提交的图片：列表里每张带上传记录的图都删掉，再清空列表。
     */
    @JvmStatic
    fun clearImages(items: MutableList<Any>) {
        for (item in items) {
            // Placeholder entries carry nothing to delete and are skipped.
            if (item is ModelLostImage && !item.isPlaceHolder) {
                removeImage(item.uploadModel, item.isFromCamera)
            }
        }
        // Clearing after the loop empties the list of every entry, including those of other types.
        items.clear()
    }

    /**
     * 上传一段录音，并记下地址与本地文件，播放时可直接用本地文件。
     */
    @JvmStatic
    fun uploadAudio(model: AudioUploadModel?) {
        if (model == null) return
        model.upload()
        // The record is saved on an io thread, so this method returns without waiting for the
        // database write.
        Schedulers.io().scheduleDirect {
            AppDatabase.getInstance(GOMSApplication.appContext).audioUploadDao().save(model)
        }
    }

    /**
     * 删掉一段录音：OSS 上的对象、录音记录；本页录下的（isCache）本地文件也删。
     */
    @JvmStatic
    fun remove(record: AudioUploadModel?) {
        if (record == null) return
        // The url is read once, so the OSS delete and the database delete use the same value.
        val url = record.url
        if (url.isNotEmpty()) {
            OssStorage.getInstance().deleteObject(url)
        }
        if (record.isCache) {
            record.audioOriginalPath?.let { FileUtils.remove(it) }
        }
        Schedulers.io().scheduleDirect {
            AppDatabase.getInstance(GOMSApplication.appContext).audioUploadDao().deleteByUrl(url)
        }
    }

    /**
     * 放弃未提交的录音：本页录下的每段都删掉，再清空列表。
     */
    @JvmStatic
    fun clearRecords(items: MutableList<Any>) {
        for (item in items) {
            // Only recordings made on this page are deleted; other entries just leave the list.
            if (item is AudioUploadModel && item.isCache) {
                remove(item)
            }
        }
        items.clear()
    }

    /**
     * 本地没有录音文件时调用：补上网络地址，并在后台把文件下到缓存目录、记进录音表，
     * 下次播放就用本地文件。
     */
    @JvmStatic
    fun prepare(model: AudioUploadModel?) {
        if (model == null) return
        val baseUrl = OssStorage.getBaseUrl()
        var objectKey = model.ossUploadObject
        // Falls back to the part of url after the base url. If url is baseUrl + "a/b.aac", the key
        // becomes "a/b.aac".
        if (objectKey.isNullOrEmpty() && model.url.startsWith(baseUrl)) {
            objectKey = model.url.substring(baseUrl.length)
        }
        // Without a key there is nothing to download, so the method stops here.
        if (objectKey.isNullOrEmpty()) return
        // A missing url is rebuilt from the key, so the model can still play from the network.
        if (model.url.isEmpty()) {
            model.url = baseUrl + objectKey
        }
        val dir = File(GOMSApplication.appContext.cacheDir, AUDIO_CACHE_DIR)
        // If the cache directory cannot be created, the method stops without downloading.
        if (!dir.exists() && !dir.mkdirs()) return
        // The file is named after the last segment of the key: "a/b.aac" gives "b.aac".
        val localFile = File(dir, objectKey.substringAfterLast('/'))
        // 先删掉半截的旧文件
        if (localFile.exists()) localFile.delete()
        // A separate record is saved, so the download does not change the passed model beyond the
        // url filled in above.
        val record = AudioUploadModel()
        record.url = model.url
        record.ossUploadObject = objectKey
        record.time = model.time
        OssStorage.getInstance().downloadObject(objectKey, localFile.absolutePath, object : DownloadCallback {
            override fun onSuccess() {
                // The local path is set only on success, so a saved record always points to a
                // finished download.
                record.audioOriginalPath = localFile.absolutePath
                Schedulers.io().scheduleDirect {
                    AppDatabase.getInstance(GOMSApplication.appContext).audioUploadDao().save(record)
                }
            }

            override fun onFailure(errorMsg: String?) {
                Logger.logInfo(TAG, "audio download failure: $errorMsg")
                // On failure the partial file is removed and no record is saved.
                localFile.delete()
            }
        })
    }
}
