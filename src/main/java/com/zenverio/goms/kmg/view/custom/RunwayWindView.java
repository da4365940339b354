/*
 * Draws a round wind dial: a shadowed ring, a runway line through the centre, a central disc with
 * wind direction and speed text, and a filled arrow pointing toward the wind bearing.
 * setRunwayWind stores the bearings and speed, converts them to screen angles in updateAngles, and
 * invalidates. onDraw rebuilds all the geometry from those angles on every pass.
 */
package com.zenverio.goms.kmg.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.zenverio.android.ui.DensityUtil;
import com.zenverio.goms.pvg.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 跑道风向视图
 */
public final class RunwayWindView extends View {

    public RunwayWindView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RunwayWindView(Context context, AttributeSet attrs, int theme) {
        super(context, attrs, theme);
        this.context = context;
        // Computed here so the default bearings of 0 already point up, at polar angle 270.
        updateAngles();
    }

    /*
     * 风向标
     *
     *       270
     *        |
     * 180 -- -- 0
     *        |
     *       90
     */

    private Context context;
    private final Paint paint = new Paint();              // 画笔
    /**
     * Subtracts 360 only once, so results stay under 360 only for inputs from 0 to 719.
     */
    private int normalize(int angle){
        return angle >= 360 ? angle - 360 : angle;
    }
    /**
     * Screen y grows downward, so angles turn clockwise with 0 at the right and 270 at the top.
     * Example: centre (100,100), radius 50, angle 270 gives (100,50).
     */
    private Point polar(int cX, int cY, int radius, int angle) {
        Point point = new Point();
        point.x = cX + (int) (radius * Math.cos(angle * Math.PI / 180));
        point.y = cY + (int) (radius * Math.sin(angle * Math.PI / 180));
        return point;
    }

    /**
     * Returns four points in path order: the inner point at handLength, one barb 5 degrees
     * clockwise at radius minus 3dp, the outer tip at radius, and the other barb. onDraw passes a
     * small handLength and a large radius, so the head sits at the rim.
     */
    private List<Point> buildWindArrow(int cX, int cY, int radius, int handLength, int angle) {
        List<Point> points = new ArrayList<>();
        int arrowTail = DensityUtil.dp2px(context, 3);
        points.add(polar(cX, cY, handLength, angle));
        points.add(polar(cX, cY, radius - arrowTail, normalize(angle + 5)));
        points.add(polar(cX, cY, radius, angle));
        // Adding 355 instead of subtracting 5 keeps the value non-negative before normalize.
        points.add(polar(cX, cY, radius - arrowTail, normalize(angle + 360 - 5)));
        return points;
    }

    private int windDirection;
    private int windArrowAngle;
    private int runwayDirection;
    private int runwayAngle;
    private float windSpeed;
    private void updateAngles() {
        // Adding 270 turns a compass bearing (0 up, clockwise) into the screen angle used by
        // polar. Example: bearing 90 becomes 0, pointing right.
        windArrowAngle = normalize(windDirection + 270);
        runwayAngle = normalize(runwayDirection + 270);
    }

    /**
     * invalidate must be called on the UI thread; the runway and wind values are stored as given.
     */
    public final void setRunwayWind(int runwayAngle, int windAngle, float speed) {
        runwayDirection = runwayAngle;
        windDirection = windAngle;
        windSpeed = speed;
        updateAngles();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        // Using the smaller side puts the dial in a square at the top-left, with centreX equal to
        // centreY.
        final int centerX = Math.min(w, h) / 2;
        final int centerY = Math.min(w, h) / 2;
        final int radius = centerX;
        final int centerCircleRadius = DensityUtil.dp2px(context, 15);
        final int handLength = radius - DensityUtil.dp2px(context, 5);
        int backgroundRadius = radius;

        paint.setAntiAlias(true);
        float shadowBlur = DensityUtil.dp2px(context, 1.0f);
        float borderWidth = DensityUtil.dp2px(context, .5f);
        // 画外环细边
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(context.getResources().getColor(R.color.gray_e4e4e4));
        paint.setStrokeWidth(borderWidth);
        paint.setShadowLayer(shadowBlur, 0, 0, context.getResources().getColor(R.color.gray_94a4a4a4));
        // The layer is switched to software on every draw so the shadow layer is drawn for the
        // circle shape.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        if (canvas != null) {
            // The blur and border are subtracted so the shadow stays inside the view's square.
            canvas.drawCircle(centerX, centerY, backgroundRadius - shadowBlur - borderWidth, paint);
        }
        paint.clearShadowLayer();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        if (canvas != null) {
            canvas.drawCircle(centerX, centerY, backgroundRadius - shadowBlur - borderWidth * 2, paint);
        }

        //画跑道
        Point p1 = polar(centerX, centerY, handLength, runwayAngle);
        // The opposite end is 180 degrees away, so the line crosses the centre. Example: 300 gives
        // 120.
        Point p2 = polar(centerX, centerY, handLength, runwayAngle < 180 ? runwayAngle + 180 : runwayAngle - 180);
        paint.setColor(context.getResources().getColor(R.color.bg_333945));
        paint.setStrokeWidth(DensityUtil.dp2px(context, 3f));
        if (canvas != null) {
            canvas.drawLine(p1.x, p1.y, p2.x, p2.y, paint);
        }

        // 画中心圆
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        if (canvas != null) {
            // The white disc hides the middle of the runway line so the centre text stays
            // readable.
            canvas.drawCircle(centerX, centerY, centerCircleRadius, paint);
        }

        String windDirectionStr = String.valueOf(windDirection);
        String windSpeedStr = String.valueOf(windSpeed);
        //文字y坐标起点距圆心距离
        int yDistance = DensityUtil.dp2px(getContext(), 1);

        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(DensityUtil.sp2px(context, 10f));
        paint.setColor(context.getResources().getColor(R.color.bg_333945));
        paint.setTypeface(Typeface.DEFAULT_BOLD);

        // The direction baseline sits just above the centre and the speed one text-height lower.
        // Both are centred by the CENTER alignment.
        if (canvas != null) canvas.drawText(windDirectionStr, centerX, centerY - yDistance / 2, paint);
        if (canvas != null) canvas.drawText(windSpeedStr, centerX, centerY + paint.getTextSize() + yDistance / 2, paint);
        // 画风向箭头标示
        List<Point> windArrowPoints = buildWindArrow(centerX, centerY, handLength, centerCircleRadius * 3 / 4, windArrowAngle);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(context.getResources().getColor(R.color.bg_333945));
        Path path = new Path();
        int i = 0;
        for (Point point : windArrowPoints) {
            // The first point starts the path and the rest are joined by lines. A FILL paint
            // closes the shape when drawing.
            if ((i++) != 0) {
                path.lineTo(point.x, point.y);
            } else {
                path.moveTo(point.x, point.y);
            }
        }
        if (canvas != null) canvas.drawPath(path, paint);
    }

}
