/*
 * Shows a screenshot in a bottom dialog next to a QR code for a share URL. The user can share a
 * composed image to a WeChat chat or to Moments, or open the screenshot in MarkFocusActivity. The
 * constructor runs the whole setup: initView inflates the layout and draws the QR code, then
 * autoFitImageView displays the screenshot, saves it to a file and shows the dialog. A one-shot
 * layout listener later decodes that file to fit the height of share_content. Sharing snapshots
 * share_content and bottom_layout as they are drawn at click time.
 */
package com.melrario.news.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.melrario.news.AppContext;
import com.melrario.news.activity.BaseNewsActivity;
import com.melrario.news.activity.MarkFocusActivity;
import com.melrario.news.support.utils.BitmapUtils;
import com.melrario.news.support.utils.DensityUtils;
import com.melrario.news.support.utils.MomnetShare;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.support.utils.T;
import com.melrario.news.support.utils.ZXUtils;
import com.melrario.ylwr.R;

import java.util.HashMap;

public class ScreenShotDialog extends Dialog implements View.OnClickListener {

    /**
     * Typed to ScreenShareDialog.CallBack; it may stay null, as each use checks it first.
     */
    private ScreenShareDialog.CallBack mCallBack;
    private Context mContext;
    /**
     * Command codes passed to a callback; ShareDialog and ShareDialogType2 declare the same four
     * values.
     */
    public static final int CMD_SHARE_TO_SINA = 0x1001;
    public static final int CMD_SHARE_TO_WECHAT = 0x1002;
    public static final int CMD_SHARE_TO_FRIENDS = 0x1003;
    public static final int CMD_SHARE_TO_QQ = 0x1004;
    private String mShareUrl;
    /**
     * Screenshot passed in; when it is null the constructor does not show the dialog, and the
     * share and open buttons only dismiss.
     */
    private Bitmap compressedBitmap;
    private ImageView img_icon_1;
    private ImageView img_icon_2;
    private TextView share_tv;
    private TextView wechat_tv;
    private TextView friend_tv;

    private boolean isNight;
    private LinearLayout share_layout;
    private ImageView share_content;
    private ImageView zx_img;
    private ImageView img_content;
    private String ShareImgPath;
    private RelativeLayout bottom_layout;
    private RelativeLayout share_map;
    /**
     * Path of the saved screenshot file; the layout listener decodes share_content's image from
     * it.
     */
    private String img_path;
    /**
     * Copy of the screenshot decoded to share_content's measured height, assigned inside the
     * layout listener.
     */
    private Bitmap shareBitmap;

