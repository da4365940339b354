/*
 * Draws a horizontal strip of airport names that follows a pager. createView stacks one row per
 * airport in a FrameLayout, and each row lays out every airport's name, marker and dot spacer but
 * shows only its own airport, so the overlapping rows read as one strip. During a drag, reset(1,
 * index) clears the per-drag state. onScroll then slides one row, chosen by the drag direction,
 * across its free width and fades its neighbours, and onPageSelected snaps every row to its
 * settled offset, alpha and dot visibility. createView must run first, because the other calls
 * read the frame it creates.
 */
package com.zenverio.goms.kmg.util

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.zenverio.android.ui.DensityUtil
import com.zenverio.goms.appfmk.util.ViewUtils
import com.zenverio.goms.kmg.activity.ActivityWAirdromeDetail
import com.zenverio.goms.kmg.model.json.AirportMoveModel
import com.zenverio.goms.pvg.R

/**
 * Keeps the frame and the state of the drag in progress in fields, so each instance serves one
 * strip at a time.
 */
class AirportMoveView {

    companion object {}

    /**
     * Offset from the previous onScroll call; null after reset, so the first call of a drag only
     * records the value.
     */
    private var lastOffset: Float? = null


    /**
     * Set from the sign of each accepted offset change, with a rising offset counting as forward;
     * null from reset until then.
     */
    private var scrollDirection: Int? = null

    /**
     * Values stored in scrollDirection and compared by offsetIndex and clampAlpha.
     */
    private var forwardDirection = 0

    /**
     * Lowest alpha a neighbouring row fades to during a drag; also the alpha of rows away from the
     * selected page and of every IATA line.
     */
    private val minAlpha = 0.4f

    private val backwardDirection = 1

    /**
     * View ids given to each row's own left dot, right dot and airport name; hidden copies and
     * other spacers get no id, so findViewById on a row reaches only these.
     */
    private var leftPlaceholderId = 0

    private val rightPlaceholderId = 1

    private val airportId = 2

    /**
     * One instance shared by every name and marker text view.
     */
    private val wrapLayoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    /**
     * Row scrolled during the current drag, picked once by setupPages; while null, the next
     * accepted onScroll picks it.
     */
    private var currentView: View? = null

    /**
     * Rows just before and after currentView, faded by updateAlphas; null at either end of the
     * stack.
     */
    private var previousView: View? = null

    private var nextView: View? = null

    /**
     * Own dots of currentView, or of the last row after onPageSelected; null where the row has no
     * such dot, as for the first row's left dot.
     */
    private var leftPlaceholder: View? = null

    private var rightPlaceholder: View? = null

    /**
     * Free width of currentView measured in setupPages, multiplied by the offset in onScroll.
     */
    private var scrollRange = 0


    /**
     * Created by createView; the other public calls read it, so calling them earlier throws
     * because it is lateinit.
     */
    private lateinit var frameLayout: FrameLayout

    /** 当前选中的索引  */
    private var selectedIndex = 0
    /** 页面数量  */
    private var count = 0

    /**
     * List given to createView, kept for isDataChanged; normalizeNames writes mDisplayName into
     * its items.
     */
    private var airports: ArrayList<AirportMoveModel>? = null

    /**
     * Each row holds hidden copies of the earlier airports, then the airport's own column with its
     * dots and marker, then hidden copies of the later airports. Invisible views still take their
     * width, so only the row's own airport shows while the spacing of the others is kept.
     */
    fun createView(context: Context, airports: ArrayList<AirportMoveModel>): View {
        this.airports = airports
        // Must run before the rows are built, because every text view reads mDisplayName.
        normalizeNames(airports)
        selectedIndex = 0
        // Set before building, because createAirportItem compares each index with count - 1.
        count = airports.size
        frameLayout = FrameLayout(context)
        val param = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        frameLayout.layoutParams = param

        airports.forEachIndexed { index, it ->
            val linearLayout = LinearLayout(context)
            val linearLayoutParam = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            buildLeftViews(context, airports, index)?.forEach { linearLayout.addView(it) }
            val selected = index <= selectedIndex
            buildItemViews(context, it, index, airports.size).forEach { linearLayout.addView(it) }
            buildRightViews(context, airports, index)?.forEach { linearLayout.addView(it) }
            // Because selectedIndex was just set to 0, only row 0 keeps start alignment and all
            // later rows are pushed right.
            linearLayout.gravity = if (!selected) Gravity.CENTER_VERTICAL or Gravity.RIGHT else Gravity.CENTER_VERTICAL
            linearLayout.layoutParams = linearLayoutParam
            frameLayout.addView(linearLayout)
        }
        return frameLayout
    }

