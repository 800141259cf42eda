package com.melrario.news.support.utils;

/**
 * Cleans image URLs that come from the server or from article HTML.
 */
public class ImageUrlUtils {

    private ImageUrlUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Trims the URL, turns backslashes into slashes, gives a scheme-less "//host/..." URL the
     * http scheme and encodes spaces. Null gives "".
     */
    public static String getValidImageUrl(String url) {
        if (url == null) {
            return "";
        }
        String valid = url.trim().replace('\\', '/');
        if (valid.startsWith("//")) {
            valid = "http:" + valid;
        }
        return valid.replace(" ", "%20");
    }
}