    /**
     * Builds the dialog and, when bitmap is non-null, also shows it, so callers do not call show()
     * themselves.
     */
    public ScreenShotDialog(Context context, Bitmap bitmap, String shareUrl) {
        super(context, R.style.DialogStyleBottom3);
        compressedBitmap = bitmap;
        mContext = context;
        mShareUrl = shareUrl;
        // Night-mode flag from shared preferences, false when never stored.
        isNight = (boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
        // initView must run first so that the view fields used by autoFitImageView are bound.
        initView();
        updateDayAndNight();
        autoFitImageView();
    }

    /**
     * 使得imageview自适应大小
     */
    private void autoFitImageView() {
        if (shareBitmap != null) {
            share_content.setImageBitmap(shareBitmap);
        }
        if (compressedBitmap != null) {
            img_content.setImageBitmap(compressedBitmap);
            // Saving here gives the layout listener a file it can decode at the view's measured
            // height.
            img_path = BitmapUtils.saveBitmap(mContext, compressedBitmap, "moment_bitmap");
            // show() attaches the window, which leads to the layout pass the listener below waits
            // for.
            show();
        }
        ViewTreeObserver viewTreeObserver = share_content.getViewTreeObserver();
        // share_content has no height until it is laid out, so decoding is deferred to the first
        // global layout callback.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                shareBitmap =
                        BitmapUtils.getCompressedBitmap(img_path, share_content.getHeight());
                if (shareBitmap != null) {
                    share_content.setImageBitmap(shareBitmap);
                }
                ViewTreeObserver viewTreeObserver = share_content.getViewTreeObserver();
                // The listener removes itself after one pass so later layouts do not decode again;
                // API 16 renamed the removal method, and older devices use the old name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    viewTreeObserver.removeOnGlobalLayoutListener(this);
                } else {
                    viewTreeObserver.removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    private void initView() {
        setContentView(R.layout.screen_shot_dialog);
        // Full-width, content-height window.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottom_layout = (RelativeLayout) findViewById(R.id.bottom_layout);
        share_map = (RelativeLayout) findViewById(R.id.share_map);
        zx_img = (ImageView) findViewById(R.id.zx_img);
        share_content = (ImageView) findViewById(R.id.share_content);
        // QR code of the share URL, 60dp square converted to pixels; without a URL, zx_img is left
        // as the layout defines it.
        if (mShareUrl != null) {
            Bitmap qrBitmap = ZXUtils.getQRBitmap(mShareUrl, DensityUtils.dp2px(mContext, 60f),
                    DensityUtils.dp2px(mContext, 60f));
            zx_img.setImageBitmap(qrBitmap);
        }

        img_icon_1 = (ImageView) findViewById(R.id.img_icon_1);
        img_icon_2 = (ImageView) findViewById(R.id.img_icon_2);
        img_content = (ImageView) findViewById(R.id.img_content);
        // Tapping v_blank closes the dialog without reporting anything.
        findViewById(R.id.v_blank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.wechat).setOnClickListener(this);
        findViewById(R.id.friend).setOnClickListener(this);
        findViewById(R.id.img_content).setOnClickListener(this);
        share_layout = (LinearLayout) findViewById(R.id.share_layout);
        share_tv = (TextView) findViewById(R.id.share_tv);
        friend_tv = (TextView) findViewById(R.id.friend_tv);
        wechat_tv = (TextView) findViewById(R.id.wechat_tv);
    }

    /**
     * Snapshots share_content and bottom_layout as currently drawn and passes both, content first,
     * to BitmapUtils.getShareBitmap to build the image sent to WeChat.
     */
    private Bitmap getShareImg() {
        Bitmap content = BitmapUtils.getBitmapFromView(share_content);
        Bitmap bottom = BitmapUtils.getBitmapFromView(bottom_layout);
        Bitmap bitmap = BitmapUtils.getShareBitmap(content, bottom);
        return bitmap;
    }


    private void updateDayAndNight() {
    }

    /**
     * ShareSDK result listener: on completion, error or cancel it dismisses, reports
     * CMD_SHARE_TO_QQ to the callback if one is set, and toasts the outcome.
     */
    private PlatformActionListener listener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            dismiss();
            if (mCallBack != null) {
                mCallBack.onCallBack(CMD_SHARE_TO_QQ);
            }
            T.show(mContext, "分享成功", Toast.LENGTH_LONG);
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            dismiss();
            if (mCallBack != null) {
                mCallBack.onCallBack(CMD_SHARE_TO_QQ);
            }
            T.show(mContext, "分享失败", Toast.LENGTH_LONG);
        }

        @Override
        public void onCancel(Platform platform, int i) {
            dismiss();
            if (mCallBack != null) {
                mCallBack.onCallBack(CMD_SHARE_TO_QQ);
            }
            T.show(mContext, "分享取消", Toast.LENGTH_LONG);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wechat:
                // Shares the composed image, not the raw screenshot, to a WeChat chat; the dialog
                // closes whether or not there was anything to share.
                if (compressedBitmap != null) {
                    MomnetShare.shareImgToWX(mContext, getShareImg(), Wechat.NAME);
                }
                dismiss();
                break;
            case R.id.friend:
                if (compressedBitmap != null) {
                    // Same as the wechat case, but it targets WeChat Moments.
                    MomnetShare.shareImgToWX(mContext, getShareImg(), WechatMoments.NAME);
                }
                dismiss();
                break;
            case R.id.img_content:
                if (compressedBitmap != null) {
                    // Saves the screenshot again and hands its path and the share URL to
                    // MarkFocusActivity under BaseNewsActivity's extra keys.
                    String imagePath =
                            BitmapUtils.saveBitmap(mContext, compressedBitmap, "moment_bitmap");
                    Intent intent = new Intent(mContext, MarkFocusActivity.class);
                    intent.putExtra(BaseNewsActivity.SCREENSHOUT_URI, imagePath);
                    intent.putExtra(BaseNewsActivity.SHARE_URL, mShareUrl);
                    mContext.startActivity(intent);
                }
                dismiss();
                break;
        }
    }

    /**
     * Optional; when it is unset, the listener's outcomes are only toasted.
     */
    public void setOnCallBack(ScreenShareDialog.CallBack callBack) {
        mCallBack = callBack;
    }


    public interface CallBack {
        void onCallBack(int cmd);
    }
}
