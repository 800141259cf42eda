/*
 * Hosts a two-stage news search screen: a text box with cancel and clear buttons sits above a
 * content area that first shows a keyword fragment and then a results fragment. A keyword comes
 * either from the keyboard's search action or from the keyword fragment through the listener
 * callback, and both paths pass through onSaveSearchKeyWords. That method records the keyword in a
 * stored history of up to three entries, fills the box and calls startSearch. startSearch either
 * pushes the results fragment onto the back stack or hands the keyword to the results fragment
 * already shown. A stored night flag, read once in onCreate, picks the colours and the window
 * brightness.
 */
package com.melrario.news.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrario.news.AppContext;
import com.melrario.news.fragment.NewsSearchFragment1;
import com.melrario.news.fragment.NewsSearchFragment2;
import com.melrario.news.support.utils.AppBrightnessUtils;
import com.melrario.news.support.utils.CacheUtils;
import com.melrario.news.support.utils.KeyBoardUtils;
import com.melrario.news.support.utils.L;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.support.utils.T;
import com.melrario.ylwr.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道 搜索页面界面
 */
public class NewsSearchActivity1 extends BaseCtrlActivity implements NewsSearchFragment1.NewsSearchKeyWordsListener
{
    private static final String TAG = NewsSearchActivity1.class.getSimpleName();

    /**
     * Fragment tags are how startSearch and the clear button find the two fragments again, so each
     * must match the tag used when its fragment is added.
     */
    private static final String NEWS_SEARCH_FRAGMENT1_TAG = "NEWS_SEARCH_FRAGMENT1_TAG";

    private static final String NEWS_SEARCH_FRAGMENT2_TAG = "NEWS_SEARCH_FRAGMENT2_TAG";

    /**
     * Preference key under which the recent keyword history is read, written and cleared.
     */
    private static final String SP_MOST_RECENTLY_KEY_WORDS = "SP_MOST_RECENTLY_KEY_WORDS";

    private EditText mSearchBox;

    private ImageView mDelete;

    private View mCancel;

    // 顶层 容器
    private LinearLayout search_top_layout;

    private LinearLayout search_edit_layout;

    private View search_activity_top_line;

    /**
     * Read once in onCreate; changing the stored flag later has no effect until the activity is
     * recreated.
     */
    private boolean isNight = false;

    private RelativeLayout content;

