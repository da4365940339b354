/*
 * Keeps one AMap marker, and an optional text label, in step with the latest AdsbPlane of one
 * plane. updatePlane creates the marker at the first plane that has a map position. Each later
 * position goes to glideTo, which posts a Runnable on a main-looper Handler that moves marker and
 * label every 50 ms over one second. moveTo jumps straight to a point instead. Marker, label,
 * plane and the running animation are guarded by the instance lock, which the animation frames
 * take too. clear only takes the marker off the map, so a later updatePlane builds it again, while
 * remove makes every later update do nothing.
 */
package com.zenverio.android.adsb.map;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Text;
import com.amap.api.maps.model.TextOptions;
import com.zenverio.android.adsb.modules.AdsbPlane;
import com.zenverio.android.adsb.modules.LabelModel;
import com.zenverio.android.adsb.modules.LatLng;

/**
 * 平滑移动的飞机标记。
 * <p>
 * The first position is taken at once; each later one is reached by gliding from where the marker
 * is, in {@link #ANIMATION_MS} on the main looper. The marker's object is the latest AdsbPlane and
 * its title the registration, so map clicks and searches can read them.
 */
public class AnimatedPlaneMarker implements PlaneMarker {
    /**
     * 每次移动的时长（毫秒）和帧间隔
     */
    public static final long ANIMATION_MS = 1000;
    /**
     * At 50 ms per frame, a one-second glide is about 20 position steps.
     */
    private static final long FRAME_MS = 50;
    /**
     * Marker and label share this z-index, so a label is drawn at the same level as its plane.
     */
    private static final float Z_INDEX = 8f;

    private final AMap map;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BitmapDescriptor icon;
    private Marker marker;
    private Text label;
    private AdsbPlane plane;
    /**
     * A LabelModel value; NONE makes updateLabel remove the label.
     */
    private int labelModel;
    private boolean visible = true;
    /**
     * Becomes false only in remove; after that updatePlane and moveTo return at once and nothing
     * is drawn again.
     */
    private boolean active = true;
    /**
     * The frame Runnable now posted. A frame that finds a different value here stops itself, so a
     * frame already waiting for the lock when cancelAnimation or a new glide runs cannot move the
     * marker again.
     */
    private Runnable animation;

    public AnimatedPlaneMarker(AMap map, AdsbPlane plane, BitmapDescriptor icon, int labelModel) {
        this.map = map;
        this.icon = icon;
        this.labelModel = labelModel;
        // Going through updatePlane means a plane with no map position leaves marker null until a
        // later update brings one.
        updatePlane(plane);
    }

    @Override
    public String getAnum() {
        return plane == null ? null : plane.getAnum();
    }

    @Override
    public LatLng getLatLng() {
        // Built from the received lat/lng, not from the converted map point the marker is drawn
        // at.
        return plane == null ? null : new LatLng(plane.getLat(), plane.getLng());
    }

    /**
     * 地图上的标记；clear 之后为 null
     */
    public Marker getMarker() {
        return marker;
    }

    @Override
    public synchronized void updatePlane(AdsbPlane p) {
        if (!active || p == null) return;
        // Map (AMap) coordinates from the plane; null when lat or lng is -9999 and no point was
        // set.
        com.amap.api.maps.model.LatLng target = p.getLatLng();
        // 没有位置的数据不动标记
        if (target == null) return;
        plane = p;
        // The first position is placed directly, with no glide.
        if (marker == null) {
            MarkerOptions options = new MarkerOptions()
                    .position(target)
                    .icon(icon)
                    .anchor(0.5f, 0.5f)
                    .title(p.getAnum())
                    .zIndex(Z_INDEX)
                    .setFlat(true)
                    .visible(visible);
            marker = map.addMarker(options);
        } else {
            marker.setTitle(p.getAnum());
            glideTo(target);
        }
        // Set on every update, so whoever reads the marker's object gets the newest plane.
        marker.setObject(p);
        // -9999 means no heading, so the marker keeps its last rotation. A heading of 90 gives
        // (360 - 90) % 360 = 270, and 0 gives 360 % 360 = 0.
        if (p.getAng() != -9999) {
            // 高德的旋转角为逆时针，航向为顺时针
            marker.setRotateAngle((float) ((360 - p.getAng()) % 360));
        }
        // Runs after the marker exists, because the label is placed at the marker's position.
        updateLabel();
    }

