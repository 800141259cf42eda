/*
 * Side-menu panel that wraps the main_left_menu layout and gives it a scaled background image. The
 * constructor adds the inflated layout at full size at once and sets the background 150 ms later
 * from that view's message queue. closeMenuIfShowing asks the SlidingMenuView singleton to show
 * its content when the menu is open.
 */
package com.melrario.news.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.melrario.news.AppContext;
import com.melrario.news.support.utils.DensityUtils;
import com.melrario.news.support.utils.ScreenUtils;
import com.melrario.ylwr.R;

public class LeftView extends LinearLayout{

    public LeftView(final Context context) {
        super(context);
        final View currentView = LayoutInflater.from(context).inflate(R.layout.main_left_menu, null);

        currentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                Bitmap bit = BitmapFactory.decodeResource(getResources(), R.drawable.bg_image_news_title_bar);
                // The image is stretched to 280 dp, converted by DensityUtils, in width and to the
                // full screen height.
                Bitmap scaledBit = Bitmap.createScaledBitmap(bit, DensityUtils.dp2px(context, 280),
                        ScreenUtils.getScreenHeight(AppContext.getInstance()), true);
                currentView.setBackgroundDrawable(new BitmapDrawable(getResources(), scaledBit));
                // The decoded source bitmap is recycled after the scaled bitmap has been made and
                // set.
                if (bit != null && !bit.isRecycled()) {
                    bit.recycle();
                }
            }
        }, 150);

        addView(currentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }


    /**
     * Hides the menu if it is open.
     */
    public void closeMenuIfShowing() {
        if (SlidingMenuView.instance().slidingMenu.isMenuShowing()) {
            SlidingMenuView.instance().slidingMenu.showContent();
        }
    }

}
