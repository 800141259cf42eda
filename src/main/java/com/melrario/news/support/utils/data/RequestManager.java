/*
 * Loads images through Volley into a shared in-memory cache. The request queue and ImageLoader are
 * built together on first use under the class lock. The loadImage overloads pass each request to
 * that loader. getImageListener adapts the results into an ImageView, and BitmapLruCache bounds
 * memory by the bitmaps' byte size.
 */
package com.melrario.news.support.utils.data;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.melrario.news.AppContext;

/**
 * Volley image loading with one request queue and an in-memory bitmap cache of an eighth of the
 * app's heap.
 */
public class RequestManager {

    /**
     * Both fields are null until the first getImageLoader call creates them together.
     */
    private static RequestQueue mRequestQueue;
    private static ImageLoader mImageLoader;

    private RequestManager() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * synchronized so that concurrent first calls still build only one queue and one cache.
     */
    private static synchronized ImageLoader getImageLoader() {
        if (mImageLoader == null) {
            mRequestQueue = Volley.newRequestQueue(AppContext.getInstance());
            // maxMemory is in bytes, matching sizeOf below. A 256 MB heap gives a 32 MB cache.
            int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
            mImageLoader = new ImageLoader(mRequestQueue, new BitmapLruCache(cacheSize));
        }
        return mImageLoader;
    }

    /**
     * Loads the image at the URL into the listener; cancel it with the returned container.
     */
    public static ImageLoader.ImageContainer loadImage(String requestUrl, ImageLoader.ImageListener imageListener) {
        // Zero for both limits keeps the decoded image at full size.
        return loadImage(requestUrl, imageListener, 0, 0);
    }

    /**
     * Loads the image scaled down to fit maxWidth x maxHeight (0 means no limit).
     */
    public static ImageLoader.ImageContainer loadImage(String requestUrl, ImageLoader.ImageListener imageListener,
                                                       int maxWidth, int maxHeight) {
        // Volley's ImageLoader expects to be called on the main thread. On a cache hit it calls
        // the listener right away with isImmediate true.
        return getImageLoader().get(requestUrl, imageListener, maxWidth, maxHeight);
    }

    /**
     * Listener that shows defaultDrawable while loading and errorDrawable on failure.
     */
    public static ImageLoader.ImageListener getImageListener(final ImageView view,
                                                             final Drawable defaultDrawable,
                                                             final Drawable errorDrawable) {
        return new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                // Volley first calls onResponse with a null bitmap when the image is not cached.
                // The default drawable then shows until a second call brings the real bitmap.
                if (response.getBitmap() != null) {
                    view.setImageBitmap(response.getBitmap());
                } else if (defaultDrawable != null) {
                    view.setImageDrawable(defaultDrawable);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (errorDrawable != null) {
                    view.setImageDrawable(errorDrawable);
                }
            }
        };
    }

    /**
     * Keys are ImageLoader's cache keys, which include the requested size, so one URL can be
     * cached at several sizes.
     */
    private static class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

        BitmapLruCache(int maxSize) {
            super(maxSize);
        }

        @Override
        protected int sizeOf(String key, Bitmap value) {
            // Weighs entries in bytes. A 100x100 ARGB_8888 bitmap has 400 row bytes, so it weighs
            // 40,000.
            return value.getRowBytes() * value.getHeight();
        }

        @Override
        public Bitmap getBitmap(String url) {
            return get(url);
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            put(url, bitmap);
        }
    }
}
