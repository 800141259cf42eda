/*
 * Push-to-talk speech input dialog built on the iFlytek SpeechRecognizer. Pressing
 * speed_start_layout creates a recognizer, starts listening and switches the UI to its pressed
 * look; releasing it stops recording. The recognizer's callbacks drive the wave animation and
 * collect result fragments. Partial results are merged into resultV, keyed by their sn field, and
 * the last result adds any dst translation and hands the whole text to the CallBack. The dialog
 * shows itself on construction and closes when the engine reports end of speech.
 */
package com.melrario.news.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.melrario.news.support.utils.JsonParser;
import com.melrario.news.support.utils.T;
import com.melrario.news.widget.wlv.WaveLineView;
import com.melrario.ylwr.R;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeedDialog extends Dialog implements View.OnTouchListener {

    private Context mContext;
    private TextView speed_start_text;
    private LinearLayout speed_start_layout;
    private WaveLineView volume_view; //波形
    private TextView speed_title;
    private CallBack mCallBack;
    private SpeechRecognizer mIat;
    /**
     * Keyed by each result's sn; LinkedHashMap keeps arrival order, and a repeated sn replaces its
     * text in place.
     */
    private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();
    /**
     * Text built so far from all entries in mIatResults, plus any translation appended by the
     * final result.
     */
    String resultV = "";
    public String MTAG = "科大讯飞";


    public SpeedDialog(Context context) {
        super(context, R.style.BottomDialog);
        mContext = context;
        initView();
    }

    private void initView() {
        setContentView(R.layout.speed_dialog);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        // Shown before the views are looked up; the wave animation starts right away, not only
        // while the user is speaking.
        show();

        speed_start_layout = (LinearLayout) findViewById(R.id.speed_start_layout);
        speed_start_text = (TextView) findViewById(R.id.speed_start_text);
        speed_title = (TextView) findViewById(R.id.speed_title);

        volume_view = (WaveLineView) findViewById(R.id.volume_view);
        volume_view.startAnim();
        // A touch listener rather than a click listener, so press and release can start and stop
        // recording separately.
        speed_start_layout.setOnTouchListener(this);

        // Both the blank area and the close button only dismiss the dialog.
        findViewById(R.id.v_blank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 长按说话监听
     *
     * @param v     view
     * @param event 按下事件
     * @return 是否拦截事件
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.speed_start_layout) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                //有按下动作
                SpeechDictation();
                speed_start_layout
                        .setBackgroundColor(mContext.getResources().getColor(R.color.speed_start_layout));

                speed_start_text.setTextColor(mContext.getResources().getColor(R.color.white));
                speed_start_text.setBackgroundColor(mContext.getResources().getColor(R.color.speed_start_layout));

                Drawable leftDrawableDown = mContext.getResources().getDrawable(R.drawable.icon_hold_pressed);
                speed_start_text.setCompoundDrawablesWithIntrinsicBounds(leftDrawableDown, null, null, null);

                // setCompoundDrawablePadding takes pixels, so 16 is in pixels, not dp.
                speed_start_text.setCompoundDrawablePadding(16);

                speed_title.setText("聆听中...");

            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                //有抬起动作
                stopSpeed();
                speed_start_layout.setBackgroundColor(mContext.getResources().getColor(R.color.white));

                speed_start_text.setTextColor(mContext.getResources().getColor(R.color.coclor_222222));
                speed_start_text.setBackgroundColor(mContext.getResources().getColor(R.color.white));

                Drawable leftDrawableDown = mContext.getResources().getDrawable(R.drawable.icon_hold_normal);
                speed_start_text.setCompoundDrawablesWithIntrinsicBounds(leftDrawableDown, null, null, null);

                speed_start_text.setCompoundDrawablePadding(16);

                // Restores the idle look shown before any press.
                speed_title.setText("按住说话");
            }
        }


        // Returning false leaves the event unconsumed, so the view's own touch handling also runs.
        return false;
    }


    /**
     * 听写
     */
    public void SpeechDictation() {
        // 使用SpeechRecognizer对象，可根据回调消息自定义界面；
        mIat = SpeechRecognizer.createRecognizer(mContext, mInitListener);
        // 设置听写引擎
        mIat.setParameter("engine_type", "cloud");
        // 设置文本编码
        mIat.setParameter("text_encoding", "utf-8");
        // 设置返回结果格式
        mIat.setParameter("result_type", "json");
        // 设置语言区域
        mIat.setParameter("accent", "mandarin");
        // 设置语音前端点
        mIat.setParameter("vad_bos", "4000");
        // 设置标点符号
        mIat.setParameter("asr_ptt", "1");
        // 开始听写
        mIat.startListening(recognizerListener);
    }

    /**
     * 识别回调。
     */
    private RecognizerListener recognizerListener = new RecognizerListener() {

        @Override
        public void onBeginOfSpeech() {
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            if (volume_view != null) {
                // Scales the engine's volume by five before passing it to the wave view; for
                // example, 6 becomes 30.
                volume_view.setVolume(volume * 5);
            }
        }

        @Override
        public void onResult(RecognizerResult result, boolean isLast) {
            if (null != result) {
                // The final result may carry a translation and triggers the callback; earlier
                // results only accumulate text.
                if (isLast) {
                    printTransResult(result);
                } else {
                    printResult(result);
                }
            }
        }

        @Override
        public void onEndOfSpeech() {
            // dismiss() does not touch mIat, so results delivered after this still go through
            // onResult.
            dismiss();
        }

        @Override
        public void onError(SpeechError error) {
            // Every recognizer error shows the same no-input toast, whatever its code.
            T.show(mContext, "没有语音输入，请重试", Toast.LENGTH_LONG);
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

    /**
     * 初始化监听器。
     */
    private InitListener mInitListener = new InitListener() {

        @Override
        public void onInit(int code) {
            // A non-zero code means the engine failed to initialise; the code is shown to the
            // user.
            if (code != 0) {
                T.show(mContext, "初始化失败，错误码：" + code + ",请点击网址https://www.xfyun.cn/document/error-code查询解决方案", Toast.LENGTH_LONG);
            }
        }
    };

    /**
     * 松开说话按钮时调用
     */
    private void stopSpeed() {
        // mIat is null until the first press.
        if (null != mIat) {
            // Stops recording; the engine then delivers the final result.
            mIat.stopListening();
        }
    }

    /**
     * 普通识别返回
     *
     * @param results
     */
    private void printResult(RecognizerResult results) {
        // The same result string is parsed twice: once for its text and once for its sn.
        String text = JsonParser.parseIatResult(results.getResultString());

        String sn = null;
        // 读取json结果中的sn字段
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Example: sn 1 brings "hello" and sn 2 brings " world", so resultV becomes "hello world";
        // if sn 2 arrives again as " there", it replaces its entry in place, giving "hello there".
        mIatResults.put(sn, text);

        StringBuffer resultBuffer = new StringBuffer();
        // Rebuilds resultV from every stored fragment each time instead of appending to it.
        for (String key : mIatResults.keySet()) {
            resultBuffer.append(mIatResults.get(key));
        }
        resultV = resultBuffer.toString();
    }

    /**
     * 最后一次识别返回
     *
     * @param results
     */
    private String printTransResult(RecognizerResult results) {
        // Looks for a translated dst field; when there is none, the final fragment is merged like
        // a partial one.
        String trans = JsonParser.parseTransResult(results.getResultString(), "dst");
        if (trans == null || trans.equals("")) {
            printResult(results);
        } else {
            // A translation is appended after the recognised text, not put in its place.
            resultV = resultV + trans;

        }


        // Empty overall text means nothing was recognised; otherwise mCallBack receives the full
        // text and must have been set, as it has no null check.
        if (resultV.equals("")) {
            T.show(mContext, "没有检测到声音", Toast.LENGTH_LONG);
        } else {
            mCallBack.onCallBack(resultV);
        }
        // Returns the same text that was passed to the callback; onResult ignores it.
        return resultV;
    }

    /**
     * Replaces any earlier callback; the last one set receives the text.
     */
    public void setOnCallBack(CallBack callBack) {
        mCallBack = callBack;
    }


    /**
     * Receives the full recognised text once per final result.
     */
    public interface CallBack {
        void onCallBack(String msg);
    }
}
