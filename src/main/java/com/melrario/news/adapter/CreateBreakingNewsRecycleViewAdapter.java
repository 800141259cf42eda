/*
 * Lays out the breaking-news editor's grid of pictures, videos and an add tile, and uploads each
 * picture or video the first time it is bound. Progress is kept on the ImageModel as isUpdate: 0
 * not sent, 1 uploading, 2 done, and a failure goes back to 0 so the next bind retries. A video
 * uploads in two steps on one handler: the file's reply fills the file id, then the cover
 * picture's reply fills the cover URL.
 */
package com.melrario.news.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrario.news.bean.ImageModel;
import com.melrario.news.rednetcloud.cloudsdk.UploadFileService;
import com.melrario.news.support.utils.GlideUtils;
import com.melrario.ylwr.R;

import java.util.HashMap;

/**
 * The media grid of CreateBreakingNewsActivity: 1 a picture, 2 a video, 3 the add tile. Each picture
 * or video is uploaded as soon as it is shown (a video with its cover picture); the activity submits
 * only items whose upload is complete (isUpdate 2).
 */
public class CreateBreakingNewsRecycleViewAdapter extends BaseMultiItemQuickAdapter<ImageVideoMultipleItem, BaseViewHolder> {
    private static final int UPLOADING = 1;
    private static final int UPLOADED = 2;

    private Context mContext;
    private View.OnClickListener mListener;
    /** signature of the video upload */
    private String mSignature;
    /** bumped by setVideocanclePublish, so that uploads begun before it are dropped */
    private int mPublishRound;

    public CreateBreakingNewsRecycleViewAdapter(Context context, View.OnClickListener listener, String signature) {
        super(null);
        mContext = context;
        mListener = listener;
        mSignature = signature;
        // Every type inflates the same layout; convert decides which parts show.
        addItemType(1, R.layout.item_create_breaking_media);
        addItemType(2, R.layout.item_create_breaking_media);
        addItemType(3, R.layout.item_create_breaking_media);
    }

    /**
     * Drops the video uploads that are still running.
     */
    public void setVideocanclePublish() {
        // Each upload remembers the round it started in; a video reply whose round no longer
        // matches this counter is ignored, while picture replies are still applied.
        mPublishRound++;
    }

    @Override
    protected void convert(BaseViewHolder helper, ImageVideoMultipleItem item) {
        boolean add = item.getItemType() == 3;
        helper.getView(R.id.add_layout).setVisibility(add ? View.VISIBLE : View.GONE);
        helper.getView(R.id.image_delete).setVisibility(add ? View.GONE : View.VISIBLE);
        helper.addOnClickListener(R.id.add_layout);
        helper.addOnClickListener(R.id.image_delete);
        if (add) {
            return;
        }
        ImageModel model = item.getModel();
        // Videos show their cover picture; pictures show the compressed copy when one exists,
        // otherwise the original.
        String picture = item.getItemType() == 2 ? model.getCoverImagePath()
                : (model.ismCompressed() ? model.getmCompressPath() : model.getmPath());
        GlideUtils.loadImageView(mContext, picture, helper.getView(R.id.media_image));
        if (model.getIsUpdate() == 0) {
            upload(item);
        }
    }

    private void upload(final ImageVideoMultipleItem item) {
        final ImageModel model = item.getModel();
        final boolean video = item.getItemType() == 2;
        final int round = mPublishRound;
        model.setIsUpdate(UPLOADING);
        final HashMap<String, String> params = new HashMap<>();
        params.put("fileType", video ? "video" : "image");
        params.put("signature", mSignature == null ? "" : mSignature);
        // Runs on the main looper, so replies from the upload threads are handled on the UI
        // thread; the same handler also receives the cover upload's reply.
        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                UploadFileService file = (UploadFileService) msg.obj;
                if (video && round != mPublishRound) {
                    return;
                }
                if (!file.isOperationSuccess()) {
                    // Clearing the file id makes the retry start again from the video file instead
                    // of taking the next reply for the cover.
                    if (video) { model.setFileId(null); }
                    model.setIsUpdate(0);
                    return;
                }
                if (!video) {
                    model.setUrl(file.getResult().getSmallImageUrl());
                    model.setIsUpdate(UPLOADED);
                } else if (model.getFileId() == null) {
                    model.setFileId(file.getResult().getSmallImageUrl());
                    UploadFileService cover = new UploadFileService(model.getCoverImagePath(), params);
                    cover.setHandler(this);
                    new Thread(cover).start();
                } else {
                    model.setCoverImageUrl(file.getResult().getSmallImageUrl());
                    model.setIsUpdate(UPLOADED);
                }
            }
        };
        UploadFileService request = new UploadFileService(model.ismCompressed() ? model.getmCompressPath() : model.getmPath(), params);
        request.setHandler(handler);
        new Thread(request).start();
    }
}
