/*
 * Sets up the process-wide application: onCreate opens named private preference stores into static
 * fields, then configures image loading, caching, location, speech and leak watching, and
 * registers a foreground/background listener. Other code reaches it through getInstance(), which
 * stays null until onCreate runs. Location fixes go from the Baidu client to the inner
 * LocationListener, which passes them to one registered BaiduLocationListener and logs a summary.
 * Audio playback state sits in a PlayerHelper that the player setters and getters here read and
 * write. Push is not started in onCreate; callers must invoke initPush() themselves.
 */
package com.melrario.news;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bumptech.glide.request.target.ViewTarget;
import com.iflytek.cloud.SpeechUtility;
import com.mob.MobSDK;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.melrario.news.activity.VideoPlayer;
import com.melrario.news.audio.PlayerEngine;
import com.melrario.news.audio.PlayerEngineListener;
import com.melrario.news.audio.PlayerHelper;
import com.melrario.news.audio.Playlist;
import com.melrario.news.database.DatabaseHelper;
import com.melrario.news.support.utils.AppFrontBackHelper;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.CacheUtils;
import com.melrario.news.support.utils.L;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.ylwr.R;
import com.squareup.leakcanary.RefWatcher;

import java.io.File;


public class AppContext extends MultiDexApplication {

	/**
	 * Static so it outlives any one instance; filled on the first getDatabaseHelper() call and
	 * closed in onTerminate.
	 */
	private static DatabaseHelper mHelper;

	/**
	 * Each handle stays null until onCreate opens its store by the matching name constant, so
	 * reading one earlier gives null.
	 */
	public static SharedPreferences UUID;
	public static SharedPreferences imagetype;
	public static SharedPreferences imageCookie;
	public static SharedPreferences imageRecommendCookie;
	public static SharedPreferences imageSmallCookie;
	public static SharedPreferences imageVideoCookie;
	public static SharedPreferences browseimageCookie;
	public static SharedPreferences imagesliderCookie;
	public static SharedPreferences updateVersionCode;
	public static SharedPreferences newsRead;
	public static SharedPreferences VoicesRead;

	private static AppContext mInstance;
	private LocationClient mLocationClient;
	private LocationListener mLocationListener;
	/**
	 * The only external receiver of location callbacks; stopLocationClient clears it, after which
	 * fixes are only logged.
	 */
	private BaiduLocationListener mMyListener;
	private PlayerHelper mPlayerHelper;
	public static Boolean isOFFAPP_JPUSH = false;
	private String NetworkType;

	public boolean getRadio() {
		return isRadio;
	}

	public void setRadio(boolean isRadio) {
		this.isRadio = isRadio;
	}

	public boolean isRadio = false;

	public String getNight_type() {
		// Falls back to "night_switch" while no type has been set.
		return mNight_type == null ? "night_switch" : mNight_type;
	}

	public void setNight_type(String night_type) {
		mNight_type = night_type;
	}

	private String mNight_type;

	private String Wifi_image_type;
	public VideoPlayer Player;
	public int VideoType = 0;

    private RefWatcher refWatcher;
	private static final String ISREAD = "read";
	public static final String TAG = "AppContext";
    private static final String IMAGE_COOKIE = "Image_cookie";

    private static final String IMAGE_TYPE = "Image_cookie";
    private static final String SMALL_IMAGE_COOKIE = "smallimageCookie";
    private static final String VIDEO_IMAGE_COOKIE = "videoimageCookie";
	private static final String SLIDER_IMAGE_COOKIE = "browseimageCookie";
    private static final String BROWSE_IMAGE_COOKIE = "browseimageCookie";
    private static final String RECOMMEND_IMAGE_COOKIE = "recommendimageCookie";
    private static final String UUID_KEY = "uuid_key";
    private static final String VOICEISREAD = "voiceread";
    private static final String VERSION_CODE = "versioncode";
	public static Typeface BOLD_TF = null;
    public static Typeface MEDIUM_TF = null;
    public static Typeface REGULAR_TF = null;

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first so that getInstance() already works for anything the rest of onCreate
		// triggers.
		mInstance = this;

		AppUtils.getStatusBarHeight(this);

