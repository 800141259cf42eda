/*
 * Builds Universal Image Loader display settings for list images and holds one default logo
 * drawable loaded from app resources. A helper empties the loader's memory cache and stops it.
 * Each getter builds a new DisplayImageOptions on every call. The news-list and image-list
 * settings keep bitmaps out of the memory cache and cache them on disk. All three getters decode
 * with RGB_565 and in-sample scaling, reset the view before loading, and fade the image in.
 */
package com.melrario.news.support.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.melrario.news.AppContext;
import com.melrario.ylwr.R;

public class Options {

	/**
	 * Set when the class first loads, so the AppContext instance must already exist before any
	 * member of Options is touched.
	 */
	private static final BitmapDrawable mDefaultLogo = (BitmapDrawable) AppContext.getInstance().getResources()
		.getDrawable(R.drawable.logo_moment);

	public static BitmapDrawable getDefaultLogo() {
		return mDefaultLogo;
	}

	/**
	 * A null loader is a no-op; otherwise only the memory cache is emptied, so the disk cache
	 * stays, and stop() halts the loader's display tasks. System.gc() is only a request to the VM.
	 */
	public static void clearImageCache(String logTag, ImageLoader imageloader) {
		if (imageloader == null) {
			return;
		}
		imageloader.clearMemoryCache();// 清除内存中得数据
		imageloader.stop();
		System.gc();
		L.i(logTag, "image loader cleared");
	}

	/**
	 * One small image serves for loading, an empty URI and failure; the second
	 * considerExifParams(true) repeats the first and changes nothing.
	 */
	public static DisplayImageOptions getNewsListOptions() {
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(AppUtils.getImageForbg_moment_small())
			.showImageForEmptyUri(AppUtils.getImageForbg_moment_small()).showImageOnFail(AppUtils.getImageForbg_moment_small()).cacheInMemory(false)
			.cacheOnDisc(true).considerExifParams(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565)
			.considerExifParams(true).resetViewBeforeLoading(true).displayer(new FadeInBitmapDisplayer(200)).build();
		return options;
	}
	public static DisplayImageOptions getVisionListOptions() {
		boolean isNigtht = (Boolean)SPUtils.get(AppContext.getInstance(),"isNight", false);
		// Uses the big placeholder and never calls cacheInMemory, so memory caching stays at the
		// builder's default.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(AppUtils.getImageForbg_moment_big())
			.showImageForEmptyUri(AppUtils.getImageForbg_moment_big()).showImageOnFail(AppUtils.getImageForbg_moment_big())
			.cacheOnDisc(true).considerExifParams(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565)
			.considerExifParams(true).resetViewBeforeLoading(true).displayer(new FadeInBitmapDisplayer(200)).build();
		return options;
	}
	/**
	 * defaultResId covers loading, empty URI and failure alike; the 400 ms fade is twice as long
	 * as the other two.
	 */
	public static DisplayImageOptions getImageListOptions(int defaultResId) {
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(defaultResId).showImageForEmptyUri(defaultResId)
			.showImageOnFail(defaultResId).cacheInMemory(false).cacheOnDisc(true).considerExifParams(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).resetViewBeforeLoading(true).displayer(new FadeInBitmapDisplayer(400)).build();
		return options;
	}

}
