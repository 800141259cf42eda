/*
 * Inflates the third guide page, binds its click view and keeps a reference to the hosting
 * GuideActivity. A tap on the click view, or a call to openMainAct, asks that activity to open the
 * main screen. The other hooks match those of the other guide pages.
 */
package com.melrario.news.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrario.news.activity.GuideActivity;
import com.melrario.ylwr.R;

public class GuideFragment3 extends Fragment {

    private ObjectAnimator end_anim1;
    private ObjectAnimator end_anim2;
    private ObjectAnimator end_anim3;
    private AnimatorSet end_animSet;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private RelativeLayout bg_3_layout;
    private Button btn_start;
    private ImageView click_view;
    private TextView btn_text;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_guide_3, container, false);
        bg_3_layout = (RelativeLayout) v.findViewById(R.id.bg_3_layout);
        click_view = (ImageView) v.findViewById(R.id.click_view);
        // This cast throws ClassCastException if the page is hosted by an activity other than
        // GuideActivity. It must run before any click, because the listener reads this field.
        activity = (GuideActivity) getActivity();
        initAnimation();
        return v;
    }

    private GuideActivity activity;
    public void initAnimation(){
        // The listener reads the activity field when the tap happens, not when the listener is set
        // up.
        click_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.openMain();
            }
        });
    }

    public void openMainAct(){
        // The activity is assigned only in onCreateView, so a call made before the view exists
        // does nothing.
        if(activity != null){
            activity.openMain();
        }
    }

    public void invisibleView(){}

    public void startAm(){

    }

    public void endAnim(View v){
    }
}
