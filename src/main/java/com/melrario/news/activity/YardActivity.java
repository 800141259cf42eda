/*
 * Shows the back-yard layout after a window setup from UIHelper, and passes the back key up to the
 * parent activity, so the hosting container decides what back does here.
 */
package com.melrario.news.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.melrario.news.support.utils.UIHelper;
import com.melrario.ylwr.R;

/**
 * 后花园界面
 */
public class YardActivity extends BaseFragmentActivity {

	public static   String TAG = "YardActivity"; 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_back_yard);
        UIHelper.initWindowByDrawble(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK){ // 当前是按返回键
			return getParent().onKeyDown(keyCode, event); // 交给其父容器处理
		}

		return super.onKeyDown(keyCode, event);
	}
}
