/*
 * Shows the user's comments in two swipeable tabs, "我评论的" and "评论我的", each a
 * CommentFavoriteFragment loading its own web URL. The URLs carry the AES-encrypted user ID, the
 * app version and the stored token, use the HTTPS prefixes when the "my_comment_https" preference
 * is set, and add isNight=1 in night mode. initView sets up the title bar and then the pager. With
 * no logged-in user, a retry toast is shown and no tabs or adapter are created.
 */
package com.melrario.news.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.melrario.news.AppContext;
import com.melrario.news.adapter.CommentFavoriteFragmentPagerAdapter;
import com.melrario.news.bean.User;
import com.melrario.news.common.Config;
import com.melrario.news.common.Constant;
import com.melrario.news.fragment.CommentFavoriteFragment;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.support.utils.T;
import com.melrario.news.support.utils.UIHelper;
import com.melrario.news.support.utils.UserInfoUtils;
import com.melrario.news.widget.HackyViewPager;
import com.melrario.news.widget.slidingtabs.SlidingTabLayout;
import com.melrario.ylwr.R;

import java.util.ArrayList;
import java.util.List;

public class CommentFavoriteActivity extends BaseNewsActivity {
	/**
	 * 日志输出标志
	 **/
	private static final String TAG = "CommentFavoriteActivity";

	private TextView title;
	
	private HackyViewPager mViewPager;
	private SlidingTabLayout mTabLayout;
	
	private View title_bar_divider;

	/**
	 * List order is tab order, and the tab colorizer looks up colors by position in this list.
	 */
	private List<PagerItem> mTabs = new ArrayList<PagerItem>();

	private View main_mask_view;
	private View voice_mask;
	private boolean isNight;

	/**
	 * Holds one tab's web URL, title and colors; createFragment turns it into the page shown for
	 * that tab.
	 */
	public static class PagerItem {
		public static final int MY_PULISH_VOICE_TYPE = 1;
		public static final int MY_COLLECTED_VOICE_TYPE = 2;
		
		private final CharSequence mTitle;
		private final int mIndicatorColor;
		private final int mDividerColor;

		private String mCommentUrl;

		PagerItem(String commentUrl, CharSequence title, int indicatorColor, int dividerColor) {
			mCommentUrl = commentUrl;
			mTitle = title;
			mIndicatorColor = indicatorColor;
			mDividerColor = dividerColor;
		}

		/**
		 * Returns a new fragment on each call, built only from the stored URL.
		 */
		public Fragment createFragment() {
			return CommentFavoriteFragment.newInstance(mCommentUrl);
		}
		
        public CharSequence getTitle() {
			return mTitle;
		}

        public int getIndicatorColor() {
			return mIndicatorColor;
		}
        public int getDividerColor() {
			return mDividerColor;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_voice_favorite);
		// Read once here; initViewPager uses it to add the night parameter to the URLs.
		isNight = (boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
		UIHelper.initWindowByDrawble(this);
		// Any exception during setup is printed and swallowed, so updateDayAndNight still runs.
		try {
			initView();
			View titleBarLayout = findViewById(R.id.title_bar);
			if (null != titleBarLayout) {
				AppUtils.setViewHeight(titleBarLayout,this);
			}
			title_bar_divider = findViewById(R.id.title_bar_divider);
			main_mask_view = findViewById(R.id.main_mask_view);
			voice_mask = findViewById(R.id.voice_mask);
			initData();
		} catch (Exception e) {
			e.printStackTrace();
		}
		updateDayAndNight();
	}

	@Override
	public void updateDayAndNight() {
		super.updateDayAndNight();
	}

	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		// Hides the favorite and share actions and shows a fixed title.
		findViewById(R.id.favorite_layout).setVisibility(View.GONE);
		findViewById(R.id.share).setVisibility(View.GONE);
		title = (TextView) findViewById(R.id.title);
		title.setVisibility(View.VISIBLE);
		title.setText("我的评论");
	}

	private void initViewPager() {
		User user = Config.getInstance().getUser(this);
		// A user that is null, has a null ID or has an empty ID counts as logged out.
		if (null == user || null == user.getUserId() || TextUtils.isEmpty(user.getUserId())) {
			T.showShort(this, this.getResources().getString(R.string.retry_tip),2);
			return;
		}
		
	    String version=AppUtils.getVersionName(AppContext.getInstance());
	    String token=(String)SPUtils.get(AppContext.getInstance(), "user_token", "");
	    UserInfoUtils.getAESEncryptUserID();
		// The query is built as userid, appversion, then pptoken; pptoken is an empty string when
		// no token is stored.
		String myCommentUrl = Constant.MY_COMMENT_URL_PREFIX + "userid=" + UserInfoUtils.getAESEncryptUserID()+"&appversion="+version+"&pptoken="+token;
		String replyCommentUrl = Constant.REPLY_MY_COMMENT_URL_PREFIX + "userid=" + UserInfoUtils.getAESEncryptUserID()+"&appversion="+version+"&pptoken="+token;
		if((boolean)SPUtils.get(this, "my_comment_https", false)){
			myCommentUrl = Constant.MY_COMMENT_URL_PREFIX_HTTPS + "userid=" + UserInfoUtils.getAESEncryptUserID()+"&appversion="+version+"&pptoken="+token;
			replyCommentUrl = Constant.REPLY_MY_COMMENT_URL_PREFIX_HTTPS + "userid=" + UserInfoUtils.getAESEncryptUserID()+"&appversion="+version+"&pptoken="+token;
		}
		// Appended after the prefix choice, so it applies to both the HTTP and HTTPS forms.
		if (isNight) {
			myCommentUrl=myCommentUrl+"&"+"isNight=1";
			replyCommentUrl=replyCommentUrl+"&"+"isNight=1";
		}
		// Both tabs use the red_reply indicator color and a divider color of 0.
		mTabs.add(new PagerItem(myCommentUrl,"我评论的",getResources().getColor(R.color.red_reply),0));
		mTabs.add(new PagerItem(replyCommentUrl,"评论我的",getResources().getColor(R.color.red_reply),0));
		// Get the ViewPager and set it's PagerAdapter so that it can display items
		mViewPager = (HackyViewPager) findViewById(R.id.viewpager);
		mViewPager.setAdapter(new CommentFavoriteFragmentPagerAdapter(
				getSupportFragmentManager(), mTabs));

		// Give the SlidingTabLayout the ViewPager, this must be done AFTER the ViewPager has had
		// it's PagerAdapter set.
		mTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
		// Must run before setViewPager, because the tab views are built from this layout when the
		// pager is attached.
		mTabLayout.setCustomTabView(R.layout.sliding_tab_item, R.id.item_title, R.color.voice_favorite_tab_indicator);
		mTabLayout.setViewPager(mViewPager);
		
		// Position comes from the pager's adapter, which was built from mTabs, so it stays within
		// the two items added above.
		mTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {

			@Override
			public int getIndicatorColor(int position) {
				return mTabs.get(position).getIndicatorColor();
			}

			@Override
			public int getDividerColor(int position) {
				return mTabs.get(position).getDividerColor();
			}
	
		});
	}

	@Override
	protected void initView() {
		initTitleBar();
		initViewPager();
	}

}
