/*
 * Collects a phone number and checks it with a server request, after a swipe captcha and a
 * privacy-terms checkbox, then opens NoteRegisterActivity with the number. onCreate picks a day or
 * night layout and looks up views. initView reads the flow type and wires the text field, and
 * initVerification wires the captcha and the Next button. The flags isOk and privacy_type, plus
 * the field's length, together decide when Next is clickable. saveUserPhone encrypts the number
 * and starts the request on a background thread; the reply comes back through nHandler to
 * handleValidateMobile, which opens the next screen or shows a toast depending on the flow type
 * and result code.
 */
package com.melrario.news.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.melrario.news.AppContext;
import com.melrario.news.bean.ServiceInfoVo;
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
import com.melrario.news.widget.MySeekBar;
import com.melrario.news.widget.verification.SwipeCaptchaView;
import com.melrario.ylwr.R;

import de.greenrobot.event.EventBus;

import java.util.Random;

/**
 * One screen serves six flows, chosen by the string constants below. The "news_detail" extra must
 * hold one of them, or initView stops early.
 */
public class PhoneRegisterActivity extends BaseNewsActivity {
    private static final String TAG = "UserEidtActivity";
    public final static String RESET_PASSWORD = "reset_password";  //忘记密码
    public final static String PHONE_EDIT = "phone_edit";  //快速注册
    public final static String BAND_PHONE = "band_phone";  //绑定手机号
    public final static String WX_REGISTER = "wx_register";  //微信注册
    public final static String WB_REGISTER = "wb_register";  //微博注册
    public final static String QQ_REGISTER = "qq_register";  //qq注册
    private EditText mUserEdit;
    private TextView mTips;
    private User mUser;
    /**
     * Flow type read from the "news_detail" extra in initView. It decides the title, the hint text
     * and which result code from the server counts as success.
     */
    private String mType = "";
    private ImageView mDelete;
    private boolean isNight;
    private ImageView btnChange;
    private LinearLayout activity_user_layout;
    private View user_line2;
    private RelativeLayout user_edit_layout;
    private TextView privacy_text;
    private TextView privacy_icon;
    /**
     * True while the privacy checkbox is ticked. It is one of the three conditions for enabling
     * Next.
     */
    private boolean privacy_type = false;
    /**
     * Set to true only in matchSuccess, once the swipe captcha has been solved.
     */
    private boolean isOk = false;

    private SwipeCaptchaView mSwipeCaptchaView;
    private MySeekBar mSeekBar;
    private Random random;
    private Button mPhone_next;
    private int[] pic;
    /**
     * Number last accepted by the server. onTextChanged sets it back to null, so it never outlives
     * an edit to the field.
     */
    private String mPhone;
    private ImageView phone_icon;
    private View main_mask_view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SPUtils value defaults to false, so the day layout is used when no preference is
        // stored.
        isNight = (Boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
        if (isNight)
            setContentView(R.layout.activity_phone_register_night);
        else
            setContentView(R.layout.activity_phone_register);
        UIHelper.initWindowByDrawble(this);
        random = new Random();
        // Images the captcha draws on. Both places that pick one use random.nextInt(4), which
        // gives index 0 to 3.
        pic = new int[]{R.drawable.pic_01, R.drawable.pic_02, R.drawable.pic_03, R.drawable.pic_04, R.drawable.pic_05};
        main_mask_view=findViewById(R.id.main_mask_view);
        user_edit_layout = (RelativeLayout) findViewById(R.id.user_edit_layout);
        activity_user_layout = (LinearLayout) findViewById(R.id.activity_user_layout);
        user_line2 = findViewById(R.id.user_line2);
        phone_icon=(ImageView) findViewById(R.id.phone_icon);
        privacy_text = (TextView) findViewById(R.id.privacy_text);
        privacy_icon = (TextView) findViewById(R.id.privacy_icon);
        // initView has to run before updateDayAndNight, because the night styling uses mDelete,
        // mUserEdit, mTips, mPhone_next and mSeekBar, which are only assigned inside initView and
        // initVerification.
        initView();
        updateDayAndNight();
    }