    /**
     * Receives the pager's positionOffset while dragging; for example, 0.30 followed by 0.35 gives
     * a delta of 0.05, so the drag counts as forward.
     */
    fun onScroll(positionOffset: Float) {
        val delta = if (lastOffset != null) positionOffset - lastOffset!! else 0f
        // Skips an unchanged offset and any jump of 0.99 or more, such as 0.995 falling to 0.0,
        // but still records the new value below.
        if (Math.abs(delta) < 0.99 && Math.abs(delta) > 0) {
            scrollDirection = if (delta > 0f) forwardDirection else backwardDirection
            // Rows are chosen only once per drag, from the first accepted direction, because
            // currentView stays set until reset clears it.
            if (currentView == null) {
                setupPages(selectedIndex)
            }
            // A free width of 300 px at offset 0.5 scrolls the row by 150 px; offset 0 returns it
            // to its laid-out position.
            val offsetValue = (scrollRange * positionOffset).toInt()
            currentView?.scrollTo(offsetValue, currentView!!.y.toInt())
            //加上透明度变化
            updateAlphas(positionOffset)
        }
        lastOffset = positionOffset
    }

    /**
     * Cross-fades with the offset: the current row's left dot fades in as its right dot fades out,
     * the previous row gets 1 - offset and the next row gets the offset, both floored at minAlpha.
     * At 0.25, the previous row is 0.75 and the next row is 0.4.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private fun updateAlphas(scrollValue: Float) {
        leftPlaceholder?.alpha = scrollValue
        rightPlaceholder?.alpha = 1- scrollValue
        applyAlpha(previousView, clampAlpha(1- scrollValue, true), true)
        applyAlpha(nextView, clampAlpha(scrollValue, false), false)
    }

    /**
     * Gives the row's name the alpha, and the same alpha to the left dot of a previous row or the
     * right dot of a next row; the other dot becomes transparent. Views a row lacks are skipped.
     */
    private fun applyAlpha(view: View?, alpha: Float, isPrevious: Boolean) {
        view?.findViewById<View>(leftPlaceholderId)?.apply {
            this.alpha = if (isPrevious)  alpha else  0f
        }
        view?.findViewById<View>(airportId)?.apply { this.alpha = alpha }
        view?.findViewById<View>(rightPlaceholderId)?.apply {
            this.alpha = if (isPrevious)  0f else  alpha
        }
    }

    /**
     * Either branch raises alpha to at least minAlpha whatever the direction, so 0.1 becomes 0.4
     * and 0.7 stays 0.7.
     */
    private fun clampAlpha(alpha: Float, isPrevious: Boolean): Float
            = if (scrollDirection == forwardDirection && isPrevious || scrollDirection == backwardDirection && !isPrevious) if(alpha < minAlpha) minAlpha else alpha else  if(alpha < minAlpha) minAlpha else alpha

    /**
     * A forward drag works on the row after selectedIndex and any other drag on selectedIndex
     * itself. For example, with selectedIndex 2 going forward, the current row is 3, the previous
     * row 2 and the next row 4 if it exists. Both of the current row's own dots are shown and its
     * free width is stored.
     */
    private fun setupPages(index: Int) {
        currentView = getPageAt(index)
        previousView = getPreviousView(selectedIndex)
        nextView = getNextView(selectedIndex)
        leftPlaceholder = currentView?.findViewById(leftPlaceholderId)
        rightPlaceholder = currentView?.findViewById(rightPlaceholderId)
        leftPlaceholder?.visibility = View.VISIBLE
        rightPlaceholder?.visibility = View.VISIBLE
        scrollRange = remainingWidth(currentView)
    }

    /**
     * Null when the row after the shifted index would lie past the last airport.
     */
    private fun getNextView(mSelectedIndex: Int): View?{
        val index = offsetIndex(mSelectedIndex) + 1
        var nextPage: View? = null
        if(index < count) {
            nextPage = frameLayout.getChildAt(index)
        }
        return nextPage
    }

