/*
 * Full-screen image viewer that fades in and out. It reads the image path from the "news_detail"
 * extra and loads it into a zoomable PhotoView, showing a spinner until loading succeeds or fails.
 * It closes on a tap on the photo or a click on the surrounding layout.
 */
package com.melrario.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.PicassoUtils;
import com.melrario.ylwr.R;
import com.squareup.picasso.Callback;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Title: 图片详情页
 */

public class ImageDetailActivity extends BaseNewsActivity {

    private String TAG = "ImageDetailActivity";
    protected ImageLoader mImageLoader = ImageLoader.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the fade pair is in place for this screen's entry.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_image);
        initView();
    }

    /**
     * 描述:   初始化视图控件
     */
    @Override
    protected void initView() {
        Intent intent = getIntent();
        String imgPath = intent.getStringExtra("news_detail");

        // Without a path the method returns before loading anything or setting any tap handlers.
        if (imgPath == null || imgPath.isEmpty()) {
            return;
        }
        ImageView imageView = (ImageView) findViewById(com.ms.banner.R.id.image);
        final View loadingSpinner = findViewById(R.id.loading);
        loadingSpinner.setVisibility(View.VISIBLE);
        // Both callbacks hide the spinner, so it goes away once a load ends, whatever the outcome.
        PicassoUtils.loadImage(this, imageView, imgPath, -1,
                AppUtils.getImageForbg_moment_big(), new Callback() {
                    @Override
                    public void onSuccess() {
                        loadingSpinner.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {
                        loadingSpinner.setVisibility(View.GONE);
                    }
                });
        // Same view id as the ImageView above, cast to PhotoView to get tap events on the photo
        // itself.
        PhotoView photoView = (PhotoView) findViewById(com.ms.banner.R.id.image);
        photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {// 照片点击事件
            @Override
            public void onViewTap(View view, float x, float y) {
                finish();
            }
        });

        findViewById(R.id.ptr_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void finish() {
        // Every close goes through this override and uses the fade pair through the two-argument
        // finish.
        finish(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
