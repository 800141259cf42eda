/*
 * Four-target share sheet using the same layout, listeners and codes as ShareDialog. Its window
 * gets only a full-width size and no explicit bottom gravity, so placement is left to the
 * DialogStyleBottom theme and window defaults. Construction inflates the views and shows the
 * dialog. Each target tap hands a CMD_SHARE_TO_* code to the CallBack and closes, while cancel and
 * v_blank close silently.
 */
package com.melrario.news.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrario.news.AppContext;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.ylwr.R;

public class ShareDialogType2 extends Dialog implements View.OnClickListener {

    private CallBack mCallBack;

    /**
     * Values match ShareDialog's, so a handler can treat codes from either dialog alike.
     */
    public static final int CMD_SHARE_TO_SINA = 0x1001;
    public static final int CMD_SHARE_TO_WECHAT = 0x1002;
    public static final int CMD_SHARE_TO_FRIENDS = 0x1003;
    public static final int CMD_SHARE_TO_QQ = 0x1004;

    private ImageView img_icon_1;
    private ImageView img_icon_2;
    private ImageView img_icon_3;
    private ImageView img_icon_4;
    private TextView share_tv;
    private TextView wechat_tv;
    private TextView friend_tv;
    private TextView sina_tv;
    private TextView qq_tv;
    private boolean isNight;
    private View share_line;
    private LinearLayout share_layout;

    public ShareDialogType2(Context context) {
        super(context, R.style.DialogStyleBottom);

        // Night-mode flag from shared preferences, false when never stored.
        isNight = (boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);

        initView();
    }

    private void initView() {
        setContentView(R.layout.share_dialog_type2);
        // Sets only width and height; gravity is not set here.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        img_icon_1 = (ImageView) findViewById(R.id.img_icon_1);
        img_icon_2 = (ImageView) findViewById(R.id.img_icon_2);
        img_icon_3 = (ImageView) findViewById(R.id.img_icon_3);
        img_icon_4 = (ImageView) findViewById(R.id.img_icon_4);


        // Shown during construction, before the click listeners are wired.
        show();
        findViewById(R.id.v_blank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.sina).setOnClickListener(this);
        findViewById(R.id.wechat).setOnClickListener(this);
        findViewById(R.id.friend).setOnClickListener(this);
        findViewById(R.id.qq).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);

        share_layout = (LinearLayout) findViewById(R.id.share_layout);
        friend_tv = (TextView) findViewById(R.id.friend_tv);
        wechat_tv = (TextView) findViewById(R.id.wechat_tv);
        sina_tv = (TextView) findViewById(R.id.sina_tv);
        qq_tv = (TextView) findViewById(R.id.qq_tv);
    }


    @Override
    public void onClick(View v) {
        // The callback runs before dismiss; mCallBack is used without a null check, so
        // setOnCallBack must come before any target tap.
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.sina:
                mCallBack.onCallBack(CMD_SHARE_TO_SINA);
                dismiss();
                break;
            case R.id.wechat:
                mCallBack.onCallBack(CMD_SHARE_TO_WECHAT);
                dismiss();
                break;
            case R.id.friend:
                mCallBack.onCallBack(CMD_SHARE_TO_FRIENDS);
                dismiss();
                break;
            case R.id.qq:
                mCallBack.onCallBack(CMD_SHARE_TO_QQ);
                dismiss();
                break;
        }
    }

    /**
     * Replaces any earlier callback; the last one set wins.
     */
    public void setOnCallBack(CallBack callBack) {
        mCallBack = callBack;
    }


    /**
     * Receives the chosen target's code.
     */
    public interface CallBack {
        void onCallBack(int cmd);
    }
}
