package com.melrario.news.support.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Bitmaps for the screenshot share: view captures, scaled decoding, composing and saving.
 */
public class BitmapUtils {

    private BitmapUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Draws the view, as it is now laid out, into a new bitmap; null when it has no size yet.
     */
    public static Bitmap getBitmapFromView(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Saves the bitmap as "name.jpg" in the image folder, lets the media scanner know and
     * returns the file's path; null when saving fails.
     */
    public static String saveBitmap(Context context, Bitmap bitmap, String name) {
        if (bitmap == null) {
            return null;
        }
        File file = new File(AppUtils.getImageStoragePath(), name + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (Exception e) {
            L.e("BitmapUtils", "saveBitmap failed: " + e.getMessage());
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
        MediaScannerConnection.scanFile(context.getApplicationContext(),
                new String[]{file.getAbsolutePath()}, null, null);
        return file.getAbsolutePath();
    }

    /**
     * Decodes the image file scaled down to about the screen width.
     */
    public static Bitmap getCompressedBitmap(String path) {
        int screenWidth = DensityUtils.getScreenWidthPx(com.melrario.news.AppContext.getInstance());
        return decode(path, screenWidth, 0);
    }

    /**
     * Decodes the image file scaled down to about the given height.
     */
    public static Bitmap getCompressedBitmap(String path, int height) {
        return decode(path, 0, height);
    }

    private static Bitmap decode(String path, int reqWidth, int reqHeight) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while ((reqWidth > 0 && options.outWidth / (sampleSize * 2) >= reqWidth)
                || (reqHeight > 0 && options.outHeight / (sampleSize * 2) >= reqHeight)) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The background with the foreground (the QR bar) drawn over its bottom edge, on white.
     * Either may be null.
     */
    public static Bitmap getShareBitmap(Bitmap background, Bitmap foreground) {
        if (background == null) {
            return foreground;
        }
        if (foreground == null) {
            return background;
        }
        int width = Math.max(background.getWidth(), foreground.getWidth());
        int height = Math.max(background.getHeight(), foreground.getHeight());
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(background, 0, 0, null);
        canvas.drawBitmap(foreground, 0, height - foreground.getHeight(), null);
        return result;
    }
}
