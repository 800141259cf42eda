/*
 * A bottom dialog with two linked wheels: cities from AreaInfoManager, and the counties of the
 * selected city. Changing the city rebuilds the county wheel and resets it to its first entry. The
 * labels above the wheels echo the current selections. On OK, the selected city and, if there is
 * one, the selected county go to the CallBack as a list, and the dialog is then dismissed. Day or
 * night colours come from the "isNight" preference, read once at construction.
 */
package com.melrario.news.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrario.news.bean.AreaInfo;
import com.melrario.news.database.AreaInfoManager;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.ylwr.R;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class AreaSelectDialog extends Dialog implements View.OnClickListener, OnWheelChangedListener {
	private static final String TAG = "AreaSelectDialog";
	private WheelView mCityWheel;
	private WheelView mCountyWheel;

	private AreaInfo[] mCityArray;
	private AreaInfo[] mCountyArray;
	private CallBack mCallBack;
	private Context mContext;
	
	private TextView city_selecttext;
	private TextView county_selecttext;
    private TextView ok, cancel;
    private LinearLayout wheel_layout;
	private View topline;
	private View leftline;
	private View bottomline;
	private View rightline;
	private boolean isNight;
	public AreaSelectDialog(Context context) {
		super(context, R.style.DialogStyleBottom);
        this.mContext = context;
		// Defaults to false when the preference has never been saved.
		isNight = (Boolean) SPUtils.get(mContext, "isNight", false);
		initView();
		// initView must run first, because initData fills the wheels that initView looks up.
		initData();
	}

	private void initView() {
		setContentView(R.layout.area_select_dialog);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		wheel_layout = (LinearLayout) findViewById(R.id.wheel_layout);
		city_selecttext = (TextView) findViewById(R.id.city_selecttext);
		county_selecttext = (TextView) findViewById(R.id.county_selecttext);
		cancel = (TextView) findViewById(R.id.cancel);
		ok = (TextView) findViewById(R.id.ok);
		topline = (View) findViewById(R.id.top_line);
		bottomline= (View) findViewById(R.id.bottom_line);
		rightline = (View) findViewById(R.id.right_line);
		leftline = (View) findViewById(R.id.left_line);
		if(isNight){//夜间
			ok.setBackgroundResource(R.drawable.dialog_text_button_selector_night);
			cancel.setBackgroundResource(R.drawable.dialog_text_cancel_button_selector_night);
			wheel_layout.setBackgroundResource(R.color.wheel_bg_color_night);
			city_selecttext.setBackgroundResource(R.color.wheel_pressed_color_night);
			county_selecttext.setBackgroundResource(R.color.wheel_pressed_color_night);
			city_selecttext.setTextColor(mContext.getResources().getColor(R.color.wheel_pressed_text_color_night));
			county_selecttext.setTextColor(mContext.getResources().getColor(R.color.wheel_pressed_text_color_night));
			topline.setBackgroundResource(R.color.wheel_pressed_top_bottom_bg_color_night);
			bottomline.setBackgroundResource(R.color.wheel_pressed_top_bottom_bg_color_night);
			rightline.setBackgroundResource(R.color.wheel_pressed_right_left_bg_color_night);
			leftline.setBackgroundResource(R.color.wheel_pressed_right_left_bg_color_night);
		}else{//日间
			ok.setBackgroundResource(R.drawable.dialog_text_button_selector);
			cancel.setBackgroundResource(R.drawable.dialog_text_cancel_button_selector);
			wheel_layout.setBackgroundResource(R.color.white);
			city_selecttext.setBackgroundResource(R.color.white);
			county_selecttext.setBackgroundResource(R.color.white);
			city_selecttext.setTextColor(mContext.getResources().getColor(R.color.wheel_pressed_text_color));
			county_selecttext.setTextColor(mContext.getResources().getColor(R.color.wheel_pressed_text_color));
			topline.setBackgroundResource(R.color.wheel_pressed_top_bottom_bg_color);
			bottomline.setBackgroundResource(R.color.wheel_pressed_top_bottom_bg_color);
			rightline.setBackgroundResource(R.color.wheel_pressed_right_left_bg_color);
			leftline.setBackgroundResource(R.color.wheel_pressed_right_left_bg_color);
		}
		// The dialog shows itself during construction, so callers need not call show().
		show();
		findViewById(R.id.v_blank).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Tapping the blank area closes the dialog without calling the callback.
				dismiss();
			}
		});
		cancel.setOnClickListener(this);
		ok.setOnClickListener(this);
		mCityWheel = (WheelView) findViewById(R.id.city);
		mCityWheel.addChangingListener(this);
		mCityWheel.setVisibleItems(5);
		mCityWheel.setDayOrNight(isNight);//是否为夜间模式
		mCountyWheel = (WheelView) findViewById(R.id.county);
		mCountyWheel.addChangingListener(this);
		mCountyWheel.setVisibleItems(5);
		mCountyWheel.setDayOrNight(isNight);//是否为夜间模式
	}
	
	private void initData(){
		List<AreaInfo> cities = AreaInfoManager.getInstance(mContext.getApplicationContext()).getCity();
		mCityArray = cities.toArray(new AreaInfo[cities.size()]);
		ArrayWheelAdapter<AreaInfo> cityAdapter = new ArrayWheelAdapter(mContext, mCityArray,isNight);
		cityAdapter.setTextSize(15);
		cityAdapter.setTextColor(R.color.red);
		mCityWheel.setViewAdapter(cityAdapter);
		// Requires getCity to return at least one city, since the label reads the array at the
		// wheel's current index.
		city_selecttext.setText(mCityArray[mCityWheel.getCurrentItem()].getArea());
		updateCounties();
	}

	/**
	 * Updates the county wheel
	 */
	private void updateCounties() {
		int pCurrent = mCityWheel.getCurrentItem();
		// Counties are looked up by the area code of the currently selected city.
		List<AreaInfo> districts = AreaInfoManager.getInstance(mContext.getApplicationContext()).getVoiceCounty(mCityArray[pCurrent].getAreaCode());
		if(districts==null || districts.isEmpty()) {
			// Null or empty results become a zero-length array, so the length checks below and in
			// onClick still work.
			mCountyArray = new AreaInfo[0];
		}else {
			mCountyArray = districts.toArray(new AreaInfo[districts.size()]);
		}
		ArrayWheelAdapter<AreaInfo> countyAdapter =
				new ArrayWheelAdapter<AreaInfo> (mContext, mCountyArray,isNight);
		countyAdapter.setTextSize(15);
		countyAdapter.setTextColor(R.color.red);
		mCountyWheel.setViewAdapter(countyAdapter);

		// Every city change moves the county wheel back to its first entry.
		mCountyWheel.setCurrentItem(0);
		if(mCountyArray.length > 0) {
			county_selecttext.setText(mCountyArray[mCountyWheel.getCurrentItem()].getArea());
		}else {
			// With no counties, the label is cleared instead of keeping the previous city's
			// county.
			county_selecttext.setText("");
		}
	}

	@Override
	public void onClick(View view) {
		int id= view.getId();
		if(id==R.id.cancel) {
			dismiss();
		}else if(id==R.id.ok) {
			if(mCallBack!=null) {
				List<AreaInfo> list = new ArrayList<>();
				int idx = mCityWheel.getCurrentItem();
				if(idx >=0) {
					list.add(mCityArray[idx]);
				}
				idx = mCountyWheel.getCurrentItem();
				// The county is bounds-checked, so a city without counties yields a one-element
				// list containing only the city.
				if(idx >=0 && idx < mCountyArray.length) {
					list.add(mCountyArray[idx]);
				}
				// The callback runs before dismiss. With no callback set, OK only closes the
				// dialog.
				mCallBack.onCallBack(list);
			}
			dismiss();
		}
	}
	
	public interface CallBack{
		void onCallBack(List<AreaInfo> addressList);
	}

	public void setOnCallBack(CallBack callBack) {
		mCallBack=callBack;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// The wheel that changed is identified by reference. A city change also refreshes the
		// counties; a county change only updates its label.
		if(wheel == mCityWheel) {
			city_selecttext.setText(mCityArray[wheel.getCurrentItem()].getArea());
			updateCounties();
		}else if(wheel == mCountyWheel) {
			county_selecttext.setText(mCountyArray[wheel.getCurrentItem()].getArea());
		}
	}
}
