/*
 * Builds a tab row for a ViewPager and keeps it in step with paging. setViewPager adds a page
 * listener and creates one tab per adapter page inside the private SlidingTabStrip, using any
 * custom tab view set beforehand. The pager's scroll callbacks update the strip's selected
 * position and offset, which onDraw turns into a sliding, colour-blended indicator, and they also
 * scroll the row. Page selection marks the matching tab selected, which drives its colour state
 * list. Tab click listeners read mViewPager when clicked, so the row always drives the pager it
 * last followed.
 */
package com.melrario.news.widget.slidingtabs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs for a ViewPager, one per page titled with the adapter's page title, with an
 * indicator line under the selected tab that follows the pager's scrolling. Tapping a tab selects
 * its page. The tab view, its title view and the title colour list can be given with
 * setCustomTabView; the indicator and divider colours come from the TabColorizer.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * 0 means default centred TextView tabs.
     */
    private int mTabViewLayoutId;
    private int mTabViewTextViewId;
    /**
     * 0 leaves the tab's own text colour unchanged.
     */
    private int mTabTextColorResId;
    private ViewPager mViewPager;
    private final SlidingTabStrip mTabStrip;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Fill-viewport stretches the strip to at least the visible width, which the weighted tabs
        // then share.
        setFillViewport(true);
        mTabStrip = new SlidingTabStrip(context);
        // The strip is the scroll view's only child; every tab lives inside it.
        addView(mTabStrip, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        mTabStrip.setCustomTabColorizer(tabColorizer);
    }

    /**
     * Tabs are inflated from layoutResId, titled through textViewId and coloured with the colour
     * (state list) colorResId.
     */
    public void setCustomTabView(int layoutResId, int textViewId, int colorResId) {
        // Read only by populateTabStrip, so these take effect for tabs built by a later
        // setViewPager.
        mTabViewLayoutId = layoutResId;
        mTabViewTextViewId = textViewId;
        mTabTextColorResId = colorResId;
    }

    /**
     * Builds the tabs from the pager's adapter, which must already be set, and follows the pager.
     */
    public void setViewPager(ViewPager viewPager) {
        // Existing tabs are dropped before rebuilding; each call adds a new listener to the given
        // pager.
        mTabStrip.removeAllViews();
        mViewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(new InternalViewPagerListener());
            populateTabStrip();
        }
    }

    private void populateTabStrip() {
        final PagerAdapter adapter = mViewPager.getAdapter();
        // A pager without an adapter gets no tabs.
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView = null;
            TextView tabTitleView = null;
            if (mTabViewLayoutId != 0) {
                // Inflated with the strip as parent for layout parameters, but not attached;
                // addView below attaches it.
                tabView = LayoutInflater.from(getContext()).inflate(mTabViewLayoutId, mTabStrip, false);
                tabTitleView = (TextView) tabView.findViewById(mTabViewTextViewId);
            }
            if (tabView == null) {
                tabView = createDefaultTabView(getContext());
            }
            // When the custom layout lacks the title id, the tab view itself is used as the title
            // if it is a TextView.
            if (tabTitleView == null && tabView instanceof TextView) {
                tabTitleView = (TextView) tabView;
            }
            if (tabTitleView != null) {
                tabTitleView.setText(adapter.getPageTitle(i));
                if (mTabTextColorResId != 0) {
                    // A colour state list lets the setSelected calls in selectTab change the title
                    // colour.
                    tabTitleView.setTextColor(getResources().getColorStateList(mTabTextColorResId));
                }
            }
            final int position = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            // Tabs share the width equally.
            mTabStrip.addView(tabView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        // Marks the pager's current page as selected once all tabs exist.
        selectTab(mViewPager.getCurrentItem());
    }

    private TextView createDefaultTabView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        // 12 dp of padding on each side.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    /**
     * Exactly one tab is selected; a position past the last tab deselects them all. The indicator
     * offset resets to 0.
     */
    private void selectTab(int position) {
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            mTabStrip.getChildAt(i).setSelected(i == position);
        }
        mTabStrip.onViewPagerPageChanged(position, 0f);
    }

    private void scrollToTab(int tabIndex, int positionOffset) {
        View selectedChild = mTabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            // Puts the tab's left edge plus the extra offset at the row's left;
            // HorizontalScrollView clamps the scroll to its range.
            scrollTo(selectedChild.getLeft() + positionOffset, 0);
        }
    }

    private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Ignores positions with no matching tab, such as pages added after the tabs were
            // built.
            if (position < 0 || position >= mTabStrip.getChildCount()) {
                return;
            }
            mTabStrip.onViewPagerPageChanged(position, positionOffset);
            View selectedTitle = mTabStrip.getChildAt(position);
            // Example: a 200 px tab at offset 0.25 scrolls 50 px past that tab's left edge.
            int extraOffset = selectedTitle != null ? (int) (positionOffset * selectedTitle.getWidth()) : 0;
            scrollToTab(position, extraOffset);
        }

        @Override
        public void onPageSelected(int position) {
            selectTab(position);
            scrollToTab(position, 0);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * Gives the indicator and divider colours of each tab.
     */
    public interface TabColorizer {

        int getIndicatorColor(int position);

        int getDividerColor(int position);
    }

    /**
     * The tabs' row; draws the indicator under the selected tab and the dividers between tabs.
     */
    private static class SlidingTabStrip extends LinearLayout {

        /**
         * Indicator colour when no TabColorizer is set.
         */
        private static final int DEFAULT_INDICATOR_COLOR = 0xFFE02E24;

        private final Paint mIndicatorPaint = new Paint();
        private final Paint mDividerPaint = new Paint();
        private final int mIndicatorThickness;
        private final float mDensity;
        private int mSelectedPosition;
        private float mSelectionOffset;
        private TabColorizer mCustomTabColorizer;

        SlidingTabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw by default; the indicator and dividers are drawn there.
            setWillNotDraw(false);
            mDensity = context.getResources().getDisplayMetrics().density;
            // The indicator is 3 dp thick; the divider stroke is at least 1 px.
            mIndicatorThickness = (int) (3 * mDensity);
            mDividerPaint.setStrokeWidth(Math.max(1, (int) mDensity));
        }

        void setCustomTabColorizer(TabColorizer customTabColorizer) {
            mCustomTabColorizer = customTabColorizer;
            invalidate();
        }

        void onViewPagerPageChanged(int position, float positionOffset) {
            mSelectedPosition = position;
            mSelectionOffset = positionOffset;
            invalidate();
        }

        private int indicatorColor(int position) {
            return mCustomTabColorizer != null ? mCustomTabColorizer.getIndicatorColor(position) : DEFAULT_INDICATOR_COLOR;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int height = getHeight();
            int childCount = getChildCount();
            // A selected position past the last tab draws no indicator.
            if (childCount > 0 && mSelectedPosition < childCount) {
                View selectedTitle = getChildAt(mSelectedPosition);
                int left = selectedTitle.getLeft();
                int right = selectedTitle.getRight();
                int color = indicatorColor(mSelectedPosition);
                if (mSelectionOffset > 0f && mSelectedPosition < childCount - 1) {
                    // Moves (and blends) the indicator towards the next tab while the pager scrolls.
                    int nextColor = indicatorColor(mSelectedPosition + 1);
                    if (color != nextColor) {
                        // At offset 0.25 the colour is 25% of the next tab's colour and 75% of the
                        // current one.
                        color = blendColors(nextColor, color, mSelectionOffset);
                    }
                    View nextTitle = getChildAt(mSelectedPosition + 1);
                    // Example: left edges 0 and 200 at offset 0.25 give 50; right edges
                    // interpolate the same way.
                    left = (int) (mSelectionOffset * nextTitle.getLeft() + (1f - mSelectionOffset) * left);
                    right = (int) (mSelectionOffset * nextTitle.getRight() + (1f - mSelectionOffset) * right);
                }
                mIndicatorPaint.setColor(color);
                canvas.drawRect(left, height - mIndicatorThickness, right, height, mIndicatorPaint);
            }

            if (mCustomTabColorizer != null) {
                // Dividers are half the strip height and vertically centred, drawn at each tab's
                // right edge except the last; a colour of 0 skips that divider.
                int dividerHeight = height / 2;
                int top = (height - dividerHeight) / 2;
                for (int i = 0; i < childCount - 1; i++) {
                    int dividerColor = mCustomTabColorizer.getDividerColor(i);
                    if (dividerColor == 0) {
                        continue;
                    }
                    View child = getChildAt(i);
                    mDividerPaint.setColor(dividerColor);
                    canvas.drawLine(child.getRight(), top, child.getRight(), top + dividerHeight, mDividerPaint);
                }
            }
        }

        /**
         * Mixes each 8-bit channel linearly, giving color1 the weight ratio; the int cast
         * truncates, so 255 and 0 at ratio 0.5 give 127.
         */
        private static int blendColors(int color1, int color2, float ratio) {
            float inverseRation = 1f - ratio;
            int a = (int) (((color1 >>> 24) & 0xFF) * ratio + ((color2 >>> 24) & 0xFF) * inverseRation);
            int r = (int) (((color1 >> 16) & 0xFF) * ratio + ((color2 >> 16) & 0xFF) * inverseRation);
            int g = (int) (((color1 >> 8) & 0xFF) * ratio + ((color2 >> 8) & 0xFF) * inverseRation);
            int b = (int) ((color1 & 0xFF) * ratio + (color2 & 0xFF) * inverseRation);
            return (a << 24) | (r << 16) | (g << 8) | b;
        }
    }
}
