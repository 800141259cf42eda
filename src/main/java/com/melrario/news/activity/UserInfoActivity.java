/*
 * Shows the signed-in user's profile screen (avatar, nickname, phone, unit code and three social
 * binding marks) and routes each row to its own edit screen, logout, or account removal. A new
 * avatar passes through one chain of activity results: camera or gallery, then a square crop
 * written to a file, then a local save, a file upload, and finally a profile update request.
 * Results come back either through the inherited remote callback (the file upload) or through
 * nHandler, which receives messages from request threads for the profile update and the unregister
 * call. initView must run before upDataDayAndNight and initData, since both use the views it
 * finds, and initData runs again on every resume so edits made on the screens opened here show up
 * on return.
 */
package com.melrario.news.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melrario.news.AppContext;
import com.melrario.news.Interface.IRegisterPhotoListener;
import com.melrario.news.Interface.OnPhotoListener;
import com.melrario.news.bean.User;
import com.melrario.news.common.Config;
import com.melrario.news.common.IntentSelector;
import com.melrario.news.database.ColumnSubscribeManager;
import com.melrario.news.database.UserManager;
import com.melrario.news.net.BaseRemoteInterface;
import com.melrario.news.net.result.FileUploadResult;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudUpdateUserPassportInfoRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudUserPassportLogoutRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudUserUnregisterRequest;
import com.melrario.news.rednetcloud.cloudsdk.UploadFileService;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.DensityUtils;
import com.melrario.news.support.utils.DrawableManager;
import com.melrario.news.support.utils.L;
import com.melrario.news.support.utils.NetUtils;
import com.melrario.news.support.utils.PermissionUtils;
import com.melrario.news.support.utils.PicassoUtils;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.support.utils.T;
import com.melrario.news.support.utils.UIHelper;
import com.melrario.news.widget.MyTextView;
import com.melrario.news.widget.dialog.CommomDialog;
import com.melrario.news.widget.dialog.ImageMenuDialog;
import com.melrario.ylwr.R;
import com.umeng.analytics.MobclickAgent;

import java.io.FileNotFoundException;
import java.util.HashMap;

/**
 * Implements IRegisterPhotoListener so the camera, gallery and crop results can be handled by a
 * swappable OnPhotoListener instead of inline code in onActivityResult.
 */
