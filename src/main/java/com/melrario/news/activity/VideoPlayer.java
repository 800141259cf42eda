/*
 * A self-contained video view that inflates its own layout, drives a TXVodPlayer, and shows a
 * tap-to-toggle overlay made of a play button, a mask and a seek bar. Playback starts through
 * startPlay or the play button, and both end in startPlayRtmp. That method plays only when the
 * device is online and either on Wi-Fi or the application-wide consent flag in AppContext is set;
 * otherwise it shows the shared confirmation dialog, whose confirm path sets that flag and then
 * starts or resumes. Player events arrive in onPlayEvent, which updates the seek bar and time
 * labels and reports start, finish and near-end to the OnPlayerListener. A one-second Timer counts
 * idle ticks and, through the Handler, hides the overlay, while a connectivity receiver pauses or
 * stops playback when Wi-Fi drops without consent.
 */
package com.melrario.news.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.melrario.news.AppContext;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.L;
import com.melrario.news.support.utils.NetUtils;
import com.melrario.news.support.utils.PicassoUtils;
import com.melrario.news.support.utils.T;
import com.melrario.news.video.TCVodQualityView;
import com.melrario.news.widget.dialog.CommomDialog;
import com.melrario.ylwr.R;
import com.squareup.picasso.Callback;
import com.tencent.liteav.demo.play.view.TCVideoQulity;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveBase;
import com.tencent.rtmp.TXPlayerAuthBuilder;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class VideoPlayer extends RelativeLayout implements ITXVodPlayListener {
	/**
	 * Stream category set by checkPlayUrl: 2 for an http(s) .flv, 3 for .m3u8, 4 for .mp4 and 6
	 * for a local path with .mp4 or .flv. For these values the play button toggles pause and
	 * resume.
	 */
	private int mPlayType = 2;
	private TXVodPlayer mVodPlayer = null;
	protected TCVideoQulity mDefaultVideoQuality;
	protected ArrayList<TCVideoQulity> mVideoQualityList;
	private ImageView mBtnPlay;
	private View mVideo_mask;
	public static final int PORTRAIT = 0;
	public static final int LANDSCAPE = 1;
	private ImageView mBtnRenderRotation;
	private SeekBar mSeekBar;
	private TextView mTextDuration, cancel, continuevideo;
	private TextView mTextStart;
	private ImageView mLoadingView;
	private RelativeLayout mSeekBarLayout;
	/**
	 * Holds 0 or 270 in the shown code. The rotation button or setFullVideo/setSmallVideo change
	 * it, and it reaches the player only when startPlayRtmp next runs.
	 */
	private int mCurrentRenderRotation;
	private int mCurrentRenderMode;
	private TXCloudVideoView txCloudVideoView;
	private boolean mVideoPlay;
	private Integer mLoadingType = 0;
	private Context mContext;
	private Activity mActivity;
	private View convertView;
	private String mFileId;
	public boolean isSmall = false;
	/**
	 * Time of the last seek release or the last accepted progress event; onPlayEvent ignores
	 * progress events within 500 ms of it.
	 */
	private long mTrackingTouchTS = 0;
	private long mStartPlayTS = 0;
	/**
	 * True while the user drags the seek bar, so incoming progress events don't move the thumb
	 * under the finger.
	 */
	private boolean mStartSeek = false;
	/**
	 * Set by onVideoPaush and cleared by resume, start and stop. While it is true, the overlay is
	 * never auto-hidden.
	 */
	private boolean mVideoPause = false;
	private int mAppId = 0;
	private int videoType = -1;
	private String imgURL;
	private ImageView video_start_img;
	private boolean isClik = true;
	private TCVodQualityView tcVodQualityView;
	private OnPlayerListener mOnPlayerListener;
	private View mRootLayout;
	/**
	 * Seconds since the overlay was last touched. It is static, so every VideoPlayer instance
	 * shares one counter; taps, seeks and stopTimer reset it to 0.
	 */
	private static int count = 0;                                    //计时访问时间
	private TimerTask mTimerTask = null;
	private Timer timer = null;
	private final int SEEKBAR_HIDE = 0;
	/**
	 * Static, so each new VideoPlayer replaces it. Every instance then shows the dialog built by
	 * the most recently constructed player, whose callback acts on that player.
	 */
	static CommomDialog dialog;
	VideoConnectionChangeReceiver mBroadcastReceiver;

	/**
	 * Records the network state in AppContext on every connectivity broadcast. Only a connected
	 * non-Wi-Fi network reaches onConnectionChanged; going offline just records "network_off" and
	 * leaves playback alone.
	 */
	public class VideoConnectionChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (NetUtils.isConnected(context)) {
				if (NetUtils.isWifi(context)) {
					AppContext.getInstance().setNetworkType("wifi_on");
					L.d("ConnectionChangeReceiver", "wifi已打开");
				} else {
					AppContext.getInstance().setNetworkType("wifi_off");
					L.d("ConnectionChangeReceiver", "wifi已关闭");
					onConnectionChanged("wifi_off");
				}
			} else {
				AppContext.getInstance().setNetworkType("network_off");
			}
		}
	}

	/**
	 * Created with the no-argument constructor, so it runs on the looper of the constructing
	 * thread. The Timer thread posts SEEKBAR_HIDE here so that views are touched on that thread.
	 * The overlay is hidden unless paused, and the timer is stopped either way.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SEEKBAR_HIDE:
					if (!mVideoPause)
						if (mSeekBarLayout.getVisibility() == View.VISIBLE) {
							Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.video_seekbar_out);
							mSeekBarLayout.startAnimation(animation);
							mSeekBarLayout.setVisibility(View.GONE);

							mBtnPlay.setVisibility(View.GONE);
							mVideo_mask.setVisibility(View.GONE);
						}
					stopTimer();
					count = 0;
					break;
			}
		}

	};

	/**
	 * Message.obtain takes a pooled message targeted at mHandler, so a hide request allocates
	 * nothing new.
	 */
	public void sendMessage(int id) {
		if (mHandler != null) {
			Message message = Message.obtain(mHandler, id);
			mHandler.sendMessage(message);
		}
	}


	/**
	 * A cancelled TimerTask or Timer cannot be scheduled again. Both references are nulled so that
	 * startTimer builds fresh ones.
	 */
	private void stopTimer() {
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
		if (null != timer) {
			timer.cancel();// 将原任务从队列中移除
			timer = null;
		}
		count = 0;
	}

	/**
	 * Repeated calls while running keep the existing task and timer. The first tick comes after 1
	 * s, then one each second; count passes 3 on the fourth tick, so without a reset the overlay
	 * hides about 4 s after the start.
	 */
	private void startTimer() {
		if (mTimerTask == null) {
			mTimerTask = new TimerTask() {
				@Override
				public void run() {
					count++;

					if (count > 3) {
						sendMessage(SEEKBAR_HIDE);
					}
				}
			};
		}
		if (null == timer) {
			timer = new Timer();
			timer.schedule(mTimerTask, 1000, 1000);
		}
	}

	/**
	 * The shown code calls these without null checks, so a listener must be set before playback
	 * events, rotation taps or a dialog cancel arrive.
	 */
	public interface OnPlayerListener {
		void onPlayerStart(boolean issucc);

		void onPlayerFinished(boolean playedToEnd);

		void onPlayerRenderRotation(int rotation);

		void onEndVideo();
	}

	public void setPlayerListener(OnPlayerListener listener) {
		this.mOnPlayerListener = listener;
	}

	public void initWifiStateView() {
		// On confirm, consent is stored. If the last start came from startPlay, playback starts
		// afresh; otherwise it resumes when playing or user-paused, and starts in any other case.
		// On cancel, consent is cleared and onPlayerFinished(false) is reported, without
		// dismissing here.
		dialog = new CommomDialog(mContext, R.style.dialog_connectionchanged, "当前网络无WIFI，继续播放可能会被运营商收取流量费用。", new CommomDialog.OnCloseListener() {
			@Override
			public void onClick(Dialog dialog, boolean confirm) {
				if (confirm) {
					((AppContext) mContext.getApplicationContext()).setState(true);
					if (isFirst) {
						startPlayRtmp();
					} else {
						if (mVodPlayer.isPlaying() || mVideoPause) {
							onVideoResume();
						} else {
							startPlayRtmp();
						}
					}

					dialog.dismiss();
				} else {
					((AppContext) mContext.getApplicationContext()).setState(false);
					if (mVodPlayer != null) {
						mOnPlayerListener.onPlayerFinished(false);
					}
				}

			}
		});
	}

	/**
	 * Each call creates and registers a new receiver and replaces the stored reference, so pair
	 * every call with one unRegisterReceiver.
	 */
	public void initBoardcastReceiver() {

		mBroadcastReceiver = new VideoConnectionChangeReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		mContext.registerReceiver(mBroadcastReceiver, filter);
	}

	/**
	 * Android throws IllegalArgumentException for a receiver that was never registered, so call
	 * this only after initBoardcastReceiver.
	 */
	public void unRegisterReceiver() {
		mContext.unregisterReceiver(mBroadcastReceiver);
	}


	public boolean isVideoPlay() {
		return mVideoPlay;
	}

	public VideoPlayer(Context context) {
		this(context, null);
	}

	/**
	 * Behaves like the one-argument constructor, then records clik.
	 */
	public VideoPlayer(Context context, boolean clik) {
		this(context, null);
		this.isClik = clik;
	}

	/**
	 * The context must be an Activity, because the rotation handler uses it for window access. The
	 * layout is inflated into this view before initVideoView looks up its children, and the dialog
	 * is built last.
	 */
	public VideoPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mActivity = (Activity) context;
		convertView = LayoutInflater.from(mContext).inflate(R.layout.tx_video_player, this);

        TXLiveBase.setConsoleEnabled(true);
        TXLiveBase.setLogLevel(1);
		initVideoView();

        initBitrateView();
        initWifiStateView();
	}


	private void initVideoView() {
		// The player is created once and reused across starts and stops.
		if (mVodPlayer == null) {
			mVodPlayer = new TXVodPlayer(mContext);
		}

		mRootLayout = convertView.findViewById(R.id.root);
		// The listener reads mSeekBarLayout only at click time, so assigning it a few lines later
		// works. In small mode, taps do nothing. Otherwise each tap restarts the idle countdown
		// (unless paused) and toggles the overlay with the in or out animation.
		mRootLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isSmall) {
					if (!mVideoPause) {
						startTimer();
						count = 0;
					}
					if (mSeekBarLayout.getVisibility() == View.GONE) {
						Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.video_seekbar_in);
						mSeekBarLayout.startAnimation(animation);
						mSeekBarLayout.setVisibility(View.VISIBLE);

						mBtnPlay.setVisibility(View.VISIBLE);
						mVideo_mask.setVisibility(View.VISIBLE);
					} else {
						Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.video_seekbar_out);
						mSeekBarLayout.startAnimation(animation);
						mSeekBarLayout.setVisibility(View.GONE);
						mBtnPlay.setVisibility(View.GONE);
						mVideo_mask.setVisibility(View.GONE);
					}
				}
			}
		});

		mSeekBarLayout = (RelativeLayout) convertView.findViewById(R.id.play_progress);

		txCloudVideoView = (TXCloudVideoView) convertView.findViewById(R.id.video_view_tx);
		txCloudVideoView.disableLog(true);
		mVideoPlay = false;

		mLoadingView = (ImageView) convertView.findViewById(R.id.loadingImageView);
		video_start_img = (ImageView) convertView.findViewById(R.id.video_start_img);


		mVideo_mask = (View) convertView.findViewById(R.id.video_mask);
		mBtnPlay = (ImageView) convertView.findViewById(R.id.video_play_start);
		mBtnPlay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Before the first successful start, a tap starts playback and stores whether that
				// succeeded. After that it toggles pause and resume, restarting the auto-hide
				// countdown only if resume really cleared the pause; resume can leave it paused by
				// showing the consent dialog instead.
				if (mVideoPlay) {

					if (mPlayType == 2 || mPlayType == 3 || mPlayType == 4 || mPlayType == 6) {
						if (!mVodPlayer.isPlaying()) {
							onVideoResume();
							if (!isSmall && !mVideoPause) {
								startTimer();
								count = 0;
							}
						} else {
							onVideoPaush();
						}
					} else {
						stopPlayRtmp();
					}

				} else {
					mVideoPlay = startPlayRtmp();
				}
			}
		});

		mBtnRenderRotation = (ImageView) convertView.findViewById(R.id.btnOrientation);
		mBtnRenderRotation.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mVodPlayer == null)
					return;

				// 0 becomes 270 and reports LANDSCAPE (1); 270 becomes 0 and reports PORTRAIT (0).
				// The player's render rotation itself is not changed here.
				if (mCurrentRenderRotation == 0) {
					mOnPlayerListener.onPlayerRenderRotation(1);
					mBtnRenderRotation.setImageDrawable(getResources().getDrawable(R.drawable.portrait));
					mCurrentRenderRotation = 270;
					mActivity.getWindow().getDecorView().setSystemUiVisibility(2);

				} else if (mCurrentRenderRotation == 270) {
					mOnPlayerListener.onPlayerRenderRotation(0);
					mBtnRenderRotation.setImageDrawable(getResources().getDrawable(R.drawable.landscape));
					mCurrentRenderRotation = 0;
				}
			}
		});

		mTextDuration = (TextView) findViewById(R.id.duration);
		mTextStart = (TextView) findViewById(R.id.play_start_time);
		mTextDuration.setTextColor(Color.rgb(255, 255, 255));
		mTextStart.setTextColor(Color.rgb(255, 255, 255));
		mSeekBar = (SeekBar) convertView.findViewById(R.id.seekbar);
		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

				// Progress is in seconds: 125 shows 02:05. Minutes are not wrapped into hours, so
				// 3725 shows 62:05.
				mTextStart.setText(String.format("%02d:%02d", i / 60, i % 60));
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// Stopping the timer keeps the overlay visible while the user drags.
				mStartSeek = true;
				stopTimer();
				count = 0;
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				if (mVodPlayer != null) {
					// Seeks to the bar value in seconds, then stamps the time so that progress
					// events from the next 500 ms are ignored and the thumb doesn't jump back.
					mVodPlayer.seek(seekBar.getProgress());
				}
				mTrackingTouchTS = System.currentTimeMillis();
				mStartSeek = false;
				count = 0;
				startTimer();
			}
		});


	}

	/**
	 * Set by startPlay and cleared once startPlayRtmp reaches the playable branch. The dialog's
	 * confirm path uses it to choose starting over resuming.
	 */
	boolean isFirst = false;

	/**
	 * Returns true only when the player accepted the start. When offline it shows a toast, stops
	 * and returns false. When online without Wi-Fi or consent it shows the dialog and returns
	 * false. Otherwise it hides the overlay, attaches a fresh config with smooth bitrate
	 * switching, the view, this listener and the rotation, then starts by file id or by URL.
	 */
	private boolean startPlayRtmp() {
		if (NetUtils.isConnected(mContext)) {
			if (NetUtils.isWifi(mContext) || ((AppContext) mContext.getApplicationContext()).getState()) {
				isFirst = false;
				mVideoPause = false;

				Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.video_seekbar_out);
				mSeekBarLayout.startAnimation(animation);
				mSeekBarLayout.setVisibility(View.GONE);
				mBtnPlay.setVisibility(View.GONE);
				mVideo_mask.setVisibility(View.GONE);


				mBtnPlay.setBackgroundResource(R.drawable.video_play_pause);
				mConfig = new TXVodPlayConfig();
				mConfig.setSmoothSwitchBitrate(true);
				mVodPlayer.setConfig(mConfig);
				mVodPlayer.setPlayerView(txCloudVideoView);
				mVodPlayer.setVodListener(this);
				mVodPlayer.setRenderRotation(mCurrentRenderRotation);
				mVodPlayer.setRenderMode(1);
				mVodPlayer.enableHardwareDecode(true);

				int result = -1;

				mVodPlayer.setAutoPlay(true);
				// File-id playback needs a nonzero app id and an id without a dot: "abc123"
				// qualifies, but "clip.mp4" falls through to URL playback. checkPlayUrl also sets
				// mPlayType as a side effect.
				if (mAppId != 0 && mFileId != null && checkPlayFileId(mFileId)) {
					TXPlayerAuthBuilder authBuilder = new TXPlayerAuthBuilder();
					authBuilder.setAppId(mAppId);
					authBuilder.setFileId(mFileId);
					result = mVodPlayer.startPlay(authBuilder);
				} else if (!checkPlayUrl(playUrl)) {
					return false;
				} else {

					result = mVodPlayer.startPlay(playUrl);
				}

				// A nonzero result means the player did not start, so the play icon is reset and
				// the spinner is never shown.
				if (result != 0) {
					T.showToast(mContext.getApplicationContext(), "视频好像走丢了，" + AppContext.getInstance().getResources().getString(com.mob.guard.R.string.app_name) + "正在努力寻找中…", Toast.LENGTH_SHORT);
					mBtnPlay.setBackgroundResource(R.drawable.video_play_normal);
					return false;
				} else {
					Log.w("video render", "timetrack start play");
				}
				startLoadingAnimation();
				mStartPlayTS = System.currentTimeMillis();

				return true;
			} else {

				dialog.show();
				return false;
			}
		} else {

			T.show(mContext, "网络连接不可用，请先设置好您的网络", 2);
			stopPlayRtmp();
			return false;
		}
	}

	/**
	 * Looks up the video view again, reattaches it to the existing player and resumes; the pause
	 * flag and play icon are left unchanged.
	 */
	public void reSetVideoView() {
		txCloudVideoView = (TXCloudVideoView) convertView.findViewById(R.id.video_view_tx);
		txCloudVideoView.disableLog(true);

		if (mVodPlayer != null) {
			mVodPlayer.setPlayerView(txCloudVideoView);
			mVodPlayer.resume();
		}
	}


	/**
	 * The flag set here keeps the overlay from auto-hiding, and it makes the network and dialog
	 * paths resume rather than restart.
	 */
	public void onVideoPaush() {
		if (mVodPlayer != null) {
			mVodPlayer.pause();
			mVideoPause = true;
			mBtnPlay.setBackgroundResource(R.drawable.video_play_normal);
		}
	}


	/**
	 * Off Wi-Fi without consent, the dialog is shown and the player stays paused. Any successful
	 * resume posts "pause_voice" on EventBus.
	 */
	public void onVideoResume() {
		if (mVodPlayer != null) {
			if (!NetUtils.isWifi(mContext)) {
				if (((AppContext) mContext.getApplicationContext()).getState()) {
					mVodPlayer.resume();
					mVideoPause = false;
					mBtnPlay.setBackgroundResource(R.drawable.video_play_pause);
					EventBus.getDefault().post("pause_voice");//切换下其他音频
				} else {
					dialog.show();
				}
			} else {
				mVodPlayer.resume();
				mVideoPause = false;
				mBtnPlay.setBackgroundResource(R.drawable.video_play_pause);
				EventBus.getDefault().post("pause_voice");//切换下其他音频
			}
		}
	}

	public Boolean getPlayerStatu() {
		if (mVodPlayer != null) {
			return mVodPlayer.isPlaying();
		} else {
			return false;
		}
	}

	/**
	 * Resets the icon, spinner and both flags, so the next play-button tap goes through
	 * startPlayRtmp again.
	 */
	private void stopPlayRtmp() {
		mBtnPlay.setBackgroundResource(R.drawable.video_play_normal);
		stopLoadingAnimation();

		if (mVodPlayer != null) {
			mVodPlayer.setPlayListener(null);
			mVodPlayer.stopPlay(true); // true代表清除最后一帧画面
		}
		mVideoPause = false;
		mVideoPlay = false;
	}

	/**
	 * Marks this as a fresh start so that a later dialog confirm restarts instead of resuming.
	 */
	public void startPlay() {
		isFirst = true;
		mVideoPlay = startPlayRtmp();
	}

	/**
	 * Unlike stopLoadingAnimation, this stops the spinner without notifying LoadingCallBack. The
	 * mask is hidden only when the play button exists.
	 */
	public void setUIGONE() {
		if (mSeekBarLayout != null)
			mSeekBarLayout.setVisibility(View.GONE);

		if (mLoadingView != null) {
			mLoadingView.setVisibility(View.GONE);
			AnimationDrawable animationDrawable = (AnimationDrawable) mLoadingView.getDrawable();
			animationDrawable.stop();
		}

		if (mBtnPlay != null) {
			mBtnPlay.setVisibility(View.GONE);
			if (mVideo_mask != null) {
				mVideo_mask.setVisibility(View.GONE);
			}
		}
	}

	public void setLoadingCallBack(LoadingCallBack mCallBack) {
		this.mLoadingCallBack = mCallBack;
	}

	public void setLoadingType(Integer mLoadingType) {
		this.mLoadingType = mLoadingType;
	}

	/**
	 * Posts "pause_voice" and notifies the callback on every call. The built-in spinner runs only
	 * when the loading type is 0.
	 */
	private void startLoadingAnimation() {
		EventBus.getDefault().post("pause_voice");//切换下其他音频
		if (mLoadingCallBack != null) {
			mLoadingCallBack.onLoading();
		}

		if (mLoadingType == 0) {
			if (mLoadingView != null) {
				mLoadingView.setVisibility(View.VISIBLE);
				AnimationDrawable animationDrawable = (AnimationDrawable) mLoadingView.getDrawable();
				animationDrawable.start();
			}
		}

	}

	private void stopLoadingAnimation() {
		if (mLoadingCallBack != null) {
			mLoadingCallBack.onStopLoading();
		}
		if (mLoadingView != null) {
			mLoadingView.setVisibility(View.GONE);
			AnimationDrawable animationDrawable = (AnimationDrawable) mLoadingView.getDrawable();
			animationDrawable.stop();
		}
	}

	public interface LoadingCallBack {
		void onLoading();

		void onStopLoading();
	}

	private LoadingCallBack mLoadingCallBack;
	TXVodPlayConfig mConfig;

	/**
	 * Accepts any non-empty value without a dot, so strings that look like file names are sent to
	 * URL playback instead.
	 */
	private boolean checkPlayFileId(String url) {
		if (url == null || url.isEmpty() || url.contains("."))
			return false;

		return true;
	}

	private boolean checkPlayUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			T.showToast(mContext.getApplicationContext(), "视频好像走丢了，" + AppContext.getInstance().getResources().getString(com.mob.guard.R.string.app_name) + "正在努力寻找中…", Toast.LENGTH_SHORT);
			return false;
		}
		if (!(url.startsWith("http://") || url.startsWith("https://") || url.startsWith("rtmp://") || url.startsWith("/"))) {
			T.showToast(mContext.getApplicationContext(), "视频好像走丢了，" + AppContext.getInstance().getResources().getString(com.mob.guard.R.string.app_name) + "正在努力寻找中…", Toast.LENGTH_SHORT);
			return false;
		}

		if (url.startsWith("http://") || url.startsWith("https://")) {
			if (url.contains(".flv")) {
				mPlayType = 2;
			} else if (url.contains(".m3u8")) {
				mPlayType = 3;

			} else if (url.toLowerCase().contains(".mp4")) {
				mPlayType = 4;
			} else {
				T.showToast(mContext.getApplicationContext(), "视频好像走丢了，" + AppContext.getInstance().getResources().getString(com.mob.guard.R.string.app_name) + "正在努力寻找中…", Toast.LENGTH_SHORT);
				return false;
			}
		} else if (url.startsWith("/")){
			if (url.contains(".mp4") || url.contains(".flv")) {
				mPlayType = 6;
			} else {
				T.showToast(mContext.getApplicationContext(), "视频好像走丢了，" + AppContext.getInstance().getResources().getString(com.mob.guard.R.string.app_name) + "正在努力寻找中…", Toast.LENGTH_SHORT);
				return false;
			}
		} else {
			T.showToast(mContext.getApplicationContext(), "视频好像走丢了，" + AppContext.getInstance().getResources().getString(com.mob.guard.R.string.app_name) + "正在努力寻找中…", Toast.LENGTH_SHORT);
			return false;
		}
		return true;
	}

	private void initBitrateView() {
	}

	@Override
	public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
		// Event 2004 reports a successful start, hides the cover image and clears the spinner; a
		// new empty quality list is created.
		if (event == 2004) {
			L.d("mmmmmmmmmm", "" + mVodPlayer.isPlaying());
			mOnPlayerListener.onPlayerStart(true);
			video_start_img.setVisibility(View.GONE);
			stopLoadingAnimation();
			mVideoQualityList = new ArrayList<>();
			Log.d("AutoMonitor", "PlayFirstRender,cost=" + (System.currentTimeMillis() - mStartPlayTS));
		} else if (event == 2005) {
			// Ignores progress while the user is dragging.
			if (mStartSeek) {
				return;
			}
			int progress = param.getInt("EVT_PLAY_PROGRESS");
			int duration = param.getInt("EVT_PLAY_DURATION");

			int playable = param.getInt("EVT_PLAYABLE_DURATION");

			long curTS = System.currentTimeMillis();
			// 避免滑动进度条松开的瞬间可能出现滑动条瞬间跳到上一个位置
			if (Math.abs(curTS - mTrackingTouchTS) < 500) {
				return;
			}
			// Moving the stamp here also throttles accepted progress updates to at least 500 ms
			// apart.
			mTrackingTouchTS = curTS;

			if (mSeekBar != null) {
				mSeekBar.setProgress(progress);
				mSeekBar.setSecondaryProgress(playable);
			}
			if (mTextStart != null)
				mTextStart.setText(String.format("%02d:%02d", progress / 60, progress % 60));
			if (mTextDuration != null)
				mTextDuration.setText(String.format("%02d:%02d", duration / 60, duration % 60));
			if (mSeekBar != null) {
				mSeekBar.setMax(duration);
			}


			// Formatting then reparsing gives back the same numbers, so lasttime is duration minus
			// progress. For example, duration 180 and progress 176 give 4, which calls onEndVideo;
			// it is called again on each accepted event until the end.
			int starttime =
					Integer.parseInt(String.format("%02d", progress / 60)) * 60 + Integer.parseInt(String.format("%02d", progress % 60));

			int lasttime = Integer.parseInt(String.format("%02d", duration / 60)) * 60
					+ Integer.parseInt(String.format("%02d", duration % 60)) - starttime;
			L.d("lasttime", "" + lasttime);
			if (lasttime <= 5) {
				mOnPlayerListener.onEndVideo();
			}
			return;

		} else if (event == 2006 || event == -2301) {
			stopPlayRtmp();
			stopTimer();
			mVideoPlay = false;
			mVideoPause = false;
			if (mTextStart != null)
				mTextStart.setText("00:00");
			if (mSeekBar != null)
				mSeekBar.setProgress(0);
			mOnPlayerListener.onPlayerFinished(true);
		} else if (event == 2007) {
			L.d("mmmmmmmmmm", "" + mVodPlayer.isPlaying());
			startLoadingAnimation();
		} else if (event == 2003) {
			stopLoadingAnimation();
		}


		// Every negative event shows the player's EVT_MSG text as a toast.
		if (event < 0) {
			T.showToast(mContext, param.getString("EVT_MSG"), Toast.LENGTH_SHORT);
		} else if (event == 2004) {
			stopLoadingAnimation();
		}
	}

	@Override
	public void onNetStatus(TXVodPlayer player, Bundle status) {

	}


	//停止视频
	public void onPlayerDestroy() {
		// Clears the last frame, destroys the video view and passes null to AppContext.setPlayer.
		// The receiver and timer are not touched here.
		if (mVodPlayer != null) {
			mVodPlayer.stopPlay(true);
		}
		if (txCloudVideoView != null) {
			txCloudVideoView.onDestroy();
		}
		((AppContext) mContext.getApplicationContext()).setPlayer(null);
	}

	//是否是点击时暂停的
	public boolean getPlayingStatu() {
		return mVideoPause;
	}

	public void setStartImgType(int visi) {
		if (video_start_img != null)
			video_start_img.setVisibility(visi);
	}

	public int getVideoType() {
		return videoType;
	}

	String playUrl;

	/**
	 * Must run before starting, since startPlayRtmp reads the ids and URL set here. A null
	 * videoType or sourceAccount keeps the previous value, and a non-numeric sourceAccount throws
	 * NumberFormatException. Strings are trimmed. Without an image URL the cover shows the small
	 * logo; otherwise Picasso loads it, and a successful load clears the background colour.
	 */
	public void setVideoUrl(String sourceAccount, String videoId, String url, String pathURL, Integer videoType) {

		if (videoType != null) {
			this.videoType = videoType;
		}

		if (sourceAccount != null) {
			this.mAppId = Integer.parseInt(sourceAccount.trim());
		}

		this.mFileId = videoId;
		if (mFileId != null) {
			this.mFileId = mFileId.trim();
		}

		this.imgURL = url;
		if (imgURL != null) {
			this.imgURL = imgURL.trim();
		}

		this.playUrl = pathURL;
		if (playUrl != null) {
			this.playUrl = playUrl.trim();
		}

		if (imgURL == null) {
			video_start_img.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bg_moment_small_logo));
		} else {
			PicassoUtils.loadImage(mContext, video_start_img, imgURL, AppUtils.getImageForbg_moment_big(), AppUtils.getImageForbg_moment_big(), new Callback() {
				@Override
				public void onSuccess() {
					video_start_img.setBackgroundColor(Color.TRANSPARENT);
				}

				@Override
				public void onError() {

				}
			});
		}
	}

	/**
	 * Small mode: hides the overlay and makes taps on the root do nothing.
	 */
	public void setSeekBarHide() {
		isSmall = true;
		mSeekBarLayout.setVisibility(View.GONE);
		mBtnPlay.setVisibility(View.GONE);
		mVideo_mask.setVisibility(View.GONE);//播放视频时取消遮罩背景
	}

	public void setmSeekBarDisplay() {
		isSmall = false;
		mSeekBarLayout.setVisibility(View.VISIBLE);
		mBtnPlay.setVisibility(View.VISIBLE);
		mVideo_mask.setVisibility(View.VISIBLE);
	}

	/**
	 * Hides the overlay like setSeekBarHide but leaves taps active.
	 */
	public void setVideoSeekbar() {
		isSmall = false;
		mSeekBarLayout.setVisibility(View.GONE);
		mBtnPlay.setVisibility(View.GONE);
		mVideo_mask.setVisibility(View.GONE);//播放视频时取消遮罩背景
	}

	/**
	 * Changes the icon and rotation without calling the listener; the player gets the new rotation
	 * on the next startPlayRtmp.
	 */
	public void setFullVideo() {
		mBtnRenderRotation.setImageDrawable(getResources().getDrawable(R.drawable.portrait));
		mCurrentRenderRotation = 270;
	}

	public void setSmallVideo() {
		mBtnRenderRotation.setImageDrawable(getResources().getDrawable(R.drawable.landscape));
		mCurrentRenderRotation = 0;
	}

	/**
	 * With stored consent nothing happens. Otherwise playback pauses if playing or paused by the
	 * user, or else stops and clears the frame, and the dialog is shown.
	 */
	public void onConnectionChanged(String event) {
		L.d("ConnectionChangeReceiver", " event");
		// A null event or a missing player is ignored, and "wifi_off" is the only event acted on.
		if (event != null && mVodPlayer != null) {
			if (event.equals("wifi_off")) {
				if (((AppContext) mContext.getApplicationContext()).getState()) {
					L.d("ConnectionChangeReceiver", "wifi已打开  event");
				} else {
					L.d("ConnectionChangeReceiver", "wifi已关闭   event");
					if (mVodPlayer.isPlaying() || mVideoPause) {
						onVideoPaush();
					} else {
						mVodPlayer.stopPlay(true);
					}
					dialog.show();
				}
			}
		}
	}

	private void showQualityView() {
		// Does nothing when no qualities are known. Otherwise the first entry whose name equals
		// the default quality's name is preselected before the list is handed to the view.
		if (mVideoQualityList == null || mVideoQualityList.size() == 0)
			return;
		tcVodQualityView.setVisibility(View.VISIBLE);
		if (mDefaultVideoQuality != null) {
			for (int i = 0; i < mVideoQualityList.size(); i++) {
				TCVideoQulity quality = mVideoQualityList.get(i);

				if (quality != null && quality.name != null && quality.name.equals(mDefaultVideoQuality.name)) {
					tcVodQualityView.setDefaultSelectedQuality(i);
					break;
				}
			}
		}
		tcVodQualityView.setVideoQualityList(mVideoQualityList);
	}

}