    @Override
    public void updateDayAndNight() {
        super.updateDayAndNight();
        // The night branch restyles every widget. The day branch sets only the mask and leaves the
        // rest as the day layout defines it.
        if (isNight) {
            main_mask_view.setBackgroundResource(R.drawable.bg_mask_night);
            activity_user_layout.setBackgroundResource(R.color.news_detail_background_color_night);
            user_line2.setBackgroundResource(R.color.separator_line_color_night);
            mDelete.setImageResource(R.drawable.btn_delete_night_normal);
            mUserEdit.setHintTextColor(0xff5c5c5c);
            mTips.setTextColor(0xff5c5c5c);
            mPhone_next.setBackgroundResource(R.drawable.btn_inoperable_m);
            mPhone_next.setTextColor(getResources().getColor(R.color.coclor_999999_night));
            mSeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.my_seekbar_night));
            phone_icon.setBackgroundResource(R.drawable.icon_phonenumber_m);
        } else {
            main_mask_view.setBackgroundResource(R.drawable.bg_mask);
        }
    }

    /**
     * The handler is created as a field while the activity is constructed, so it is bound to the
     * main looper. This lets handleValidateMobile touch views even though the request runs on its
     * own thread.
     */
    private Handler nHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only messages with this what code are treated as the mobile-validation reply. Any
            // other message is ignored.
            if (msg.what == 4146) {
                MelrarioCloudValidatePassportMobileRequest request = (MelrarioCloudValidatePassportMobileRequest) msg.obj;
                handleValidateMobile(request);
            }
        }
    };

    private void handleValidateMobile(MelrarioCloudValidatePassportMobileRequest request) {
        // The loading dialog shown by saveUserPhone is dismissed first, so it closes whether the
        // request succeeded, failed or matched no branch.
        dismissLoadingDlg();
        if (request.isOperationSuccess()) {
            // In the QQ, Weibo and WeChat flows, result 0 is the only code that proceeds. The flow
            // constant goes on as "news_detail" so NoteRegisterActivity knows the flow; any other
            // code gives the "already bound" toast.
            if (QQ_REGISTER.equals(mType)) {
                if (request.getResult() == 0) {
                    // Once mPhone is set, saveUserPhone sends it on later clicks instead of the
                    // current text in the field, until the field is edited.
                    mPhone = mUserEdit.getText().toString();
                    Bundle bundle = new Bundle();
                    bundle.putString("news_detail", QQ_REGISTER);
                    bundle.putString("phone", mPhone);
                    IntentSelector.openActivity(this, NoteRegisterActivity.class, bundle,
                            0, 2);
                } else {
                    T.showShort(this, "该手机已绑定", 2);
                }
            } else if (WB_REGISTER.equals(mType)) {
                if (request.getResult() == 0) {
                    mPhone = mUserEdit.getText().toString();
                    Bundle bundle = new Bundle();
                    bundle.putString("news_detail", WB_REGISTER);
                    bundle.putString("phone", mPhone);
                    IntentSelector.openActivity(this, NoteRegisterActivity.class, bundle,
                            0, 2);
                } else {
                    T.showShort(this, "该手机已绑定", 2);
                }
            } else if (WX_REGISTER.equals(mType)) {
                if (request.getResult() == 0) {
                    mPhone = mUserEdit.getText().toString();
                    Bundle bundle = new Bundle();
                    bundle.putString("news_detail", WX_REGISTER);
                    bundle.putString("phone", mPhone);
                    IntentSelector.openActivity(this, NoteRegisterActivity.class, bundle,
                            0, 2);
                } else {
                    T.showShort(this, "该手机已绑定", 2);
                }
            } else if (BAND_PHONE.equals(mType) || PHONE_EDIT.equals(mType)) {
                if (request.getResult() == 0) {
                    mPhone = mUserEdit.getText().toString();
                    Bundle bundle = new Bundle();
                    bundle.putString("news_detail", "phone_register");
                    bundle.putString("phone", mPhone); //手机号
                    IntentSelector.openActivity(this, NoteRegisterActivity.class, bundle,
                            0, 2);
                } else {
                    T.showShort(this, "该手机已注册，请返回登录", 2);
                }
            } else if (RESET_PASSWORD.equals(mType)) { //密码重置
                // Reset is the reverse of the other flows: it proceeds only on result 1, and any
                // other code gives the "not bound" toast. If mType matches none of these branches,
                // nothing follows the dismissed dialog.
                if (request.getResult() == 1) {
                    mPhone = mUserEdit.getText().toString();
                    Bundle bundle = new Bundle();
                    bundle.putString("news_detail", RESET_PASSWORD);
                    bundle.putString("phone", mPhone); //手机号
                    IntentSelector.openActivity(this, NoteRegisterActivity.class, bundle,
                            0, 2);
                } else {
                    T.showShort(this, "该手机未绑定", 2);
                }
            }
        } else {
            // A failure with a fail code shows the server's message. A failure without one falls
            // back to the generic network-error toast.
            if (request.getFailCode() != null) {
                String msg = request.getFailMessage();
                L.e(msg);
                T.showShort(AppContext.getInstance(), msg, 2);
            } else {
                T.showShort(AppContext.getInstance(), "网络异常，请重试", 2);
            }
        }
    }


    @Override
    protected void initData() {
        UserManager userManager = UserManager.getInstance(AppContext.getInstance().getDatabaseHelper());
        if (userManager.getUserInfo() == null)
            return;
    }

    @Override
    protected void initView() {
        View view = findViewById(R.id.title_bar);
        if (view != null) {
            AppUtils.setViewHeight(view, this);
        }
        // A missing or empty extra returns before the title bar, captcha and field are set up. In
        // that case none of the listeners below are attached.
        mType = getIntent().getStringExtra("news_detail");
        if (mType == null || TextUtils.isEmpty(mType)) {
            L.e(TAG, "类型信息为空");
            return;
        }
        initTitleBar();
        initVerification();
        mUserEdit = (EditText) findViewById(R.id.user_edit);
        if (isNight)
            mUserEdit.setTextColor(0xff898989);
        mTips = (TextView) findViewById(R.id.tips);
        // Number-only input keeps letters out of the field, but the format is still only checked
        // by isMobileNO in saveUserPhone.
        mUserEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        if (PHONE_EDIT.equals(mType)) { //快速注册
            mUserEdit.setHint("请输入您的手机号码");
            mTips.setText("");
        }
        mUserEdit.requestFocus();
        KeyBoardUtils.openKeybord(mUserEdit, this);
        mUserEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit clears the stored number, so saveUserPhone then reads the field again.
                mPhone = null;
                if (s != null && s.length() > 0) {
                    mDelete.setVisibility(View.VISIBLE);
                } else {
                    mDelete.setVisibility(View.GONE);
                }
                // Next becomes clickable only when all three conditions hold: at least 11
                // characters, a solved captcha and a ticked checkbox. For example, typing the 11th
                // digit after solving the captcha and ticking the box enables it at once, while
                // deleting one digit disables it.
                if (s != null && s.length() >= 11 && isOk && privacy_type) {
                    if (isNight) {
                        mPhone_next.setBackgroundResource(R.drawable.btn_operable_bg_night);
                        mPhone_next.setTextColor(getResources().getColor(R.color.white_night_detail));
                        mPhone_next.setClickable(true);
                    } else {
                        mPhone_next.setBackgroundResource(R.drawable.btn_operable_bg);
                        mPhone_next.setTextColor(getResources().getColor(R.color.white));
                        mPhone_next.setClickable(true);
                    }
                } else {
                    if (isNight) {
                        mPhone_next.setBackgroundResource(R.drawable.btn_inoperable_m);
                        mPhone_next.setTextColor(getResources().getColor(R.color.coclor_999999_night));
                        mPhone_next.setClickable(false);
                    } else {
                        mPhone_next.setBackgroundResource(R.drawable.btn_inoperable);
                        mPhone_next.setTextColor(getResources().getColor(R.color.coclor_999999));
                        mPhone_next.setClickable(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // mDelete is assigned after the watcher is added, but the watcher only runs on later
        // edits, by which time mDelete is set.
        mDelete = (ImageView) findViewById(R.id.delete);
        mDelete.setVisibility(View.GONE);

        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUserEdit.setText("");
            }
        });
        privacy_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unticking always disables Next. Ticking enables it only if the other two
                // conditions already hold, so the order in which the user completes the three
                // steps does not matter.
                if (privacy_type) {
                    privacy_icon.setBackgroundResource(R.drawable.check_0);
                    privacy_type = false;
                    if (isNight) {
                        mPhone_next.setBackgroundResource(R.drawable.btn_inoperable_m);
                        mPhone_next.setTextColor(getResources().getColor(R.color.coclor_999999_night));
                        mPhone_next.setClickable(false);
                    } else {
                        mPhone_next.setBackgroundResource(R.drawable.btn_inoperable);
                        mPhone_next.setTextColor(getResources().getColor(R.color.coclor_999999));
                        mPhone_next.setClickable(false);
                    }
                } else {
                    privacy_icon.setBackgroundResource(R.drawable.check_1);
                    privacy_type = true;
                    if (isNight) {
                        // privacy_type was set to true just above, so in practice only the length
                        // and isOk decide here.
                        if (mUserEdit.getText().toString().length() >= 11 && privacy_type && isOk) {
                            mPhone_next.setBackgroundResource(R.drawable.btn_operable_bg_night);
                            mPhone_next.setTextColor(getResources().getColor(R.color.white_night_detail));
                            mPhone_next.setClickable(true);
                        }
                    } else {
                        if (mUserEdit.getText().toString().length() >= 11 && privacy_type && isOk) {
                            mPhone_next.setBackgroundResource(R.drawable.btn_operable_bg);
                            mPhone_next.setTextColor(getResources().getColor(R.color.white));
                            mPhone_next.setClickable(true);
                        }
                    }
                }
            }
        });
        privacy_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ServiceInfoVo info = new ServiceInfoVo();
                info.setServiceName("用户协议及隐私政策");
                info.setServiceUrl("http://news.example/privacyPolicy/protocol.html");
                Bundle bundle = new Bundle();
                bundle.putSerializable("news_detail", info);
                IntentSelector.openActivity(PhoneRegisterActivity.this, UserPrivacyActivity.class, bundle,
                        0, 2);
            }
        });
    }

    protected void initVerification() {
        mSwipeCaptchaView = (SwipeCaptchaView) findViewById(R.id.swipeCaptchaView);
        mSeekBar = (MySeekBar) findViewById(R.id.dragBar);
        mPhone_next = (Button) findViewById(R.id.btn_phone_next);
        mPhone_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveUserPhone();
            }
        });
        // setOnClickListener marks a view clickable, so the button is switched off again right
        // after the listener is set. It stays off until the gating checks enable it.
        mPhone_next.setClickable(false);
        btnChange = (ImageView) findViewById(R.id.btnChange);
        btnChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loading a new image and captcha and resetting the bar gives a fresh attempt.
                // btnChange is made unclickable after a success, so this runs only before the
                // captcha is solved.
                mSwipeCaptchaView.setImageResource(pic[random.nextInt(4)]);
                mSwipeCaptchaView.createCaptcha();
                mSeekBar.setTouch(true);
                mSeekBar.setProgress(0);

            }
        });
        // Success applies the same gating rule as onTextChanged, but with isOk now true. It then
        // locks the bar and the change button, so a solved captcha cannot be redone.
        mSwipeCaptchaView.setOnCaptchaMatchCallback(new SwipeCaptchaView.OnCaptchaMatchCallback() {
            @Override
            public void matchSuccess(SwipeCaptchaView swipeCaptchaView) {
                T.show(PhoneRegisterActivity.this, "验证成功", Toast.LENGTH_SHORT, 1);
                mSeekBar.setTouch(false);
                btnChange.setClickable(false);
                isOk = true;
                if (isNight) {
                    if (mUserEdit.getText().toString().length() >= 11 && privacy_type) {
                        mPhone_next.setBackgroundResource(R.drawable.btn_operable_bg_night);
                        mPhone_next.setTextColor(getResources().getColor(R.color.white_night_detail));
                        mPhone_next.setClickable(true);
                    }
                    mSeekBar.setThumb(getResources().getDrawable(R.drawable.btn_true_m));
                    mSeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.my_seekbar2_night));
                } else {
                    if (mUserEdit.getText().toString().length() >= 11 && privacy_type) {
                        mPhone_next.setBackgroundResource(R.drawable.btn_operable_bg);
                        mPhone_next.setTextColor(getResources().getColor(R.color.white));
                        mPhone_next.setClickable(true);
                    }
                    mSeekBar.setThumb(getResources().getDrawable(R.drawable.btn_true));
                    mSeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.my_seekbar2));
                }
            }

            @Override
            public void matchFailed(SwipeCaptchaView swipeCaptchaView) {
                // A failed match resets the captcha and the bar to 0. isOk stays false, so Next
                // remains disabled.
                Log.d("zxt", "matchFailed() called with: swipeCaptchaView = [" + swipeCaptchaView + "]");
                T.show(PhoneRegisterActivity.this, "验证失败 请再试一遍", Toast.LENGTH_SHORT, 2);
                swipeCaptchaView.resetCaptcha();
                mSeekBar.setProgress(0);
            }
        });
        // The seek bar drives the captcha. Progress becomes the swipe offset while dragging, and
        // releasing the bar asks the captcha to judge the match.
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mSwipeCaptchaView.setCurrentSwipeValue(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The maximum is set at the start of each drag, so progress 0 to max lines up with
                // the captcha's own swipe range.
                mSeekBar.setMax(mSwipeCaptchaView.getMaxSwipeValue());
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.d("zxt", "onStopTrackingTouch() called with: seekBar = [" + seekBar + "]");
                // matchCaptcha reports back through the matchSuccess or matchFailed callback
                // registered above.
                mSwipeCaptchaView.matchCaptcha();
            }
        });

        // The first captcha is built during setup, so one is ready before the user touches the
        // bar.
        mSwipeCaptchaView.setImageResource(pic[random.nextInt(4)]);
        mSwipeCaptchaView.createCaptcha();
    }

    /**
     * The number comes from mPhone if an earlier check succeeded and the field has not been edited
     * since, otherwise from the field. It must pass isMobileNO before anything is sent.
     */
    private void saveUserPhone() {
        // The keyboard is closed before validation, so the loading dialog or error toast is not
        // hidden behind it.
        KeyBoardUtils.closeKeybord(mUserEdit, PhoneRegisterActivity.this);
        String mobileNumber = null;
        // A number the server has already accepted is reused until the field is edited. Otherwise
        // the current text is used.
        if (null != mPhone && !mPhone.isEmpty()) {
            mobileNumber = mPhone;
        } else {
            mobileNumber = mUserEdit.getText().toString();
        }
        // Only a number that passes isMobileNO is encrypted and sent. An empty or badly formed one
        // produces a toast, and no request or dialog follows.
        if (mobileNumber != null && !TextUtils.isEmpty(mobileNumber) && UserInfoUtils.isMobileNO(mobileNumber)) {
            String encodeNum = AESHelper.encrypt(mobileNumber);
            MelrarioCloudValidatePassportMobileRequest request = new MelrarioCloudValidatePassportMobileRequest(encodeNum);
            // The request reports back through nHandler, which hands the reply to
            // handleValidateMobile on the main thread.
            request.setHandler(nHandler);
            new Thread(request).start();
            // The dialog is shown after the thread starts. It stays up until handleValidateMobile
            // dismisses it.
            showLoadingDlg("正在校验手机号码");
        } else {
            T.show(this, "请输入正确的手机号码", 1000, 2);
        }
    }

    @Override
    protected void initTitleBar() {
        // Any exception, such as a missing view, is printed and the rest of the title setup is
        // skipped without stopping the screen.
        try {
            super.initTitleBar();
            findViewById(R.id.share).setVisibility(View.GONE);
            findViewById(R.id.favorite_layout).setVisibility(View.GONE);
            // The title-bar back button closes the screen the same way as the system back key: by
            // posting "register_over", not by calling finish.
            findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post("register_over");
                }
            });
            TextView title = (TextView) findViewById(com.ms.banner.R.id.title);
            title.setVisibility(View.VISIBLE);
            // QQ, WeChat, Weibo and plain binding all show the same binding title. A type that
            // matches none of these branches leaves the title text as the layout set it.
            if (PHONE_EDIT.equals(mType)) { //快速注册
                title.setText("快速注册");
            } else if (BAND_PHONE.equals(mType)
                    || QQ_REGISTER.equals(mType)
                    || WX_REGISTER.equals(mType)
                    || WB_REGISTER.equals(mType)) { //绑定手机号
                title.setText("绑定手机号");
            } else if (RESET_PASSWORD.equals(mType)) { //忘记密码
                title.setText("忘记密码");
            }

            TextView text = (TextView) findViewById(R.id.ok_img);
            text.setVisibility(View.GONE);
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
    public void onBackPressed() {
        // super is not called, so the back key does nothing by itself. The screen closes only when
        // the posted string reaches onEventMainThread.
        EventBus.getDefault().post("register_over");
    }

    @Override
    public void finish() {
        super.finish();
        // Hides the keyboard still bound to the field and sets a slide-out animation for leaving
        // this screen.
        KeyBoardUtils.closeKeybord(mUserEdit, this);
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onEventMainThread(String result) {
        // Any other string posted on the bus is ignored here.
        if (result != null && result.equals("register_over")) {
            this.finish();
        }
    }

}
