package com.zenverio.android.adsb.map;

import android.content.Context;

import com.zenverio.android.adsb.IconSource;
import com.zenverio.android.adsb.modules.AdsbPlane;
import com.zenverio.goms.pvg.R;

import java.util.List;

/**
 * 飞机航迹图层的基类：一条按高度着色的航迹线。
 */
public abstract class AbstractPlaneOverlay {
    /**
     * Altitude (m) at which a segment gets the full high colour; lower ones blend from the low
     * colour.
     */
    private static final double TOP_ALTITUDE = 12000.0;
    private static final int LOW_COLOR = 0xFF2ECC71;
    private static final int HIGH_COLOR = 0xFF3498DB;

    protected final Context context;
    protected IconSource iconSource;

    public AbstractPlaneOverlay(Context context) {
        this.context = context;
    }

    /**
     * 清除图层
     */
    public abstract void clear();

    /**
     * 用这些点（按时间先后）重画航迹
     */
    public abstract void updatePath(List<AdsbPlane> list);

    public abstract void setVisible(boolean visible);

    public abstract boolean isVisible();

    /**
     * 航迹末尾追加一段 pre -> last
     */
    protected abstract void appendPlane(AdsbPlane pre, AdsbPlane last);

    /**
     * 飞机图标来源
     */
    public void setIconSource(IconSource iconSource) {
        this.iconSource = iconSource;
    }

    /**
     * Colour of the segment ending at cur, by its altitude: 0 m gives the low colour, 12000 m and
     * above the high one, in between a blend. Without an altitude (missing or -9999) on either
     * end the segment takes {@link #getTrackColor()}.
     */
    protected int getColorValue(AdsbPlane pre, AdsbPlane cur) {
        double alt;
        if (cur != null && cur.getAlt() >= 0) {
            alt = cur.getAlt();
        } else if (pre != null && pre.getAlt() >= 0) {
            alt = pre.getAlt();
        } else {
            return getTrackColor();
        }
        double f = Math.min(1.0, alt / TOP_ALTITUDE);
        return blend(LOW_COLOR, HIGH_COLOR, f);
    }

    /**
     * 默认航迹颜色
     */
    protected int getTrackColor() {
        return context.getResources().getColor(R.color.gray_a4a9b1);
    }

    private static int blend(int from, int to, double f) {
        int a = (int) Math.round(((from >>> 24) & 0xff) * (1 - f) + ((to >>> 24) & 0xff) * f);
        int r = (int) Math.round(((from >> 16) & 0xff) * (1 - f) + ((to >> 16) & 0xff) * f);
        int g = (int) Math.round(((from >> 8) & 0xff) * (1 - f) + ((to >> 8) & 0xff) * f);
        int b = (int) Math.round((from & 0xff) * (1 - f) + (to & 0xff) * f);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}
