package com.melrario.news.support.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads images and saves bitmaps to the app's image folder, off the main thread. Results come
 * back through an {@link ImageCallback} on the worker thread.
 */
public class DrawableManager {

    private static final String TAG = "DrawableManager";
    private static final String IMAGE_DIR = "images";

    private static DrawableManager mInstance;

    private DrawableManager() {
    }

    public static synchronized DrawableManager getInstance() {
        if (mInstance == null) {
            mInstance = new DrawableManager();
        }
        return mInstance;
    }

    /**
     * The path of a file in the app's image folder (which is created when missing).
     */
    public String getImageAbsolutePath(Context context, String fileName) {
        File dir = new File(context.getFilesDir(), IMAGE_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, fileName).getAbsolutePath();
    }

    /**
     * Downloads the image at imageUrl. On success imageLoaded gets the bitmap, the key and a
     * BitmapDrawable; when saveToFile is true the bitmap is then saved under the key as file name
     * and imageSaved reports the outcome. A failed download is only logged.
     */
    public void loadDrawable(final Activity activity, final String key, final String imageUrl,
                             final boolean saveToFile, final ImageCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = download(ImageUrlUtils.getValidImageUrl(imageUrl));
                if (bitmap == null) {
                    L.e(TAG, "load failed: " + imageUrl);
                    return;
                }
                if (callback != null) {
                    callback.imageLoaded(bitmap, key, new BitmapDrawable(activity.getResources(), bitmap));
                }
                if (saveToFile) {
                    boolean saved = save(getImageAbsolutePath(activity, key), bitmap);
                    if (callback != null) {
                        callback.imageSaved(saved);
                    }
                }
            }
        }).start();
    }

    /**
     * Saves the bitmap as a JPEG file in the image folder; imageSaved reports the outcome.
     */
    public void saveImageToFile(final Context context, final Bitmap bitmap, final String fileName,
                                final ImageCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean saved = bitmap != null && save(getImageAbsolutePath(context, fileName), bitmap);
                if (callback != null) {
                    callback.imageSaved(saved);
                }
            }
        }).start();
    }

    private static Bitmap download(String imageUrl) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(imageUrl).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            InputStream in = connection.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            L.e(TAG, "download failed: " + e.getMessage());
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static boolean save(String path, Bitmap bitmap) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            L.e(TAG, "save failed: " + e.getMessage());
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public interface ImageCallback {
        /**
         * @param imageBitmap   the loaded Bitmap
         * @param imageUrl      the key the load was asked with
         * @param imageDrawable the bitmap as a BitmapDrawable
         */
        void imageLoaded(Object imageBitmap, String imageUrl, Drawable imageDrawable);

        void imageSaved(boolean isSaved);
    }
}
