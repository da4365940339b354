/*
 * A file-list fragment keyed by the "my_collect" data type that asks for a refresh once each time
 * the host activity sets its collect flag.
 */
package kmg.goms.zenverio.com.file.ui

import kmg.goms.zenverio.com.file.FileMainActivity

class CollectFileFragment : FileBaseFragment() {
    override fun getDataType(): String? = "my_collect"

    override fun needRefresh(): Boolean {
        // The flag is cleared before returning true, so a second call returns false until the
        // activity sets it again.
        return if ((activity as FileMainActivity).mMyCollectFragmentNeedRefresh) {
            (activity as FileMainActivity).mMyCollectFragmentNeedRefresh = false
            true
        } else
            false
    }

    companion object {
        @JvmStatic
        fun newInstance(): CollectFileFragment = create()

        fun create(): CollectFileFragment = CollectFileFragment()
    }

}
