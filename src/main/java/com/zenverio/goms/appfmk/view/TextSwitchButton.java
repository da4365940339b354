/*
 * Draws a two-option selector as a pill track in backgroundColor, with a circular thumb in
 * selectedColor over the chosen side and a text label centered on each end. The int state is
 * compared against the static stateLeft and stateRight values. selectLeft, selectRight and toggle
 * change it and redraw, and a click toggles and then calls the OnSwitchListener. Clicks are only
 * wired once setOnSwitchListener has run, so until then the view ignores taps.
 */
package com.zenverio.goms.appfmk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;

import com.zenverio.android.ui.DensityUtil;
import com.zenverio.goms.appfmk.R;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TextSwitchButton extends View implements OnClickListener {

    private final Paint paint;

    private String leftText;
    private String rightText;

    private int backgroundColor;
    private int selectedColor;

    /**
     * Starts at 0, equal to stateLeft, so the left option is selected first.
     */
    private int state;
    private static final int stateLeft;
    private static int stateRight;

    @Deprecated
    public static final Companion companion;

    private int padding;
    private int textSize;

    private OnSwitchListener switchListener;

    public TextSwitchButton(@NotNull Context context, @Nullable AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);

        this.paint = new Paint();

        // Empty texts hold until init reads the XML strings. init then throws if tsbLeftText or
        // tsbRightText is absent, because getString returns null and the non-null check fails.
        this.leftText = "";
        this.rightText = "";

        Intrinsics.checkParameterIsNotNull(context, "context");
        this.init(context, attrs);
    }

    public TextSwitchButton(@NotNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private final void init(Context context, AttributeSet attrs) {
        this.setEnabled(true);
        this.padding = DensityUtil.dp2px(context, 1);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TextSwitchButton);
        try {
            backgroundColor = array.getColor(R.styleable.TextSwitchButton_android_background, -16777216);
            selectedColor = array.getColor(R.styleable.TextSwitchButton_tsbSelectedColor, Color.WHITE);
            leftText = array.getString(R.styleable.TextSwitchButton_tsbLeftText);
            Intrinsics.checkExpressionValueIsNotNull((Object) leftText, "typeArray.getString(R.st\u2026SwitchButton_tsbLeftText)");

            rightText = array.getString(R.styleable.TextSwitchButton_tsbRightText);
            Intrinsics.checkExpressionValueIsNotNull((Object) rightText, "typeArray.getString(R.st\u2026witchButton_tsbRightText)");
            // When the XML sets no text size, it defaults to 12 sp converted to pixels.
            textSize = array.getDimensionPixelSize(R.styleable.TextSwitchButton_android_textSize, DensityUtil.sp2px(context, 12.0F));
        } finally {
            array.recycle();
        }
        // Color 0 clears the view background, since onDraw paints the backgroundColor attribute as
        // the track instead.
        setBackgroundColor(0);
    }

    public final void selectLeft() {
        if (this.state != stateLeft) {
            this.state = stateLeft;
            this.invalidate();
        }
    }

    public final void setTexts(@NotNull String leftText, @NotNull String rightText) {
        Intrinsics.checkParameterIsNotNull(leftText, "leftText");
        Intrinsics.checkParameterIsNotNull(rightText, "rightText");

        this.leftText = leftText;
        this.rightText = rightText;
        this.invalidate();
    }

    public final void selectRight() {
        if (this.state != stateRight) {
            this.state = stateRight;
            this.invalidate();
        }
    }

    public final boolean isLeft() {
        return this.state == stateLeft;
    }


    /**
     * Does not call the listener itself; only onClick does, so toggles made in code stay silent.
     */
    public final void toggle() {
        if (this.isLeft()) {
            this.selectRight();
        } else {
            this.selectLeft();
        }
    }

    @Override
    public void onClick(@Nullable View v) {
        this.toggle();
        // The listener runs after toggle, so isLeft already reports the new side.
        OnSwitchListener listener = this.switchListener;
        if (listener != null) {
            listener.onSwitch();
        }
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(@Nullable Canvas canvas) {
        super.onDraw(canvas);

        // radius is half the height in int math. The track spans 0 to 4 * radius, and each end
        // circle's center, at radius and at 3 * radius, is also where that side's text is
        // centered.
        float radius = (float) (this.getHeight() / 2);

        this.paint.setColor(backgroundColor);
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Style.FILL);

        if (canvas != null) {
            canvas.drawCircle(radius, radius, radius, this.paint);
        }

        float frontCenter = (float) 3 * radius;
        RectF rectF = new RectF(radius, 0.0F, frontCenter, (float) 2 * radius);
        if (canvas != null) {
            canvas.drawRect(rectF, this.paint);
        }
        if (canvas != null) {
            canvas.drawCircle(frontCenter, radius, radius, this.paint);
        }

        this.paint.setColor(selectedColor);
        float thumbCenter = this.state == stateLeft ? radius : frontCenter;
        if (canvas != null) {
            canvas.drawCircle(thumbCenter, radius, radius - (float) this.padding, this.paint);
        }

        // The text on the selected side takes the background color, the other one the selected color.
        this.paint.setTextAlign(Align.CENTER);
        this.paint.setTextSize((float) this.textSize);
        int leftTextColor = this.state == stateLeft ? this.backgroundColor : this.selectedColor;
        this.paint.setColor(leftTextColor);

        FontMetrics fontMetrics = this.paint.getFontMetrics();

        // Offset from the vertical center to the baseline that centers the glyphs. With ascent -20
        // and descent 5 it is (20 - 5) / 2 = 7.5, so the text draws at radius + 7.5.
        float textBaseLinePos = (float) ((Math.abs(fontMetrics.ascent) - fontMetrics.descent) / 2);

        if (canvas != null) {
            canvas.drawText(this.leftText, radius, radius + textBaseLinePos, this.paint);
        }
        int rightTextColor = this.state == stateRight ? this.backgroundColor : this.selectedColor;
        this.paint.setColor(rightTextColor);
        if (canvas != null) {
            canvas.drawText(this.rightText, frontCenter, radius + textBaseLinePos, this.paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int wantedWidth = MeasureSpec.getSize(widthMeasureSpec);
        int wantedHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Sizing matches SwitchButton. Loose on both sides gives 30 dp high and two heights plus
        // two paddings wide. An exact width alone fixes the height at half of it, an exact height
        // alone is doubled for the width, and two exact sizes go to View.
        if ((widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.UNSPECIFIED)
                && (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED)) {
            int minHeight = DensityUtil.dp2px(this.getContext(), 30);
            this.setMeasuredDimension(minHeight * 2 + this.padding * 2, minHeight);
        } else if (widthMode != MeasureSpec.AT_MOST && widthMode != MeasureSpec.UNSPECIFIED) {
            if (heightMode != MeasureSpec.AT_MOST && heightMode != MeasureSpec.UNSPECIFIED) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else {
                this.setMeasuredDimension(wantedWidth, wantedWidth / 2);
            }
        } else {
            this.setMeasuredDimension(wantedHeight * 2, wantedHeight);
        }
    }

    public final void setOnSwitchListener(@NotNull OnSwitchListener listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        this.switchListener = listener;
        // Registering here is what makes the view respond to clicks at all. A later listener
        // replaces the earlier one.
        this.setOnClickListener(this);
    }

    public final void setSelectedColor(int color) {
        selectedColor = color;
        // Redraws so the thumb and the unselected side's text pick up the new color.
        this.invalidate();
    }

    static {
        companion = new Companion();
        stateLeft = 0;
        stateRight = 1;
    }

    private static final class Companion {

        private Companion() {
        }
    }

    public interface OnSwitchListener {
        void onSwitch();
    }
}
