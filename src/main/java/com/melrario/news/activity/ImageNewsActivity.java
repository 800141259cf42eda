/*
 * Full-screen image gallery for a picture news item, working in one of two modes chosen from the
 * launching intent. With a "news_detail" id it fetches the content detail on a worker thread and
 * fills the pager when nHandler receives the result. With a serialized ContentDetailVo it pages
 * through the pictures it already holds, starting at the image whose URL was passed in. Page
 * changes, image taps and the fling gesture share the mode fields (mNewsId, mItemList, mIsVisible,
 * mIsDataLoaded) to decide which bars, captions and buttons are shown, and collection results from
 * the base class update the favorite icon.
 */
package com.melrario.news.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melrario.redcloud.common.model.app.ContentDetailVo;
import cn.melrario.redcloud.common.model.app.ContentInfo;
import cn.melrario.redcloud.common.model.app.ContentPicture;
import cn.melrario.redcloud.common.model.app.UserCollectionVo;

import com.melrario.news.AppContext;
import com.melrario.news.adapter.ImageNewsAdapter;
import com.melrario.news.bean.NewsCollect;
import com.melrario.news.common.IntentSelector;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudDeleteUserCollectionRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudGetAllUserCollectionRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudInsertUserCollectionRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudQueryContentDetailRequest;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.DensityUtils;
import com.melrario.news.support.utils.ImageUrlUtils;
import com.melrario.news.support.utils.L;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.support.utils.T;
import com.melrario.news.support.utils.okhttputils.callback.ResultCallback;
import com.melrario.news.support.utils.okhttputils.request.OkHttpRequest;
import com.melrario.ylwr.R;
import com.squareup.okhttp.Request;

import java.util.List;

public class ImageNewsActivity extends BaseNewsActivity implements View.OnClickListener {
    public static final String NEWS_CONTENT = "news_content";
    public static final String CURRENT_IMAGE_URL = "current_image_url";
    /**
     * Caps the description box height at this many text lines; longer descriptions get a fixed box
     * instead of wrapping content.
     */
    private static final int MAX_LINE_COUNT = 6;

    /**
     * Total length in milliseconds of the bar toggle; the bottom bar starts 70 ms later and runs
     * 70 ms shorter, so both slides end together at 200 ms.
     */
    private final int AINIM_DURATION = 200;

    private String mNewsId;
    private List<ContentInfo> mRecommendList;
    private List<ContentPicture> mItemList;
    private String mCurrentImgUrl;

    private View mTitleBar;
    private View mImageTitleLayout;
    private TextView mImageTitle;
    private TextView mImageIndex;
    private View mBottomBar;
    private View mDescrLayout;
    private TextView mDescription;
    private View mLoading;
    private View mReplyLayout;
    private View mDownloadBtn;
    private View mShare;
    private View mFavorite;
    private TextView mTitle;

    private ViewPager mViewPager;

    /**
     * The bar visibility the user last chose by tapping; updateTitleBar uses it to restore the
     * title bar when leaving the final page.
     */
    private boolean mIsVisible = true;

    /**
     * Stays false until pictures are in the pager, so image taps cannot toggle the bars over an
     * empty screen.
     */
    private boolean mIsDataLoaded = false;

    private String TAG = "ImageNewsActivity";
    private ImageView favoriteView;

    private View img_mask_view;
    private ImageView title_back_img;

    /**
     * Returns null, not an empty bundle, when the URL is null or empty or the content is null, so
     * callers must check before passing it on. The URL is passed through getValidImageUrl before
     * it is stored.
     */
    public static Bundle makeArguments(String imgUrl, ContentDetailVo content) {
        Bundle bundle = null;
        if (imgUrl == null || TextUtils.isEmpty(imgUrl) || content == null) {
            return bundle;
        }

        String validImgUrl = ImageUrlUtils.getValidImageUrl(imgUrl);

        bundle = new Bundle();
        bundle.putSerializable(NEWS_CONTENT, content);
        bundle.putString(CURRENT_IMAGE_URL, validImgUrl);
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initData must run before initView, which branches on mNewsId and mItemList. initView
        // must run before updateUI, which uses mViewPager and mLoading, and before
        // updateDayAndNight, which recolors the text views.
        setContentView(R.layout.activity_image_news);

        img_mask_view = (View) findViewById(R.id.img_mask_view);
        title_back_img = (ImageView) findViewById(R.id.title_back_img);

        initData();
        initView();
        updateUI();
        updateDayAndNight();
    }

