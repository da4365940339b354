/*
 * Draws a semi-transparent black overlay over the whole view except a clear centered square whose
 * side is one third of the view height, using four rectangles: top band, left strip, right strip,
 * bottom band.
 */
package com.zenverio.goms.kmg.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 剪切效果
 */

public class CropPictureView extends View  {
    public CropPictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int w = getWidth();
        int h = getHeight();

        Paint paint = new Paint();
        paint.setColor(0xAA000000);

        /** paint appropriate part of parent view black **/
        canvas.drawRect(0, 0, w, h/3, paint);
        // For w=900 and h=1200, the clear square spans x 250 to 650 and y 400 to 800, and the side
        // strips fill the rest of that middle band.
        canvas.drawRect(0, h/3, (w - h/3)/2, h*2/3, paint);
        canvas.drawRect((w + h/3)/2, h/3, w, h*2/3, paint);
        canvas.drawRect(0, h*2/3, w, h, paint);

    }
}
