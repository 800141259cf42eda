/*
 * Fetches the main app configuration for Android and exposes parts of the reply in two ways. Some
 * getters return the top background image, the floating-window settings and the search types.
 * Other methods copy on/off switches and the breaking-news phone number into SPUtils preferences.
 * All of them read the reply stored by ExecuteTask, but only the image and floating-window getters
 * check it for null first.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.ServiceGetAppConfigInfoRequest;
import cn.melrario.redcloud.app.sdk.response.ServiceGetAPPConfigInfoResponse;
import cn.melrario.redcloud.common.exception.ApiException;
import cn.melrario.redcloud.common.model.app.SearchTypeVo;
import cn.melrario.redcloud.common.model.site.SiteAppTopImg;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.SPUtils;

import java.util.List;
import java.util.Map;

/**
 * @Description: 获取APP配置信息
 */

public class MelrarioCloudServiceGetAppConfigInfoRequest extends BaseMelrarioCloud {

    // 用于接受请求数据
    ServiceGetAPPConfigInfoResponse response;

    public MelrarioCloudServiceGetAppConfigInfoRequest() {
        this.cmdType_ = 4119;
    }

    @Override
    protected void ExecuteTask() throws ApiException {
        ServiceGetAppConfigInfoRequest request = new ServiceGetAppConfigInfoRequest();
        request.setVersion(String.valueOf(AppUtils.getVersionName(AppContext.getInstance())));
        request.setSiteId(60);
        request.setOsType("android");
        response = new JsonClient().call(request);
        if(response != null){
            finalResult_ = response.isSuccess();
            msg = response.getMessage();
            code = response.getCode();
        }
    }

    /**
     * 获取APP配置信息
     * @return SiteAppTopImg
     */
    public SiteAppTopImg getTopImgResult(){
        // Null when ExecuteTask has not stored a reply.
        if(response == null){
            return null;
        }else {
            Object object = response.getTopBgImg();
            // getTopBgImg returns an Object, so the image is returned only when the reply holds a
            // SiteAppTopImg; any other type gives null.
            if (object != null && object instanceof SiteAppTopImg) {
                return (SiteAppTopImg) object;
            }
        }
        return null;
    }


    /**
     * 获取APP悬浮框的配置信息
     * @return Map<String, String>
     */
    public Map<String,String> getSuspensionConfigResult(){
        if(response == null){
            return null;
        }else {
            // A null map and a missing reply both give null, so callers cannot tell these two
            // cases apart.
            Map<String,String> suspensionMap = response.getSuspensionConfig();
            if(suspensionMap != null){
                return suspensionMap;
            }
        }
        return null;
    }

    /**
     * Turns the comment switch into a boolean preference by comparing the value's string form: "1"
     * stores true and "0" stores false. Any other value, or null, leaves my_comment_state
     * unchanged. This needs a stored reply.
     */
    public void getCommentState() {
        if(response.getAppMyComment()!=null){
            if("1".equals(response.getAppMyComment().toString())){
                SPUtils.put(AppContext.getInstance(),"my_comment_state",true);
            }else if("0".equals(response.getAppMyComment().toString())){
                SPUtils.put(AppContext.getInstance(),"my_comment_state",false);
            }

        }
    }
    /**
     * Uses the same "1"/"0" mapping for the comment HTTPS switch, stored under my_comment_https;
     * other values change nothing.
     */
    public void getCommentHttps() {
        if(response.getCommentHttps()!=null){
            if("1".equals(response.getCommentHttps().toString())){
                SPUtils.put(AppContext.getInstance(),"my_comment_https",true);
            }else if("0".equals(response.getCommentHttps().toString())){
                SPUtils.put(AppContext.getInstance(),"my_comment_https",false);
            }
        }
    }

    /**
     * Uses the same "1"/"0" mapping for the nickname and avatar switch under nick_avatar_state.
     */
    public void getNickAndAvatarState() {
        if(response.getNickHeadTap()!=null){
            if("1".equals(response.getNickHeadTap().toString())){
                SPUtils.put(AppContext.getInstance(),"nick_avatar_state",true);
            }else if("0".equals(response.getNickHeadTap().toString())){
                SPUtils.put(AppContext.getInstance(),"nick_avatar_state",false);
            }
        }
    }

    /**
     * Copies the breaking-news phone number from the reply into breaking_phone on every call, so
     * it overwrites any earlier value.
     */
    public void getBreakPhone() {
        SPUtils.put(AppContext.getInstance(), "breaking_phone", response.getBreakingNewsPhone());
    }

    public List<SearchTypeVo> getSearchTypeVos() {
        // An empty list is reported as null, so callers need only one check.
        if (response.getSearchTypeList() != null && response.getSearchTypeList().size()>0) {
            return response.getSearchTypeList();
        }else {
            return null;
        }

    }
}
