/*
 * Dark-theme counterpart of MainTab with the same names and class resources. TAB1 to TAB4 use the
 * "_black" icons, while TAB5 and TAB6 reuse the MainTab icons.
 */
package com.melrario.news.support.utils;

import com.melrario.ylwr.R;

public enum MainTabBlack {

	TAB1(R.string.main_tab_name_1, R.drawable.main_tab_1_black, R.string.main_tab_class_1),
	TAB2(R.string.main_tab_name_2, R.drawable.main_tab_2_black, R.string.main_tab_class_2), 
	/**
	 * Only TAB3 carries content here; TAB2 and TAB4 get none, unlike their MainTab entries.
	 */
	TAB3(R.string.main_tab_name_3, R.drawable.main_tab_3_black, R.string.main_tab_class_3, "https://m.portal.example/discovery/index.html"),
	TAB4(R.string.main_tab_name_4, R.drawable.main_tab_4_black, R.string.main_tab_class_4),
	TAB5(R.string.main_tab_name_5, R.drawable.main_tab_5, R.string.main_tab_class_5),
	TAB6(R.string.main_tab_name_6, R.drawable.main_tab_6, R.string.main_tab_class_6);

	private int resName;

	private int resIcon;

	private int clz;

	private String content;

	MainTabBlack(int resName, int resIcon, int clz, String content) {
		this.resName = resName;
		this.resIcon = resIcon;
		this.clz = clz;
		this.content = content;
	}

	/**
	 * Leaves content null for every tab but TAB3.
	 */
	MainTabBlack(int resName, int resIcon, int clz) {
		this.resName = resName;
		this.resIcon = resIcon;
		this.clz = clz;
	}

	public int getResName() {
		return resName;
	}

	public int getResIcon() {
		return resIcon;
	}

	/**
	 * Returns a string resource id naming the tab's class, not a Class object.
	 */
	public int getClz() {
		return clz;
	}

	public String getContent() {
		return content;
	}

}
