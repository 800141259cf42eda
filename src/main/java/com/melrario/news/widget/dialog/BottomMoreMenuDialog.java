/*
 * Shows a bottom sheet with a text-size slider and collect, screenshot and cancel actions for a
 * news activity. The constructor builds and shows the dialog at once. setType first moves the
 * slider to the stored size type, and then the slider listeners are attached. When the user
 * releases or clicks the slider, its value is snapped to one of four positions, the activity's
 * text size type is set, and the type is saved under "text_size_type". The collect and screenshot
 * taps are passed on as numeric action codes through CallBack.
 */
package com.melrario.news.widget.dialog;

import android.app.Dialog;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;

import com.melrario.news.AppContext;
import com.melrario.news.activity.BaseNewsActivity;
import com.melrario.news.bean.NewsCollect;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.widget.slider.Slider;
import com.melrario.ylwr.R;

public class BottomMoreMenuDialog  extends Dialog implements View.OnClickListener{
    private BaseNewsActivity mActivity;
    private Slider sl_discrete;
    private ImageView collect_img;
    private CallBack mCallBack;
    /**
     * Only checked for null: a non-null value shows the highlighted collect icon, and null shows
     * the normal one.
     */
    private NewsCollect mCollect;


    /**
     * Creating the dialog also displays it, because initView calls show(), so there is no separate
     * show step for callers.
     */
    public BottomMoreMenuDialog(BaseNewsActivity activity,NewsCollect newsCollect) {
        super(activity, R.style.DialogStyleBottom);
        this.mActivity = activity;
        this.mCollect = newsCollect;
        initView();
    }

    private void initView(){
        setContentView(R.layout.bottom_more_menu_dialog);
        // The window spans the full screen width, wraps its content height and sits at the bottom
        // edge.
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);

        show();
        // A tap on the blank area above the menu closes the dialog.
        findViewById(R.id.v_blank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BottomMoreMenuDialog.this.dismiss();
            }
        });

        sl_discrete = (Slider)findViewById(R.id.slider_sl_discrete);
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.collect_layout).setOnClickListener(this);
        findViewById(R.id.screenshots_layout).setOnClickListener(this);
        collect_img = (ImageView)findViewById(R.id.collect_img);
        if (mCollect != null){
            collect_img.setBackgroundResource(R.drawable.icon_collect_w_highlight);
        }else {
            collect_img.setBackgroundResource(R.drawable.icon_collect_w_normal);
        }
        // initSlider needs sl_discrete, so it must run after the findViewById call above.
        initSlider();
    }

    private void initSlider() {
        setType();
        // The label comes from the slider's current value, not from the value argument, and the
        // bands match the touch handler below. Negative values fall through to an empty label.
        sl_discrete.setValueDescriptionProvider(new Slider.ValueDescriptionProvider() {  // maps the values to textual descriptions
            @Override
            public String getDescription(int value) {
                int i = sl_discrete.getValue();
                if (i >= 0 && i <= 25) {
                    return "小";
                } else if (i > 25 && i < 75) {
                    return "标准";
                } else if (i >= 75 && i < 125) {
                    return "大";
                } else if (i >= 125) {
                    return "超大";
                }
                return "";
            }
        });
        sl_discrete.setOnPositionChangeListener(new Slider.OnPositionChangeListener() {
            @Override
            public void onPositionChanged(Slider view, boolean fromUser, float oldPos, float newPos, int oldValue, int newValue) {
            }
        });
        // On finger release the value is snapped to its band. For example, 80 lies in 75..124, so
        // the slider animates to 100 and type 3 is applied and saved. The bands are 0..25 to 1
        // (type 1), 26..74 to 50 (type 2), 75..124 to 100 (type 3) and 125 or more to 150 (type
        // 4).
        sl_discrete.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, android.view.MotionEvent event) {
                switch (event.getAction()) {
                    case android.view.MotionEvent.ACTION_UP:
                        int i = sl_discrete.getValue();
                        if (i >= 0 && i <= 25) {
                            sl_discrete.setValue(1, true);
                            mActivity.setTextSizeType(1);
                            SPUtils.put(AppContext.getInstance(), "text_size_type", 1);
                        } else if (i > 25 && i < 75) {
                            sl_discrete.setValue(50, true);
                            mActivity.setTextSizeType(2);
                            SPUtils.put(AppContext.getInstance(), "text_size_type", 2);
                        } else if (i >= 75 && i < 125) {
                            sl_discrete.setValue(100, true);
                            mActivity.setTextSizeType(3);
                            SPUtils.put(AppContext.getInstance(), "text_size_type", 3);
                        } else if (i >= 125) {
                            sl_discrete.setValue(150, true);
                            mActivity.setTextSizeType(4);
                            SPUtils.put(AppContext.getInstance(), "text_size_type", 4);
                        }

                        break;

                }
                // Returning false leaves the event to the slider, so it still moves and fires its
                // own listeners.
                return false;
            }
        });

        sl_discrete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Handler posts to the looper of the thread that handles the click. The value
                // is read 300 ms later and passed through the same banding as the touch handler.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        int i = sl_discrete.getValue();
                        if (i >= 0 && i <= 25) {
                            sl_discrete.setValue(1, true);
                            mActivity.setTextSizeType(1);
                            SPUtils.put(AppContext.getInstance(), "text_size_type", 1);
                        } else if (i > 25 && i < 75) {
                            sl_discrete.setValue(50, true);
                            mActivity.setTextSizeType(2);
                            SPUtils.put(AppContext.getInstance(), "text_size_type", 2);
                        } else if (i >= 75 && i < 125) {
                            sl_discrete.setValue(100, true);
                            mActivity.setTextSizeType(3);
                            SPUtils.put(AppContext.getInstance(), "text_size_type", 3);
                        } else if (i >= 125) {
                            sl_discrete.setValue(150, true);
                            mActivity.setTextSizeType(4);
                            SPUtils.put(AppContext.getInstance(), "text_size_type", 4);
                        }
                    }
                }, 300);

            }
        });

    }
    /**
     * Restores the saved type without animation, with type 2 as the default when nothing is
     * stored. Type 1 maps to position 0, while a release in the first band snaps to 1. A stored
     * value outside 1..4 leaves the slider where it is.
     */
    private void setType() {
        int type = (int) SPUtils.get(AppContext.getInstance(), "text_size_type", 2);
        if (type == 1) {
            sl_discrete.setValue(0, false);
        } else if (type == 2) {
            sl_discrete.setValue(50, false);
        } else if (type == 3) {
            sl_discrete.setValue(100, false);
        } else if (type == 4) {
            sl_discrete.setValue(150, false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancel:
                dismiss();
                break;
            case R.id.collect_layout:
                mCallBack.onCallBack(4104);
                dismiss();
                break;
            case R.id.screenshots_layout:
                mCallBack.onCallBack(4101);
                dismiss();
                break;
            default:
                break;
        }
    }

    public void setOnCallBack(CallBack callback){
        this.mCallBack = callback;
    }


    /**
     * The receiver of the action codes sent from onClick.
     */
    public interface CallBack{
        /**
         * 回调方法
         */
        void onCallBack(int action);
    }
}
