/*
 * Draws a two-state on/off switch as a pill-shaped track with a circular thumb, toggled by its own
 * clicks. State is an int compared against the static stateOff and stateOn values. setOn and
 * setOff update it together with the track color and redraw; toggle also fires the
 * InverseBindingListener, while setCheck sets the state without firing it. The static getCheck,
 * setCheckState and bindChangeListener entry points go through the SwitchHelper companion, which
 * maps the state to and from 1 and 0 for data binding.
 */
package com.zenverio.goms.appfmk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;

import androidx.databinding.InverseBindingListener;

import com.zenverio.android.ui.DensityUtil;
import com.zenverio.goms.appfmk.R;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SwitchButton extends View implements OnClickListener {

    private final Paint paint;

    private int onColor;
    private int offColor;
    private int thumbColor;

    /**
     * Starts at 0, which equals stateOff, so a new switch is off.
     */
    private int state;
    private static final int stateOff;
    private static int stateOn;

    private int padding;

    private InverseBindingListener changeListener;

    /**
     * Stays 0 until setOn or setOff runs. onDraw then swaps the 0 for the bg_bdc5c5 resource
     * color, so a switch that has never changed state draws its track in that color rather than
     * offColor.
     */
    private int currentColor;

    public static final SwitchHelper companion;

    public SwitchButton(@NotNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.paint = new Paint();
        init(context, attrs);
    }

    public SwitchButton(@NotNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public static final int getCheck(SwitchButton view) {
        return companion.getCheck(view);
    }

    // Reads the colors by their fixed indexes in the SwitchButton styleable.
    private final void init(Context context, AttributeSet attrs) {
        setOnClickListener(this);
        this.setEnabled(true);
        // One dp of inset keeps the thumb inside the track, and onMeasure adds it twice to the
        // default width.
        this.padding = DensityUtil.dp2px(context, 1);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SwitchButton);
        this.onColor = array.getColor(0, -16777216);
        this.offColor = array.getColor(21, -16777216);
        this.thumbColor = array.getColor(20, Color.WHITE);
        array.recycle();
        // Color 0 is fully transparent, so only what onDraw paints is visible.
        setBackgroundColor(0);
    }

    public static final void setCheckState(SwitchButton view, int state) {
        companion.setCheckState(view, state);
    }

    public static final void setChangeListener(SwitchButton view, InverseBindingListener listener) {
        // Stores the listener directly on the view. bindChangeListener reaches here through
        // SwitchHelper after that class's null checks.
        view.changeListener = listener;
    }

    public static final void bindChangeListener(SwitchButton view, InverseBindingListener listener) {
        companion.setChangeListener(view, listener);
    }

    private final void setOff() {
        // Redraws only on a real change, so repeated calls do nothing.
        if (this.state != stateOff) {
            this.state = stateOff;
            this.currentColor = this.offColor;
            this.invalidate();
        }
    }

    private final void setOn() {
        if (this.state != stateOn) {
            this.state = stateOn;
            this.currentColor = this.onColor;
            this.invalidate();
        }
    }

    private final boolean isOff() {
        return this.state == stateOff;
    }

    private final boolean isOn() {
        return this.state == stateOn;
    }

    public final void toggle() {
        if (this.isOff()) {
            this.setOn();
        } else {
            this.setOff();
        }

        // Only toggle notifies the listener, so user clicks report a change while setCheck and
        // setCheckState stay silent.
        if (changeListener != null) {
            changeListener.onChange();
        }
    }

    public final boolean isChecked() {
        return this.isOn();
    }

    @Override
    public void onClick(@Nullable View v) {
        this.toggle();
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(@Nullable Canvas canvas) {
        super.onDraw(canvas);

        // Height is halved in int math before the cast, so an odd height of 61 px gives radius 30.
        // The track is a circle centered at x = radius, a rectangle from radius to 3 * radius and
        // a circle at 3 * radius, spanning 0 to 4 * radius, which is twice the height: with radius
        // 30 that is 0 to 120 px.
        float radius = (float) (this.getHeight() / 2);
        if ((this.currentColor) == 0) {
            this.currentColor = this.getResources().getColor(R.color.bg_bdc5c5);
        }
        this.paint.setColor(this.currentColor);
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

        // The thumb sits on the left when off and on the right when on.
        this.paint.setColor(this.thumbColor);
        if (this.state == stateOff) {
            frontCenter = radius;
        }
        if (canvas != null) {
            // The thumb is the end circle shrunk by padding, so a ring of track color shows around
            // it.
            canvas.drawCircle(frontCenter, radius, radius - (float) this.padding, this.paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int wantedWidth = MeasureSpec.getSize(widthMeasureSpec);
        int wantedHeight = MeasureSpec.getSize(heightMeasureSpec);
        // When both sides are loose, the height is 30 dp and the width is two heights plus two
        // paddings, e.g. 60 px by 124 px at density 2. An exact width with a loose height gives
        // height = width / 2. A loose width with an exact height gives width = 2 * height. When
        // both are exact, the View default is used.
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

    public final void setCheck(boolean isChecked) {
        if (isChecked) {
            this.setOn();
        } else {
            this.setOff();
        }
    }

    static {
        companion = new SwitchHelper();
        stateOff = 0;
        stateOn = 1;
    }

    public static final class SwitchHelper {

        private SwitchHelper() {
        }

        public final int getCheck(@NotNull SwitchButton view) {
            Intrinsics.checkParameterIsNotNull(view, "view");
            // Maps on to 1 and off to 0, the same encoding setCheckState reads back.
            return view.isChecked() ? 1 : 0;
        }

        public final void setCheckState(@NotNull SwitchButton view, int state) {
            Intrinsics.checkParameterIsNotNull(view, "view");

            // Any state other than 1 turns the switch off.
            view.setCheck(state == 1);
        }

        public final void setChangeListener(@NotNull SwitchButton view, @NotNull InverseBindingListener listener) {
            Intrinsics.checkParameterIsNotNull(view, "view");
            Intrinsics.checkParameterIsNotNull(listener, "listener");

            SwitchButton.setChangeListener(view, listener);
        }
    }
}
