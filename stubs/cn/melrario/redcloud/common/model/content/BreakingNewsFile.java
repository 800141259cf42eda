// Stand-in for the news-server SDK model BreakingNewsFile (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.common.model.content;

import java.io.Serializable;

/**
 * News-server model bean BreakingNewsFile. Serializable, like every SDK model: the app passes models in
 * Intents and caches them.
 */
public class BreakingNewsFile implements Serializable {
    private static final long serialVersionUID = 1L;

    private String fileId;
    private int fileType;
    private int status;
    private String urlCloud;
    private int videoType;

    public BreakingNewsFile() {
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUrlCloud() {
        return urlCloud;
    }

    public void setUrlCloud(String urlCloud) {
        this.urlCloud = urlCloud;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }
}
