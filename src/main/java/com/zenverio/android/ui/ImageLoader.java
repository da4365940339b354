package com.zenverio.android.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载: 资源 id 直接显示, 网络地址或本地路径在后台线程解码后显示
 */
public class ImageLoader {

    /** Large local photos are scaled down to at most this many pixels on the long side. */
    private static final int MAX_SIZE = 1280;

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** The last source asked for each view, so a recycled view never shows an older image. */
    private static final Map<ImageView, Object> REQUESTS = new WeakHashMap<>();

    private ImageLoader() {
    }

    public static ImageLoader getInstance(Context context) {
        return new ImageLoader();
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader();
    }

    /**
     * 显示资源图片, 动画图片 (animation-list 等) 会开始播放
     */
    public void display(int resId, ImageView view) {
        synchronized (REQUESTS) {
            REQUESTS.put(view, resId);
        }
        view.setImageResource(resId);
        Drawable drawable = view.getDrawable();
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        }
    }

    /**
     * 加载图片: Integer 为资源 id, 其他按字符串处理 (http/https 地址或本地文件路径); 失败时清空
     */
    public void load(Object source, final ImageView view) {
        if (source instanceof Integer) {
            display((Integer) source, view);
            return;
        }
        final String path = source == null ? null : source.toString();
        synchronized (REQUESTS) {
            REQUESTS.put(view, path);
        }
        view.setImageDrawable(null);
        if (path == null || path.isEmpty()) {
            return;
        }
        EXECUTOR.execute(() -> {
            final Bitmap bitmap = decode(path);
            MAIN.post(() -> {
                synchronized (REQUESTS) {
                    if (!path.equals(REQUESTS.get(view))) return;
                }
                view.setImageBitmap(bitmap);
            });
        });
    }

    private static Bitmap decode(String path) {
        try {
            if (path.startsWith("http://") || path.startsWith("https://")) {
                try (InputStream in = new URL(path).openStream()) {
                    return BitmapFactory.decodeStream(in);
                }
            }
            if (path.startsWith("file://")) {
                path = path.substring("file://".length());
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int sample = 1;
            while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIZE) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            return BitmapFactory.decodeFile(path, options);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
