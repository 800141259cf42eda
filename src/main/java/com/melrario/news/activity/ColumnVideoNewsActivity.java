/*
 * Shows a video news detail screen: a cover image that starts or resumes an inline VideoPlayer
 * when tapped, with the article content laid out below it. onLoadDetailSuccess fills the media
 * fields that the tap handler later passes to the player. The player moves between an inline
 * container and a full-screen container through setFullScreen and setSmallScreen, driven by the
 * player's rotation callback and the back key. A scroll callback, also replayed on every global
 * layout, keeps the video box pinned under the title bar and swaps two reply views. Finishing,
 * stopping and destroying the screen pause or tear down the player and bring the cover back.
 */
package com.melrario.news.activity;

import android.app.ActivityManager;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.melrario.redcloud.common.model.app.ContentDetailVo;

import com.melrario.news.AppContext;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.DensityUtils;
import com.melrario.news.support.utils.L;
import com.melrario.news.support.utils.PicassoUtils;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.support.utils.T;
import com.melrario.news.support.utils.UIHelper;
import com.melrario.news.widget.ObservableScrollViewByNews;
import com.melrario.ylwr.R;
import com.squareup.picasso.Callback;

public class ColumnVideoNewsActivity extends BaseColumnNewsActivity implements VideoPlayer.OnPlayerListener, BaseNewsActivity.VideoStatusCallBack {
    private static final String TAG = "ColumnNewsDetailActivity";
    /**
     * Filled from the loaded detail; a null mFileId blocks playback in the cover tap handler.
     */
    public String mFileId;
    public String mAppId;

    public String videoUrl;
    public Integer mVideoType;
    /**
     * Null until the first cover tap, and reset to null when playback finishes or the activity is
     * destroyed, so the next tap builds a new player.
     */
    public VideoPlayer mVideoPlayer;
    private FrameLayout mFrameLayout;
    private ImageView mVideoImg, mVideoVR;

    private TextView video_duration;
    private TextView video_mediaSize;