		ViewTarget.setTagId(R.id.glideIndexTag);
		UUID = getSharedPreferences(UUID_KEY, Context.MODE_PRIVATE);
		imagetype = getSharedPreferences(IMAGE_TYPE, Context.MODE_PRIVATE);
		imageCookie = getSharedPreferences(IMAGE_COOKIE, Context.MODE_PRIVATE);
		browseimageCookie = getSharedPreferences(BROWSE_IMAGE_COOKIE, Context.MODE_PRIVATE);
		imagesliderCookie = getSharedPreferences(SLIDER_IMAGE_COOKIE, Context.MODE_PRIVATE);
		imageSmallCookie = getSharedPreferences(SMALL_IMAGE_COOKIE,
                Context.MODE_PRIVATE);
		imageVideoCookie = getSharedPreferences(VIDEO_IMAGE_COOKIE,
                Context.MODE_PRIVATE);
		imageRecommendCookie = getSharedPreferences(RECOMMEND_IMAGE_COOKIE, Context.MODE_PRIVATE);
		updateVersionCode = getSharedPreferences(VERSION_CODE, MODE_PRIVATE);
		newsRead = getSharedPreferences(ISREAD, Context.MODE_PRIVATE);
		VoicesRead = getSharedPreferences(VOICEISREAD, Context.MODE_PRIVATE);

		// Builds the player helper and the location client; the player and location methods below
		// dereference these, so they rely on onCreate having run.
		init();
		MobSDK.init(this);
		// The base class returns RefWatcher.DISABLED; because the method is protected, a subclass
		// can supply a real watcher, which getRefWatcher then hands out.
		refWatcher = installLeakCanary();

