/*
 * Collects a new nickname in a dialog that shows itself as soon as it is constructed, checks it
 * when OK is tapped and passes it to the registered CallBack before closing. The constructor reads
 * the night-mode flag, then initView finds the views and wires the listeners, then
 * updateDayAndNight recolours them. That order matters because recolouring needs the views to
 * exist already. While the user types, the text watcher toggles the clear button and hides the
 * error tip; the clear button empties the field, which fires the watcher again.
 */
package com.melrario.news.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrario.news.AppContext;
import com.melrario.news.support.utils.CharacterUtils;
import com.melrario.news.support.utils.KeyBoardUtils;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.support.utils.T;
import com.melrario.ylwr.R;

public class NickNameDialog extends Dialog {

    private Button cancel;
    private Button mOk;
    private EditText mNickName;
    private CallBack mCallBack; // 回调
    /**
     * Read once at construction from the "isNight" preference, with false as the default; the
     * watcher and updateDayAndNight use this copy, not the preference.
     */
    private boolean isNight;
    private ImageView mDelete;
    private ImageView icon_name;
    private TextView mErrorTip;
    private View line_1;
    private LinearLayout dialog_layout, nick_edit_layout;
    private TextView nick_title;

    public interface CallBack {
        void onCallBack(String name);
    }

    /**
     * Constructing the dialog also shows it, because initView calls show(). The callback is read
     * only when OK is tapped, so registering it after construction still works.
     */
    public NickNameDialog(Context context) {
        super(context, R.style.Dialog);
        this.isNight = (boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
        initView();
        updateDayAndNight();
    }

    /**
     * Only applies the night colours. When isNight is false the layout's day colours stay as they
     * are, so calling this again cannot switch back to day.
     */
    public void updateDayAndNight() {
        //夜间模式UI修改
        if (isNight) {
            dialog_layout.setBackgroundResource(R.color.white_night);
            nick_title.setTextColor(0xff898989);
            mNickName.setTextColor(0xff898989);
            mNickName.setHintTextColor(0xff5c5c5c);
            cancel.setBackgroundResource(R.drawable.bg_nickname_dialog_btn_night);
            mOk.setBackgroundResource(R.drawable.bg_nickname_dialog_btn_save_n);
            cancel.setTextColor(0xff95292a);
            mErrorTip.setTextColor(0xff95292a);
            mOk.setTextColor(0xff898989);
            mDelete.setImageResource(R.drawable.btn_delete_night_normal);
            icon_name.setImageResource(R.drawable.icon_name_m);
            line_1.setBackgroundResource(R.color.separator_line_color_night);
        }
    }

    private void initView() {
        setContentView(R.layout.nick_name_dialog);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the window spans the full width and is as
        // tall as its content.
        getWindow().setLayout(-1, -2);

        this.dialog_layout = (LinearLayout) findViewById(R.id.dialog_layout);
        this.line_1 = (View) findViewById(R.id.line_1);

        nick_edit_layout = (LinearLayout) findViewById(R.id.nick_edit_layout);
        nick_title = (TextView) findViewById(R.id.nick_title);
        // Shown midway through setup; the later findViewById calls still work because
        // setContentView has already inflated the layout.
        show();
        cancel = (Button) findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // mNickName is assigned further down, but no click can arrive before initView has
                // finished, so the field is set by then.
                KeyBoardUtils.closeKeybord(mNickName, getContext());
                dismiss();
            }
        });
        mOk = (Button) findViewById(R.id.ok);
        mOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and stop at the first failure. Empty text shows the
                // inline error tip. Fewer than two characters shows a toast. Any character that
                // CharacterUtils classes as neither Chinese, English nor a digit refocuses the
                // field and shows a toast. Example: "a" has length 1, so only the length toast
                // appears and the dialog stays open.
                String nickname = mNickName.getText().toString();
                if (nickname==null||TextUtils.isEmpty(nickname)) {
                    mErrorTip.setVisibility(View.VISIBLE);
                    return;
                }else {
                    if (nickname.length()<2) {
                        T.showShort(AppContext.getInstance(), "昵称小于2个字", 2);
                        return;
                    }else {
                        for (int i = 0; i < nickname.length(); i++) {
                            char str =nickname.charAt(i);
                            boolean isChinese =CharacterUtils.isChinese(str);
                            boolean isEnglish =CharacterUtils.IsEnglish(str);
                            boolean isNumber =CharacterUtils.IsNumber(str);
                            if(!isChinese&&!isEnglish&&!isNumber){
                                mNickName.requestFocus();
                                T.showShort(AppContext.getInstance(), "昵称只能为中英文字母和数字", 2);
                                return;
                            }

                        }

                    }
                }
                // Reached only after every check passed. A missing callback is tolerated, and the
                // dialog still closes.
                if (mCallBack != null) {
                    mCallBack.onCallBack(nickname);
                }
                KeyBoardUtils.closeKeybord(mNickName, getContext());
                dismiss();
            }
        });

        mErrorTip = (TextView) findViewById(R.id.error_tip);
        mDelete = (ImageView) findViewById(R.id.delete);
        icon_name=(ImageView)findViewById(R.id.icon_name);
        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the field fires onTextChanged with an empty sequence, which hides this
                // delete button again.
                mNickName.setText("");
            }
        });

        mNickName = (EditText) findViewById(R.id.nick_name);
        // Focus is requested before the keyboard opens so the keyboard attaches to this field.
        mNickName.requestFocus();
        KeyBoardUtils.openKeybord(mNickName, getContext());
        mNickName.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty text hides any error tip left by a failed empty submit. The OK text
                // colour is set the same way in both branches and depends only on isNight.
                if (s.length() > 0) {
                    mDelete.setVisibility(View.VISIBLE);
                    mErrorTip.setVisibility(View.INVISIBLE);
                    if (isNight) {
                        mOk.setTextColor(0xff898989);
                    } else {
                        mOk.setTextColor(0xffffffff);
                    }

                } else {
                    mDelete.setVisibility(View.GONE);
                    if (isNight) {
                        mOk.setTextColor(0xff898989);
                    } else {
                        mOk.setTextColor(0xffffffff);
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
    }

    public void setOnCallBack(CallBack CallBack) {
        this.mCallBack = CallBack;
    }
}
