// Stand-in for PictureSelector 2.x (com.luck.picture.lib.config.PictureMimeType): the media kinds a
// gallery can be opened for.
package com.luck.picture.lib.config;

/**
 * Media kind codes passed to PictureSelector.openGallery.
 */
public final class PictureMimeType {

    private PictureMimeType() {
    }

    /** Images (code 1). */
    public static int ofImage() {
        return 1;
    }

    /** Videos (code 2). */
    public static int ofVideo() {
        return 2;
    }
}
