package com.melrario.news.support.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide 4 image loading, the Glide counterpart of {@link PicassoUtils}. Loads for an activity
 * that is finishing or destroyed are skipped, since Glide refuses them.
 */
public class GlideUtils {

    private GlideUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Plain load with Glide's default caching.
     */
    public static void loadImageView(Context context, String url, ImageView imageView) {
        if (!canLoad(context, imageView)) {
            return;
        }
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * Load that keeps both the original and the resized image in the disk cache.
     */
    public static void loadImageViewCache(Context context, String url, ImageView imageView) {
        if (!canLoad(context, imageView)) {
            return;
        }
        Glide.with(context).load(url)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(imageView);
    }

    /**
     * Load with a placeholder while loading and an image for errors and empty URLs.
     */
    public static void loadImageViewLoding(Context context, String url, ImageView imageView,
                                           int placeholderResId, int errorResId) {
        if (!canLoad(context, imageView)) {
            return;
        }
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(placeholderResId).error(errorResId).fallback(errorResId))
                .into(imageView);
    }

    /**
     * Load resized to width x height px.
     */
    public static void loadImageViewSize(Context context, String url, int width, int height, ImageView imageView) {
        if (!canLoad(context, imageView)) {
            return;
        }
        Glide.with(context).load(url)
                .apply(new RequestOptions().override(width, height))
                .into(imageView);
    }

    /**
     * Load with a placeholder that reports success or failure to the listener.
     */
    public static void loadImageViewCallBack(Context context, String url, ImageView imageView,
                                             int placeholderResId, RequestListener<Drawable> listener) {
        if (!canLoad(context, imageView)) {
            return;
        }
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(placeholderResId).error(placeholderResId))
                .listener(listener)
                .into(imageView);
    }

    /**
     * Load of a still or animated (GIF) image; Glide picks the decoder from the data.
     */
    public static void loadImageOrGif(Context context, String url, ImageView imageView,
                                      RequestListener<Drawable> listener) {
        if (!canLoad(context, imageView)) {
            return;
        }
        Glide.with(context).load(url)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .listener(listener)
                .into(imageView);
    }

    /**
     * Round (circle-cropped) avatar with a placeholder for loading, errors and empty URLs.
     */
    public static void LoadCircleImage(Context context, String url, ImageView imageView, int placeholderResId) {
        if (!canLoad(context, imageView)) {
            return;
        }
        Glide.with(context).load(url)
                .apply(RequestOptions.circleCropTransform().placeholder(placeholderResId)
                        .error(placeholderResId).fallback(placeholderResId))
                .into(imageView);
    }

    private static boolean canLoad(Context context, ImageView imageView) {
        if (context == null || imageView == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }
}
