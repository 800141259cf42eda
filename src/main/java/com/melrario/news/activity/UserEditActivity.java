/*
 * Lets the signed-in user edit one profile field (phone number, nickname or unit code), picked by
 * the "news_detail" intent extra. onCreate reads the night-mode flag, then initView sets up the
 * title bar and input for that field type, and onResume fills the input with the locally stored
 * value. Tapping the title-bar OK button runs saveUserInfo, which validates the input, changes the
 * stored user in mUser and runs an update request on a new thread. The request reports back
 * through nHandler, whose handlers persist mUser locally and close the screen after a short delay.
 */
package com.melrario.news.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melrario.redcloud.common.model.app.UserInfoVo;

import com.melrario.news.AppContext;
import com.melrario.news.bean.User;
import com.melrario.news.database.UserManager;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudUpdateUserPassportInfoRequest;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.CharacterUtils;
import com.melrario.news.support.utils.KeyBoardUtils;
import com.melrario.news.support.utils.L;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.support.utils.T;
import com.melrario.news.support.utils.UIHelper;
import com.melrario.news.support.utils.UserInfoUtils;
import com.melrario.ylwr.R;

public class UserEditActivity extends BaseNewsActivity {

    private final static String TAG = "UserEidtActivity";

    private EditText mUserEdit;

    private TextView mTips;

    /**
     * Replaced in initView by the intent extra, which may be null; every branch compares constants
     * against it with equals, so null simply matches no field type.
     */
    private String mType = "";
    private ImageView mDelete;

    // 昵称修改
    public final static String NICK_NAME_EDIT = "nick_name_edit";
    // 手机号修改
    public final static String PHONE_EDIT = "phone_edit";
    // 绑定单位编码
    public final static String UNIT_CODE_EDIT = "unit_code_edit";

    /**
     * Set only in saveUserInfo, just before a request starts, and read by the result handlers to
     * persist the change. It stays null until the first save.
     */
    private User mUser;

    private View title_bar;

    //是否是夜间模式
    private boolean isNight;

    //整个页面view
    private View main_mask_view;

    //中间编辑区域
    private RelativeLayout user_edit_layout;

    //页面内容总布局
    private LinearLayout activity_user_layout;

