/*
 * A clickable text row: it shows the model map's "desc" entry as its title and, on tap, opens the
 * activity for the first app config returned by a background request for the given id. The
 * constructor starts that request before it inflates the layout. The result comes back as a
 * Handler message with what 4200 and is stored in appConfigVos, which the click listener reads. A
 * tap before the result arrives, or after an empty result, does nothing.
 */
package com.melrario.news.widget.PageconfigWidget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melrario.redcloud.common.model.app.AppConfigVo;

import com.melrario.news.common.ConfigIntentSelector;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudGetSiteModuleDataRequest;
import com.melrario.ylwr.R;

import java.util.List;
import java.util.Map;

public class ConfigText extends RelativeLayout{
    private MelrarioCloudGetSiteModuleDataRequest infoService;
    private List<AppConfigVo> appConfigVos;
    //布局所需
    public Map<String,String> mModel;
    public Activity activity;
    public Context context;
    public View rootView;
    private Integer id;
    public ConfigText(Context context, Activity activity, Map<String,String> model, Integer appconfigId) {
        super(context);
        this.context = context;
        this.mModel = model;
        this.activity = activity;
        this.id = appconfigId;
        // loadData runs before initView. This works because mHandler is a field initializer, so it
        // already exists when the constructor body hands it to the request.
        loadData();
        initView();
    }
    //界面数据
    public void initView(){
        rootView = LayoutInflater.from(context).inflate(R.layout.config_text, this, true);
        rootView.setOnClickListener(view -> {
            if(appConfigVos!=null&&appConfigVos.size()>0){
                AppConfigVo appconfig = appConfigVos.get(0);
                // Only the first config in the result is used, and it is passed with the constant
                // flag 2.
                ConfigIntentSelector.openActivity(activity,appconfig,2);
            }
        });
        TextView textView = (TextView) rootView.findViewById(R.id.item_title);
        String title = mModel.get("desc");
        // If "desc" is absent, the title keeps whatever text the layout defines.
        if(title!= null){
            textView.setText(title);
        }
    }

    public void loadData() {
        infoService = new MelrarioCloudGetSiteModuleDataRequest(id);
        infoService.setHandler(mHandler);
        new Thread(infoService).start();
    }

    /**
     * A Handler built with the no-argument constructor is bound to the looper of the thread that
     * constructs this view, so handleMessage runs there and not on the request thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 4200) {
                // A failed request, or any other message code, leaves appConfigVos unchanged,
                // which is null until the first success.
                if (infoService!=null&&infoService.isOperationSuccess()){
                    appConfigVos = infoService.getResult();
                }
            }
        }
    };
}