    private void glideTo(final com.amap.api.maps.model.LatLng target) {
        cancelAnimation();
        // The current, possibly mid-glide, position, so a new glide continues from where the
        // marker is shown rather than from the last target.
        final com.amap.api.maps.model.LatLng from = marker.getPosition();
        // With no start point or no distance to cover, the marker jumps and no frame is posted.
        if (from == null || from.equals(target)) {
            marker.setPosition(target);
            return;
        }
        final long start = SystemClock.uptimeMillis();
        animation = new Runnable() {
            @Override
            public void run() {
                synchronized (AnimatedPlaneMarker.this) {
                    if (animation != this || marker == null) return;
                    // The fraction of the second that has passed. 500 ms after start f = 0.5, so
                    // the marker sits halfway between from and target. A late frame is clamped to
                    // 1, so the last step lands exactly on target.
                    float f = Math.min(1f, (SystemClock.uptimeMillis() - start) / (float) ANIMATION_MS);
                    setPosition(new com.amap.api.maps.model.LatLng(
                            from.latitude + (target.latitude - from.latitude) * f,
                            from.longitude + (target.longitude - from.longitude) * f));
                    if (f < 1f) {
                        // The same Runnable reposts itself until f reaches 1.
                        handler.postDelayed(this, FRAME_MS);
                    } else {
                        animation = null;
                    }
                }
            }
        };
        // The first frame runs after FRAME_MS, so the marker stays at from for the first 50 ms.
        handler.postDelayed(animation, FRAME_MS);
    }

    private void cancelAnimation() {
        if (animation != null) {
            handler.removeCallbacks(animation);
            animation = null;
        }
    }

    /**
     * Moves the label with the marker. Callers hold the lock and have checked that marker is not
     * null.
     */
    private void setPosition(com.amap.api.maps.model.LatLng position) {
        marker.setPosition(position);
        if (label != null) label.setPosition(position);
    }

    /**
     * Puts the marker at point at once (any thread; the move happens on the main looper).
     */
    public void moveTo(final com.amap.api.maps.model.LatLng point) {
        if (point == null) return;
        // Off the main looper, the call is reposted there and this call returns without moving
        // anything yet.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    moveTo(point);
                }
            });
            return;
        }
        synchronized (this) {
            // Checked after the hop to the main looper, because the marker may have been cleared
            // or removed in between.
            if (!active || marker == null) return;
            // Stops a running glide, so no later frame pulls the marker back toward the glide's
            // target.
            cancelAnimation();
            setPosition(point);
        }
    }

    @Override
    public synchronized void changeLabel(int model) {
        labelModel = model;
        updateLabel();
    }

    /**
     * 标签：航班号，没有航班号时为注册号
     */
    private void updateLabel() {
        // The label goes when labels are off or when there is no marker or plane to label.
        if (LabelModel.isNone(labelModel) || marker == null || plane == null) {
            if (label != null) {
                label.remove();
                label = null;
            }
            return;
        }
        // TextUtils.isEmpty treats both null and "" as having no flight number.
        String text = !TextUtils.isEmpty(plane.getFnum()) ? plane.getFnum() : plane.getAnum();
        if (label == null) {
            // A new label starts at the marker's current position and takes the stored visibility.
            label = map.addText(new TextOptions()
                    .position(marker.getPosition())
                    .text(text)
                    .fontSize(24)
                    .fontColor(0xFF333333)
                    .backgroundColor(0)
                    .zIndex(Z_INDEX)
                    .visible(visible));
        } else {
            label.setText(text);
            label.setPosition(marker.getPosition());
        }
    }

    @Override
    public synchronized void setVisible(boolean visible) {
        this.visible = visible;
        // The flag is stored as well, so a marker or label created later starts with the same
        // visibility.
        if (marker != null) marker.setVisible(visible);
        if (label != null) label.setVisible(visible);
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public boolean isSameMarker(PlaneMarker other) {
        // A TrackedMarker is unwrapped first, so a wrapper around this marker counts as the same
        // marker.
        if (other instanceof TrackedMarker) {
            other = ((TrackedMarker) other).getRawMarker();
        }
        return other == this;
    }

    @Override
    public synchronized void reset() {
        // Only the pending glide is dropped; the marker stays at its current, possibly mid-way,
        // position.
        cancelAnimation();
    }

    @Override
    public synchronized void clear() {
        // The animation is cancelled before the marker is removed, so no frame stays queued.
        cancelAnimation();
        if (label != null) {
            label.remove();
            label = null;
        }
        if (marker != null) {
            marker.remove();
            marker = null;
        }
    }

    @Override
    public synchronized void remove() {
        clear();
        // active is cleared after clear(), so the marker cannot come back on a later update.
        active = false;
    }
}