    @Override
    public void updateDayAndNight() {
        super.updateDayAndNight();
        // Only the night branch changes anything here; the day colors come from the layout.
        if (isNight) {
            title_back_img.setImageResource(R.drawable.btn_back_detail);
            img_mask_view.setBackgroundResource(R.color.mask_view_coclor_night);
            mDescription.setTextColor(0xff999999);
            mImageTitle.setTextColor(0xffffffff);
            mImageIndex.setTextColor(0xffffffff);
        }
    }

    /**
     * In remote mode the id must be numeric, because Integer.parseInt throws NumberFormatException
     * otherwise; the request runs on a new thread and reports back through nHandler.
     */
    private void updateUI() {
        if (mNewsId != null) {
            MelrarioCloudQueryContentDetailRequest getContentRequest
                    = new MelrarioCloudQueryContentDetailRequest(Integer.parseInt(mNewsId));
            getContentRequest.setHandler(nHandler);
            new Thread(getContentRequest).start();
        } else {
            // Local mode needs both a non-empty picture list and a start URL; without them the
            // pager is never filled and mIsDataLoaded stays false.
            if (mItemList == null || mItemList.isEmpty()
                    || mCurrentImgUrl == null || TextUtils.isEmpty(mCurrentImgUrl)) {
                return;
            }

            // 设置初始图片
            int index = -1;
            // index is incremented before the comparison, so when the loop breaks it holds the
            // position of the first picture whose path equals mCurrentImgUrl.
            for (ContentPicture item : mItemList) {
                index++;
                if (item.getImgPath().equals(mCurrentImgUrl)) {
                    break;
                }
            }

            if (-1 == index) {
                index = 0;
                L.e("ImageNewsActivity can't find match image url");
            }
            updateViewPager(index);
            mIsDataLoaded = true;
        }
    }

    private void updateViewPager(int position) {
        // A new adapter is built on every call, pairing the pictures with the recommend list,
        // which is null in local mode.
        ImageNewsAdapter mAdapter = new ImageNewsAdapter(this, mItemList, mRecommendList, null);
        mAdapter.setOnImageClickListener(new ImageNewsAdapter.OnImageClickLitener() {
            @Override
            public void onClick() {
                onImageClicked();
            }
        });
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(position);
        // The caption is set here for the start page because setCurrentItem does not call
        // onPageSelected when the pager is already at that position, for example position 0.
        setCurrentDescription(position);
        mLoading.setVisibility(View.GONE);
        showContent(BackGroundType.CONTENT);
    }

    @Override
    protected void initData() {
        super.initData();
        mNewsId = getIntent().getStringExtra("news_detail");
        mContent = (ContentDetailVo) getIntent().getSerializableExtra(NEWS_CONTENT);
        if (mContent != null) {
            mItemList = mContent.getContentPictureList();
            mRecommendList = null;
            mCurrentImgUrl = getIntent().getStringExtra(CURRENT_IMAGE_URL);
        }
    }

