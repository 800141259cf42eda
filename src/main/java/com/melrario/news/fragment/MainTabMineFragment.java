/*
 * Drives the "mine" tab, a profile and settings screen whose views are inflated once and cached,
 * then wired to click handlers. The handlers open other activities, flip preference-backed
 * switches, measure and clear image caches, check for an app update and replace the user's avatar.
 * Most state lives in SPUtils preferences (isNight, push_switch, image_type, login_status,
 * text_size_type), which onResume and initData read back into labels and switch images each time
 * the tab resumes. The avatar path runs through the host activity: crop results arrive through the
 * registered photo listener, the bitmap is saved and uploaded, and the returned URL is stored
 * locally and sent to the server. Day/night styling is applied in one place, updateDayAndNight,
 * which also pushes the mode to the host activity.
 */
package com.melrario.news.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melrario.redcloud.common.model.app.UserInfoVo;
import cn.melrario.redcloud.common.model.site.SiteAppUpdateConfig;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.melrario.news.AppContext;
import com.melrario.news.Interface.IRegisterPhotoListener;
import com.melrario.news.Interface.OnPhotoListener;
import com.melrario.news.Interface.ScrollViewListener;
import com.melrario.news.activity.AboutActivity;
import com.melrario.news.activity.CommentFavoriteActivity;
import com.melrario.news.activity.FeedbackActivity;
import com.melrario.news.activity.H5MyVoiceActivity;
import com.melrario.news.activity.MainActivityWithFragment;
import com.melrario.news.activity.NewsCollectActivity;
import com.melrario.news.activity.RedVideoCollectActivity;
import com.melrario.news.activity.TextSizeCtrlActivity;
import com.melrario.news.activity.UpdateVersionActivity;
import com.melrario.news.activity.UserInfoActivity;
import com.melrario.news.activity.UserLoginActivity;
import com.melrario.news.activity.UserPrivacyActivity;
import com.melrario.news.activity.UserQuestionActivity;
import com.melrario.news.bean.ServiceInfoVo;
import com.melrario.news.bean.User;
import com.melrario.news.common.Config;
import com.melrario.news.common.IntentSelector;
import com.melrario.news.database.DatabaseHelper;
import com.melrario.news.database.UserManager;
import com.melrario.news.net.BaseRemoteInterface;
import com.melrario.news.net.result.FileUploadResult;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudServiceGetAppUpdateInfoRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudUpdateUserPassportInfoRequest;
import com.melrario.news.rednetcloud.cloudsdk.UploadFileService;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.DensityUtils;
import com.melrario.news.support.utils.DrawableManager;
import com.melrario.news.support.utils.L;
import com.melrario.news.support.utils.PicassoUtils;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.support.utils.T;
import com.melrario.news.widget.MyTextView;
import com.melrario.news.widget.ObservableScrollView;
import com.melrario.ylwr.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.HashMap;

/**
 * Relies on BaseCtrlFragment for showLoadingDlg, dismissLoadingDlg, setOnRemoteCallBack and
 * invokeRemoteInterface; every loading dialog opened here is closed only by the matching result
 * path of the operation that opened it.
 */
public class MainTabMineFragment extends BaseCtrlFragment {

	private static final String TAG = "MainTabMineFragment";

	private LinearLayout main_bottom_linear, main_bottom_linear2;
	private ImageView night_icon, push_icon, wifi_icon, font_icon, clear_icon,
			feedback_icon, update_icon, help_icon, privacy_icon, about_icon;
	private LinearLayout comment_layout;
	private ImageView shuxian_1, shuxian_2, shuxian_3,shuxian_4,shuxian_5;
	private LinearLayout item_line;
	private ImageView top_login_icon;

	private LinearLayout top_layout;

	private TextView mine_title_bg_tv;
	
	/**
	 * In-memory copy of the "isNight" preference, read on first view creation and flipped by the
	 * night switch; every styling branch and switch-image choice reads this field rather than the
	 * preference.
	 */
	private boolean isNight = false;

	private RelativeLayout mine_title_bg;
	
	private ImageView mNight;
	private RelativeLayout main_setNight_layout;
	private RelativeLayout main_sendNews_layout;
	private RelativeLayout main_wifi_layout;
	private RelativeLayout main_clear_layout;
	private RelativeLayout main_update_layout;
	private RelativeLayout text_size_layout;
	private RelativeLayout privacy_layout;
	private RelativeLayout evaluate_layout;
	private RelativeLayout help_layout;
	private RelativeLayout about_layout;
	private RelativeLayout feedback;
	private MyTextView main_text_about;
	private MyTextView privacy_text_about;
	private MyTextView main_text_help;
	private MyTextView main_text_evaluate;
	private MyTextView main_text_update;
	private MyTextView main_text_feedback;
	private MyTextView main_text_clear;
	private MyTextView main_text_setNight;
	private MyTextView main_text_sendNews;
	private MyTextView main_text_wifi;
	private MyTextView main_text_size;
	private MyTextView main_text_my_pl;
	private MyTextView main_text_my_hs;
	private TextView mCacheSum;
	private Thread mCacheSumThread;
	private MyTextView main_text_my_sc;
	private ImageView favorite;
	private ImageView voice;
	private ImageView comment;
	private TextView mNickName;
	private TextView mNickName2;
	private TextView mVersion;
	private ImageView user_icon;
	private ObservableScrollView mine_scroll;
	private ImageView user_avatar;
	private View avatar_mask;
	private LinearLayout mine_title_layout;
	private LinearLayout mainLinear;
	private RelativeLayout main_top_rl;
	private ImageView main_mask;
	/**
	 * Scroll distance in pixels over which the title bar fades in; set in initView to 100dp
	 * converted to pixels.
	 */
	float title_height;

	private ImageView mPush, mWifiImage;
	private MyTextView sizeType;
	private ImageView version_img;
	private View main_mask_view;
	private MainActivityWithFragment mActivity;
	/**
	 * Camera output location consumed by onTakePhotoGraph; when it is null the camera result is
	 * reported as an error instead of being cropped.
	 */
	private Uri mImageFilePath;
	/**
	 * Cached root view: inflated on the first onCreateView and returned again on later calls, so
	 * every view field keeps pointing at the same widgets across view recreation.
	 */
	private View mRootView;

	// 相册和相机的回调
	private OnPhotoListener mPhotoListener = new OnPhotoListener() {
		// Registered with the host activity in onAttach; the host feeds camera, gallery and crop
		// results into these three methods. A camera result ignores the intent and crops the file
		// at mImageFilePath, showing an error toast when that path is null.
		@Override
		public void onTakePhotoGraph(Intent data) {
			if (mImageFilePath != null) {
				startPhotoZoom(mImageFilePath);
			} else {
				T.showShort(getActivity(), "照相机拍照出错", 0);
			}
		}

		// Gallery pick: the picked image's URI from data.getData() goes straight into
		// startPhotoZoom; a null intent stops with an error toast and nothing is cropped.
		@Override
		public void onPhotoZoom(Intent data) {
			if (data == null) {
				T.showShort(getActivity(), "数据传递出错", 0);
				return;
			}
			Uri uri = data.getData();
			startPhotoZoom(uri);
		}

		// Crop result: startPhotoZoom asks for return-data, so the cropped bitmap arrives as the
		// "data" parcelable in the extras; with no extras nothing happens. The bitmap is written
		// to melrario_avatar.jpg, the same name uploadAvatar resolves to an absolute path, so the
		// two names must stay in step.
		@Override
		public void onPhotoResult(Intent data) {
			if (data == null) {
				T.showShort(getActivity(), "数据传递出错", 0);
				return;
			}
			Bundle extras = data.getExtras();
			if (extras != null) {
				Bitmap bitmap = extras.getParcelable("data");
				DrawableManager.getInstance().saveImageToFile(getActivity(),
						bitmap, "melrario_avatar.jpg",
						new DrawableManager.ImageCallback() {
							@Override
							public void imageLoaded(Object drawableOrBitmap
									, String url, Drawable drawable) {
							}

							// uploadAvatar is posted through runOnUiThread so its loading dialog
							// and remote call start on the UI thread, whatever thread
							// DrawableManager reports this callback from.
							@Override
							public void imageSaved(boolean success) {
								getActivity().runOnUiThread(new Runnable() {
									public void run() {
										uploadAvatar();
									}
								});
							}
						});
			}
		}
	};

