/*
 * Searches files by keyword within one category chosen by the caller, shows the matches in a list
 * and lets the user delete, collect or un-collect them. The category extra sets both the hint text
 * and which item actions are observed. A search goes through FileListViewModel.getFileList, and
 * its mFileList or exception LiveData then refreshes the list and, via setupSearchView, the
 * progress and hint views. Action results arrive as an item position, after which the list is
 * updated and RESULT_OK is set so the starting fragment can reload.
 */
package kmg.goms.zenverio.com.file.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.zenverio.goms.appfmk.base.BaseActivity
import kmg.goms.zenverio.com.file.R
import kmg.goms.zenverio.com.file.data.FileListViewModel
import kmg.goms.zenverio.com.file.data.FileModel
import kotlinx.android.synthetic.main.activity_file_search.*
import me.drakeet.multitype.MultiTypeAdapter

/**
 *  文件搜索界面
 */
class FileSearchActivity : BaseActivity<FileListViewModel>() {

    /**
     * Assigned only in obtainViewModel; initView reads it, so that call has to come first or the
     * lateinit access throws.
     */
    private lateinit var mViewModel: FileListViewModel

    private var mDataType: String? = null
    private var mDataTypeText: String? = null
    private val mAdapter = MultiTypeAdapter()
    private val mItems = arrayListOf<FileModel>()
    private var mPage = 1
    private lateinit var mViewBinder: FileListAdapter
    /**
     * True only for the "my_file" category; it picks the delete observer over the collect
     * observers and is passed to FileListAdapter.
     */
    private var mIsMineUploadPage = false

//    伴生对象，它的成员相当于 java 中的 static 成员
    companion object {

//        传递数据的关键字
        private const val dataTypeKey = "dataType"

//        从 fragment 启动搜索界面，并等待返回结果
        fun start(fragment: Fragment, dataType: String?, requestCode: Int) {
//            创建指向 FileSearchActivity 的 Intent
            val intent = Intent(fragment.context, FileSearchActivity::class.java)
            // The extra is added only when non-null; without it initView reads null and falls back
            // to the all_file text.
            dataType?.apply { intent.putExtra(dataTypeKey, this) }
            fragment.startActivityForResult(intent, requestCode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_file_search)
        initView()
    }

//    初始化控件
    private fun initView() {
        mDataType = intent.getStringExtra(dataTypeKey) // 上个页面的文件项包含的内容类型
        mIsMineUploadPage = mDataType == "my_file"
//        下面几行将类型值映射为可读的文本
        val dataResId = when (mDataType) {
            "my_file" -> R.string.my_upload
            "my_collect" -> R.string.my_collect
            else -> R.string.all_file
        }
        mDataTypeText = getString(dataResId)

//        列表项的删除、收藏、取消收藏操作交给 ViewModel 处理
        val listener = object : FileListAdapter.OnItemActionListener {
            override fun deleteById(fileId: String, position: Int) {
                mViewModel.deleteFile(this@FileSearchActivity, fileId, position)
            }

            override fun collectFile(model: FileModel, position: Int) {
                // A missing id is sent as an empty string rather than skipping the call.
                mViewModel.collectFile(this@FileSearchActivity, model.id ?: "", model, position)
            }

            override fun cancelCollect(model: FileModel, position: Int) {
                mViewModel.cancelCollectFile(this@FileSearchActivity, model.id ?: "", model, position)
            }
        }

        mViewBinder = FileListAdapter(mIsMineUploadPage, listener)
        mAdapter.register(FileModel::class.java, mViewBinder)
        mAdapter.items = mItems
        searchRecyclerView.adapter = mAdapter

        // Each emission replaces the shown items; a null or empty list leaves mItems empty, so
        // setupSearchView(false, false) shows the no-result hint.
        mViewModel.mFileList.observe(this, Observer {
            mItems.clear()
            it?.takeIf { it.isNotEmpty() }?.apply {
                mItems.addAll(this); mAdapter.notifyDataSetChanged()
            }
            setupSearchView(false, mItems.isNotEmpty())
        })

        // On error the items are cleared but hasResult is passed as true, so the empty list stays
        // visible and the hint stays hidden.
        mViewModel.exception.observe(this, Observer {
            mItems.clear()
            mAdapter.notifyDataSetChanged()
            setupSearchView(false, true)
        })
//        搜索按键被点击了之后的响应逻辑
        btnSearch.setOnClickListener {
            // Input that is empty after trimming, such as "   ", starts no search; each new search
            // restarts at page 1.
            getKeyword().takeIf { it.isNotEmpty() }?.apply {
                mPage = 1
                mViewModel.getFileList(mPage, mDataType, null, null, null, this, true)
                // Shows only the progress bar until one of the observers above resets the views.
                setupSearchView(true, false)
            }
        }

        if (mIsMineUploadPage) {
            mViewModel.mDeleteAction.observe(this, Observer {
                Toast.makeText(this, R.string.file_delete_success, Toast.LENGTH_SHORT).show()
                it?.apply {
                    // A position past the list end, for example after a new search emptied it,
                    // skips both the removal and the remove notice.
                    if (mItems.size > this) {
                        mItems.removeAt(this)
                        mAdapter.notifyItemRemoved(this)
                    }
                    setResult()
                }
            })
        } else {
            mViewModel.mCollectAction.observe(this, Observer {
                Toast.makeText(this, R.string.file_collect_success, Toast.LENGTH_SHORT).show()
                // The item stays in the list and is only redrawn at its position.
                it?.apply { mAdapter.notifyItemChanged(this); setResult() }
            })
            mViewModel.mCancelCollectAction.observe(this, Observer {
                Toast.makeText(this, R.string.file_cancel_collect_success, Toast.LENGTH_SHORT).show()
                it?.apply { mAdapter.notifyItemChanged(this); setResult() }
            })
        }
    }

//    获取文件列表的 ViewModel
    override fun obtainViewModel(): FileListViewModel {
        mViewModel = ViewModelProviders.of(this).get(FileListViewModel::class.java)
        return mViewModel
    }

//    获得搜索框之中的内容
    private fun getKeyword() = editSearch.text.toString().trim()

//    设置结果返回值
    private fun setResult() {
        // Set after every successful action, so the fragment that started this screen with its
        // requestCode gets RESULT_OK.
        setResult(Activity.RESULT_OK)
    }

    /**
     * For example, (true, false) shows just the progress bar, (false, true) just the list, and
     * (false, false) just the hint.
     */
    private fun setupSearchView(isLoading: Boolean, hasResult: Boolean) {
        searchProgressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
        searchRecyclerView.visibility = if (hasResult) View.VISIBLE else View.GONE
        tvSearchHint.visibility = if (!isLoading && !hasResult) View.VISIBLE else View.GONE
        if (!isLoading && !hasResult)
            // Uses the box's current text, which can differ from the searched keyword if it was
            // edited after searching.
            tvSearchHint.text = getString(R.string.no_search_file, mDataTypeText, getKeyword())
    }
}
