/*
 * Shows a news article that belongs to a special column, with a header for that column that
 * carries a subscribe button. initView wires up the page and reads the article id from the intent;
 * initData then loads the article on a worker thread. Each background request reports back through
 * nHandler under its own message code. Once the article is shown, a delayed step fills in
 * promotion and recommendations and requests the column's info; that answer sets mColumn and
 * drives updateColumn. Subscribing sends a further request whose success updates the button and
 * stores the column locally.
 */
package com.melrario.news.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melrario.redcloud.common.model.app.ContentDetailVo;
import cn.melrario.redcloud.common.model.app.SpecialColumnVo;
import cn.melrario.redcloud.common.model.app.UserChannelVo;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.melrario.news.AppContext;
import com.melrario.news.bean.User;
import com.melrario.news.common.Config;
import com.melrario.news.common.IntentSelector;
import com.melrario.news.database.ColumnSubscribeManager;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudInsertUserChannelRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudQueryContentDetailRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudQuerySpecialInfoRequest;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.GlideUtils;
import com.melrario.news.support.utils.ImageUrlUtils;
import com.melrario.news.support.utils.L;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.support.utils.StringUtils;
import com.melrario.news.support.utils.UIHelper;
import com.melrario.news.widget.ObservableScrollViewByNews;
import com.melrario.ylwr.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 基类
 */
public class BaseColumnNewsActivity extends BaseNewsActivity {
    private final static String TAG = "BaseColumnNewsActivity";
    private ImageView mLogo;
    private TextView mTitle;
    private TextView mDescription;
    private TextView mSubscribe;
    private RelativeLayout mSubscribeLayout;
    private View column_news_mask;
    /**
     * 当前栏目
     */
    private SpecialColumnVo mColumn = null;

    /**
     * Article id from the intent's "news_detail" extra; initData parses it as a decimal int, so a
     * missing or non-numeric value throws NumberFormatException.
     */
    private String mNewsId;

