/*
 * Binds ModelLostImage items as thumbnails, where a placeholder item acts as an add button and the
 * other items show their image. With showDelete, each real image gets a delete button that clears
 * its upload state through ImageUploadUtils, drops the item from the adapter's list, refreshes the
 * list and posts LostImageClearEvent. Tapping the placeholder opens an action sheet whose entries
 * post LostImageAddEvent through TakePhotoListener or AlbumPhotoListener. Tapping a real image
 * reports its adapter position to the registered OnLoadingLargeImageListener.
 */
package com.zenverio.goms.kmg.module.talent.ui.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.zenverio.android.ui.ImageLoader
import com.zenverio.goms.kmg.common.widget.ActionSheet
import com.zenverio.goms.kmg.model.event.LostReportEvent
import com.zenverio.goms.kmg.model.json.ModelLostImage
import com.zenverio.goms.kmg.module.lost.ImageUploadUtils
import com.zenverio.goms.pvg.R
import de.greenrobot.event.EventBus
import me.drakeet.multitype.ItemViewBinder

class LostImageAdapter(
    private val activity: Activity,
    private val showDelete: Boolean
) : ItemViewBinder<ModelLostImage, LostImageAdapter.ImageViewHolder>() {

    /**
     * The setter is private, so callers register through setOnLoadingLargeImageListener; until
     * then it is null and taps on real images do nothing.
     */
    var listener: OnLoadingLargeImageListener? = null
        private set

    fun setOnLoadingLargeImageListener(mOnLoadingLargeImageListener: OnLoadingLargeImageListener) {
        listener = mOnLoadingLargeImageListener
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, group: ViewGroup): ImageViewHolder {
        return createHolder(inflater, group)
    }

    override fun onBindViewHolder(holder: ImageViewHolder, item: ModelLostImage) {
        bindImage(holder, item)
    }

    protected fun createHolder(inflater: LayoutInflater, parent: ViewGroup): ImageViewHolder {
        val view = inflater.inflate(R.layout.item_lost_images_list, parent, false)
        return ImageViewHolder(view)
    }

    /**
     * Keeps no view references; bindImage looks up ivLostImage and ivLostImageDelete with
     * findViewById on every bind.
     */
    class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    interface OnLoadingLargeImageListener {
        fun onLoadingLargeImage(position: Int)
    }

    /**
     * Holders are recycled, so every branch sets the delete button's visibility and a click
     * listener on ivLostImage, leaving nothing from an earlier item behind.
     */
    protected fun bindImage(holder: ImageViewHolder, item: ModelLostImage) {
        if (showDelete) {
            if (item.isPlaceHolder) {//图片为加号
                holder.itemView.findViewById<ImageView>(R.id.ivLostImageDelete).visibility = View.GONE
                activity.resources.getDrawable(R.drawable.ic_lost_add_image).let {
                    holder.itemView.findViewById<ImageView>(R.id.ivLostImage).setImageDrawable(it)
                }


            } else {
                holder.itemView.findViewById<ImageView>(R.id.ivLostImageDelete).visibility = View.VISIBLE
                ImageLoader.with(activity).load(item.img, holder.itemView.findViewById(R.id.ivLostImage))
                holder.itemView.findViewById<ImageView>(R.id.ivLostImageDelete)
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // Upload state is removed before the list changes, then the event is
                            // posted last, after the list is already refreshed.
                            ImageUploadUtils.removeImage(item.uploadModel,item.isFromCamera)
                            // drop the image from the adapter's item list
                            (adapter.items as MutableList<Any>).remove(item)
                            // A full refresh makes the visible holders rebind, so later items pick
                            // up their shifted positions.
                            adapter.notifyDataSetChanged()
                            EventBus.getDefault().post(LostReportEvent.LostImageClearEvent())
                        }
                    })
            }

        } else {
            // In read-only mode every item, placeholder or not, is loaded from item.img and the
            // delete button stays hidden.
            ImageLoader.with(activity).load(item.img,holder.itemView.findViewById(R.id.ivLostImage))
            holder.itemView.findViewById<ImageView>(R.id.ivLostImageDelete).visibility = View.GONE
        }

        if (item.isPlaceHolder) {
            holder.itemView.findViewById<ImageView>(R.id.ivLostImage).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Take photo is listed first and posts code 1 through TakePhotoListener; the
                    // album entry posts code 0 through AlbumPhotoListener.
                    ActionSheet(activity).setup()
                        .addItem(activity.getString(R.string.take_photo), TakePhotoListener)
                        .addItem(activity.getString(R.string.photo_album), AlbumPhotoListener)
                        .show()
                }
            })
        } else {
            holder.itemView.findViewById<ImageView>(R.id.ivLostImage).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // position of this holder in the adapter
                    listener?.onLoadingLargeImage(getPosition(holder))
                }
            })
        }

    }

}
