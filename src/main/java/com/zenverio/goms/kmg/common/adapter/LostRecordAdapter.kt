/*
 * Binds each voice-recording row of a RecyclerView list. It sizes the play bar by recording length
 * and shows the play or playing icon from the item's isPlaying flag. A click on the bar stops any
 * other playing item, marks this one playing, and plays a local file or the server url through the
 * shared AudioPlayer. When the list is not deletable, playback first goes through resolveAndPlay,
 * which looks the item up in the database by url off the main thread. The isPlaying flags on the
 * adapter's items are the shared state, and every change is followed by notifyDataSetChanged so
 * all rows rebind to match.
 */
package com.zenverio.goms.kmg.common.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.Observable
import com.zenverio.android.audio.AudioPlayer
import com.zenverio.android.ui.DensityUtil
import com.zenverio.android.ui.ImageLoader
import com.zenverio.goms.appfmk.util.Logger
import com.zenverio.goms.kmg.application.GOMSApplication
import com.zenverio.goms.kmg.database.AppDatabase
import com.zenverio.goms.kmg.model.event.LostReportEvent
import com.zenverio.goms.kmg.model.json.AudioUploadModel
import com.zenverio.goms.kmg.module.lost.ImageUploadUtils
import com.zenverio.goms.pvg.R
import de.greenrobot.event.EventBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import me.drakeet.multitype.ItemViewBinder
import java.io.File

/**
 * 录音列表适配器
 */
class LostRecordAdapter constructor(private val mContext: Context, private val deletable: Boolean, private val mPlayer: AudioPlayer) : ItemViewBinder<Any, RecyclerView.ViewHolder>() {

    /**
     * Bar widths are fractions of the screen width. For example, 1080 px gives a maximum of 702
     * and a minimum of 108.
     */
    private val screenWidth: Int = DensityUtil.getScreenWidth(mContext)
    private val maxItemWidth: Int = (screenWidth * 0.65).toInt()
    private val minItemWidth: Int = (screenWidth * 0.1).toInt()

    /**
     * Seconds at which a recording's bar reaches the full maxItemWidth on top of minItemWidth.
     */
    private val maxDuration: Int = 60

    protected fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecordViewHolder {
        val view = inflater.inflate(R.layout.item_lost_records_list, parent, false)
        return RecordViewHolder(view)
    }

