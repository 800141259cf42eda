/*
 * Supplies the header view for a horizontal refresh layout: getView inflates a layout and titles
 * it with the given title, and onDragging swaps a hint text as the drag crosses the release
 * threshold; the remaining callbacks leave the view unchanged.
 */
package com.melrario.news.widget.horizontalRefreshLayout;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melrario.news.support.utils.L;
import com.melrario.ylwr.R;

public class MaterialRefreshHeader implements RefreshHeader {
    private final int startOrEnd;
    private String mTitle;
    private ViewGroup parent;

    public MaterialRefreshHeader(int startOrEnd, String title) {
        this.startOrEnd = startOrEnd;
        mTitle = title;
    }

    @Override
    public void onDragging(float draggedDistance, float update, View refreshView) {
        L.i("onDragging","distance:"+draggedDistance+"    percent:"+update);
        TextView topText = (TextView) refreshView.findViewById(R.id.text_top);
        // The lookup yields null when the given view has no text_top child, so the hint is skipped
        // rather than throwing.
        if (topText!=null){
            // An update of 1.2 shows the release hint, while 1.0 or below still asks to keep
            // sliding.
            if (update>1.0){
                topText.setText("松手即可");
            }else {
                topText.setText("继续滑动");
            }
        }
    }

    @Override
    public void onReadyToRelease(View refreshView) { /** Do nothing */ }

    @Override
    public void onRefreshing(View refreshView) { /** Do nothing */}

    @Override
    public void onStart(int duration, View refreshView) {/** Do nothing */ }

    @Override
    public View getView(ViewGroup parent) {
        this.parent = parent;
        // Passing false keeps the view detached, and the caller adds it to the parent.
        ViewGroup refreshLayout = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.material_refresh_header, parent, false);
        TextView textTitle = (TextView) refreshLayout.findViewById(R.id.text_title);
        textTitle.setText("进入" + mTitle);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		if (startOrEnd == 0) {
			lp.gravity = Gravity.CENTER;
		} else {
			lp.gravity = Gravity.CENTER;
		}
		return refreshLayout;
    }
}