    @Override
    protected void initView() {
        initTutorialLayer();
        initFinishGesture();
        initCommentView();
        mTitleBar = findViewById(R.id.news_title_bar);
        mBottomBar = findViewById(R.id.bottom_bar);
        mLoading = findViewById(R.id.loading);
        mDescription = (TextView) findViewById(R.id.description);
        mDescription.setText("");
        mImageTitleLayout = findViewById(R.id.image_title_layout);
        mImageTitle = (TextView) findViewById(R.id.image_title);
        mImageTitle.setText("");
        mImageIndex = (TextView) findViewById(R.id.image_index);
        mImageIndex.setText("");
        mDescrLayout = findViewById(R.id.description_layout);
        mReplyLayout = findViewById(R.id.news_reply);

        favoriteView = (ImageView) mTitleBar.findViewById(R.id.favorite);


        // In remote mode the download button stays disabled until nHandler enables it once the
        // detail has loaded. In local mode the reply bar is hidden for good, and updateCommentView
        // never shows it again because it needs a news id.
        if (mNewsId != null) {
            initTitleBar(mNewsId);
            mDownloadBtn.setEnabled(false);
        } else if (mItemList != null) {
            initImageTitleBar();
            mReplyLayout.setVisibility(View.GONE);
        }

        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Positions at or past the picture count are treated as the final page: captions
                // are hidden and the title bar switches to showing only its title.
                if (position < mItemList.size()) {
                    setCurrentDescription(position);
                    updateTitleBar(false);
                    updateCommentView(false);
                } else {
                    // 最后一页
                    mDescription.setVisibility(View.GONE);
                    mImageTitleLayout.setVisibility(View.GONE);
                    ((View) mDescription.getParent()).setVisibility(View.GONE);
                    updateTitleBar(true);
                    updateCommentView(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Local-mode bar: share, favorite and title are hidden, and the download button moves to the
     * right edge, with the margin read from a resource integer as dp and converted to pixels.
     */
    private void initImageTitleBar() {
        initImageNewsTitleBar();
        mShare.setVisibility(View.GONE);
        mFavorite.setVisibility(View.GONE);
        mTitle.setVisibility(View.GONE);
        RelativeLayout.LayoutParams downloadParams = (RelativeLayout.LayoutParams) mDownloadBtn.getLayoutParams();
        downloadParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        downloadParams.rightMargin = DensityUtils.dp2px(
                this, getResources().getInteger(R.integer.title_icon_margin));
        mDownloadBtn.requestLayout();
        findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        initImageNewsTitleBar();
        // This title is visible only on the final page; updateTitleBar hides it on picture pages.
        mTitle.setText("推荐图集");
    }

    /**
     * Binds the shared title-bar controls. Both title-bar setups call it, so mShare, mFavorite,
     * mDownloadBtn and mTitle are set before updateTitleBar or initImageTitleBar use them.
     */
    private void initImageNewsTitleBar() {
        findViewById(R.id.news_title_bar).setBackgroundResource(R.drawable.bg_image_news_title_bar);
        mDownloadBtn = findViewById(R.id.download_layout);
        mDownloadBtn.setVisibility(View.VISIBLE);
        mDownloadBtn.setOnClickListener(this);
        mShare = findViewById(R.id.share);
        mShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
        mFavorite = findViewById(R.id.favorite_layout);

        mFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login state is read from shared preferences and defaults to false, so a missing
                // entry sends the user to the login screen instead of calling collect().
                Boolean isLogin = (Boolean) SPUtils.get(AppContext.getInstance(),
                        "login_status", false);
                if (!isLogin) {
                    Bundle bundle = new Bundle();
                    IntentSelector.openActivity(ImageNewsActivity.this, UserLoginActivity.class, bundle, 0, 2);
                } else {
                    collect();
                }

            }
        });

        mTitle = (TextView) findViewById(R.id.title);
    }


