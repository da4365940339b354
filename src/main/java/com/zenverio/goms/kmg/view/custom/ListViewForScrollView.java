/*
 * Lets a ListView grow to show all its rows inside a scrolling parent. It swaps the height measure
 * spec for a very large AT_MOST bound, so the list measures its full content height.
 */
package com.zenverio.goms.kmg.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 避免像ScrollView嵌套ListView出现的Item高度计算错误问题
 */
public class ListViewForScrollView extends ListView {

  public ListViewForScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Shifting MAX_VALUE right by 2 keeps the size within the 30 bits a MeasureSpec has for size,
    // because the top two bits hold the mode.
    int measureSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
    super.onMeasure(widthMeasureSpec, measureSpec);
  }
}
