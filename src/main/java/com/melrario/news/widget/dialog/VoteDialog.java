/*
 * A bottom dialog that shows a vote status message with a matching icon. If image_name equals
 * "icon_vote_information", the information icon is used; any other value, including null or empty,
 * gets the error icon. Each icon has a night variant, chosen by the "isNight" preference read at
 * construction, and desc is shown as the text either way. The dialog does not show itself, and
 * tapping the blank area dismisses it.
 */
package com.melrario.news.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrario.news.AppContext;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.ylwr.R;

public class VoteDialog extends Dialog {

    private ImageView vote_image_type;
    private TextView vote_text_type;
    private String image_name;
    private String desc;
    private boolean isNight = (boolean)SPUtils.get(AppContext.getInstance(),"isNight",false);
    private LinearLayout voteDialog_layout;
    private View vote_line1;

    public VoteDialog(Context context,String image_name,String desc) {
        super(context,R.style.DialogStyleBottom);
        this.image_name = image_name;
        this.desc=desc;
        initView();
        // These lookups must follow initView, which sets the content view, and precede
        // updateDayAndNight, which dereferences them.
        voteDialog_layout = (LinearLayout)findViewById(R.id.voteDialog_layout);
        vote_line1 = findViewById(R.id.vote_line1);
        updateDayAndNight();
    }

    /**
     * Only applies night colours, so a dialog built in day mode keeps its layout colours.
     */
    public void updateDayAndNight() {
        if(isNight) {
            voteDialog_layout.setBackgroundResource(R.color.white_night2);
            vote_line1.setBackgroundResource(R.color.separator_line_color_night);
            vote_text_type.setTextColor(0xff898989);
        }
    }




    /**
     * 初始化界面
     */
    private void initView() {
        setContentView(R.layout.vote_dialog);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        findViewById(R.id.v_blank).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        vote_image_type = (ImageView) findViewById(R.id.vote_image_type);
        vote_text_type = (TextView) findViewById(R.id.vote_text_type);

        // Only this exact name selects the information icon; every other value falls into the
        // error branch.
        if(!TextUtils.isEmpty(image_name)&&"icon_vote_information".equals(image_name)){
            if(isNight){
                vote_image_type.setImageResource(R.drawable.icon_information_night);
            }else{
                vote_image_type.setImageResource(R.drawable.icon_information);
            }
            vote_text_type.setText(desc);
        }else{
            if(isNight){
                vote_image_type.setImageResource(R.drawable.icon_error_night);
            }else{
                vote_image_type.setImageResource(R.drawable.icon_error);
            }
            vote_text_type.setText(desc);
        }

    }



}
