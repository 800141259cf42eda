/*
 * Lets the user customise their news channels. initData starts a cloud channel request on a worker
 * thread for an area code, and mHandler receives the result as message 4096. handleChannelGroup
 * then seeds the database, builds the draggable subscribed grid and the optional grids, and sets
 * up the area list. Clicks move channels between the subscribed grid and the optional grids,
 * animating a bitmap copy of the cell; isMove blocks clicks while a move runs. Saving writes
 * status 1 for subscribed channels and 0 for the others through NewsChannelManager, then uploads
 * the subscribed list when a user is logged in. updateSwitch, set by the update button or an
 * "isLongClick" event, switches between tap-to-open and delete/sort mode.
 */
package com.melrario.news.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.melrario.redcloud.common.model.app.ChannelGroup;
import cn.melrario.redcloud.common.model.app.ChannelInfoVo;
import cn.melrario.redcloud.common.model.app.DeviceChannel;

import com.melrario.news.AppContext;
import com.melrario.news.Interface.SetOnChildAddClickListener;
import com.melrario.news.Interface.SetOnContentUpdateListener;
import com.melrario.news.Interface.SetOnFlagClickListener;
import com.melrario.news.adapter.AreaExListAdapter;
import com.melrario.news.adapter.ChannelGroupAdapter;
import com.melrario.news.adapter.DragAdapter;
import com.melrario.news.adapter.OtherAdapter;
import com.melrario.news.bean.NewsChannel;
import com.melrario.news.bean.User;
import com.melrario.news.common.Config;
import com.melrario.news.database.NewsChannelManager;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudChannelRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudUploadDeviceChannelRequest;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.DensityUtils;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.support.utils.T;
import com.melrario.news.support.utils.UIHelper;
import com.melrario.news.widget.AreaExpandableListView;
import com.melrario.news.widget.DragGrid;
import com.melrario.news.widget.MyTextView;
import com.melrario.news.widget.OtherGridView;
import com.melrario.news.widget.crouton.Crouton;
import com.melrario.ylwr.R;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道 
 *
 */ 
public class ChannelActivity extends BaseNewsActivity implements AdapterView.OnItemClickListener, SetOnFlagClickListener, SetOnChildAddClickListener, SetOnContentUpdateListener
{
	/**
	 * Tag for the Log calls made when saving from the title bar.
	 */
	public static String TAG = "ChannelActivity";
	/**
	 * True from the start to the end of a move animation; onItemClick returns at once while it is
	 * set, so a second click cannot start another move on positions the first move is still
	 * changing.
	 */
	boolean isMove = false;
	private TextView mOk;
	private GridView mGroupGridView;
	private DragGrid userGridView;
	private OtherGridView otherGridView;
	private OtherGridView mGroupItemsGridView;
	private ChannelGroupAdapter mGroupAdapter;
	private OtherAdapter mGroupItemsAdapter;
	private View mTips;
	private android.widget.ScrollView content_layout;// 滚动条
	/**
	 * Adapter of the subscribed (draggable) grid; it stays null until handleChannelGroup runs,
	 * which is why both save methods check it first.
	 */
	DragAdapter userAdapter;
	/**
	 * Adapter of the main optional grid, filled with the optional channels of group 1; null until
	 * loading finishes.
	 */
	OtherAdapter otherAdapter;

	private LinearLayout bottom_channel_layout;//底下部分布局
	private LinearLayout other_channel_1;//其他频道部分布局1(也种类，地方，军民融合)
	private LinearLayout other_channel_2;//其他频道部分布局2
	private LinearLayout other_channel_3;//其他频道部分布局3
	private LinearLayout other_channel_4;//其他频道部分布局4
	
	private MyTextView channel_zj;//最近访问
	private MyTextView channel_1;//种类
	private MyTextView channel_2;//地方
	private MyTextView channel_3;//全部栏目
	private MyTextView channel_4;//军民融合
	
	
	private OtherGridView channelGridView1;
	private OtherGridView channelGridView2;
	private OtherGridView channelGridView3;
	private OtherGridView channelGridView4;
	
	private MyTextView my_category;//我的频道
	private MyTextView my_category_tip;//提示信息(点击直达频道)
	private TextView update_button;//"删除/排序"按钮
	
