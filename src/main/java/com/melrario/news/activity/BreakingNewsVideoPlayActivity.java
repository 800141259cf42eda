/*
 * Full-screen viewer for one breaking news post that either plays its video or pages through its
 * images, as chosen by the isVideo intent extra. In video mode a VideoPlayer fills the video
 * container, and its callbacks switch between a full-screen layout and a small portrait one and
 * close the screen when playback finishes. In image mode a pager shows one page per title picture
 * with a current/total counter, and tapping an image closes the screen. Every finish plays the
 * same exit transition.
 */
package com.melrario.news.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melrario.redcloud.common.model.app.BreakingNewsVo;

import com.melrario.news.adapter.BreakingImageNewsAdapter;
import com.melrario.news.adapter.BreakingImgMultipleItem;
import com.melrario.news.bean.ImageVideoModel;
import com.melrario.news.support.utils.UIHelper;
import com.melrario.news.widget.HackyViewPager;
import com.melrario.ylwr.R;

import java.util.ArrayList;
import java.util.List;

public class BreakingNewsVideoPlayActivity extends BaseNewsActivity implements VideoPlayer.OnPlayerListener {
    private RelativeLayout breaking_tx_video,image_layout;
    private VideoPlayer mVideoPlayer;
    private ImageVideoModel imageVideoModel;
    private ImageView back;
    private TextView mImageIndexNow, mImageIndexCount;
    private HackyViewPager mViewPager;
    private int position = 0;
    int isVideo;

    List<BreakingImgMultipleItem> breakingImgMultipleItems;
    BreakingNewsVo breakingNewsVo;
    private View mLoading;
    public boolean morePonter = false;
    private int clickCount = 0;

    @Override
    public void onPlayerStart(boolean isStart) {

    }

    @Override
    public void onEndVideo() {

    }

