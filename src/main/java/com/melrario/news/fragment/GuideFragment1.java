/*
 * Inflates the layout of the first guide page. It also offers the same hooks as the other guide
 * pages, so a host can drive all of them in one way; of these, startAm starts animSet only when it
 * has been set.
 */
package com.melrario.news.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melrario.ylwr.R;

public class GuideFragment1 extends Fragment {

	
	private ObjectAnimator anim1;
	private ObjectAnimator anim2;
	private ObjectAnimator anim3;
	private AnimatorSet animSet;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_guide_1, container, false);
        return v;
    }

    public void invisibleView(){
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void initAnimation() {
    }

    public void startAm(){
        // The null check means that calling startAm before any animation set is assigned does
        // nothing.
        if(animSet != null){
            animSet.start();
        }
    }

    public void endAnim(View v){
    }
}
