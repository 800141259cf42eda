/*
 * Turns a server-supplied app configuration entry into navigation to the screen it names. The
 * AppConfigVo-based openActivity reads the AppAction's actionType and then a second-level code
 * (content, channel or H5 type). It packs the id, URL or digest into a Bundle, mostly under the
 * key "news_detail", and passes it to the class-based openActivity or to a helper. The class-based
 * overload starts the activity, then applies a slide or fade transition chosen by jumpType. A null
 * action, action type or sub-type ends the dispatch without navigating.
 */
package com.melrario.news.common;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.melrario.redcloud.common.model.app.AppConfigVo;
import cn.melrario.redcloud.common.model.app.ContentDigestVo;
import cn.melrario.redcloud.common.model.site.AppAction;

import com.example.qrcode.ScannerActivity;
import com.melrario.news.AppContext;
import com.melrario.news.activity.CommonNewsDetailActivity;
import com.melrario.news.activity.ImageNewsActivity;
import com.melrario.news.activity.NewsChannelActivity;
import com.melrario.news.activity.NewsCustomChannelActivity;
import com.melrario.news.activity.NewsDetailActivity;
import com.melrario.news.activity.SubColumnActivity;
import com.melrario.news.activity.SubColumnDetailActivity;
import com.melrario.news.activity.TopicDetailActivity;
import com.melrario.news.activity.TopicDetailActivity1;
import com.melrario.news.activity.TopicNewsDetailActivity;
import com.melrario.news.activity.VideoNewsTXActivity;
import com.melrario.news.activity.VideoTopicNewsTXActivity;
import com.melrario.news.activity.WebViewActivity;
import com.melrario.news.bean.ServiceInfoVo;
import com.melrario.news.support.utils.L;
import com.melrario.news.support.utils.PermissionUtils;
import com.melrario.news.support.utils.T;
import com.melrario.ylwr.R;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 
 * @className: ConfigIntentSelector
 * @packageName: com.melrario.news.common
 * @description: 根据不同的跳转类型跳转到不同的页面
 */
public class ConfigIntentSelector {

	/**
	 * Top-level action type codes compared with getActionType(); 41 to 43 are H5 sub-types, 11 to
	 * 16 content sub-types and 21 to 24 channel sub-types, read from separate getters.
	 */
	public final static int CONTENT = 1;
	public final static int H5 = 4;
	public final static int H5_PAGE = 41;
	public final static int H5_CONTENT = 42;
	public final static int H5_CHANNEL = 43;
	public final static int TOPIC = 3;
	public final static int IMAGE_TEXT_CONTENT = 11;
	public final static int PICTURES__CONTENT = 12;
	public final static int VIDEO_CONTENT = 13;
	public final static int CHANNEL = 2;
	public final static int SUBSCRIBE_CONTENT = 14;
	public final static int CONTENT_LIST = 22; //子栏目列表页面      (栏目下子栏目展示形式 多组件)（跳转【子栏目列表页面】）
	public final static int TOPIC_IMAGE_TEXT_CONTENT = 15; //专题(专题和专题列表新闻详情统一)
	public final static int TOPIC_VIDEO_CONTENT = 16; //视频专题
	public final static int SUB_TAB = 21;   //动态栏目
	public final static int CUSTOM = 23;   //自定义页面
	public final static int SMALL_PROGRAM = 24;   //小程序
	/**
	 * Request code used when openScan starts the scanner, so the result comes back to
	 * onActivityResult with this value.
	 */
	public final static int SCAN_CODE = 10110;   //跳转到扫码识别

	/**
	 * jumpType values for the class-based openActivity; JUMP_SCALE and any unlisted value match no
	 * case there, so no override transition is applied.
	 */
	public final static byte JUMP_SCALE = 1;
	public final static byte JUMP_TRANSLATEE_TOLEFT = 2;// 右划入，左划出
	public final static byte JUMP_TRANSLATEE_TORIGHT = 3;// 左划入，右划出
	public final static byte JUMP_TRANSLATEE_TOALPH_IN = 4;// 使用 activity_in/activity_out 动画进出

