/*
 * Shows a reminder dialog about a new channel, with a text and one button, in a night variant when
 * the constructor flag is set. The constructor only stores its arguments. The layout is built in
 * onCreate, which Dialog calls the first time the dialog is shown. The button forwards to
 * ClickListenerInterface.toNewChannelTab.
 */
package com.melrario.news.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrario.ylwr.R;

public class NewChannelRemindDialog extends Dialog {
    private Context context;
    private String title;
    private ClickListenerInterface clickListenerInterface;
    /**
     * Supplied by the caller rather than read from preferences, unlike the other dialogs here.
     */
    private boolean isNight ;
    public NewChannelRemindDialog(Context context, String title,boolean isNight) {
        super(context, R.style.Dialog);
        this.context = context;
        this.title = title;
        this.isNight = isNight;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    public void init() {
        View inflate = LayoutInflater.from(context).inflate(R.layout.new_channel_remind_dialog, null);
        setContentView(inflate);
        LinearLayout dialog_layout = inflate.findViewById(R.id.dialog_layout);
        TextView newchannel_title = inflate.findViewById(R.id.content);
        TextView button = inflate.findViewById(R.id.newchannel_button);
        ImageView titleImg  = inflate.findViewById(R.id.titleimg);
        newchannel_title.setText(title);
        button.setOnClickListener(new clickListener());
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        // The width is 80% of the screen width, truncated to an int. For example, 1080 px gives
        // 864 px.
        lp.width = (int) (d.widthPixels * 0.8);
        dialogWindow.setAttributes(lp);
        // Night mode swaps the title image, the background drawable, both text colours and the
        // button background.
        if(isNight){
            titleImg.setImageDrawable(context.getResources().getDrawable(R.drawable.title_channel_update_night));
            dialog_layout.setBackground(context.getResources().getDrawable(R.drawable.new_bg_dialog_night));
            newchannel_title.setTextColor(context.getResources().getColor(R.color.coclor_0c0c0c_night));
            button.setTextColor(context.getResources().getColor(R.color.coclor_0c0c0c_night));
            button.setBackground(context.getResources().getDrawable(R.drawable.update_button_selector_night));
        }
    }
    public interface ClickListenerInterface {

        public void toNewChannelTab();
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    /**
     * Reacts only to the button's id. The dialog stays open after the tap, and
     * clickListenerInterface must be set before the user taps it.
     */
    private class clickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.newchannel_button:
                    clickListenerInterface.toNewChannelTab();
                    break;
            }
        }
    }
}
