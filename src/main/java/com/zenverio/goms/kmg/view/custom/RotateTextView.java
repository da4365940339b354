/*
 * Draws a TextView's content rotated clockwise about its centre. The angle comes from the
 * rotateAngle attribute, default 0, and can be changed with setMRotate. The canvas is rotated
 * before the normal text drawing.
 */
package com.zenverio.goms.kmg.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zenverio.goms.pvg.R;

public final class RotateTextView extends TextView {

    public RotateTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RotateTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RotateTextView);
        rotateAngle = typedArray.getFloat(R.styleable.RotateTextView_rotateAngle, 0f);
        typedArray.recycle();
    }

    // TextView顺时针旋转角度
    private float rotateAngle;

    public final float getMRotate() {
        return rotateAngle;
    }

    /**
     * This only stores the angle and does not call invalidate, so the change appears on the next
     * draw.
     */
    public final void setMRotate(float f) {
        rotateAngle = f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (canvas != null) {
            // The pivot is half the measured width and height. Example: for a 200×40 view and
            // angle 90, the text turns about (100, 20).
            canvas.rotate(rotateAngle, this.getMeasuredWidth() / 2, this.getMeasuredHeight() / 2);
        }
        super.onDraw(canvas);
    }
}
