/*
 * A file-list fragment with a null data type that asks for a refresh once each time the host
 * activity sets its all-files flag.
 */
package kmg.goms.zenverio.com.file.ui

import kmg.goms.zenverio.com.file.FileMainActivity

class AllFileFragment : FileBaseFragment() {
    override fun getDataType(): String? = null

    override fun needRefresh(): Boolean {
        // This reads and clears the flag in one step, so it returns true only once per set. The
        // cast fails outside FileMainActivity.
        return if ((activity as FileMainActivity).mAllFileFragmentNeedRefresh) {
            (activity as FileMainActivity).mAllFileFragmentNeedRefresh = false
            true
        } else
            false
    }

    companion object {
        @JvmStatic
        fun newInstance(): AllFileFragment = create()

        fun create(): AllFileFragment = AllFileFragment()
    }



}
