/*
 * Binds lost-item photo tiles in one of two modes chosen at construction. In edit mode, a
 * placeholder tile opens an action sheet whose entries post add-image events. A real photo in edit
 * mode shows a delete icon that drops it from the upload store and the adapter's list. In view
 * mode, tapping a photo opens the full-size browser at its position. Visibility and listeners are
 * reset on every bind because tiles are recycled across items.
 */
package com.zenverio.goms.kmg.common.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.zenverio.android.ui.ImageLoader
import com.zenverio.goms.kmg.activity.ImageBrowseActivity
import com.zenverio.goms.kmg.common.widget.ActionSheet
import com.zenverio.goms.kmg.model.event.LostReportEvent
import com.zenverio.goms.kmg.model.json.ImageBrowseModel
import com.zenverio.goms.kmg.model.json.ModelLostImage
import com.zenverio.goms.kmg.module.lost.ImageUploadUtils
import com.zenverio.goms.pvg.R
import de.greenrobot.event.EventBus
import me.drakeet.multitype.ItemViewBinder

/**
 * images is read only in view mode; if it is null, tapping a photo does nothing.
 */
class LostImageAdapter(private val mActivity: Activity,
                       /**
                        *是否处于编辑模式
                        */
                       private val showDeleteControls: Boolean = false,
                       private val images: ArrayList<ImageBrowseModel>? = null
                       ) : ItemViewBinder<ModelLostImage, LostImageAdapter.LostImageViewHolder>() {



    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): LostImageViewHolder {
        val view = inflater.inflate(R.layout.item_lost_images_list, parent, false)
        return LostImageViewHolder(view)
    }


    override fun onBindViewHolder(holder: LostImageViewHolder, item: ModelLostImage) {

        if (showDeleteControls) {
            // The placeholder tile shows the add-image drawable instead of a loaded photo and has
            // no delete control.
            if (item.isPlaceHolder) {
                //占位图  点击弹出popwindow
                holder.itemView.findViewById<ImageView>(R.id.ivLostImageDelete).visibility = View.GONE
                holder.itemView.findViewById<ImageView>(R.id.ivLostImage).setImageDrawable(mActivity.resources.getDrawable(R.drawable.ic_lost_add_image))
                holder.itemView.findViewById<ImageView>(R.id.ivLostImage).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // Take photo is wired to the camera callback and upload to the album
                        // callback; each posts an add event rather than acting here.
                        ActionSheet(mActivity)
                                .builder()
                                .addSheetItem(mActivity.getString(R.string.take_photo), LostImageCameraCallback)
                                .addSheetItem(mActivity.getString(R.string.upload), LostImageAlbumCallback)
                                .show()
                    }
                })
            } else {
                //删除图片  发出事件删除该图片

                holder.itemView.findViewById<ImageView>(R.id.ivLostImageDelete).visibility = View.VISIBLE
                ImageLoader.getInstance(mActivity).load(item.img, holder.itemView.findViewById(R.id.ivLostImage))
                holder.itemView.findViewById<ImageView>(R.id.ivLostImageDelete).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        ImageUploadUtils.removeImage(item.uploadModel,item.isFromCamera)
                        (adapter.items as MutableList<Any?>).remove(item)
                        adapter.notifyDataSetChanged()
                        // Posted after the list change, so subscribers that read the list see it
                        // without the removed photo.
                        EventBus.getDefault().post(LostReportEvent.LostImageClearEvent())

                    }
                })
                // Clears any add-image listener left on this recycled view from an earlier
                // placeholder bind.
                holder.itemView.findViewById<ImageView>(R.id.ivLostImage).setOnClickListener(null)
            }
        } else {
            ImageLoader.getInstance(mActivity).load(item.img, holder.itemView.findViewById(R.id.ivLostImage))
            holder.itemView.findViewById<ImageView>(R.id.ivLostImage).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val image = holder.itemView.findViewById<ImageView>(R.id.ivLostImage)
                    //进入大图浏览界面
                    val browseImages = images ?: return
                    // getPosition gives the tile's adapter position, which is used as the starting
                    // index into browseImages.
                    ImageBrowseActivity.launchList(mActivity, image, browseImages,"", getPosition(holder))
                }
            })
            holder.itemView.findViewById<ImageView>(R.id.ivLostImageDelete).visibility = View.GONE
        }

    }

    class LostImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
