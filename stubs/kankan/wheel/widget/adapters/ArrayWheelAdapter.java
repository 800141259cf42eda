// Stand-in for android-wheel (kankan.wheel.widget.adapters.ArrayWheelAdapter), in the app's variant
// whose constructor takes the night-mode flag.
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel adapter showing each array element's toString() in a TextView.
 */
public class ArrayWheelAdapter<T> {

    private static final int DAY_TEXT_COLOR = 0xFF333333;
    private static final int NIGHT_TEXT_COLOR = 0xFFAAAAAA;

    private final Context mContext;
    private final T[] mItems;
    private int mTextColor;
    private int mTextSize = 18;

    /**
     * @param isNight whether the text starts in the night colour
     */
    public ArrayWheelAdapter(Context context, T[] items, boolean isNight) {
        mContext = context;
        mItems = items;
        mTextColor = isNight ? NIGHT_TEXT_COLOR : DAY_TEXT_COLOR;
    }

    /**
     * @param textSize text size in sp
     */
    public void setTextSize(int textSize) {
        mTextSize = textSize;
    }

    /**
     * @param colorRes colour resource id of the text (the app passes R.color.*)
     */
    public void setTextColor(int colorRes) {
        mTextColor = mContext.getResources().getColor(colorRes);
    }

    public int getItemsCount() {
        return mItems == null ? 0 : mItems.length;
    }

    /**
     * Returns a TextView for the item at index, reusing convertView when it is one.
     */
    public View getItem(int index, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
        view.setTextColor(mTextColor);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                mContext.getResources().getDisplayMetrics());
        view.setPadding(0, padding, 0, padding);
        view.setSingleLine();
        view.setText(index >= 0 && index < getItemsCount() ? String.valueOf(mItems[index]) : "");
        return view;
    }
}