    /**
     * 解析出url播放
     */
    @SuppressLint("CheckResult")
    private fun resolveAndPlay(model: AudioUploadModel, holder: RecordViewHolder) {
        //判断本地缓存有无录音数据
        Observable.just(model)
                .map(LostRecordMapper(model))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<AudioUploadModel> {
                    // The item here is the database copy if one was found by url, otherwise the
                    // clicked model itself.
                    val path: String? = it.audioOriginalPath
                    // The file must still exist on disk; a stale stored path falls through to the
                    // server url.
                    if ( path != null && File(path).exists() ) {
                        //有本地路径-直接播放本地文件
                        playUrl(path, model, holder)
                    } else {
                        //本地无路径
                        ImageUploadUtils.prepare(model)

                        //直接从服务端拿录音url数据-播放
                        if (model.url.isNotEmpty()) {
                            // With an empty url nothing is played, and the item keeps the
                            // isPlaying state set by the click.
                            playUrl(model.url, model, holder)
                        }
                    }
                }, PrintErrorConsumer.instance)
    }

    /**
     * 播放url音频
     */
    private fun playUrl(url: String, model: AudioUploadModel, holder: RecordViewHolder) {
        Logger.logInfo("LostRecord", "play url--$url")
        // When the player invokes this listener, the row's icon and the model's flag are reset,
        // and every row is rebound.
        val listener = AudioPlayer.PlayListener {
            mPlayer.stop()
            holder.itemView.findViewById<ImageView>(R.id.ivLostRecordPlay).setImageDrawable((mContext.resources.getDrawable(R.drawable.ic_lost_play_voice)))
            model.isPlaying = false
            adapter.notifyDataSetChanged()
        }
        mPlayer.play(url, listener)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        bindRecord(holder as RecordViewHolder, item as AudioUploadModel)
    }
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return createViewHolder(inflater, parent)
    }

    class RecordViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    /**
     * Runs on the io scheduler from resolveAndPlay. It replaces the item with the stored record
     * that has the same url, or passes the input through unchanged when none exists.
     */
    private class LostRecordMapper constructor(private val model: AudioUploadModel) : Function<AudioUploadModel, AudioUploadModel> {
        @Throws(Exception::class)
        override fun apply(t: AudioUploadModel): AudioUploadModel {
            val audioUploadModel = AppDatabase.getInstance(GOMSApplication.appContext)
                    .audioUploadDao().findByUrl(model.url)
            return audioUploadModel ?: t
        }
    }

    /**
     * Single shared error handler for the playback chain; it only prints the stack trace, so a
     * failed lookup plays nothing.
     */
    private class PrintErrorConsumer private constructor() : Consumer<Throwable> {

        @Throws(Exception::class)
        override fun accept(throwable: Throwable) {
            logError(throwable)
        }

        fun logError(throwable: Throwable) {
            throwable.printStackTrace()
        }

        companion object {

            val instance = PrintErrorConsumer()
        }
    }

    protected fun bindRecord(holder: RecordViewHolder, record: AudioUploadModel) {
        val view: View = holder.itemView

        // 设置录音控件长度
        val flLostRecordPlay = view.findViewById<FrameLayout>(R.id.flLostRecordPlay)
        val layoutParams: RelativeLayout.LayoutParams = flLostRecordPlay.layoutParams as RelativeLayout.LayoutParams
        // Integer division happens before the multiply. For example, with a 1080 px screen and a
        // 30 s record, 108 + 702/60*30 = 108 + 11*30 = 438. A null time throws here.
        layoutParams.width = minItemWidth + maxItemWidth / maxDuration * record.time!!

        //设置语音播放状态
        if (record.isPlaying) {
            ImageLoader.getInstance(mContext).display(R.drawable.ic_lost_playing_voice,  view.findViewById<ImageView>(R.id.ivLostRecordPlay))
        } else {
            view.findViewById<ImageView>(R.id.ivLostRecordPlay).setImageDrawable((mContext.resources.getDrawable(R.drawable.ic_lost_play_voice)))
        }

        //录音控件点击--播放录音
        view.findViewById<FrameLayout>(R.id.flLostRecordPlay).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // 如果已经在播放 点击以后停止播放
                if (record.isPlaying) {
                    mPlayer.stop()
                    holder.itemView.findViewById<ImageView>(R.id.ivLostRecordPlay).setImageDrawable((mContext.resources.getDrawable(R.drawable.ic_lost_play_voice)))
                    record.isPlaying = false
                    adapter.notifyDataSetChanged()
                } else {
                    // Every item is cast to AudioUploadModel, so a different item type in this
                    // adapter throws. Items are matched by url, so other items with the same url
                    // are not stopped.
                    for (ret in adapter.items) {
                        ret as AudioUploadModel
                        //停止之前的播放
                        if (ret.url != record.url && ret.isPlaying) {
                            ret.isPlaying = false
                            mPlayer.stop()
                        }
                    }
                    ImageLoader.getInstance(mContext).display(R.drawable.ic_lost_playing_voice, holder.itemView.findViewById<ImageView>(R.id.ivLostRecordPlay))
                    record.isPlaying = true
                    adapter.notifyDataSetChanged()
                    // Deletable lists play directly from the item's own fields. Otherwise the
                    // database record by url is consulted first.
                    if (deletable) {
                        val path = record.audioOriginalPath
                        if (!path.isNullOrEmpty() && File(path).exists()) {
                            playUrl(path, record, holder)
                        } else if (record.url.isNotEmpty()) {
                            //直接从服务端拿录音文件数据url播放
                            playUrl(record.url, record, holder)
                        }
                    } else {
                        resolveAndPlay(record, holder)
                    }
                }
            }
        })
        //设置时间
        val recordTime = record.time.toString() + "″"
        view.findViewById<TextView>(R.id.tvLostRecordTime).setText(recordTime)
        val ivDelete = view.findViewById<ImageView>(R.id.ivLostRecordDelete)
        // The delete click listener is only attached when deletable; otherwise the icon is hidden.
        if (deletable) {
            // 点击删除录音
            view.findViewById<ImageView>(R.id.ivLostRecordDelete).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // The event carries whether the list became empty after this removal, so
                    // listeners can react to the last record going away.
                    if (adapter.items.isNotEmpty()) {
                        adapter.items.remove(record)
                        adapter.notifyDataSetChanged()
                        EventBus.getDefault().post(LostReportEvent.LostRecordClearEvent(adapter.items.isEmpty()))
                        ImageUploadUtils.remove(record)
                    }
                }
            })
            ivDelete.visibility = View.VISIBLE
        } else {
            ivDelete.visibility = View.GONE
        }
    }
}
