/*
 * Loads remote images into ImageViews through one shared Picasso instance, built lazily with a 24
 * MB LRU memory cache and a listener that logs each failed load. loadImage runs the URL through
 * ImageUrlUtils, resizes the request to the target view, and matches the crop mode to the view's
 * scale type. It sets a placeholder and an error image only when their ids are not -1, then
 * attaches the optional callback.
 */
package com.melrario.news.support.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.melrario.ylwr.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class PicassoUtils {

    private PicassoUtils(){
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    private static Picasso mInstance;

    private static Picasso getInstance(Context context){
        if(mInstance == null){
            // The application context is used so the shared instance never holds on to the
            // Activity it was first called from.
            mInstance = new Picasso.Builder(context.getApplicationContext())
                .listener(new Picasso.Listener() {
                    @Override
                    public void onImageLoadFailed(Picasso picasso, Uri uri, Exception exception) {
                        L.e("PicassoUtils load image failed: " + uri +", "+exception.getMessage());
                        exception.printStackTrace();

                    }
                })
                .memoryCache(new LruCache(24 * 1024 * 1024))
                .build();

            mInstance.setLoggingEnabled(true);
        }
        return mInstance;
    }

    public static void loadImage (Context context, ImageView imageView, String picUrl,
                                  final int placeholderResId,
                                  final int errorResId,
                                  final Callback callback) {
        // The call returns without touching the view when the URL or the view is missing, so any
        // old image stays in place.
        if(picUrl == null || TextUtils.isEmpty(picUrl) || imageView == null)
            return;


        final String urlValid = ImageUrlUtils.getValidImageUrl(picUrl);
        RequestCreator creator = getInstance(context).load(urlValid);

        if(creator == null)
            return;

        // -1 means "none"; any other id, 0 included, is passed on to Picasso.
        if(-1 != placeholderResId){
            creator.placeholder(placeholderResId);
        }

        if(-1 != errorResId){
            creator.error(errorResId);
        }

        // fit() waits until the view has a size and resizes to it; Picasso accepts centerCrop or
        // centerInside only after a resize, hence fit() comes first. Scale types such as FIT_XY
        // take the default branch and are only fitted.
        switch (imageView.getScaleType()){
            case CENTER_CROP:
                creator.fit().centerCrop();
                break;
            case CENTER_INSIDE:
                creator.fit().centerInside();
                break;
            default:
                creator.fit();
                break;

        }

        if(callback != null){
            creator.into(imageView, callback);
        }else {
            creator.into(imageView);
        }
    }

    /**
     * Decodes logo_v6 again on each call, with no caching.
     */
    public static Bitmap getBitmap(Context context){
        return  BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_v6);

    }
}
