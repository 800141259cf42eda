/*
 * A bottom menu that displays itself on construction. It reports the tapped option to CallBack as
 * an integer code and then dismisses itself. Codes 4097 to 4102 map, in order, to the six option
 * views wired in initView after the cancel-free list. Cancel and the blank area only dismiss.
 * setOnCallBack must be called before an option is tapped, because onClick calls mCallBack
 * directly.
 */
package com.melrario.news.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager.LayoutParams;

import com.melrario.ylwr.R;

public class BottomMenuDialog extends Dialog implements View.OnClickListener {
	private CallBack mCallBack;
	public BottomMenuDialog(Context context) {
		super(context, R.style.DialogStyleBottom);
		initView();
	}

	private void initView() {
		setContentView(R.layout.bottom_menu_dialog);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Anchors the full-width window to the bottom of the screen.
		getWindow().setGravity(Gravity.BOTTOM);
		// Shown here, so constructing the dialog is enough to display it.
		show();
		findViewById(R.id.v_blank).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A tap on the blank area dismisses the menu without any callback.
				dismiss();
			}
		});
		
		findViewById(R.id.sina).setOnClickListener(this);
		findViewById(R.id.wechat).setOnClickListener(this);
		findViewById(R.id.friend).setOnClickListener(this);
		findViewById(R.id.qq).setOnClickListener(this);
		findViewById(R.id.cancel).setOnClickListener(this);
		findViewById(R.id.screenshots_layout).setOnClickListener(this);
		findViewById(R.id.copy_link_layout).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Each option reports its code first and then dismisses; unknown ids fall through to
		// default and leave the menu open.
		switch (view.getId()) {
		case R.id.cancel:
			dismiss();
			break;
		case R.id.sina:
			mCallBack.onCallBack(4097);
			dismiss();
			break;
		case R.id.wechat:
			mCallBack.onCallBack(4098);
			dismiss();
			break;
		case R.id.friend:
			mCallBack.onCallBack(4099);
			dismiss();
			break;
		case R.id.qq:
			mCallBack.onCallBack(4100);
			dismiss();
			break;
		case R.id.screenshots_layout:
			mCallBack.onCallBack(4101);
			dismiss();
			break;
		case R.id.copy_link_layout:
			mCallBack.onCallBack(4102);
			dismiss();
			break;

		default:
			break;
		}
	}
	public interface CallBack{
		void onCallBack(int type);
	}

	public void setOnCallBack(CallBack callBack) {
		mCallBack=callBack;
	}
}
