/*
 * Draws a ring, a progress arc that starts at the top, and optional centred percent and
 * description text. Colours, sizes and max come from styled attributes. Progress above 100 swaps
 * the colour roles and draws only the part beyond 100, which marks a second lap. setProgress and
 * setDescribe post a redraw and can be called off the UI thread; the other setters only store the
 * value and wait for the next draw. The text lines are drawn only for style 0.
 */
package com.zenverio.goms.kmg.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.zenverio.goms.pvg.R;

/**
 * 带有进度的圆形进度条
 */
public class MyRoundProgressBar extends View {
  /**
   * 画笔
   */
  private Paint paint;
  /**
   * 圆环颜色
   */
  private int cricleColor;
  /**
   * 圆环进度颜色
   */
  private int cricleProgressColor;
  /**
   * 进度条显示颜色
   */
  private int arcColor;
  /**
   * 中间进度百分比的字符串的颜色
   */
  private int textColor;
  /**
   * 中间进度百分比的字符串的字体
   */
  private float textSize;
  /**
   * 圆环的宽度
   */
  private float roundWidth;
  /**
   * 最大进度
   */
  private int max;
  /**
   * 当前进度
   */
  private double progress;
  /**
   * 是否显示中间的进度
   */
  private boolean showText;
  /**
   * 填充 or 圆环样式
   */
  private int style;
  /**
   * 圆圈中描述文本
   */
  private String describe;
  /**
   * 是否显示描述文本
   */
   private boolean showDescribe;
   /**
   * 描述文本颜色
   */
  private int describeColor;
  /**
   * 描述文本字体大小
   */
   private float describeSize;
  public MyRoundProgressBar(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public MyRoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    paint = new Paint();
    // Each attribute falls back to a colour resource or a literal default, and the typed array is
    // recycled once everything is read.
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyRoundProgressBar);
    cricleColor = typedArray.getColor(R.styleable.MyRoundProgressBar_mrpbCircleColor, getResources().getColor(R.color.edit_frame));
    cricleProgressColor = typedArray.getColor(R.styleable.MyRoundProgressBar_mrpbCircleProgressColor, getResources().getColor(R.color.bg_8ecdf6));
    arcColor = typedArray.getColor(R.styleable.MyRoundProgressBar_mrpbArcColor, getResources().getColor(R.color.black));
    textColor = typedArray.getColor(R.styleable.MyRoundProgressBar_mrpbTextColor, getResources().getColor(R.color.bg_8ecdf6));
    // The defaults 15 and 5 are returned as pixel values without density scaling.
    textSize = typedArray.getDimension(R.styleable.MyRoundProgressBar_mrpbTextSize, 15);
    roundWidth = typedArray.getDimension(R.styleable.MyRoundProgressBar_mrpbRoundWidth, 5);
    max = typedArray.getInteger(R.styleable.MyRoundProgressBar_mrpbMax, 100);
    showText = typedArray.getBoolean(R.styleable.MyRoundProgressBar_mrpbShowText, false);
    style = typedArray.getInt(R.styleable.MyRoundProgressBar_mrpbStyle, 0);
    describe = typedArray.getString(R.styleable.MyRoundProgressBar_mrpbDescribe);
    showDescribe = typedArray.getBoolean(R.styleable.MyRoundProgressBar_mrpbShowDescribe, false);
    describeColor = typedArray.getColor(R.styleable.MyRoundProgressBar_mrpbDescribeColor, getResources().getColor(R.color.text_date_day));
    describeSize = typedArray.getDimension(R.styleable.MyRoundProgressBar_mrpbDescribeSize, 15);
    typedArray.recycle();
  }
  public int getCricleColor() {
    return cricleColor;
  }
  public int getCricleProgressColor() {
    return cricleProgressColor;
  }
  public synchronized int getMax() {
    return max;
  }
  /**
   * 获取进度.需要同步
   */
  public synchronized double getProgress() {
    return progress;
  }
  public float getRoundWidth() {
    return roundWidth;
  }
  public int getTextColor() {
    return textColor;
  }
  public float getTextSize() {
    return textSize;
  }
  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // Only the width is used, for both x and y, so the ring is centred in a width-by-width square
    // at the top-left.
    int center = (int) getWidth() / 2; //获取圆心的x坐标
    // Half the stroke is taken off so the stroke stays inside the view. Example: width 100,
    // roundWidth 10 gives centre 50, radius 45, and the stroke spans 40 to 50 from the centre.
    int radius = (int) (center - roundWidth / 2); //圆环的半径
    // This compares with the literal 100, not max. Past 100, the base ring takes the progress
    // colour to show a completed first lap.
    int cricleColorCopy = progress>100 ? cricleProgressColor : cricleColor;
    paint.setColor(cricleColorCopy); //设置背景填充色
    paint.setStyle(Paint.Style.STROKE); //设置空心
    paint.setStrokeWidth(roundWidth); //设置圆环的宽度
    paint.setAntiAlias(true);  //消除锯齿
    canvas.drawCircle(center, center, radius, paint); //画出圆环

    if (showText && style == 0) { //是否显示中间的进度,以及是否是圆环进度
      paint.setStrokeWidth(0);
      paint.setColor(textColor);
      paint.setTextSize(textSize);
      //Typeface是字型，也就是字体，所谓的字型就是具备字体名称、样式和风格属性等特性的字的形状
      //这里是设置字体是粗体
      paint.setTypeface(Typeface.DEFAULT_BOLD);
      // progress is a double, so the label reads like "42.0%".
      float textWidth = paint.measureText(progress + "%");   //文字长度
      canvas.drawText(progress + "%", center - textWidth / 2, center - textSize / 2+5, paint);
    }
    if (showDescribe && style == 0 && !TextUtils.isEmpty(describe)) { //是否显示描述文本,以及是否是圆环进度
      paint.setStrokeWidth(0);
      paint.setColor(describeColor);
      paint.setTextSize(describeSize);
      float textWidth = paint.measureText(describe);   //文字长度
      // The baseline offset uses textSize, not describeSize, so the description's position follows
      // the percent text size.
      canvas.drawText(describe, center - textWidth / 2, center + textSize / 2+10, paint);
    }
    /**
     * 画出进度条
     */
    // 设置进度画笔宽度
    paint.setStrokeWidth(roundWidth);
    // Past 100, the arc switches to arcColor so it stands out against the progress-coloured ring.
    int arcColorCopy = progress>100 ? arcColor : cricleProgressColor;
    paint.setColor(arcColorCopy);
    RectF oval = new RectF(center - radius, center - radius, center
            + radius, center + radius);  //用于定义的圆弧的形状和大小的界限
    double progressCopy = this.progress;
    // Only one lap is removed. Example: 130 becomes 30, and with max 100 the sweep is 108 degrees.
    if(progressCopy>100){
      progressCopy = progressCopy - 100;
    }
    switch (style) {
      case 0: //空心进度
        paint.setStyle(Paint.Style.STROKE);   //画成圆弧
        // A start of -90 degrees is the top of the circle, and the sweep is progress * 360 / max,
        // clockwise.
        canvas.drawArc(oval, -90, ((float) progressCopy * 360) / max, false, paint);  //根据进度画圆弧
        break;
      case 1: //实心进度
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        // With FILL_AND_STROKE and useCenter false, the filled shape is the arc and its chord, not
        // a pie wedge. Nothing is drawn at exactly zero.
        if (progress != 0)
          canvas.drawArc(oval, -90, ((float) progressCopy * 360) / max, false, paint);  //根据进度画圆弧
        break;
    }
  }
  public void setCricleColor(int cricleColor) {
    this.cricleColor = cricleColor;
  }
  public void setCricleProgressColor(int cricleProgressColor) {
    this.cricleProgressColor = cricleProgressColor;
  }
  public synchronized void setDescribe(String describe) {
    this.describe = describe;
    // postInvalidate schedules the redraw from any thread.
    postInvalidate();
  }
  public synchronized void setMax(int max) {
    // Zero is accepted; only a negative max throws.
    if (max < 0) {
      throw new IllegalArgumentException("progressbar max not less than 0");
    }
    this.max = max;
  }
  /**
   * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步 刷新界面调用postInvalidate()能在非UI线程刷新
   */
  public synchronized void setProgress(double progress) {
    // Negative values throw and leave the current progress unchanged.
    if (progress < 0) {
      throw new IllegalArgumentException("progressbar progress not less than 0");
    }
    this.progress = progress;
    postInvalidate();
  }

  public void setRoundWidth(float roundWidth) {
    this.roundWidth = roundWidth;
  }

  public void setTextColor(int textColor) {
    this.textColor = textColor;
  }

  public void setTextSize(float textSize) {
    this.textSize = textSize;
  }
}
