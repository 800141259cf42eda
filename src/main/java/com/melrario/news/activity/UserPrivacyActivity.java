/*
 * Shows the user agreement and privacy policy page in a WebView, in a day or night variant.
 * onCreate reads the stored "isNight" preference before initView, so initView loads the matching
 * URL and updateDayAndNight picks the matching mask drawable. initView must run before
 * updateDayAndNight, because that method uses main_mask_view, which initView looks up.
 */
package com.melrario.news.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.melrario.news.AppContext;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.support.utils.UIHelper;
import com.melrario.ylwr.R;

/**
 * 说明：用户协议及隐私政策
 *
 */
public class UserPrivacyActivity extends BaseNewsActivity implements View.OnClickListener {

	private View title_bar;

	public static String TAG = "UserQuestionActivity";

	private WebView userback_web;
	private String QuestionUrl = "http://privacy.news.example/privacyPolicy/protocol.html";
	/**
	 * The same page with a query flag asking for the night rendering; initView loads it when
	 * isNight is true.
	 */
	private String QuestionUrl_night = "http://privacy.news.example/privacyPolicy/protocol.html?isNight=1";

	/**
	 * Read once in onCreate from the "isNight" preference, defaulting to false, and never re-read,
	 * so a theme change while this screen is open does not reload the page.
	 */
	private boolean isNight;

	private View main_mask_view;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userfeedback);
		UIHelper.initWindowByDrawble(this);
		// Must come before initView, since isNight decides which URL is loaded.
		isNight = (boolean) SPUtils.get(AppContext.getInstance(),
				"isNight", false);
		initView();
		updateDayAndNight();
	}

	@Override
	public void updateDayAndNight() {
		super.updateDayAndNight();

		if (isNight) {
			main_mask_view.setBackgroundResource(R.drawable.bg_mask_night);
			main_mask_view.setVisibility(View.GONE);
		}else {
			main_mask_view.setBackgroundResource(R.drawable.bg_mask);
		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void initView() {
		initTitleBar();
		title_bar = this.findViewById(R.id.title_bar);
		if (title_bar != null) {
			AppUtils.setViewHeight(title_bar, this);
		}
		main_mask_view = findViewById(R.id.main_mask_view);

		userback_web = (WebView) findViewById(R.id.userback_web);

		// JavaScript is enabled so the page's own scripts can run inside the WebView.
		userback_web.getSettings().setJavaScriptEnabled(true);
		userback_web.getSettings().setSupportZoom(true);
		if (isNight) {
			userback_web.loadUrl(QuestionUrl_night);
		}else {
			userback_web.loadUrl(QuestionUrl);
		}

	}

	/**
	 * 顶部导航标题
	 */
	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		// If any lookup returns null, the exception is caught here: the rest of the title setup is
		// skipped, but the screen still opens.
		try {
			findViewById(R.id.share).setVisibility(View.GONE);
			findViewById(R.id.favorite_layout).setVisibility(View.GONE);

			TextView tv_title = (TextView) findViewById(R.id.title);
			tv_title.setVisibility(View.VISIBLE);
			tv_title.setText("用户协议及隐私政策");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
