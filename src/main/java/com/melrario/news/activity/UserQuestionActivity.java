/*
 * Opens a service page in a WebView, taking its title and URL from a ServiceInfoVo passed in the
 * intent under the "news_detail" key. onCreate reads that extra before initView, and both initView
 * and initTitleBar read from it. If the extra is missing, initTitleBar's failure is caught, but
 * initView then throws when it asks for the URL.
 */
package com.melrario.news.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.melrario.news.bean.ServiceInfoVo;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.UIHelper;
import com.melrario.ylwr.R;

/**
 * 说明：意见反馈
 *
 */
public class UserQuestionActivity extends BaseNewsActivity implements View.OnClickListener {

	private View title_bar;

	public static String TAG = "UserQuestionActivity";

	private WebView userback_web;
	private String QuestionUrl;

	/**
	 * Set once in onCreate and only read afterwards; it must be non-null by the time initView
	 * runs.
	 */
	private ServiceInfoVo service;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userfeedback);
		UIHelper.initWindowByDrawble(this);
		// Must precede initView, which uses service for both the title and the URL.
		service = (ServiceInfoVo) getIntent().getSerializableExtra("news_detail");
		initView();
		updateDayAndNight();
	}

	@Override
	public void updateDayAndNight() {
		// No night-mode styling of its own; only the base class's handling applies.
		super.updateDayAndNight();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void initView() {
		initTitleBar();
		QuestionUrl = service.getServiceUrl();
		title_bar = this.findViewById(R.id.title_bar);
		if (title_bar != null) {
			AppUtils.setViewHeight(title_bar, this);
		}

		userback_web = (WebView) findViewById(R.id.userback_web);

		userback_web.getSettings().setJavaScriptEnabled(true);
		userback_web.getSettings().setSupportZoom(true);
		// The URL comes straight from the service object, with JavaScript and zoom enabled as on
		// the privacy screen.
		userback_web.loadUrl(QuestionUrl);

	}

	/**
	 * 顶部导航标题
	 */
	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		// A null service or a missing view throws inside the try, so the title is left unset
		// instead of crashing here.
		try {
			findViewById(R.id.share).setVisibility(View.GONE);
			findViewById(R.id.favorite_layout).setVisibility(View.GONE);

			TextView tv_title = (TextView) findViewById(R.id.title);
			tv_title.setVisibility(View.VISIBLE);
			tv_title.setText(service.getServiceName());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