	/**
	 * CONTENT (1) chooses a detail screen by contentActionType, CHANNEL (2) delegates by
	 * channelActionType, TOPIC (3) opens a topic list and H5 (4) opens a web page or web channel;
	 * other types do nothing. jumpType reaches only the content, topic and H5 page paths.
	 */
	public static void openActivity(Activity activity, AppConfigVo content, int jumpType) {
		if (content == null) {
			return;
		}
		AppAction appActionVo = content.getAppAction();
		if (appActionVo == null) {
			return;
		}
		 Integer type = appActionVo.getActionType();
		if (type == null) {
			return;
		}
		Bundle bundle;
		switch (type) {
			case CONTENT:
				bundle = new Bundle();
				Integer contentType = appActionVo.getContentActionType();
				if (contentType == null) {
					return;
				}
				// Every handled content sub-type calls toString on the id, so a null id is
				// rejected before the inner switch.
				if (appActionVo.getContentId() == null) {
					return;
				}
				// Declared in the shared switch scope, so the TOPIC case below reuses this
				// variable after assigning it.
				Class<?> cls = null;
				switch (contentType) {
					case IMAGE_TEXT_CONTENT:
						bundle.putString("news_detail", appActionVo.getContentId().toString());
						cls = NewsDetailActivity.class;
						break;
					case PICTURES__CONTENT:
						bundle.putString("news_detail", appActionVo.getContentId().toString());
						cls = ImageNewsActivity.class;
						break;
					case VIDEO_CONTENT:
						bundle.putString("news_detail", appActionVo.getContentId().toString());
						cls = VideoNewsTXActivity.class;
						break;
					case TOPIC_IMAGE_TEXT_CONTENT:
						bundle.putString("news_detail", appActionVo.getContentId().toString());
						cls = TopicNewsDetailActivity.class;
						break;
					case TOPIC_VIDEO_CONTENT:
						bundle.putString("news_detail", appActionVo.getContentId().toString());
						cls = VideoTopicNewsTXActivity.class;
						break;
					// SUBSCRIBE_CONTENT (14) and unknown sub-types leave cls null, which is logged
					// below instead of opening a screen.
					default:
						break;
				}
				if (cls != null) {
					// Request code 0 makes the overload use a plain startActivity.
					openActivity(activity, cls, bundle, 0, jumpType);
				} else {
					L.e("无法识别新闻详情页类别");
				}
				break;
			case CHANNEL:
				if (appActionVo.getChannelActionType() == null) {
					return;
				}
				// No default case: an unmatched channel sub-type opens nothing. The mini-program
				// branch does not use the activity.
				switch (appActionVo.getChannelActionType()){
					case SUB_TAB:
						openTabNews(activity,appActionVo);
						break;
					case CONTENT_LIST:
						openSubColumn(activity,content);
						break;
					case CUSTOM:
						openNewsChannel(activity,appActionVo);
						break;
					case SMALL_PROGRAM:
						openWeixinApplet(appActionVo);
						break;
				}
				break;
			case TOPIC:
				bundle = new Bundle();
				Integer topicId= appActionVo.getTopicId();
				if (topicId== null) {
					return;
				}
				bundle.putString("news_detail", topicId.toString());
				// A missing flag counts as 1; for example flag null or 1 opens
				// TopicDetailActivity, while flag 2 opens TopicDetailActivity1.
				Integer showType = appActionVo.getCategoryShowFlag()==null ? 1 : appActionVo.getCategoryShowFlag();
				boolean isFirstPattern = showType==1;
				cls = isFirstPattern ? TopicDetailActivity.class : TopicDetailActivity1.class;// 跳转到专题列表页面
				openActivity(activity, cls, bundle, 0, jumpType);
				break;
			case H5:
				if (appActionVo.getH5ActionType() == null) {
					return;
				}
				switch (appActionVo.getH5ActionType()) {
					// Both sub-types build a ContentDigestVo so CommonNewsDetailActivity gets the
					// link plus share data; the same h5Url serves as link and share URL.
					case H5_PAGE:
					case H5_CONTENT:
						String h5Url = appActionVo.getH5Url();
						if (h5Url == null) {
							return;
						}
						Integer newsType = appActionVo.getNewsType();
						String shareImg = appActionVo.getSharePic();
						String title = appActionVo.getTitle();
						ContentDigestVo digest = new ContentDigestVo();
						// The id is copied only when present, leaving the digest's own default
						// otherwise.
						if(appActionVo.getContentId()!=null){
							digest.setContentId(appActionVo.getContentId());
						}
						digest.setContentType(newsType);
						// A null image or title becomes an empty string; newsType is passed on
						// even when null.
						digest.setTitleImg(shareImg==null?"":shareImg);
						digest.setShareUrl(h5Url);
						digest.setH5Link(h5Url);
						digest.setTitle(title!=null?title:"");
						openH5News(activity, digest, jumpType);
						break;
					case H5_CHANNEL:
						openH5SubColumnNews(activity, appActionVo, jumpType);
						break;
					default:
						break;
				}
				break;
			default:
				break;
		}
	}