    public Integer mContentType = 0;
    public Integer mContentShowType = 0;
    /**
     * setFullScreen and setSmallScreen empty both containers before adding the player to one of
     * them, so the player has only one parent at a time.
     */
    private RelativeLayout mTXView, mTXViewFull;
    private View mTXViewLayout;
    private ObservableScrollViewByNews mScrollView;
    private boolean isNight;
    private FrameLayout column_detail_layout;
    private View column_detail_subscribe_top;
    private View column_detail_subscribe_bottom;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity as the base class's VideoStatusCallBack, whose setVideoStop and
        // onEndVideo are implemented below.
        setCallBack(this);
        setContentView(R.layout.activity_column_video_news_details);
        UIHelper.initWindowByDrawble(this);
        isNight = (Boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
        column_detail_layout = (FrameLayout) findViewById(R.id.column_detail_layout);
        column_detail_subscribe_top = findViewById(R.id.column_detail_subscribe_top);
        column_detail_subscribe_bottom = findViewById(R.id.column_detail_subscribe_bottom);
        title_layout_column = (LinearLayout) findViewById(R.id.title_layout_column);
        // initView must run before updateDayAndNight and the listener below, because it looks up
        // mScrollView and mVideoVR, which both use.
        initView();
        initData();
        updateDayAndNight();
        // Replays the scroll handler with the current scroll offset after each layout pass, so a
        // change in title bar height moves the video box even when the user has not scrolled.
        mScrollView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        scrollListener.onScrollchanged(mScrollView.getScrollY());
                    }
                });
    }

    /**
     * Activity count of the top task, taken once in initView.
     */
    public int mActivityNums = 0;

    @Override
    public void updateDayAndNight() {
        super.updateDayAndNight();
        if (isNight) {
            column_detail_layout.setBackgroundResource(R.color.coclor_f8f8f8_night);
            mVideoVR.setBackgroundResource(R.drawable.icon_vr_moon);
            column_detail_subscribe_top.setBackgroundResource(R.color.coclor_bbbbbb);
            column_detail_subscribe_bottom.setBackgroundResource(R.color.coclor_bbbbbb);
        } else {
            column_detail_layout.setBackgroundResource(R.color.coclor_f8f8f8);
            mVideoVR.setBackgroundResource(R.drawable.icon_vr);
            column_detail_subscribe_top.setBackgroundResource(R.color.coclor_dddddd);
            column_detail_subscribe_bottom.setBackgroundResource(R.color.coclor_dddddd);
        }
    }

    /**
     * True from setFullScreen until setSmallScreen; onKeyDown reads it to decide what back does.
     */
    private Boolean isFull = false;

    /**
     * The empty body means this activity installs no finish gesture of its own.
     */
    @Override
    protected void initFinishGesture() {

    }

    private LinearLayout title_layout_column;
    OnScrollListener scrollListener;

    @Override
    protected void initView() {
        super.initView();
        mTXViewLayout = findViewById(R.id.video_player_letv);
        mScrollView = (ObservableScrollViewByNews) findViewById(R.id.ScrollView);
        scrollListener = new OnScrollListener();
        mScrollView.setCallbacks(scrollListener);
        mTXView = (RelativeLayout) findViewById(R.id.video_player_tx);
        mTXViewFull = (RelativeLayout) findViewById(R.id.video_player_tx_full);
        mActivityNums = getTopTaskActivityCount();
        initVideoView();
    }

    /**
     * Puts the video box directly under the title bar and the web content directly under the
     * video. For example, a 150 px title and a new_video_height of 600 px give top margins of 150
     * and 750.
     */
    private void updateVideo() {
        titlehight = title_layout_column.getMeasuredHeight();
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mTXViewLayout.getLayoutParams();
        layoutParams.topMargin = titlehight;
        mTXViewLayout.setLayoutParams(layoutParams);

        LinearLayout web_layout = (LinearLayout) findViewById(R.id.web_layout);
        ViewGroup.MarginLayoutParams web_layoutParams = (ViewGroup.MarginLayoutParams) web_layout.getLayoutParams();
        int video_height = getResources().getDimensionPixelSize(R.dimen.new_video_height);
        web_layoutParams.topMargin = titlehight + video_height;
        web_layout.setLayoutParams(web_layoutParams);
    }

    private class OnScrollListener implements ObservableScrollViewByNews.Callbacks {

        @Override
        public void onScrollchanged(int scrollY) {
            // Above 200 px of scroll replyTextRed is shown, below it replyText is shown. Each
            // branch runs only while the views are in the opposite state, so the animations do not
            // restart on every scroll event.
            if (scrollY < 200) {
                if (replyText != null && replyTextRed != null &&
                        replyTextRed.getVisibility() == View.VISIBLE && replyText.getVisibility() == View.GONE) {
                    UIHelper.setHideAnimation(replyTextRed);
                    UIHelper.setShowAnimation(replyText);
                }
            } else {
                if (replyText != null && replyTextRed != null &&
                        replyTextRed.getVisibility() == View.GONE && replyText.getVisibility() == View.VISIBLE) {
                    UIHelper.setHideAnimation(replyText);
                    UIHelper.setShowAnimation(replyTextRed);
                }
            }
            // The title bar is measured again on each call, and the layout margins are rebuilt
            // only when its height has changed.
            int dimension = title_layout_column.getMeasuredHeight();
            if (dimension != titlehight) {
                titlehight = dimension;
                updateVideo();
            }
            DensityUtils.px2dp(ColumnVideoNewsActivity.this, titlehight);
            L.d("raw123", scrollY + "," + titlehight);
            // Once the title has scrolled away, the box is pushed down by the excess so it sticks
            // to the top of the scroll view. For example, a 150 px title at scrollY 400 gives a
            // translation of 250, so its top sits at 150 − 400 + 250 = 0.
            if (scrollY >= titlehight) {
                int i1 = scrollY - titlehight;
                mTXViewLayout.setTranslationY(i1);
            } else {
                mTXViewLayout.setTranslationY(0);
            }
            mTXViewLayout.getNextFocusUpId();
        }

        @Override
        public void onTouchDown() {

        }

        @Override
        public void onTouchUp() {
        }
    }

    public void initVideoView() {
        mVideoImg = (ImageView) findViewById(R.id.video_img);
        mVideoVR = (ImageView) findViewById(R.id.video_vr);
        video_mediaSize = (TextView) findViewById(R.id.video_mediaSize);
        video_duration = (TextView) findViewById(R.id.video_duration);
        mFrameLayout = (FrameLayout) findViewById(R.id.img_layout);
        final AppContext appContext = (AppContext) getApplicationContext();
        // Reattaches a player that already exists: it is removed from its old parent first,
        // because a View that still has a parent cannot be added to another.
        if (mVideoPlayer != null) {
            RelativeLayout parent = (RelativeLayout) mVideoPlayer.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
            mTXView.addView(mVideoPlayer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            mFrameLayout.setVisibility(View.GONE);
            mVideoPlayer.setPlayerListener(this);
        }
        mVideoImg.setOnClickListener((View view) -> {
            // mFileId is set only in onLoadDetailSuccess, so a tap before the detail has loaded
            // shows a toast and starts nothing.
            if (mFileId == null) {
                T.show(ColumnVideoNewsActivity.this, "获取视频地址失败", Toast.LENGTH_LONG);
                return;
            }
            // An existing player is resumed in place; otherwise a new one is built from the loaded
            // media fields, attached inline and started.
            if (mVideoPlayer != null) {
                mVideoPlayer.onVideoResume();
                mTXView.setVisibility(View.VISIBLE);
                mFrameLayout.setVisibility(View.GONE);
            } else {
                mVideoPlayer = new VideoPlayer(ColumnVideoNewsActivity.this);
                mVideoPlayer.setPlayerListener(this);
                mVideoPlayer.setVideoUrl(mAppId, mFileId, imgUrl, videoUrl, mVideoType);
                mTXView.setVisibility(View.VISIBLE);
                mTXView.addView(mVideoPlayer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                mVideoPlayer.startPlay();
                mFrameLayout.setVisibility(View.GONE);
            }
            // Registers whichever player is now active with the application object.
            appContext.setPlayer(mVideoPlayer);
        });
    }

    public String imgUrl = null;

    @Override
    protected void onLoadDetailSuccess(ContentDetailVo contentDetailVo) {
        imgUrl = contentDetailVo.getMediaImg();
        videoUrl = contentDetailVo.getMediaPath();
        mFileId = contentDetailVo.getTencentFileId();
        mAppId = contentDetailVo.getSubAppId();
        mVideoType = contentDetailVo.getVideoType();

        if (mContent.getMediaSize() != null)
            video_mediaSize.setText(mContent.getMediaSize());
        else
            video_mediaSize.setVisibility(View.GONE);
        if (mContent.getDuration() != null && !mContent.getDuration().isEmpty())
            video_duration.setText(mContent.getDuration());
        else
            video_duration.setVisibility(View.GONE);
        if (contentDetailVo.getMediaType() != null && contentDetailVo.getMediaType().equals("3"))
            mVideoVR.setVisibility(View.VISIBLE);
        else
            mVideoVR.setVisibility(View.GONE);
        if (imgUrl != null && !TextUtils.isEmpty(imgUrl)) {
            initImg(imgUrl);
        } else {
            L.e(TAG, "视频展示大图为空链接");
        }
    }

    public void initImg(final String finalImgURL) {
        // Video type 2 is scaled to fit inside the view; every other type, including null, is
        // stretched with FIT_XY.
        if (mContent.getVideoType() != null && mContent.getVideoType() == 2)
            mVideoImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        else {
            mVideoImg.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        AppContext appContext = AppContext.getInstance();
        String uriCookie = appContext.imageVideoCookie.getString(finalImgURL, "");
        // imageVideoCookie records cover URLs that have loaded once. When AppUtils.isShowImg is
        // false and the URL has not been recorded, only the placeholder is shown; otherwise
        // Picasso loads the image.
        if (!AppUtils.isShowImg(this) && uriCookie.equals("")) {
            mVideoImg.setImageResource(AppUtils.getImageForbg_moment_big());
        } else {
            PicassoUtils.loadImage(this, mVideoImg, finalImgURL, AppUtils.getImageForbg_moment_big(), AppUtils.getImageForbg_moment_big(), new Callback() {
                @Override
                public void onSuccess() {
                    // Recording the URL lets this cover load again later even when isShowImg
                    // returns false.
                    AppContext.getInstance().imageVideoCookie.edit().putString(finalImgURL, finalImgURL).commit();
                    mVideoImg.setBackgroundColor(Color.TRANSPARENT);
                }

                @Override
                public void onError() {

                }
            });
        }
    }

    @Override
    public void onPlayerStart(boolean isStart) {
    }

    @Override

    public void onPlayerFinished(boolean playedToEnd) {
        // Destroys the player, returns the window to normal system UI and the small layout, then
        // drops the reference and shows the cover again so the next tap creates a fresh player.
        if (mVideoPlayer != null) {
            mVideoPlayer.onPlayerDestroy();
        }
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        setSmallScreen();
        mTXView.removeAllViews();
        mTXView.setVisibility(View.VISIBLE);
        mTXView.addView(mVideoPlayer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        mVideoPlayer = null;
        mVideoImg.setVisibility(View.VISIBLE);
        mFrameLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Last measured title bar height in px; 0 until the scroll handler first measures it.
     */
    int titlehight = 0;

    @Override
    public void onPlayerRenderRotation(int mOrientation) {
        // Orientation 1 means full screen; any other value returns to the inline layout.
        if (mOrientation == 1) {
            setFullScreen();
        } else {
            setSmallScreen();
        }
    }

    /**
     * Only the flag changes when there is no player. Otherwise the title bar is hidden, the window
     * goes full screen, and the orientation is forced to landscape only for video type 1.
     */
    public void setFullScreen() {
        isFull = true;
        if (mVideoPlayer != null) {
            mVideoPlayer.setFullVideo();
            if (title_bar.getVisibility() == View.VISIBLE) {
                title_bar.setVisibility(View.GONE);
            }
            mTXView.removeAllViews();
            mTXViewFull.removeAllViews();
            mTXViewFull.addView(mVideoPlayer, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (mVideoPlayer.getVideoType() == 1) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
    }

    /**
     * Mirrors setFullScreen, but always locks portrait and restores the window style through
     * UIHelper.
     */
    public void setSmallScreen() {
        isFull = false;
        UIHelper.initWindowByDrawble(this);
        if (mVideoPlayer != null) {
            mVideoPlayer.setSmallVideo();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (title_bar.getVisibility() == View.GONE) {
                title_bar.setVisibility(View.VISIBLE);
            }
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mTXView.removeAllViews();
            mTXViewFull.removeAllViews();
            mTXView.addView(mVideoPlayer, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs the same teardown as onPlayerFinished, then sets the reference to null.
        if (mVideoPlayer != null) {
            if (mVideoPlayer != null) {
                mVideoPlayer.onPlayerDestroy();
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                setSmallScreen();
                mTXView.removeAllViews();
                mTXView.setVisibility(View.VISIBLE);
                mTXView.addView(mVideoPlayer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                mVideoImg.setVisibility(View.VISIBLE);
                mFrameLayout.setVisibility(View.VISIBLE);
                mVideoPlayer = null;
            }
        }
    }

    @Override
    public void onEndVideo() {}

    @Override
    public void setVideoStop() {
        // Pauses without releasing the player and shows the cover layout over it.
        if (mVideoPlayer != null) {
            mVideoPlayer.onVideoPaush();
            mFrameLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pauses playback when the activity is no longer visible; the player is kept for a later
        // resume.
        if (mVideoPlayer != null) {
            mVideoPlayer.onVideoPaush();
        }
    }

    /**
     * 获取当前在栈中task的相关信息
     */
    private int getTopTaskActivityCount() {

        // Reads numActivities of the first task returned by getRunningTasks(1).
        ActivityManager activityManager = (ActivityManager) this.getSystemService(this.ACTIVITY_SERVICE);
        int activityCount = activityManager.getRunningTasks(1).get(0).numActivities;

        return activityCount;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // In full screen, back only returns to the inline layout and does not reach super, so
            // the activity stays open; otherwise isCloseFlag is cleared and normal handling
            // continues.
            if (isFull) {
                setSmallScreen();
                return false;
            } else {
                isCloseFlag = false;
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
