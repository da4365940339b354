/*
 * Holds one file's record fields plus mutable UI state. The collect state is an Int flag that
 * onCollect and onCancelCollect switch between yes and no.
 */
package kmg.goms.zenverio.com.file.data

data class FileModel(
        val id: String?,
        val file_path: String?,
        val directory_id: String?,
        val client_name: String?,
        val file_type: String?,
        val file_ext: String?,
        val file_size: Int?,
        val user_id: String?,
        val add_time: Long?,
        val truename: String?,
        var is_collect: Int?,
        val is_self: Int?,
        val down_url: String?
) {
    companion object {
        const val yes = 1
        const val no = 0
        const val doc = "doc"
        const val ppt = "ppt"
        const val xls = "xls"
    }

    /**
     * These are declared outside the constructor, so the generated equals, hashCode and copy
     * ignore them.
     */
    var isSelected = false
    var type: String? = null
    var actionMarker: Boolean = false

    fun onCollect() {
        is_collect = yes
    }

    fun onCancelCollect() {
        is_collect = no
    }
}