	// 更新用户信息回调
	private Handler nHandler = new Handler() {
		// Receives the passport update request started in updateUserInfo, the last step of the
		// avatar flow. Only message code 4137 is handled; it first closes the loading dialog that
		// uploadAvatar opened, then, on success, loads the returned avatar URL into user_avatar
		// with the night or day placeholder.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 4137:
				dismissLoadingDlg();
				MelrarioCloudUpdateUserPassportInfoRequest updatreq = (MelrarioCloudUpdateUserPassportInfoRequest) msg.obj;
				// Both the request's success flag and a result string equal to "ok" are required;
				// failing either gives the same failure toast.
				if (updatreq.isOperationSuccess()) {
					if (updatreq.getResult().equals("ok")) {
						String avatarUrl = updatreq.getUserInfo().getAvatarUrl();
						if (isNight) {
							PicassoUtils.loadImage(AppContext.getInstance(),
									user_avatar, avatarUrl,
									R.drawable.icon_user_m,
									R.drawable.icon_user_m, null);
						} else {
							PicassoUtils.loadImage(AppContext.getInstance(),
									user_avatar, avatarUrl, R.drawable.icon_user, 
									R.drawable.icon_user, null);
						}
						T.showShort(getActivity(), "上传头像成功", 1);
					} else {
						T.showShort(getActivity(), "上传头像失败", 0);
					}
				} else {
					T.showShort(getActivity(), "上传头像失败", 0);
				}
				break;
			default:
				break;
			}
		}
	};

	private View main_kongbai_2;
	private View main_line_6, main_line_7, main_line_8, main_line_9,
			main_line_10, main_line_11, main_line_12, main_line_13,
			main_line_14, main_line_15, main_line_16, main_line_17,
			main_line_18;
	/**
	 * Set as the remote callback in uploadAvatar just before the upload is invoked; only request
	 * id 4180 is handled. On success the dialog is left open and the small image URL goes to
	 * updateUserInfo, so nHandler closes it later; every failure branch closes the dialog here and
	 * shows a toast.
	 */
	private RemoteCallback mRemoteCallback = new RemoteCallback() {
		@Override
		public void onRemoteCallback(int nRequestId,
				BaseRemoteInterface BaseRemoteInterface) {
			switch (nRequestId) {
			case 4180:
				UploadFileService userFile = (UploadFileService) BaseRemoteInterface;
				if (userFile.isOperationSuccess()) {
					FileUploadResult backResult = userFile.getResult();
					// A successful call can still carry no result object; that is treated the same
					// as a failed upload.
					if (backResult == null) {
						dismissLoadingDlg();
						T.showShort(getActivity(), "上传头像失败", 0);
						return;
					}
					if (!backResult.getResult()) {
						dismissLoadingDlg();
						T.showShort(getActivity(), "上传头像失败", 0);
					} else {
						updateUserInfo(backResult.getSmallImageUrl());
					}
				} else {
					L.e("上传头像失败");
					dismissLoadingDlg();
					T.showShort(getActivity(), "上传头像失败", 0);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Registers mPhotoListener only when the host implements IRegisterPhotoListener; with any
	 * other host the crop results never reach this fragment. Exceptions from registration are
	 * printed and swallowed so attachment still completes.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			FragmentActivity hostActivity = getActivity();
			if (hostActivity instanceof IRegisterPhotoListener) {
				IRegisterPhotoListener hostUpdate = (IRegisterPhotoListener) hostActivity;
				hostUpdate.registerPhotoListener(mPhotoListener);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	/**
	 * Inflates and wires the view tree only while mRootView is null; later calls skip to resizing
	 * the title layout and return the same root, which onDestroyView has detached from its old
	 * parent. On first creation the host must be a MainActivityWithFragment or the cast throws
	 * ClassCastException.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		L.i("MainTabMineFragment", "onCreateView");
		if (mRootView == null) {
			// attachToRoot is false because the fragment manager adds the returned view to the
			// container itself.
			mRootView = inflater.inflate(R.layout.activity_mine, container,
					false);
			// isNight is read only here, on first inflation; afterwards only the night switch
			// changes the field, so a preference change made elsewhere is not picked up by this
			// instance.
			isNight = (boolean)SPUtils.get(getActivity(), "isNight", false);
			mActivity = (MainActivityWithFragment) getActivity();
			// 获取控件的id
			mine_title_bg_tv = (TextView) mRootView.findViewById(R.id.mine_title_bg_tv);
			mine_title_layout = (LinearLayout) mRootView.findViewById(R.id.mine_title_layout);
			top_layout = (LinearLayout)mRootView.findViewById(R.id.top_layout);
			item_line = (LinearLayout)mRootView.findViewById(R.id.item_line);
			mine_scroll = (ObservableScrollView) mRootView.findViewById(R.id.mine_scroll);
			user_avatar = (ImageView) mRootView.findViewById(R.id.user_avatar);
			avatar_mask = (View) mRootView.findViewById(R.id.avatar_mask);
			mNickName = (TextView) mRootView.findViewById(R.id.user_nick);
			mNickName2 = (TextView) mRootView.findViewById(R.id.user_nick2);
			user_icon = (ImageView) mRootView.findViewById(R.id.user_icon);
			top_login_icon = (ImageView) mRootView.findViewById(R.id.top_login_icon);
			mine_title_bg = (RelativeLayout) mRootView.findViewById(R.id.mine_title_bg);
			
			mainLinear = (LinearLayout) mRootView.findViewById(R.id.drawer_layout);
			main_bottom_linear = (LinearLayout) mRootView.findViewById(R.id.main_bottom_linear);
			main_bottom_linear2 = (LinearLayout) mRootView.findViewById(R.id.main_bottom_linear2);
			main_top_rl = (RelativeLayout) mRootView.findViewById(R.id.main_top_rl);
			main_mask = (ImageView) mRootView.findViewById(R.id.main_mask);
			main_kongbai_2 = (View) mRootView.findViewById(R.id.main_kongbai_2);
			main_line_6 = (View) mRootView.findViewById(R.id.main_line_6);
			main_line_7 = (View) mRootView.findViewById(R.id.main_line_7);
			main_line_8 = (View) mRootView.findViewById(R.id.main_line_8);
			main_line_9 = (View) mRootView.findViewById(R.id.main_line_9);
			main_line_10 = (View) mRootView.findViewById(R.id.main_line_10);
			main_line_11 = (View) mRootView.findViewById(R.id.main_line_11);
			main_line_12 = (View) mRootView.findViewById(R.id.main_line_12);
			main_line_13 = (View) mRootView.findViewById(R.id.main_line_13);
			main_line_14 = (View) mRootView.findViewById(R.id.main_line_14);
			main_line_15 = (View) mRootView.findViewById(R.id.main_line_15);
			main_line_16 = (View) mRootView.findViewById(R.id.main_line_16);
			main_line_17 = (View) mRootView.findViewById(R.id.main_line_17);
			main_line_18 = (View) mRootView.findViewById(R.id.main_line_18);
			
			main_text_my_pl = (MyTextView) mRootView.findViewById(R.id.main_text_my_pl);
			main_text_my_hs = (MyTextView) mRootView.findViewById(R.id.main_text_my_hs);
			main_text_my_sc = (MyTextView) mRootView.findViewById(R.id.main_text_my_sc);
			main_text_setNight = (MyTextView) mRootView.findViewById(R.id.main_text_setNight);
			main_text_sendNews = (MyTextView) mRootView.findViewById(R.id.main_text_sendNews);
			main_text_wifi = (MyTextView) mRootView.findViewById(R.id.main_text_wifi);
			main_text_size = (MyTextView) mRootView.findViewById(R.id.main_text_size);
			main_text_clear = (MyTextView) mRootView.findViewById(R.id.main_text_clear);
			main_text_feedback = (MyTextView) mRootView.findViewById(R.id.main_text_feedback);
			main_text_update = (MyTextView) mRootView.findViewById(R.id.main_text_update);
			main_text_evaluate = (MyTextView) mRootView.findViewById(R.id.main_text_evaluate);
			main_text_help = (MyTextView) mRootView.findViewById(R.id.main_text_help);
			privacy_text_about = (MyTextView) mRootView.findViewById(R.id.privacy_text_about);
			main_text_about  = (MyTextView) mRootView.findViewById(R.id.main_text_about);
			mNight = (ImageView)mRootView.findViewById(R.id.night);
			main_setNight_layout = (RelativeLayout)mRootView.findViewById(R.id.main_setNight_layout);
			main_sendNews_layout = (RelativeLayout)mRootView.findViewById(R.id.main_sendNews_layout);
			main_wifi_layout = (RelativeLayout)mRootView.findViewById(R.id.main_wifi_layout);
			text_size_layout = (RelativeLayout)mRootView.findViewById(R.id.text_size_layout);
			main_clear_layout= (RelativeLayout)mRootView.findViewById(R.id.main_clear_layout);
			feedback= (RelativeLayout)mRootView.findViewById(R.id.feedback);
			main_update_layout = (RelativeLayout)mRootView.findViewById(R.id.main_update_layout);
			evaluate_layout= (RelativeLayout)mRootView.findViewById(R.id.evaluate_layout);
			help_layout= (RelativeLayout)mRootView.findViewById(R.id.help_layout);
			privacy_layout = (RelativeLayout)mRootView.findViewById(R.id.privacy_layout);
			about_layout = (RelativeLayout)mRootView.findViewById(R.id.about_layout);
			
			favorite = (ImageView)mRootView.findViewById(R.id.favorite);
			voice = (ImageView)mRootView.findViewById(R.id.voice);
			comment = (ImageView)mRootView.findViewById(R.id.comment);
			night_icon = (ImageView) mRootView.findViewById(R.id.night_icon);
			push_icon = (ImageView) mRootView.findViewById(R.id.push_icon);
			wifi_icon = (ImageView) mRootView.findViewById(R.id.wifi_icon);
			font_icon = (ImageView) mRootView.findViewById(R.id.font_icon);
			clear_icon = (ImageView) mRootView.findViewById(R.id.clear_icon);
			feedback_icon = (ImageView) mRootView.findViewById(R.id.feedback_icon);
			update_icon = (ImageView) mRootView.findViewById(R.id.update_icon);
			help_icon = (ImageView) mRootView.findViewById(R.id.help_icon);
			privacy_icon = (ImageView) mRootView.findViewById(R.id.privacy_icon);
			about_icon = (ImageView) mRootView.findViewById(R.id.about_icon);

			// initView must run after the lookups above because its listeners and weight logic use
			// item_line, mine_title_layout, top_layout, text_size_layout, feedback and mNight; it
			// in turn assigns sizeType, mCacheSum, mVersion, mPush and mWifiImage, which
			// updateDayAndNight and onResume need.
			initView(mRootView);
			
			// 黑色主题皮肤
			int type  = (int) SPUtils.get(AppContext.getInstance(), "main_color_type",0);
			// A main_color_type of 1 swaps in the black header backgrounds; any other value,
			// including the default 0, keeps the layout's own. This runs only on first inflation.
			if(type == 1) {
				mine_title_bg.setBackgroundResource(R.drawable.main_news_header_bg_black);
				top_layout.setBackgroundResource(R.drawable.bg_head);
			}
		}
		if (mine_title_layout != null) {
			// Runs on every onCreateView, including when the cached root is reused.
			AppUtils.setViewHeight(mine_title_layout, getActivity());
		}
		return mRootView;
	}

	// 根据日夜切换按钮判断，切换按钮背景及各子空间的背景，颜色等
	public void updateDayAndNight() {
		// Restyles icons, row backgrounds, separators, text colors and switch images for the
		// current isNight value; both branches set the same views, so a view restyled in one must
		// be restyled in the other. It uses fields assigned in initView, so it must not run before
		// initView, and it ends by copying the mode to the host and calling the host's own
		// updateDayAndNight.
		if (isNight) {
			night_icon.setImageResource(R.drawable.icon_light_m);
			push_icon.setImageResource(R.drawable.icon_push_m);
			wifi_icon.setImageResource(R.drawable.icon_wifi_m);
			font_icon.setImageResource(R.drawable.icon_wordsize_m);
			clear_icon.setImageResource(R.drawable.icon_clean_m);
			feedback_icon.setImageResource(R.drawable.icon_feedback_m);
			update_icon.setImageResource(R.drawable.icon_update_m);
			help_icon.setImageResource(R.drawable.icon_problem_m);
			privacy_icon.setImageResource(R.drawable.icon_privacy_m);
			about_icon.setImageResource(R.drawable.icon_about_m);
			
			// 我的头像渲染
			avatar_mask.setVisibility(View.VISIBLE);
			
			//设置背景
			main_bottom_linear.setBackgroundResource(R.color.white_night);
			main_bottom_linear2.setBackgroundResource(R.color.white_night);
			main_setNight_layout.setBackgroundResource(R.drawable.item_bg_mine_selector_night);
			main_sendNews_layout.setBackgroundResource(R.drawable.item_bg_mine_selector_night);
			main_wifi_layout.setBackgroundResource(R.drawable.item_bg_mine_selector_night);
			text_size_layout.setBackgroundResource(R.drawable.item_bg_mine_selector_night);
			main_clear_layout.setBackgroundResource(R.drawable.item_bg_mine_selector_night);
			feedback.setBackgroundResource(R.drawable.item_bg_mine_selector_night);
			main_update_layout.setBackgroundResource(R.drawable.item_bg_mine_selector_night);
			evaluate_layout.setBackgroundResource(R.drawable.item_bg_mine_selector_night);
			help_layout.setBackgroundResource(R.drawable.item_bg_mine_selector_night);
			privacy_layout.setBackgroundResource(R.drawable.item_bg_mine_selector_night);
			about_layout.setBackgroundResource(R.drawable.item_bg_mine_selector_night);
			
			
			//背景及分割线
			main_top_rl.setBackgroundResource(R.color.news_detail_background_color_night);
			main_kongbai_2.setBackgroundResource(R.color.news_detail_background_color_night2);
			main_mask.setBackgroundResource(R.drawable.bg_mask_night);
			
			main_line_6.setBackgroundResource(R.color.separator_line_color_night);
			main_line_7.setBackgroundResource(R.color.separator_line_color_night);
			main_line_8.setBackgroundResource(R.color.separator_line_color_night);
			main_line_9.setBackgroundResource(R.color.separator_line_color_night);
			main_line_10.setBackgroundResource(R.color.separator_line_color_night);
			main_line_11.setBackgroundResource(R.color.separator_line_color_night);
			main_line_12.setBackgroundResource(R.color.separator_line_color_night);
			main_line_13.setBackgroundResource(R.color.separator_line_color_night);
			main_line_14.setBackgroundResource(R.color.separator_line_color_night);
			main_line_15.setBackgroundResource(R.color.separator_line_color_night);
			main_line_16.setBackgroundResource(R.color.separator_line_color_night);
			main_line_17.setBackgroundResource(R.color.separator_line_color_night);
			main_line_18.setBackgroundResource(R.color.separator_line_color_night);
			
			//文字颜色
			main_text_my_pl.setTextColor(0xff898989);
			main_text_my_hs.setTextColor(0xff898989);
			main_text_my_sc.setTextColor(0xff898989);
			main_text_setNight.setTextColor(0xff898989);
			main_text_sendNews.setTextColor(0xff898989);
			main_text_wifi.setTextColor(0xff898989);
			main_text_size.setTextColor(0xff898989);
			main_text_clear.setTextColor(0xff898989);
			main_text_feedback.setTextColor(0xff898989);
			main_text_update.setTextColor(0xff898989);
			main_text_evaluate.setTextColor(0xff898989);
			main_text_help.setTextColor(0xff898989);
			privacy_text_about.setTextColor(0xff898989);
			main_text_about.setTextColor(0xff898989);
			mNickName.setTextColor(0xff898989);
			mNickName2.setTextColor(0xff898989);
			sizeType.setTextColor(0xff5C5C5C);
			mCacheSum.setTextColor(0xff5C5C5C);
			mVersion.setTextColor(0xff5C5C5C);
			
			// 顶部图标
			user_icon.setImageResource(R.drawable.logo_passport_yellow_m);
			top_login_icon.setImageResource(R.drawable.icon_detail_m);

			// 设置竖线
			shuxian_1.setBackgroundResource(R.color.coclor_dddddd_night);
			shuxian_2.setBackgroundResource(R.color.coclor_dddddd_night);
			shuxian_3.setBackgroundResource(R.color.coclor_dddddd_night);
			
			// 设置图标颜色
			// 我的评论
			comment.setImageResource(R.drawable.icon_comment_m);
			// 我的声音
			voice.setImageResource(R.drawable.icon_voice_m);
			// 我的收藏
			favorite.setImageResource(R.drawable.icon_collect_m);
			// 消息推送开关
			if("on".equals((String)SPUtils.get(AppContext.getInstance(), "push_switch","on"))){
				mPush.setImageResource(R.drawable.switch_an_1_night);
			}else{
				mPush.setImageResource(R.drawable.switch_an_0_night);
			}
			// wifi图片开关
			if ("wifi_image_on".equals((String)SPUtils.get(getActivity(), "image_type","wifi_image_off"))) {
				mWifiImage.setImageResource(R.drawable.switch_an_1_night);
			} else {
				mWifiImage.setImageResource(R.drawable.switch_an_0_night);
			}
			mine_title_bg_tv.setTextColor(0xff7E7E7E);
			// Overwrites any black header set in onCreateView for main_color_type 1, as the day
			// branch does below.
			mine_title_bg.setBackgroundResource(R.drawable.main_news_header_bg_night);
			// The host's flag is set before its update runs so it repaints with the new mode.
			mActivity.isNight = true;
			mActivity.updateDayAndNight();
			L.i("night", "夜间模式");
		} else {
			night_icon.setImageResource(R.drawable.icon_light);
			push_icon.setImageResource(R.drawable.icon_push);
			wifi_icon.setImageResource(R.drawable.icon_wifi);
			font_icon.setImageResource(R.drawable.icon_wordsize);
			clear_icon.setImageResource(R.drawable.icon_clean);
			feedback_icon.setImageResource(R.drawable.icon_feedback);
			update_icon.setImageResource(R.drawable.icon_update);
			help_icon.setImageResource(R.drawable.icon_problem);
			privacy_icon.setImageResource(R.drawable.icon_privacy);
			about_icon.setImageResource(R.drawable.icon_about);
			
			// 我的头像渲染
			avatar_mask.setVisibility(View.GONE);
			
			//设置背景
			main_bottom_linear.setBackgroundResource(R.color.coclor_fdfdfd);
			main_bottom_linear2.setBackgroundResource(R.color.coclor_fdfdfd);
			main_setNight_layout.setBackgroundResource(R.drawable.item_bg_mine_selector);
			main_sendNews_layout.setBackgroundResource(R.drawable.item_bg_mine_selector);
			main_wifi_layout.setBackgroundResource(R.drawable.item_bg_mine_selector);
			text_size_layout.setBackgroundResource(R.drawable.item_bg_mine_selector);
			main_clear_layout.setBackgroundResource(R.drawable.item_bg_mine_selector);
			feedback.setBackgroundResource(R.drawable.item_bg_mine_selector);
			main_update_layout.setBackgroundResource(R.drawable.item_bg_mine_selector);
			evaluate_layout.setBackgroundResource(R.drawable.item_bg_mine_selector);
			help_layout.setBackgroundResource(R.drawable.item_bg_mine_selector);
			privacy_layout.setBackgroundResource(R.drawable.item_bg_mine_selector);
			about_layout.setBackgroundResource(R.drawable.item_bg_mine_selector);
			
			
			//文字颜色
			main_text_my_pl.setTextColor(0xff0c0c0c);
			main_text_my_hs.setTextColor(0xff0c0c0c);
			main_text_my_sc.setTextColor(0xff0c0c0c);
			main_text_setNight.setTextColor(0xff0c0c0c);
			main_text_sendNews.setTextColor(0xff0c0c0c);
			main_text_wifi.setTextColor(0xff0c0c0c);
			main_text_size.setTextColor(0xff0c0c0c);
			main_text_clear.setTextColor(0xff0c0c0c);
			main_text_feedback.setTextColor(0xff0c0c0c);
			main_text_update.setTextColor(0xff0c0c0c);
			main_text_evaluate.setTextColor(0xff0c0c0c);
			main_text_help.setTextColor(0xff0c0c0c);
			privacy_text_about.setTextColor(0xff0c0c0c);
			main_text_about.setTextColor(0xff0c0c0c);
			mNickName.setTextColor(0xffffffff);
			mNickName2.setTextColor(0xffffffff);
			sizeType.setTextColor(0xff98989E);
			mCacheSum.setTextColor(0xff98989E);
			mVersion.setTextColor(0xff98989E);
			
			// 顶部图标
			user_icon.setImageResource(R.drawable.logo_passport_yellow);
			top_login_icon.setImageResource(R.drawable.icon_detail);

			// 设置竖线
			shuxian_1.setBackgroundResource(R.color.coclor_dddddd);
			shuxian_2.setBackgroundResource(R.color.coclor_dddddd);
			shuxian_3.setBackgroundResource(R.color.coclor_dddddd);
			
			//背景及分割线
			main_top_rl.setBackgroundResource(R.color.white);
			main_kongbai_2.setBackgroundResource(R.color.news_detail_background_color);
			main_mask.setBackgroundResource(R.drawable.bg_mask);
			
			main_line_6.setBackgroundResource(R.color.separator_line_color);
			main_line_7.setBackgroundResource(R.color.separator_line_color);
			main_line_8.setBackgroundResource(R.color.separator_line_color);
			main_line_9.setBackgroundResource(R.color.separator_line_color);
			main_line_10.setBackgroundResource(R.color.separator_line_color);
			main_line_11.setBackgroundResource(R.color.separator_line_color);
			main_line_12.setBackgroundResource(R.color.separator_line_color);
			main_line_13.setBackgroundResource(R.color.separator_line_color);
			main_line_14.setBackgroundResource(R.color.separator_line_color);
			main_line_15.setBackgroundResource(R.color.separator_line_color);
			main_line_16.setBackgroundResource(R.color.separator_line_color);
			main_line_17.setBackgroundResource(R.color.separator_line_color);
			main_line_18.setBackgroundResource(R.color.separator_line_color);
			
			// 设置图标颜色
			// 我的评论
			comment.setImageResource(R.drawable.icon_comment_n);
			// 我的声音
			voice.setImageResource(R.drawable.icon_voice);
			// 我的收藏
			favorite.setImageResource(R.drawable.icon_collect);
			// 消息推送开关
			if("on".equals((String)SPUtils.get(AppContext.getInstance(), "push_switch","on"))){
				mPush.setImageResource(R.drawable.switch_an_1);
			}else{
				mPush.setImageResource(R.drawable.switch_an_0);
			}
			// wifi图片开关
			if ("wifi_image_on".equals((String)SPUtils.get(getActivity(), "image_type", "wifi_image_off"))) {
				mWifiImage.setImageResource(R.drawable.switch_an_1);
			} else {
				mWifiImage.setImageResource(R.drawable.switch_an_0);
			}
			mine_title_bg_tv.setTextColor(0xffFFFFFF);
			mine_title_bg.setBackgroundResource(R.drawable.main_news_header_bg);
			mActivity.isNight = false;
			mActivity.updateDayAndNight();
			L.i("night", "白天模式");
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	// 初始化ui
	@Override
	protected void initView(View viewRoot) {
		// 初始化评论布局
		comment_layout = (LinearLayout)viewRoot.findViewById(R.id.comment_layout);

		// initView is called from onCreateView on first inflation, so the listeners below are
		// attached to the cached views at that point.
		shuxian_1 = (ImageView)viewRoot.findViewById(R.id.shuxian_1);
		shuxian_2 = (ImageView)viewRoot.findViewById(R.id.shuxian_2);
		shuxian_3 = (ImageView)viewRoot.findViewById(R.id.shuxian_3);
		shuxian_4 = (ImageView)viewRoot.findViewById(R.id.shuxian_4);
		shuxian_5 = (ImageView)viewRoot.findViewById(R.id.shuxian_5);
		
		// my_comment_state defaults to false. When true the item row gets a weight sum of 8 and
		// the comment entry plus the first divider show; otherwise the weight sum is 4 and the
		// comment entry and all five dividers are hidden. Dividers 2 to 5 are hidden in both
		// cases.
		boolean comment_state = (boolean) SPUtils.get(AppContext.getInstance(), "my_comment_state", false);
		// 根据是否开启我的评论决定显示的条目
		if (comment_state) {
			item_line.setWeightSum(8);
			comment_layout.setVisibility(View.VISIBLE);
			shuxian_1.setVisibility(View.VISIBLE);
			shuxian_2.setVisibility(View.GONE);
			shuxian_3.setVisibility(View.GONE);
			shuxian_4.setVisibility(View.GONE);
			shuxian_5.setVisibility(View.GONE);
		}else {
			item_line.setWeightSum(4);
			comment_layout.setVisibility(View.GONE);
			shuxian_1.setVisibility(View.GONE);
			shuxian_2.setVisibility(View.GONE);
			shuxian_3.setVisibility(View.GONE);
			shuxian_4.setVisibility(View.GONE);
			shuxian_5.setVisibility(View.GONE);
		}
		
		// At a density of 2.0 this is 200 pixels, so a scroll of y = 50 gives alpha 50 / 200 =
		// 0.25 and any y above 200 is clamped to fully opaque. The title starts transparent to
		// match an unscrolled view.
		title_height = DensityUtils.dp2px(AppContext.getInstance(), 100);
		mine_title_layout.setAlpha(0);
		mine_scroll.setScrollViewListener(new ScrollViewListener() {
			@Override
			public void onScrollChanged(ObservableScrollView scrollView,
					int x, int y, int oldx, int oldy) {
				// title_height is a float, so y / title_height is floating-point division; integer
				// division would only ever give 0 or 1.
				if (y <= title_height) {
					mine_title_layout.setAlpha(y / title_height);
				} else {
					mine_title_layout.setAlpha(1);
				}
			}
		});
		
		// 修改用户图像,昵称事件
		top_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logged-in users go to their profile; everyone else goes to login with the
				// news_detail extra set to "phone_edit".
				if ((boolean)SPUtils.get(AppContext.getInstance(), "login_status",
						false)) {
					Bundle bundle = new Bundle();
					IntentSelector.openActivity(getActivity(),
							UserInfoActivity.class, bundle, 0,
							2);
				} else {
					Bundle bundle = new Bundle();
					bundle.putString("news_detail", "phone_edit");
					IntentSelector.openActivity(getActivity(),
							UserLoginActivity.class, bundle, 0,
							2);
				}
			}
		});
		// 设置字号按钮事件
		text_size_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// This row checks only that a stored user with a user id exists, not the
				// login_status flag, before opening the text size screen.
				User user = Config.getInstance().getUser(AppContext.getInstance());
				if (user == null || user.getUserId() == null) {
					T.showShort(AppContext.getInstance(),
							getString(R.string.retry_tip), 2);
					return;
				}
				Bundle bundle = new Bundle();
				bundle.putString("news_detail", "unit_code_edit");
				MobclickAgent.onEvent(getActivity(),"text_size");
				IntentSelector.openActivity(getActivity(),
						TextSizeCtrlActivity.class, bundle, 0, 2);
			}
		});
		// 获取文字大小设置的值
		sizeType = (MyTextView)viewRoot.findViewById(R.id.size_type);

		// 点击我的收藏跳转新闻收藏界面
		viewRoot.findViewById(R.id.favorite_layout).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Same gate as the video, voice and feedback rows: when not logged in,
						// open the login screen and stop; when logged in but no stored user id
						// exists, show the retry toast; only then is the analytics event sent and
						// the target opened.
						if (!(boolean)SPUtils.get(AppContext.getInstance(), "login_status",
								false)) {
							Bundle bundle = new Bundle();
							IntentSelector.openActivity(mActivity,
									UserLoginActivity.class, bundle, 0,
									2);
							return;
						}
						User user = Config.getInstance().getUser(AppContext.getInstance());
						if (user == null || user.getUserId() == null) {
							T.showShort(AppContext.getInstance(),
									getString(R.string.retry_tip), 2);
							return;
						}
						MobclickAgent.onEvent(getActivity(),"my_collect");
						IntentSelector.openActivity(getActivity(),
								NewsCollectActivity.class, null, 0, 2);
					}
				});
		
		// 点击红视频收藏跳转视频收藏界面
		viewRoot.findViewById(R.id.like_layout).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!(boolean)SPUtils.get(AppContext.getInstance(), "login_status",
								false)) {
							Bundle bundle = new Bundle();
							IntentSelector.openActivity(mActivity,
									UserLoginActivity.class, bundle, 0,
									2);
							return;
						}
						User user = Config.getInstance().getUser(AppContext.getInstance());
						if (user == null || user.getUserId() == null) {
							T.showShort(AppContext.getInstance(),
									getString(R.string.retry_tip), 2);
							return;
						}
						// Sends the same "my_collect" event name as the news favourites row, so
						// the two rows are not told apart in analytics.
						MobclickAgent.onEvent(getActivity(),"my_collect");
						IntentSelector.openActivity(getActivity(),
								RedVideoCollectActivity.class, null, 0, 2);
					}
				});
				
		// 点击我的声音跳转至h5页面
		viewRoot.findViewById(R.id.voice_layout).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!(boolean)SPUtils.get(AppContext.getInstance(), "login_status",
								false)) {
							Bundle bundle = new Bundle();
							IntentSelector.openActivity(mActivity,
									UserLoginActivity.class, bundle, 0,
									2);
							return;
						}
						User user = Config.getInstance().getUser(AppContext.getInstance());
						if (user == null || user.getUserId() == null) {
							T.showShort(AppContext.getInstance(),
									getString(R.string.retry_tip), 2);
							return;
						}
						// String.valueOf turns a null version name into the text "null" rather
						// than failing.
						String version = String.valueOf(AppUtils.getVersionName(AppContext.getInstance()));
						MobclickAgent.onEvent(getActivity(),"my_voice");
						// The page URL, the app version and shareFlag "0" travel as extras; this
						// activity is started directly rather than through IntentSelector.
						Intent intent = new Intent(getContext(),H5MyVoiceActivity.class);
						intent.putExtra("url", "https://voice.portal.example/app/personal.asp");
						intent.putExtra("version",version);
						intent.putExtra("shareFlag","0");
						startActivity(intent);
					}
				});

		// 点击我的评论跳转我的评论页面
		viewRoot.findViewById(R.id.comment_layout).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Unlike the other personal rows, the comment row does not check
						// login_status; only a stored user with a user id is required.
						User user = Config.getInstance().getUser(AppContext.getInstance());
						if (user == null || user.getUserId() == null) {
							T.showShort(AppContext.getInstance(),
									getString(R.string.retry_tip), 2);
							return;
						}
						MobclickAgent.onEvent(getActivity(),"my_comment");
						IntentSelector.openActivity(getActivity(),
								CommentFavoriteActivity.class, null, 0, 2);
					}
				});

		// 根据日夜切换按钮判断，切换按钮背景及各子空间的背景，颜色等
		if (isNight) {
			mNight.setImageResource(R.drawable.switch_an_1_night);
		} else {
			mNight.setImageResource(R.drawable.switch_an_0);
		}
		mNight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AppContext applicationContext = AppContext.getInstance();
				SPUtils.get(applicationContext, "isNight", false);
				// The flip is driven by the isNight field. Each direction sets the switch image,
				// the application's night_type string, the field and the stored preference, then
				// restyles the whole screen and the host through updateDayAndNight.
				if (isNight) {
					mNight.setImageResource(R.drawable.switch_an_0);
					applicationContext.setNight_type("night_off");
					isNight = false;
					SPUtils.put(getActivity(), "isNight", false);
					updateDayAndNight();
				} else {
					mNight.setImageResource(R.drawable.switch_an_1_night);
					applicationContext.setNight_type("night_on");
					isNight = true;
					SPUtils.put(getActivity(), "isNight", true);
					updateDayAndNight();
				}
				MobclickAgent.onEvent(getActivity(),"model_night");
			}
		});

		// 消息推送开关点击事件
		mPush = (ImageView)viewRoot.findViewById(R.id.push);
		// Reads "push_switch" (default "on"): "off" turns it on, saves "on" and starts push
		// through AppContext.initPush; any other value, including "on", turns it off, saves "off"
		// and calls stopPush. The image uses night or day artwork according to isNight.
		mPush.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MobclickAgent.onEvent(getActivity(),"push_switch");
				AppContext context = AppContext.getInstance();
				String push_switch = (String)SPUtils.get(context, "push_switch","on");
				if ("off".equals(push_switch)) {
					// 当前推送开关是关闭状态，点击打开消息推送
					if (isNight) {
						mPush.setImageResource(R.drawable.switch_an_1_night);
					} else {
						mPush.setImageResource(R.drawable.switch_an_1);
					}
					SPUtils.put(context, "push_switch", "on");
					AppContext.getInstance().initPush();
				} else {
					if (isNight) {
						mPush.setImageResource(R.drawable.switch_an_0_night);
					} else {
						mPush.setImageResource(R.drawable.switch_an_0);
					}
					SPUtils.put(context, "push_switch", "off");
					AppContext.getInstance().stopPush();
				}
			}
		});

		// wifi图片开关点击事件
		mWifiImage = (ImageView)viewRoot.findViewById(R.id.wifi_image);
		mWifiImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 当前的wifi图片开关状态
				AppContext.getInstance();
				// image_type defaults to "wifi_image_off"; that value flips to on, and any other
				// stored value flips to off, so an unexpected value is replaced on the next tap.
				String open_state = (String)SPUtils.get(getActivity(),"image_type","wifi_image_off");
				if ("wifi_image_off".equals(open_state)) {
					if (isNight) {
						mWifiImage.setImageResource(R.drawable.switch_an_1_night);
					} else {
						mWifiImage.setImageResource(R.drawable.switch_an_1);
					}
					SPUtils.put(getActivity(), "image_type", "wifi_image_on");
				} else {
					if (isNight) {
						mWifiImage.setImageResource(R.drawable.switch_an_0_night);
					} else {
						mWifiImage.setImageResource(R.drawable.switch_an_0);
					}
					SPUtils.put(getActivity(), "image_type", "wifi_image_off");
				}
				MobclickAgent.onEvent(getActivity(),"wifi_image");
			}
		});

		// 设置缓存大小
		mCacheSum = (TextView)viewRoot.findViewById(R.id.cache_sum);
		// 缓存大小可能是个耗时操作，转后台线程执行
		final Activity cacheActivity = getActivity();
		// The host activity is captured on the UI thread so the worker never calls getActivity
		// itself. The worker sums the external Android/data/<package>/cache/ directory from
		// StorageUtils.getOwnCacheDirectory and the picasso-cache folder under the internal cache
		// directory, then posts the text back, since mCacheSum may only be touched on the UI
		// thread.
		mCacheSumThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// 获取缓存文件大小
				String diskCachePath = Environment
						.getExternalStorageDirectory()
						+ "/Android/data/"
						+ cacheActivity.getPackageName() + "/cache/";
				File picCacheDir = StorageUtils.getOwnCacheDirectory(
						cacheActivity, diskCachePath);
				File picCacheSmallDir = new File(cacheActivity
						.getApplicationContext().getCacheDir(),
						"picasso-cache");
				// Example: 3 MB in one tree and 512 KB in the other give 3670016 bytes, which
				// formatFileSize turns into "3.50MB", shown as "已缓存3.50MB".
				long allCache = getDirSize(picCacheDir)
						+ getDirSize(picCacheSmallDir);
				final String sizeCache = "已缓存" + formatFileSize(allCache);
				// 返回UI线程修改UI
				cacheActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mCacheSum.setText(sizeCache);
					}
				});
			}
		});
		mCacheSumThread.start();

		// 绑定清除缓存事件
		viewRoot.findViewById(R.id.clear_cache).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MobclickAgent.onEvent(getActivity(),"cache_clean");
						// clearCache opens its own loading dialog and resets the size label when
						// it finishes.
						clearCache();
					}
				});

		// 绑定问题反馈事件
		feedback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!(boolean)SPUtils.get(AppContext.getInstance(), "login_status", false)) {
					Bundle bundle = new Bundle();
					IntentSelector.openActivity(mActivity,
							UserLoginActivity.class, bundle, 0,
							2);
					return;
				}
				User user = Config.getInstance().getUser(AppContext.getInstance());
				if (user == null || user.getUserId() == null) {
					T.showShort(AppContext.getInstance(),
							getString(R.string.retry_tip), 2);
					return;
				}
				MobclickAgent.onEvent(getActivity(),"user_feedback");
				IntentSelector.openActivity(getActivity(),
						FeedbackActivity.class, null, 0, 2);
			}
		});

		// 当前版本
		mVersion = (TextView)viewRoot.findViewById(R.id.version_descr);

		version_img = (ImageView)viewRoot.findViewById(R.id.version_img);
		// The update entry is hidden when AppUtils.getIsUpdata() returns true and shown otherwise.
		if (AppUtils.getIsUpdata()) {
			version_img.setVisibility(View.GONE);
		} else {
			version_img.setVisibility(View.VISIBLE);
		}

		// 版本检测
		viewRoot.findViewById(R.id.version_img).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The check request runs on its own thread and reports to handler, which
						// closes the dialog opened here.
						showLoadingDlg("正在获取版本信息");
						MelrarioCloudServiceGetAppUpdateInfoRequest checkUpdate = new MelrarioCloudServiceGetAppUpdateInfoRequest();
						checkUpdate.setHandler(handler);
						new Thread(checkUpdate).start();
						MobclickAgent.onEvent(getActivity(),"version_update");
					}
				});

		viewRoot.findViewById(R.id.evaluate_layout).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// TODO 应用评价
					}
				});

		viewRoot.findViewById(R.id.help_layout).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Help and privacy both wrap a title and page URL in a ServiceInfoVo
						// passed as the serializable "news_detail" extra; neither requires login.
						MobclickAgent.onEvent(getActivity(),"question");
						ServiceInfoVo serviceInfoVo = new ServiceInfoVo();
						serviceInfoVo.setServiceName("常见问题");
						serviceInfoVo.setServiceUrl("https://faq.portal.example/faq/");
						Bundle bundle = new Bundle();
						bundle.putSerializable("news_detail", serviceInfoVo);
						IntentSelector.openActivity(getActivity(),UserQuestionActivity.class, bundle,
								0, 2);
					}
				});
		viewRoot.findViewById(R.id.privacy_layout).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						ServiceInfoVo serviceInfoVo = new ServiceInfoVo();
						serviceInfoVo.setServiceName("用户协议及隐私政策");
						serviceInfoVo.setServiceUrl("http://policy.portal.example/privacyPolicy/protocol.html");
						Bundle bundle = new Bundle();
						bundle.putSerializable("news_detail", serviceInfoVo);
						IntentSelector.openActivity(getActivity(),
								UserPrivacyActivity.class, bundle, 0, 2);
					}
				});
		viewRoot.findViewById(R.id.about_layout).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MobclickAgent.onEvent(getActivity(),"about");
						IntentSelector.openActivity(getActivity(),
								AboutActivity.class, null, 0, 2);
					}
				});

	}

	// 清除缓存
	private void clearCache() {
		// The five image-record preference stores on AppContext are wiped synchronously with
		// commit on the calling thread before the file deletion starts on a worker.
		this.showLoadingDlg("正在清除缓存");
		AppContext.getInstance().imageCookie.edit().clear().commit();
		AppContext.getInstance().browseimageCookie.edit().clear().commit();
		AppContext.getInstance().imagesliderCookie.edit().clear().commit();
		AppContext.getInstance().imageSmallCookie.edit().clear().commit();
		AppContext.getInstance().imageVideoCookie.edit().clear().commit();

		final Activity cacheActivity = getActivity();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The image loader's own disk cache is cleared first, then the same two
				// directories the size worker measures are walked.
				ImageLoader.getInstance().clearDiscCache();
				String diskCachePath = Environment
						.getExternalStorageDirectory()
						+ "/Android/data/"
						+ cacheActivity.getPackageName() + "/cache/";
				File picCacheDir = StorageUtils.getOwnCacheDirectory(
						cacheActivity, diskCachePath);
				File picCacheSmallDir = new File(cacheActivity
						.getApplicationContext().getCacheDir(),
						"picasso-cache");

				// Each call takes the current time as its cutoff, so every file already present
				// when the call starts is eligible for deletion.
				clearCacheFolder(picCacheDir, System.currentTimeMillis());
				clearCacheFolder(picCacheSmallDir, System.currentTimeMillis());

				cacheActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dismissLoadingDlg();
						// The label is set to a fixed zero text rather than measured again, and
						// the dialog opened at the top of clearCache is dismissed here.
						mCacheSum.setText("已缓存0MB");
					}
				});
			}
		}).start();
	}

	// 获取最新版本
	private Handler handler = new Handler() {
		// Receives the update-check request started by the version image. The dialog is dismissed
		// before anything else, so it closes even when the fragment has lost its activity, in
		// which case the message is then dropped.
		@Override
		public void handleMessage(Message msg) {
			Activity activity = getActivity();
			dismissLoadingDlg();
			if (activity == null || activity.isFinishing()) {
				return;
			}
			switch (msg.what) {
			case 4120:
				MelrarioCloudServiceGetAppUpdateInfoRequest service = (MelrarioCloudServiceGetAppUpdateInfoRequest) msg.obj;
				try {
					// For code 4120, a config newer than the installed build opens
					// UpdateVersionActivity with the config as "vu" and "main" set to true;
					// otherwise the up-to-date toast is shown.
					if (service.getAppInfoResult() != null
							&& isLatestVersion(service.getAppInfoResult())) {
						SiteAppUpdateConfig vu = service.getAppInfoResult();
						Intent intent = new Intent(activity,
								UpdateVersionActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("vu", vu);
						bundle.putBoolean("main", true);
						intent.putExtras(bundle);
						activity.startActivity(intent);
					} else {
						T.showLong(getActivity(), "当前已是最新版", 2);
					}

				} catch (PackageManager.NameNotFoundException e) {
					// Raised by isLatestVersion when the package manager cannot find this app's
					// own package info; reported with the timeout toast.
					T.showLong(getActivity(), "连接超时，请稍候重试", 2);
					e.printStackTrace();
				}
				break;
			}
		};
	};

	// 判断服务端是否有更新的版本
	private boolean isLatestVersion(SiteAppUpdateConfig getVersionUpdateResult)
			throws PackageManager.NameNotFoundException {
		// Returns true only when the server's app code, parsed with Integer.parseInt, is greater
		// than the installed versionCode. Example: server "35" against installed 34 gives true;
		// "34" against 34 gives false; a null config or null code gives false.
		boolean isnew = false;
		if (getVersionUpdateResult != null) {
			PackageInfo pi = null;
			// Needs a live activity; handler calls this only after confirming getActivity() is
			// non-null and not finishing.
			pi = getActivity().getPackageManager().getPackageInfo(
					getActivity().getPackageName(), 0);

			if (getVersionUpdateResult.getAppCode() != null
					&& Integer.parseInt(getVersionUpdateResult.getAppCode()) > pi.versionCode) {
				isnew = true;
			}

		}
		return isnew;
	}

	/**
	 * Refreshes the version label, the profile header and the two switch images from stored state;
	 * onResume calls it every time. When UserManager holds no user it returns right after the
	 * version label, leaving the header and both switch images as they were.
	 */
	protected void initData() {
		// 设置当前版本
		String version_name = "当前版本"
				+ AppUtils.getVersionName(getActivity());
		mVersion.setText(version_name);
		
		//没有登录的时候头像取默认头像
		User user = UserManager.getInstance(AppContext.getInstance().getDatabaseHelper()).getUserInfo();
		if (user == null) {
			return;
		}
		// login_status, not the presence of a stored user, decides between the profile header and
		// the login prompt.
		if ((boolean)SPUtils.get(AppContext.getInstance(), "login_status", false)) {
			// A missing or empty icon URL leaves whatever avatar image is currently shown.
			if (user.getIcon() != null && !TextUtils.isEmpty(user.getIcon())) {
				String picurl = user.getIcon();
				if (isNight) {
					PicassoUtils.loadImage(AppContext.getInstance(),
							user_avatar, picurl, R.drawable.icon_user_m,
							R.drawable.icon_user_m, null);
				} else {
					PicassoUtils.loadImage(AppContext.getInstance(),
							user_avatar, picurl, R.drawable.icon_user, 
							R.drawable.icon_user, null);
				}
			} 
			// 显示用户昵称，没有就显示手机号码
			if (user.getNickName() != null
					&& !TextUtils.isEmpty(user.getNickName())) {
				// Nickname wins over phone number; when both are empty the labels keep their
				// previous text and visibility.
				mNickName.setText(user.getNickName());
				mNickName2.setVisibility(View.INVISIBLE);
				user_icon.setVisibility(View.VISIBLE);
			} else if (user.getPhone() != null
					&& !TextUtils.isEmpty(user.getPhone())) {
				mNickName.setText(user.getPhone());
				mNickName2.setVisibility(View.INVISIBLE);
				user_icon.setVisibility(View.VISIBLE);
			} 
		} else {
			// Logged out: default avatar for the mode, the login prompt text, the second nickname
			// line shown and the passport icon hidden.
			if (isNight) {
				user_avatar.setImageResource(R.drawable.icon_user_m);
			} else {
				user_avatar.setImageResource(R.drawable.icon_user);
			}
			mNickName.setText("登录通行证");
			mNickName2.setVisibility(View.VISIBLE);
			user_icon.setVisibility(View.INVISIBLE);
		}

		// 初始push,wifi图片的开关
		AppContext appContext = AppContext.getInstance();
		// Push image: null or "on" shows on, "off" shows off, and any other stored value also
		// shows on. Example: a stored "paused" reaches the inner else and draws the on image.
		String push_switch = (String)SPUtils.get(appContext, "push_switch","on");
		if (push_switch != null && !"on".equals(push_switch)) {
			if (push_switch.equals("off")) {
				if (isNight) {
					mPush.setImageResource(R.drawable.switch_an_0_night);
				} else {
					mPush.setImageResource(R.drawable.switch_an_0);
				}
			} else {
				if (isNight) {
					mPush.setImageResource(R.drawable.switch_an_1_night);
				} else {
					mPush.setImageResource(R.drawable.switch_an_1);
				}
			}
		} else {
			if (isNight) {
				mPush.setImageResource(R.drawable.switch_an_1_night);
			} else {
				mPush.setImageResource(R.drawable.switch_an_1);
			}

		}
		// Wi-Fi image: only the two known values change the image; any other value leaves it as it
		// is.
		String open_state = (String)SPUtils.get(appContext, "image_type","wifi_image_off");
		if (open_state.equals("wifi_image_on")) {
			if (isNight) {
				mWifiImage.setImageResource(R.drawable.switch_an_1_night);
			} else {
				mWifiImage.setImageResource(R.drawable.switch_an_1);
			}
		} else if (open_state.equals("wifi_image_off")) {
			if (isNight) {
				mWifiImage.setImageResource(R.drawable.switch_an_0_night);
			} else {
				mWifiImage.setImageResource(R.drawable.switch_an_0);
			}
		}
	}

	// 递归获取缓存目录下文件的大小
	public static long getDirSize(File dir) {
		// A null argument or a plain file returns 0, so only directory contents are measured. Each
		// subdirectory adds its own length() as well as its contents, so the total includes the
		// sizes the file system reports for directory entries.
		if (dir == null) {
			return 0;
		}
		if (!dir.isDirectory()) {
			return 0;
		}
		long dirSize = 0;
		File[] files = dir.listFiles();
		for (File file : files) {
			if (file.isFile()) {
				dirSize += file.length();
			} else if (file.isDirectory()) {
				dirSize += file.length();
				dirSize += getDirSize(file); // 递归调用继续统计
			}
		}
		return dirSize;
	}

	// 格式化缓存文件大小
	public static String formatFileSize(long fileS) {
		// Zero returns "0MB" early, so an empty cache reads the same as the fixed text set after
		// clearing.
		if (0 == fileS) {
			return "0MB";
		}
		// "#.00" always prints two decimals. Examples: 500 gives "500.00B"; 1536 / 1024 = 1.5
		// gives "1.50KB"; 2621440 / 1048576 = 2.5 gives "2.50MB"; sizes from 1073741824 up use the
		// suffix "G".
		DecimalFormat df = new DecimalFormat("#.00");
		String fileSizeString = "";
		if (fileS < 1024) {
			fileSizeString = df.format((double) fileS) + "B";
		} else if (fileS < 1048576) {
			fileSizeString = df.format((double) fileS / 1024) + "KB";
		} else if (fileS < 1073741824) {
			fileSizeString = df.format((double) fileS / 1048576) + "MB";
		} else {
			fileSizeString = df.format((double) fileS / 1073741824) + "G";
		}
		return fileSizeString;
	}

	// 递归删除目录下修改时间早于curTime的文件，返回删除的数量
	private int clearCacheFolder(File dir, long curTime) {
		// Subdirectories are walked before the entry itself is checked, and the returned count
		// includes deletions found there. An entry whose lastModified is earlier than curTime is
		// counted only when File.delete succeeds. Any exception stops the walk and the count so
		// far is returned.
		int delNum = 0;
		try {
			if (dir != null && dir.isDirectory()) {
				File[] files = dir.listFiles();
				for (File file : files) {
					if (file.isDirectory()) {
						delNum += clearCacheFolder(file, curTime);
					}
					if (file.lastModified() < curTime) {
						if (file.delete()) {
							delNum++;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return delNum;
	}

	/**
	 * Stores the uploaded image URL as the local user's icon and writes the user back through
	 * UserManager before the server is asked, so a later server failure still leaves the new URL
	 * stored locally. A stored user must exist, as getUserInfo's result is used directly.
	 */
	public void updateUserInfo(String newphotoUrl) {
		DatabaseHelper databaseHelper = AppContext.getInstance()
				.getDatabaseHelper();
		User user = UserManager.getInstance(databaseHelper).getUserInfo();
		user.setIcon(newphotoUrl);
		UserManager.getInstance(databaseHelper).updateUserInfo(user);
		UserInfoVo user1 = UserManager.getInstance(databaseHelper)
				.getUserInfoVO();
		MelrarioCloudUpdateUserPassportInfoRequest reupdate = new MelrarioCloudUpdateUserPassportInfoRequest(
				user1);
		reupdate.setHandler(nHandler);
		// The request runs as a Runnable on a plain thread; its outcome comes back as a message to
		// nHandler, which closes the upload dialog.
		new Thread(reupdate).start();
	}

	@Override
	public void onResume() {
		super.onResume();
		L.i("MainTabMineFragment", "onResume");
		// 获取文字大小设置的值
		int uivalue = (int) SPUtils.get(AppContext.getInstance(),"text_size_type", 2);
		if (uivalue == 1) {
			sizeType.setText("小");
		} else if (uivalue == 2) {
			sizeType.setText("标准");
		} else if (uivalue == 3) {
			sizeType.setText("大");
		} else if (uivalue == 4) {
			sizeType.setText("超大");
		}
		initData();
	}

	@Override
	public void onDestroyView() {
		// The cached root is removed from its parent so the next onCreateView can hand it to a new
		// container; a view that still has a parent cannot be added to another.
		super.onDestroyView();
		L.i("MainTabMineFragment", "onDestroyView");
		if (mRootView != null && mRootView.getParent() != null) {
			ViewGroup parent = (ViewGroup) mRootView.getParent();
			parent.removeView(mRootView);
		}
	}

	@Override
	public void onDestroy() {
		// Hands this fragment to the application's ref watcher once it is destroyed.
		super.onDestroy();
		AppContext.getRefWatcher(getActivity()).watch(this);
	}

	@Override
	public void onDetach() {
		// Sets the support Fragment's private mChildFragmentManager field to null by reflection
		// after detaching. If the field is missing or cannot be set, the checked exception is
		// rethrown as a RuntimeException, so the field name must match the support library in use.
		super.onDetach();
		try {
			Field field = Fragment.class.getDeclaredField("mChildFragmentManager");

			field.setAccessible(true);

			field.set(this, null);

		} catch (NoSuchFieldException e) {

			throw new RuntimeException(e);

		} catch (IllegalAccessException e) {

			throw new RuntimeException(e);

		}
	}

	/**
	 * Launches the system crop action on the image with a 1:1 aspect and a square output of 100dp
	 * in pixels, for example 200 × 200 at density 2.0. It asks for JPEG and for the bitmap in the
	 * result's "data" extra, which onPhotoResult reads.
	 */
	public void startPhotoZoom(Uri uri) {
		int w = DensityUtils.dp2px(AppContext.getInstance(), 100);
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", w);
		intent.putExtra("outputY", w);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("return-data", true);
		// 裁剪结果由宿主Activity接收
		getActivity().startActivityForResult(intent, 8195);
	}

	/**
	 * Resolves melrario_avatar.jpg to an absolute path and uploads it with the form fields
	 * fileType "1" and file "resFile". The callback is set before invokeRemoteInterface so
	 * mRemoteCallback receives the result under id 4180; the dialog shown here stays open until a
	 * failure branch there or nHandler closes it.
	 */
	private void uploadAvatar() {
		String realFile = DrawableManager.getInstance()
				.getImageAbsolutePath(AppContext.getInstance(), "melrario_avatar.jpg");
		HashMap<String, String> fileMap = new HashMap<String, String>();
		fileMap.put("fileType", "1");
		fileMap.put("file", "resFile");
		UploadFileService upload = new UploadFileService(realFile, fileMap);
		setOnRemoteCallBack(mRemoteCallback);
		invokeRemoteInterface(upload);
		showLoadingDlg("上传头像,请稍后...");
	}
}
