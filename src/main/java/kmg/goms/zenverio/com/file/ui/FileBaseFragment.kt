/*
 * Shows a paged, filterable list of files for one data type chosen by a subclass, and lets the
 * user delete, collect or cancel collecting files one at a time or in batches. Requests go out
 * through getFileList to the view model, and LiveData observers registered in initView bring back
 * results, errors and action outcomes. The observers write into mItems, which the MultiTypeAdapter
 * reads directly. mPage and the filter fields (file type, directory, sort) are shared by every
 * request, so any filter change reloads from page 1.
 */
package kmg.goms.zenverio.com.file.ui

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import com.zenverio.goms.appfmk.base.BaseFragment
import com.zenverio.goms.appfmk.base.ErrorHandler
import com.zenverio.goms.appfmk.dialog.PopupHelper
import com.zenverio.goms.appfmk.model.PopupModel
import com.zenverio.goms.appfmk.ui.PopupListAdapter
import com.zenverio.goms.appfmk.util.ViewUtils
import com.zenverio.goms.appfmk.view.refresh.LoadMoreListener

import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler

import kmg.goms.zenverio.com.file.FileMainActivity
import kmg.goms.zenverio.com.file.R
import kmg.goms.zenverio.com.file.data.DirectoryModel
import kmg.goms.zenverio.com.file.data.FileListViewModel
import kmg.goms.zenverio.com.file.data.FileModel

import kotlinx.android.synthetic.main.fragment_file_list.*

import me.drakeet.multitype.MultiTypeAdapter

/**
 * obtainViewModel must run before onViewCreated, because initView and getFileList both use
 * mViewModel. Observers are tied to viewLifecycleOwner, so they last only as long as the current
 * view.
 */
abstract class FileBaseFragment : BaseFragment<FileListViewModel>() {

    /**
     * Read once in initView. myFile selects delete mode and collectFile selects cancel-collect
     * mode; any other value, null included, selects collect mode.
     */
    abstract fun getDataType(): String?

    abstract fun needRefresh(): Boolean

    private lateinit var mViewModel: FileListViewModel

    /**
     * These filters are sent with every request. mSortType starts at reverseSort, which matches
     * btnOrder's initial unselected state.
     */
    private var mDataType: String? = null
    private var mFileType: String? = null
    private var mDirectoryId: String? = null
    private var mSortType: Int? = reverseSort

    /**
     * Starts empty and is handed to the activity by btnDirectory. displayDirectoryDialog shows it
     * and uses each entry's isSelected flag to mark the chosen directory.
     */
    private var mDirectoryList: ArrayList<DirectoryModel>? = arrayListOf()
    /**
     * The adapter holds this same list, so every change to it must be followed by a notify call.
     */
    protected val mItems = ArrayList<FileModel>()

    protected lateinit var mAdapter: MultiTypeAdapter
    private lateinit var mViewBinder: FileListAdapter
    private lateinit var mOnLoadMoreListener: LoadMoreListener

    /**
     * True only when the data type is myFile. It decides which action observers get registered and
     * is passed to FileListAdapter.
     */
    private var mIsMineUploadPage = false

    /**
     * Request code for FileSearchActivity, matched again in onActivityResult.
     */
    private val mRequestCode = 10

    /**
     * The page number of the last request. The list observer reads it to decide between replacing
     * and appending. For example, after two load-mores mPage is 3; a pull-to-refresh sets it back
     * to 1, so the next result clears mItems first.
     */
    private var mPage = 1
    /**
     * Set to false while one checkbox unchecks the other in code, so that the other box's listener
     * does nothing.
     */
    private var mCheckListenerEnable = true

