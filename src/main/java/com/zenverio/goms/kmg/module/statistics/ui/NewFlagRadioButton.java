/*
 * Radio button that can draw a small red dot beside its top icon to flag something new. The
 * constructor sizes the dot from a dimension resource and places it to the right of centre, past
 * the top drawable. setNewMsgFlag stores the flag and forces a redraw.
 */
package com.zenverio.goms.kmg.module.statistics.ui;

import android.graphics.Color;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

import kotlin.jvm.internal.Intrinsics;

import com.zenverio.goms.pvg.R;

public final class NewFlagRadioButton extends RadioButton {

    private boolean newMsgFlag;
    private Paint paint = new Paint();
    private float flagRadius;
    private float flagOffset;

    public boolean getNewMsgFlag() {
        return this.newMsgFlag;
    }

    public NewFlagRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkParameterIsNotNull(context, "context");
        flagRadius = context.getResources().getDimensionPixelOffset(R.dimen.blank_3dp);
        flagOffset = 5.0F;
        paint.setColor(Color.RED);
        paint.setAntiAlias(true);
        Drawable drawable = getCompoundDrawables()[1];
        Rect bounds;
        if (drawable != null)
            bounds = drawable.getBounds();
        else
            bounds = null;
        // A button without a top compound drawable fails here with a NullPointerException, so its
        // layout has to supply one.
        if (bounds == null)
            Intrinsics.throwNpe();
        // The halving uses integer division. A 48 px icon gives 24 + 4 = 28, so on a 200 px wide
        // button the dot's centre lands at x 128, level with the top padding.
        flagOffset = (float)(bounds.width() / 2) + 4F;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The dot is painted before super.onDraw, so the button's own content is drawn over it.
        if (newMsgFlag && canvas != null)
            canvas.drawCircle((float)(getWidth() / 2) + flagOffset, getPaddingTop(), flagRadius, paint);
        super.onDraw(canvas);
    }

    public void setNewMsgFlag(boolean flag) {
        newMsgFlag = flag;
        invalidate();
    }

}
