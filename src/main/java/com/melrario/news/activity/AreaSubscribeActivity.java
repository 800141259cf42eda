/*
 * Lets the user pick a city and, optionally, one of its counties from two grids, then stores that
 * choice either as the voice area or as the subscribed news area, depending on the "news_detail"
 * intent extra. initData loads the stored area code, splits it into a seven-character city prefix
 * and a full county code, and marks the matching grid items. onItemClick keeps mCityPosition and
 * mCountyPosition in step with the grids. The back key, back button or OK button calls
 * saveAreaInfo, which reads those two positions. The subscription path saves preferences, starts
 * background requests and a remote service, then closes when mReceiver gets the channel-list
 * broadcast; the receiver is registered only between onResume and onPause.
 */
package com.melrario.news.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.melrario.redcloud.common.model.app.UserInfoVo;

import com.melrario.news.AppContext;
import com.melrario.news.adapter.AreaSubscribeAdapter;
import com.melrario.news.bean.AreaInfo;
import com.melrario.news.bean.NewsChannel;
import com.melrario.news.bean.SysConfig;
import com.melrario.news.bean.User;
import com.melrario.news.common.Config;
import com.melrario.news.database.AreaInfoManager;
import com.melrario.news.database.SysConfigManager;
import com.melrario.news.database.UserManager;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudChannelInfoByGroupRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudUpdateUserPassportInfoRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudUserUploadUserPositionRequest;
import com.melrario.news.service.RemoteIntentService;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.L;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.support.utils.UIHelper;
import com.melrario.news.widget.OtherGridView;
import com.melrario.ylwr.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 地域选择界面
 */
public class AreaSubscribeActivity extends BaseNewsActivity implements AdapterView.OnItemClickListener {

	public static String TAG = "AreaSubscribeActivity";
	/**
	 * Intent extra key. When true, the OK button replaces the back button and the back key is
	 * swallowed, so saving through OK is the only way out.
	 */
	public static final String IS_FIRST_RUN = "is_first_run";

	/** 获取地域对应的频道列表广播消息 */
	private final String ACTION_FILTER_GET_CHANNEL_LIST = RemoteIntentService.getBroadcastFilter("action_get_remote_news_channel_list:", this);
	/** 用户登陆的广播消息 */
	private final String ACTION_FILTER_GET_USER = RemoteIntentService.getBroadcastFilter("action_user_login:", this);

	private OtherGridView mCityGridView;
	private OtherGridView mCountyGridView;

	/**
	 * mCity and mCounty show the names of the current selection; tapping mCounty clears the county
	 * choice.
	 */
	private TextView mTitle, mTip1, mTip2, mCity, mCounty, ok;
	private AreaSubscribeAdapter mCityAdapter;
	private AreaSubscribeAdapter mCountyAdapter;

	/**
	 * Backing lists for the two adapters; mCityPosition and mCountyPosition are indexes into
	 * these, with -1 meaning no selection.
	 */
	private List<AreaInfo> mCityList;
	private List<AreaInfo> mCountyList;

	/** 选中的城市 */
	private int mCityPosition = -1;
	/** 城市中选中的地区 */
	private int mCountyPosition = -1;

	/**
	 * Set by the load methods from the stored code and read only in initData to find the starting
	 * grid positions.
	 */
	private String mCityCode = "";
	private String mCountyCode = "";
	private NewsChannel mCityChannel, mCountyChannel;
	/**
	 * Filled from Config during a subscription save and passed to the passport update request.
	 */
	private UserInfoVo mUserInfoVo;

	/** 地域选择的类型：订阅频道/呼声地域 */
	private String mType = "";

	// 呼声频道时使用
	private SysConfig mVoiceCfg;