    /**
     * Null when the shifted index is row 0.
     */
    private fun getPreviousView(mSelectedIndex: Int): View? {
        val index = offsetIndex(mSelectedIndex) - 1
        var previousPage: View? = null
        if (index >= 0) {
            previousPage = frameLayout.getChildAt(index)
        }
        return previousPage
    }

    /**
     * offsetIndex adds one for a forward drag and keeps the index otherwise, including while
     * scrollDirection is null.
     */
    private fun getPageAt(mSelectedIndex: Int) = frameLayout.getChildAt(offsetIndex(mSelectedIndex))

    //如果向前的话，则往后一个。
    private fun offsetIndex(mSelectedIndex: Int) = if (scrollDirection == forwardDirection) mSelectedIndex + 1 else mSelectedIndex

    /**
     * Sets every row's settled state for position, independent of the drag fields. With four rows
     * and position 1, the alphas are 0.4, 1, 1 and 0.4; row 1 is scrolled to its free width and
     * rows 2 and 3 back to 0; rows 0 and 1 show left dots and rows 2 and 3 show right dots.
     */
    fun onPageSelected(position: Int) {
        for (i in 0 until frameLayout.childCount) {
            val airport = frameLayout.getChildAt(i)
            // Rows 1 through position are scrolled across their full free width and later rows
            // back to the start; row 0 is never scrolled.
            if (i in 1..position) {
                airport.scrollTo(remainingWidth(airport), airport.y.toInt())
            } else if (i > position) {
                airport.scrollTo(0, airport.y.toInt())
            }
            // After the loop these fields point at the last row's dots; setupPages overwrites them
            // on the next drag.
            leftPlaceholder = airport?.findViewById(leftPlaceholderId)
            rightPlaceholder = airport?.findViewById(rightPlaceholderId)
            //更改透明度
            val alpha: Float
            if (position == i || position == (i - 1)) {
                alpha = 1f
            } else {
                alpha = minAlpha
            }
            // Every row built by createView holds exactly one view with airportId: its own name
            // text.
            val airportNameTextView = airport.findViewById<View>(airportId)
            airportNameTextView.alpha = alpha
            leftPlaceholder?.alpha = alpha
            rightPlaceholder?.alpha = alpha
            val showLeft = i <= (position)
            leftPlaceholder?.visibility = if (showLeft) View.VISIBLE else View.INVISIBLE
            rightPlaceholder?.visibility = if (showLeft) View.INVISIBLE else View.VISIBLE
        }
    }

    fun onIndexChanged(position: Int) {
    }

    /**
     * Only state 1 acts. It drops the previous drag's row, offset and direction, and stores index
     * so the next drag measures from that page; previousView and nextView are left for setupPages
     * to overwrite.
     */
    fun reset(state: Int, index: Int) {
        // 1：开始拖动
        if (state == 1) {
            scrollDirection = null
            lastOffset = null
            currentView = null
            leftPlaceholder = null
            rightPlaceholder = null
            selectedIndex = index
            scrollRange = 0
        }
    }

    /**
     * For index 2 the result is name0, marker0, dot, name1, marker1, all invisible; returns null
     * for index 0, so nothing is added.
     */
    private fun buildLeftViews(context: Context, mCheckAirport: ArrayList<AirportMoveModel>, index: Int): ArrayList<View>? {
        var views: ArrayList<View>? = null
        mCheckAirport.forEachIndexed { i, it ->
            if (i < index) {
                views = views  ?: ArrayList()
                if(i > 0) {
                    val leftPlaceholder = createPlaceholder(context)
                    views?.add(leftPlaceholder)
                }
                val airportNameView = createHiddenText(context, it.mDisplayName)
                views?.add(airportNameView)
                val markerView = it.marker?.let {marker ->
                    createHiddenTag(context, marker)
                }
                if(null != markerView) {
                    views?.add(markerView)
                }
            }
        }
        return views
    }

