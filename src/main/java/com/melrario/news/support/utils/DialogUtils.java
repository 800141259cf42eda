/*
 * Builds a loading dialog from the progress_bar layout in a transparent style that stays open when
 * the user touches outside it.
 */
package com.melrario.news.support.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melrario.ylwr.R;

public class DialogUtils {

	public static Dialog createLoadingDialog(Context context){
		LayoutInflater layoutInflater = LayoutInflater.from(context);

		View view =  layoutInflater.inflate(R.layout.progress_bar, null);//从布局文件获得布局
		RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.layout);//获得RelativeLayout布局
		// The style must exist in the ylwr resources, or the dialog falls back to no custom
		// styling.
		Dialog dialog = new Dialog(context, R.style.loading_dialog_transparent);//创建自定义样式dialog
		dialog.setCanceledOnTouchOutside(false);
		// Only the RelativeLayout found by id becomes the content, stretched to fill the dialog.
		dialog.setContentView(relativeLayout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		return dialog;
	}
	
	public static Dialog createLoadingDialog1(){
		return null;
	}
}