    override fun obtainViewModel(): FileListViewModel {
        mViewModel = ViewModelProviders.of(this).get(FileListViewModel::class.java)
        return mViewModel
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return LayoutInflater.from(context).inflate(R.layout.fragment_file_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView sets mDataType and registers the observers, so it has to run before the first
        // request.
        initView()
        getFileList(true, false)
    }

    /**
     * resetPage is false only for load-more, which has already incremented mPage. isRefresh is
     * passed straight through to the view model.
     */
    private fun getFileList(resetPage: Boolean, isRefresh: Boolean) {
        if (resetPage) mPage = 1
        mViewModel.getFileList(mPage, mDataType, mFileType, mDirectoryId, mSortType, null, isRefresh)
    }

    private fun initView() {
        mDataType = getDataType()
        mIsMineUploadPage = mDataType == myFile

        // The batch button's label follows the same three-way data type split as
        // onCollectOrDeleteManyFile.
        val actionRes = when (mDataType) {
            myFile -> R.string.file_delete
            collectFile -> R.string.cancel_collect
            else -> R.string.collect
        }
        btnAction.text = getString(actionRes)

        fileNoDataLayout.findViewById<TextView>(R.id.fmk_no_data_text).text = getString(R.string.no_file)

        btnAction.setOnClickListener {
            onCollectOrDeleteManyFile()
        }

        fileRefreshLayout.setPtrHandler(object : PtrHandler {
            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                // Checks fileRecyclerView instead of the content view passed in, so a pull starts
                // only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, fileRecyclerView, header)
            }

            override fun onRefreshBegin(frame: PtrFrameLayout) {
                getFileList(true, true)
            }
        })

        // Single-item actions pass the adapter position along, and the action observers receive it
        // back as a non-null index.
        val actionListener = object : FileListAdapter.OnItemActionListener {

            override fun deleteById(fileId: String, position: Int) {
                mViewModel.deleteFile(activity!!, fileId, position)
            }

            override fun collectFile(model: FileModel, position: Int) {
                mViewModel.collectFile(activity!!, model.id ?: "", model, position)
            }

            override fun cancelCollect(model: FileModel, position: Int) {
                mViewModel.cancelCollectFile(activity!!, model.id ?: "", model, position)
            }
        }

        mAdapter = MultiTypeAdapter()
        mViewBinder = FileListAdapter(mIsMineUploadPage, actionListener)

        mAdapter.register(FileModel::class.java, mViewBinder)
        mAdapter.setItems(mItems)
        fileRecyclerView.adapter = mAdapter

        // A page-1 result replaces the rows. Later pages finish the load-more state and show a
        // toast when they come back empty. While btnAll is checked, newly appended rows arrive
        // already selected, so select-all also covers pages loaded later.
        mViewModel.mFileList.observe(viewLifecycleOwner, Observer { fileList ->
            if (mPage == 1) {
                mItems.clear()
            } else {
                mOnLoadMoreListener.setLoadFinished(true)
                if (fileList.isNullOrEmpty()) {
                    Toast.makeText(context, R.string.fmk_no_more_data, Toast.LENGTH_SHORT).show()
                }
            }

            fileList?.run {
                if (!this.isNullOrEmpty()) {
                    if (btnAll.isChecked) {
                        this.forEach { model ->
                            model.isSelected = true
                        }
                    }
                    mItems.addAll(this)
                    mAdapter.notifyDataSetChanged()
                }
            }

            // Runs for every result, including load-more, so a pull-to-refresh spinner never stays
            // open.
            fileRefreshLayout.refreshComplete()
            setupViewAboutData(mItems.isNotEmpty())

            if (mItems.isEmpty()) {
                ViewUtils.showNoData(fileNoDataLayout)
            }
        })
        // Any error, whatever the page, drops all rows and shows the error message in the no-data
        // layout.
        mViewModel.exception.observe(viewLifecycleOwner, Observer { e ->
            mItems.clear()

            fileRefreshLayout.refreshComplete()

            setupViewAboutData(false)

            ViewUtils.showNoData(fileNoDataLayout, ErrorHandler.getErrorMessage(context, e))
        })

        // Only one set of action observers is registered, matching the page's mode.
        if (mIsMineUploadPage) {
            // A non-null index is a single delete at that position, and the size check skips an
            // index that no longer exists. A null index is a batch: the rows flagged with
            // actionMarker are removed. The loop runs over a copy so that removing from mItems
            // cannot break the iteration.
            mViewModel.mDeleteAction.observe(viewLifecycleOwner, Observer { index ->
                (activity as FileMainActivity).mAllFileFragmentNeedRefresh = true
                (activity as FileMainActivity).mMyCollectFragmentNeedRefresh = true
                Toast.makeText(context, R.string.file_delete_success, Toast.LENGTH_SHORT).show()

                if (index != null) {
                    if (mItems.size > index) {
                        mItems.removeAt(index)
                        mAdapter.notifyItemRemoved(index)
                    }
                } else {
                    mItems.toList().forEach { model ->
                        if (model.actionMarker) {
                            mItems.remove(model)
                        }
                    }
                    mAdapter.notifyDataSetChanged()
                }
            })
        } else {
            // A collect never removes rows. A single row is redrawn, and in a batch each marked
            // model is updated with onCollect.
            mViewModel.mCollectAction.observe(viewLifecycleOwner, Observer { index ->
                if (mDataType == collectFile) {
                    (activity as FileMainActivity).mAllFileFragmentNeedRefresh = true
                } else {
                    (activity as FileMainActivity).mMyCollectFragmentNeedRefresh = true
                }
                Toast.makeText(context, R.string.file_collect_success, Toast.LENGTH_SHORT).show()

                if (index != null) {
                    mAdapter.notifyItemChanged(index)
                } else {
                    mItems.toList().forEach { model ->
                        if (model.actionMarker) {
                            model.onCollect()
                        }
                    }
                    mAdapter.notifyDataSetChanged()
                }
            })
            // On the collect page a cancelled row disappears, the same way as a delete. On other
            // pages it stays and is updated in place.
            mViewModel.mCancelCollectAction.observe(viewLifecycleOwner, Observer { index ->
                if (mDataType == collectFile) {
                    (activity as FileMainActivity).mAllFileFragmentNeedRefresh = true
                } else {
                    (activity as FileMainActivity).mMyCollectFragmentNeedRefresh = true
                }
                Toast.makeText(context, R.string.file_cancel_collect_success, Toast.LENGTH_SHORT).show()

                if (mDataType == collectFile) {
                    if (index != null) {
                        if (mItems.size > index) {
                            mItems.removeAt(index)
                            mAdapter.notifyItemRemoved(index)
                        }
                    } else {
                        mItems.toList().forEach { model ->
                            if (model.actionMarker) {
                                mItems.remove(model)
                            }
                        }
                        mAdapter.notifyDataSetChanged()
                    }
                } else {
                    if (index != null) {
                        mAdapter.notifyItemChanged(index)
                    } else {
                        mItems.toList().forEach { model ->
                            if (model.actionMarker) {
                                model.onCancelCollect()
                            }
                        }
                        mAdapter.notifyDataSetChanged()
                    }
                }
            })
        }

        // btnAll and btnMany are mutually exclusive. Checking either one enters select mode and
        // shows btnAction. btnAll sets every row's selection to its own checked state, so
        // unchecking it clears the selection and leaves select mode.
        btnAll.setOnCheckedChangeListener { _, bool ->
            if (mCheckListenerEnable) {
                if (btnMany.isChecked) {
                    mCheckListenerEnable = false
                    btnMany.isChecked = false
                    mCheckListenerEnable = true
                }

                setupCheckboxAndButtonStatus(bool)

                mItems.forEach { model ->
                    model.isSelected = bool
                }
                mAdapter.notifyDataSetChanged()
            }
        }
        // btnMany clears every selection so the user can pick rows one by one.
        btnMany.setOnCheckedChangeListener { _, bool ->
            if (mCheckListenerEnable) {
                if (btnAll.isChecked) {
                    mCheckListenerEnable = false
                    btnAll.isChecked = false
                    mCheckListenerEnable = true
                }

                setupCheckboxAndButtonStatus(bool)

                mItems.forEach { model ->
                    model.isSelected = false
                }
                mAdapter.notifyDataSetChanged()
            }
        }

        // Load-more advances the page and requests it without a reset. The list observer later
        // calls setLoadFinished.
        mOnLoadMoreListener = object : LoadMoreListener() {
            override fun onLoadMore() {
                mPage = mPage + 1
                getFileList(false, true)
            }
        }
        fileRecyclerView.addOnScrollListener(mOnLoadMoreListener)

        btnDirectory.setOnClickListener {
            (activity as FileMainActivity).getDirectoryList(mDirectoryList!!, mDirectoryId)
        }
        btnSearch.setOnClickListener {
            // The result comes back in onActivityResult.
            FileSearchActivity.start(this, mDataType, mRequestCode)
        }
        btnSwitch.setOnClickListener {
            fileTypePopup()
        }
        btnOrder.setOnClickListener {
            // A selected button sends sort and an unselected one sends reverseSort. Either way the
            // list reloads from page 1 with the current file type and directory.
            btnOrder.isSelected = !btnOrder.isSelected

            val colorRes = if (btnOrder.isSelected) R.color.fmk_bg_title else R.color.file_gray_b9b9b9
            btnOrder.setColorFilter(resources.getColor(colorRes))

            mSortType = if (btnOrder.isSelected) {
                sort
            } else {
                reverseSort
            }
            getFileList(true, false)

            Toast.makeText(context, if (btnOrder.isSelected) R.string.file_order else R.string.file_inverted_order, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Copies each row's isSelected into actionMarker so the batch observers know which rows to
     * update, then joins the selected ids with commas. For example, selected ids a and c give
     * "a,c". When mDataType is null, selected rows that are already collected count toward
     * allowAction but add no id. So if only collected rows are selected, the had_collected toast
     * appears; if nothing is selected, no_select_file appears.
     */
    private fun onCollectOrDeleteManyFile() {
        var allowAction = false
        val ids = StringBuffer()
        mItems.forEach { model ->
            model.actionMarker = model.isSelected
            if (model.isSelected) {
                // Without a data type only files not yet collected are taken
                if (mDataType == null) {
                    val isCollect = model.is_collect
                    if (isCollect != null && isCollect == 0) {
                        if (ids.isNotEmpty()) {
                            ids.append(",")
                        }
                        ids.append(model.id)
                    }
                } else {
                    if (ids.isNotEmpty()) {
                        ids.append(",")
                    }
                    ids.append(model.id)
                }
                allowAction = true
            }
        }

        if (allowAction && ids.isNotEmpty()) {
            val idsStr = ids.toString()
            // A null position tells the observers this is a batch, so they look at actionMarker
            // rather than an index.
            when (mDataType) {
                myFile -> {
                    mViewModel.deleteFile(activity!!, idsStr, null)
                }
                collectFile -> {
                    mViewModel.cancelCollectFile(activity!!, idsStr, null, null)
                }
                else -> {
                    mViewModel.collectFile(activity!!, idsStr, null, null)
                }
            }
        } else {
            Toast.makeText(context, if (allowAction) R.string.had_collected else R.string.no_select_file, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The binder is only told when its mode actually changes.
     */
    private fun setupCheckboxAndButtonStatus(bool: Boolean) {
        if (mViewBinder.isSelectMode() != bool) {
            mViewBinder.setSelectMode(bool)
        }
        btnAction.visibility = if (bool) View.VISIBLE else View.GONE
    }

    /**
     * Exactly one of the list and the no-data layout is visible.
     */
    private fun setupViewAboutData(hasData: Boolean) {
        fileRecyclerView.visibility = if (hasData) View.VISIBLE else View.GONE
        fileNoDataLayout.visibility = if (hasData) View.GONE else View.VISIBLE
    }

    /**
     * Choosing an entry stores its value as the file type filter, shows its name on btnSwitch and
     * reloads from page 1.
     */
    private fun fileTypePopup() {
        val listener = object : PopupListAdapter.OnItemSelectListener {
            override fun onItemSelected(item: PopupModel) {
                mFileType = item.value
                btnSwitch.text = item.name
                getFileList(true, false)
            }
        }

        PopupHelper().showPopup(context!!, getPopupItems(), btnSwitch, 5, listener)
    }

    /**
     * Built fresh each time, with the current filter marked as selected. The first entry has a
     * null value, which clears the file type filter.
     */
    private fun getPopupItems(): ArrayList<PopupModel> {
        val typeList = arrayListOf<PopupModel>()
        with(typeList) {
            add(PopupModel(context!!.getString(R.string.file_all_directory), null, mFileType == null))
            add(PopupModel(context!!.getString(R.string.word_type), word, mFileType == word))
            add(PopupModel(context!!.getString(R.string.excel_type), excel, mFileType == excel))
            add(PopupModel(context!!.getString(R.string.ppt_type), ppt, mFileType == ppt))
        }
        return typeList
    }

    /**
     * resetDirectory clears the directory filter without reloading. A reload happens only when a
     * directory is picked: that entry becomes the only selected one, the dialog closes and the
     * list reloads from page 1.
     */
    fun displayDirectoryDialog(resetDirectory: Boolean) {
        if (resetDirectory) mDirectoryId = null
        val dialog = Dialog(context)
        val view = (context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.view_directory_dialog, null)

        val close = view.findViewById<View>(R.id.btnClose)
        close.setOnClickListener { dialog.dismiss() }

        val adapter = MultiTypeAdapter().apply {
            register(DirectoryModel::class.java, DirectoryListAdapter(object : DirectoryListAdapter.OnDirectoryClickListener {
                override fun onDirectoryClick(item: DirectoryModel) {
                    mDirectoryList?.forEach { model ->
                        model.isSelected = model == item
                    }
                    dialog.dismiss()
                    mDirectoryId = item.id
                    getFileList(true, false)
                }
            }))
            setItems(mDirectoryList!!)
        }
        val switchRecycler = view.findViewById<RecyclerView>(R.id.switchRecyclerView)
        switchRecycler.adapter = adapter

        dialog.setContentView(view)

        // Zero padding, a transparent background, full width and bottom gravity together make the
        // dialog sit across the bottom of the screen.
        dialog.window?.decorView?.setPadding(0, 0, 0, 0)
        dialog.window?.decorView?.setBackgroundColor(Color.TRANSPARENT)

        dialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        dialog.window?.setGravity(Gravity.BOTTOM)
        dialog.window?.setWindowAnimations(R.style.fmk_dialog_style)

        dialog.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for the search request reloads the list; other results are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == mRequestCode) {
            getFileList(true, false)
        }
    }

    /**
     * Reloads from page 1 only when the subclass reports that a refresh is needed.
     */
    fun onPageSelected() {
        if (needRefresh()) {
            getFileList(true, false)
        }
    }

    /**
     * myFile and collectFile are public, so other code can compare against getDataType's values.
     * sort is null, so a selected btnOrder sends a null sort type.
     */
    companion object {
        const val myFile = "my_file"
        const val collectFile = "my_collect"
        private val sort = null
        private const val reverseSort = 1
        private const val word = "word"
        private const val excel = "excel"
        private const val ppt = "ppt"
    }
}