	/**
	 * A non-zero requestCode uses startActivityForResult so the caller's onActivityResult sees
	 * that code. overridePendingTransition is called right after starting, which is when Android
	 * applies it to the new transition.
	 */
	public static void openActivity(Activity activity, Class<?> cls, Bundle bundle, int requestCode, int jumpType) {
		Intent intents = new Intent(activity, cls);
		if (bundle != null) {
			intents.putExtras(bundle);
		}
		if (requestCode == 0) {
			activity.startActivity(intents);
		} else {
			activity.startActivityForResult(intents, requestCode);
		}
		switch (jumpType) {
			case JUMP_TRANSLATEE_TOLEFT:
				activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				break;
			case JUMP_TRANSLATEE_TORIGHT:
				activity.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
				break;
			case JUMP_TRANSLATEE_TOALPH_IN:
				activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
				break;
		}
	}

	/**
	 * 跳转子栏目列表页
	 * @param activity
	 * @param content
	 */
	public static void openSubColumn(Activity activity, AppConfigVo content) {
		if (activity == null || content == null) {
			return;
		}

		AppAction appActionVo = content.getAppAction();
		if (appActionVo == null) {
			return;
		}
		Bundle bundle = new Bundle();
		// The channel id goes under "news_detail" as a string and the name under "subcolumn_name".
		bundle.putString("news_detail", Integer.valueOf(appActionVo.getChannelId()).toString());
		bundle.putString("subcolumn_name", appActionVo.getChannelName());
		Class<?> cls = null;
		boolean isGroupType = false;
		Integer showType = appActionVo.getShowType();
		if (showType != null) {
			// Only display type CHANNEL_DISPLAY_TYPE4 selects the grouped SubColumnActivity; a
			// null or other showType opens SubColumnDetailActivity.
			if (Constant.ChannelDisplayType.CHANNEL_DISPLAY_TYPE4.getType() == Integer.valueOf(showType)) {
				isGroupType = true;
			}
		}
		cls = isGroupType ? SubColumnActivity.class : SubColumnDetailActivity.class;
		// 跳转到页面
		IntentSelector.openActivity(activity, cls, bundle, 0, JUMP_TRANSLATEE_TOLEFT);
	}

