/*
 * Feeds a ViewPager from a list of PagerItem tabs: the page count, each page's fragment and its
 * title all come from the tab at that position.
 */
package com.melrario.news.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.melrario.news.activity.CommentFavoriteActivity.PagerItem;

import java.util.List;

/**
 * Pages of CommentFavoriteActivity: one fragment per tab, titled by its PagerItem.
 */
public class CommentFavoriteFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<PagerItem> mTabs;

    public CommentFavoriteFragmentPagerAdapter(FragmentManager fm, List<PagerItem> tabs) {
        super(fm);
        mTabs = tabs;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment for the position is attached yet,
        // so a tab's fragment is normally built once and then reused.
        return mTabs.get(position).createFragment();
    }

    @Override
    public int getCount() {
        return mTabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabs.get(position).getTitle();
    }
}
