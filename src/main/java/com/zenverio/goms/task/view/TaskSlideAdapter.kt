/*
 * Supplies ViewPager pages, one per TaskState, each showing the state's nextStateText on a
 * background colour chosen by state. instantiateItem inflates and attaches the page and returns
 * the page view itself as the key. isViewFromObject matches that key by equality, and destroyItem
 * casts it back to stop its animation before removing it. getItemPosition always returns
 * POSITION_NONE, which makes the pager rebuild every page after notifyDataSetChanged.
 */
package com.zenverio.goms.task.view

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import com.zenverio.goms.task.R
import com.zenverio.goms.task.model.TaskState

class TaskSlideAdapter(private val context: Context, private val stateList: List<TaskState>) : PagerAdapter() {

    private var count = 0

    private fun inflateSlide(position: Int): View {
        val slideView = View.inflate(context, R.layout.task_view_task_slide, null)

        val imgSlide = slideView.findViewById<ImageView>(R.id.img_slide)
        val stateBean = stateList[position]
        // States 4 and 5 hide the image; any other state starts the image's frame animation when
        // its drawable is an AnimationDrawable.
        if (stateBean.state == 4 || stateBean.state == 5)
            imgSlide.visibility = View.GONE
        else if (imgSlide.drawable is AnimationDrawable) (imgSlide.drawable as AnimationDrawable).start()

        val tvName = slideView.findViewById<TextView>(R.id.tv_name)
        tvName.text = stateList[position].nextStateText

        var colorId = R.color.task_colorPrimary
        // States other than 3, 4 and 5 keep the primary colour.
        when (stateList[position].state) {
            3 -> {
                colorId = R.color.task_bg_e59c41
            }
            4 -> {
                colorId = R.color.task_bg_f95353
            }
            5 -> {
                colorId = R.color.task_gray_b5b5b5
            }
        }
        val color = ContextCompat.getColor(context, colorId)
        slideView.setBackgroundColor(color)
        return slideView
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // The page view is the object returned by instantiateItem for this position.
        val imgSlide = (obj as View).findViewById<ImageView>(R.id.img_slide)
        // Only a visible image can have been started in inflateSlide, so the images hidden for
        // states 4 and 5 are skipped.
        if (imgSlide != null && imgSlide.visibility == View.VISIBLE) {
            if (imgSlide.drawable is AnimationDrawable) {
                (imgSlide.drawable as AnimationDrawable).stop()
            }
        }
        container.removeView(obj as View)
    }

    override fun getCount(): Int {
        return stateList.size
    }

    override fun getItemPosition(obj: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val slideView = inflateSlide(position)
        container.addView(slideView)
        return slideView
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun notifyDataSetChanged() {
        count = getCount()
        super.notifyDataSetChanged()
    }
}
