/*
 * Shows a three-column grid of sub-channels loaded by parent id. onCreate builds the views, and
 * initData starts a query request on a new thread. The handler treats message 4099 as the finished
 * request and passes it to handleServices, which fills the adapter. For a non-empty list, a
 * one-shot layout listener pads the grid with invalid placeholder items and then reveals the
 * content. Night mode dims the window and recolors some views, and the load-error listener reruns
 * initData.
 */
package com.melrario.news.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melrario.redcloud.common.model.app.ChannelInfoVo;
import cn.melrario.redcloud.common.model.app.ChannelMapInfoVo;

import com.melrario.news.AppContext;
import com.melrario.news.adapter.SubColumnAdapter;
import com.melrario.news.common.Constant;
import com.melrario.news.common.IntentSelector;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudQueryListByPidRequest;
import com.melrario.news.support.utils.AppBrightnessUtils;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.L;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.support.utils.ScreenUtils;
import com.melrario.news.support.utils.T;
import com.melrario.news.support.utils.UIHelper;
import com.melrario.ylwr.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 子栏目页
 */
public class SubColumnActivity extends BaseCtrlActivity {
	
	private static final String TAG = "SubColumnActivity";
	/**
	 * Column count used for the row and padding arithmetic in registerLayoutListener.
	 */
	private final int NUM_COLUMNS = 3;
	


	/**
	 * Set by registerLayoutListener when the content is shorter than the screen; the touch
	 * listener then swallows drag moves.
	 */
	private boolean mDisableScroll = false;
	private GridView mGridView;
	private SubColumnAdapter mAdapter;
	
