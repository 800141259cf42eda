package com.melrario.news.support.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;

/**
 * Share icons fetched for the share sheet.
 */
public class ShareImgUtils {

    private ShareImgUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Loads the image at the URL as a bitmap of about the given size. Blocks, so it must run off
     * the main thread. Null for an empty URL or when loading fails.
     */
    public static Bitmap getShareBitmap(Context context, String imageUrl, int width, int height) {
        if (imageUrl == null || imageUrl.length() == 0) {
            return null;
        }
        try {
            return Glide.with(context.getApplicationContext()).asBitmap()
                    .load(ImageUrlUtils.getValidImageUrl(imageUrl)).submit(width, height).get();
        } catch (Exception e) {
            L.e("ShareImgUtils", "share image load failed: " + e.getMessage());
            return null;
        }
    }
}