    /**
     * Writes the index, title and description for one picture page. It shows a short error toast
     * and returns when the position has no picture, which covers the final page and an empty list.
     */
    private void setCurrentDescription(int position) {
        if (mItemList == null || mItemList.isEmpty() || position >= mItemList.size()) {
            T.showShort(this, "数据异常", 2);
            return;
        }
        int size = mItemList.size();
        // Example: position 2 of 5 pictures gives "3/5", and the span enlarges only the "3" to 1.2
        // times the size.
        String strIndex = (position + 1) + "";
        String text = strIndex + "/" + size;

        SpannableString strConcat = new SpannableString(text);
        strConcat.setSpan(
                new RelativeSizeSpan(1.2f), 0, strIndex.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mImageIndex.setText(strConcat);

        String title = mContent.getTitle().trim();
        mImageTitle.setText(title);
        String description = mItemList.get(position).getDescription();
        // A null description becomes empty so trim() cannot throw; an empty description collapses
        // the box to 10 dp and makes it invisible rather than gone.
        description = description == null ? "" : description;
        description = description.trim();
        mDescription.setText(description);

        mDescription.setVisibility(View.VISIBLE);
        ((View) mDescription.getParent()).setVisibility(View.VISIBLE);
        mImageTitleLayout.setVisibility(View.VISIBLE);

        ViewGroup.LayoutParams params = mDescrLayout.getLayoutParams();
        if (TextUtils.isEmpty(description)) {
            params.height = DensityUtils.dp2px(this, 10);
            mDescrLayout.requestLayout();
            mDescrLayout.setVisibility(View.INVISIBLE);
        } else {
            // Example: with a 40 px line height and 8 lines, height is 320 and maxHeight is 240,
            // so the box is fixed at 240 px. With 3 lines, 120 is under 240 and the box wraps its
            // content.
            int height = mDescription.getLineHeight() * mDescription.getLineCount();
            int maxHeight = mDescription.getLineHeight() * MAX_LINE_COUNT;
            if (height < maxHeight) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                L.e("height < maxHeight, desription height:"+height + " maxHeight:"+maxHeight);
            } else {
                params.height = maxHeight;
                L.e("height > maxHeight, desription height:"+height + " maxHeight:"+maxHeight);
            }
            mDescrLayout.requestLayout();
            // Scrolls back to the top so a new page does not open partway down the previous page's
            // text.
            mDescrLayout.scrollTo(0, 0);
            mDescrLayout.setVisibility(View.VISIBLE);
        }
    }

    private void updateCommentView(boolean isLastPage) {
        if (isLastPage) {
            findViewById(R.id.news_reply).setVisibility(View.GONE);
        } else {
            // Only remote content carries comment settings: a control value of 1 shows the reply
            // bar, any other value hides it, and a missing value leaves it as it is.
            if (mNewsId == null || mContent == null || mContent.getCommentControl() == null) {
                return;
            }
            int visible = (1 == mContent.getCommentControl().intValue()) ? View.VISIBLE : View.GONE;
            findViewById(R.id.news_reply).setVisibility(visible);
        }
    }

