/*
 * A placeholder drawable that paints a bundled small-logo image, sized to the full screen width at
 * a 4:3 ratio. The context passed in must be an Activity, because the bounds come from its window
 * manager.
 */
package com.melrario.news.support.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.melrario.ylwr.R;

public class URLDrawable extends BitmapDrawable {
	/**
	 * The image actually painted; when it is null, draw paints nothing.
	 */
	protected Drawable drawable;

	@SuppressWarnings("deprecation")
	public URLDrawable(Context context) {
		// 在设置背景图片之前，给定一个默认的范围
		this.setBounds(getDefaultImageBounds(context));
		drawable = context.getResources().getDrawable(R.drawable.bg_moment_small_logo);
		drawable.setBounds(getDefaultImageBounds(context));
	}
	
	/**
	 * Draws only the wrapped drawable; the BitmapDrawable's own bitmap, if any, is never painted.
	 */
	@Override
	public void draw(Canvas canvas) {
		if (drawable != null) {
			drawable.draw(canvas);
		}
	}

	/**
	 * Casts context to Activity. For a 1080-pixel-wide display: h = 1080 * 3 / 4 = 810, giving
	 * Rect(0, 0, 1080, 810); integer division drops any remainder.
	 */
	public Rect getDefaultImageBounds(Context context) {
		@SuppressWarnings("deprecation")		
		int w = ((Activity) context).getWindowManager()
				.getDefaultDisplay().getWidth();
		int h = w * 3 / 4;

		Rect imageBounds = new Rect(0, 0, w, h);
		return imageBounds;
	}

}
