/*
 * Shows a floating overlay window that reads a list of texts aloud with the iFlytek speech
 * synthesizer and lets the user pause, resume or close it. onCreate registers with EventBus and
 * adds the window. Each onStartCommand takes the "speakList" and "speakTitle" extras, resets the
 * reading position, builds a fresh synthesizer and schedules the panel to slide mostly off-screen
 * after 5 seconds. startSpeak and the completion callback step through the list one item at a time
 * and stop the service after the last one. Playback state goes to the "news_speak_status"
 * preference and to String events on EventBus, and other screens control the service through
 * String events.
 */
package com.melrario.news.service;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.melrario.news.AppContext;
import com.melrario.news.activity.VideoPlayer;
import com.melrario.news.support.utils.DensityUtils;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.support.utils.ScreenUtils;
import com.melrario.news.support.utils.T;
import com.melrario.ylwr.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 悬浮窗
 */

public class SPWindowManagerService extends Service {

    private WindowManager wm;
    private ImageView startView;
    private ImageView closeView;
    private TextView title;
    private ArrayList<String> mSpeakList;
    private String mTitle;
    /**
     * One params object is used for addView and every later updateViewLayout, so its x field holds
     * the window's current horizontal offset, which the slide animation both reads and writes.
     */
    private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    private View view;
    private ImageView btn_open;
    private LinearLayout sp_layout;
    private int screenHeight, screenWidth;
    //Handler ,5秒后隐藏
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                showViewAnimator(1);
            }
        }
    };
    /**
     * isAnimator is true while a slide runs and blocks a second one; viewType is true while the
     * panel is expanded and false once it has collapsed.
     */
    private boolean isAnimator = false;
    private boolean viewType = true;
    /**
     * Width left visible after collapsing: 40dp in pixels, which is 120 px at a density of 3.
     */
    private int btn_Width = DensityUtils.dp2px(AppContext.getInstance(), 40);
    private int desX;
    private SpeechSynthesizer mTts;
    private String VOICE_NAME = "xiaoyu";//朗读人

    @Override
    public void onCreate() {
        // The window is added here, once per service lifetime, so later start commands only
        // refresh its title and list.
        EventBus.getDefault().register(this);
        showView();
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent leaves the previous list and title in place.
        if (intent != null) {
            mSpeakList = intent.getStringArrayListExtra("speakList");
            mTitle = intent.getStringExtra("speakTitle");
        }
        //更新UI
        updateView();
        //初始化语音
        setSpeak();
        // Each start schedules another collapse 5 seconds later.
        handler.sendEmptyMessageDelayed(0, 5000);
        return super.onStartCommand(intent, flags, startId);
    }

    private void showView() {
        view = View.inflate(this, R.layout.speak_window_view, null);
        startView = (ImageView) view.findViewById(R.id.start_img);
        closeView = (ImageView) view.findViewById(R.id.close_img);
        title = (TextView) view.findViewById(R.id.speak_title);
        btn_open = (ImageView) view.findViewById(R.id.btn_open);
        sp_layout = (LinearLayout) view.findViewById(R.id.sp_layout);
        wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        screenHeight = ScreenUtils.getScreenHeight(AppContext.getInstance());
        screenWidth = ScreenUtils.getScreenWidth(AppContext.getInstance());
        //初始化布局参数
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // FLAG_NOT_FOCUSABLE keeps key input going to the app below, and FLAG_KEEP_SCREEN_ON holds
        // the screen on while the overlay is shown. FLAG_LAYOUT_NO_LIMITS lets the window extend
        // past the screen edge, which the collapsed position needs.
        params.flags = LayoutParams.FLAG_NOT_FOCUSABLE
                | LayoutParams.FLAG_KEEP_SCREEN_ON
                | LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        params.format = PixelFormat.TRANSLUCENT; // 不设置这个弹出框的透明遮罩显示为黑色
        // Android 8.0 and later accept only TYPE_APPLICATION_OVERLAY for app overlays, so older
        // versions fall back to TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//新版本用这个
            params.type = LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {//老版本用这个
            params.type = LayoutParams.TYPE_SYSTEM_ALERT;
        }
        // With END gravity, x is measured in from the right edge, so a negative x pushes the
        // window rightward past that edge; y lifts it 50dp off the bottom.
        params.gravity = Gravity.END | Gravity.BOTTOM;
        params.y = DensityUtils.dp2px(AppContext.getInstance(), 50);
        // 将悬浮窗控件添加到WindowManager
        wm.addView(view, params);
        //关闭
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeVoiceView();
            }
        });
        //播放
        startView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle follows isSpeak: playing switches to paused with the play icon, and
                // paused switches to playing with the pause icon.
                if (isSpeak) {
                    //播放暂停
                    pauseSpeaking();
                    isSpeak = false;
                    startView.setBackgroundResource(R.drawable.icon_voiceplay);
                } else {
                    resumeSpeaking();
                    isSpeak = true;
                    startView.setBackgroundResource(R.drawable.icon_voicepause);
                }
            }
        });
        btn_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showViewAnimator(0);
            }
        });
    }

    /**
     * 0展开，1收起
     *
     * @param type
     */
    private void showViewAnimator(final int type) {
        // Returns without animating while a slide is running, and a collapse is dropped when the
        // panel is already collapsed; an expand request has no such check.
        if (sp_layout == null || isAnimator) {
            return;
        }
        if (type == 1) {
            if (viewType == false)
                return;
        }
        // desX is how far to slide so that only btn_Width stays visible. For example, a 300 px
        // view with a 120 px button gives desX 180, so collapsing animates x from 0 to -180 and
        // expanding animates it back to 0.
        desX = view.getWidth() - btn_Width;
        ValueAnimator animator;
        if (type == 0) {
            animator = ValueAnimator.ofInt(params.x, 0);
        } else {
            animator = ValueAnimator.ofInt(params.x, -desX);
        }
        // Each animated value is written into params.x and applied through updateViewLayout,
        // moving the window over 260 ms.
        animator.setDuration(260);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                params.x = (int) animation.getAnimatedValue();
                wm.updateViewLayout(view, params);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAnimator = true;
                // The open button is hidden as soon as an expansion starts and shown again only
                // when a collapse ends.
                if (type == 0) {
                    btn_open.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimator = false;
                if (type == 1) {
                    viewType = false;
                    btn_open.setVisibility(View.VISIBLE);
                }
                if (type == 0) {
                    viewType = true;
                    // After each expansion the 5-second auto-collapse is scheduled again.
                    handler.sendEmptyMessageDelayed(0, 5000);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled slide clears isAnimator but leaves viewType unchanged.
                isAnimator = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void updateView() {
        if (mTitle != null) {
            title.setText(mTitle);
        }
        // sun holds the number of texts and index the next one to read; both are reset only when a
        // new list arrives.
        if (mSpeakList != null) {
            sun = mSpeakList.size();
            index = 0;
        }
    }


    /**
     * 讯飞语音合成
     */
    private int sun = 0;
    private int index = 0;
    //语音合成
    public void setSpeak() {
        //1.创建 SpeechSynthesizer 对象, 第二个参数： 本地合成时传 InitListener
        mTts = SpeechSynthesizer.createSynthesizer(AppContext.getInstance(), null);
        //2.合成参数设置，详见《科大讯飞MSC API手册(Android)》 SpeechSynthesizer 类
        mTts.setParameter(SpeechConstant.VOICE_NAME, VOICE_NAME);//设置发音人
        mTts.setParameter(SpeechConstant.SPEED, "70");//设置语速
        mTts.setParameter(SpeechConstant.VOLUME, "80");//设置音量，范围 0~100
        mTts.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
        startSpeak();
    }

    /**
     * 朗读
     */
    public void startSpeak() {
        // Speaks the item at index and then advances index, so the completion callback can start
        // the next one. With three texts, successive calls read items 0, 1 and 2 and leave index
        // at 3, equal to sun.
        if (sun > 0) {//不是最后一个的时候播放
            if (index < sun) {
                mTts.startSpeaking(mSpeakList.get(index), mSynListener);
                isSpeak = true;
                startView.setBackgroundResource(R.drawable.icon_voicepause);
                index++;
                // Pauses the app-wide VideoPlayer held by AppContext through onVideoPaush when a
                // video is playing.
                AppContext appContext = (AppContext) getApplicationContext();
                VideoPlayer player = appContext.getPlayer();
                if (player != null) {
                    if (player.isVideoPlay()) {
                        player.onVideoPaush();
                    }
                }
            }
        }
    }

    /**
     * 暂停
     */
    public void pauseSpeaking() {
        if (mTts == null) return;
        // Acts only while the synthesizer is speaking, and the toast appears only when the state
        // was playing.
        if (mTts.isSpeaking()) {
            mTts.pauseSpeaking();
            if (isSpeak) {
                T.show(AppContext.getInstance(), "暂停播报，请手动续播", Toast.LENGTH_SHORT, 2);
            }
            isSpeak = false;
            // The preference holds 1 for paused and 0 otherwise, and the posted event lets other
            // screens update their own buttons.
            SPUtils.put(AppContext.getInstance(), "news_speak_status", 1);
            EventBus.getDefault().post("pause_voice_btn");
            if (startView != null) {
                startView.setBackgroundResource(R.drawable.icon_voiceplay);
            }
        }
    }

    /**
     * 继续
     */
    public void resumeSpeaking() {
        // Unlike pauseSpeaking, this resumes without checking the synthesizer state, and it also
        // pauses a playing video again.
        if (mTts == null) return;
        isSpeak = true;
        mTts.resumeSpeaking();
        SPUtils.put(AppContext.getInstance(), "news_speak_status", 0);
        EventBus.getDefault().post("resume_voice_btn");
        AppContext appContext = (AppContext) getApplicationContext();
        VideoPlayer player = appContext.getPlayer();
        if (player != null) {
            if (player.isVideoPlay()) {
                player.onVideoPaush();
            }
        }
        if (startView != null) {
            startView.setBackgroundResource(R.drawable.icon_voicepause);
        }
    }

    /**
     * 关闭语音浮层
     */
    public void closeVoiceView() {
        // Resets the stored speaking ID and status to 0 and stops the service; onDestroy then
        // removes the window and releases the synthesizer.
        EventBus.getDefault().post("close_voice_anim");
        SPUtils.put(AppContext.getInstance(), "news_speak_id", 0);
        SPUtils.put(AppContext.getInstance(), "news_speak_status", 0);
        stopService(new Intent(getApplicationContext(), SPWindowManagerService.class));
    }

    /**
     * 收到语音浮层的控制通知
     *
     * @param pager
     */
    public void onEventMainThread(String pager) {
        // The service also receives the String events it posts itself, such as "pause_voice_btn";
        // they match none of these branches and are ignored. "close_anim" cancels the pending
        // auto-collapse and collapses at once.
        if ("pause_voice".equals(pager)) {//暂停
            pauseSpeaking();
        } else if ("resume_voice".equals(pager)) {//继续
            resumeSpeaking();
        } else if ("close_anim".equals(pager)) {//收起语音浮层
            handler.removeMessages(0);
            showViewAnimator(1);
        } else if ("close_voice_view".equals(pager)) {
            closeVoiceView();
        }
    }

    @Override
    public void onDestroy() {
        // Removes the overlay, stops and destroys the synthesizer, drops pending collapse messages
        // and unregisters from EventBus.
        if (wm != null) {
            if (view != null) {
                wm.removeView(view);
            }
        }
        if (mTts != null) {
            mTts.stopSpeaking();
            isSpeak = false;
            mTts.destroy();
        }
        if (handler != null) {
            handler.removeMessages(0);
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 合成回调监听。
     */
    private boolean isSpeak = true;
    /**
     * These callbacks read isSpeak, declared just above, which tracks whether the user wants
     * playback to run.
     */
    private SynthesizerListener mSynListener = new SynthesizerListener() {
        @Override
        public void onSpeakBegin() {
        }

        @Override
        public void onSpeakPaused() {
        }

        // If the synthesizer resumes while the user has paused, it is paused again so that the
        // user's choice holds.
        @Override
        public void onSpeakResumed() {
            if (!isSpeak) {
                if (mTts != null) {
                    mTts.pauseSpeaking();
                }
            }
        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos,
                                     String info) {//缓冲进度回调
            //percent缓冲进度0~100，beginPos音频文件的开始缓冲位置，endPos结束缓冲位置，info附加信息
        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {//播放进度回调
            //percent播放进度0~100,beginPos合成文字开始播放位置，endPos合成文字的结束播放位置
        }

        @Override
        public void onCompleted(SpeechError error) {//完成
            // On success the next text is read while any remain, and after the last one the panel
            // closes and the service stops. On an error, reading stops and the play icon is shown,
            // but the window stays open.
            if (error == null) {
                if (sun > 0 && index < sun) {
                    startSpeak();
                } else {
                    isSpeak = false;
                    startView.setBackgroundResource(R.drawable.icon_voiceplay);
                    closeVoiceView();
                }
            } else if (error != null) {
                mTts.stopSpeaking();
                startView.setBackgroundResource(R.drawable.icon_voiceplay);
                isSpeak = false;
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };
}