    private void updateTitleBar(boolean isLastPage) {
        if (isLastPage) {
            mShare.setVisibility(View.GONE);
            mFavorite.setVisibility(View.GONE);
            mDownloadBtn.setVisibility(View.GONE);
            mTitle.setVisibility(View.VISIBLE);
            mTitleBar.setVisibility(View.VISIBLE);
        } else {
            // Share, favorite and download return only in remote mode; in local mode they stay as
            // initImageTitleBar left them.
            if (mNewsId != null) {
                mShare.setVisibility(View.VISIBLE);
                mFavorite.setVisibility(View.VISIBLE);
                mDownloadBtn.setVisibility(View.VISIBLE);
            }
            mTitle.setVisibility(View.GONE);
            mTitleBar.setVisibility(mIsVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void initFinishGesture() {
        mGestureDetector = new GestureDetector(new GestureDetector.OnGestureListener() {
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            public void onShowPress(MotionEvent e) {

            }

            public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                    float distanceX, float distanceY) {

                return false;
            }

            public void onLongPress(MotionEvent e) {

            }

            public boolean onFling(MotionEvent e1, MotionEvent e2,
                                   float velocityX, float velocityY) {
                // A left fling does nothing. A right fling closes the screen only when it is long,
                // fast and nearly horizontal, and the pager is on its first page or has no
                // adapter, so swiping right between later pictures still pages back.
                if (e1.getX() - e2.getX() > mHorizontalMinDistance
                        && Math.abs(velocityX) > mMinVelocity) { // 向左滑动

                } else if (e2.getX() - e1.getX() > mHorizontalMinDistance
                        && Math.abs(velocityX) > mMinVelocity
                        && Math.abs(e2.getY() - e1.getY()) < mVerticalMaxDistance
                        && (mViewPager.getCurrentItem() == 0 || mViewPager.getAdapter() == null)) {
                    finish();
                }
                // Returning false leaves every touch event unconsumed, so the pager still receives
                // it.
                return false;
            }

            public boolean onDown(MotionEvent e) {
                return false;
            }
        });
    }

    private void onImageClicked() {
        if (!mIsDataLoaded) {
            return;
        }
        // mIsVisible is flipped before the animation, while the direction comes from the bars'
        // current visibility.
        mIsVisible = !mIsVisible;
        int startY = 0;
        int endY = 0;
        if (mTitleBar.getVisibility() == View.VISIBLE) {
            startY = 0;
            // The title bar slides up by 48 dp, taken as its height, to hide; showing reverses the
            // slide.
            endY = -DensityUtils.dp2px(this, 48);
        } else {
            startY = -DensityUtils.dp2px(this, 48);
            endY = 0;
        }

        final int visibility = mTitleBar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
        TranslateAnimation animation = new TranslateAnimation(0, 0, startY, endY);
        animation.setDuration(AINIM_DURATION);
        // fillAfter keeps the bar at its end offset until onAnimationEnd clears the animation and
        // applies the new visibility.
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mTitleBar.clearAnimation();
                mTitleBar.setVisibility(visibility);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mTitleBar.startAnimation(animation);

        if (mBottomBar.getVisibility() == View.VISIBLE) {
            startY = 0;
            endY = mBottomBar.getHeight();
        } else {
            startY = mBottomBar.getHeight();
            endY = 0;
        }
        // The bottom bar becomes INVISIBLE rather than GONE, so it keeps its size and getHeight
        // still gives the slide distance for the next toggle.
        final int bottomVisibility = mBottomBar.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE;

        final TranslateAnimation anim = new TranslateAnimation(0, 0, startY, endY);
        anim.setDuration(AINIM_DURATION - 70);
        anim.setFillAfter(true);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mBottomBar.clearAnimation();
                mBottomBar.setVisibility(bottomVisibility);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // The 70 ms delay offsets the bottom bar from the title bar; with its 130 ms duration it
        // finishes at the same 200 ms mark.
        mBottomBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                mBottomBar.startAnimation(anim);
            }
        }, 70);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears pending messages with code 4097 from the inherited handler so none are handled
        // after the activity is gone.
        mHandler.removeMessages(4097);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.download_layout:
                downloadImage();
                break;
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Handler created with the activity, so results that the request thread sends here are handled
     * on that same thread, where views can be touched.
     */
    private Handler nHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4102:
                    mLoading.setVisibility(View.GONE);
                    MelrarioCloudQueryContentDetailRequest getContentRespone
                            = (MelrarioCloudQueryContentDetailRequest) msg.obj;

