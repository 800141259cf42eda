// Stand-in for android-wheel (kankan.wheel.widget.WheelView), in the app's variant with a
// day/night switch: a vertical picker showing a few items around the current one.
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * Shows the current item in the middle row with its neighbours above and below. Dragging moves
 * the current item one row per row height dragged; tapping a row makes it current. Every change
 * is reported to the changing listeners.
 */
public class WheelView extends LinearLayout {

    private static final int DAY_SIDE_TEXT_COLOR = 0xFF999999;
    private static final int NIGHT_SIDE_TEXT_COLOR = 0xFF666666;

    private ArrayWheelAdapter<?> mViewAdapter;
    private int mCurrentItem = 0;
    private int mVisibleItems = 5;
    private boolean mIsNight;
    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<>();

    private final int mTouchSlop;
    private float mDownY;
    private float mLastY;
    private boolean mMoved;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    /**
     * @param count rows shown, the current one in the middle
     */
    public void setVisibleItems(int count) {
        mVisibleItems = count;
        rebuild();
    }

    /**
     * Picks the colour of the rows around the current one for night or day.
     */
    public void setDayOrNight(boolean isNight) {
        mIsNight = isNight;
        rebuild();
    }

    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        mViewAdapter = adapter;
        rebuild();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * Makes the item current, clamped to the adapter's range; nothing happens while the adapter is
     * empty.
     */
    public void setCurrentItem(int index) {
        if (mViewAdapter == null || mViewAdapter.getItemsCount() == 0) {
            return;
        }
        index = Math.max(0, Math.min(index, mViewAdapter.getItemsCount() - 1));
        if (index == mCurrentItem) {
            return;
        }
        int old = mCurrentItem;
        mCurrentItem = index;
        rebuild();
        for (OnWheelChangedListener listener : new ArrayList<>(mChangingListeners)) {
            listener.onChanged(this, old, mCurrentItem);
        }
    }

    /**
     * Rebinds the rows: the current item in the middle, empty rows past either end.
     */
    private void rebuild() {
        if (mViewAdapter == null) {
            removeAllViews();
            return;
        }
        int half = mVisibleItems / 2;
        for (int row = 0; row < mVisibleItems; row++) {
            View convertView = row < getChildCount() ? getChildAt(row) : null;
            View view = mViewAdapter.getItem(mCurrentItem - half + row, convertView, this);
            if (row != half && view instanceof TextView) {
                ((TextView) view).setTextColor(mIsNight ? NIGHT_SIDE_TEXT_COLOR : DAY_SIDE_TEXT_COLOR);
            }
            if (view != convertView) {
                if (convertView != null) {
                    removeViewAt(row);
                }
                addView(view, row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
        }
        while (getChildCount() > mVisibleItems) {
            removeViewAt(getChildCount() - 1);
        }
    }

    private int getRowHeight() {
        int height = getChildCount() > 0 ? getChildAt(0).getHeight() : 0;
        return height > 0 ? height : Math.max(1, getHeight() / Math.max(1, mVisibleItems));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mLastY = mDownY;
                mMoved = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE: {
                if (Math.abs(ev.getY() - mDownY) > mTouchSlop) {
                    mMoved = true;
                }
                int rowHeight = getRowHeight();
                int steps = (int) ((mLastY - ev.getY()) / rowHeight);
                if (steps != 0) {
                    mLastY -= steps * rowHeight;
                    setCurrentItem(mCurrentItem + steps);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                if (!mMoved) {
                    int row = (int) (ev.getY() / getRowHeight());
                    setCurrentItem(mCurrentItem + row - mVisibleItems / 2);
                }
                return true;
            default:
                return true;
        }
    }
}