    /**
     * Closes the screen when a message whose obj equals "finish" arrives; msg.obj must not be null
     * here.
     */
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.obj.equals("finish")){
                finish();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.breaking_news_video_player);
        UIHelper.initWindowByDrawble(this);
        initView();
        // Defaults to 1 when the extra is absent. Only 2 selects video, and every other value
        // takes the image path.
        isVideo = getIntent().getIntExtra("isVideo", 1);
        if (isVideo == 2) {
            // The loading view is hidden at once for video; in image mode updateViewPager hides
            // it.
            mLoading.setVisibility(View.GONE);
            if (getIntent().getSerializableExtra("breaking_news_video") != null) {
                imageVideoModel = (ImageVideoModel) getIntent().getSerializableExtra("breaking_news_video");
                if (imageVideoModel != null) {
                    initVideoPlay();
                }
            }
        } else {
            if (getIntent().getSerializableExtra("breaking_news_img") != null) {
                Intent intent = getIntent();
                position = intent.getIntExtra("position", 0);
                // Must run before updateViewPager, because it assigns mViewPager.
                initImageArray();
                breakingNewsVo = (BreakingNewsVo) getIntent().getSerializableExtra("breaking_news_img");
                List<String> titlePics = breakingNewsVo.getContentDigestVo().getTitlePics();
                breakingImgMultipleItems = new ArrayList<>();
                // A post with no title pictures leaves the list empty, so no adapter is set and
                // the counter stays blank.
                if (titlePics != null && titlePics.size() > 0) {
                    for (int i = 0; i < titlePics.size(); i++) {
                        ImageVideoModel imageVideoModel = new ImageVideoModel();
                        imageVideoModel.setImageUrl(titlePics.get(i));
                        BreakingImgMultipleItem breakingImgMultipleItem = new BreakingImgMultipleItem(imageVideoModel, 1);
                        breakingImgMultipleItems.add(breakingImgMultipleItem);
                    }
                }
                setCurrentDescription(position);
                updateViewPager();
            }
        }
    }

    @Override
    public void initView() {
        back = (ImageView) findViewById(R.id.back);
        breaking_tx_video = (RelativeLayout) findViewById(R.id.breaking_tx_video);
        image_layout = (RelativeLayout) findViewById(R.id.image_layout);
        mImageIndexNow = (TextView) findViewById(R.id.image_index_now);
        mImageIndexCount = (TextView) findViewById(R.id.image_index_count);
        mImageIndexNow.setText("");
        mImageIndexCount.setText("");
        mLoading = findViewById(R.id.loading);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Releasing the player here leaves the field null, so the later call from
                // onDestroy does nothing.
                stopPlayVideo();
                finish();
            }
        });
    }


    public void initImageArray() {
        image_layout.setVisibility(View.VISIBLE);
        breaking_tx_video.setVisibility(View.GONE);
        mViewPager = (HackyViewPager) findViewById(R.id.view_pager);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                setCurrentDescription(i);
            }
        });
    }

    /**
     * Shows a 1-based index and the total: position 0 of 3 images gives "1" and "3". A position
     * out of range leaves the counter unchanged.
     */
    private void setCurrentDescription(int position) {
        if (breakingImgMultipleItems != null && !breakingImgMultipleItems.isEmpty()) {
            if (position < breakingImgMultipleItems.size()) {
                int size = breakingImgMultipleItems.size();

                mImageIndexNow.setText((position + 1) + "");
                mImageIndexCount.setText(size + "");
            }
        }
    }

    private void updateViewPager() {
        if (breakingImgMultipleItems != null && breakingImgMultipleItems.size() > 0) {
            BreakingImageNewsAdapter breakingImageNewsAdapter = new BreakingImageNewsAdapter(this, breakingImgMultipleItems);
            breakingImageNewsAdapter.setOnImageClickListener(new BreakingImageNewsAdapter.OnImageClickLitener() {
                @Override
                public void onClick() {
                   finish();
                }
            });
            mViewPager.setAdapter(breakingImageNewsAdapter);
            // A start position out of range, such as 5 with 3 images, falls back to the first
            // image.
            if (position < breakingImgMultipleItems.size()) {
                mViewPager.setCurrentItem(position);
            } else {
                mViewPager.setCurrentItem(0);
            }
        }
        mLoading.setVisibility(View.GONE);
    }


    /**
     * The player gets the video's app id, file id, cover image, URL and type. It fills the
     * container, starts at once and reports back through this activity's listener methods.
     */
    public void initVideoPlay() {
        image_layout.setVisibility(View.GONE);
        breaking_tx_video.setVisibility(View.VISIBLE);
        mVideoPlayer = new VideoPlayer(this);
        String videoFileId = imageVideoModel.getVideoFileId();
        String videoAppId = imageVideoModel.getVideoAppId();
        String videoUrl = imageVideoModel.getVideoUrl();
        String videoImage = imageVideoModel.getVideoImage();
        mVideoPlayer.setVideoUrl(videoAppId, videoFileId, videoImage, videoUrl, imageVideoModel.getVideoType());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        breaking_tx_video.addView(mVideoPlayer, layoutParams);
        mVideoPlayer.setPlayerListener(this);
        mVideoPlayer.startPlay();
    }


    public void stopPlayVideo() {
        if (mVideoPlayer != null) {
            mVideoPlayer.onPlayerDestroy();
            mVideoPlayer = null;
        }
    }

    @Override
    public void onPlayerFinished(boolean playedToEnd) {
        finish();
    }

    @Override
    public void onPlayerRenderRotation(int requestedOrientation) {
        // 1: switch to full screen
        if (requestedOrientation == 1) {
            mVideoPlayer.setFullVideo();
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Only video type 1 also forces landscape; other types go full screen in the current
            // orientation.
            if (imageVideoModel.getVideoType() != null && imageVideoModel.getVideoType() == 1) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else {
            // Any other value restores the window setup, the small player and portrait
            // orientation.
            UIHelper.initWindowByDrawble(this);
            mVideoPlayer.setSmallVideo();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        stopPlayVideo();
        finish();
    }

    @Override
    public void finish() {
        // Because finish is overridden, the back button, image taps, the end of playback, the
        // handler and onDestroy all use the same exit animation.
        super.finish();
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
    }
}
