/*
 * Lets the user enter a mobile number to bind, checks it locally and then with a remote request,
 * and on success opens NoteRegisterActivity for the next step. initView wires the field so the
 * bind button becomes clickable at 11 or more characters. A click goes to updateUserPhone, which
 * checks the format, encrypts the number, runs the request on a new thread and shows a loading
 * dialog. The request is given nHandler, whose handleMessage passes a matching message's request
 * to handleValidateMobile. The screen closes when onEventMainThread receives "register_over".
 */
package com.melrario.news.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrario.news.AppContext;
import com.melrario.news.bean.User;
import com.melrario.news.common.IntentSelector;
import com.melrario.news.database.UserManager;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudValidatePassportMobileRequest;
import com.melrario.news.support.utils.AESHelper;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.KeyBoardUtils;
import com.melrario.news.support.utils.L;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.support.utils.T;
import com.melrario.news.support.utils.UIHelper;
import com.melrario.news.support.utils.UserInfoUtils;
import com.melrario.ylwr.R;

/**
 * 说明：手机号码绑定
 *
 */
public class UserUpdatePhoneActivity extends BaseNewsActivity {

	//启动Activity时传递过来的tag
	public static final String UNIT_CODE_EDIT = "unit_code_edit";
	/**
	 * The value of the "news_detail" extra selects the mode; only PHONE_EDIT changes the input
	 * type, hint, title and prefill.
	 */
	public static final String NICK_NAME_EDIT = "nick_name_edit";
	public static final String PHONE_EDIT = "phone_edit";

	private static final String TAG = "UserEidtActivity";

