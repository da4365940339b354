/*
 * Holds one directory's id, name, file count and a mutable selection flag.
 */
package kmg.goms.zenverio.com.file.data

data class DirectoryModel(
        val id: String?,
        val directory_name: String?,
        var isSelected: Boolean,
        val file_count: Int?
)
