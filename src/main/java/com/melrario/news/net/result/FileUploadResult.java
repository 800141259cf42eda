package com.melrario.news.net.result;

/**
 * Result of a file upload: whether it was stored and the URL it can be loaded from.
 */
public class FileUploadResult {

    private final boolean result;
    private final String smallImageUrl;

    /**
     * @param result        whether the file was stored
     * @param smallImageUrl URL of the stored file
     */
    public FileUploadResult(boolean result, String smallImageUrl) {
        this.result = result;
        this.smallImageUrl = smallImageUrl;
    }

    public boolean getResult() {
        return result;
    }

    public String getSmallImageUrl() {
        return smallImageUrl;
    }
}
