/*
 * Toast subclass whose makeText builds a custom view from new_data_toast, fills in the message and
 * pins it near the top of the screen.
 */
package com.melrario.news.widget;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.melrario.ylwr.R;

public class NewDataToast extends Toast {

    public NewDataToast(Context context) {
        super(context);
    }

    @Override
    public void show() {
        super.show();
    }

    public static NewDataToast makeText(Context context, CharSequence message,
                                        boolean isCustomeTime) {
        NewDataToast toast = new NewDataToast(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        View toastView = inflater.inflate(R.layout.new_data_toast, null);
        // 让布局撑满一行
        toastView.setMinimumWidth(displayMetrics.widthPixels);
        TextView textMessage = (TextView) toastView.findViewById(R.id.new_data_toast_message);
        textMessage.setText(message);
        toast.setView(toastView); // 设置Toast的显示组件

        // 设置Toast的显示时间为多长
        toast.setDuration(400);

        // 第一个参数：Toast显示的位置，第二个参数:X轴的偏移距离，第三个参数：Y轴的偏移距离。
        // Toast在屏幕顶部显示，距顶部83dip
        toast.setGravity(Gravity.TOP, 0, (int) (83 * displayMetrics.density));
        // The top offset given to setGravity is 83 times density, truncated: density 2.0 gives 166
        // px, 2.75 gives 228.
        return toast;

    }

}
