/*
 * Shows a permission notice that can't be closed by touching outside it or by pressing the back
 * key. The OK button, which reports to the callback registered through setOnCallBack, is the only
 * way forward. OK does not dismiss the dialog itself; the callback's onCommit decides what happens
 * next.
 */
package com.melrario.news.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.melrario.ylwr.R;

public class PermissionDialog extends Dialog {

    private Activity mActivity;
    private Context mContext;
    private int stytle;
    private AlertTitleDialog.CallBack mCallBack;
    private TextView btOk;

    public interface CallBack {
        void onCommit();

        void onCancel();
    }

    public PermissionDialog(Context context) {
        super(context, R.style.Dialog);
        mContext = context;
        // The context must be an Activity, or this cast throws ClassCastException.
        mActivity = (Activity) context;
        this.stytle = stytle;
        initView();
    }

    private void initView() {

        setContentView(R.layout.permission_dialog);
        getWindow().setLayout(-1, -2);
        this.setCanceledOnTouchOutside(false);

        btOk = (TextView) findViewById(R.id.ok);

        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no null check here, so setOnCallBack must be called before the user can
                // tap OK.
                mCallBack.onCommit();
            }
        });

        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

                }
                // Returning true consumes every key event, back included, so the dialog ignores
                // them.
                return true;
            }
        });
    }

    public void setOnCallBack(AlertTitleDialog.CallBack CallBack) {
        this.mCallBack = CallBack;
    }
}