		SpeechUtility.createUtility(AppContext.this, "appid=IFLYTEK_APP_ID");
		// Reports 1 on entering the foreground and -1 on going to the background; with no callback
		// set, the event is dropped.
		new AppFrontBackHelper().register(this,
				new AppFrontBackHelper.OnAppStatusListener() {
					@Override
					public void onFront() {
						if (callBackOnForeground != null) {
							callBackOnForeground.setAppOnForeground(1);
						}
					}

					@Override
					public void onBack() {
						if(callBackOnForeground != null) {
							callBackOnForeground.setAppOnForeground(-1);
						}
					}
				});
	}

	public interface CallBackOnForeground{
		void setAppOnForeground(int isOnForeground);
	}

	/**
	 * Holds a single callback, and each set call replaces the previous one.
	 */
	CallBackOnForeground callBackOnForeground;

	public void setCallBackOnForeground(CallBackOnForeground callBackOnForeground){
		this.callBackOnForeground = callBackOnForeground;
	}

	protected RefWatcher installLeakCanary(){
		return RefWatcher.DISABLED;
	}

	public static RefWatcher getRefWatcher(Context context){
		// The cast requires the application context to be an AppContext; any other type throws
		// ClassCastException.
		AppContext application = (AppContext)context.getApplicationContext();
		return application.refWatcher;
	}

	private void enabledStrictMode() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
					.detectAll()
					.penaltyLog()
					.penaltyDeath()
					.build());
		}
	}

	/**
	 * Creates and configures the location client but does not start it; startLocationClient() does
	 * that.
	 */
	private void init() {
		mPlayerHelper = new PlayerHelper();
		initImageLoader(this);
		CacheUtils.init(this);
		mLocationListener = new LocationListener();
		mLocationClient = new LocationClient(getApplicationContext());
		mLocationClient.registerLocationListener(mLocationListener);
		LocationClientOption option = new LocationClientOption();

		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		// Requests coordinates in the bd09ll type and asks for a fix every 1000 ms once the client
		// is started.
		option.setCoorType("bd09ll");
		option.setScanSpan(1000);
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
	}

	/**
	 * Push stays on unless the stored "push_switch" is non-empty and not "on": a missing or ""
	 * value resumes, "on" resumes, and "off" stops.
	 */
	public void initPush() {
		JPushInterface.setDebugMode(true);
		JPushInterface.init(getApplicationContext());
		String push_switch = (String) SPUtils.get(getInstance(), "push_switch", "");
		// SPUtils.get is given "" as its default, so an absent key behaves like an empty one and
		// leads to resume.
		if (push_switch != null && !TextUtils.isEmpty(push_switch) && !"on".equals(push_switch)) {
			JPushInterface.stopPush(getApplicationContext());
			L.e("stop jpush service");
		} else {
			JPushInterface.resumePush(getApplicationContext());
			L.e("resume jpush service");
		}
	}

	public void stopPush() {
		JPushInterface.stopPush(getApplicationContext());
	}

	public static AppContext getInstance() {
		return mInstance;
	}

	public DatabaseHelper getDatabaseHelper() {
		// Created once and cached; every later call returns the same helper.
		if (mHelper == null) {
			mHelper = DatabaseHelper.getInstance(this);
		}
		return mHelper;
	}

	@Override
	public void onTerminate() {
		// Android does not call onTerminate on real devices, so this cleanup is not reliable
		// there.
		if (mHelper != null) {
			mHelper.close();
		}

		// Stops push only if it is still running, so an already stopped service is not stopped
		// twice.
		if (!JPushInterface.isPushStopped(getApplicationContext())) {
			JPushInterface.stopPush(getApplicationContext());
			L.i(TAG, "JPush stopped.");
		}
		super.onTerminate();
	}

	public static void initImageLoader(Context context) {

		// Puts the disk cache under external storage at /Android/data/<package>/cache/.
		File cacheDir = StorageUtils.getOwnCacheDirectory(context,
				Environment.getExternalStorageDirectory()+"/Android/data/"+context.getPackageName() + "/cache/");
		Log.d("cacheDir",cacheDir.getPath());
		// Uses 3 loader threads at priority NORM_PRIORITY - 2 (5 - 2 = 3) and an LRU memory cache
		// of 2 * 1024 * 1024 = 2,097,152 bytes. LIFO ordering serves the newest request first. The
		// disk cache has no size limit, and downloads use a 5000 ms connect timeout and a 30000 ms
		// read timeout.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context).threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new LruMemoryCache(2 * 1024 * 1024))
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.discCache(new UnlimitedDiscCache(cacheDir)).imageDownloader(
						new BaseImageDownloader(context, 5 * 1000, 30 * 1000))
				.writeDebugLogs().build();
		// ImageLoader must be initialised like this before any image is displayed through it.
		ImageLoader.getInstance().init(config);
	}

	public void startLocationClient() {
		mLocationClient.start();
	}

	public void stopLocationClient() {
		mLocationClient.stop();
		mMyListener = null;
	}

	public void setLocationListener(BaiduLocationListener listener) {
		mMyListener = listener;
	}

	/**
	 * These player methods all read or write fields of the single PlayerHelper built in init().
	 */
	public void setConcretePlayerEngine(PlayerEngine engine) {
		mPlayerHelper.mServicePlayerEngine = engine;
	}

	public PlayerEngineListener fetchPlayerEngineListener() {
		return mPlayerHelper.mPlayerEngineListener;
	}

	public Playlist fetchPlaylist() {
		return mPlayerHelper.mPlaylist;
	}

	public void setMyCurrentMedia(MediaPlayer currentMedia) {
		mPlayerHelper.mCurrentMedia = currentMedia;
	}

	public PlayerEngine getPlayerEngineInterface() {
		return mPlayerHelper.getPlayerEngineInterface();
	}

	public void setPlayerEngineListener(PlayerEngineListener listener) {
		// The listener is handed to whichever engine getPlayerEngineInterface() returns at call
		// time.
		this.getPlayerEngineInterface().setListener(listener);
	}

	public class LocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// With no fix, the listener's string callback receives null and nothing is logged.
			if (location == null) {
				if (mMyListener != null) {
					mMyListener.onReceiveLocation(null);
				}
				return;
			}

			// A full fix is delivered twice: first as the BDLocation object, then as its address
			// string.
			if (mMyListener != null) {
				mMyListener.onReceivLocation(location);
			}

			if (mMyListener != null) {
				mMyListener.onReceiveLocation(location.getAddrStr());
			}

			// Builds a log summary. GPS fixes add speed, satellite count, direction and address;
			// network fixes add address and operator; other types get only the common fields.
			StringBuffer sb = new StringBuffer(256);
			sb.append("time : ");
			sb.append(location.getTime());
			sb.append("\nerror code : ");
			sb.append(location.getLocType());
			sb.append("\nlatitude : ");
			sb.append(location.getLatitude());
			sb.append("\nlontitude : ");
			sb.append(location.getLongitude());
			sb.append("\nradius : ");
			sb.append(location.getRadius());
			if (location.getLocType() == BDLocation.TypeGpsLocation) {
				sb.append("\nspeed : ");
				sb.append(location.getSpeed());
				sb.append("\nsatellite : ");
				sb.append(location.getSatelliteNumber());
				sb.append("\ndirection : ");
				sb.append("\naddr : ");
				sb.append(location.getAddrStr());
				sb.append(location.getDirection());
			} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
				sb.append("\naddr : ");
				sb.append(location.getAddrStr());
				sb.append("\noperationers : ");
				sb.append(location.getOperators());
			}

			L.i("", sb.toString());
		}
	}

	/**
	 * One callback receives the address string, or null when there is no fix; the other receives
	 * the whole location object.
	 */
	public interface BaiduLocationListener {

		public void onReceiveLocation(String str);

		public void onReceivLocation(BDLocation location);
	}

	public VideoPlayer getPlayer() {
		return Player;
	}

	/**
	 * Player is also a public field, so this setter is not the only way it changes.
	 */
	public void setPlayer(VideoPlayer player) {
		Player = player;
	}

	public boolean getState() {
		return state;
	}

	public void setState(boolean state) {
		this.state = state;
	}

	public boolean state = false;

	public String getNetworkType() {
		return NetworkType;
	}

	public void setNetworkType(String networkType) {
		// Stored as given; getNetworkType() returns null until it is set.
		NetworkType = networkType;
	}
}
