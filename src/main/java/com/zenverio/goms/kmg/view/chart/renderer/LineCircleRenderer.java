/*
 * Draws each visible line data set's points in place of the library's circles: a filled dot, or a
 * closed directional shape turned by an angle. drawCircles walks each visible set's entries within
 * the current x bounds and maps each value to pixels through the set's transformer. It picks the
 * shape from the orientation and desc values in the entry's data map, and createTrianglePath
 * builds the directional one. A single two-element buffer field is reused for every point.
 */
package com.zenverio.goms.kmg.view.chart.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.zenverio.goms.kmg.application.GOMSApplication;
import com.zenverio.goms.pvg.R;
import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;
import java.util.Map;

public class LineCircleRenderer extends LineChartRenderer {

    public LineCircleRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    /**
     * Reused x/y pair: it is filled with an entry's value, then overwritten in place with that
     * point's pixel position by pointValuesToPixel.
     */
    private float[] pointBuffer = new float[2];

    /**
     * 获取三角形的path
     */
    private Path createTrianglePath(float cx, float cy, float r, float angle){

        Path path = new Path();

        // The path starts at the point itself and runs through three points on a circle of radius
        // r, at angle+120, angle−90 and angle+60 degrees, then closes back to the start. Degrees
        // become radians with 3.14/180. Example with angle 0, r 10 and centre (0,0): A ≈ (−5,
        // 8.66), B ≈ (0, −10), C ≈ (5, 8.66). Since screen y points down, B is the tip above the
        // centre.
        path.moveTo(cx,cy);
        //获取A点坐标
        double ax = cx+r*Math.cos((angle+120)*3.14/180);
        double ay = cy+r*Math.sin((angle+120)*3.14/180);

        path.lineTo((float)ax,(float)ay);

        //获取B点坐标
        double bx = cx+r*Math.cos((angle+-90)*3.14/180);
        double by = cy+r*Math.sin((angle+-90)*3.14/180);
        path.lineTo((float)bx,(float)by);

        //获取C点坐标
        double cx1 = cx+r*Math.cos((angle+60)*3.14/180);
        double cy1 = cy+r*Math.sin((angle+60)*3.14/180);
        path.lineTo((float)cx1,(float)cy1);

        path.close();

        return path;

    }


    /**
     * 绘制数据点：有方向的点画成三角形，其余画成小圆点
     */
    @Override
    protected void drawCircles(Canvas c) {

        mRenderPaint.setStyle(Paint.Style.FILL);

        // This animation factor scales every y value, so points rise from zero while the chart
        // animates in.
        float phaseY = mAnimator.getPhaseY();

        pointBuffer[0] = 0;
        pointBuffer[1] = 0;

        List<ILineDataSet> dataSets = mChart.getLineData().getDataSets();

        // Read once per draw; any entry whose desc equals this text gets a dot, not the
        // directional shape.
        String instabilityText = GOMSApplication.appContext.getResources().getString(R.string.instability);

        for (int i = 0; i < dataSets.size(); i++) {

            ILineDataSet dataSet = dataSets.get(i);

            // Hidden sets, sets with circles turned off and empty sets draw nothing.
            if (!dataSet.isVisible() || !dataSet.isDrawCirclesEnabled() ||
                    dataSet.getEntryCount() == 0)
                continue;

            mCirclePaintInner.setColor(dataSet.getCircleHoleColor());

            Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());

            mXBounds.set(mChart, dataSet);

            float circleRadius = dataSet.getCircleRadius();

            // Inclusive last index of the visible x range, so the loop below covers min through
            // min+range.
            int maxIndex = mXBounds.range + mXBounds.min;

            mRenderPaint.setColor(dataSet.getColor());

            for (int j = mXBounds.min; j <= maxIndex; j++) {

                Entry e = dataSet.getEntryForIndex(j);

                if (e == null) break;

                pointBuffer[0] = e.getX();
                pointBuffer[1] = e.getY() * phaseY;

                trans.pointValuesToPixel(pointBuffer);

                // A point past the right edge ends this data set's loop. A point left of the view
                // or outside the y range is only skipped.
                if (!mViewPortHandler.isInBoundsRight(pointBuffer[0]))
                    break;

                if (!mViewPortHandler.isInBoundsLeft(pointBuffer[0])
                        || !mViewPortHandler.isInBoundsY(pointBuffer[1]))
                    continue;


                // Each drawn entry must carry a Map as its data, holding a Float under
                // orientation; a missing key fails on unboxing.
                Map<String, Object> data = (Map<String, Object>)e.getData();
                float orientation = (float)data.get("orientation");
                String desc = (String)data.get("desc");

                //有方向：绘制三角形
                if(orientation >= 0 && null!=desc && !desc.equals(instabilityText)){

                    Path path = createTrianglePath(pointBuffer[0],pointBuffer[1],circleRadius,orientation);
                    mRenderPaint.setStrokeWidth(dataSet.getCircleRadius()/5);
                    c.drawPath(path,mRenderPaint);

                }else{
                    //绘制小圆点
                    c.drawCircle(
                            pointBuffer[0],
                            pointBuffer[1],
                            circleRadius/3,
                            mRenderPaint
                    );
                }

            }

        }

    }
}
