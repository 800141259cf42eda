package com.melrario.news.rednetcloud.cloudsdk;

import com.melrario.news.AppContext;
import com.melrario.news.net.BaseRemoteInterface;
import com.melrario.news.net.result.FileUploadResult;
import com.melrario.news.support.utils.L;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

/**
 * Uploads a file (e.g. the cropped avatar). The upload host is out of reach, so the file is
 * stored in the app's own "upload" folder and its file:// URL is returned as the uploaded URL.
 */
public class UploadFileService extends BaseRemoteInterface {

    private static final String TAG = "UploadFileService";

    private final String mFilePath;
    /** form fields of the upload, e.g. fileType ("1" = avatar) */
    private final HashMap<String, String> mParams;
    private FileUploadResult mResult;

    /**
     * @param filePath local file to upload
     * @param params   form fields of the upload
     */
    public UploadFileService(String filePath, HashMap<String, String> params) {
        this.mFilePath = filePath;
        this.mParams = params;
        this.cmdType_ = 4180;
    }

    @Override
    protected void ExecuteTask() throws IOException {
        File source = mFilePath == null ? null : new File(mFilePath);
        if (source == null || !source.isFile()) {
            L.e(TAG, "no file to upload: " + mFilePath);
            mResult = new FileUploadResult(false, null);
            finalResult_ = false;
            return;
        }
        String fileType = mParams == null ? null : mParams.get("fileType");
        File dir = new File(AppContext.getInstance().getFilesDir(), "upload"
                + (fileType == null ? "" : File.separator + fileType));
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File target = new File(dir, System.currentTimeMillis() + "_" + source.getName());
        InputStream in = new FileInputStream(source);
        try {
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) > 0) {
                    out.write(buffer, 0, count);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        mResult = new FileUploadResult(true, "file://" + target.getAbsolutePath());
        finalResult_ = true;
    }

    /**
     * @return the upload result, or null when the upload failed before one was made
     */
    public FileUploadResult getResult() {
        return mResult;
    }
}
