package com.melrario.news.widget.verification;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.melrario.news.AppContext;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.ylwr.R;

public class CountDownTimerUtils extends CountDownTimer {
	private TextView mTextView;
	private boolean isNight;

	/**
	 * @param textView
	 *            The TextView
	 * @param millisInFuture
	 *            The number of millis in the future from the call to start()
	 *            until the countdown is done and onFinish() is called.
	 * @param countDownInterval
	 *            The interval along the way to receive onTick(long) callbacks.
	 */
	public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.mTextView = textView;
		// Night mode is read once here, so a theme change during the countdown keeps the old
		// backgrounds.
		isNight = (Boolean) SPUtils.get(AppContext.getInstance(), "isNight", 
				false);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Blocks repeat taps until onFinish re-enables clicks.
		mTextView.setClickable(false);
		// Integer division truncates, so 59999 ms shows as 59.
		long count = millisUntilFinished / 1000;
		String countDown = count + "";
		// Pads single digits so the count is always at least two characters, e.g. 5 becomes "05".
		if (count <= 9) {
			countDown = "0" + countDown;
		}
		
		mTextView.setText(countDown + "S后可发");
		
		if (isNight) {
			mTextView.setBackgroundResource(R.drawable.btn_resend_gray_m);
		} else {
			mTextView.setBackgroundResource(R.drawable.btn_resend_gray);
		}
		SpannableString spannableString = new SpannableString(
				mTextView.getText().toString());
		ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
				Color.RED);
		// Colours only the first two characters, which are the count's digits only because of the
		// padding above. A count of 100 or more would leave its last digit uncoloured.
		spannableString.setSpan(foregroundColorSpan, 0, 2,
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		mTextView.setText(spannableString);
	}

	@Override
	public void onFinish() {
		mTextView.setText("发送验证码");
		mTextView.setClickable(true);
		if (isNight) {
			mTextView.setBackgroundResource(R.drawable.btn_resend_red_m);
		} else {
			mTextView.setBackgroundResource(R.drawable.btn_resend_red);
		}
	}
}
