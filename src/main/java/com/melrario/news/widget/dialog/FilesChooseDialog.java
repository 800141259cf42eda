/*
 * Shows a full-screen, animated chooser that returns IMAGE_CHOOESE or VIDEO_CHOOESE through a
 * CallBack. The constructor runs initView, which shows the dialog, sets its content, configures
 * the window and attaches click handlers to the close button and the two choice rows. Picking a
 * row reports its code and then dismisses the dialog.
 */
package com.melrario.news.widget.dialog;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrario.ylwr.R;

public class FilesChooseDialog extends Dialog implements View.OnClickListener {
    Context mContext;
    private FilesChooseDialog.CallBack mCallBack;
    /**
     * These codes are the values passed to CallBack.onCallBack: 1 for video and 2 for image.
     */
    public static final int VIDEO_CHOOESE = 1;
    public static final int IMAGE_CHOOESE = 2;

    RelativeLayout title_layout;
    TextView title;
    TextView file_choose_title;
    ImageView img;
    LinearLayout image_choose_layout;
    LinearLayout video_choose_layout;
    ImageView image_choose;
    TextView image_choose_title;
    ImageView video_choose;
    TextView video_choose_title;
    ImageView close;

    public FilesChooseDialog(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        initView();

    }

    private void initView() {
        // show() comes before setContentView, so the window is visible while it is set up. The
        // findViewById calls below still work because the content is set before them.
        show();
        setContentView(R.layout.option_view);
        getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        // Below KitKat the window hides the status bar with FLAG_FULLSCREEN. From KitKat on it
        // makes the status and navigation bars translucent instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        setCanceledOnTouchOutside(true);
        getWindow().setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.coclor_f8f8f8)));
        // The size is set a second time, again to full width and height, after the background is
        // replaced.
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        getWindow().setWindowAnimations(R.style.BottomDialog_Animation);


        title_layout = (RelativeLayout) findViewById(R.id.title_layout);
        title = (TextView) findViewById(R.id.title);
        file_choose_title = (TextView) findViewById(R.id.file_choose_title);
        img = (ImageView) findViewById(R.id.img);
        image_choose_layout = (LinearLayout) findViewById(R.id.image_choose_layout);
        video_choose_layout = (LinearLayout) findViewById(R.id.video_choose_layout);
        image_choose = (ImageView)findViewById(R.id.image_choose);
         image_choose_title=(TextView)findViewById(R.id.image_choose_title);
        video_choose= (ImageView)findViewById(R.id.video_choose);
        video_choose_title=(TextView)findViewById(R.id.video_choose_title);
        close = (ImageView) findViewById(R.id.close);

        // Only close and the two choice rows react to taps; the other views looked up above
        // receive no listeners here.
        close.setOnClickListener(this);
        image_choose_layout.setOnClickListener(this);
        video_choose_layout.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        // The choice cases call mCallBack without a null check, so setOnCallBack must be called
        // before the user can pick.
        switch (v.getId()) {
            case R.id.image_choose_layout:
                mCallBack.onCallBack(IMAGE_CHOOESE);
                dismiss();
                break;
            case R.id.video_choose_layout:
                mCallBack.onCallBack(VIDEO_CHOOESE);
                dismiss();
                break;
            case R.id.close:
                dismiss();
                break;
            default:
                break;
        }
    }

    public void setOnCallBack(FilesChooseDialog.CallBack callBack) {
        this.mCallBack = callBack;
    }


    public interface CallBack {
        /**
         * 回调方法
         *
         * @param action 回调参数
         */
        void onCallBack(int action);
    }
}