	/**
	 * 跳转动态栏目资讯
	 * @param activity
	 * @param tabBar
	 */
	public static void openTabNews(Activity activity, AppAction tabBar) {
		// A null channelId makes toString throw NullPointerException; the catch prints it and
		// nothing opens, rather than crashing the caller.
		try{
			Bundle bundle =new Bundle();
			bundle.putString("channelId",tabBar.getChannelId().toString());
			bundle.putString("channelName",tabBar.getChannelName());
			IntentSelector.openActivity(activity, NewsCustomChannelActivity.class, bundle, 0, JUMP_TRANSLATEE_TOLEFT);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 跳转指定栏目资讯
	 * @param activity
	 * @param tabBar
	 */
	public static void openNewsChannel(Activity activity, AppAction tabBar) {
		try{
			Bundle bundle =new Bundle();
			bundle.putString("channelId",tabBar.getChannelId().toString());
			bundle.putString("channelName",tabBar.getChannelName());
			// Unlike openTabNews, this also needs showType; a null value throws inside the try, so
			// no screen opens.
			bundle.putString("displayType",tabBar.getShowType().toString());
			IntentSelector.openActivity(activity, NewsChannelActivity.class, bundle, 0, JUMP_TRANSLATEE_TOLEFT);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 跳转H5新闻详情
	 *
	 * @param activity
	 * @param contentVo
	 * @param jumpType
	 */
	private static void openH5News(Activity activity, ContentDigestVo contentVo, int jumpType) {
		String h5Link = contentVo.getH5Link();
		// An empty link is stopped here even though the caller only checked for null; the whole
		// digest is passed serialized.
		if (h5Link != null && !TextUtils.isEmpty(h5Link)) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("news_detail", contentVo);
			openActivity(activity, CommonNewsDetailActivity.class, bundle, 0, jumpType);
		}
	}

	/**
	 * 跳转H5频道资讯
	 * @param activity
	 * @param appActionVo
	 * @param jumpType
	 */
	private static void openH5SubColumnNews(Activity activity, AppAction appActionVo, int jumpType) {
		// The channel name and URL are wrapped in a ServiceInfoVo for WebViewActivity, which
		// always opens with the left slide.
		if(appActionVo.getH5Url()!=null){
			ServiceInfoVo serviceInfoVo = new ServiceInfoVo();
			serviceInfoVo.setServiceName(appActionVo.getChannelName());
			serviceInfoVo.setServiceUrl(appActionVo.getH5Url());
			Bundle bundle = new Bundle();
			bundle.putSerializable("news_detail",serviceInfoVo);
			IntentSelector.openActivity(activity, WebViewActivity.class, bundle, 0, JUMP_TRANSLATEE_TOLEFT);
		}
	}

	/**
	 * 跳转微信小程序
	 * @param appActionVo
	 */
	private static void openWeixinApplet(AppAction appActionVo) {
		String appid = appActionVo.getAppId();
		String appOriginalId = appActionVo.getAppOriginalId();

		// Both the app id and the original id must be non-empty; either one missing returns
		// without contacting WeChat.
		if (appid == null || appid.equals("")) {
			return;
		}
		if (appOriginalId == null || appOriginalId.equals("")) {
			return;
		}
		// The API object is created from the application context, which is why this method needs
		// no activity.
		IWXAPI wxApi = WXAPIFactory.createWXAPI(AppContext.getInstance(), appid);
		WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
		req.userName = appOriginalId; // 填小程序原始id
		req.miniprogramType = 0;//正式版:0，测试版:1，体验版:2

		wxApi.sendReq(req);
	}

	/**
	 * 跳转Scan扫码界面
	 * @param activity
	 */
	private static void openScan(Activity activity){
		// Asks for camera and storage permissions; when the check returns true the scanner starts
		// for a result with SCAN_CODE, otherwise a toast tells the user the permissions are
		// blocked and must be enabled in app management.
		if (PermissionUtils.checkAndApplyPermissionActivity(activity, new String[]{
				Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE}, PermissionUtils.REQUESR_CARMEA)){
			activity.startActivityForResult(new Intent(activity,
					ScannerActivity.class), SCAN_CODE);
		}else{
			T.showShort(activity,"相关权限已被禁止，请在应用管理中打开权限",2);
		}
	}
}