    //两条分隔线
    private View user_line1,user_line2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_edit);

        // Read before initView because initView and initTitleBar use isNight to pick text colours.
        isNight = (boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
        UIHelper.initWindowByDrawble(this);
        // Runs before the layout views below are looked up; updateDayAndNight then uses both these
        // views and the mDelete, mUserEdit and mTips views that initView assigns.
        initView();

        main_mask_view = findViewById(R.id.main_mask_view);
        user_edit_layout = findViewById(R.id.user_edit_layout);
        activity_user_layout = findViewById(R.id.activity_user_layout);
        user_line1 = findViewById(R.id.user_line1);
        user_line2 = findViewById(R.id.user_line2);

        //更新夜间模式
        updateDayAndNight();

    }

    @Override
    public void updateDayAndNight() {
        super.updateDayAndNight();

        // Only night mode recolours the content views; in day mode only the mask changes and the
        // other views keep their layout colours.
        if(isNight){
            main_mask_view.setBackgroundResource(R.drawable.bg_mask_night);
            user_edit_layout.setBackgroundResource(R.color.white_night2);
            activity_user_layout.setBackgroundResource(R.color.news_detail_background_color_night);
            user_line1.setBackgroundResource(R.color.separator_line_color_night);
            user_line2.setBackgroundResource(R.color.separator_line_color_night);
            mDelete.setImageResource(R.drawable.btn_delete_night_normal);
            mUserEdit.setHintTextColor(0xFF5C5C5C);
            mTips.setTextColor(0xFF5C5C5C);
        }else{
            main_mask_view.setBackgroundResource(R.drawable.bg_mask);
        }
    }

    /**
     * Built with the no-argument constructor while the activity is created on the main thread, so
     * it binds to the main looper and handleMessage runs on the UI thread even though requests run
     * on worker threads. The case value picks which result handler gets the request passed back in
     * msg.obj.
     */
    private android.os.Handler nHandler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 4137:
                    MelrarioCloudUpdateUserPassportInfoRequest r = ( MelrarioCloudUpdateUserPassportInfoRequest ) msg.obj;
                    handleUserUpdate( r );
                    break;
                case 4168:
                    MelrarioCloudUpdateUserPassportInfoRequest request = ( MelrarioCloudUpdateUserPassportInfoRequest ) msg.obj;
                    handleUpdateInfo( request );
                    break;
            }
        }
    };

    /**
     * Handles results for nickname and unit-code saves. It succeeds only when the operation
     * succeeded and the result is "ok"; otherwise it shows the server's fail message if a fail
     * code is set, or a generic retry message.
     */
    private void handleUpdateInfo( MelrarioCloudUpdateUserPassportInfoRequest request ) {
        dismissLoadingDlg();
        if ( request.isOperationSuccess() ) {
            // 修改成功
            if ( "ok".equals( request.getResult() ) ) {
                T.showShort( UserEditActivity.this, "修改成功", 1 );
                if( NICK_NAME_EDIT.equals( mType )){
                    // 昵称
                    mUser.setNickName( mUserEdit.getText().toString() );
                    UserManager.getInstance( AppContext.getInstance().getDatabaseHelper() ).updateUserInfo(
                            mUser );
                }
                if( UNIT_CODE_EDIT.equals( mType )){
                    // 单位编码
                    mUser.setUnitCode( mUserEdit.getText().toString() );
                    UserManager.getInstance( AppContext.getInstance().getDatabaseHelper() ).updateUserInfo(
                            mUser );
                }

                // Closes the screen one second later so the success toast stays visible first.
                mHandler.postDelayed( new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1000 );

            }
            // 修改失败
            else {
                if( request.getFailCode() != null ){
                    String failMessage = request.getFailMessage();
                    L.e( failMessage );
                    T.showShort( AppContext.getInstance(), failMessage, 2 );
                }else{
                    T.showShort( AppContext.getInstance(), "保存失败，请重试", 0 );
                }
            }
        } else if ( request.getFailCode() != null ){
             String failMessage = request.getFailMessage();
             L.e( failMessage );
            T.showShort( AppContext.getInstance(), failMessage, 2 );
        } else {
            T.showShort( AppContext.getInstance(), "修改失败，请重试", 0 );
        }
    }

    /**
     * Handles results for phone saves, persisting the mUser that saveUserInfo already changed.
     */
    private void handleUserUpdate( MelrarioCloudUpdateUserPassportInfoRequest request ) {
        dismissLoadingDlg();
        // The && stops getResult from being called when the operation failed.
        if ( request.isOperationSuccess() && request.getResult().equals( "ok" )) {
            T.showShort( UserEditActivity.this, "保存成功", 1 );
            UserManager.getInstance( AppContext.getInstance().getDatabaseHelper() ).updateUserInfo(
                    mUser );
            mHandler.postDelayed( new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1000 );

        } else {
            if( request.getFailCode() != null ){
                String failMessage = request.getFailMessage();
                L.e( failMessage );
                T.showShort( AppContext.getInstance(), failMessage, 2 );
            }else{
                T.showShort( AppContext.getInstance(), "保存失败，请重试", 0 );
            }
        }
    }

    /**
     * Runs on every onResume and fills the field with the current stored value for the active
     * type, putting the cursor at the end. A missing user or an empty stored value leaves the
     * field as it is.
     */
    @Override
    protected void initData() {
        User user = UserManager.getInstance( AppContext.getInstance().getDatabaseHelper() )
                .getUserInfo();
        if(user == null){
            return;
        }

        if (PHONE_EDIT.equals(mType)) {
            if ( user.getPhone() != null && !TextUtils.isEmpty( user.getPhone() ) ) {
                mUserEdit.setText( user.getPhone() );
                mUserEdit.setSelection( mUserEdit.getText().length() );
            }
        }else if (NICK_NAME_EDIT.equals(mType)) {
            if ( user.getNickName() != null && !TextUtils.isEmpty( user.getNickName() ) ) {
                mUserEdit.setText( user.getNickName() );
                mUserEdit.setSelection( mUserEdit.getText().length() );
            }
        } else if( UNIT_CODE_EDIT.equals( mType )){
            if ( user.getUnitCode() != null && !TextUtils.isEmpty( user.getUnitCode() ) ) {
                mUserEdit.setText( user.getUnitCode() );
                mUserEdit.setSelection( mUserEdit.getText().length() );
            }
        }
    }

    @Override
    protected void initView() {
        title_bar = (View) findViewById(R.id.title_bar);
        if (title_bar != null) {
            AppUtils.setViewHeight(title_bar,this);
        }

        // The field type comes from the caller; with no type, the title bar, input and delete
        // button are not set up at all.
        mType = getIntent().getStringExtra("news_detail");

        if ( mType ==null || TextUtils.isEmpty( mType )) {
            L.e( TAG, "类型信息为空" );
            return;
        }

        initTitleBar();
        mUserEdit = (EditText) findViewById(R.id.user_edit);
        if (isNight) {
            mUserEdit.setTextColor(0xFF898989);
        }
        mTips = (TextView) findViewById( R.id.tips );
        if ( PHONE_EDIT.equals(mType) ) {
            mUserEdit.setInputType(InputType.TYPE_CLASS_PHONE);
            mUserEdit.setHint("请输入您的手机号码");
            mTips.setText( "" );
        }else if ( NICK_NAME_EDIT.equals(mType) ) {
            mUserEdit.setHint("请输入您的昵称");
            // Caps nicknames at 15 characters as they are typed; the 2-character minimum is
            // checked only on save.
            InputFilter[] filters = {new InputFilter.LengthFilter(15)};
            mUserEdit.setFilters(filters);
            mTips.setText( "昵称仅支持2-15个字，支持中英文数字" );
        }else if ( UNIT_CODE_EDIT.equals(mType) ) {
            mUserEdit.setHint("请输入您的单位安装码");
            // Unit codes take digits only, up to 20 characters.
            mUserEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            InputFilter[] filters = {new InputFilter.LengthFilter(20)};
            mUserEdit.setFilters(filters);
            mTips.setText( "非必填项" );
        }
        mUserEdit.requestFocus();
        KeyBoardUtils.openKeybord(mUserEdit,UserEditActivity.this);
        // The watcher uses mDelete, which is looked up below. That works because the first text
        // change comes from initData in onResume, after initView has finished.
        mUserEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence newCharSequence, int start, int before, int count) {

                // Shows the clear button only while the field has text; for example, after "ab" is
                // deleted the length is 0 and the button hides.
                if (newCharSequence != null && newCharSequence.length() > 0) {
                    mDelete.setVisibility(View.VISIBLE);
                } else {
                    mDelete.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mDelete = (ImageView) findViewById(R.id.delete);
        mDelete.setVisibility(View.GONE);
        mDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher above, which hides this button.
                mUserEdit.setText("");
            }
        });
    }

    /**
     * Validates the input for the active type, loads the stored user into mUser, applies the new
     * value and starts a request on a new thread with nHandler as its callback. The loading dialog
     * opened here is closed by whichever result handler runs.
     */
    private void saveUserInfo() {
        KeyBoardUtils.closeKeybord(mUserEdit,UserEditActivity.this);

        String content = mUserEdit.getText().toString();

        if (PHONE_EDIT.equals(mType)) {
            // 判断手机号是否正确
            if ( content == null || TextUtils.isEmpty( content ) || !UserInfoUtils.isMobileNO( content ) ) {
                T.show(UserEditActivity.this, "请输入正确的手机号码",
                        1000, 2);
                return;
            }

            mUser = UserManager.getInstance(
                    AppContext.getInstance().getDatabaseHelper()).getUserInfo();
            mUser.setPhone( content );

            // The phone update sends the whole user object built from the stored record, while the
            // other two types send only the changed field plus the token.
            UserInfoVo channelObject = UserManager.getInstance(
                    AppContext.getInstance().getDatabaseHelper() ).constructChannelObject( mUser );
            MelrarioCloudUpdateUserPassportInfoRequest commitAdvicceRequest = new MelrarioCloudUpdateUserPassportInfoRequest( channelObject );
            commitAdvicceRequest.setHandler( nHandler );
            Thread workThread = new Thread( commitAdvicceRequest );
            workThread.start();
            showLoadingDlg( "保存用户信息" );

        } else if( NICK_NAME_EDIT.equals( mType )){

            // Enforces the 2-character minimum that the input filter cannot; for example, "a" is
            // rejected here.
            if ( content == null || TextUtils.isEmpty( content ) || content.length() < 2 ) {
                T.show(UserEditActivity.this, "请正确输入昵称",
                        1000, 2);
                return;
            }

            // 判断名字是否符合要求
            for ( int i = 0; i < content.length(); i++ ) {
                char c = content.charAt(i);
                boolean isChinese = CharacterUtils.isChinese(c);
                boolean isEnglish = CharacterUtils.IsEnglish(c);
                boolean isNumber = CharacterUtils.IsNumber(c);
                if ( !isChinese && !isEnglish && !isNumber ) {
                    mUserEdit.requestFocus();
                    T.showShort(UserEditActivity.this, "昵称仅支持中英文数字", 2);
                    return;
                }
            }

            mUser = UserManager.getInstance(
                    AppContext.getInstance().getDatabaseHelper()).getUserInfo();
            mUser.setNickName( content );
            // 提交修改请求
            String token = (String) SPUtils.get(AppContext.getInstance(),
                    "user_token", "-1");
            // The nickname goes in the first constructor argument; the unit-code request below
            // puts its value in the fourth.
            MelrarioCloudUpdateUserPassportInfoRequest request = new MelrarioCloudUpdateUserPassportInfoRequest( content, null, null, null, token );

            request.setHandler( nHandler );
            Thread workThread = new Thread( request );
            workThread.start();
            showLoadingDlg( "保存用户信息" );
        }else if( UNIT_CODE_EDIT.equals( mType )){
            if ( content == null || TextUtils.isEmpty( content ) ) {
                T.show(UserEditActivity.this, "请正确输入单位编码",
                        1000, 2);
                return;
            }
            mUser = UserManager.getInstance(
                    AppContext.getInstance().getDatabaseHelper()).getUserInfo();
            mUser.setUnitCode( content );
            // 提交修改请求
            String token = (String) SPUtils.get(AppContext.getInstance(),
                    "user_token", "-1");
            MelrarioCloudUpdateUserPassportInfoRequest request = new MelrarioCloudUpdateUserPassportInfoRequest( null, null, null, content, token );

            request.setHandler( nHandler );
            Thread workThread = new Thread( request );
            workThread.start();
            showLoadingDlg( "保存用户信息" );
        }

    }

    /**
     * Called from initView only when a field type is set. It hides share and favourite, titles the
     * bar by type and wires the OK button to saveUserInfo.
     */
    @Override
    protected void initTitleBar() {
        // Any exception is only printed, so if a view is missing, the steps after it are skipped
        // and the title bar stays partly set up.
        try {
            super.initTitleBar();
            findViewById(R.id.share).setVisibility(View.GONE);

            findViewById(R.id.favorite_layout).setVisibility(View.GONE);

            TextView title = (TextView) findViewById(com.ms.banner.R.id.title);
            title.setVisibility(View.VISIBLE);
            if( PHONE_EDIT.equals( mType )){
                title.setText( "手机号码" );
            }else if( NICK_NAME_EDIT.equals( mType )){
                title.setText( "昵称" );
            }else if( UNIT_CODE_EDIT.equals( mType )){
                title.setText( "绑定单位" );
            }

            TextView ok = (TextView) findViewById(R.id.ok_img);
            if(isNight){
                ok.setTextColor(0xFF898989);
            }else{
                ok.setTextColor(0xFFFFFFFF);
            }
            ok.setVisibility(View.VISIBLE);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveUserInfo();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void finish() {
        super.finish();
        KeyBoardUtils.closeKeybord(mUserEdit,UserEditActivity.this);
    }
    
}
