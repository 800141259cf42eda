/*
 * Shows a bottom menu for choosing the gallery or the camera as an image source, styled for night
 * mode when the stored "isNight" preference is true. The constructor builds and shows the dialog.
 * The gallery and camera buttons report a command code through CallBack and then dismiss the
 * dialog; the blank area and the cancel button only dismiss it.
 */
package com.melrario.news.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;

import com.melrario.news.AppContext;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.ylwr.R;

public class ImageMenuDialog extends Dialog{
    /**
     * These values are sent through CallBack.onCallBack so the receiver can tell which source was
     * picked.
     */
    public static final int CMD_UPLOAD_IMAGE_FROM_GALLERY = 0x1001; //打开图库
    public static final int CMD_UPLOAD_IMAGE_FROM_CAMERA = 0x1002;//打开相机
    private boolean isNight;
    private CallBack mCallBack;


    public ImageMenuDialog(Context context) {
        super(context, R.style.DialogStyleBottom);
        initView();
    }

    private void initView(){
        // Read once when the dialog is built, so the styling below does not follow later theme
        // changes.
        isNight = (boolean) SPUtils.get(AppContext.getInstance(),"isNight",false);

        setContentView(R.layout.custom_dialog_image_menu);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        // The dialog is shown before its views are looked up and wired, all within the
        // constructor.
        show();
        LinearLayout layout = findViewById(R.id.custom_layout);
        findViewById(R.id.v_blank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Button gallery =(Button)findViewById(R.id.gallery);
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This calls the callback without a null check, so setOnCallBack must come first;
                // the same holds for the camera button.
                mCallBack.onCallBack(CMD_UPLOAD_IMAGE_FROM_GALLERY);
                dismiss();
            }
        });
        Button camera =(Button)findViewById(R.id.camera);
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallBack.onCallBack(CMD_UPLOAD_IMAGE_FROM_CAMERA);
                dismiss();
            }
        });
        Button cancel= (Button)findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // In day mode the layout keeps its own colours. Night mode recolours the panel, the three
        // buttons and their text.
        if (isNight){
            layout.setBackgroundResource(R.color.coclor_f8f8f8_night);
            camera.setBackgroundResource(R.drawable.bg_mine_avatar_rectangle1_night);
            gallery.setBackgroundResource(R.drawable.bg_mine_avatar_rectangle1_night);
            camera.setTextColor(Color.parseColor("#898989"));
            gallery.setTextColor(Color.parseColor("#898989"));
            cancel.setTextColor(Color.parseColor("#898989"));
            cancel.setBackgroundResource(R.drawable.bg_mine_avatar_rectangle2_night);
        }
    }
    public void setOnCallBack(CallBack callback){
        this.mCallBack = callback;
    }


    public interface CallBack{
        /**
         * 回调方法
         * @param action
         */
        void onCallBack(int action);
    }


}