                    // On success the picture paths are normalized in place before the pager is
                    // built, and the pager opens at the first picture. If the result is null the
                    // method returns early, leaving mIsDataLoaded false and the download button
                    // disabled.
                    if (getContentRespone.isOperationSuccess()) {
                        mContent = getContentRespone.getResult();
                        if (mContent == null) {
                            return;
                        }

                        mRecommendList = mContent.getContentInfoList();
                        mItemList = mContent.getContentPictureList();

                        if (mItemList != null) {
                            for (ContentPicture picture : mItemList) {
                                picture.setImgPath(ImageUrlUtils.getValidImageUrl(picture.getImgPath()));
                            }
                            updateViewPager(0);
                        }
                        // 更新评论数
                        if (mContent.getCommentCount() != null) {
                            updateComment(mContent.getCommentCount());
                        } else {
                            L.e("评论数据异常");
                        }

                        mIsDataLoaded = true;
                        mDownloadBtn.setEnabled(true);
                    } else {
                        L.e(TAG, "获取图文新闻详情失败");
                        T.showShort(ImageNewsActivity.this, "数据异常", 2);
                    }
                    break;
                default:
                    break;
            }
        }
    };


    private void downloadImage() {
        int currnetItem = mViewPager.getCurrentItem();
        // The final page has no picture of its own, so downloading from it does nothing.
        if (currnetItem >= mItemList.size()) {
            return;
        }

        String imgUrl = mItemList.get(currnetItem).getImgPath();

        // The saved file takes its name from the URL, and the callback reports the outcome only as
        // a toast.
        String imgName = getFileName(imgUrl);

        String dirPath = AppUtils.getImageStoragePath();

        new OkHttpRequest.Builder()
                .url(imgUrl)
                .destFileDir(dirPath)
                .destFileName(imgName)
                .download(stringResultCallback);
    }

    private ResultCallback<String> stringResultCallback = new ResultCallback<String>() {
        @Override
        public void onError(Request request, Exception e) {
            L.e(TAG + " download image failed");
            T.showShort(ImageNewsActivity.this, "图片保存失败", 0);
        }

        @Override
        public void onResponse(String response) {
            L.e(TAG + " onResponse , response = " + response);
            T.showShort(ImageNewsActivity.this, "成功保存到相册", 1);
        }

        @Override
        public void inProgress(float progress) {

        }
    };

    private String getFileName(String path) {
        // Example: "a/b/c.jpg" gives separatorIndex 4 and the name "c.jpg".
        int separatorIndex = path.lastIndexOf("/") + 1;
        if (separatorIndex == -1) {
            String imgName = System.currentTimeMillis() + ".jpeg";
            return imgName;
        } else {
            return path.substring(separatorIndex);
        }
    }

    @Override
    protected void handleInsertCollection(MelrarioCloudInsertUserCollectionRequest request) {
        // A null request, a failed operation and a false result all end in the same failure toast.
        // On success, mCollect becomes non-null as the marker that this item is collected.
        if (request != null) {
            if (request.isOperationSuccess()) {
                if (request.getResult()) {
                    favoriteView.setImageResource(R.drawable.favorite_selected);
                    T.showShort(AppContext.getInstance(), "收藏成功", 1);
                    mCollect = new NewsCollect();
                } else {
                    T.showShort(AppContext.getInstance(), "收藏失败，请重试", 0);
                }
            } else {
                T.showShort(AppContext.getInstance(), "收藏失败，请重试", 0);

            }
        } else {
            T.showShort(AppContext.getInstance(), "收藏失败，请重试", 0);
        }
    }

    @Override
    protected void HandleDeleteCollection(MelrarioCloudDeleteUserCollectionRequest request) {
        // A successful delete clears mCollect and restores the white icon; every failure path
        // leaves both unchanged.
        if (request != null) {
            if (request.isOperationSuccess()) {
                if (request.getResult()) {
                    mCollect = null;
                    favoriteView.setImageResource(R.drawable.favorite_white);
                    T.showShort(AppContext.getInstance(), "取消收藏", 2);
                } else {
                    T.showShort(AppContext.getInstance(), "取消收藏失败", 0);
                }
            } else {
                T.showShort(AppContext.getInstance(), "取消收藏失败", 0);

            }
        } else {
            T.showShort(AppContext.getInstance(), "取消收藏失败", 0);

        }
    }

    @Override
    protected void handleGetAllCollection(MelrarioCloudGetAllUserCollectionRequest request) {
        // Marks the item as collected when any returned collection has the same content id,
        // copying its fields into mCollect and stopping at the first match. Integer.valueOf throws
        // if getContentId() is not numeric.
        if (request != null && request.isOperationSuccess()) {
            List<UserCollectionVo> collections = request.getResult();
            if (collections != null && !collections.isEmpty()) {
                for (UserCollectionVo collection : collections) {
                    if (!collection.getContentId().equals(Integer.valueOf(getContentId()))) {
                        continue;
                    }
                    mCollect = new NewsCollect();
                    mCollect.setContentId(collection.getContentId().toString());
                    mCollect.setContentType(collection.getContentType());
                    mCollect.setTitle(collection.getTitle());
                    mCollect.setTitleImg(collection.getTitleImg());

                    favoriteView.setImageResource(R.drawable.favorite_selected);
                    break;
                }
            } else {
                // A null or empty list shows the uncollected icon, while a non-empty list with no
                // match leaves the icon unchanged.
                favoriteView.setImageResource(R.drawable.favorite_white);
            }

        } else {
            L.e("获取新闻收藏列表失败");
        }
    }


}
