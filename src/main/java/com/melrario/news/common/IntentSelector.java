/*
 * Picks the screen to open for a news digest, a recommended item or a channel from their type
 * codes, then starts it through the five-argument openActivity. The routing methods read special
 * type, topic cover type, content type and topic style flag. They fill a Bundle whose
 * "news_detail" key holds an id string, or the whole item when an H5 link is present. The launcher
 * starts the chosen class and applies the transition pair named by jumpCode. Most detail paths
 * first send an item with a non-empty H5 link to a common detail screen. When a class is chosen,
 * the digest and recommend methods also report an analytics event; the H5 path and channel opening
 * report none.
 */
package com.melrario.news.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.melrario.redcloud.common.model.app.ChannelInfoVo;
import cn.melrario.redcloud.common.model.app.ContentDigestVo;
import cn.melrario.redcloud.common.model.app.RecommendNewsDetailVo;

import com.melrario.news.activity.ColumnNewsDetailActivity;
import com.melrario.news.activity.ColumnVideoNewsActivity;
import com.melrario.news.activity.CommonNewsDetailActivity;
import com.melrario.news.activity.CommonNewsDetailActivityByRecommendNewsInto;
import com.melrario.news.activity.ImageNewsActivity;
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
import com.melrario.ylwr.R;
import com.umeng.analytics.MobclickAgent;

/**
 * ActivityIntent 选择工具类
 */
public class IntentSelector {

	private static final String TAG = "IntentSelector";
	/**
	 * Codes 2 to 4 select an overridePendingTransition pair in the launcher's switch; any other
	 * value, JUMP_SCALE included, has no case there and keeps the system default transition.
	 */
	public static final byte JUMP_SCALE = 1;
	public static final byte JUMP_TRANSLATEE_TOLEFT = 2;
	public static final byte JUMP_TRANSLATEE_TORIGHT = 3;
	public static final byte JUMP_TRANSLATEE_TOALPH_IN = 4;

