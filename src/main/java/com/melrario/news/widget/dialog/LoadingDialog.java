/*
 * A centred loading dialog whose message text can be changed. The constructor inflates the layout,
 * keeps a reference to its text view, and sets window attributes so the screen behind is not
 * dimmed. It does not show itself; callers call show().
 */
package com.melrario.news.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.melrario.ylwr.R;

public class LoadingDialog extends Dialog{

	private Context mContext;
	private LayoutInflater inflater;
	private WindowManager.LayoutParams lp;
	private TextView loadtext;

	public LoadingDialog(Context context) {
		super(context, R.style.Dialog);
		this.mContext = context;
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.loading_dialog, null);
		loadtext = (TextView) view.findViewById(R.id.loading_text);
		this.setContentView(view);

		lp = this.getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;
		// A dimAmount of 0 leaves the screen behind undimmed, and alpha 1 keeps the dialog fully
		// opaque.
		lp.dimAmount = 0.00f;
		lp.alpha = 1f;
		this.getWindow().setAttributes(lp);
		// Only outside touches are blocked; the cancelable setting is left unchanged.
		this.setCanceledOnTouchOutside(false);
	}
	
	/**
	 * Works before or after show(), since loadtext is assigned in the constructor.
	 */
	public void setLoadText(String text){
		loadtext.setText(text);
	}
}
