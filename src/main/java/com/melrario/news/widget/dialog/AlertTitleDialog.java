/*
 * A modal message dialog with a centred text and optional confirm and cancel buttons. The buttons
 * only forward to the registered CallBack and do not dismiss the dialog themselves. A button whose
 * label is null or empty is hidden. Passing sty 1 shows a hint icon, and any other value hides it.
 * setOnCallBack must be called before a visible button is tapped, because the listeners call
 * mCallBack directly.
 */
package com.melrario.news.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.melrario.ylwr.R;

public class AlertTitleDialog extends Dialog {
	private TextView btOk,btCancel;
	private String mTitle,mCommit,mCancel;
	
	private TextView mContent;
	
	private CallBack mCallBack;

	/**
	 * Stays 0 with the four-argument constructor, so that form always hides the hint icon.
	 */
	private int style = 0;

	public AlertTitleDialog(Context context,String title,String commit,String can) {
		super(context, R.style.Dialog);
		mTitle = title;
		mCommit = commit;
		mCancel = can;
		initView();
	}

	public AlertTitleDialog(Context context,String title,String commit,String can,int sty) {
		super(context, R.style.Dialog);
		style = sty;
		mTitle = title;
		mCommit = commit;
		mCancel = can;
		initView();
	}

	private void initView() {
		setContentView(R.layout.alert_dialog);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Touches outside the dialog do not cancel it, so it closes only through code the caller
		// runs from the callback.
		setCanceledOnTouchOutside(false);
		mContent=(TextView) findViewById(R.id.content_title);
		mContent.setText(mTitle);
		mContent.setGravity(Gravity.CENTER);
		if(style==1){
			findViewById(R.id.icon_hint).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.icon_hint).setVisibility(View.GONE);
		}
		btOk=(TextView) findViewById(R.id.ok);
		btCancel=(TextView) findViewById(R.id.cancel);
		// An empty string hides the button just as null does.
		if(mCancel==null||mCancel.equals("")){
			btCancel.setVisibility(View.GONE);
		}
		if(mCommit==null||mCommit.equals("")){
			btOk.setVisibility(View.GONE);
		}
		btOk.setText(mCommit);
		btCancel.setText(mCancel);
		btOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mCallBack.onCommit();
			}
		});
		btCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mCallBack.onCancel();
			}
		});
	}
	public interface CallBack{
		void onCommit();
		void onCancel();
	}

	public void setOnCallBack(CallBack callBack) {
		mCallBack=callBack;
	}
}
