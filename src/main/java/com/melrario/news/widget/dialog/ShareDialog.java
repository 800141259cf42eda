/*
 * Bottom sheet offering four share targets (Sina, WeChat, friends, QQ) plus cancel. It does no
 * sharing itself; it reports the chosen target to a CallBack as a CMD_SHARE_TO_* code and then
 * closes. Constructing it reads the night-mode flag, inflates the layout and shows the dialog at
 * once, so callers register the callback with setOnCallBack right after construction, before the
 * user can tap a target.
 */
package com.melrario.news.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrario.news.AppContext;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.ylwr.R;

public class ShareDialog extends Dialog implements View.OnClickListener {

    private CallBack mCallBack;

    /**
     * One code per target; cancel and v_blank send none.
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
    private LinearLayout share_layout;

    public ShareDialog(Context context) {
        super(context, R.style.DialogStyleBottom);

        // Read from shared preferences; false when never stored.
        isNight = (boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);

        initView();
    }

    private void initView() {
        setContentView(R.layout.share_dialog_type2);
        // Full-width, content-height window anchored to the bottom of the screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);

        img_icon_1 = (ImageView) findViewById(R.id.img_icon_1);
        img_icon_2 = (ImageView) findViewById(R.id.img_icon_2);
        img_icon_3 = (ImageView) findViewById(R.id.img_icon_3);
        img_icon_4 = (ImageView) findViewById(R.id.img_icon_4);

        // The dialog becomes visible here, before its click listeners are attached.
        show();
        // Tapping v_blank closes without a callback, just like cancel.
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
        // Each target calls the callback before dismiss, so the handler runs while the dialog is
        // still showing; mCallBack has no null check, so setOnCallBack must have been called
        // before any target is tapped.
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
     * Replaces any earlier callback; only the last one set is notified.
     */
    public void setOnCallBack(CallBack callBack) {
        mCallBack = callBack;
    }


    /**
     * Receives one of the CMD_SHARE_TO_* codes.
     */
    public interface CallBack {
        void onCallBack(int cmd);
    }
}
