package com.zenverio.android.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * 图片加载（Glide）: 资源 id、网络地址或本地路径
 */
public class ImageLoader {

    private final Context context;

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader getInstance(Context context) {
        return new ImageLoader(context);
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    /**
     * The loader's context, or the view's when the loader has none; null once the activity is
     * finishing or destroyed, since Glide refuses to start a load for it.
     */
    @Nullable
    private RequestManager glide(ImageView view) {
        Context ctx = context != null ? context : view.getContext();
        if (ctx instanceof Activity) {
            Activity activity = (Activity) ctx;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return null;
            }
        }
        return Glide.with(ctx);
    }

    /**
     * 显示资源图片, 动画图片 (gif、animation-list 等) 会开始播放
     */
    public void display(int resId, ImageView view) {
        RequestManager manager = glide(view);
        if (manager == null) {
            return;
        }
        manager.load(resId)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                                                boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        // Glide starts its own GIFs; an animation-list comes back stopped.
                        if (resource instanceof Animatable && !((Animatable) resource).isRunning()) {
                            ((Animatable) resource).start();
                        }
                        return false;
                    }
                })
                .into(view);
    }

    /**
     * 加载图片: Integer 为资源 id, 其他按字符串处理 (http/https 地址或本地文件路径); 空地址或失败时清空
     */
    public void load(Object source, final ImageView view) {
        if (source instanceof Integer) {
            display((Integer) source, view);
            return;
        }
        RequestManager manager = glide(view);
        if (manager == null) {
            return;
        }
        final String path = source == null ? null : source.toString();
        if (path == null || path.isEmpty()) {
            // Clearing cancels an earlier load, so a recycled view never shows an older image.
            manager.clear(view);
            view.setImageDrawable(null);
            return;
        }
        // Glide decodes large photos down to the view's size.
        manager.load(path).into(view);
    }
}
