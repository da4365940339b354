// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no registry serves here.
package com.github.mikephil.charting.utils;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A point in pixels or values.
 */
public class MPPointF implements Parcelable {

    public float x;
    public float y;

    public MPPointF() {
    }

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Always allocates a new point in this stub, whereas the library takes one from a recycled
     * object pool.
     */
    public static MPPointF getInstance(float x, float y) {
        return new MPPointF(x, y);
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(x);
        dest.writeFloat(y);
    }

    public static final Parcelable.Creator<MPPointF> CREATOR = new Parcelable.Creator<MPPointF>() {
        @Override
        public MPPointF createFromParcel(Parcel in) {
            return new MPPointF(in.readFloat(), in.readFloat());
        }

        @Override
        public MPPointF[] newArray(int size) {
            return new MPPointF[size];
        }
    };
}