    /**
     * For index 0 of three airports the result is name1, marker1, dot, name2, marker2, all
     * invisible; returns null for the last row.
     */
    private fun buildRightViews(context: Context, mCheckAirport: ArrayList<AirportMoveModel>, index: Int): ArrayList<View>? {
        var views: ArrayList<View>? = null
        mCheckAirport.let {
            it.forEachIndexed { i, item ->
                if (i > index) {
                    views = views  ?: ArrayList()
                    val rightAirportNameView = createHiddenText(context, item.mDisplayName)
                    views?.add(rightAirportNameView)
                    val markerView = item.marker?.let { marker ->
                        createHiddenTag(context, marker)
                    }
                    if(null != markerView) {
                        views?.add(markerView)
                    }
                    if (i < it.size - 1) {
                        val leftPlaceholder = createPlaceholder(context)
                        views?.add(leftPlaceholder)
                    }
                }
            }
        }
        return views
    }
    //两边都加上一个 dot 占位
    private fun buildItemViews(context: Context, item: AirportMoveModel, index: Int, size: Int): ArrayList<View> {
        // The order is left dot (skipped for the first airport), column, marker if any, right dot
        // (skipped for the last), so dots only sit between airports. Both dots get ids even when
        // not added, and only added dots can be found.
        val listViews: ArrayList<View> = ArrayList()
        val leftPlaceholder = createPlaceholder(context)
        val rightPlaceholder = createPlaceholder(context)
        val airportItemView = createAirportItem(context, item, index)
        leftPlaceholder.id = leftPlaceholderId
        rightPlaceholder.id = rightPlaceholderId
        if (index > 0) listViews.add(leftPlaceholder)
        listViews.add(airportItemView)//点击的机场
        item.marker?.let {
            val markerView = createMarkerText(context, item.marker!!)
            listViews.add(markerView)
        }
        if (index < size - 1) listViews.add(rightPlaceholder)
        // Only the visible column takes clicks; hidden copies have no listener.
        airportItemView.setOnClickListener(AirportClickListener(context, item))
        return listViews
    }
    
    /**
     * A vertical column holding the name, which gets airportId, over the dimmed IATA code, shown
     * as "--" when absent. The first airport aligns left, the last right and others centre; a
     * single airport matches index 0 first and so aligns left.
     */
    private fun createAirportItem(context: Context, item: AirportMoveModel, index: Int): View {
        val linearLayout = LinearLayout(context)
        linearLayout.layoutParams = createWrapLayoutParams()
        linearLayout.orientation = LinearLayout.VERTICAL;
        linearLayout.gravity = when(index) {
            0 -> Gravity.LEFT
            count - 1 -> Gravity.RIGHT
            else -> Gravity.CENTER
        }

        val nameView = createNameText(context, item.mDisplayName)
        //显示IATA
        val iataView = createNameText(context, (item.iata ?: "--"))
        iataView.alpha = minAlpha
        nameView.id = airportId
        linearLayout.addView(nameView)
        linearLayout.addView(iataView)
        return linearLayout
    }

