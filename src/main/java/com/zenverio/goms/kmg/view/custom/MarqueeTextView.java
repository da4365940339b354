/*
 * Shows marquee-style scrolling text. The view always reports itself focused, so the marquee keeps
 * running without the view holding real input focus.
 */
package com.zenverio.goms.kmg.view.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 滚动的文字
 */
public class MarqueeTextView extends AppCompatTextView {
  public MarqueeTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * 重写isFocused函数，解决无法横向滚动问题
   */
  @Override
  public boolean isFocused() {
    return true;
  }
}
