/*
 * Inflates the layout of the second guide page. It offers the same hooks as the other guide pages,
 * and of these startAm starts end_animSet only when it is not null.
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

public class GuideFragment2 extends Fragment {

    private ObjectAnimator end_anim1;
    private ObjectAnimator end_anim2;
    private ObjectAnimator end_anim3;
    private ObjectAnimator end_anim4;
    private ObjectAnimator end_anim5;
    private AnimatorSet end_animSet;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_guide_2, container, false);
        return v;
    }

    public void invisibleView(){
    }

    public void initAnimation(){
    }

    public void startAm(){
        // The null check means that a host can call startAm at any time without first setting up
        // an animation.
        if(end_animSet != null){
            end_animSet.start();
        }
    };

    public void endAnim(View v){
    }
}
