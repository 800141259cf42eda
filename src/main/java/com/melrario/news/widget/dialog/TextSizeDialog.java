/*
 * A bottom dialog that lets the reader choose one of four text sizes with a slider. The
 * constructor lays out and shows the dialog, moves the slider to the level saved under
 * "text_size_type", then applies night colours if the "isNight" preference read at construction is
 * set. When a finger lifts, or 300 ms after a tap, the slider's raw value is sorted into a level.
 * The slider snaps to that level's value, the activity receives the level through setTextSizeType,
 * and the level is saved back to the same preference key. The level shown by the label and the
 * saved level come from the same value bands.
 */
package com.melrario.news.widget.dialog;

import android.app.Dialog;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrario.news.AppContext;
import com.melrario.news.activity.BaseNewsActivity;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.widget.slider.Slider;
import com.melrario.ylwr.R;

/**
 * 调整文字大小的Dialog
 * <p>
 */
public class TextSizeDialog extends Dialog {

    private Slider sl_discrete;
    private BaseNewsActivity mActivity;
    private CallBack mCallBack;
    private TextView size_tv;
    private LinearLayout size_layout;
    /**
     * Read once when the dialog is built, so a night-mode change takes effect only in a newly
     * created dialog.
     */
    private boolean isNight = (boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);

    public TextSizeDialog(BaseNewsActivity mActivity) {
        super(mActivity, R.style.DialogStyleBottom);
        this.mActivity = mActivity;
        initView();
        updateDayAndNight();
    }

    /**
     * Only changes colours for night mode; day colours come from the layout itself, so nothing is
     * reset when isNight is false.
     */
    private void updateDayAndNight() {
        if(isNight){
            size_layout.setBackgroundResource(R.color.white_night);
            size_tv.setTextColor(0xff898989);
            sl_discrete.setSecondaryColor(0xff5c5c5c);
            sl_discrete.setPrimaryColor(0xff95292a);
        }
    }

    /**
     * 初始化界面
     */
    private void initView() {
        setContentView(R.layout.size_dialog);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // The dialog shows itself during construction, so callers do not need to call show().
        show();
        findViewById(R.id.v_blank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.icon_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // These lookups must come before initSlider and updateDayAndNight, which both dereference
        // these fields.
        size_layout = (LinearLayout) findViewById(R.id.size_layout);
        size_tv = (TextView) findViewById(R.id.size_tv);
        sl_discrete = (Slider) findViewById(R.id.slider_sl_discrete);
        initSlider();//初始化进度条
    }

    /**
     * 初始化SeekBar
     */
    private void initSlider() {

        // Sets the starting value before any listener is attached, and passes false so the move is
        // not animated.
        setType();

        sl_discrete.setValueDescriptionProvider(new Slider.ValueDescriptionProvider() {
            @Override
            public String getDescription(int value) {
                // The passed-in value is replaced by the slider's current value, so the label
                // always follows the live position. Bands: 0–25 "小", 26–74 "标准", 75–124 "大", 125
                // and up "超大"; a negative value gives an empty label.
                value = sl_discrete.getValue();
                if (value >= 0 && value <= 25) {
                    return "小";
                } else if (value > 25 && value < 75) {
                    return "标准";
                } else if (value >= 75 && value < 125) {
                    return "大";
                } else if (value >= 125) {
                    return "超大";
                } else {
                    return "";
                }
            }

        });

        //拖动进度
        sl_discrete.setOnPositionChangeListener(new Slider.OnPositionChangeListener() {
            @Override
            public void onPositionChanged(Slider view, boolean fromUser, float oldPos, float newPos, int oldValue, int newValue) {
            }
        });

        //拖动进度完成后
        sl_discrete.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // Only the finger-up action is handled. For example, a release at 60 falls in
                    // the 26–74 band, so the slider snaps to 50 and level 2 is applied and saved.
                    // A release at 130 snaps to 150 and saves level 4.
                    case MotionEvent.ACTION_UP:
                        int value = sl_discrete.getValue();
                        if (value >= 0 && value <= 25) {
                            // Level 1 snaps to 1, while setType places level 1 at 0; both lie in
                            // the 0–25 band, so they map to the same level.
                            sl_discrete.setValue(1, true);
                            mActivity.setTextSizeType(1);
                            SPUtils.put(AppContext.getInstance(), "text_size_type", 1);
                        } else if (value > 25 && value < 75) {
                            sl_discrete.setValue(50, true);
                            mActivity.setTextSizeType(2);
                            SPUtils.put(AppContext.getInstance(), "text_size_type", 2);
                        } else if (value >= 75 && value < 125) {
                            sl_discrete.setValue(100, true);
                            mActivity.setTextSizeType(3);
                            SPUtils.put(AppContext.getInstance(), "text_size_type", 3);
                        } else if (value >= 125) {
                            sl_discrete.setValue(150, true);
                            mActivity.setTextSizeType(4);
                            SPUtils.put(AppContext.getInstance(), "text_size_type", 4);
                        }
                        break;
                }
                // Returning false leaves the event unconsumed, so the slider still runs its own
                // touch handling and drag.
                return false;
            }
        });


        sl_discrete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value is read 300 ms after the click rather than at click time, so it
                // reflects the slider position after the tap has been handled. The banding that
                // follows is the same as in the touch listener.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int value = sl_discrete.getValue();
                        if (value >= 0 && value <= 25) {
                            sl_discrete.setValue(1, true);
                            mActivity.setTextSizeType(1);
                            SPUtils.put(AppContext.getInstance(), "text_size_type", 1);
                        } else if (value > 25 && value < 75) {
                            sl_discrete.setValue(50, true);
                            mActivity.setTextSizeType(2);
                            SPUtils.put(AppContext.getInstance(), "text_size_type", 2);
                        } else if (value >= 75 && value < 125) {
                            sl_discrete.setValue(100, true);
                            mActivity.setTextSizeType(3);
                            SPUtils.put(AppContext.getInstance(), "text_size_type", 3);
                        } else if (value >= 125) {
                            sl_discrete.setValue(150, true);
                            mActivity.setTextSizeType(4);
                            SPUtils.put(AppContext.getInstance(), "text_size_type", 4);
                        }
                    }
                }, 300);
            }
        });

    }

    //赋默认进度
    private void setType() {
        // Defaults to level 2 (value 50) when nothing is saved. Any stored number outside 1–4
        // leaves the slider wherever the layout put it.
        int text_size_type = (int) SPUtils.get(AppContext.getInstance(), "text_size_type", 2);
        if (text_size_type == 1) {
            sl_discrete.setValue(0, false);
        } else if (text_size_type == 2) {
            sl_discrete.setValue(50, false);
        } else if (text_size_type == 3) {
            sl_discrete.setValue(100, false);
        } else if (text_size_type == 4) {
            sl_discrete.setValue(150, false);
        }
    }

    /**
     * The stored callback is not invoked anywhere in this class; level changes reach the activity
     * directly through setTextSizeType.
     */
    public void setOnCallBack(CallBack callBack) {
        mCallBack = callBack;
    }


    public interface CallBack {
        void onCallBack(int textSizeType);
    }

}
