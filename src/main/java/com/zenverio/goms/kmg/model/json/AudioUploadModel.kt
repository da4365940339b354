/*
 * Describes one audio clip stored in OSS. Assigning audioOriginalPath runs generateAudioUrl, which
 * fills url and ossUploadObject. upload() then passes the whole model to AudioUploader.
 */
package com.zenverio.goms.kmg.model.json

import com.zenverio.goms.appfmk.util.DateUtils
import com.zenverio.goms.kmg.application.UserDataStore
import com.zenverio.goms.kmg.oss.AudioUploader
import com.zenverio.goms.kmg.oss.OssStorage
import java.io.File
import java.util.Calendar
import java.util.UUID

open class AudioUploadModel {

    /**
     * If url is already non-empty when this is set, url is kept and only ossUploadObject is
     * derived from it, so the order of assignment decides which branch runs.
     */
    var audioOriginalPath: String? = null
        set(value) {
            field = value
            generateAudioUrl()
        }

    var isPlaying =false

    var ossUploadObject: String? = null  //oss上文件的路径

    open var url = ""  //文件 显示时路径 可能是 网络路径   可能是本地路径

    var isAudioUpload = true
    var isCache = audioOriginalPath != null && File(audioOriginalPath).exists()

    var time: Int? = 0

    /**
     * With an empty url, one generated name becomes both the object key and the suffix after the
     * base URL. Otherwise the key is url with its first baseUrl.length characters removed.
     */
    private fun generateAudioUrl() {
        val baseUrl = OssStorage.getBaseUrl()
        if (url.isEmpty()) {
            val audioName = getAudioName()
            url = baseUrl + audioName
            ossUploadObject = audioName
        } else {
            if (ossUploadObject == null) {
                ossUploadObject = url.substring(baseUrl.length)
            }
        }
    }

    private fun getAudioName(): String {

        val fileName = StringBuffer()
        val calendar = DateUtils.getShanghaiCalendar()

        // The name is built as airport code/audio/year followed by a 1-based, unpadded
        // month/day-uid-random UUID.aac, using the DateUtils Shanghai calendar.
        return fileName
            .append(UserDataStore.getInstance().getAirportCode())
            .append("/")
            .append("audio")
            .append("/")
            .append(calendar.get(Calendar.YEAR))
            .append(calendar.get(Calendar.MONTH) + 1)
            .append("/")
            .append(calendar.get(Calendar.DAY_OF_MONTH))
            .append("-")
            .append(UserDataStore.getInstance().uid)
            .append("-")
            .append(UUID.randomUUID())
            .append(".aac")
            .toString()
    }

    fun upload() {
        AudioUploader().upload(this)
    }
}