	private MelrarioCloudChannelRequest mChannelInfo;
	private AreaExpandableListView mArea_list;
	private AreaExListAdapter mArea_adapter;
	private List<ChannelGroup> mAreaContentList;
	private ViewGroup mRootLayout;
	/**
	 * Lazy cache of optional channel lists keyed by group id, filled by getGroupChannelList. A
	 * channel removed from the subscribed grid is added straight into the cached list, and both
	 * save methods persist these same lists.
	 */
	private SparseArray<List<NewsChannel>> mGroupId2Channels = new SparseArray<List<NewsChannel>>();
	/**
	 * Subscribed channels read from the database during loading; OnChildAddClickListener searches
	 * it when the area group's list has no match.
	 */
	private List<NewsChannel> userChannels;
	/**
	 * True while in delete/sort mode; onUserItemClicked reads it to choose between removing a
	 * channel and opening it.
	 */
	private boolean updateSwitch;//更新开关（删除/排序）
	/**
	 * Subscribed count at the last load or save; onUserItemClicked compares it with the current
	 * count to decide whether unsaved changes need writing before it jumps to a channel.
	 */
	private int userChannelDex;
	private boolean isNight;
	//订制
	private TextView channel_dingzhi;//订制
	private ImageView title_back_img;//返回按钮
	private View channel_line1;//第一条线
	private View channel_line2;//第二条线
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// initView must run before initUpdateButton, initData and updateDayAndNight, because it
		// binds the grids and headings they use. Any exception is only printed, so the screen can
		// stay partly bound.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_channel);
		// The cast works because the default passed in is a Boolean.
		isNight = (Boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
		UIHelper.initWindowByDrawble(this);
		
		try {
			initView();
			content_layout = (ScrollView) findViewById(R.id.content_layout);
			my_category = (MyTextView) findViewById(R.id.my_category);
			my_category_tip= (MyTextView) findViewById(R.id.my_category_tip);
			update_button= (TextView) findViewById(R.id.update_button);
			channel_zj= (MyTextView) findViewById(R.id.channel_zj);
			channel_dingzhi = (TextView) findViewById(R.id.channel_dingzhi);
			channel_line1= findViewById(R.id.channel_line1);
			channel_line2= findViewById(R.id.channel_line2);
			title_back_img= (ImageView) findViewById(R.id.title_back_img);
			
			initUpdateButton();//删除/排序
			initData();
			updateDayAndNight();//判断是否是夜间模式
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Starts outside delete/sort mode whatever happened above.
		updateSwitch=false;
	}
	/**
	 * 删除/排序按钮
	 * */
	public void initUpdateButton(){
		// Toggles the mode. Leaving the mode shows the lower sections again, turns off dragging
		// and delete markers, and saves; saveUpdateChannel resets the button text and
		// updateSwitch. The count is recorded after the save so a later tap does not save again.
		update_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(updateSwitch){//切换为完成状态时的定义
					bottom_channel_layout.setVisibility(View.VISIBLE);//底下部分布局显示
					userAdapter.setShowDel(false);
					userGridView.setLongOrNo(false);
					saveUpdateChannel();//保存更改
					userChannelDex=userGridView.getCount();
				}else{
					showUpdateView();
				}
			}
		});
	}
	
	/**
	 * 更新删除/排序 视图
	 * */
	public void showUpdateView(){
		// Hides the lower optional sections so only the subscribed grid can be edited, then turns
		// on dragging and the delete markers.
		my_category_tip.setText("点击红色按钮删除，拖拽排序");
		my_category_tip.setVisibility(View.VISIBLE);//提示信息
		bottom_channel_layout.setVisibility(View.GONE);//底下部分布局隐藏
		update_button.setText("完成");
		updateSwitch=true;
		userGridView.setLongOrNo(true);
		userAdapter.setShowDel(true);
	}
	/**
	 * 夜间模式
	 * */
	@Override
	public void updateDayAndNight() {
		super.updateDayAndNight();
		// Only night colours are set here; in day mode the layout's own colours stay as they are.
		if(isNight){
			content_layout.setBackgroundResource(R.color.coclor_f8f8f8_night);
			my_category.setTextColor(0xFF898989);
			channel_zj.setTextColor(0xFF898989);
			channel_1.setTextColor(0xFF898989);
			channel_2.setTextColor(0xFF898989);
			channel_3.setTextColor(0xFF898989);
			channel_4.setTextColor(0xFF898989);
			channel_dingzhi.setTextColor(0xFF898989);
			channel_line1.setBackgroundResource(R.color.coclor_dddddd_night);
			channel_line2.setBackgroundResource(R.color.coclor_dddddd_night);
			title_back_img.setImageResource(R.drawable.icon_back_night_normal);
		}
	}
	@Override
	protected void initData() {
		
		// A logged-in user with a non-null area code uses it, and an empty code falls back to the
		// fixed default. Without such a user the stored area code is used, and if that is empty
		// the screen shows a retry toast and closes. Example: a user whose area code is "" loads
		// "1018001".
		User user = Config.getInstance().getUser(this);
		String areaCode = "";
		if (user != null && user.getAreaCode() != null) {
			areaCode = user.getAreaCode();
			if (areaCode == null || TextUtils.isEmpty(areaCode)) {
				areaCode = "1018001";
			}
		} else {
			areaCode = Config.getInstance().getUserAreaCode();
			if (areaCode == null || TextUtils.isEmpty(areaCode)) {
				T.showShort(this, getResources().getString(R.string.retry_tip), 2);
				this.finish();
				return;
			}
		}

		// The dialog is dismissed in handleChannelGroup, or in mHandler when loading fails.
		showLoadingDlg("数据加载中");

		// The request runs on its own thread and reports back through mHandler; mHandler casts the
		// message object back to this request type.
		MelrarioCloudChannelRequest command = new MelrarioCloudChannelRequest(areaCode);
		command.setHandler(mHandler);
		new Thread(command).start();
	}

	@Override
	protected void initView() {
		// Every grid uses this activity as its click listener, and onItemClick tells them apart by
		// view id. The area list stays hidden until the area group (id 4) is selected.
		super.initView();
		initTitleBar();
		mRootLayout = (ViewGroup) findViewById(R.id.root_layout);
		bottom_channel_layout = (LinearLayout) findViewById(R.id.bottom_channel_layout);
		
		userGridView = (DragGrid) findViewById(R.id.userGridView);
		otherGridView = (OtherGridView) findViewById(R.id.otherGridView);
		mTips = (View) findViewById(R.id.tips);
		mGroupGridView = (GridView) findViewById(R.id.groupGridView);
		mGroupItemsGridView = (OtherGridView) findViewById(R.id.groupOtherGridView);
		//频道列表
		other_channel_1= (LinearLayout) findViewById(R.id.other_channel_1);
		other_channel_2= (LinearLayout) findViewById(R.id.other_channel_2);
		other_channel_3= (LinearLayout) findViewById(R.id.other_channel_3);
		other_channel_4= (LinearLayout) findViewById(R.id.other_channel_4);
		
		channel_1= (MyTextView) findViewById(R.id.channel_1);
		channel_2= (MyTextView) findViewById(R.id.channel_2);
		channel_3= (MyTextView) findViewById(R.id.channel_3);
		channel_4= (MyTextView) findViewById(R.id.channel_4);

		channelGridView1 = (OtherGridView) findViewById(R.id.channelGridView1);
		channelGridView2 = (OtherGridView) findViewById(R.id.channelGridView2);
		channelGridView3 = (OtherGridView) findViewById(R.id.channelGridView3);
		channelGridView4 = (OtherGridView) findViewById(R.id.channelGridView4);

		mArea_list = (AreaExpandableListView) findViewById(R.id.area_list);
		mArea_list.setVisibility(View.GONE);
		mArea_list.setGroupIndicator(null);
	    mArea_list.setDivider(null);
		userGridView.setOnItemClickListener(this);
		otherGridView.setOnItemClickListener(this);
		mGroupGridView.setOnItemClickListener(this);
		mGroupItemsGridView.setOnItemClickListener(this);

		channelGridView1.setOnItemClickListener(this);
		channelGridView2.setOnItemClickListener(this);
		channelGridView3.setOnItemClickListener(this);
		channelGridView4.setOnItemClickListener(this);

		// On a load error the content view is reset and the whole request is started again.
		setOnLoadDataErrorListener(new OnLoadDataErrorListener() {

			@Override
			public void onError() {
				showContent(BackGroundType.DEFAULT);
				initData();
			}
		});
	}

	@Override
	protected void initTitleBar() {
		// Back and the confirm button both go through saveChannel. The confirm button starts
		// hidden and disabled, and only handleChannelGroup enables it.
		final View header = findViewById(R.id.title_bar);
		if (header != null) {
			AppUtils.setViewHeight(header, this);
		}
		findViewById(R.id.favorite_layout).setVisibility(View.GONE);
		findViewById(R.id.share).setVisibility(View.GONE);
		// 返回事件
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				saveChannel();
				Log.d(TAG, "数据发生改变");
			}
		});

		TextView title = (TextView) findViewById(com.ms.banner.R.id.title);
		if(isNight){
			title.setTextColor(0xFF7E7E7E);
		}
		title.setText("频道订制");
		title.setVisibility(View.VISIBLE);
		// 确认按钮
		mOk = (TextView) findViewById(R.id.prompt);
		mOk.setVisibility(View.GONE);
		mOk.setText("确认");
		mOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				saveChannel();
				Log.d(TAG, "数据发生改变");
			}
		});
		mOk.setEnabled(false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The main optional grid and every group grid all lead to onOtherItemClicked, each with
		// its own adapter, so a single routine handles adding from any of them.
		if (isMove) {
			return;
		}

		switch (parent.getId()) {
		case R.id.userGridView:
			onUserItemClicked(parent, view, position, id);
			break;

		case R.id.otherGridView:
			onOtherItemClicked(userGridView, userAdapter, otherGridView, otherAdapter, parent, view, position, id);
			break;

		case R.id.groupGridView:
			onGroupItemClicked(parent, view, position, id);
			break;

		case R.id.groupOtherGridView:
			onGroupDetailItemClicked(parent, view, position, id);
			break;
		case R.id.channelGridView1:
			onGroupDetailItemClicked(parent, view, position, id, channelGridView1);
			break;
		case R.id.channelGridView2:
			onGroupDetailItemClicked(parent, view, position, id, channelGridView2);
			break;
		case R.id.channelGridView3:
			onGroupDetailItemClicked(parent, view, position, id, channelGridView3);
			break;
		case R.id.channelGridView4:
			onGroupDetailItemClicked(parent, view, position, id, channelGridView4);
			break;
		}

	}

	/**
	 * Outside edit mode, a tap saves any count change, posts "openChannel" plus the channel name
	 * on the EventBus and closes. In edit mode, channel ids 5070 and 5175 and the user's stored
	 * city or county channels cannot be removed, and removal is refused once 4 or fewer remain.
	 * Example: with 5 channels one can go, which leaves 4; with 4 the tip appears.
	 */
	private void onUserItemClicked(AdapterView<?> parent, View view, int position, long id) {
		DragAdapter adapter = (DragAdapter) parent.getAdapter();
		final NewsChannel channel = adapter.getItem(position);
		if (channel == null) {
			return;
		}
		if(!updateSwitch){//直达频道界面
			int nowSize=userGridView.getCount();
			if(userChannelDex!=nowSize){
				saveUpdateChannel();//保存修改的数据
			}
        	/*点击直达频道的次数统计*/
			MobclickAgent.onEvent(this, "jump_column");
			EventBus.getDefault().post("openChannel"+channel.getName());
        	finish();
        }else{//删除/排序界面
        	if (5070 == channel.getId()){
				showAlert(getResources().getString(R.string.channel_tip2));
			} else if (5175 == channel.getId()){
				showAlert(getResources().getString(R.string.channel_tip3));
			} else  if (userAdapter.getCount() <= 4) {
				showAlert(getResources().getString(R.string.channel_tip1));
			} else {
				// The default "0" matches a channel only if its area code is "0".
				String city = (String) SPUtils.get(AppContext.getInstance(), "area_citycode", "0");
				String county = (String) SPUtils.get(AppContext.getInstance(), "area_countcode", "0");
				if (city.equals(channel.getAreaCode()) || county.equals(channel.getAreaCode())) {
					showAlert(getResources().getString(R.string.channel_tip4));
				} else {
					// Makes a bitmap copy of the tapped cell to animate; the start point is taken
					// from the cell's text view.
					final ImageView moveImageView = getView(view);
					if (moveImageView == null) {
						return;
					}
					TextView textView = (TextView) view.findViewById(R.id.text_item);
					final int[] startLocation = new int[2];
					textView.getLocationInWindow(startLocation);
					final ChannelGroup group = mChannelInfo.getGroup(channel);
					if (group == null) {
						return;
					}
					final int groupId = group.getGroupId();
					// For an area channel, matching entries in the area list get status 2, the
					// status handleChannelGroup gives area channels that are not subscribed.
					if (groupId == 4) { //区域频道进一步操作
						for (int c = 0; c < mAreaContentList.size(); c++) {
							for (int k = 0; k < mAreaContentList.get(c).getChannelInfoVoList().size(); k++) {
								int channelID = ((ChannelInfoVo) mAreaContentList.get(c).getChannelInfoVoList().get(k)).getChannelId();
								if (channel.getId() == channelID) {
									((ChannelInfoVo) mAreaContentList.get(c).getChannelInfoVoList().get(k)).setStuats(2);
								}
							}
						}
					}
					final OtherAdapter adapter1 = mGroupItemsAdapter;
					final OtherGridView gird = mGroupItemsGridView;

					// A channel from a group other than the one shown goes back into that group's
					// cached list. The copy then flies to that group's tab, and the 3-argument
					// MoveAnim removes it from the subscribed grid when the animation ends.
					int position1 = mGroupAdapter.getSelectedPosition();
					ChannelGroup g = mGroupAdapter.getItem(position1);
					if (-1 != groupId && g.getGroupId().intValue() != groupId) {
						List<NewsChannel> list = getGroupChannelList(groupId);
						if (list == null) {
							return;
						}
						list.add(channel);
						final int position2 = position;
						new Handler().postDelayed(new Runnable() {
							public void run() {
								try {
									int[] endLocation = new int[2];
									int groupPos = mGroupAdapter.getPositionByGroupId(groupId);
									if (-1 == groupPos) {
										return;
									}
									// setRemove marks which subscribed item userAdapter.remove()
									// will drop at the end of the animation. Errors such as a
									// missing tab child are ignored, and then nothing is removed.
									mGroupGridView.getChildAt(groupPos).getLocationInWindow(endLocation);
									MoveAnim(moveImageView, startLocation, endLocation);
									userAdapter.setRemove(position2);
								} catch (Exception localException) {
								}
							}
						}, 50L);

					} else {
						// Otherwise the channel joins the group list on screen, hidden at first.
						// For group -1 the grid is shown, and its top margin is set to 14dp when
						// it was empty.
						adapter1.setVisible(false);
						if (-1 != groupId) {
							mTips.setVisibility(View.GONE);
						} else {
							mTips.setVisibility(View.GONE);
							gird.setVisibility(View.VISIBLE);
							if (adapter1.getCount() == 0) {
								LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mGroupGridView.getLayoutParams();
								lp.topMargin = DensityUtils.dp2px(this, 14.0F);
								mGroupGridView.requestLayout();
							}
						}
						adapter1.addItem(channel);
						final int position2 = position;
						// After 50 ms this reveals the new item and removes the old one at once,
						// without any flying animation.
						new Handler().postDelayed(new Runnable() {
							public void run() {
								try {
									userAdapter.setRemove(position2);
									adapter1.setVisible(true);
									adapter1.notifyDataSetChanged();
									userAdapter.remove();
								} catch (Exception localException) {
								}
							}
						}, 50L);
					}
				}

			}
        }
	}

	/**
	 * Adds a channel from any optional grid to the subscribed grid. The new item is added hidden,
	 * and 50 ms later the copy flies to the subscribed grid's last visible child, which is the new
	 * item. When the animation ends the item is revealed and the marked source item is removed.
	 * Any exception here is ignored.
	 */
	private void onOtherItemClicked(final DragGrid userGridView, final DragAdapter userAdapter, final OtherGridView otherGridView,
			final OtherAdapter otherAdapter, AdapterView<?> parent, View view, int position, long id) {
		final ImageView moveImageView = getView(view);
		if (moveImageView != null) {
			TextView newTextView = (TextView) view.findViewById(R.id.text_item);
			final int[] startLocation = new int[2];
			newTextView.getLocationInWindow(startLocation);

			final NewsChannel channel = ((OtherAdapter) parent.getAdapter()).getItem(position);
			userAdapter.setVisible(false);
			userAdapter.addItem(channel);
			final int position1 = position;
			new Handler().postDelayed(new Runnable() {
				public void run() {
					try {
						// If this was the last item, after 400 ms a group grid shows the tips. The
						// main optional grid hides itself and shows the tips only when there are
						// no groups either.
						if (1 == otherAdapter.getCount()) {
							mTips.postDelayed(new Runnable() {

								@Override
								public void run() {
									if (otherGridView == mGroupItemsGridView) {
										mTips.setVisibility(View.VISIBLE);
									} else if (otherGridView == ChannelActivity.this.otherGridView) {
										if (null == mGroupAdapter || 0 == mGroupAdapter.getCount()) {
											mTips.setVisibility(View.VISIBLE);
										}
										ChannelActivity.this.otherGridView.setVisibility(View.GONE);
									}
								}
							}, 400L);

						}
						int[] endLocation = new int[2];
						userGridView.getChildAt(userGridView.getLastVisiblePosition()).getLocationInWindow(endLocation);
						MoveAnim(moveImageView, startLocation, endLocation, channel, otherGridView, userAdapter,
								otherAdapter);
						otherAdapter.setRemove(position1);
					} catch (Exception localException) {
					}
				}
			}, 50L);
		}
	}

	/**
	 * Adds from the currently selected group's grid using mGroupItemsAdapter.
	 */
	private void onGroupDetailItemClicked(AdapterView<?> parent, View view, int position, long id) {
		onOtherItemClicked(userGridView, userAdapter, mGroupItemsGridView, mGroupItemsAdapter, parent, view, position,
				id);
	}
	/**
	 * Adds from one of the four section grids, using whatever adapter that grid holds.
	 */
	private void onGroupDetailItemClicked(AdapterView<?> parent, View view, int position, long id,OtherGridView gridView) {
		onOtherItemClicked(userGridView, userAdapter, gridView,
				(OtherAdapter) gridView.getAdapter(), parent, view, position,
				id);
	}
	/**
	 * Selecting the tab that is already selected does nothing. The area group (4) shows the
	 * expandable area list and keeps the previous mGroupItemsAdapter. Other groups get a new
	 * adapter over the cached list, and the tips show when that list is null or empty.
	 */
	private void onGroupItemClicked(AdapterView<?> parent, View view, int position, long id) {
		if (mGroupAdapter.getSelectedPosition() == position) {
			return;
		}
		mGroupAdapter.setSelectedPosition(position);
		mGroupAdapter.notifyDataSetChanged();
		final ChannelGroup group = mGroupAdapter.getItem(position);
		if (group == null) {
			return;
		}
		List<NewsChannel> list = getGroupChannelList(group.getGroupId());

		if (group.getGroupId() == 4) { //选择到地方频道
			mGroupItemsGridView.setVisibility(View.GONE);
			mArea_list.setVisibility(View.VISIBLE);
		} else {
			mArea_list.setVisibility(View.GONE);
			mGroupItemsGridView.setVisibility(View.VISIBLE);
			mGroupItemsAdapter = new OtherAdapter(this, list);
			mGroupItemsGridView.setAdapter(mGroupItemsAdapter);
		}

		if (list == null || list.isEmpty()) {
			mTips.setVisibility(View.VISIBLE);
		} else {
			if (list.isEmpty()) {
				mTips.setVisibility(View.VISIBLE);
			} else {
				mTips.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Flies a bitmap copy for a removal from the subscribed grid. The copy sits in a full-window
	 * layer on the decor view and is translated by the given window coordinates for 300 ms.
	 * FillAfter is false, and at the end the copy is removed and the marked subscribed item
	 * dropped.
	 */
	private void MoveAnim(View moveView, int[] startLocation, int[] endLocation) {
		int[] initLocation = new int[2];
		moveView.getLocationInWindow(initLocation);
		final ViewGroup v2 = getMoveViewGroup();
		View mMoveView = getMoveView(v2, moveView, initLocation);
		TranslateAnimation moveAnimation = new TranslateAnimation(startLocation[0], endLocation[0], startLocation[1],
				endLocation[1]);
		moveAnimation.setDuration(300L);
		AnimationSet moveAnimationSet = new AnimationSet(true);
		moveAnimationSet.setFillAfter(false);
		moveAnimationSet.addAnimation(moveAnimation);
		mMoveView.startAnimation(moveAnimationSet);
		final View view = mMoveView;
		moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
				isMove = true;
			}

			public void onAnimationRepeat(Animation animation) {

			}

			public void onAnimationEnd(Animation animation) {
				v2.removeView(view);
				userAdapter.remove();
				isMove = false;
			}
		});
	}

	/**
	 * Same flight as above, but the end step depends on the grid the move came from. A DragGrid
	 * source reveals the optional item and drops the subscribed one; any other grid reveals the
	 * subscribed item and drops the optional one. In this class only onOtherItemClicked calls it.
	 */
	private void MoveAnim(View moveView, int[] startLocation, int[] endLocation, final NewsChannel moveChannel,
			final GridView clickGridView, final DragAdapter userAdapter, final OtherAdapter otherAdapter) {
		int[] initLocation = new int[2];
		moveView.getLocationInWindow(initLocation);
		final ViewGroup moveViewGroup = getMoveViewGroup();
		final View mMoveView = getMoveView(moveViewGroup, moveView, initLocation);
		TranslateAnimation moveAnimation = new TranslateAnimation(startLocation[0], endLocation[0], startLocation[1],
				endLocation[1]);
		moveAnimation.setDuration(300L);
		AnimationSet moveAnimationSet = new AnimationSet(true);
		moveAnimationSet.setFillAfter(false);
		moveAnimationSet.addAnimation(moveAnimation);
		mMoveView.startAnimation(moveAnimationSet);
		moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
				isMove = true;
			}

			public void onAnimationRepeat(Animation animation) {

			}

			public void onAnimationEnd(Animation animation) {
				moveViewGroup.removeView(mMoveView);

				if (clickGridView instanceof DragGrid) {
					otherAdapter.setVisible(true);
					otherAdapter.notifyDataSetChanged();
					userAdapter.remove();
				} else {
					userAdapter.setVisible(true);
					userAdapter.notifyDataSetChanged();
					otherAdapter.remove();
				}
				isMove = false;
			}
		});
	}

	/**
	 * Attaches the copy to the layer and places it with left and top margins at initLocation
	 * before it is translated.
	 */
	private View getMoveView(ViewGroup viewGroup, View view, int[] initLocation) {
		int x = initLocation[0];
		int y = initLocation[1];
		viewGroup.addView(view);
		LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mLayoutParams.leftMargin = x;
		mLayoutParams.topMargin = y;
		view.setLayoutParams(mLayoutParams);
		return view;
	}

	/**
	 * Each call adds a new match-parent LinearLayout to the window's decor view so the copy is
	 * drawn above the content.
	 */
	private ViewGroup getMoveViewGroup() {
		ViewGroup moveViewGroup = (ViewGroup) getWindow().getDecorView();
		LinearLayout moveLinearLayout = new LinearLayout(this);
		moveLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		moveViewGroup.addView(moveLinearLayout);
		return moveLinearLayout;
	}

	/**
	 * The cache is cleared before it is enabled so the snapshot shows the cell as it looks now.
	 * createBitmap copies the bitmap before caching is turned off, since turning it off can
	 * release the cached one.
	 */
	private ImageView getView(View view) {
		view.destroyDrawingCache();
		view.setDrawingCacheEnabled(true);
		Bitmap cache = Bitmap.createBitmap(view.getDrawingCache());
		view.setDrawingCacheEnabled(false);
		ImageView iv = new ImageView(this);
		iv.setImageBitmap(cache);
		return iv;
	}

	/**
	 * Without loaded data this only closes. Otherwise subscribed channels are numbered 1..n in
	 * grid order with status 1. The main and group optional lists are written with status 0 and
	 * the subscribed list last with status 1. A guest closes right away with RESULT_OK. A
	 * logged-in user's list is uploaded, and the 4132 reply on mHandler closes the screen on
	 * success.
	 */
	private void saveChannel() {
		if (userAdapter == null || otherAdapter == null || mChannelInfo == null) {
			finish();
			return;
		}

		showLoadingDlg("保存中,请稍后...");

		int orderId = 1;
		for (NewsChannel channel : userAdapter.getChannnelLst()) {
			channel.setmStatus(Integer.valueOf("1"));
			channel.setOrder(orderId++);
		}

		// 保存其他频道栏目
		List<NewsChannel> otherChnLst = otherAdapter.getChannnelLst();
		NewsChannelManager.getInstance(AppContext.getInstance().getDatabaseHelper()).updateChannelInfoV2(otherChnLst,
				Integer.valueOf("0"));

		// 保存 栏目组
		List<ChannelGroup> groups = mChannelInfo.getChannelGroup();
		if (groups != null) {
			for (int c = 0; c < groups.size(); c++) {
				// getGroupChannelList may read a group from the database here if its tab was never
				// opened.
				List<NewsChannel> groupOtherChnLst = getGroupChannelList(groups.get(c).getGroupId());
				NewsChannelManager.getInstance(AppContext.getInstance().getDatabaseHelper()).updateChannelInfoV2(groupOtherChnLst,
						Integer.valueOf("0"));
			}
		}

		// 保存（订户更改频道）栏目
		List<NewsChannel> ut = userAdapter.getChannnelLst();
		NewsChannelManager.getInstance(AppContext.getInstance().getDatabaseHelper()).updateChannelInfoV2(ut,
				Integer.valueOf("1"));

		if (Config.getInstance().getUser(this) == null) {
			dismissLoadingDlg();
			this.setResult(RESULT_OK);
			this.finish();
			return;
		}

		if (ut == null || ut.isEmpty()) {
			return;
		}

		List<DeviceChannel> chnVoLst = new ArrayList<DeviceChannel>();
		for (int a = 0; a < ut.size(); a++) {
			NewsChannel t = ut.get(a);
			// 更新访问的服务器
			DeviceChannel chnVo = new DeviceChannel();
			chnVo.setAreaCode(t.getAreaCode());
			chnVo.setChannelId(t.getId());
			chnVo.setImei(AppUtils.getGuid());
			chnVoLst.add(chnVo);
		}

		MelrarioCloudUploadDeviceChannelRequest request = new MelrarioCloudUploadDeviceChannelRequest(chnVoLst);
		request.setHandler(mHandler);
		new Thread(request).start();
	}
	/**
	 * Persists in the same way as saveChannel but keeps the screen open. It rebuilds the area
	 * adapter first so statuses changed during editing appear, then leaves delete/sort mode. The
	 * upload reply goes to nHandler, which does not close the screen, and the dialog is dismissed
	 * without waiting for the reply.
	 */
	private void saveUpdateChannel() {
		if (userAdapter == null || otherAdapter == null || mChannelInfo == null) {
			T.show(AppContext.getInstance(), "数据异常,数据保存失败", Toast.LENGTH_LONG, 2);
			return;
		}

		if (mAreaContentList != null) {
			mArea_adapter = new AreaExListAdapter(this, mAreaContentList);
			mArea_list.setAdapter(mArea_adapter);
		}
		showLoadingDlg("保存中,请稍后...");

		int orderId = 1;
		for (NewsChannel channel : userAdapter.getChannnelLst()) {
			channel.setmStatus(Integer.valueOf("1"));
			channel.setOrder(orderId++);
		}

		// 保存 其他频道 栏目
		List<NewsChannel> otherChnLst = otherAdapter.getChannnelLst();
		NewsChannelManager.getInstance(AppContext.getInstance().getDatabaseHelper()).updateChannelInfoV2(otherChnLst,
				Integer.valueOf("0"));

		// 保存 栏目组 其他频道
		List<ChannelGroup> groups = mChannelInfo.getChannelGroup();
		if (groups != null) {
			for (int c = 0; c < groups.size(); c++) {
				List<NewsChannel> groupOtherChnLst = getGroupChannelList(groups.get(c).getGroupId());
				NewsChannelManager.getInstance(AppContext.getInstance().getDatabaseHelper()).updateChannelInfoV2(groupOtherChnLst,
						Integer.valueOf("0"));
			}
		}

		// 保存（订户更改频道）栏目
		List<NewsChannel> ut = userAdapter.getChannnelLst();
		NewsChannelManager.getInstance(AppContext.getInstance().getDatabaseHelper()).updateChannelInfoV2(ut,
				Integer.valueOf("1"));
		my_category_tip.setText("点击直达频道");
    	my_category_tip.setVisibility(View.VISIBLE);//提示信息
		update_button.setText("删除/排序");
		updateSwitch=false;
		// Without a logged-in user nothing is uploaded, and a network toast is shown.
		if (Config.getInstance().getUser(this) == null) {
			dismissLoadingDlg();
			this.setResult(RESULT_OK);
			T.show(AppContext.getInstance(), "网络异常,请检查您的网络", Toast.LENGTH_LONG, 2);
			return;
		}

		if (ut != null && !ut.isEmpty()) {
			List<DeviceChannel> chnVoLst = new ArrayList<DeviceChannel>();
			for (int a = 0; a < ut.size(); a++) {
				NewsChannel t = ut.get(a);
				// 更新访问的服务器
				DeviceChannel chnVo = new DeviceChannel();
				chnVo.setAreaCode(t.getAreaCode());
				chnVo.setChannelId(t.getId());
				chnVo.setImei(AppUtils.getGuid());
				chnVoLst.add(chnVo);
			}
			MelrarioCloudUploadDeviceChannelRequest request = new MelrarioCloudUploadDeviceChannelRequest(chnVoLst);
			request.setHandler(nHandler);
			new Thread(request).start();
		}
		dismissLoadingDlg();
	}
	/**
	 * Builds a group's optional list once, from the group id as a string and the current
	 * subscribed list. The cache is never refreshed while the activity lives, so every later
	 * change goes into the cached list itself.
	 */
	private List<NewsChannel> getGroupChannelList(int groupId) {
		List<NewsChannel> list = mGroupId2Channels.get(groupId);
		if (list == null) {
			List<NewsChannel> otherChannelLst = NewsChannelManager.getInstance(AppContext.getInstance().getDatabaseHelper()).getChannelList(
					"1");
			list = NewsChannelManager.getInstance(AppContext.getInstance().getDatabaseHelper()).getOptionalChannelByGroup(Integer.valueOf(groupId).toString(),
					otherChannelLst);
			mGroupId2Channels.put(groupId, list);
		}
		return list;
	}
	
	/**
	 * Upload replies from saveUpdateChannel; message 4132 goes to updateButtonUploadChannelList
	 * and any other message is ignored.
	 */
	public Handler nHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 4132: {
				MelrarioCloudUploadDeviceChannelRequest list=(MelrarioCloudUploadDeviceChannelRequest)msg.obj;
				updateButtonUploadChannelList(list);
			}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Replies from the worker threads. 4096 is the channel load: success builds the screen, and
	 * failure shows the error background, whose retry listener calls initData again. 4132 is the
	 * upload reply from saveChannel.
	 */
	public Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 4096: {
				mChannelInfo = (MelrarioCloudChannelRequest) msg.obj;
				if (mChannelInfo.isOperationSuccess()) {
					mChannelInfo.getAreaInfo();
					mChannelInfo.getChannelGroup();
					ChannelActivity.this.handleChannelGroup(mChannelInfo);
				} else {
					dismissLoadingDlg();
					ChannelActivity.this.showContent(BackGroundType.DEFAULT_ERROR);
				}
			}
				break;

			case 4132: {
				MelrarioCloudUploadDeviceChannelRequest list=(MelrarioCloudUploadDeviceChannelRequest)msg.obj;
				ChannelActivity.this.handleUploadChannelList(list);
			}
				break;
			}
		}

	};

	/**
	 * 处理远程连接返回的频道订阅信息
	 * 
	 * @param request
	 */
	private void handleUploadChannelList(MelrarioCloudUploadDeviceChannelRequest request) {
		dismissLoadingDlg();
		if (request.isOperationSuccess() && request.getResult() == 1) {
			this.setResult(RESULT_OK);
			this.finish();
		} else {
			T.showShort(this, "保存频道信息失败", 0);
		}
	}

	/**
	 * Reads the channel lists from the database; if they are missing or empty it shows the error
	 * background.
	 */
	private void handleGetChannelError() {
		List<NewsChannel> otherChannelLst = NewsChannelManager.getInstance(AppContext.getInstance().getDatabaseHelper())
				.getChannelList("1");
		userChannels = NewsChannelManager.getInstance(AppContext.getInstance().getDatabaseHelper()).getChannelList(
				"1");
		if (otherChannelLst == null || otherChannelLst.isEmpty()) {
			dismissLoadingDlg();
			showContent(BackGroundType.DEFAULT_ERROR);
			return;
		}
	}

	/**
	 * Seeds the database with the specific channels of groups 1 to 3, then reads the subscribed
	 * list. Channels flagged forceSortFlag "1" are moved to index order-1 (0 when order is not
	 * positive) if order < size, otherwise to the end. Example: size 6, order 2 goes to index 1,
	 * and order 9 is appended.
	 */
	private void handleChannelGroup(MelrarioCloudChannelRequest channelInfo) {
		List<ChannelInfoVo> groupLocal_1 = channelInfo.getSpecificChannel(1);
		List<ChannelInfoVo> groupLocal_2 = channelInfo.getSpecificChannel(2);
		List<ChannelInfoVo> groupLocal_3 = channelInfo.getSpecificChannel(3);

		NewsChannelManager.getInstance(AppContext.getInstance().getDatabaseHelper()).initChannelInfoByGroupV3(groupLocal_1, groupLocal_2,
				groupLocal_3);

		List<NewsChannel> otherChannelLst = NewsChannelManager.getInstance(AppContext.getInstance().getDatabaseHelper())
				.getChannelList("1");
		userChannels = NewsChannelManager.getInstance(AppContext.getInstance().getDatabaseHelper()).getChannelList(
				"1");
		for (int i=0;i<otherChannelLst.size();i++){
			if (otherChannelLst.get(i).getForceSortFlag()!=null&&otherChannelLst.get(i).getForceSortFlag().equals("1")){
				NewsChannel channel = otherChannelLst.get(i);
				if (channel.getOrder()<otherChannelLst.size()){
					otherChannelLst.remove(i);
					otherChannelLst.add(channel.getOrder()>0?channel.getOrder()-1:0, channel);
				}else {
					otherChannelLst.remove(i);
					otherChannelLst.add(channel);
				}
			}
		}
		// Records the loaded count so onUserItemClicked can tell when the grid has changed.
		userChannelDex=otherChannelLst.size();
		userAdapter = new DragAdapter(this, otherChannelLst);

		userGridView.setAdapter(userAdapter);// 初始化频道界面
		// The main optional grid shows group 1's optional channels and is hidden when there are
		// none.
		List<NewsChannel> all = NewsChannelManager.getInstance(AppContext.getInstance().getDatabaseHelper())
				.getOptionalChannelByGroup(Integer.valueOf(1).toString(), otherChannelLst);

		otherAdapter = new OtherAdapter(this, all);
		otherGridView.setAdapter(otherAdapter);
		
		if (all==null||all.isEmpty()){
			otherGridView.setVisibility(View.GONE);
		}

		List<ChannelGroup> list = channelInfo.getChannelGroup();

		mGroupAdapter = new ChannelGroupAdapter(this, list);
		mGroupGridView.setAdapter(mGroupAdapter);
		
//  底部频道列表
        mAreaContentList =  channelInfo.getLocalChannelList();
        // Marks every area entry with status 2 first. The loop below then sets status 1 through
        // updateAreaType for each subscribed channel of group 4.
        if (mAreaContentList != null) {
	        for (int c = 0; c < mAreaContentList.size(); c++) {
				for (int k = 0; k < mAreaContentList.get(c).getChannelInfoVoList().size(); k++) {
					((ChannelInfoVo) mAreaContentList.get(c).getChannelInfoVoList().get(k)).setStuats(2);
				}
			}
        }
        for (int i=0;i<otherChannelLst.size();i++){
			if (otherChannelLst.get(i).getGroupId()==4){
				updateAreaType(otherChannelLst.get(i).getId());
			}
		}
        mArea_adapter = new AreaExListAdapter(this, mAreaContentList);
        mArea_list.setAdapter(mArea_adapter);
        
        
		// With no groups, the tips show only if the main optional grid is empty too. Otherwise the
		// first group's channels fill the group grid, matching the default tab.
		if (list == null || list.isEmpty()) {
			if (all==null||all.isEmpty()){
				mTips.setVisibility(View.VISIBLE);
			}
		} else {
			List<NewsChannel> list1 = getGroupChannelList(list.get(0).getGroupId());
			mGroupItemsAdapter = new OtherAdapter(this, list1);
			mGroupItemsGridView.setAdapter(mGroupItemsAdapter);

			if (list1 == null || list1.isEmpty()) {
				mTips.setVisibility(View.VISIBLE);
			}
		}
		// Loading is finished here; the confirm button becomes usable and the content replaces the
		// loading background.
		dismissLoadingDlg();
		mOk.setEnabled(true);
		ChannelActivity.this.showContent(BackGroundType.CONTENT);
	}
	
	/**
	 * 更新地方频道
	 * */
	public void updateAreaType(int id){
		if(mAreaContentList==null){
			return ;
		}
		for (int c = 0; c < mAreaContentList.size(); c++) {
			for (int k = 0; k < mAreaContentList.get(c).getChannelInfoVoList().size(); k++) {
				int channelID = ((ChannelInfoVo) mAreaContentList.get(c).getChannelInfoVoList().get(k)).getChannelId();
				if (id == channelID) {
					((ChannelInfoVo) mAreaContentList.get(c).getChannelInfoVoList().get(k)).setStuats(1);
				}
			}
		}
	}
	/**
	 * Fills the four lower sections by group id (2 to 5), but each case takes its title and
	 * channels from a fixed index, 0 to 3. The list therefore needs at least as many entries as
	 * the highest case reached. A section stays hidden when its channel list is null or empty, and
	 * mGroupItemsAdapter ends up pointing at the last section filled.
	 */
	public void setChannelDate(List<ChannelGroup> list){
		if (list != null && !list.isEmpty()) {
			for (int i = 0; i < list.size(); i++) {
				int groupId = list.get(i).getGroupId();
				switch (groupId) {
				case 2:
					channel_1.setText(list.get(0).getGroupName()); 
					other_channel_1.setVisibility(View.VISIBLE);
					if(!list.isEmpty()){
						List<NewsChannel> list1 = getGroupChannelList(list.get(0).getGroupId());
						mGroupItemsAdapter = new OtherAdapter(this, list1);
						channelGridView1.setAdapter(mGroupItemsAdapter);
						if (list1 == null || list1.isEmpty()) {
							other_channel_1.setVisibility(View.GONE);
						}
					}else{
						other_channel_1.setVisibility(View.GONE);
					}
					break;
				case 3:
					channel_2.setText(list.get(1).getGroupName()); 
					other_channel_2.setVisibility(View.VISIBLE);
					if(!list.isEmpty()){
						List<NewsChannel> list1 = getGroupChannelList(list.get(1).getGroupId());
						
						mGroupItemsAdapter = new OtherAdapter(this, list1);
						channelGridView2.setAdapter(mGroupItemsAdapter);
						if (list1 == null || list1.isEmpty()) {
							other_channel_2.setVisibility(View.GONE);
						}
					}else{
						other_channel_2.setVisibility(View.GONE);
					}
					break;
				case 4:
					channel_3.setText(list.get(2).getGroupName()); 
					other_channel_3.setVisibility(View.VISIBLE);
					if(!list.isEmpty()){
						List<NewsChannel> list1 = getGroupChannelList(list.get(2).getGroupId());
						mGroupItemsAdapter = new OtherAdapter(this, list1);
						channelGridView3.setAdapter(mGroupItemsAdapter);
						if (list1 == null || list1.isEmpty()) {
							other_channel_3.setVisibility(View.GONE);
						}
					}else{
						other_channel_3.setVisibility(View.GONE);
					}
					break;
				case 5:
					channel_4.setText(list.get(3).getGroupName()); 
					other_channel_4.setVisibility(View.VISIBLE);
					if(!list.isEmpty()){
						List<NewsChannel> list1 = getGroupChannelList(list.get(3).getGroupId());
						mGroupItemsAdapter = new OtherAdapter(this, list1);
						channelGridView4.setAdapter(mGroupItemsAdapter);
						if (list1 == null || list1.isEmpty()) {
							other_channel_4.setVisibility(View.GONE);
						}
					}else{
						other_channel_4.setVisibility(View.GONE);
					}
					break;
				default:
					break;
				}
			}
		}
	}
	
	/**
	 * Inflates the tip layout, applies night colours when needed, and shows it as a Crouton inside
	 * the root layout; onDestroy cancels any pending ones.
	 */
	private void showAlert(String message) {
		View tipsView=getLayoutInflater().inflate(R.layout.channel_alert, null);
		TextView tv = (TextView) tipsView.findViewById(R.id.tip);
		tv.setText(message);
		ImageView tip_img = (ImageView) tipsView.findViewById(R.id.tip_img);
		ImageView channel_img = (ImageView) tipsView.findViewById(R.id.channel_img);
		
        if(isNight){
    		tipsView.setBackgroundResource(R.color.white_night);
    		tip_img.setImageResource(R.drawable.icon_tips_channel_add_night);
    		tv.setTextColor(0xFF898989);
    		channel_img.setImageResource(R.drawable.channel_alert_line_night);
		}
	
		Crouton.show(this, tipsView, mRootLayout);
	}

	@Override
	public void OnFlagClickListener(int position) {
		boolean isExpanded = mArea_list.isGroupExpanded(position);
		if (isExpanded) {
			mArea_list.collapseGroup(position);
		} else {
			mArea_list.expandGroup(position);
		}
	}


	@Override
	public void OnChildAddClickListener(final ChannelInfoVo vo, String str) {
		if ("tips".equals(str)) {
			showAlert(getResources().getString(R.string.channel_tip4));
		}
		if ("add".equals(str)){
			final TextView newTextView = (TextView) findViewById(R.id.text_item);
			int[] startLocation = new int[2];
			newTextView.getLocationInWindow(startLocation);
			
			NewsChannel channel = null;
			List<NewsChannel> list = getGroupChannelList(vo.getGroupId());//地方频道集合
			if (list !=null){
				for (int index=0;index<getGroupChannelList(vo.getGroupId()).size();index++){				
					NewsChannel news = getGroupChannelList(vo.getGroupId()).get(index);
					if (news.getId()==vo.getChannelId()){
						channel  = getGroupChannelList(vo.getGroupId()).get(index);
					}
				}	
			}
			
			//点击加号的时候，如果channel == null,说明地方频道里面找不到当前点击的vo  
			if (channel  == null && userChannels!=null){//从订阅频道查询一遍
				for (int index=0;index<userChannels.size();index++){
					if (userChannels.get(index).getId()==vo.getChannelId()){
						channel = userChannels.get(index);
					}
				}
			}
			
			if (channel == null) { //从数据库查询一遍
				 List<NewsChannel> mChannels = NewsChannelManager.getInstance(AppContext.getInstance().getDatabaseHelper()).getChannelByGroup(""+vo.getGroupId()); //地方频道下的频道
				 for (int i=0;i < mChannels.size();i++){
		                if (mChannels.get(i).getId()==vo.getChannelId()){
		                	channel  = mChannels.get(i);
		                }
		            }
			}
			
			if (channel!=null){
				final NewsChannel moveChannel=channel;
				//加入到订阅频道
				userAdapter.setVisible(true);
				userAdapter.addItem(moveChannel);
			}
			
		}
		if ("delete".equals(str)) {
			if (vo != null) {
				List<NewsChannel> channels = new ArrayList<NewsChannel>();
				List<NewsChannel> lst = userAdapter.getChannnelLst();
				for (NewsChannel k : lst) {
					if (k.getId() == vo.getChannelId()) {
						channels.add(k);
					}
				}

				userAdapter.deleteItem(vo.getChannelId());
				NewsChannelManager.getInstance(AppContext.getInstance().getDatabaseHelper())
				.updateChannelInfoV2(channels, Integer.valueOf("2"));
				userAdapter.remove();
			}
		}
	}

	@Override
	public void OnContentUpdateListener(List<ChannelGroup> mAreaContentList) {
		this.mAreaContentList = mAreaContentList;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		dismissLoadingDlg();
		Crouton.cancelAllCroutons();
	}
	private void updateButtonUploadChannelList(MelrarioCloudUploadDeviceChannelRequest request) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if (null != userAdapter && userAdapter.isListChanged()) {		
				saveChannel();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * 长按频道时进入删除/排序状态
	 * */
	@Override
	public void onEventMainThread(String s) {
		if (s!=null&&s.equals("isLongClick")){
			showUpdateView();
			
		}
	}
	
	
}
