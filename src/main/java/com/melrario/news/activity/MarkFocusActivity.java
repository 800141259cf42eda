/*
 * Shows a screenshot, whose file path comes in the launching intent, inside a drawable image view,
 * with a QR code for a share link in a bottom bar. The image is loaded only after the view's first
 * layout, and that loaded bitmap is what allows sharing. Saving and sharing both flatten the
 * current image view and the bottom bar into one bitmap, which is written to storage. The return
 * button undoes drawing on the image view, and sharing hands the saved file to a dialog that
 * closes this screen when it calls back.
 */
package com.melrario.news.activity;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melrario.news.AppContext;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.BitmapUtils;
import com.melrario.news.support.utils.DensityUtils;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.support.utils.T;
import com.melrario.news.support.utils.UIHelper;
import com.melrario.news.support.utils.ZXUtils;
import com.melrario.news.widget.CustomView.PaintableImageView;
import com.melrario.news.widget.dialog.ScreenShareDialog;
import com.melrario.ylwr.R;

public class MarkFocusActivity extends BaseNewsActivity implements View.OnClickListener {
    public static String TAG = "MarkFocusActivity";
    /**
     * Sharing always saves under this one fixed name, while plain saves use a name built from the
     * current time.
     */
    public static String SHARE_IMG_NAME = "MelraRioShareImg"; // 截图

    private RelativeLayout btn_return;
    private RelativeLayout btn_share;
    private RelativeLayout bottom_layout;
    private String shareUrl;
    private ImageView zx_img;
    private PaintableImageView img_content;
    private TextView icon_save;
    private ImageView icon_close;
    /**
     * Stays null if the screenshot could not be loaded; onClick then ignores the share button.
     */
    private Bitmap compressedBitmap;//压缩后的Bitmap  实际的图片
    private String snapShotPath;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mark_focus);
        UIHelper.initWindowByDrawble(this);
        // The night flag is loaded before initView and updateDayAndNight, which is what the base
        // class uses when applying the theme.
        isNight = (Boolean)SPUtils.get(AppContext.getInstance(), "isNight", false);
        initView();
        updateDayAndNight();
    }

    @Override
    public void updateDayAndNight() {
        super.updateDayAndNight();
        if (isNight) {
        }else {
        }
    }


    @Override
    protected void initView() {
        View bar = findViewById(R.id.title_bar);
        if (bar != null) {
            AppUtils.setViewHeight(bar, this);
        }
        icon_save = (TextView)findViewById(R.id.icon_save);
        icon_close = (ImageView)findViewById(R.id.icon_close);
        btn_return = (RelativeLayout)findViewById(R.id.btn_return);
        btn_share = (RelativeLayout)findViewById(R.id.btn_share);
        bottom_layout = (RelativeLayout)findViewById(R.id.bottom_layout);
        zx_img = (ImageView)findViewById(R.id.zx_img);
        img_content = (PaintableImageView)findViewById(R.id.img_content);
        icon_save.setOnClickListener(this);
        icon_close.setOnClickListener(this);
        btn_return.setOnClickListener(this);
        btn_share.setOnClickListener(this);
        snapShotPath = getIntent().getStringExtra(BaseNewsActivity.SCREENSHOUT_URI);
        shareUrl = getIntent().getStringExtra(BaseNewsActivity.SHARE_URL);

        if (shareUrl != null) {
            // The QR code is drawn at 60 dp square converted to pixels, so on a density-3 screen
            // it is 180 by 180.
            Bitmap qrBitmap = ZXUtils.getQRBitmap(shareUrl, DensityUtils.dp2px(this, 60.0F), DensityUtils.dp2px(this, 60.0F));
            zx_img.setImageBitmap(qrBitmap);
        }

        /**
         * 屏幕截图全部显示 img_content
         */
        img_content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                autoFitImageView();

                ViewTreeObserver viewTreeObserver = img_content.getViewTreeObserver();
                // From API 16 the non-deprecated remove method exists; older devices need the old
                // spelling. Removing the listener makes the screenshot load only once, not after
                // every layout pass.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    viewTreeObserver.removeOnGlobalLayoutListener(this);
                } else {
                    viewTreeObserver.removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    private void autoFitImageView() {
        int containerHeight = img_content.getHeight();

        compressedBitmap = BitmapUtils.getCompressedBitmap(snapShotPath);
        if (compressedBitmap != null) { // 正常的逻辑，显示图片就是了
            img_content.setImageBitmap(compressedBitmap);
        }
    }

    /**
     * The order of arguments decides the layers: the image view with its drawn lines is the
     * background and the bottom bar with the QR code is laid over it, so the result matches what
     * is on screen.
     */
    private Bitmap getShareImg() {
        // 背景
        Bitmap backBitmap = BitmapUtils.getBitmapFromView(img_content);
        //分层
        Bitmap foreBitmap = BitmapUtils.getBitmapFromView(bottom_layout);
        Bitmap bitmap = BitmapUtils.getShareBitmap(backBitmap,foreBitmap);

        return bitmap;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_save:
                Bitmap bitmap = getShareImg();
                // Unlike sharing, saving does not check that the screenshot loaded, so it captures
                // whatever the image view currently shows.
                BitmapUtils.saveBitmap(this,bitmap,System.currentTimeMillis() + "melrario");
                T.show(this,"图片已保存", Toast.LENGTH_LONG, 1);
                break;
            case R.id.icon_close:
                finish();
                break;
            case R.id.btn_return:
                if (img_content != null) {
                    img_content.withDrawLastLine();
                }
                break;
            case R.id.btn_share: {
                if (compressedBitmap != null) {
                    String path = BitmapUtils.saveBitmap(this, getShareImg(), SHARE_IMG_NAME);

                    // Whatever action the dialog reports, the callback ends this activity.
                    new ScreenShareDialog(this,path).setOnCallBack(new ScreenShareDialog.CallBack() {
                        @Override
                        public void onCallBack(int action) {//关闭，finish掉当前的activity
                            finish();
                        }
                    });
                }
                break;
            }
        }
    }
}