	/**
	 * Shown only while a county is selected.
	 */
	private View mCountyLayout;
	//----------夜间模式相关--------------
	private boolean isNight;
	/**
	 * Night-mode views, looked up in onCreate after initView.
	 */
	private ScrollView area_scr_layout;
	private TextView shizou_text;
	private TextView quxian_text;
	private View left_red1;
	private View left_red2;
	private ImageView area_delete_img;
	private ImageView title_back_img;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_area_subscribe);
		// Read before initView because initTitleBar chooses the header background from isNight.
		isNight = (boolean) SPUtils.get(AppContext.getInstance(),"isNight",false);
		UIHelper.initWindowByDrawble(this);
		// Any exception during setup is only printed, so the screen can stay open partly
		// initialised.
		try{
			initView();
			SPUtils.put(AppContext.getInstance(),"init_area_channel","0");
			// These lookups must come before updateDayAndNight, which uses every one of them.
			area_scr_layout =(ScrollView)findViewById(R.id.area_scr_layout);
			shizou_text = (TextView)findViewById(R.id.shizou_text);
			quxian_text = (TextView)findViewById(R.id.quxian_text);
			left_red1 =findViewById(R.id.left_red1);
			left_red2 =findViewById(R.id.left_red2);
			area_delete_img =(ImageView)findViewById(R.id.area_delete_img);
			title_back_img =(ImageView)findViewById(R.id.title_back_img);

			initData();
			updateDayAndNight();
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	@Override
	public void updateDayAndNight(){
		super.updateDayAndNight();
		// The day branch resets only the backgrounds and some text colours; the other views keep
		// their layout defaults.
		if (isNight) {
			area_scr_layout.setBackgroundResource(R.color.coclor_f8f8f8_night);
			mTip1.setTextColor(0xff777777);
			mTip2.setTextColor(0xff898989);
			shizou_text.setTextColor(0xff797979);
			quxian_text.setTextColor(0xff797979);
			mCity.setBackgroundResource(R.drawable.subscribe_item_bg_night);
			mCity.setTextColor(0xff95292a);
			mCounty.setTextColor(0xff95292a);
			mCounty.setBackgroundResource(R.drawable.subscribe_item_bg_night);
			left_red1.setBackgroundResource(R.color.subscribe_selected_text_color_night);
			left_red2.setBackgroundResource(R.color.subscribe_selected_text_color_night);
			area_delete_img.setImageResource(R.drawable.btn_delete_red_night_normal);
			title_back_img.setImageResource(R.drawable.icon_back_night_normal);
			mTitle.setTextColor(0xff7e7e7e);
			ok.setTextColor(0xff898989);
		} else {
			area_scr_layout.setBackgroundResource(R.color.coclor_f8f8f8);
			mTip1.setTextColor(0xff0c0c0c);
			mTip2.setTextColor(0xff2e2e2e);
			shizou_text.setTextColor(0xff0c0c0c);
			quxian_text.setTextColor(0xff0c0c0c);
			mCity.setBackgroundResource(R.drawable.subscribe_item_bg);
			mCounty.setBackgroundResource(R.drawable.subscribe_item_bg);
			ok.setTextColor(0xffffffff);
		}
	}
	@Override
	protected void initTitleBar() {
		mTitle = (TextView) findViewById(com.ms.banner.R.id.title);

		//titlebar相关适配
		RelativeLayout title_bar =(RelativeLayout) findViewById(R.id.title_bar);
		// The title bar may be absent from the layout, so each use is null-checked.
		if(title_bar!=null){
			AppUtils.setViewHeight(title_bar, this);
		}
		if(isNight){
			if(title_bar!=null){
				title_bar.setBackgroundResource(R.drawable.main_news_header_bg_night);
			}
		}else{
			if(title_bar!=null){
				title_bar.setBackgroundResource(R.drawable.main_news_header_bg);
			}
		}

		ok = (TextView) findViewById(R.id.ok_img);
		View back = findViewById(R.id.back);
		// On a first run the OK button also sets the "mInitialFlag" preference to true before
		// saving.
		if (getIntent().getBooleanExtra(IS_FIRST_RUN, false)) {
			back.setVisibility(View.GONE);
			ok.setVisibility(android.view.View.VISIBLE);
			ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					SPUtils.put(AppContext.getInstance(),"mInitialFlag",true);
					saveAreaInfo();
				}
			});
		} else {
			ok.setVisibility(View.GONE);
			back.setVisibility(View.VISIBLE);
			back.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					saveAreaInfo();
				}
			});
		}

	}

	/**
	 * 更新用户信息
	 */
	private void userUpdate() {
		// Runs on a new thread; its result comes back to nHandler as a message carrying the
		// request.
		MelrarioCloudUpdateUserPassportInfoRequest request = new MelrarioCloudUpdateUserPassportInfoRequest(mUserInfoVo);
		request.setHandler(nHandler);
		new Thread(request).start();
	}

	/**
	 * 保存用户自己选择的地域信息
	 */
	private void saveAreaInfo() {

		// 判断当前是否有选择地区信息
		if (mCityPosition == -1) {
			// Nothing is saved and setResult is never called, so the caller receives the default
			// RESULT_CANCELED.
			L.e(TAG, "当前没有选择地市信息");
			finish();
			return;
		}
		boolean isSelectedCounty = false;
		String cityCode = mCityList.get(mCityPosition).getAreaCode();
		String countyCode = "";
		if (mCountyPosition != -1) {
			countyCode = mCountyList.get(mCountyPosition).getAreaCode();
			isSelectedCounty = true;
		}

		// 呼声频道设置
		if ("voice_choice".equals(mType)) {
			if (isSelectedCounty) {
				cityCode = countyCode;
			}
			mVoiceCfg.setCfgValue(cityCode);
			SysConfigManager.getInstance(AppContext.getInstance().getDatabaseHelper()).updateSysConfig(mVoiceCfg);
			setResult(Activity.RESULT_OK);
			finish();
		} else if ("subscribe_choice".equals(mType)) {
			saveChannelAreaInfo(cityCode, countyCode, isSelectedCounty);
		}

	}

	/**
	 * 保存用户订阅地域信息
	 * @param cityCode 地市代码
	 * @param countyCode  区县代码
	 * @param isSelectedCounty 是否选择了区县
	 */
	private void saveChannelAreaInfo(String cityCode, String countyCode, boolean isSelectedCounty) {
		Bundle bundle = new Bundle();

		// "area_countcode" is set to an empty value when no county is picked, so an old county
		// does not remain next to a new city.
		SPUtils.put(this,"area_citycode",cityCode);

		String code = cityCode;
		if (isSelectedCounty) {
			SPUtils.put(this,"area_countcode",countyCode);
			code = countyCode;
		} else {
			SPUtils.put(this,"area_countcode","");
		}
		// "area_info_code" holds the code actually used, and it is the last fallback read by
		// loadChannelAreaData.
		SPUtils.put(this,"area_info_code",code);
		SPUtils.put(AppContext.getInstance(),"updateArea",true);
		bundle.putString("AREA_CODE", code);
		// The caller receives the chosen code under "AREA_CODE" in the intent that started this
		// screen.
		setResult(Activity.RESULT_OK, getIntent().putExtras(bundle));

		// If the user record could not be updated, the code is kept in Config, which
		// loadChannelAreaData reads next. Otherwise the Config value is cleared so the database
		// wins.
		if (!UserManager.getInstance(AppContext.getInstance().getDatabaseHelper()).updateUserInfo(code)) {
			// 用户信息未更新，保存到配置信息
			Config.getInstance().updateUserAreaCode(code);
		} else {
			Config.getInstance().updateUserAreaCode("");
		}

		// 用户信息更新
		mUserInfoVo = Config.getInstance().getUserInfoVo(this);
		// The passport update is sent only for a logged-in user with a non-empty token.
		if (mUserInfoVo != null) {
			if (mUserInfoVo.getToken() != null && !mUserInfoVo.getToken().equals("")) {
				userUpdate();
			}
		}

		// 上传用户定位信息
		MelrarioCloudUserUploadUserPositionRequest request = new MelrarioCloudUserUploadUserPositionRequest(code);
		request.setHandler(nHandler);
		new Thread(request).start();

		// The dialog stays up until mReceiver dismisses it and closes the screen.
		showLoadingDlg("更新地域中，请稍候...");
		MelrarioCloudChannelInfoByGroupRequest rRequest = new MelrarioCloudChannelInfoByGroupRequest(code);
		RemoteIntentService.startService(this, ACTION_FILTER_GET_CHANNEL_LIST, rRequest, ACTION_FILTER_GET_CHANNEL_LIST);
	}

	@Override
	protected void initView() {
		// Must run first so that mTitle and ok exist before initData and updateDayAndNight use
		// them.
		initTitleBar();

		mCity = (TextView) findViewById(R.id.city);
		mCountyLayout = findViewById(R.id.county_layout);
		mCounty = (TextView) findViewById(R.id.county);
		mCounty.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears only the county; the city selection stays, so a later save falls back to
				// the city code.
				mCountyLayout.setVisibility(View.GONE);
				mCountyPosition = -1;
				mCountyAdapter.setSelected(mCountyPosition);
			}
		});
		mTip1 = (TextView) findViewById(R.id.subscribe_tip1);
		mTip2 = (TextView) findViewById(R.id.subscribe_tip2);

		mCityGridView = (OtherGridView) findViewById(R.id.city_grid);
		mCountyGridView = (OtherGridView) findViewById(R.id.county_grid);

		// Both grids share onItemClick, which tells them apart by the parent view id.
		mCityGridView.setOnItemClickListener(this);
		mCountyGridView.setOnItemClickListener(this);
	}

	private void loadVoiceAreaData() {
		// 从配置表中获取呼声的区域
		mVoiceCfg = SysConfigManager.getInstance(AppContext.getInstance().getDatabaseHelper()).getConfigByCode("voice_code");
		// With no stored voice area, a new config with code "voice_code" and flag "1" is made so
		// saveAreaInfo has an object to update. The county list starts empty until a city is
		// tapped.
		if (mVoiceCfg == null || mVoiceCfg.getCfgValue() == null || TextUtils.isEmpty(mVoiceCfg.getCfgValue())) {
			L.e(TAG, "加载呼声地域信息为空");
			if (mVoiceCfg == null) {
				mVoiceCfg = new SysConfig();
				mVoiceCfg.setCfgCode("voice_code");
				mVoiceCfg.setFlag("1");
			}
			mCityList = AreaInfoManager.getInstance(AppContext.getInstance()).getCity();
			mCountyList = new ArrayList<AreaInfo>();
			return;
		}
		String vCode = mVoiceCfg.getCfgValue();
		L.i(TAG, "呼声地域信息：" + mVoiceCfg.getCfgValue());
		// Example: a ten-character code "1234567890" gives city "1234567" and county "1234567890";
		// a code of seven or fewer characters is taken as a city code only.
		if (vCode.length() > 7) {
			mCityCode = vCode.substring(0, 7);
			mCountyCode = vCode;
		} else {
			mCityCode = vCode;
		}
		mCityList = AreaInfoManager.getInstance(AppContext.getInstance()).getCity();
		// Voice counties come from getVoiceCounty, and subscription counties from getCounty.
		mCountyList = AreaInfoManager.getInstance(AppContext.getInstance()).getVoiceCounty(mCityCode);

	}

	/**
	 * 加载订阅频道的地域信息
	 */
	private void loadChannelAreaData() {
		// step 1.1 : 优先从数据库中获取用户信息中的地域代码
		String areaCode = null;
		// Order of sources: the user record, then Config, then the "area_info_code" preference
		// with a built-in default.
		User user = UserManager.getInstance(AppContext.getInstance().getDatabaseHelper()).getUserInfo();
		if (user != null) {
			areaCode = user.getAreaCode();
		}
		if (areaCode == null || TextUtils.isEmpty(areaCode)) {
			// step 1.2 : 从配置信息中获取
			areaCode = Config.getInstance().getUserAreaCode();
			if (areaCode == null || TextUtils.isEmpty(areaCode)) {
				L.e("loadChannelAreaData, null area code");
				areaCode = (String) SPUtils.get(this,"area_info_code","1018001");
				// The default is not null, so this branch runs only if a null value is actually
				// stored.
				if(areaCode == null){
					finish();
					return;
				}
			}
		}
		// Exactly seven characters means a city only, and longer means city plus county. Anything
		// shorter is rejected and the screen is closed.
		if (7 == areaCode.length()) {
			mCityCode = areaCode;
		} else if (7 < areaCode.length()) {
			mCityCode = areaCode.substring(0, 7);
			mCountyCode = areaCode;
		} else {
			L.e("loadChannelAreaData, invalid area code");
			finish();
			return;
		}
		mCityList = AreaInfoManager.getInstance(AppContext.getInstance()).getCity();
		mCountyList = AreaInfoManager.getInstance(AppContext.getInstance()).getCounty(mCityCode);
	}

	@Override
	protected void initData() {
		// The extra picks the mode. Both load methods fill mCityList and mCountyList, which the
		// adapters below need.
		mType = getIntent().getStringExtra("news_detail");
		if ("subscribe_choice".equals(mType)) {
			mTitle.setText("地域设置");
			mTip1.setText("请选择订阅您感兴趣的市县新闻");
			mTip2.setText("当前选择");
			loadChannelAreaData();
		} else if ("voice_choice".equals(mType)) {
			mTitle.setText("地域设置");
			mTip1.setText("请选择您感兴趣的市县呼声");
			mTip2.setText("当前选择");
			loadVoiceAreaData();
		}

		mCityAdapter = new AreaSubscribeAdapter(this, mCityList);
		mCityGridView.setAdapter(mCityAdapter);

		mCountyAdapter = new AreaSubscribeAdapter(this, mCountyList);
		mCountyGridView.setAdapter(mCountyAdapter);

		// With no match, a position stays -1 and nothing is preselected; if there are duplicates,
		// the last match wins.
		for (int i = 0; i < mCityList.size(); i++) {
			if (mCityCode.equals(mCityList.get(i).getAreaCode())) {
				mCityPosition = i;
			}
		}
		for (int i = 0; i < mCountyList.size(); i++) {
			if (mCountyCode.equals(mCountyList.get(i).getAreaCode())) {
				mCountyPosition = i;
			}
		}
		mCityAdapter.setSelected(mCityPosition);
		mCountyAdapter.setSelected(mCountyPosition);

		if (-1 != mCityPosition) {
			mCity.setText(mCityList.get(mCityPosition).getArea());
		}

		if (-1 != mCountyPosition) {
			mCounty.setText(mCountyList.get(mCountyPosition).getArea());
			mCountyLayout.setVisibility(View.VISIBLE);
		} else {
			mCountyLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		switch (parent.getId()) {
			case R.id.city_grid:
				// 加载当前地域中的市
				if (position == mCityPosition) {
					return;
				}
				mCityPosition = position;
				// A new city always drops the county and reloads the county list for the current
				// mode before the adapter is refreshed.
				mCountyPosition = -1;

				mCityAdapter.setSelected(mCityPosition);
				// 更新当前地域中的县市区
				String cityCode = mCityList.get(mCityPosition).getAreaCode();
				if ("voice_choice".equals(mType)) {
					mCountyList = AreaInfoManager.getInstance(AppContext.getInstance()).getVoiceCounty(cityCode);
				} else if ("subscribe_choice".equals(mType)) {
					mCountyList = AreaInfoManager.getInstance(AppContext.getInstance()).getCounty(cityCode);
				}

				mCountyAdapter.setSelected(-1);
				mCountyAdapter.setAreaList(mCountyList);

				mCity.setText(mCityList.get(mCityPosition).getArea());
				mCountyLayout.setVisibility(View.GONE);
				break;
			case R.id.county_grid:
				// 再次点击已选区县时取消选择
				if (position == mCountyPosition) {
					mCountyPosition = -1;
					mCountyAdapter.setSelected(mCountyPosition);
					mCountyLayout.setVisibility(View.GONE);
				} else {
					mCountyPosition = position;
					mCountyAdapter.setSelected(position);
					mCounty.setText(mCountyList.get(mCountyPosition).getArea());
					mCountyLayout.setVisibility(View.VISIBLE);
				}
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On a first run the back key is consumed. Otherwise the back key starts the save, which
		// closes the screen itself; other keys get the default handling.
		if (getIntent().getBooleanExtra(IS_FIRST_RUN, false)) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				return true;
			}
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 启动地域请求
			saveAreaInfo();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 注册广播
	 */
	private void registerReceiver() {
		// Both actions are registered, but onReceive acts only on the channel-list action.
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction(ACTION_FILTER_GET_CHANNEL_LIST);
		iFilter.addAction(ACTION_FILTER_GET_USER);
		LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, iFilter);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the unregister in onPause, so the receiver is active only while the screen
		// is in the foreground.
		registerReceiver();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals(ACTION_FILTER_GET_CHANNEL_LIST)) {
				dismissLoadingDlg();
				// The service sends back the request object itself. Success and failure are only
				// logged, and the screen closes either way.
				MelrarioCloudChannelInfoByGroupRequest request = (MelrarioCloudChannelInfoByGroupRequest) intent
						.getSerializableExtra("REMOTE_INTENT_SERVICE_BROADCAST_RESULT");
				if (request.isOperationSuccess()) {
					L.i(TAG, "getting channel list succeed.");
				} else {
					L.i(TAG, "getting channel list failed.");
				}
				finish();
			}

		}
	};

	private Handler nHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only code 4137 is handled; the result of any other message is ignored.
			switch (msg.what) {
				// 更新用户信息结果
				case 4137:
					MelrarioCloudUpdateUserPassportInfoRequest request = (MelrarioCloudUpdateUserPassportInfoRequest) msg.obj;
					if (request.isOperationSuccess()) {
						L.i(TAG, "update user succeed.");
					}
					break;
			}
		}
	};

}
