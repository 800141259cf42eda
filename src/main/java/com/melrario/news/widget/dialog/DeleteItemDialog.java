/*
 * Shows a confirmation dialog with cancel and delete buttons, styled for night mode when the
 * stored "isNight" preference is true. Constructing it reads the preference, builds and shows the
 * dialog, and then applies the night styling. The taps are passed to a CallBack; only cancel
 * closes the dialog itself.
 */
package com.melrario.news.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.melrario.news.AppContext;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.ylwr.R;

public class DeleteItemDialog extends Dialog {
    private TextView cancel;
    private TextView delete;
    private CallBack mCallBack;
    private boolean isNight;
    public DeleteItemDialog(Context context) {

        super(context, R.style.Dialog);
        // The flag is read once, so a later theme change does not affect an open dialog.
        isNight = (boolean) SPUtils.get(AppContext.getInstance(),"isNight",false);
        initView();
        // This needs item_line, cancel and delete, which initView assigns, so it has to come after
        // initView.
        updateDayAndNight();
    }
    public void updateDayAndNight(){
        if (isNight){
            item_line.setBackgroundResource(R.color.separator_line_color_night);
            cancel.setTextColor(Color.parseColor("#898989"));
            cancel.setBackgroundResource(R.drawable.bg_item_delete_dialog_night);
            delete.setTextColor(Color.parseColor("#898989"));
            delete.setBackgroundResource(R.drawable.bg_item_delete_dialog_night);
        }
    }
    private View item_line;
    private void initView() {
        setContentView(R.layout.delete_item_dialog);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        item_line = (View)findViewById(R.id.item_line);

        // The dialog becomes visible during construction, before the button handlers are attached.
        show();
        cancel = (TextView) findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback set, tapping cancel neither notifies anyone nor closes the
                // dialog.
                if (mCallBack != null) {
                    mCallBack.onCancel();
                    dismiss();
                }
            }
        });

        delete = (TextView) findViewById(R.id.delete);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete leaves the dialog open, so the callback decides whether to dismiss it.
                if (mCallBack != null) {
                    mCallBack.onDelete();
                }
            }
        });
    }

    /**
     * 设置回调方法
     * @param callBack
     */
    public void setOnCallBack(CallBack callBack){
        this.mCallBack = callBack;
    }


    public interface CallBack{
        void onCancel();
        void onDelete();
    }
}