	/**
	 * 打开新闻详情页
	 * 
	 * @param jumpCode
	 *            跳转动画代码
	 */
	public static void openActivity(Activity activity, ContentDigestVo newsDigest,
			int jumpCode) {
		if (newsDigest == null) {
			L.e("打开新闻详情页参数非法");
			return;
		}

		Class<?> targetClass = null;
		String mobclickTag = "news_view";
		Bundle extras = new Bundle();
		// Special type 2 is the topic branch; 0 and 1 route by content type to different detail
		// screens. Any other value leaves targetClass null, so the method ends in the error branch
		// and neither opens a screen nor reports an event.
		switch (newsDigest.getSpecialType()) {
		case 0:
			// A true result means the H5 screen was already started, so a non-empty link wins over
			// the content type; false falls through to the id-based routing.
			if (openH5News(activity, newsDigest, jumpCode)) {
				return;
			}
			// The content id is required for every id-based screen; without it the method returns
			// before any screen or analytics event.
			if (newsDigest.getContentId() == null) {
				L.e("ContentId为空");
				return;
			}
			extras.putString("news_detail", newsDigest.getContentId()
					.toString());
			// Content type 1 is text, 2 images, 3 video; an unmatched value leaves targetClass
			// null.
			switch (newsDigest.getContentType()) {
			case 1:
				// 文字新闻
				targetClass = NewsDetailActivity.class;
				break;
			case 2:
				// 图片新闻
				targetClass = ImageNewsActivity.class;
				break;
			case 3:
				// 视频新闻
				targetClass = VideoNewsTXActivity.class;
				break;
			case 4:
				// H5
				if (openH5News(activity, newsDigest, jumpCode)) {
					return;
				}
				break;
			default:
				break;
			}
			mobclickTag = "news_view";
			break;
		case 1:
			if (openH5News(activity, newsDigest, jumpCode)) {
				return;
			}
			if (newsDigest.getContentId() == null) {
				L.e("ContentId为空");
				return;
			}
			extras.putString("news_detail", newsDigest.getContentId()
					.toString());
			switch (newsDigest.getContentType()) {
			case 1:
				targetClass = ColumnNewsDetailActivity.class;
				break;
			case 2:
				targetClass = ImageNewsActivity.class;
				break;
			case 3:
				targetClass = ColumnVideoNewsActivity.class;
				// Column video is the only case that reports "video_news_view"; every other opened
				// screen keeps the default "news_view" tag.
				mobclickTag = "video_news_view";
				break;
			case 4:
				if (openH5News(activity, newsDigest, jumpCode)) {
					return;
				}
				break;
			default:
				break;
			}
			break;
		case 2:
			// 专题
			Integer topicCoverType = newsDigest.getTopicCoverType();
			// A missing cover type counts as 2, so a topic digest with no cover type opens a
			// content detail screen rather than the topic list.
			if (topicCoverType == null) {
				topicCoverType = 2;
			}
			switch (topicCoverType) {
			// The topic list screen is keyed by topic id, not content id, and this branch skips
			// the H5 check entirely.
			case 1:
				// 专题封面类型为1时，跳转专题列表页面
				extras.putString("news_detail", newsDigest.getTopicId()
						.toString());
				// 专题列表样式类型
				Integer topicCategoryShowFlag = newsDigest
						.getTopicCategoryShowFlag();
				// A missing style flag counts as 1. Flag 0 picks TopicDetailActivity1; 1 and every
				// other value, for example 5, pick TopicDetailActivity.
				if (topicCategoryShowFlag == null) {
					topicCategoryShowFlag = 1;
				}
				if (topicCategoryShowFlag == 1) {
					targetClass = TopicDetailActivity.class;
				} else if (topicCategoryShowFlag == 0) {
					targetClass = TopicDetailActivity1.class;
				} else {
					targetClass = TopicDetailActivity.class;
				}
				break;
			case 2:
				// 专题封面类型为2时，跳转到对应新闻类型详情页面
				if (openH5News(activity, newsDigest, jumpCode)) {
					return;
				}
				if (newsDigest.getContentId() == null) {
					L.e("ContentId为空");
					return;
				}
				extras.putString("news_detail", newsDigest.getContentId()
						.toString());
				switch (newsDigest.getContentType()) {
				case 1:
					targetClass = TopicNewsDetailActivity.class;
					break;
				case 2:
					targetClass = ImageNewsActivity.class;
					break;
				case 3:
					targetClass = VideoTopicNewsTXActivity.class;
					break;
				case 4:
					if (openH5News(activity, newsDigest, jumpCode)) {
						return;
					}
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
			mobclickTag = "news_view";
			break;
		default:
			break;
		}
		// Reached only when no branch returned early; the screen is started first and the event is
		// reported only when a class was chosen.
		if (targetClass != null) {
			// Request code 0 starts the screen without waiting for a result.
			openActivity(activity, targetClass, extras, 0, jumpCode);
			MobclickAgent.onEvent(activity, mobclickTag);
		} else {
			L.e("无法识别新闻详情页类别");
		}
	}

	/**
	 * 打开专题详情页
	 * 
	 * @param jumpCode
	 *            跳转动画代码
	 */
	public static void openTopicDetail(Activity activity,
			ContentDigestVo newsDigest, int jumpCode) {
		// Opens the topic list unconditionally, without the cover type or H5 checks the routing
		// methods use, and always reports "news_view".
		Bundle extras = new Bundle();
		extras.putString("news_detail", newsDigest.getTopicId().toString());
		// 专题列表样式类型
		Integer topicCategoryShowFlag = newsDigest.getTopicCategoryShowFlag();
		if (topicCategoryShowFlag == null) {
			topicCategoryShowFlag = 1;
		}
		Class<?> targetClass;
		if (topicCategoryShowFlag == 1) {
			targetClass = TopicDetailActivity.class;
		} else if (topicCategoryShowFlag == 0) {
			targetClass = TopicDetailActivity1.class;
		} else {
			targetClass = TopicDetailActivity.class;
		}
		openActivity(activity, targetClass, extras, 0, jumpCode);
		MobclickAgent.onEvent(activity, "news_view");
	}

	/**
	 * Routes by topic cover type alone, ignoring the special type, so it behaves like the special
	 * type 2 branch of the three-argument version.
	 */
	public static void openActivity(Activity activity, ContentDigestVo newsDigest,
			int jumpCode, int colCode) {
		if (newsDigest == null) {
			L.e("打开新闻详情页参数非法");
			return;
		}

		Class<?> targetClass = null;
		String mobclickTag = "news_view";
		Bundle extras = new Bundle();
		// Same default as the topic branch above: null becomes 2, sending the item through the H5
		// check and then content-type routing.
		Integer topicCoverType = newsDigest.getTopicCoverType();
		if (topicCoverType == null) {
			topicCoverType = 2;
		}
		switch (topicCoverType) {
		case 1:
			// 专题封面类型为1时，跳转专题列表页面
			extras.putString("news_detail", newsDigest.getTopicId()
					.toString());
			// 专题列表样式类型
			Integer topicCategoryShowFlag = newsDigest
					.getTopicCategoryShowFlag();
			if (topicCategoryShowFlag == null) {
				topicCategoryShowFlag = 1;
			}
			if (topicCategoryShowFlag == 1) {
				targetClass = TopicDetailActivity.class;
			} else if (topicCategoryShowFlag == 0) {
				targetClass = TopicDetailActivity1.class;
			} else {
				targetClass = TopicDetailActivity.class;
			}
			break;
		case 2:
			// 专题封面类型为2时，跳转到对应新闻类型详情页面
			if (openH5News(activity, newsDigest, jumpCode)) {
				return;
			}
			if (newsDigest.getContentId() == null) {
				L.e("ContentId为空");
				return;
			}
			extras.putString("news_detail", newsDigest.getContentId()
					.toString());
			switch (newsDigest.getContentType()) {
			case 1:
				targetClass = TopicNewsDetailActivity.class;
				break;
			case 2:
				targetClass = ImageNewsActivity.class;
				break;
			case 3:
				targetClass = VideoTopicNewsTXActivity.class;
				break;
			case 4:
				if (openH5News(activity, newsDigest, jumpCode)) {
					return;
				}
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
		if (targetClass != null) {
			openActivity(activity, targetClass, extras, 0, jumpCode);
			// mobclickTag is never reassigned in this method, so every opened screen reports
			// "news_view".
			MobclickAgent.onEvent(activity, mobclickTag);
		} else {
			L.e("无法识别新闻详情页类别");
		}
	}

	/**
	 * 打开新闻详情页
	 * 
	 * @param jumpCode
	 *            跳转动画代码
	 */
	public static void recommendOpenActivity(Activity activity,
			RecommendNewsDetailVo newsDigest, int jumpCode) {
		// Same routing as the ContentDigestVo version, with the same screens and tags. Overload
		// resolution picks the RecommendNewsDetailVo openH5News, which opens
		// CommonNewsDetailActivityByRecommendNewsInto instead of CommonNewsDetailActivity.
		if (newsDigest == null) {
			L.e("打开新闻详情页参数非法");
			return;
		}

		Class<?> targetClass = null;
		// 获取mobclick的事件名
		String mobclickTag = "news_view";
		Bundle extras = new Bundle();
		switch (newsDigest.getSpecialType()) {
		case 0:
			if (openH5News(activity, newsDigest, jumpCode)) {
				return;
			}
			if (newsDigest.getContentId() == null) {
				L.e("ContentId为空");
				return;
			}
			extras.putString("news_detail", newsDigest.getContentId()
					.toString());
			switch (newsDigest.getContentType()) {
			case 1:
				// 文字新闻
				targetClass = NewsDetailActivity.class;
				break;
			case 2:
				// 图片新闻
				targetClass = ImageNewsActivity.class;
				break;
			case 3:
				// 视频新闻
				targetClass = VideoNewsTXActivity.class;
				break;
			case 4:
				// H5
				if (openH5News(activity, newsDigest, jumpCode)) {
					return;
				}
				break;
			default:
				break;
			}
			mobclickTag = "news_view";
			break;
		case 1:
			// 栏目新闻
			if (openH5News(activity, newsDigest, jumpCode)) {
				return;
			}
			if (newsDigest.getContentId() == null) {
				L.e("ContentId为空");
				return;
			}
			extras.putString("news_detail", newsDigest.getContentId()
					.toString());
			switch (newsDigest.getContentType()) {
			case 1:
				targetClass = ColumnNewsDetailActivity.class;
				break;
			case 2:
				targetClass = ImageNewsActivity.class;
				break;
			case 3:
				targetClass = ColumnVideoNewsActivity.class;
				mobclickTag = "video_news_view";
				break;
			case 4:
				if (openH5News(activity, newsDigest, jumpCode)) {
					return;
				}
				break;
			default:
				break;
			}
			break;
		case 2:
			// 专题
			Integer topicCoverType = newsDigest.getTopicCoverType();
			if (topicCoverType == null) {
				topicCoverType = 2;
			}
			switch (topicCoverType) {
			case 1:
				// 专题封面类型为1时，跳转专题列表页面
				extras.putString("news_detail", newsDigest.getTopicId()
						.toString());
				// 专题列表样式类型
				Integer topicCategoryShowFlag = newsDigest
						.getTopicCategoryShowFlag();
				if (topicCategoryShowFlag == null) {
					topicCategoryShowFlag = 1;
				}
				if (topicCategoryShowFlag == 1) {
					targetClass = TopicDetailActivity.class;
				} else if (topicCategoryShowFlag == 0) {
					targetClass = TopicDetailActivity1.class;
				} else {
					targetClass = TopicDetailActivity.class;
				}
				break;
			case 2:
				// 专题封面类型为2时，跳转到对应新闻类型详情页面
				if (openH5News(activity, newsDigest, jumpCode)) {
					return;
				}
				if (newsDigest.getContentId() == null) {
					L.e("ContentId为空");
					return;
				}
				extras.putString("news_detail", newsDigest.getContentId()
						.toString());
				switch (newsDigest.getContentType()) {
				case 1:
					targetClass = TopicNewsDetailActivity.class;
					break;
				case 2:
					targetClass = ImageNewsActivity.class;
					break;
				case 3:
					targetClass = VideoTopicNewsTXActivity.class;
					break;
				case 4:
					if (openH5News(activity, newsDigest, jumpCode)) {
						return;
					}
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
			mobclickTag = "news_view";
			break;
		default:
			break;
		}
		if (targetClass != null) {
			openActivity(activity, targetClass, extras, 0, jumpCode);
			MobclickAgent.onEvent(activity, mobclickTag);
		} else {
			L.e("无法识别新闻详情页类别");
		}
	}

	/**
	 * 打开视频推荐关联
	 */
	public static void openVideoRecommendActivity(Activity activity,
			ContentDigestVo newsDigest, int jumpCode) {
	}

	/**
	 * Returns true only after starting CommonNewsDetailActivity; a null or empty link returns
	 * false and starts nothing. The whole digest is put under "news_detail" as a Serializable, so
	 * that screen receives the object rather than an id string.
	 */
	private static boolean openH5News(Activity activity,
			ContentDigestVo newsDigest, int jumpCode) {
		String h5Link = newsDigest.getH5Link();
		if (h5Link != null) {
			if (!TextUtils.isEmpty(h5Link)) {
				Bundle extras = new Bundle();
				extras.putSerializable("news_detail", newsDigest);
				openActivity(activity, CommonNewsDetailActivity.class, extras,
						0, jumpCode);
				return true;
			}
		}
		return false;
	}

	/**
	 * Mirrors the ContentDigestVo overload, but hands the recommend item to its own detail screen.
	 */
	private static boolean openH5News(Activity activity,
			RecommendNewsDetailVo newsDigest, int jumpCode) {
		String h5Link = newsDigest.getH5Link();
		if (h5Link != null) {
			if (!TextUtils.isEmpty(h5Link)) {
				Bundle extras = new Bundle();
				extras.putSerializable("news_detail", newsDigest);
				openActivity(activity,
						CommonNewsDetailActivityByRecommendNewsInto.class,
						extras, 0, jumpCode);
				return true;
			}
		}
		return false;
	}

	/**
	 * 打开Activity
	 * 
	 * @param requestCode
	 *            为0时不等待结果
	 * @param jumpCode
	 *            跳转动画代码
	 */
	public static void openActivity(Activity activity,
			Class<?> targetClass,
			Bundle extras, int requestCode, int jumpCode) {
		// An explicit Intent built from the calling activity and the target class; the extras are
		// copied onto it only when a Bundle was given.
		Intent intent = new Intent(activity, targetClass);

		if (extras != null) {
			intent.putExtras(extras);
		}

		// A non-zero code uses startActivityForResult, so the caller's onActivityResult later
		// receives that same code.
		if (requestCode == 0) {
			activity.startActivity(intent);
		} else {
			activity.startActivityForResult(intent, requestCode);
		}
		// overridePendingTransition must run right after the start call to affect this transition,
		// which is why the switch follows startActivity.
		switch (jumpCode) {
		// Code 2 slides the new screen in from the right while the current one leaves to the left.
		case JUMP_TRANSLATEE_TOLEFT:
			// 平移动画
			activity.overridePendingTransition(R.anim.in_from_right,
					R.anim.out_to_left);
			break;
		// Code 4 uses the activity_in and activity_out animation pair.
		case JUMP_TRANSLATEE_TOALPH_IN:
			activity.overridePendingTransition(R.anim.activity_in,
					R.anim.activity_out);
			break;
		// Code 3 is the mirror of code 2: in from the left, out to the right.
		case JUMP_TRANSLATEE_TORIGHT:
			// 平移动画
			activity.overridePendingTransition(
					R.anim.in_from_left,
					R.anim.out_to_right);
			break;

		}
	}

	/**
	 * 打开频道
	 */
	public static void openSubColumn(Activity activity, ChannelInfoVo channelVo) {
		// A null activity or channel opens nothing and reports no error.
		if (activity == null || channelVo == null) {
			return;
		}
		Class<?> targetClass = null;

		// 判断频道类型
		if (2 == channelVo.getChannelType()) {
			ServiceInfoVo serviceInfoVo = new ServiceInfoVo();
			serviceInfoVo.setServiceName(channelVo.getChannelName());
			serviceInfoVo.setServiceUrl(channelVo.getH5Link());
			Bundle extras = new Bundle();
			extras.putSerializable("news_detail", serviceInfoVo);
			openActivity(activity, WebViewActivity.class, extras,
					0, JUMP_TRANSLATEE_TOLEFT);
			return;
		}

		Bundle extras = new Bundle();
		// The channel id travels as a decimal string under the same "news_detail" key the detail
		// screens use; the name goes separately under "subcolumn_name".
		extras.putString("news_detail",
				Integer.valueOf(channelVo.getChannelId()).toString());
		extras.putString("subcolumn_name", channelVo.getChannelName());
		// 频道样式
		Integer subColumnTemplate = channelVo.getDisplayType();
		// A missing display type or TYPE3 opens SubColumnDetailActivity and TYPE4 opens
		// SubColumnActivity.
		if (subColumnTemplate == null
				|| Constant.ChannelDisplayType.CHANNEL_DISPLAY_TYPE3.getType() == subColumnTemplate) {
			targetClass = SubColumnDetailActivity.class;
		} else if (Constant.ChannelDisplayType.CHANNEL_DISPLAY_TYPE4.getType() == subColumnTemplate) {
			targetClass = SubColumnActivity.class;
		}

		// Any other display type leaves targetClass null, so the method ends without opening a
		// screen; every channel screen slides in from the right.
		if (targetClass != null) {
			openActivity(activity, targetClass, extras,
					0, JUMP_TRANSLATEE_TOLEFT);
		}
	}
}