    /**
     * A small black dot with 8 dp padding on each side, giving the gap between airports.
     */
    private fun createDotView(context: Context): View {
        val textView = TextView(context)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 5f)
        textView.setTextColor(context.resources.getColor(R.color.black))
        textView.text = "●"
        val padding = DensityUtil.dip2px(context, 8)
        textView.setPadding(padding, 0, padding, 0)
        textView.setGravity(Gravity.CENTER_VERTICAL)
        textView.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return textView
    }

    /**
     * INVISIBLE rather than GONE keeps the dot's width, which keeps the spacing the rows depend
     * on.
     */
    private fun createPlaceholder(context: Context): View {
        val dotView = createDotView(context)
        dotView.visibility = View.INVISIBLE
        return dotView
    }

    private fun createNameText(context: Context, name: String): TextView {
        val nameView = TextView(context)
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
        nameView.setTextColor(context.resources.getColor(R.color.black))
        nameView.text = name
        nameView.layoutParams = wrapLayoutParams
        nameView.maxWidth = DensityUtil.dip2px(context, 150);
        nameView.setLines(1);
        return nameView
    }

    /**
     * Invisible, not gone, so it still reserves its width in other airports' rows.
     */
    private fun createHiddenText(context: Context, name: String): TextView {
        val nameView = createNameText(context, name)
        nameView.visibility = View.INVISIBLE
        return nameView
    }


    /**
     * A null name counts as 2, the length of the "--" it is shown as. If the sum exceeds 20, the
     * per-name limit drops from 15 until the capped sum is at most 20 or the limit reaches 5. For
     * example, lengths 12, 10 and 8 sum to 30, and the capped sum first fits at limit 6 with a
     * total of 18.
     */
    private fun normalizeNames(airports: ArrayList<AirportMoveModel>){
        //预算宽度
        val heightNum = airports.sumBy { it.name?.length ?: 2 }
        if (heightNum > 20) {
            //求最高字符宽度
            var lineMax = 15
            while (exceedsWidth(airports, lineMax) && lineMax > 5) {
                lineMax--
            }
            airports.forEach {
                val airportName = it.name ?: "--"
                it.mDisplayName = ellipsize(airportName, lineMax)
            }
        } else {
            airports.forEach {
                it.mDisplayName = it.name ?: "--"
            }
        }
    }

    //计算长度
    private fun exceedsWidth(airports: ArrayList<AirportMoveModel>, lineMax: Int): Boolean {
        // Sums each name length capped at lineMax and reports whether the total is still over 20;
        // lengths 12, 10 and 8 at lineMax 7 give 7 + 7 + 7 = 21, so the result is true.
        airports.sumBy {
            var str = (it.name?.length ?: 2)
            if (str > lineMax)
                str = lineMax
            str
        }.apply {
            return this > 20
        }
    }

    // 保留首尾部分，中间用 ".." 代替
    private fun ellipsize(airportName: String, lineMax: Int): String {
        // Keeps ceil(lineMax / 2) - 1 characters from each end around "..". With lineMax 6,
        // "ABCDEFGHIJKL" becomes "AB..KL", 6 characters; odd lineMax 7 gives 3 + 2 + 3 = 8. Names
        // no longer than lineMax are returned unchanged.
        if (airportName.length > lineMax) {
            return StringBuilder(airportName.substring(0, lineMax / 2 + (lineMax % 2) - 1))
                    .append("..")
                    .append(airportName.substring(airportName.length - (lineMax / 2 + (lineMax % 2)) + 1, airportName.length))
                    .toString()
        } else {
            return airportName
        }
    }

    private fun createWrapLayoutParams(): FrameLayout.LayoutParams {
        return FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Tag styled by ViewUtils.setTagText with the given colour resources, with 1 dp padding on
     * each side.
     */
    private fun createMarkerText(context: Context, marker: String): TextView {
        val tagView = TextView(context);
        ViewUtils.setTagText(tagView, context, marker, R.color.bg_fc3c56, R.color.white);
        val padding = DensityUtil.dip2px(context, 1)
        tagView.setPadding(padding, 0, padding, 0);
        tagView.gravity = Gravity.CENTER;
        tagView.layoutParams = wrapLayoutParams;
        return tagView;
    }


    /**
     * Invisible copy that reserves the marker's width in other airports' rows.
     */
    private fun createHiddenTag(context: Context, marker: String): TextView {
        val markerView = createMarkerText(context, marker)
        markerView.visibility = View.INVISIBLE
        return markerView
    }

    /**
     * Passes model.iata and the full model.name, not the shortened display name, to
     * ActivityWAirdromeDetail.getIntent and starts the returned intent from the stored context.
     */
    private class AirportClickListener(private val context: Context, private val model: AirportMoveModel) : View.OnClickListener {

        override fun onClick(v: View) {
            val intent = ActivityWAirdromeDetail.getIntent(context, model.iata, model.name)
            context.startActivity(intent)
        }
    }


    /**
     * The view's width minus its direct children's widths, invisible children included. For
     * example, a 1080 px row whose children total 780 px gives 300. Before layout both widths are
     * 0, so the result is 0; a null view throws.
     */
    private fun remainingWidth(parent: View?): Int {
        var usedWidth = 0
        if (parent is ViewGroup) {
            for (i in 0 until parent.childCount) {
                usedWidth += parent.getChildAt(i).width
            }
        }
        return parent!!.width - usedWidth
    }


    /**
     * True when either list is null, the sizes differ, or any pair at the same index differs by
     * equals; the same items in a different order also count as changed.
     */
    fun isDataChanged(newAirports: ArrayList<AirportMoveModel>?): Boolean = airports == null || newAirports == null || airports?.size != newAirports.size || (0 until airports!!.size).any { airports!![it] != newAirports[it] }


}