public class UserInfoActivity extends BaseNewsActivity implements
		IRegisterPhotoListener {

	private RelativeLayout avatar_layout, nick_name_layout, phone_layout,
			unitcode_layout, social_layout;

	private RelativeLayout back;
	private boolean isNight;
	private ImageView mAvatar;
	/**
	 * Content Uri of the MediaStore row created in openCamera; the camera writes the photo there,
	 * and onTakePhotoGraph reads this field rather than the returned intent.
	 */
	private Uri mImageFilePath;
	private TextView mPhone, mUnitCode, mNickName;
	private TextView update_user_password, user_logout;
	private ImageView qq_band;
	private ImageView weixin_band;
	private ImageView weibo_band;
	private ImageView id_icon;
	private View title_bar;
	private ImageView title_back_img;
	private RelativeLayout account_layout;
	private View avatar_mask;
	private View main_line_0, main_line_1, main_line_2, main_line_3,
			main_line_4, main_line_5, main_line_6, main_line_7;
	private View main_kongbai_0, main_kongbai_1;
	private ScrollView scrollview;
	private TextView mine_title_bg_tv;
	private MyTextView main_text_account, main_text_avatar, main_text_nick,
			main_text_phone, main_text_unitcode, main_text_social, nick_name,
			phone, unitcode;
	private LinearLayout main_top_linear;
	private RelativeLayout mine_title_bg;
	private TextView user_unregiest;

	/**
	 * Handles the three stages of the avatar flow in order: camera or gallery result, then crop
	 * result. Each stage is called only from onActivityResult with RESULT_OK.
	 */
	private OnPhotoListener mPhotoListener = new OnPhotoListener() {
		@Override
		public void onTakePhotoGraph(Intent data) {
			// 照相机返回
			if (null != mImageFilePath) {
				// The crop starts from the Uri saved before the camera opened; if openCamera never
				// set it (for example, no mounted storage), an error toast is shown instead.
				startPhotoZoom(mImageFilePath);
			} else {
				T
						.showShort(UserInfoActivity.this, "照相机拍照出错", 0);
			}

		}

		@Override
		public void onPhotoZoom(Intent data) {
			// 相册返回
			if (null != data) {
				// For a gallery pick, the chosen image's Uri comes back as the intent's data and
				// is handed straight to the crop step.
				startPhotoZoom(data.getData());
			} else {
				T.showShort(UserInfoActivity.this, "数据传递出错", 0);
			}
		}

		@Override
		public void onPhotoResult(Intent data) {
			// 剪切相片返回
			if (null != data) {
				// Reads the cropped image back from uritempFile, which startPhotoZoom set as the
				// crop output; a missing file only logs the stack trace and leaves bitmap null.
				Bitmap bitmap = null;
				try {
					bitmap = BitmapFactory.decodeStream(getContentResolver()
							.openInputStream(uritempFile));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				// The name given here must match the one uploadAvatar passes to
				// getImageAbsolutePath, or the upload reads a different file.
				DrawableManager.getInstance().saveImageToFile(
						UserInfoActivity.this, bitmap, "melrario_avatar.jpg",
						new DrawableManager.ImageCallback() {

							@Override
							public void imageLoaded(Object imageBitmap,
									String imageUrl, Drawable imageDrawable) {

							}

							@Override
							public void imageSaved(boolean isSaved) {
								// The save callback may arrive off the UI thread, so the upload
								// (which shows a loading dialog) is posted to the UI thread. It
								// runs whatever the isSaved flag says.
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										uploadAvatar();
									}
								});
							}
						});
			} else {
				T.showShort(UserInfoActivity.this, "数据传递出错", 0);
			}
		}

	};

	/**
	 * Reads the night flag once, finds the row views, sets a default avatar for the current mode,
	 * then calls initView and initData in that order, because initData uses views that initView
	 * finds.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info);

		UIHelper.initWindowByDrawble(UserInfoActivity.this, true);
		try {
			// Registers the activity's own listener with itself, which assigns the same field;
			// onActivityResult later dispatches through whatever listener is registered last.
			if (this instanceof IRegisterPhotoListener) {
				((IRegisterPhotoListener) this).registerPhotoListener(mPhotoListener);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// isNight is read only here, so a mode change made elsewhere takes effect on this screen
		// only after it is recreated.
		isNight = (Boolean) SPUtils.get(UserInfoActivity.this, "isNight", false);
		avatar_layout = (RelativeLayout) findViewById(R.id.avatar_layout);
		nick_name_layout = (RelativeLayout) findViewById(R.id.nick_name_layout);
		phone_layout = (RelativeLayout) findViewById(R.id.phone_layout);
		unitcode_layout = (RelativeLayout) findViewById(R.id.unitcode_layout);
		social_layout = (RelativeLayout) findViewById(R.id.social_layout);

		back = (RelativeLayout) findViewById(R.id.back);
		mAvatar = (ImageView) findViewById(R.id.avatar);
		mPhone = (TextView) findViewById(R.id.phone);
		mUnitCode = (TextView) findViewById(R.id.unitcode);
		mNickName = (TextView) findViewById(R.id.nick_name);
		update_user_password = (TextView) findViewById(R.id.update_user_password);
		user_logout = (TextView) findViewById(R.id.user_logout);
		qq_band = (ImageView) findViewById(R.id.qq_band);
		weixin_band = (ImageView) findViewById(R.id.weixin_band);
		weibo_band = (ImageView) findViewById(R.id.weibo_band);

		// This default stays visible when initData finds no user or no icon URL.
		if (isNight) {
			mAvatar.setImageResource(R.drawable.icon_user_m);
		} else {
			mAvatar.setImageResource(R.drawable.icon_user);
		}
		initView();
		initData();
	}

	/**
	 * Applies night colours and backgrounds to the views found in initView, so it must not run
	 * before initView. In day mode it does nothing beyond the superclass call.
	 */
	public void upDataDayAndNight() {
		super.updateDayAndNight();
		if (isNight) {
			avatar_mask.setVisibility(View.VISIBLE);
			account_layout
					.setBackgroundResource(R.drawable.item_bg_mine_selector_night);
			mine_title_bg
					.setBackgroundResource(R.drawable.main_news_header_bg_night);
			avatar_layout
					.setBackgroundResource(R.drawable.item_bg_mine_selector_night);
			nick_name_layout
					.setBackgroundResource(R.drawable.item_bg_mine_selector_night);
			phone_layout
					.setBackgroundResource(R.drawable.item_bg_mine_selector_night);
			unitcode_layout
					.setBackgroundResource(R.drawable.item_bg_mine_selector_night);
			social_layout
					.setBackgroundResource(R.drawable.item_bg_mine_selector_night);
			title_back_img
					.setImageResource(R.drawable.btn_back_detail_white_night);
			mine_title_bg_tv.setTextColor(getResources().getColor(
					R.color.coclor_777777));
			main_text_account.setTextColor(getResources().getColor(
					R.color.title_font_color_night));
			main_text_avatar.setTextColor(getResources().getColor(
					R.color.title_font_color_night));
			main_text_nick.setTextColor(getResources().getColor(
					R.color.title_font_color_night));
			main_text_phone.setTextColor(getResources().getColor(
					R.color.title_font_color_night));
			main_text_unitcode.setTextColor(getResources().getColor(
					R.color.title_font_color_night));
			main_text_social.setTextColor(getResources().getColor(
					R.color.title_font_color_night));
			nick_name.setTextColor(getResources().getColor(
					R.color.coclor_5c5c5c));
			phone.setTextColor(getResources().getColor(R.color.coclor_5c5c5c));
			unitcode.setTextColor(getResources()
					.getColor(R.color.coclor_5c5c5c));
			main_top_linear.setBackgroundResource(R.color.white_night);
			scrollview
					.setBackgroundResource(R.color.news_detail_background_color_night);
			main_line_0.setBackgroundResource(R.color.coclor_dddddd_night);
			main_line_1.setBackgroundResource(R.color.coclor_dddddd_night);
			main_line_2.setBackgroundResource(R.color.coclor_dddddd_night);
			main_line_3.setBackgroundResource(R.color.coclor_dddddd_night);
			main_line_4.setBackgroundResource(R.color.coclor_dddddd_night);
			main_line_5.setBackgroundResource(R.color.coclor_dddddd_night);
			main_line_6.setBackgroundResource(R.color.coclor_dddddd_night);
			main_line_7.setBackgroundResource(R.color.coclor_dddddd_night);
			main_kongbai_0
					.setBackgroundResource(R.color.news_detail_background_color_night2);
			main_kongbai_1
					.setBackgroundResource(R.color.news_detail_background_color_night2);

			update_user_password
					.setBackgroundResource(R.drawable.btn_operable_bg_night);
			user_logout.setBackgroundResource(R.drawable.btn_exit_bg_night);
			update_user_password.setTextColor(getResources().getColor(
					R.color.white_night_detail));
			user_logout.setTextColor(getResources().getColor(
					R.color.coclor_d72007_night));

			id_icon.setImageResource(R.drawable.icon_passport_yellow_m);
		}
	}

	/**
	 * Finds the remaining views and attaches every click listener. Most row listeners first check
	 * for a stored user with a non-null id, and show the retry tip when there is none.
	 */
	@Override
	public void initView() {
		// 判断有无标题栏
		title_bar = findViewById(R.id.title_bar);
		// The title bar is optional in the layout, so its height is adjusted only when it exists.
		if (title_bar != null) {
			AppUtils.setViewHeight(title_bar, this);
		}
		avatar_mask = findViewById(R.id.avatar_mask);
		main_line_0 = findViewById(R.id.main_line_0);
		main_line_1 = findViewById(R.id.main_line_1);
		main_line_2 = findViewById(R.id.main_line_2);
		main_line_3 = findViewById(R.id.main_line_3);
		main_line_4 = findViewById(R.id.main_line_4);
		main_line_5 = findViewById(R.id.main_line_5);
		main_line_6 = findViewById(R.id.main_line_6);
		main_line_7 = findViewById(R.id.main_line_7);
		main_kongbai_0 = findViewById(R.id.main_kongbai_0);
		main_kongbai_1 = findViewById(R.id.main_kongbai_1);
		title_back_img = (ImageView) findViewById(R.id.title_back_img);
		id_icon = (ImageView) findViewById(R.id.id_icon);
		scrollview = (ScrollView) findViewById(R.id.scrollview);
		mine_title_bg_tv = (TextView) findViewById(R.id.mine_title_bg_tv);
		main_text_account = (MyTextView) findViewById(R.id.main_text_account);
		main_text_avatar = (MyTextView) findViewById(R.id.main_text_avatar);
		main_text_nick = (MyTextView) findViewById(R.id.main_text_nick);
		main_text_phone = (MyTextView) findViewById(R.id.main_text_phone);
		main_text_unitcode = (MyTextView) findViewById(R.id.main_text_unitcode);
		main_text_social = (MyTextView) findViewById(R.id.main_text_social);
		nick_name = (MyTextView) findViewById(R.id.nick_name);// 文字
		phone = (MyTextView) findViewById(R.id.phone);
		unitcode = (MyTextView) findViewById(R.id.unitcode);
		main_top_linear = (LinearLayout) findViewById(R.id.main_top_linear);
		account_layout = (RelativeLayout) findViewById(R.id.account_layout);
		mine_title_bg = (RelativeLayout) findViewById(R.id.mine_title_bg);
		user_unregiest = (TextView) findViewById(R.id.user_unregiest);

		// 判断是否添加点击
		Boolean bool = (Boolean) SPUtils.get(this, "nick_avatar_state", true);
		// The preference defaults to true, so avatar and nickname editing stay enabled unless the
		// flag was explicitly stored as false; when it is false, both rows only show a maintenance
		// toast.
		if (bool) {
			avatar_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					User u = Config.getInstance().getUser(
							AppContext.getInstance());
					/* 判断登陆状态 */
					if (u != null && u.getUserId() != null) {
						MobclickAgent.onEvent(UserInfoActivity.this, "user_info_icon_change");
						ImageMenuDialog dialog = new ImageMenuDialog(
								UserInfoActivity.this);
						dialog.setOnCallBack(new ImageMenuDialog.CallBack() {
							@Override
							public void onCallBack(int target) {
								// Both the gallery choice and the camera choice are refused
								// without a network, since the picked image ends in an upload.
								if (!NetUtils.isConnected(AppContext.getInstance())) {
									T
											.showShort(
													AppContext.getInstance(),
													"网络连接不可用，请先设置好您的网络",
													2);
									return;
								}
								if (target == ImageMenuDialog.CMD_UPLOAD_IMAGE_FROM_GALLERY) {

									// Gallery pick restricted to images; request code 8194 is the
									// one onActivityResult routes to onPhotoZoom.
									Intent intent = new Intent(
											Intent.ACTION_PICK, null);
									intent.setDataAndType(
											MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
											"image/*");
									startActivityForResult(intent,
											8194);

								} else if (target == ImageMenuDialog.CMD_UPLOAD_IMAGE_FROM_CAMERA) {
									// If the camera and storage permissions are already granted,
									// the camera opens right away. Otherwise the request is made
									// and the camera opens later, from onRequestPermissionsResult.
									boolean isGrand = PermissionUtils.checkAndApplyPermissionActivity(UserInfoActivity.this, new String[]{Manifest.permission.CAMERA,
											Manifest.permission.WRITE_EXTERNAL_STORAGE}, PermissionUtils.REQUESR_CARMEA);
									if (isGrand) {
										openCamera();
									}
								}
							}
						});
					} else {
						T.showShort(AppContext.getInstance(),
								getString(R.string.retry_tip), 2);
					}
				}
			});
			nick_name_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					User u = Config.getInstance().getUser(
							AppContext.getInstance());
					/* 判断登陆状态 */
					if (u != null && u.getUserId() != null) {
						MobclickAgent.onEvent(UserInfoActivity.this, "user_info_name_change");
						Bundle b = new Bundle();
						// The "news_detail" extra tells the shared edit screen which field to
						// edit; the unit code row opens the same UserEditActivity with a different
						// value.
						b.putString("news_detail", "nick_name_edit");
						IntentSelector.openActivity(UserInfoActivity.this,
								UserEditActivity.class, b, 0,
								2);
					} else {
						T.showShort(AppContext.getInstance(),
								getString(R.string.retry_tip), 2);
					}
				}
			});
		} else {
			avatar_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					T.showShort(AppContext.getInstance(),
							"系统维护中，暂不支持此功能", 2);
				}
			});
			nick_name_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					T.showShort(AppContext.getInstance(),
							"系统维护中，暂不支持此功能", 2);
				}
			});
		}

		// The phone row opens a dedicated screen and passes "phone_edit" in the same extra.
		phone_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				User u = Config.getInstance().getUser(AppContext.getInstance());
				/* 判断登陆状态 */
				if (u != null && u.getUserId() != null) {
					MobclickAgent.onEvent(UserInfoActivity.this, "user_info_phone_change");
					Bundle bundle = new Bundle();
					bundle.putString("news_detail", "phone_edit");
					IntentSelector.openActivity(UserInfoActivity.this,
							UserUpdatePhoneActivity.class, bundle, 0,
							2);

				} else {
					T.showShort(AppContext.getInstance(),
							getString(R.string.retry_tip), 2);
				}
			}
		});

		unitcode_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				User u = Config.getInstance().getUser(AppContext.getInstance());
				/* 判断登陆状态 */
				if (u != null && u.getUserId() != null) {
					Bundle bundle = new Bundle();
					bundle.putString("news_detail", "unit_code_edit");
					MobclickAgent.onEvent(UserInfoActivity.this, "user_info_bind_company");
					IntentSelector.openActivity(UserInfoActivity.this,
							UserEditActivity.class, bundle, 0,
							2);
				} else {
					T.showShort(AppContext.getInstance(),
							getString(R.string.retry_tip), 2);
				}
			}
		});
		// The social bindings screen is opened with the same extra value as the unit code row.
		social_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				User u = Config.getInstance().getUser(AppContext.getInstance());
				/* 判断登陆状态 */
				if (u != null && u.getUserId() != null) {
					Bundle bundle = new Bundle();
					bundle.putString("news_detail", "unit_code_edit");
					IntentSelector.openActivity(UserInfoActivity.this, SocialActivity.class,
							bundle, 0, 2);
				} else {
					T.showShort(AppContext.getInstance(),
							getString(R.string.retry_tip), 2);
				}
			}
		});

		// Unlike the other rows, opening the password screen does not check for a stored user
		// first.
		update_user_password.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle b = new Bundle();
				b.putString("news_detail", "update_password");
				IntentSelector.openActivity(UserInfoActivity.this,
						SetPasswordActivity.class, b, 0,
						2);
			}

		});

		user_logout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Logout sends the server request on a background thread but does not wait for its
				// reply. Local subscriptions, the login flag, the token and the stored user are
				// cleared at once.
				showLoadingDlg("正在退出");
				// 发送退出请求
				MelrarioCloudUserPassportLogoutRequest req = new MelrarioCloudUserPassportLogoutRequest();
				req.setHandler(nHandler);
				new Thread(req).start();

				ColumnSubscribeManager.getInstance(
						AppContext.getInstance().getDatabaseHelper())
						.deleteAllColumns();
				SPUtils.put(AppContext.getInstance(), "login_status", false);
				// "-1" is the same default that updateUserInfo uses when it reads the token back.
				SPUtils.put(AppContext.getInstance(), "user_token", "-1");
				// 清空本地的用户数据
				UserManager
						.getInstance(
								AppContext.getInstance().getDatabaseHelper())
						.cleanUserInfoLogin();
				// The activity closes one second later through the inherited mHandler, whether or
				// not the logout request has finished.
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						dismissLoadingDlg();
						finish();
					}
				}, 1000);
			}
		});
		/**
		 * 注销
		 */
		user_unregiest.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog's buttons are relabelled so the negative button reads as the
				// confirm-unregister action and the positive one as cancel. The listener acts on
				// the confirm flag it receives: true only dismisses, and false starts the
				// unregister request.
				new CommomDialog(UserInfoActivity.this,
						R.style.dialog_connectionchanged, "注销后将无法再次登录该账号",
						new CommomDialog.OnCloseListener() {
							@Override
							public void onClick(Dialog dialog, boolean confirm) {
								if (confirm) {
									dialog.dismiss();
								} else {
									// The loading dialog stays up until nHandler receives the
									// unregister result under case 4198.
									showLoadingDlg("正在注销");
									MelrarioCloudUserUnregisterRequest req = new MelrarioCloudUserUnregisterRequest();
									req.setHandler(nHandler);
									new Thread(req).start();
									dialog.dismiss();
								}
							}
						}).setNegativeButton("确定注销")
						.setPositiveButton("取消").show();

			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}

		});
	}

	/**
	 * Runs after a runtime permission prompt. Request code 2 opens the camera once every requested
	 * permission is granted; any denial shows a toast listing the permissions.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (PermissionUtils.checkPermission(grantResults)) {
			switch (requestCode) {
				case 2:
					openCamera();
					break;
				case 3:
					T.showShort(this, "requestCode:" + requestCode, 2);
					break;
			}
		} else {
			PermissionUtils.showPermissionsToast(this, permissions);
		}
	}


	/**
	 * 调用系统打开相机
	 */
	public void openCamera() {
		// Taking a photo needs mounted external storage, since the photo goes into a MediaStore
		// row on external storage.
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// Inserting this metadata creates an empty image row whose content Uri becomes the
			// camera's output target.
			ContentValues values = new ContentValues(3);
			values.put(MediaStore.Images.Media.DISPLAY_NAME, "testing");
			values.put(MediaStore.Images.Media.DESCRIPTION, "this is description");
			values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
			mImageFilePath = AppContext.getInstance().getContentResolver()
					.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							values);
			// With EXTRA_OUTPUT set, the camera app writes to this Uri, which is why
			// onTakePhotoGraph uses mImageFilePath and not the returned intent.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageFilePath);
			startActivityForResult(intent, 8193);
		} else {
			T.showShort(UserInfoActivity.this, "SD卡不存在，无法拍照", 2);
		}
	}

	/**
	 * Fills the screen from the stored user row; it runs from onCreate and from every onResume.
	 * With no stored user, it returns early and leaves the views as they are.
	 */
	@Override
	public void initData() {

		User u = UserManager.getInstance(
				AppContext.getInstance().getDatabaseHelper()).getUserInfo();
		if (u == null) {
			return;
		}

		// The avatar is loaded only when an icon URL exists; the mode-specific default icon serves
		// as both the placeholder and the error image.
		if (u.getIcon() != null && !TextUtils.isEmpty(u.getIcon())) {
			/* Picasso下载 */
			String imagePath = u.getIcon();
			if (isNight) {
				PicassoUtils.loadImage(AppContext.getInstance(), mAvatar, imagePath,
						R.drawable.icon_user_m, R.drawable.icon_user_m, null);

			} else {
				PicassoUtils.loadImage(AppContext.getInstance(), mAvatar, imagePath,
						R.drawable.icon_user, R.drawable.icon_user, null);

			}
		}

		mPhone.setText(u.getPhone());
		mNickName.setText(u.getNickName());
		mUnitCode.setText(u.getUnitCode());
		// A binding counts as present only when its flag equals "1"; any other value, including
		// null, shows the gray icon. The same rule applies to the WeChat and Weibo flags below.
		if ("1".equals(u.getQQbangd())) {
			if (isNight) {
				qq_band.setImageResource(R.drawable.icon_qq_small_m);
			} else {
				qq_band.setImageResource(R.drawable.icon_qq_small);
			}
		} else {
			if (isNight) {
				qq_band.setImageResource(R.drawable.icon_qq_small_gray_m);
			} else {
				qq_band.setImageResource(R.drawable.icon_qq_small_gray);
			}
		}
		if ("1".equals(u.getWXbangd())) {
			if (isNight) {
				weixin_band.setImageResource(R.drawable.icon_wechat_small_m);
			} else {
				weixin_band.setImageResource(R.drawable.icon_wechat_small);
			}
		} else {
			if (isNight) {
				weixin_band.setImageResource(R.drawable.icon_wechat_small_gray_m);
			} else {
				weixin_band.setImageResource(R.drawable.icon_wechat_small_gray);
			}
		}
		if ("1".equals(u.getWBbangd())) {
			if (isNight) {
				weibo_band.setImageResource(R.drawable.icon_weibo_small_m);
			} else {
				weibo_band.setImageResource(R.drawable.icon_weibo_small);
			}
		} else {
			if (isNight) {
				weibo_band.setImageResource(R.drawable.icon_weibo_small_gray_m);
			} else {
				weibo_band.setImageResource(R.drawable.icon_weibo_small_gray);
			}
		}
	}

	/**
	 * 提交新的头像地址
	 */
	public void updateUserInfo(String url) {
		// mUser keeps the new icon URL in memory so nHandler can write it to the database after
		// the server confirms the update. The server is not told unless this request succeeds.
		mUser = UserManager.getInstance(
				AppContext.getInstance().getDatabaseHelper()).getUserInfo();
		mUser.setIcon(url);
		String token = (String) SPUtils.get(AppContext.getInstance(),
				"user_token", "-1");
		// Only the icon argument is set; the null arguments are left to the request class.
		MelrarioCloudUpdateUserPassportInfoRequest req = new MelrarioCloudUpdateUserPassportInfoRequest(
				null, null, url, null, token);

		req.setHandler(nHandler);
		// The request runs on its own thread and posts its result to nHandler, which handles it on
		// the UI thread.
		new Thread(req).start();
	}

	/*
	 * 裁剪图片
	 */
	public void startPhotoZoom(Uri uri) {
		// The crop output is a 100dp square in pixels; at a density of 3.0 this gives a 300 by 300
		// image.
		int size = DensityUtils.dp2px(AppContext.getInstance(), 100) ;
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop为true是设置在开启的intent中设置显示的view可以剪裁
		intent.putExtra("crop", "true");

		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		// outputX,outputY 是剪裁图片的宽高
		intent.putExtra("outputX", size);
		intent.putExtra("outputY", size);

		intent.putExtra("outputFormat", "JPEG");// 输出图片格式
		// The crop writes to a fixed file in the external storage root. This field must be set
		// before the crop result arrives, because onPhotoResult reads from it, and each new crop
		// overwrites the same file.
		uritempFile = Uri.parse("file:///"
				+ Environment.getExternalStorageDirectory().getPath()
				+ "/melrario_avatar.jpg");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);
		startActivityForResult(intent, 8195);

	}

	// 裁剪后的图片
	Uri uritempFile = null;

	/**
	 * This reads back the file saved under the name melrario_avatar.jpg. The name must match the one
	 * given to saveImageToFile in onPhotoResult.
	 */
	private void uploadAvatar() {
		// Resolves the saved file's absolute path, which becomes the upload source.
		String imageUrl = DrawableManager.getInstance().getImageAbsolutePath(
				AppContext.getInstance(), "melrario_avatar.jpg");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("fileType", "1");
		params.put("file", "resFile");

		// 向服务器发送消息
		UploadFileService req = new UploadFileService(imageUrl, params);
		// Registering the callback just before invoking the request ensures the upload result
		// reaches mRemoteCallback.
		setOnRemoteCallBack(mRemoteCallback);
		invokeRemoteInterface(req);
		// The dialog is dismissed later by mRemoteCallback on failure, or by nHandler once the
		// profile update finishes.
		showLoadingDlg("上传头像,请稍后...");
	}

	/**
	 * Receives the file upload result. On success it chains into updateUserInfo; on every failure
	 * path it dismisses the loading dialog and shows a toast.
	 */
	private BaseFragmentActivity.RemoteCallback mRemoteCallback = new BaseFragmentActivity.RemoteCallback() {

		@Override
		public void onRemoteCallback(int method, BaseRemoteInterface request) {
			// Only method 4180 is handled; results for any other method id are ignored here.
			boolean isEquals = (method == 4180);
			if (isEquals) {
				UploadFileService req = (UploadFileService) request;
				boolean isOperationSuccess = req.isOperationSuccess();
				if (isOperationSuccess) {
					FileUploadResult res = req.getResult();

					// A successful operation can still carry no result object, which is treated as
					// a failed upload.
					if (res == null) {
						dismissLoadingDlg();
						T.showShort(UserInfoActivity.this, "上传头像失败",
								0);
						return;
					}

					boolean result = res.getResult();
					if (result == false) {
						dismissLoadingDlg();
						T.showShort(UserInfoActivity.this, "上传头像失败",
								0);
					} else {
						// 把上传成功的头像采用更新用户接口更新到 服务端
						mHeadImg = res.getSmallImageUrl();
						updateUserInfo(res.getSmallImageUrl());
					}

				} else {
					L.e("上传头像失败");
					dismissLoadingDlg();
					T.showShort(UserInfoActivity.this, "上传头像失败",
							0);
				}
			}
		}
	};

	/**
	 * Set only by a successful upload, then read by nHandler when it refreshes the avatar.
	 */
	private String mHeadImg;
	private User mUser;
	/**
	 * Created on the activity's thread, so messages posted by request threads are handled on the
	 * UI thread. It handles the profile update result under both 4137 and 4168 in the same way,
	 * and the unregister result under 4198.
	 */
	private Handler nHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			// Only a successful operation with result "ok" saves the user and reloads the avatar;
			// every other outcome shows the upload failure toast.
			case 4137:
				dismissLoadingDlg();
				MelrarioCloudUpdateUserPassportInfoRequest req = (MelrarioCloudUpdateUserPassportInfoRequest) msg.obj;
				boolean isSuccess = req.isOperationSuccess();
				if (isSuccess) {
					String result = req.getResult();
					if ("ok".equals(result)) {
						// mUser is normally already set by updateUserInfo. It is reloaded from the
						// database and given the new icon only when it is null.
						if (mUser == null) {
							mUser = UserManager.getInstance(
									AppContext.getInstance()
											.getDatabaseHelper()).getUserInfo();
							mUser.setIcon(mHeadImg);
						}
						UserManager
								.getInstance(
										AppContext.getInstance()
												.getDatabaseHelper())
								.updateUserInfo(mUser);
						// In night mode the night icon is used only as the error image, while the
						// placeholder is the day icon.
						if (isNight) {
							PicassoUtils.loadImage(AppContext.getInstance(),
									mAvatar, mHeadImg, R.drawable.icon_user,
									R.drawable.icon_user_m, null);
						} else {
							PicassoUtils.loadImage(AppContext.getInstance(),
									mAvatar, mHeadImg, R.drawable.icon_user,
									R.drawable.icon_user, null);
						}
						T.showShort(UserInfoActivity.this, "上传头像成功",
								1);
					} else {

						T.showShort(UserInfoActivity.this, "上传头像失败",
								0);
					}
				} else {

					T.showShort(UserInfoActivity.this, "上传头像失败",
							0);
				}
				break;
			// Handled exactly like 4137: dismiss the dialog, save on "ok", reload the avatar from
			// mHeadImg.
			case 4168:
				dismissLoadingDlg();
				MelrarioCloudUpdateUserPassportInfoRequest req2 = (MelrarioCloudUpdateUserPassportInfoRequest) msg.obj;
				boolean isSuccess2 = req2.isOperationSuccess();
				if (isSuccess2) {
					String result = req2.getResult();
					if ("ok".equals(result)) {
						if (mUser == null) {
							mUser = UserManager.getInstance(
									AppContext.getInstance()
											.getDatabaseHelper()).getUserInfo();
							mUser.setIcon(mHeadImg);
						}
						UserManager
								.getInstance(
										AppContext.getInstance()
												.getDatabaseHelper())
								.updateUserInfo(mUser);
						if (isNight) {
							PicassoUtils.loadImage(AppContext.getInstance(),
									mAvatar, mHeadImg, R.drawable.icon_user,
									R.drawable.icon_user_m, null);
						} else {
							PicassoUtils.loadImage(AppContext.getInstance(),
									mAvatar, mHeadImg, R.drawable.icon_user,
									R.drawable.icon_user, null);
						}
						T.showShort(UserInfoActivity.this, "上传头像成功",
								1);
					} else {

						T.showShort(UserInfoActivity.this, "上传头像失败",
								0);
					}
				} else {

					T.showShort(UserInfoActivity.this, "上传头像失败",
							0);
				}
				break;
			case 4198:
				MelrarioCloudUserUnregisterRequest request = (MelrarioCloudUserUnregisterRequest) msg.obj;

				if (request.isOperationSuccess()) {

					String result = request.getResult();
					// Result "1" means the account is gone. The same local cleanup as logout
					// follows: subscriptions, login flag, token and user row, and the activity
					// closes after one second.
					if ("1".equals(result)) {
						// 取消 关注
						ColumnSubscribeManager columnManager = ColumnSubscribeManager
								.getInstance(AppContext.getInstance()
										.getDatabaseHelper());
						columnManager.deleteAllColumns();

						SPUtils.put(AppContext.getInstance(), "login_status",
								false);
						SPUtils.put(AppContext.getInstance(), "user_token", "-1");
						// 清空本地的用户数据
						UserManager
								.getInstance(
										AppContext.getInstance()
												.getDatabaseHelper())
								.cleanUserInfoLogin();

						mHandler.postDelayed(new Runnable() {

							@Override
							public void run() {
								dismissLoadingDlg();
								finish();
							}
						}, 1000);
					} else {
						dismissLoadingDlg();
						String code = request.getFailCode();
						String msg2 = request.getFailMessage();
						// Any other result shows the server's failure message, but only when a
						// failure code is present; otherwise the dialog closes without a message.
						if (code != null) {
							T.showShort(UserInfoActivity.this, msg2,
									0);
						}

					}

				} else {
					// When the operation itself fails, the dialog closes with no toast.
					dismissLoadingDlg();
				}

				break;

			default:
				break;
			}
		}

	};

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the fields after returning from the edit screens opened with IntentSelector.
		initData();// 返回界面时更新数据
	}

	/**
	 * Replaces the listener that onActivityResult dispatches to; the last registered listener
	 * handles all three photo stages.
	 */
	@Override
	public void registerPhotoListener(OnPhotoListener listener) {
		this.mPhotoListener = listener;
	}

	/**
	 * Routes by the request codes used at launch: 8193 for the camera in openCamera, 8194 for the
	 * gallery pick, and 8195 for the crop in startPhotoZoom.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results skip dispatch entirely and only reach the superclass.
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
				case 8193:
					if (null != mPhotoListener) mPhotoListener.onTakePhotoGraph(data);
					break;
				case 8194:
					if(null != mPhotoListener) mPhotoListener.onPhotoZoom(data);
					break;
				case 8195:
					if(null != mPhotoListener) mPhotoListener.onPhotoResult(data);
					break;
				default:
					break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	/**
	 * Closes this screen when the event string "register_over" arrives; a null event or any other
	 * event is ignored.
	 */
	@Override
	public void onEventMainThread(String event) {
		if (event != null && event.equals("register_over")) {
			finish();
		}
	}

}
