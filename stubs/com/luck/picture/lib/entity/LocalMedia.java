// Stand-in for PictureSelector 2.x (com.luck.picture.lib.entity.LocalMedia): one picked file.
package com.luck.picture.lib.entity;

/**
 * A picked image or video: its local path, its size and, when it was compressed, the path of
 * the compressed copy.
 */
public class LocalMedia {

    private final String mPath;
    private final int mWidth;
    private final int mHeight;
    private String mCompressPath;

    public LocalMedia(String path, int width, int height) {
        mPath = path;
        mWidth = width;
        mHeight = height;
    }

    public String getPath() {
        return mPath;
    }

    public boolean isCompressed() {
        return mCompressPath != null;
    }

    public String getCompressPath() {
        return mCompressPath;
    }

    public void setCompressPath(String compressPath) {
        mCompressPath = compressPath;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }
}
