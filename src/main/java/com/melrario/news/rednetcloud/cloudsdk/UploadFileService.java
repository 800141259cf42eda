package com.melrario.news.rednetcloud.cloudsdk;

import com.google.gson.Gson;
import com.melrario.news.net.BaseRemoteInterface;
import com.melrario.news.net.result.FileUploadResult;
import com.melrario.news.support.utils.L;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Uploads a file (e.g. the cropped avatar) to the upload host as a multipart POST and reads
 * its answer, e.g. {"result":true,"smallImageUrl":"..."}. The host's address is the system
 * property "upload.url".
 */
public class UploadFileService extends BaseRemoteInterface {

    private static final String TAG = "UploadFileService";

    private final String mFilePath;
    /**
     * form fields of the upload, e.g. fileType ("1" = avatar); "file" names the field of the
     * file itself (default "file")
     */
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
        MultipartBuilder body = new MultipartBuilder().type(MultipartBuilder.FORM);
        String fileField = "file";
        for (Map.Entry<String, String> param : mParams.entrySet()) {
            if ("file".equals(param.getKey())) {
                fileField = param.getValue();
            } else {
                body.addFormDataPart(param.getKey(), param.getValue());
            }
        }
        body.addFormDataPart(fileField, source.getName(),
                RequestBody.create(MediaType.parse("application/octet-stream"), source));
        Request request = new Request.Builder().url(System.getProperty("upload.url"))
                .post(body.build()).build();
        Response response = new OkHttpClient().newCall(request).execute();
        if (!response.isSuccessful()) {
            throw new IOException("upload refused: HTTP " + response.code());
        }
        mResult = new Gson().fromJson(response.body().string(), FileUploadResult.class);
        finalResult_ = mResult.getResult();
    }

    /**
     * @return the upload result, or null when the upload failed before one was made
     */
    public FileUploadResult getResult() {
        return mResult;
    }
}