	private TextView mTips;
	private View title_bar;
	private EditText mUserEdit;
	/**
	 * Starts as an empty string so the equals checks are well defined; initView replaces it with
	 * the "news_detail" extra.
	 */
	private String mType = "";
	/*
	 * 接收网络请求事件处理
	 */
	private Handler nHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Only messages with this what value are handled, and obj is cast to the request
			// without a type check; all others are ignored.
			if (msg.what == 4146) {
				MelrarioCloudValidatePassportMobileRequest validateMobile = (MelrarioCloudValidatePassportMobileRequest) msg.obj;
				handleValidateMobile(validateMobile);
			}

		}
	};
	private ImageView mDelete;
	private User mUser;
	private RelativeLayout user_edit_layout;
	private LinearLayout activity_user_layout;
	private View user_line1,user_line2;
	private ImageView phone_img;
	private TextView update_phone;

	/**
	 * Set only after the remote check succeeds, then passed on to the next screen as "phone".
	 */
	private String mPhone;
	private View main_mask_view;

	private boolean isNight;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_update_phone);
		isNight = (boolean) SPUtils.get(AppContext.getInstance(),
				"isNight", false);
		UIHelper.initWindowByDrawble(this);
		// These views are looked up before initView, because initView attaches the click listener
		// to update_phone and updateDayAndNight restyles the others.
		main_mask_view = findViewById(R.id.main_mask_view);
		user_edit_layout = ((RelativeLayout)findViewById(R.id.user_edit_layout));
		activity_user_layout= (LinearLayout) findViewById(R.id.activity_user_layout);
		user_line1 = findViewById(R.id.user_line1);
		user_line2 = findViewById(R.id.user_line2);
		phone_img = ((ImageView)findViewById(R.id.phone_img));
		update_phone =((TextView)findViewById(R.id.update_phone));
		initView();
		updateDayAndNight();
	}

	@Override
	public void updateDayAndNight() {
		super.updateDayAndNight();

		if (isNight) {
			// 修改背景
			main_mask_view.setBackgroundResource(R.drawable.bg_mask_night);
			user_edit_layout.setBackgroundResource(R.color.white_night2);
			activity_user_layout.setBackgroundResource(R.color.news_detail_background_color_night);
			user_line1.setBackgroundResource(R.color.separator_line_color_night);
			user_line2.setBackgroundResource(R.color.separator_line_color_night);
			// mDelete, mUserEdit and mTips are assigned in initView, so this method must run after
			// it.
			mDelete.setImageResource(R.drawable.btn_delete_night_normal);
			mUserEdit.setHintTextColor(Color.parseColor("#5C5C5C"));
			mTips.setTextColor(Color.parseColor("#5C5C5C"));
			update_phone.setBackgroundResource(R.drawable.btn_inoperable_m);
			update_phone.setTextColor(this.getResources().getColor(R.color.coclor_999999_night));
			phone_img.setBackgroundResource(R.drawable.icon_phonenumber_m);
		}else {
			main_mask_view.setBackgroundResource(R.drawable.bg_mask);
			update_phone.setBackgroundResource(R.drawable.btn_inoperable);
			update_phone.setTextColor(this.getResources().getColor(R.color.coclor_999999));
		}
	}

	private void handleValidateMobile(MelrarioCloudValidatePassportMobileRequest request){
		// The dialog is dismissed first, so every outcome below leaves no loading dialog behind.
		dismissLoadingDlg();
		if(request.isOperationSuccess()){
			// Result 0 moves on to NoteRegisterActivity; any other result is reported as the
			// number already being bound to another account.
			if(request.getResult()==0){
				// Stored after a successful check. updateUserPhone still checks the current text
				// each time, so later edits are checked again.
				mPhone = mUserEdit.getText().toString();
				Bundle bundle = new Bundle();
				bundle.putString("news_detail","update_phone");
				bundle.putString("phone",mPhone);
				IntentSelector.openActivity(this, NoteRegisterActivity.class, bundle, 0 , 2);
			}else {
				T.showShort(this, "这个手机号已被其他账户绑定，换一个再试试吧~", 1);
			}

		} else {
			// A failure that has a fail code shows the server's message; one without a code shows
			// a generic network-error toast.
			if(request.getFailCode() != null) {
				String msg = request.getFailMessage();
				L.e(msg);
				T.showShort(AppContext.getInstance(), msg, 2);
			} else {
				T.showShort(AppContext.getInstance(), "网络异常，请重试", 0);
			}
		}
	}

	@Override
	protected void initData() {
		UserManager userManager = UserManager.getInstance(AppContext.getInstance().getDatabaseHelper());
		User user = userManager.getUserInfo();
		// Returns quietly when no user is stored, leaving the field empty.
		if (user == null)
			return;

			if ((PHONE_EDIT).equals(mType)) {
				if (user.getPhone() != null && !TextUtils.isEmpty(user.getPhone())) {
					mUserEdit.setText(user.getPhone());
					// Puts the cursor at the end so further typing appends to the prefilled
					// number.
					mUserEdit.setSelection(mUserEdit.getText().length());
				}
		}
	}

	@Override
	protected void initView() {
		mType = getIntent().getStringExtra("news_detail");
		// With no mode extra, nothing below runs: no title, no listeners and no field setup.
		if (mType == null || TextUtils.isEmpty(mType)) {
			L.e(TAG, "类型信息为空");
			return;
		}

		title_bar = this.findViewById(R.id.title_bar);
		if (title_bar != null) {
			AppUtils.setViewHeight(title_bar, this);
		}

		initTitleBar();

		update_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updateUserPhone();
			}
		});
		// The button starts disabled; only the text watcher below enables it.
		update_phone.setClickable(false);

		mUserEdit = (EditText) findViewById(R.id.user_edit);
		if (isNight) {
			mUserEdit.setTextColor(0xff898989);
		}
		mTips = (TextView) findViewById(R.id.tips);
		if (PHONE_EDIT.equals(mType)) {
			mUserEdit.setInputType(InputType.TYPE_CLASS_PHONE);//只能输入手机号
			mUserEdit.setHint("请输入您的手机号码");
			mTips.setText("");
		}
		mUserEdit.requestFocus();
		KeyBoardUtils.openKeybord(mUserEdit, this);
		mUserEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				// The clear icon shows only while the field holds text.
				if (charSequence != null && charSequence.length() > 0) {
					mDelete.setVisibility(View.VISIBLE);
				}else {
					mDelete.setVisibility(View.GONE);
				}
				// This is a length gate only: with 10 characters the button stays disabled, and
				// the 11th enables it. Longer input is also enabled, and the real format check is
				// left to isMobileNO in updateUserPhone.
				if (charSequence != null && charSequence.length() >= 11){
					// 可点击,并且是可编辑状态
					if (isNight){
						update_phone.setClickable(true);
						update_phone.setBackgroundResource(R.drawable.btn_operable_bg_night);
						update_phone.setTextColor(UserUpdatePhoneActivity.this.getResources().getColor(R.color.white_night_detail));
					}else {
						update_phone.setClickable(true);
						update_phone.setBackgroundResource(R.drawable.btn_operable_bg);
						update_phone.setTextColor(UserUpdatePhoneActivity.this.getResources().getColor(R.color.white));
					}

				}else {
					if (isNight){
						update_phone.setBackgroundResource(R.drawable.btn_inoperable_m);
						update_phone.setTextColor(UserUpdatePhoneActivity.this.getResources().getColor(R.color.coclor_999999_night));
					}else {
						update_phone.setBackgroundResource(R.drawable.btn_inoperable);
						update_phone.setTextColor(UserUpdatePhoneActivity.this.getResources().getColor(R.color.coclor_999999));
					}
					// Clickability is switched off after restyling, matching the disabled look in
					// both modes.
					update_phone.setClickable(false);
				}

			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});

		mDelete = (ImageView) findViewById(R.id.delete);
		mDelete.setVisibility(View.GONE);
		mDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the text fires onTextChanged with empty text, which hides this icon and
				// disables the button.
				mUserEdit.setText("");
			}
		});

	}

	/**
	 * 绑定手机号
	 */
	private void updateUserPhone() {
		KeyBoardUtils.closeKeybord(mUserEdit, this);
		// The number currently in the field is always the one checked.
		String str = mUserEdit.getText().toString();
		if (str == null || str.isEmpty()) {
			str = mUserEdit.getText().toString();
		}

		if (str == null || TextUtils.isEmpty(str)) {
			T.show(UserUpdatePhoneActivity.this, "请输入正确的手机号码", 1000, 2);
			return;
		}
		// An empty field and a badly formatted number both get the same toast and send no request.
		if (!UserInfoUtils.isMobileNO(str)) {
			T.show(UserUpdatePhoneActivity.this, "请输入正确的手机号码", 1000, 2);
			return;
		}

		// The number is encrypted before it is sent. The request runs on its own thread, and its
		// result comes back through nHandler.
		MelrarioCloudValidatePassportMobileRequest validateMobile = new MelrarioCloudValidatePassportMobileRequest(AESHelper.encrypt(str));
		validateMobile.setHandler(nHandler);
		Thread thread = new Thread(validateMobile);
		thread.start();
		// Shown after the thread starts; handleValidateMobile dismisses it on every outcome.
		showLoadingDlg("正在校验手机号码");
	}

	/**
	 * 顶部导航标题
	 */
	@Override
	protected void initTitleBar() {
		// super.initTitleBar sits inside the try, so a failure there is caught as well.
		try {
			super.initTitleBar();
			findViewById(R.id.share).setVisibility(View.GONE);
			findViewById(R.id.favorite_layout).setVisibility(View.GONE);

			TextView tv_title = (TextView) findViewById(R.id.title);
			tv_title.setVisibility(View.VISIBLE);
			if (PHONE_EDIT.equals(mType)) {
				tv_title.setText("手机号码绑定");
			}

			TextView rightTitle = (TextView) findViewById(R.id.ok_img);

			if (isNight) {
				rightTitle.setTextColor(0xff898989);
			}else {
				rightTitle.setTextColor(Color.WHITE);
			}
				// The right-side title action is hidden in both modes, after its color has been
				// set.
				rightTitle.setVisibility(View.GONE);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void finish() {
		super.finish();
		// The keyboard is closed after finishing, so it does not stay open over the previous
		// screen.
		KeyBoardUtils.closeKeybord(mUserEdit, this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onEventMainThread(String message) {
		// Any other message, or null, is ignored; "register_over" ends this screen once the
		// binding flow has finished.
		if(message != null && message.equals("register_over")) {
			this.finish();
		}
	}

}
