/*
 * A bottom dialog for typing a reply, with an optional character limit, a button that switches to
 * voice insertion, and night colours. Construction lays out and shows the dialog, focuses the
 * input box and opens the keyboard. The CallBack is reached in one of two ways. OK with non-blank
 * text within the limit calls onCallBack with the trimmed text and sets mIsOkClicked, which keeps
 * the dismiss listener quiet. Any other dismissal (blank area, voice button, or the keyboard
 * closing) calls onDismiss with the untrimmed text, the voice-insert flag and the saved cursor
 * position.
 */
package com.melrario.news.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrario.news.AppContext;
import com.melrario.news.support.utils.KeyBoardUtils;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.support.utils.T;
import com.melrario.ylwr.R;

public class VoiceReplyDialog extends Dialog {

    private EditText mReply;
    private TextView mTip2;

    private String mDefaultReply;

    private CallBack mCallBack;

    /**
     * -1 means no limit; both the OK handler and the counter skip the length check for this value.
     */
    private int mCharacterLimit = -1;

    private Context mContext;

    private ColorStateList mTextColor;

    /**
     * Set once the keyboard has been seen; only after that does a shrinking height gap count as
     * the keyboard closing.
     */
    private boolean mKeyboardShow = false;
    /**
     * Set just before the OK callback fires, so the dismiss listener does not also report
     * onDismiss for the same close.
     */
    private boolean mIsOkClicked = false;
    private boolean isNight;
    public VoiceReplyDialog(Context context, String defReply, int characterLimit) {
        super(context, R.style.DialogStyleBottom);
        mContext = context;
        isNight = (boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
        mCharacterLimit = characterLimit;
        mDefaultReply = defReply;
        initView();
    }
    private ImageView voice_insert;
    boolean isvoideInsert = false;
    /**
     * Stays -1 unless the voice button records the cursor position.
     */
    int insertPosition = -1;
    /**
     * 初始化界面
     */
    private void initView() {
        setContentView(R.layout.voice_reply_dialog);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);

        // 键盘隐藏之后，关闭reply框
        final View topView = findViewById(R.id.rootView);
        topView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The gap between the window's root height and the content view's height; the code
                // treats a gap over 150 pixels as the soft keyboard taking space at the bottom.
                int statusBarHeight = topView.getRootView().getHeight() - topView.getHeight();
                if (statusBarHeight > 150) {
                    // 键盘弹出在底部
                    mKeyboardShow = true;
                } else if (mKeyboardShow) {
                    // Fires when the gap drops back after the keyboard was shown, so closing the
                    // keyboard also closes the dialog.
                    dismiss();
                }
            }
        });

        //夜间模式设置背景颜色
        final LinearLayout layout = (LinearLayout)findViewById(R.id.dialog_layout);

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The text is not trimmed here, unlike in the OK handler, so callers receive the
                // draft exactly as typed.
                String content = mReply.getText().toString();
                if (mCallBack != null && !mIsOkClicked) {
                    mCallBack.onDismiss(content,isvoideInsert,insertPosition);
                }
            }
        });
        this.show();

        voice_insert = (ImageView)findViewById(R.id.voice_insert);
        voice_insert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isvoideInsert = true;
                // Captured before dismiss so onDismiss can report where the voice content should
                // go.
                insertPosition=mReply.getSelectionStart();
                hideInput();
                dismiss();
            }
        });

        findViewById(R.id.v_blank).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                KeyBoardUtils.closeKeybord(mReply, getContext());
                dismiss();
            }
        });

        final TextView ok = (TextView) findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String content = mReply.getText().toString().trim();

                // Trimming first means text made only of whitespace is rejected with a toast.
                if (null == content || TextUtils.isEmpty(content)) {
                    T.showShort(getContext(), "回复内容不能为空", 2);
                    return;
                }
                // Over-limit text is ignored without a message; the red negative counter is the
                // only sign.
                if (-1 != mCharacterLimit && content.length() > mCharacterLimit) {
                    return;
                }
                mIsOkClicked = true;

                mCallBack.onCallBack(content);
                KeyBoardUtils.closeKeybord(mReply, getContext());
                dismiss();
            }
        });

        mReply = (EditText) findViewById(R.id.reply_box);

        // A pre-filled reply enables OK at once, because the text watcher is attached later and
        // does not see this setText.
        if (mDefaultReply != null && !TextUtils.isEmpty(mDefaultReply)) {
            mReply.setText(mDefaultReply);
            ok.setBackgroundResource(R.drawable.reply_push_button_insert);
            ok.setClickable(true);
        }

        mReply.requestFocus();
        KeyBoardUtils.openKeybord(mReply, getContext());

        mReply.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int number = s.length();

                // The counter uses the untrimmed length. For example, with a limit of 140 and 145
                // characters, the tip shows "-5" in red.
                if (-1 != mCharacterLimit && number > mCharacterLimit) {
                    mTip2.setTextColor(Color.rgb(0xff, 0x0, 0x0));
                    mTip2.setVisibility(View.VISIBLE);
                    mTip2.setText("" + (mCharacterLimit - number));
                    ok.setBackgroundResource(R.drawable.reply_push_button);
                } else {
                    mTip2.setVisibility(View.GONE);

                    // Empty text turns OK grey and unclickable; any other length within the limit
                    // enables it.
                    if (0 == number) {
                        ok.setBackgroundResource(R.drawable.reply_push_button);
                        ok.setClickable(false);
                    } else {
                        ok.setBackgroundResource(R.drawable.reply_push_button_insert);
                        ok.setClickable(true);
                    }

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mTip2 = (TextView) findViewById(R.id.tip2);

        mTip2.setVisibility(View.GONE);
        if(isNight) {
            //背景颜色
            layout.setBackgroundResource(R.color.fill_in_block_color_night2);
            ok.setTextColor(0xff7e7e7e);
            //输入框字体颜色
            mReply.setTextColor(0xff898989);
            mReply.setHintTextColor(0xff5c5c5c);
            //输入框背景颜色
            mReply.setBackgroundResource(R.color.white_night2);
        }

    }
    //隐藏输入法
    protected void hideInput() {
        InputMethodManager inputMethodManager=(InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null if the window's decor has not been created, and the hide call
        // is skipped in that case.
        View view = getWindow().peekDecorView();//既然隐藏了 那么就说明 已经显示了 所以这里采用peek

        if(view != null){
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
    /**
     * Must be set before OK is pressed, because the OK handler calls the callback without a null
     * check.
     */
    public void setOnCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    public static final int CMD_UPLOAD_IMAGE_FROM_GALLERY = 0x1001;
    public static final int CMD_UPLOAD_IMAGE_FROM_CAMERA = 0x1002;

    public interface CallBack {
        void onCallBack(String content);

        void onDismiss(String content,boolean insertvoice,int insertPosition);
    }

}
