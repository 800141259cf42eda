/*
 * Shows a news article that belongs to a topic, reusing the parent detail page and adding a link
 * bar that opens the article's topic. setContentView always inflates the topic detail layout,
 * whatever id the parent passes. initView wires the link bar hidden, and onLoadCompleted shows it
 * once the loaded content (mContent) carries a topic name. A click builds a digest holding only
 * topic fields and hands it to IntentSelector to open the topic page.
 */
package com.melrario.news.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melrario.redcloud.common.model.app.ContentDigestVo;
import cn.melrario.redcloud.common.model.topic.Topic;

import com.melrario.news.common.IntentSelector;
import com.melrario.news.support.utils.T;
import com.melrario.ylwr.R;

/**
 * 专题相关新闻内容页
 */
public class TopicNewsDetailActivity extends NewsDetailActivity {

    private FrameLayout topic_news_detail_layout;

    private View news_title_bar_mask;

    private TextView topic_link_logo, mTopicLinkTitle;

    private RelativeLayout topic_title;

    private LinearLayout mTopicLinkLayout;

    private View news_detail_mask;

    private boolean isNight;

    @Override
    public void setContentView(int layoutResID) {
        // The layoutResID argument is ignored, so whatever layout the parent requests is replaced
        // by the topic layout.
        super.setContentView(R.layout.activity_topic_news_details);
        topic_news_detail_layout = (FrameLayout) findViewById(R.id.topic_news_detail_layout);
        news_title_bar_mask = (View) findViewById(R.id.news_title_bar_mask);
        topic_link_logo = (TextView) findViewById(R.id.topic_link_logo);
        news_detail_mask = (View) findViewById(R.id.news_detail_mask);
    }

    @Override
    public void updateDayAndNight() {
        super.updateDayAndNight();
    }

    @Override
    public void initView() {
        super.initView();
        mTopicLinkLayout = (LinearLayout) findViewById(R.id.topic_link_layout);
        topic_title = (RelativeLayout) findViewById(R.id.topic_title);
        mTopicLinkTitle = (TextView) findViewById(R.id.topic_link_title);
        // Hidden until onLoadCompleted finds a named topic, so it cannot be clicked before content
        // loads.
        mTopicLinkLayout.setVisibility(View.GONE);
        mTopicLinkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == mContent) {
                    T.showLong(TopicNewsDetailActivity.this, "数据异常", 2);
                    return;
                }
                Topic topic = mContent.getTopic();
                // A missing topic or topic id shows an error toast instead of opening a page with
                // no id.
                if (null == topic || null == topic.getId()) {
                    T.showLong(TopicNewsDetailActivity.this, "数据异常", 2);
                    return;
                }
                // The digest carries only the topic id, category show flag and the two type flags,
                // which is all openTopicDetail is given to choose and fill the topic screen.
                ContentDigestVo vo = new ContentDigestVo();
                vo.setSpecialType(2);
                vo.setTopicFlag(1);
                vo.setTopicId(topic.getId());
                vo.setTopicCategoryShowFlag(topic.getCategoryShowFlag());
                IntentSelector.openTopicDetail(TopicNewsDetailActivity.this, vo, 2);
            }
        });

    }

    @Override
    public void onLoadCompleted() {
        super.onLoadCompleted();
        if (null == mContent || null == mContent.getTopic()) {
            return;
        }
        Topic topic = mContent.getTopic();
        if (null != topic) {
            // A topic without a name leaves the bar hidden and its title cleared; a named topic
            // shows the bar with that name.
            if (null == topic.getTopicName()) {
                mTopicLinkTitle.setText("");
                mTopicLinkLayout.setVisibility(View.GONE);
            } else {
                mTopicLinkTitle.setText(topic.getTopicName());
                mTopicLinkLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
