/*
 * A bottom dialog that loads a given vote page into a WebView, with JavaScript, zoom, DOM storage
 * and an app cache in the app's cache directory. The constructor sets the content, finds the
 * views, starts loading the URL, then applies night colours when the "isNight" preference read at
 * construction is set. It does not call show(), so the caller must. Tapping the blank area
 * dismisses the dialog.
 */
package com.melrario.news.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrario.news.AppContext;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.ylwr.R;

/**
 * 投票详情的Dialog
 *
 */
public class VoteDetailDialog extends Dialog {

    private boolean isNight = (boolean)SPUtils.get(AppContext.getInstance(), "isNight",false);
    private RelativeLayout vote_detail_layout;
    private View vote_detail_line;
    private View vote_detail_mask;
    private TextView cancel;
    private String vote_url;
    private WebView vote_web;


    public VoteDetailDialog(Context context,String vote_url) {
        super(context, R.style.DialogStyleBottom);
        this.vote_url=vote_url;
        initView();
        updateDayAndNight();
    }

    /**
     * Depends on initView having assigned the four view fields; calling it earlier would
     * dereference nulls. It only changes colours for night mode.
     */
    public void updateDayAndNight(){
        if(isNight) {
            vote_detail_mask.setBackgroundResource(R.color.mask_view_coclor_night);
            vote_detail_line.setBackgroundResource(R.color.separator_line_color_night);
            vote_detail_layout.setBackgroundResource(R.color.coclor_f8f8f8_night);
            cancel.setBackgroundResource(R.drawable.btn_close_normal_night);
        }
    }
    private void initView(){
        setContentView(R.layout.vote_detail_dialog);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        vote_detail_layout = (RelativeLayout)findViewById(R.id.vote_detail_layout);
        vote_detail_line = findViewById(R.id.vote_detail_line);
        vote_detail_mask = findViewById(R.id.vote_detail_mask);
        cancel = (TextView)findViewById(R.id.cancel);

        findViewById(R.id.v_blank).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        vote_web = (WebView)findViewById(R.id.vote_web);
        vote_web.getSettings().setJavaScriptEnabled(true);
        vote_web.getSettings().setSupportZoom(true);
        vote_web.getSettings().setDomStorageEnabled(true);
        // 1024 × 1024 × 8 = 8,388,608 bytes, an 8 MB cache limit.
        vote_web.getSettings().setAppCacheMaxSize(1024*1024*8); //设置缓冲大小，我设的是8M
        String appCacheDir = AppContext.getInstance().getApplicationContext().getCacheDir().getAbsolutePath();
        vote_web.getSettings().setAppCachePath(appCacheDir);
        vote_web.getSettings().setAllowFileAccess(true);
        vote_web.getSettings().setAppCacheEnabled(true);

        // Loading begins during construction, before the dialog is shown.
        vote_web.loadUrl(vote_url);

    }


}