	/**
	 * Built with the default constructor, so it runs on the looper of the thread that creates the
	 * activity rather than on the request thread.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 4099:
				handleServices((MelrarioCloudQueryListByPidRequest)msg.obj);
				break;
			}
		}
	};
	
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_subcolumn);
        UIHelper.initWindowByDrawble(this);

		try {
			initView();
			// updateDayAndNight dereferences title_back_img and title, so both lookups and
			// initView must come first.
			title_back_img = (ImageView) findViewById(R.id.title_back_img);
			sub_mask = findViewById(R.id.sub_mask);
			initData();
			updateDayAndNight();
		} catch (Exception e) {e.printStackTrace(); }
    }

	private ImageView title_back_img;
	private View sub_mask;
	private TextView title;

	public void updateDayAndNight(){
		// Only the night branch recolors views; the day branch changes brightness alone.
		if (isNight){
			setAppScreenBrightness(1);
			mGridView.setBackgroundResource(R.color.white_night2);
			title_back_img.setImageResource(R.drawable.icon_back_night_normal);
			title.setTextColor(0xff7e7e7e);
		}else{
			setAppScreenBrightness(0);
		}
	}


	public void setAppScreenBrightness(int flag){
		if (flag==0){//日间模式
			int brightness = (Integer) SPUtils.get(AppContext.getInstance(), "ScreenBrightness", 0);
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			// -1 lets the window follow the system brightness.
			lp.screenBrightness = -1;
			getWindow().setAttributes(lp);
			L.i("ScreenBrightness",brightness+"-日间亮度");
		}else {//夜间模式
			int brightness = (Integer) SPUtils.get(AppContext.getInstance(), "ScreenBrightness", 0);
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			// A saved value of 0 returns early and leaves the window brightness unchanged.
			if (brightness == 0) {
				return;
			}
			if (AppBrightnessUtils.isAutoBrightness(this)){//判断是否开启自动亮度调节
				lp.screenBrightness = 15/255f;//将亮度调节到15/255f
			} else {
				//手动调节亮度时,使用保存亮度值的三分之一
				brightness /= 3;
				lp.screenBrightness = brightness / 255f;
			}
			getWindow().setAttributes(lp);
			L.i("ScreenBrightness",brightness+"-夜间亮度");
		}
	}

    private void handleServices(MelrarioCloudQueryListByPidRequest request){
		// A failed request, a null map or a null list all end on the error background.
		if (!request.isOperationSuccess()){
			showContent(BaseCtrlActivity.BackGroundType.DEFAULT_ERROR);
			return;
		}
		ChannelMapInfoVo vo = request.getSubColumnInfo();
		if (vo != null) {
			List<ChannelInfoVo> lstChanelInfo = vo.getListChannelInfoVo();
			if (lstChanelInfo != null){
				// Clearing first keeps a retry from duplicating items.
				mAdapter.clear();
				mAdapter.appendList(lstChanelInfo,false);
				// An empty list shows content at once, because there is no child to measure.
				if (lstChanelInfo.isEmpty()){
					showContent(BaseCtrlActivity.BackGroundType.CONTENT);
					return;
				}
				registerLayoutListener();
				return;
			}
		}
		showContent(BaseCtrlActivity.BackGroundType.DEFAULT_ERROR);
	};

	@Override
	protected void initData() {
		super.initData();
		String id = getIntent().getStringExtra("news_detail");
		if (id !=null ) {
			// A non-numeric extra makes Integer.valueOf throw NumberFormatException before any
			// request starts.
			MelrarioCloudQueryListByPidRequest request = new MelrarioCloudQueryListByPidRequest(Integer.valueOf(id),"new");
			request.setHandler(mHandler);
			new Thread(request).start();
		}else{
			T.showShort(this,getResources().getString(R.string.retry_tip),2);
			showContent(BaseCtrlActivity.BackGroundType.DEFAULT_ERROR);
		}
	}

	@Override
	protected void initView() {
		super.initView();
		initTitleBar();
		setOnLoadDataErrorListener(new OnLoadDataErrorListener() {
			@Override
			public void onError() {
				// Resets the background before reloading, so the error view does not stay visible
				// during the retry.
				showContent(BaseCtrlActivity.BackGroundType.DEFAULT);
				initData();
			}
		});
		mGridView = (GridView)findViewById(R.id.service_grid);
		mAdapter = new SubColumnAdapter(this);
		mGridView.setAdapter(mAdapter);
		
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The row id, not the position, is used as the adapter index; placeholder cells
				// are ignored below.
				if (id < 0) return;
				ChannelInfoVo info = mAdapter.getItem((int)id);
				if (Constant.ChannelDisplayType.CHANNEL_DISPALY_TYPE_INVALID.toString().equals(info.getDisplayType())){
					return;
				}
				IntentSelector.openSubColumn(SubColumnActivity.this, info);
			}
		});
		mGridView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// Returning true consumes only ACTION_MOVE, so taps still reach the item click
				// listener.
				return mDisableScroll && event.getAction() == MotionEvent.ACTION_MOVE;
			}
		});
	}
	
	private void initTitleBar(){
		RelativeLayout titleLayout = (RelativeLayout)findViewById(R.id.title_bar);
		if (titleLayout != null){
			AppUtils.setViewHeight(titleLayout, this);
		}
		title = (TextView)findViewById(com.ms.banner.R.id.title);
		title.setVisibility(View.VISIBLE);
		String subcolumnName = getIntent().getStringExtra("subcolumn_name");
		if (subcolumnName !=null){
			title.setText(subcolumnName);
		}
		findViewById(R.id.share).setVisibility(View.GONE);
		findViewById(R.id.favorite_layout).setVisibility(View.GONE);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}
	
	public void registerLayoutListener(){
		mGridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// The listener can fire before any child exists. It stays registered until the
				// first cell is laid out, then removes itself so padding happens once.
				View child = mGridView.getChildAt(0);
				if(child == null){
					L.i("gridview null child");
					return;
				}
				
				mGridView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				L.i("gridview child not null");
				// Rounds up: 7 items give 7/3 = 2, plus 1 for the remainder, so 3 rows.
				int row = mAdapter.getCount()/NUM_COLUMNS + (mAdapter.getCount()%NUM_COLUMNS == 0?0:1);
				L.i("gridview height:" + mGridView.getMeasuredHeight() +" row:" + row + " child height:" + child.getHeight());
				int heightTotal = child.getHeight() * row ;
				// Usable height is the screen height minus the title bar.
				int heightLine = ScreenUtils.getScreenHeight(SubColumnActivity.this) - findViewById(R.id.title_bar).getHeight();
				int supplement = 0;
				// 内容不足一屏时补齐空白项填满屏幕,否则只补齐最后一行
				if (heightTotal < heightLine){
					mDisableScroll = true;
					int num = heightLine - heightTotal;
					int height = child.getHeight();
					// Example: cell height 200 and 7 items give heightTotal 600; with heightLine
					// 1700, num is 1100. That is 1100/200 = 5 with a remainder, so 6 rows times 3
					// = 18, plus 3 - 7 % 3 = 2, giving 20 placeholders.
					supplement =(num/height + (num%height == 0?0:1))*NUM_COLUMNS + (mAdapter.getCount()%NUM_COLUMNS == 0?0:NUM_COLUMNS - mAdapter.getCount()%NUM_COLUMNS);
				}else{
					mDisableScroll = false;
					// With 7 items this adds 2 placeholders to complete the last row.
					supplement = mAdapter.getCount() % NUM_COLUMNS == 0?0:NUM_COLUMNS - mAdapter.getCount() % NUM_COLUMNS;
				}
				if (supplement > 0){
					ArrayList<ChannelInfoVo> lstAdd = new ArrayList<ChannelInfoVo>();
					for(int i = 0;i<supplement;i++){
						ChannelInfoVo vo = new ChannelInfoVo();
						// The invalid display type makes the click listener ignore these cells.
						vo.setDisplayType(Constant.ChannelDisplayType.CHANNEL_DISPALY_TYPE_INVALID.getType());
						lstAdd.add(vo);
					}
					mAdapter.appendList(lstAdd,true);
				}
				// The content background is shown 150 ms after the padding is appended.
				mGridView.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						showContent(BackGroundType.CONTENT);
					}
				}, 150);
			}
		});
	}


}