    private ObservableScrollViewByNews mScrollView;
    /**
     * Becomes true once finish runs; it is public, so code outside this class can read it.
     */
    public Boolean isCloseFlag = false;
    /**
     * Set in onDestroy and checked by nHandler and by the delayed runnable, so no UI update runs
     * after the activity is gone.
     */
    private boolean mDestroyed = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Receives the answers of three request types, each started on its own thread after
     * setHandler(nHandler); msg.what selects the handling method and msg.obj carries the finished
     * request.
     */
    private Handler nHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Drops any message that was still delivered after onDestroy.
            if (mDestroyed) {
                return;
            }
            switch (msg.what) {
                case 4131:
                    this.handleInsertColumn((MelrarioCloudInsertUserChannelRequest) msg.obj);
                    break;

                case 4102:
                    this.handleContentDetail((MelrarioCloudQueryContentDetailRequest) msg.obj);
                    break;

                case 4115:
                    this.handleSpecialColumn((MelrarioCloudQuerySpecialInfoRequest) msg.obj);
                    break;
                default:
                    break;
            }
        }

        private void handleInsertColumn(MelrarioCloudInsertUserChannelRequest request) {

            // Success needs both a completed operation and a result of 1; in any other case only
            // the failure toast shows and the button stays clickable.
            if (request.isOperationSuccess() && request.getResult() == 1) {

                // The button takes the same disabled, selected, subscribed look that updateColumn
                // uses for a column that is already subscribed.
                mSubscribe.setEnabled(false);

                mSubscribe.setText("已订阅");

                mSubscribe.setSelected(true);

                mSubscribe.setBackgroundResource(R.drawable.bg_item_subscribed);
                mSubscribe.setTextColor(getResources().getColor(R.color.coclor_bbbbbb));
                UserChannelVo vo = new UserChannelVo();
                vo.setChannelDesc(mColumn.getDescription());
                vo.setChannelId(mColumn.getChannelInfo().getChannelId());
                vo.setChannelImg(mColumn.getTitleImg());
                vo.setChannelName(mColumn.getChannelInfo().getChannelName());
                // The local row is what isColumnSubscribed reads later; a failed save is only
                // logged, and the success toast still shows.
                if(!ColumnSubscribeManager.getInstance(AppContext.getInstance().getDatabaseHelper()).insertSubscribeColumns(vo)){
                    L.e(TAG, "保存订阅到本地失败");
                }

                com.melrario.news.support.utils.T.showShort(BaseColumnNewsActivity.this, "订阅成功", 1);

            } else {
                com.melrario.news.support.utils.T.showShort(BaseColumnNewsActivity.this, "订阅失败", 0);
            }

        }

        private void handleSpecialColumn(MelrarioCloudQuerySpecialInfoRequest request) {
            if (request.isOperationSuccess()) {
                // A successful answer replaces mColumn, so updateColumn redraws the header from it
                // before the content view is shown.
                mColumn = request.getResult();
                updateColumn();
                showContent(BaseCtrlActivity.BackGroundType.CONTENT);
            } else {
                L.e(TAG, "获取专栏新闻详情失败");
                showContent(BaseCtrlActivity.BackGroundType.DEFAULT_ERROR);
            }
        }

        private void handleContentDetail(MelrarioCloudQueryContentDetailRequest request) {

            if (request.isOperationSuccess()) {
                // A successful request can still carry no article; that case ends in the same
                // error view as a failed request.
                mContent = request.getResult();

                if (mContent != null) {
                    updateTitle(mContent.getTitle(), mContent.getReleaseDate(), mContent.getBrand(), mContent.getStrTxts(), mContent.getContentId());
                    updateContent(StringUtils.getStrFromUniCode(mContent.getContentTex()));

                    if (mContent.getCommentCount() != null) {
                        updateComment(mContent.getCommentCount());
                    } else {
                        L.e("评论数据异常");
                    }
                    if (mContent != null) {
                        updateKeyWordsData();
                        updatePraiseView();
                        initReplyData();
                    }

                    // The secondary parts wait 1000 ms on mHandler. The runnable checks mDestroyed
                    // itself, because onDestroy removes only three message codes from mHandler,
                    // not posted runnables.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mDestroyed) {
                                return;
                            }
                            updatePromotion();
                            updateRecommend(mContent.getContentInfoList());
                            // Column info is requested only when the article has a channel id;
                            // without one updateColumn never runs and the header stays hidden.
                            if (null != mContent.getChannelId()) {
                                MelrarioCloudQuerySpecialInfoRequest specialRequest = new MelrarioCloudQuerySpecialInfoRequest(mContent.getChannelId());
                                specialRequest.setHandler(nHandler);
                                new Thread(specialRequest).start();
                            }
                        }
                    }, 1000);

                    // Runs on the UI thread after the main parts are filled in and before the
                    // delayed step fires.
                    onLoadDetailSuccess(mContent);

                } else {
                    L.e(TAG, "获取专栏新闻详情失败");
                    showContent(BaseCtrlActivity.BackGroundType.DEFAULT_ERROR);
                }


            } else {
                L.e(TAG, "获取专栏新闻详情失败");
                showContent(BaseCtrlActivity.BackGroundType.DEFAULT_ERROR);
            }


        }
    };

    /**
     * Empty by default; subclasses override it to act on the loaded article.
     */
    protected void onLoadDetailSuccess(ContentDetailVo contentDetailVo) {
    }

    /**
     * Looks the column up in the local subscription table by its id as a decimal string, for
     * example 42 becomes "42".
     */
    private boolean isColumnSubscribed(int columnId) {
        return ColumnSubscribeManager.getInstance(AppContext.getInstance().getDatabaseHelper()).isColumnSubscribed(Integer.valueOf(columnId).toString());
    }

    private void updateColumn() {
        if (mColumn == null) {
            return;
        }

        boolean hasSub = this.isColumnSubscribed(mColumn.getChannelInfo().getChannelId());

        // The logo loads when image display is on, or when an earlier successful load stored this
        // URL in imageSmallCookie; otherwise the placeholder is shown. As a result, a logo that
        // loaded once keeps showing even with images turned off.
        final String url = ImageUrlUtils.getValidImageUrl(mColumn.getTitleImg());
        String isLoaded = AppContext.getInstance().imageSmallCookie.getString(url, "");
        if (AppUtils.isShowImg(BaseColumnNewsActivity.this) || !isLoaded.equals("")){

            GlideUtils.loadImageViewCallBack(BaseColumnNewsActivity.this, url, mLogo, AppUtils.getImageForbg_moment_small(), new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // Storing the URL is what lets the check above pass next time; both callbacks
                    // return false, which leaves setting the image to Glide's default handling.
                    AppContext.getInstance().imageSmallCookie.edit().putString(url, url).commit();
                    return false;
                }

            });

        }else {
            mLogo.setImageResource(AppUtils.getImageForbg_moment_small());
        }

        mTitle.setText(mColumn.getChannelInfo().getChannelName());

        mDescription.setText(mColumn.getDescription());
        // The subscribed branch disables the button and installs no listener; only the
        // unsubscribed branch adds the click that sends the subscribe request.
        if (hasSub) {
            mSubscribe.setText("已订阅");
            mSubscribe.setSelected(true);
            mSubscribe.setEnabled(false);
            mSubscribe.setBackgroundResource(R.drawable.bg_item_subscribed);
            mSubscribe.setTextColor(getResources().getColor(R.color.coclor_bbbbbb));
        } else {
            mSubscribe.setText("＋订阅");
            mSubscribe.setSelected(false);
            mSubscribe.setEnabled(true);
            mSubscribe.setBackgroundResource(R.drawable.bg_item_unsubscribed);
            mSubscribe.setTextColor(getResources().getColor(R.color.coclor_d72007));
            mSubscribe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(BaseColumnNewsActivity.this, "subscribe_on");

                    // The request runs on a new thread and answers through nHandler, where
                    // handleInsertColumn updates the button.
                    final MelrarioCloudInsertUserChannelRequest request = new MelrarioCloudInsertUserChannelRequest(mColumn.getChannelInfo().getChannelId());

                    request.setHandler(nHandler);
                    new Thread(request).start();
                }
            });
        }

        mSubscribeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();

                UserChannelVo vo = new UserChannelVo();
                vo.setChannelId(mColumn.getChannelInfo().getChannelId());
                vo.setChannelImg(mColumn.getTitleImg());
                vo.setChannelName(mColumn.getChannelInfo().getChannelName());

                // Opening the column detail page needs a stored user; without one only a toast
                // shows and nothing opens.
                User user = Config.getInstance().getUser(BaseColumnNewsActivity.this);
                if (user == null) {
                    com.melrario.news.support.utils.T.showShort(BaseColumnNewsActivity.this, "无效的用户信息", 2);
                    return;
                }
                vo.setUserId(Integer.valueOf(user.getUserId()));
                // The status is read from the local table at click time, so it reflects any
                // subscription made on this page.
                if (isColumnSubscribed(mColumn.getChannelInfo().getChannelId())) {
                    vo.setStatus("1");//已订阅
                } else {
                    vo.setStatus("0");
                }

                bundle.putSerializable("news_detail", vo);

                IntentSelector.openActivity(BaseColumnNewsActivity.this, ColumnDetailActivity.class, bundle, 0, 2);
            }
        });

        // The header stays hidden from initColumnView until the first column update makes it
        // visible.
        mSubscribeLayout.setVisibility(View.VISIBLE);
    }

    private void initColumnView() {
        // Night-mode flag from shared preferences, false when unset; it selects the text colours
        // and logo background below.
        isNight = (Boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
        mLogo = (ImageView) findViewById(R.id.column_logo);
        mTitle = (TextView) findViewById(R.id.column_title);
        mDescription = (TextView) findViewById(R.id.column_description);
        mSubscribe = (TextView) findViewById(R.id.column_subscribe);
        column_news_mask = (View) findViewById(R.id.column_news_mask);
        mSubscribeLayout = (RelativeLayout) findViewById(R.id.column_detail_subscribe);
        mSubscribeLayout.setVisibility(View.GONE);
        if (isNight) {
            mDescription.setTextColor(0xFF999999);
            mTitle.setTextColor(0xFFffffff);
            mLogo.setBackgroundResource((R.drawable.image_holder_vision_background_night));
            // The mask is only tinted when the layout provides that view.
            if (column_news_mask != null) {
                column_news_mask.setBackgroundResource(R.color.mask_view_coclor_night);
            }
        } else {
            mTitle.setTextColor(0xFF333333);
            mDescription.setTextColor(0xFF999999);
            mLogo.setBackgroundResource((R.drawable.image_holder_vision_background));
        }

    }

    @Override
    protected void initView() {
        super.initView();
        // On a load error the page goes back to its default state and the article request is sent
        // again.
        setOnLoadDataErrorListener(new BaseCtrlActivity.OnLoadDataErrorListener() {
            @Override
            public void onError() {
                showContent(BaseCtrlActivity.BackGroundType.DEFAULT);
                initData();
            }
        });

        // Sets mNewsId, which initData later parses to request the article.
        this.initColumnNewsTitleBar();//标题
        this.initContentView();//内容
        this.initTitleView();//标题和发表时间
        this.initColumnView();
        this.initRecommendView();//相关推荐
        this.initShareView();   //分享按钮
        this.initCommentView();//评论按钮
        this.initPromotion();//推广
        this.initKeyWordsView();
        this.initPraiseView();//点赞
        this.initReplyView();//回复
        mScrollView = (ObservableScrollViewByNews) findViewById(R.id.ScrollView);
        mScrollView.setCallbacks(new ObservableScrollViewByNews.Callbacks() {
            @Override
            public void onScrollchanged(int t) {

                // The visibility checks make each swap run once per crossing of the 200 mark.
                // Below 200 the plain reply view shows; at 200 or more the red one does. For
                // example, scrolling from 150 to 250 swaps once, and scrolling on to 400 changes
                // nothing.
                if (t < 200) {
                    if (replyText != null && replyTextRed != null && replyTextRed.getVisibility() == View.VISIBLE && replyText.getVisibility() == View.GONE) {
                        UIHelper.setHideAnimation(replyTextRed);
                        UIHelper.setShowAnimation(replyText);
                    }
                } else {
                    if (replyText != null && replyTextRed != null && replyTextRed.getVisibility() == View.GONE && replyText.getVisibility() == View.VISIBLE) {
                        UIHelper.setHideAnimation(replyText);
                        UIHelper.setShowAnimation(replyTextRed);
                    }
                }

            }

            @Override
            public void onTouchDown() {
            }

            @Override
            public void onTouchUp() {
            }
        });
    }

    private void initColumnNewsTitleBar() {
        Intent intent = getIntent();
        mNewsId = intent.getStringExtra("news_detail");
        super.initTitleBar(mNewsId);
        findViewById(R.id.logo).setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {

        // The article request runs off the UI thread, and its answer comes back to nHandler.
        MelrarioCloudQueryContentDetailRequest request = new MelrarioCloudQueryContentDetailRequest(Integer.parseInt(mNewsId));

        request.setHandler(nHandler);

        new Thread(request).start();
    }

    @Override
    public void finish() {
        super.finish();
        // overridePendingTransition, called right after finish, sets the closing animation.
        isCloseFlag = true;
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Redraws the header when the page comes back into view, so the subscribe button matches
        // the current local subscription state.
        if (mColumn != null) {
            this.updateColumn();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        mDestroyed = true;
        // nHandler loses all pending messages and callbacks, while mHandler loses only these three
        // message codes, so the delayed runnable still relies on mDestroyed.
        nHandler.removeCallbacksAndMessages(null);
        mHandler.removeMessages(4097);
        mHandler.removeMessages(4099);
        mHandler.removeMessages(4100);


    }
}
