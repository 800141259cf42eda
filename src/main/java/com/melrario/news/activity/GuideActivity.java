/*
 * First-run guide that shows three guide pages in a swipeable pager and ends through openMain. All
 * three fragments are built up front and served by the adapter from one list. A touch listener
 * watches for a long leftward drag on the last page and asks the third fragment to open the main
 * screen. Back presses are ignored.
 */
package com.melrario.news.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.melrario.news.fragment.GuideFragment1;
import com.melrario.news.fragment.GuideFragment2;
import com.melrario.news.fragment.GuideFragment3;
import com.melrario.news.support.utils.UIHelper;
import com.melrario.ylwr.R;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseFragmentActivity {
   public static String TAG = "GuideActivity";

	private ViewPager mViewPager;
	List<Fragment> fragmentList;
	GuideFragment1 mFragment1;
	GuideFragment2 mFragment2;
	GuideFragment3 mFragment3;

	private ArrayList<View> mPages;

	private RadioButton mRadio1;
	private RadioButton mRadio2;
	private RadioButton mRadio3;
	private RadioButton mRadio4;
	private RadioGroup mIndicator;
	private int mLastX;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UIHelper.initWindowByDrawble(this);
		setContentView(R.layout.activity_guide);
		initGuideView();
	}
	
	public void initGuideView(){
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		
		fragmentList = new ArrayList<Fragment>();
		mFragment1 = new GuideFragment1();
		mFragment2 = new GuideFragment2();
		mFragment3 = new GuideFragment3();
		fragmentList.add(mFragment1);
		fragmentList.add(mFragment2);
		fragmentList.add(mFragment3);
		GuidePagerAdapter adapter = new GuidePagerAdapter(
				getSupportFragmentManager());
		mViewPager.setAdapter(adapter);
		// With a limit of 3 and only three pages, no page is torn down while swiping between them.
		mViewPager.setOffscreenPageLimit(3);
		mViewPager.setOnTouchListener(new MyOnTouchListener());
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int index) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}
	
	private class MyOnTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Stores the press position so each move event can measure how far the finger has
				// dragged since touching down.
				mLastX = (int) event.getX();
				break;
			case MotionEvent.ACTION_MOVE:
				float nowX = event.getX();
				int currentItem = mViewPager.getCurrentItem();
				// A drag of more than 120 pixels to the left counts, e.g. down at x=600 and a move
				// to x=470 gives 130; only on the last page (index 2 of 3) does this open the main
				// screen.
				if (mLastX - nowX > 120) {// 判断是否需要进入主界面
					if (currentItem == fragmentList.size() - 1) {
						mFragment3.openMainAct();
					}
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				break;
			}
			// Returning false leaves the event to the ViewPager, so normal swiping still works.
			return false;
		}

	}

	public void openMain(){
		// RESULT_OK lets the caller see that the guide was completed.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onBackPressed() {
	}
	
	class GuidePagerAdapter extends FragmentPagerAdapter {

		public GuidePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragmentList.get(position);
		}

		@Override
		public int getCount() {
			return fragmentList.size();
		}

	}
}
