/*
 * Loads images into ImageView widgets with Glide and turns local pictures into Base64 text. Every
 * display and load method first asks glide() for a RequestManager and returns quietly when it gets
 * none. It then builds the request on the address from toImageUrl, which resolves relative paths
 * against the api_domain of the user kept by SessionCache. The display overloads differ only in
 * placeholder, error image and how results are reported. load, loadImage and
 * displayWithPlaceholder forward to them, and encodeImage works on its own, reading a file from
 * disk.
 */
package com.zenverio.goms.appfmk.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.zenverio.android.ui.BitmapLoader;
import com.zenverio.goms.appfmk.model.AcdmLoginModel;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 图片加载（Glide）。
 * <p>
 * 地址可以是 http/https 地址、本地文件路径、file:// 或 content:// 地址，相对地址按登录返回的 api_domain 补全
 * （{@link #toImageUrl(String)}）。页面已关闭时不加载。
 */
public class ImageLoader {

    /** 没有指定占位图时用的浅灰底 */
    private static final int PLACEHOLDER_COLOR = Color.parseColor("#E9E9ED");

    /** 上传聊天图片前压缩到的最长边 */
    private static final int ENCODE_MAX_SIZE = 1280;

    /** 缩略图按原图的这个比例先显示 */
    private static final float THUMBNAIL_SIZE = 0.25f;

    /**
     * Only static methods are offered, so the class is never instantiated.
     */
    private ImageLoader() {
    }

    /**
     * 可以开始加载时返回 RequestManager；Activity 已关闭或 Context 为空时为 null。
     */
    @Nullable
    private static RequestManager glide(Context context, ImageView view) {
        // An explicit context wins, and the view's own context is the fallback.
        Context ctx = context != null ? context : (view != null ? view.getContext() : null);
        // A null view gives null even when a context is present, because every request here ends
        // in into(view).
        if (ctx == null || view == null) {
            return null;
        }
        // Only an Activity context is checked, since Glide.with refuses to start a load for a
        // destroyed Activity and throws.
        if (ctx instanceof Activity) {
            Activity activity = (Activity) ctx;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return null;
            }
        }
        // Glide ties the request to the lifecycle behind this context, so loads pause and clear
        // with the page.
        return Glide.with(ctx);
    }

    /**
     * A new drawable per call, since a Drawable keeps the bounds and alpha of the one view that
     * draws it.
     */
    private static Drawable placeholder() {
        return new ColorDrawable(PLACEHOLDER_COLOR);
    }

    /**
     * 补全图片地址：http/https、file://、content:// 地址原样返回；本地绝对路径转为 file:// 地址；
     * "//host/x.png" 补上 https；其余相对地址接在登录返回的 api_domain 后面。空地址为 ""。
     */
    public static String toImageUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String value = url.trim();
        String lower = value.toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://") || lower.startsWith("file://")
                || lower.startsWith("content://") || lower.startsWith("android.resource://")) {
            return value;
        }
        if (value.startsWith("//")) {
            return "https:" + value;
        }
        // A path starting with "/" counts as local only if the file exists now; otherwise it falls
        // through and is joined to the api_domain like a server path.
        if (value.startsWith("/") && new File(value).exists()) {
            return "file://" + value;
        }
        // With no stored user or an empty api_domain, the relative text is returned as it is.
        AcdmLoginModel login = SessionCache.instance.loadUser();
        String domain = login == null ? null : login.getApi_domain();
        if (TextUtils.isEmpty(domain)) {
            return value;
        }
        // A bare host such as "goms.example.com" is given https.
        if (!domain.contains("://")) {
            domain = "https://" + domain;
        }
        if (domain.endsWith("/") && value.startsWith("/")) {
            return domain + value.substring(1);
        }
        if (!domain.endsWith("/") && !value.startsWith("/")) {
            return domain + "/" + value;
        }
        return domain + value;
    }

    /** 显示图片，加载中是浅灰底 */
    public static void display(Context context, ImageView view, String url) {
        RequestManager manager = glide(context, view);
        if (manager == null) {
            return;
        }
        // No error drawable is set, so a failed load keeps the grey placeholder on screen.
        manager.load(toImageUrl(url)).placeholder(placeholder()).into(view);
    }

    /** 显示图片，指定加载中和失败时的图 */
    public static void display(Context context, ImageView view, String url, int placeholderRes, int errorRes) {
        RequestManager manager = glide(context, view);
        if (manager == null) {
            return;
        }
        manager.load(toImageUrl(url)).placeholder(placeholderRes).error(errorRes).into(view);
    }

    public static void displayWithPlaceholder(Context context, ImageView view, String url, int placeholderRes,
                                              int errorRes) {
        display(context, view, url, placeholderRes, errorRes);
    }

    /** 显示图片，加载结果回调给 callback */
    public static void display(Context context, ImageView view, String url, final BitmapLoader.Callback callback) {
        RequestManager manager = glide(context, view);
        if (manager == null) {
            return;
        }
        // The callback gets the decoded Bitmap, which asBitmap makes the resource type instead of
        // a Drawable.
        manager.asBitmap().load(toImageUrl(url)).placeholder(placeholder())
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target,
                                                boolean isFirstResource) {
                        if (callback != null) {
                            callback.onError();
                        }
                        // Returning false lets Glide go on to put the bitmap or error image into
                        // the view; true would leave the view untouched.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        if (callback != null) {
                            callback.onSuccess(resource);
                        }
                        return false;
                    }
                }).into(view);
    }

    /** 显示图片，加载结果回调给 listener */
    public static void display(Context context, ImageView view, String url,
                               final BitmapLoader.ImageLoadListener listener) {
        RequestManager manager = glide(context, view);
        if (manager == null) {
            return;
        }
        // Unlike the callback variant, this one sets no placeholder, so the view stays empty while
        // loading.
        manager.asBitmap().load(toImageUrl(url))
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target,
                                                boolean isFirstResource) {
                        if (listener != null) {
                            listener.onLoadFailed();
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        if (listener != null) {
                            listener.onLoadComplete(resource);
                        }
                        return false;
                    }
                }).into(view);
    }

    public static void load(Context context, ImageView view, String url) {
        display(context, view, url);
    }

    public static void load(Context context, ImageView view, String url, int placeholderRes, int errorRes) {
        display(context, view, url, placeholderRes, errorRes);
    }

    public static void loadImage(Context context, ImageView view, String url) {
        display(context, view, url);
    }

    public static void loadImage(Context context, ImageView view, String url,
                                 BitmapLoader.ImageLoadListener listener) {
        display(context, view, url, listener);
    }

    /** 头像：裁成圆形 */
    public static void loadAvatar(Context context, ImageView view, String url) {
        RequestManager manager = glide(context, view);
        if (manager == null) {
            return;
        }
        // The circle crop applies only to the loaded image, and the grey fill on error keeps a
        // failed avatar from leaving a blank view.
        manager.load(toImageUrl(url))
                .apply(RequestOptions.circleCropTransform())
                .placeholder(placeholder())
                .error(placeholder())
                .into(view);
    }

    /** 航司等小图标：完整显示，不裁剪，失败时留空 */
    public static void loadIcon(Context context, ImageView view, String url) {
        RequestManager manager = glide(context, view);
        if (manager == null) {
            return;
        }
        // No placeholder or error image, so the view stays empty while loading and after a
        // failure, and fitCenter shows the whole icon without cropping.
        manager.load(toImageUrl(url)).fitCenter().into(view);
    }

    /** 聊天里的图片：先显示低分辨率的缩略，再显示原图 */
    public static void loadThumbnail(Context context, ImageView view, String url) {
        RequestManager manager = glide(context, view);
        if (manager == null) {
            return;
        }
        // thumbnail(0.25f) loads the same source at a quarter of the target size and shows it
        // until the full image replaces it.
        RequestBuilder<Drawable> request = manager.load(toImageUrl(url));
        request.thumbnail(THUMBNAIL_SIZE).placeholder(placeholder()).centerCrop().into(view);
    }

    /**
     * 本地图片转成发送用的 Base64 文本（JPEG，最长边压到 1280 像素以内）；文件不存在或读不出时为 ""。
     */
    public static String encodeImage(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        // File needs a plain path, so the scheme is dropped.
        if (path.startsWith("file://")) {
            path = path.substring("file://".length());
        }
        File file = new File(path);
        if (!file.isFile()) {
            return "";
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the width and height and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Halves the size until the longer side fits, e.g. 4000x3000 gives sample 1, 2, then 4
        // (1000 wide) and stops. If the bounds could not be read, outWidth is -1, the loop does
        // not run and the full decode below decides.
        while (Math.max(options.outWidth, options.outHeight) / sample > ENCODE_MAX_SIZE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 80. The bitmap is recycled only after compress has copied its data into
        // the stream.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        bitmap.recycle();
        // NO_WRAP gives one line of text without line breaks.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
