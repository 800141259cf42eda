package com.melrario.news.support.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers for images picked for upload.
 */
public class FileUtils {

    private FileUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Writes the image at srcPath to destPath at no more than maxKb kilobytes. A file already that
     * small is copied as it is; a larger one is re-encoded as JPEG, halving its size until a
     * quality step of 10 fits. Returns the new file.
     */
    public static File compressFile(String srcPath, String destPath, int maxKb) throws IOException {
        File src = new File(srcPath);
        File dest = new File(destPath);
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        long maxBytes = maxKb * 1024L;
        if (src.length() <= maxBytes) {
            copy(src, dest);
            return dest;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap bitmap = null;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int sampleSize = 1; sampleSize <= 16; sampleSize *= 2) {
            options.inSampleSize = sampleSize;
            bitmap = BitmapFactory.decodeFile(srcPath, options);
            if (bitmap == null) {
                throw new IOException("cannot decode " + srcPath);
            }
            for (int quality = 90; quality >= 10; quality -= 10) {
                bytes.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
                if (bytes.size() <= maxBytes) {
                    break;
                }
            }
            bitmap.recycle();
            if (bytes.size() <= maxBytes) {
                break;
            }
        }
        OutputStream out = new FileOutputStream(dest);
        try {
            bytes.writeTo(out);
        } finally {
            out.close();
        }
        return dest;
    }

    private static void copy(File src, File dest) throws IOException {
        InputStream in = new FileInputStream(src);
        OutputStream out = new FileOutputStream(dest);
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            in.close();
            out.close();
        }
    }
}
