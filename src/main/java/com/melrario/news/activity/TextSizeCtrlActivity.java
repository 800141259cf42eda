/*
 * Lets the user choose one of four article text sizes with a slider and previews the choice in a
 * WebView. onCreate finds the views, builds and loads the preview page, places the slider from the
 * saved "text_size_type" preference and applies day or night colours. The slider runs from 0 to
 * 150 in four ranges. When the user lifts a finger or clicks, the value snaps to a fixed position
 * for its range, the page's setFontSize script is called with that range's number from 1 to 4, and
 * the number is saved under the same key. When the page finishes loading, the saved size is
 * applied again and the covering mask view is hidden.
 */
package com.melrario.news.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrario.news.AppContext;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.support.utils.UIHelper;
import com.melrario.news.widget.slider.Slider;
import com.melrario.ylwr.R;

import org.jsoup.Jsoup;

public class TextSizeCtrlActivity extends BaseNewsActivity {

	public static String TAG = "TextSizeCtrlActivity";
	private WebView txSizeWeb=null; //展示webview
	private Slider sl_discrete = null;
	private LinearLayout text_size_Linear=null;
	private FrameLayout  web_fram=null;
	private View text_size_line1=null;
	private View main_mask_view =null;//背景遮罩
	/**
	 * Read once in onCreate, so a theme change made elsewhere only shows after the activity is
	 * created again.
	 */
	private boolean isNight;
	private  View text_mask=null;
	/**
	 * Day-mode preview snippet. initDemoDate overwrites this field with the full wrapped page, so
	 * it holds the bare snippet only until then.
	 */
	private  String content="<p style='margin: 31px 21px 17px 19px; color: #777777; font-size: 14px;'>以下是正文预览效果：</p><p style='margin: 0 21px 0 19px; color: #0C0C0C; word-break: break-all; word-wrap: break-word;'>尊敬的用户大人，我是正文字体，我的大小是可以根据您的喜好而调整的喔，只要拖动上面的小红圈圈或点击进度条对应位置就可以了，现在试试更喜欢哪一种吧！</p>";
	/**
	 * Night variant of the snippet with dimmer text colours, used only when isNight is true.
	 */
	private  String content_night="<p style='margin: 31px 21px 17px 19px; color: #787878; font-size: 14px;'>以下是正文预览效果：</p><p style='margin: 0 21px 0 19px; color: #898989; word-break: break-all; word-wrap: break-word;'>尊敬的用户大人，我是正文字体，我的大小是可以根据您的喜好而调整的喔，只要拖动上面的小红圈圈或点击进度条对应位置就可以了，现在试试更喜欢哪一种吧！</p>";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.text_size_activity);
		UIHelper.initWindowByDrawble(this);
		// Defaults to day mode when no value has been saved.
		isNight = (Boolean) SPUtils.get(AppContext.getInstance(), "isNight",false);
		main_mask_view =  findViewById(R.id.main_mask_view);
		txSizeWeb = (WebView) findViewById(R.id.text_size_webview);
		sl_discrete = (Slider) findViewById(R.id.slider_sl_discrete);
		text_size_Linear = (LinearLayout) findViewById(R.id.text_size_Linear);
		text_size_line1 = findViewById(R.id.text_size_line1);
		web_fram = (FrameLayout) findViewById(R.id.web_fram);
		text_mask = findViewById(R.id.text_mask);
		initTitleBar();
		// Starts the page load here. Its onPageFinished later applies the saved size, so every
		// view field must already be found above.
		initDemoWeb();
		initSlider();
		// Runs last because it sets the backgrounds of views that are found only above.
		updateDayAndNight();
	}

	@Override
	public void updateDayAndNight() {
		super.updateDayAndNight();
		// Night mode recolours the panel, the divider, the WebView, its frame and the loading
		// mask, and changes both slider colours.
		if (isNight) {
			main_mask_view.setBackgroundResource(R.drawable.bg_mask_night);
			text_size_Linear.setBackgroundResource(R.color.news_detail_background_color_night);
			text_size_line1.setBackgroundResource(R.color.coclor_dddddd_night);
			txSizeWeb.setBackgroundResource(R.color.white_night);
			web_fram.setBackgroundResource(R.color.white_night);
			//遮罩box白
			text_mask.setBackgroundResource(R.color.white_night);
			//更新滑块颜色
			sl_discrete.setSecondaryColor(-10724260);
			sl_discrete.setPrimaryColor(-7001814);
			
		}else {
			// In day mode only the mask background is changed; the other views keep their layout
			// colours.
			main_mask_view.setBackgroundResource(R.drawable.bg_mask);
			
		}
		
	}

	/**
	 * 按保存的字号类型设置滑块位置
	 */
	private void setType() {
		// Defaults to 2 when nothing is saved. Types 1 to 4 map to positions 0, 50, 100 and 150.
		// Any other stored value leaves the slider where it is.
		int type = (Integer) SPUtils.get(AppContext.getInstance(),"text_size_type", 2);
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

	private void initSlider() {
		txSizeWeb.getSettings();
		setType();
		sl_discrete.setValueDescriptionProvider(new Slider.ValueDescriptionProvider() {
					@Override
					public String getDescription(int value) {

						// Reads the slider's current value, not the value argument. Example: 60
						// falls in 26–74 and is shown as "标准"; 130 falls in 125 and above and is
						// shown as "超大".
						int currentValue = sl_discrete.getValue();
						String desc = "";

						if (currentValue >= 0 && currentValue <= 25)
							desc = "小";
						else if (currentValue > 25 && currentValue < 75)
							desc = "标准";
						else if (currentValue >= 75 && currentValue < 125)
							desc = "大";
						else if (currentValue >= 125)
							desc = "超大";
						return desc;
					}
				});

		sl_discrete
				.setOnPositionChangeListener(new Slider.OnPositionChangeListener() {
					@Override
					public void onPositionChanged(Slider view,
							boolean fromUser, float fromValue, float toValue,
							int fromPos, int toPos) {

					}
				});

		sl_discrete.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Acts only when the finger is lifted, so dragging changes the preview text size
				// just once, on release.
				if(event.getAction() == MotionEvent.ACTION_UP){
				int currentValue = sl_discrete.getValue();
			
					// Example: release at 60 skips this range and takes the next one. The slider
					// moves to 50, setFontSize(2) runs in the page and 2 is saved.
					if (currentValue >= 0 && currentValue <= 25) {
						sl_discrete.setValue(1, true);
						// When the sub_text_size resource is above 16, setFontSize gets a second
						// argument of true; otherwise only the size number is passed.
						if(getResources().getInteger(R.integer.sub_text_size)>16){
							txSizeWeb.loadUrl("javascript:setFontSize(1,true)");
						}else{
							txSizeWeb.loadUrl("javascript:setFontSize(1)");
						}
						SPUtils.put(AppContext.getInstance(),"text_size_type", 1);
	
					} else if (currentValue > 25 && currentValue < 75) {
						sl_discrete.setValue(50, true);
						if(getResources().getInteger(R.integer.sub_text_size)>16){
							txSizeWeb.loadUrl("javascript:setFontSize(2,true)");
						}else{
							txSizeWeb.loadUrl("javascript:setFontSize(2)");
						}
						SPUtils.put(AppContext.getInstance(),"text_size_type", 2);
	
					} else if (currentValue >= 75 && currentValue < 125) {
						sl_discrete.setValue(100, true);
						if(getResources().getInteger(R.integer.sub_text_size)>16){
							txSizeWeb.loadUrl("javascript:setFontSize(3,true)");
						}else{
							txSizeWeb.loadUrl("javascript:setFontSize(3)");
						}
						SPUtils.put(AppContext.getInstance(),"text_size_type", 3);
	
					} else if (currentValue >= 125) {
						sl_discrete.setValue(150, true);
						if(getResources().getInteger(R.integer.sub_text_size)>16){
							txSizeWeb.loadUrl("javascript:setFontSize(4,true)");
						}else{
							txSizeWeb.loadUrl("javascript:setFontSize(4)");
						}
						SPUtils.put(AppContext.getInstance(), "text_size_type", 4);
					}
				}
				// Returning false leaves the event unconsumed, so the slider still runs its own
				// touch handling for the same event.
				return false;
			}
		});

		sl_discrete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// The Handler is created inside onClick on the UI thread, so the posted runnable
				// also runs there and may touch the slider and WebView.
				Handler handler = new Handler();
				// The value is read 300 ms after the click rather than at click time. It then gets
				// the same snapping, script call and save as the touch handler.
				handler.postDelayed(new Runnable() {
					public void run() {
						int currentValue = sl_discrete.getValue();
						if (currentValue >= 0 && currentValue <= 25) {
							sl_discrete.setValue(1, true);
							if(getResources().getInteger(R.integer.sub_text_size)>16){
								txSizeWeb.loadUrl("javascript:setFontSize(1,true)");
							}else{
								txSizeWeb.loadUrl("javascript:setFontSize(1)");
							}
							SPUtils.put(AppContext.getInstance(), "text_size_type", 1);
		
						} else if (currentValue > 25 && currentValue < 75) {
							sl_discrete.setValue(50, true);
							if(getResources().getInteger(R.integer.sub_text_size)>16){
								txSizeWeb.loadUrl("javascript:setFontSize(2,true)");
							}else{
								txSizeWeb.loadUrl("javascript:setFontSize(2)");
							}
							SPUtils.put(AppContext.getInstance(), "text_size_type", 2);
		
						} else if (currentValue >= 75 && currentValue < 125) {
							sl_discrete.setValue(100, true);
							if(getResources().getInteger(R.integer.sub_text_size)>16){
								txSizeWeb.loadUrl("javascript:setFontSize(3,true)");
							}else{
								txSizeWeb.loadUrl("javascript:setFontSize(3)");
							}
							SPUtils.put(AppContext.getInstance(),"text_size_type", 3);
		
						} else if (currentValue >= 125) {
							sl_discrete.setValue(150, true);
							if(getResources().getInteger(R.integer.sub_text_size)>16){
								txSizeWeb.loadUrl("javascript:setFontSize(4,true)");
							}else{
								txSizeWeb.loadUrl("javascript:setFontSize(4)");
							}
							SPUtils.put(AppContext.getInstance(), "text_size_type", 4);
						}
	
					}
				}, 300);

			}
		});

	}

	/**
	 * 初始化Web内容
	 */
	private void initDemoWeb() {
		// JavaScript must be enabled here, before the page loads, or the javascript: setFontSize
		// calls have no effect.
		WebSettings webSettings = txSizeWeb.getSettings();

		webSettings
				.setJavaScriptEnabled(true); // 启用js脚本
		webSettings.setSupportZoom(true);
		webSettings.setPluginState(WebSettings.PluginState.ON); // 启动插件支持
		webSettings.setDefaultFontSize(15);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		txSizeWeb.setVerticalScrollBarEnabled(false);
		txSizeWeb.setHorizontalScrollBarEnabled(false);
		txSizeWeb.setVerticalScrollbarOverlay(false);
		txSizeWeb.setHorizontalScrollbarOverlay(false);

		// Built only after the settings above, so the page loads with scripts already enabled.
		initDemoDate();

	}

	/**
	 * 初始化数据
	 */
	private void initDemoDate() {
		//注入css代码
		if (isNight) {
		
			// Wraps the snippet in div.divstrong so the .divstrong bold and strong rules in the
			// style block apply to it.
			content = " <div class=\"divstrong\">"+content_night+"</div> ";
			// The night style block gives the body a #222222 background and white text. The
			// snippet is appended after the scripts and styles so they are in place before the
			// text.
			content = "<script type=\"text/javascript\" src=\"file:///android_asset/common.js\"></script><link href=\"file:///android_asset/css/jplayer.blue.monday.min.css\" rel='stylesheet' type='text/css' />"
					+ "         <script type='text/javascript' src=\"file:///android_asset/js/jquery.min.js\"></script>"
					+ "         <script type='text/javascript' src=\"file:///android_asset/js/jquery.jplayer.min.js\"></script>"
					+ " <style>@font-face{font-family:HYQiHei-40S;src:url('file:///android_asset/fonts/HYQiHei-40S.ttf')}body,html{font-family:\"Microsoft YaHei\",Helvetica,Arial,sans-serif;}.title{font-size:20px; font-weight:bold;}</style>"
					+ "<style>a{color:#3C79D5;padding-left:1.25em;line-height:150%;background:url("
					+ "file:///android_asset/sp_link.png"
					 + ") left top no-repeat;"
					
					+ "background-size:1em 1em"
					+ "}a,a:active,a:hover,a:link,a:visited{color:#3C79D5;text-decoration:none}</style><style>body,html{font-size:18px;line-height:165%;letter-spacing:0.4px;color:#ffffff;word-break:normal;word-wrap:break-word;}p{color:#ffffff;margin:24dp 0;}a{color:#3E62A6;}img{max-width:100%;margin:0 auto;}.divstrong b{font-weight:bold;color:#999999;}.divstrong strong{font-weight:bold;color:#999999;}body,html{margin:0;padding:0;background-color:#222222;}</style>"
					+ content;
		
		}else {
		
			content = " <div class=\"divstrong\">"+content+"</div> ";
			content = "<script type=\"text/javascript\" src=\"file:///android_asset/common.js\"></script><link href=\"file:///android_asset/css/jplayer.blue.monday.min.css\" rel='stylesheet' type='text/css' />"
					+ "         <script type='text/javascript' src=\"file:///android_asset/js/jquery.min.js\"></script>"
					+ "         <script type='text/javascript' src=\"file:///android_asset/js/jquery.jplayer.min.js\"></script>"
					+ " <style>@font-face{font-family:HYQiHei-40S;src:url('file:///android_asset/fonts/HYQiHei-40S.ttf')}body,html{font-family:\"Microsoft YaHei\",Helvetica,Arial,sans-serif;}.title{font-size:20px; font-weight:bold;}</style>"
					+ "<style>a,a:active,a:hover,a:link,a:visited{color:#3C79D5;text-decoration:none}.divstrong p.detail-source{font-family: NotoSans-Regular;}</style><style>body,html{font-size:18px;line-height:165%;letter-spacing:0.4px;color:#464651;word-break:normal;word-wrap:break-word;}p{color:#222222;margin:24dp 0;}a{color:#3E62A6;}img{max-width:100%;margin:0 auto;}.divstrong b{font-weight:bold;color:#000000;}.divstrong strong{font-weight:bold;color:#222222;}body,html{margin:0;padding:0;background-color:#ffffff;}</style>"
					+ content;
		
		}
		// Jsoup parses the fragment and returns it as a whole document with html, head and body
		// elements.
		content = Jsoup.parse(content).html();
		txSizeWeb.loadDataWithBaseURL(null, content, "text/html", "utf-8",null);
		
		// The client is set after the load call. The load runs asynchronously, so onPageFinished
		// still fires for this page.
		txSizeWeb.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The size is applied only once the page has finished loading, because setFontSize
				// comes from the page's own scripts.
				setSizeType();
				// The mask covers the preview until the saved size has been applied, so the text
				// is never shown at the wrong size.
				text_mask.setVisibility(View.GONE);
			};
		});

	}

	/**
	 * 在loadData后重新设置字体大小
	 * 
	 */
	private void setSizeType() {
		// Same type-to-position mapping as setType, with the matching setFontSize call made first.
		// It defaults to type 2 when nothing is saved.
		int type = (Integer) SPUtils.get(AppContext.getInstance(),"text_size_type", 2);
		if (type == 1) {
			if(getResources().getInteger(R.integer.sub_text_size)>16){
				txSizeWeb.loadUrl("javascript:setFontSize(1,true)");
			}else{
				txSizeWeb.loadUrl("javascript:setFontSize(1)");
			}
			sl_discrete.setValue(0, false);
	
		} else if (type == 2) {
			if(getResources().getInteger(R.integer.sub_text_size)>16){
				txSizeWeb.loadUrl("javascript:setFontSize(2,true)");
			}else{
				txSizeWeb.loadUrl("javascript:setFontSize(2)");
			}
			sl_discrete.setValue(50, false);
	
		} else if (type == 3) {
			if(getResources().getInteger(R.integer.sub_text_size)>16){
				txSizeWeb.loadUrl("javascript:setFontSize(3,true)");
			}else{
				txSizeWeb.loadUrl("javascript:setFontSize(3)");
			}
			sl_discrete.setValue(100, false);
	
		} else if (type == 4) {
			if(getResources().getInteger(R.integer.sub_text_size)>16){
				txSizeWeb.loadUrl("javascript:setFontSize(4,true)");
			}else{
				txSizeWeb.loadUrl("javascript:setFontSize(4)");
			}
			sl_discrete.setValue(150, false);
	
		}

	}

	@Override
	protected void initTitleBar() {
		// Any exception from a missing view is caught and printed, so the title bar setup cannot
		// stop the activity from starting.
		try {
			super.initTitleBar();
			
			View title_bar = findViewById(R.id.title_bar);
			// Height is adjusted only when the layout has a title_bar view.
			if(title_bar != null)
				AppUtils.setViewHeight(title_bar, this);
			findViewById(R.id.share).setVisibility(View.GONE);
			findViewById(R.id.favorite_layout).setVisibility(View.GONE);
			TextView tv_title = (TextView) findViewById(com.ms.banner.R.id.title);
			tv_title.setVisibility(View.VISIBLE);
			tv_title.setText("正文字号");

			// The confirm button stays hidden. The size is saved as soon as the slider is released
			// or clicked.
			final View okView = findViewById(R.id.ok);
			okView.setVisibility(View.GONE);
			okView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
