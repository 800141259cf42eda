/*
 * A share sheet, anchored to the bottom of the screen, that sends the image at a given file path
 * to Sina Weibo, WeChat, WeChat Moments or QQ. It does this through ShareSDK by way of
 * MomnetShare. Constructing the sheet also shows it. Tapping a platform starts the share; when the
 * platform reports an error, completion or cancellation, the shared listener closes the sheet,
 * notifies the optional CallBack and shows a toast. Tapping the v_blank view or the cancel button
 * just closes the sheet without sharing.
 */
package com.melrario.news.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.melrario.news.AppContext;
import com.melrario.news.support.utils.MomnetShare;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.support.utils.T;
import com.melrario.ylwr.R;

import java.util.HashMap;

public class ScreenShareDialog extends Dialog implements View.OnClickListener {

    /**
     * Command codes that may be passed to CallBack.onCallBack.
     */
    public static final int CMD_SHARE_TO_SINA = 0x1001;
    public static final int CMD_SHARE_TO_WECHAT = 0x1002;
    public static final int CMD_SHARE_TO_FRIENDS = 0x1003;
    public static final int CMD_SHARE_TO_QQ = 0x1004;
    private CallBack mCallBack;
    private Context mContext;
    private TextView friend_tv, wechat_tv, sina_tv, qq_tv;
    private ImageView img_icon_1, img_icon_2, img_icon_3, img_icon_4;
    private String mPath;
    private boolean isNight;
    private LinearLayout share_layout;
    private View share_line;

    public interface CallBack {
        void onCallBack(int code);
    }

    /**
     * path is stored unchanged and handed to MomnetShare for whichever platform is tapped.
     */
    public ScreenShareDialog(Context context, String path) {
        super(context, R.style.DialogStyleBottom);
        mContext = context;
        mPath = path;
        this.isNight = (boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
        initView();
        updateDayAndNight();
    }

    private void updateDayAndNight() {
    }

    private void initView() {

        setContentView(R.layout.screen_share_dialog);
        // Full width, height fitted to the content, pinned to the bottom edge together with the
        // DialogStyleBottom theme.
        getWindow().setLayout(-1, -2);
        getWindow().setGravity(Gravity.BOTTOM);

        img_icon_1 = (ImageView) findViewById(R.id.img_icon_1);
        img_icon_2 = (ImageView) findViewById(R.id.img_icon_2);
        img_icon_3 = (ImageView) findViewById(R.id.img_icon_3);
        img_icon_4 = (ImageView) findViewById(R.id.img_icon_4);

        // Shown during construction, so callers don't call show() themselves.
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

    public void setOnCallBack(CallBack CallBack) {
        this.mCallBack = CallBack;
    }

    /**
     * One handler serves the four platform views and cancel, telling them apart by view id. The
     * sheet stays open while a share runs; the listener closes it afterwards.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sina:
                MomnetShare.shareImgToPath(mContext, mPath, SinaWeibo.NAME, listener);
                break;
            case R.id.wechat:
                MomnetShare.shareImgToPath(mContext, mPath, Wechat.NAME, listener);
                break;
            case R.id.friend:
                MomnetShare.shareImgToPath(mContext, mPath, WechatMoments.NAME, listener);
                break;
            case R.id.qq:
                MomnetShare.shareImgToPath(mContext, mPath, QQ.NAME, listener);
                break;
            case R.id.cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Field initializers run before the constructor body, so listener is already set when initView
     * wires the buttons and when onClick passes it on. Each outcome closes the sheet first, then
     * notifies mCallBack if one was set, then shows a long toast.
     */
    private PlatformActionListener listener = new PlatformActionListener() {

        @Override
        public void onError(Platform platform, int action, Throwable throwable) {
            dismiss();
            if (mCallBack != null) {
                mCallBack.onCallBack(CMD_SHARE_TO_QQ);
            }
            T.show(mContext, "分享失败", Toast.LENGTH_LONG);
        }

        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
            dismiss();
            if (mCallBack != null) {
                mCallBack.onCallBack(CMD_SHARE_TO_QQ);
            }
            T.show(mContext, "分享成功", Toast.LENGTH_LONG);
        }

        @Override
        public void onCancel(Platform platform, int action) {
            dismiss();
            if (mCallBack != null) {
                mCallBack.onCallBack(CMD_SHARE_TO_QQ);
            }
            T.show(mContext, "分享取消", Toast.LENGTH_LONG);
        }
    };
}
