/*
 * Declares two callback interfaces for image loads, each with a success method taking the Bitmap
 * and a failure method without arguments.
 */
package com.zenverio.android.ui;

import android.graphics.Bitmap;

/**
 * 图片加载回调
 */
public class BitmapLoader {

    /**
     * 加载结果回调
     */
    public interface Callback {
        void onSuccess(Bitmap bitmap);

        void onError();
    }

    /**
     * 加载结果回调
     */
    public interface ImageLoadListener {
        void onLoadComplete(Bitmap bitmap);

        void onLoadFailed();
    }
}