    private FrameLayout root_view;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_search1);
        // The night flag must be loaded before updateDayAndNight runs at the end of onCreate.
        isNight =(Boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
        initView(savedInstanceState);
        search_top_layout = (LinearLayout) this.findViewById(R.id.search_top_layout);
        search_edit_layout = (LinearLayout) this.findViewById(R.id.search_edit_layout);
        search_activity_top_line = this.findViewById(R.id.search_activity_top_line);
        content = (RelativeLayout) this.findViewById(R.id.content);
        root_view =  (FrameLayout) this.findViewById(R.id.root_view);
        initData();
        // Runs last because it touches the layouts found above and the views set up in initView.
        updateDayAndNight();
    }


    /**
     * 更新 日夜间模式
     */
    public void updateDayAndNight()
    {
        // Only night mode restyles views; day mode keeps the layout's own colours and just resets
        // the brightness.
        if(isNight)
        {
            setAppScreenBrightness(1);
            search_top_layout.setBackgroundResource(R.color.white_night);
            search_edit_layout.setBackgroundResource(R.drawable.bg_voice_search_edit_night);
            ((TextView) mCancel).setTextColor(0xff898989);
            search_activity_top_line.setBackgroundResource(R.color.separator_line_color_night);
            mSearchBox.setTextColor(0xff898989);
            content.setBackgroundResource(R.color.white_night);
            root_view.setBackgroundResource(R.color.coclor_f8f8f8_night);
            mDelete.setImageResource(R.drawable.btn_delete_night_normal);

        }else {
            setAppScreenBrightness(0);
        }

    }


    @Override
    protected void initData()
    {
        super.initData();
    }

	protected void initView(Bundle savedInstanceState)
    {
        // The clear button field is assigned further down, but the text watcher reads it only when
        // the text changes, so the order is harmless here.
        super.initView();

        mSearchBox = (EditText) this.findViewById(R.id.search_box);
        mSearchBox.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                /**
                 * 返回 true 表示已处理该动作
                 */
                boolean flag = false;
                // An empty box shows a toast and returns false, so the editor action is reported
                // as unhandled.
                String value = mSearchBox.getEditableText().toString();
                if (null == value || TextUtils.isEmpty(value))
                {
                    T.showShort(NewsSearchActivity1.this, "搜索关键字不能为空", 2);
                    return flag;
                }
                // 点击输入法中的搜索键
                if (actionId == EditorInfo.IME_ACTION_SEARCH)
                {
                    KeyBoardUtils.closeKeybord(mSearchBox, NewsSearchActivity1.this);
                    // true marks a normal search, so the keyword is added to history.
                    onSaveSearchKeyWords(value, true);
                    flag = true;
                }
                return flag;
            }
        });
        mSearchBox.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // The clear button is shown only while the box holds text.
                if (s.length() > 0)
                {
                    mDelete.setVisibility(View.VISIBLE);
                } else
                {
                    mDelete.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        KeyBoardUtils.openKeybord(mSearchBox, this);

        mCancel = this.findViewById(R.id.cancel);
        mCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                KeyBoardUtils.closeKeybord(mSearchBox, NewsSearchActivity1.this);
                NewsSearchActivity1.this.finish();
            }
        });

        mDelete = (ImageView) this.findViewById(R.id.delete);
        mDelete.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String value = mSearchBox.getEditableText().toString();
                if (null == value || TextUtils.isEmpty(value))
                {
                    return;
                }

                // If results are showing, popping the back stack undoes the transaction in
                // startSearch, removing the results fragment and showing the hidden keyword
                // fragment again.
                FragmentManager fm = getSupportFragmentManager();
                Fragment f = fm.findFragmentByTag(NEWS_SEARCH_FRAGMENT2_TAG);
                if(null != f && f.isVisible())
                {
                    fm.popBackStack();
                }

                mSearchBox.setText("");
                KeyBoardUtils.openKeybord(mSearchBox, NewsSearchActivity1.this);
            }
        });

        // Add the initial fragment
        FragmentManager fm;
        // On recreation the fragment manager restores its own fragments, so the keyword fragment
        // is added only on a fresh start and only if the container is still empty.
        if (savedInstanceState == null)
        {
            fm = getSupportFragmentManager();

            Fragment f = fm.findFragmentById(R.id.content);
            if (null == f)
            {
                FragmentTransaction ft = fm.beginTransaction();
                ft.add(R.id.content, new NewsSearchFragment1(), NEWS_SEARCH_FRAGMENT1_TAG);
                ft.commit();
            }
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Hides the soft keyboard opened in initView and by the clear button.
        KeyBoardUtils.closeKeybord(mSearchBox, this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 正常模式下检索的多条关键字 历史保存入口
     */
    @Override
    public void onSaveSearchKeyWords(String searchKeyWords, boolean isNormalSearchMode)
    {
        // History is updated only for normal searches; either way the box is filled and the search
        // starts.
        if(isNormalSearchMode)
        {
            List<String> list = CacheUtils.getMostRecentlySearchWords(SP_MOST_RECENTLY_KEY_WORDS);
            if(null != list && !list.isEmpty())
            {
                boolean existsSameKeyWords = false;
                // A keyword already in history leaves the list unchanged, including its order.
                for(String str : list)
                {
                    if(str.equals(searchKeyWords))
                    {
                        existsSameKeyWords = true;
                    }
                }
                if(false == existsSameKeyWords)
                {
                    // Keeps at most three entries, newest first. Example: history [a, b, c] and
                    // new keyword d gives the view [a, b], then [d, a, b] is stored.
                    if(list.size() >= 3)
                    {
                        list = list.subList(0, 2);
                    }
                    list.add(0, searchKeyWords);
                }

            }else
            {
                // No stored history yet, so a new list holds just this keyword.
                list = new ArrayList<String>(3);
                list.add(searchKeyWords);
            }
            CacheUtils.putMostRecentlySearchWords(SP_MOST_RECENTLY_KEY_WORDS, list);
        }

        // 直接更新 搜索框 文字
        mSearchBox.setText(searchKeyWords);
        // Puts the cursor after the inserted text.
        mSearchBox.setSelection(mSearchBox.getText().length());

        // 启动搜索
        startSearch(searchKeyWords);
        KeyBoardUtils.closeKeybord(mSearchBox, this);
    }

    /**
     * Chooses what to do by which fragment is visible; if neither is visible, the keyword is
     * dropped.
     */
    private void startSearch(String searchKeyWords)
    {
        FragmentManager fm = getSupportFragmentManager();
        Fragment sf1 = fm.findFragmentByTag(NEWS_SEARCH_FRAGMENT1_TAG);
        Fragment sf2 = fm.findFragmentByTag(NEWS_SEARCH_FRAGMENT2_TAG);

        FragmentTransaction ft = fm.beginTransaction();

        // First search: the keyword fragment is hidden, not removed, and the transaction goes on
        // the back stack so back or the clear button returns to it.
        if(null != sf1 && sf1.isVisible())
        {
            ft.hide(sf1);
            ft.add(R.id.content, NewsSearchFragment2.newInstance(searchKeyWords), NEWS_SEARCH_FRAGMENT2_TAG);
            ft.addToBackStack(null);
            ft.commit();
        }else if(null != sf2 && sf2.isVisible())
        {
            try
            {
                NewsSearchStartListener sl = (NewsSearchStartListener)sf2;
                sl.onSearchStart(searchKeyWords);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    public List<String> getSearchKeyWords()
    {
        // Returns at most the first three stored keywords, or null when nothing is stored.
        List<String> list = CacheUtils.getMostRecentlySearchWords(SP_MOST_RECENTLY_KEY_WORDS);
        if(null != list && !list.isEmpty())
        {
            if(list.size() >= 3)
            {
                list = list.subList(0, 3);
            }
            return list;
        }else
        {
            return null;
        }
    }

    @Override
    public void clearSearchHistory()
    {
        CacheUtils.clearMostRecentlySearchWords(SP_MOST_RECENTLY_KEY_WORDS);
    }

    /**
     * Implemented by the results fragment so startSearch can pass it a new keyword without
     * replacing it.
     */
    public interface NewsSearchStartListener
    {

        void onSearchStart(String key);
    }

    /**
     * 0 means day; any other value means night.
     */
    public void setAppScreenBrightness(int dayAndNight)
    {

        // Day mode always follows the system brightness; the stored value is read only for the log
        // line.
        if(dayAndNight == 0)
        {
            //自定义亮度
            int ScreenBrightness = (int) SPUtils.get(AppContext.getInstance(), "ScreenBrightness", 0);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // -1 表示跟随系统亮度
            lp.screenBrightness = -1;
            getWindow().setAttributes(lp);
            L.i("ScreenBrightness", ScreenBrightness + "-白天亮度");
        }else
        {
            //自定义亮度
            int ScreenBrightness = (int) SPUtils.get(AppContext.getInstance(), "ScreenBrightness", 0);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // A stored brightness of 0 leaves the window unchanged in night mode.
            if(ScreenBrightness == 0)
            {
                return;
            }
            // With automatic brightness on, night mode uses a fixed 15/255, about 0.06.
            if (AppBrightnessUtils.isAutoBrightness(this))
            {
                lp.screenBrightness = 15f / 255f;//取值在0f-1f之间
            } else
            {
                // Otherwise the stored value is cut to a third with integer division, then scaled
                // to 0–1. Example: 150 becomes 50, giving about 0.196; 100 becomes 33.
                ScreenBrightness /= 3;
                lp.screenBrightness = (float) ScreenBrightness / 255f;
            }
            getWindow().setAttributes(lp);
            L.i("ScreenBrightness", ScreenBrightness + "-夜间亮度");
        }
    }
}
