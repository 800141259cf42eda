/*
 * Loads the channel layout for one area from the cloud and sorts its channels by status.
 * ExecuteTask sends the area code and a one-shot initial flag taken from SPUtils, stores the
 * ChannelResponse, and then refreshes the area logo through getAreaInfo. The other methods read
 * that stored response: the moment-channel and local-channel groups, a lookup of a channel's group
 * by id, and getSpecificChannel. getSpecificChannel splits every channel into selected, optional
 * and deleted lists and caches those lists on the instance for later calls.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import android.text.TextUtils;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.ChannelRequest;
import cn.melrario.redcloud.app.sdk.response.ChannelResponse;
import cn.melrario.redcloud.common.exception.ApiException;
import cn.melrario.redcloud.common.model.app.AreaVo;
import cn.melrario.redcloud.common.model.app.ChannelGroup;
import cn.melrario.redcloud.common.model.app.ChannelInfoVo;

import com.melrario.news.AppContext;
import com.melrario.news.bean.NewsChannel;
import com.melrario.news.common.Config;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.L;
import com.melrario.news.support.utils.SPUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MelrarioCloudChannelRequest extends BaseMelrarioCloud {
    public static final int PUBLIC_CHANNEL_GROUP_ID = 1;

    private ChannelResponse response;
    /**
     * Area code sent with the request. When it is null or empty, ExecuteTask only logs an error.
     */
    private String mAraeCode;
    /**
     * Overwritten from the saved "mInitialFlag" preference each time the task runs.
     */
    private boolean mInitialFlag = false;

    /**
     * Filled together by the first getSpecificChannel call that finds groups, and reused by later
     * calls without reading the response again.
     */
    protected List<ChannelInfoVo> mSelectedList = null;
    protected List<ChannelInfoVo> mOptionalList = null;
    protected List<ChannelInfoVo> mDeletedList = null;

    /**
     * @param mAraeCode 地区编码
     */
    public MelrarioCloudChannelRequest(String mAraeCode) {
        super();
        this.cmdType_ = 4096;
        this.mAraeCode = mAraeCode;
    }

    @Override
    protected void ExecuteTask() throws ApiException {
        // With a null or empty area code no request is sent, response stays null and the inherited
        // result fields are not touched.
        if (mAraeCode != null && !TextUtils.isEmpty(mAraeCode)) {
            mInitialFlag = (boolean) SPUtils.get(AppContext.getInstance(), "mInitialFlag", false);
            ChannelRequest request = new ChannelRequest();
            request.setVersion(String.valueOf(AppUtils.getVersionName(AppContext.getInstance())));
            request.setSiteId(60);
            request.setUserId(getUserID());
            request.setAreaCode(mAraeCode);
            // The saved flag is used once. When it is true the request carries initial flag 1 and
            // the preference is reset to false, so the next run sends 0 unless something sets the
            // flag again.
            if (mInitialFlag) {
                request.setInitialFlag(1);
                SPUtils.put(AppContext.getInstance(), "mInitialFlag", false);
            } else {
                request.setInitialFlag(0);
            }
            response = new JsonClient().call(request);
            if (response != null) {
                finalResult_ = response.isSuccess();
                msg = response.getMessage();
                code = response.getCode();
                // Called for its side effect of pushing the area logo into Config; its return
                // value is dropped here.
                getAreaInfo();
            }
        } else {
            L.e("MelrarioCloudChannelRequest null area code");
        }
    }

    public ChannelResponse getResponse() {
        return response;
    }

    /**
     * Returns the moment-channel groups straight from the response, so ExecuteTask must already
     * have stored one.
     */
    public List<ChannelGroup> getChannelGroups() {
        return response.getMomentChannel();
    }

    public List<ChannelGroup> getLocalChannelList() {
        return response.getLocalChannel();
    }

    /**
     * Returns the response's area info and updates the logo in Config. When isCustom is 1 and the
     * area has a non-empty logo, that logo is stored. For any other isCustom value, or a custom
     * area without a logo, the stored logo is reset to empty.
     */
    public AreaVo getAreaInfo() {
        if (response != null) {
            AreaVo areaVo = response.getAreaInfo();
            if (areaVo != null) {
                String logo = "";
                // A null isCustom returns null before Config is updated, so the previous logo is
                // kept.
                if (areaVo.getIsCustom() == null) {
                    return null;
                }
                if (areaVo.getIsCustom().intValue() == 1) {
                    if (areaVo.getAreaLogo() != null && !TextUtils.isEmpty(areaVo.getAreaLogo())) {
                        logo = areaVo.getAreaLogo();
                    }
                }
                Config.getInstance().updateAreaLogo(logo);
            }
            return areaVo;
        }
        return null;
    }

    /**
     * 获取所有组的副本
     *
     * @return
     */

    public List<ChannelGroup> getChannelGroup() {
        // Copies the group references into a new list, so callers can add or remove entries
        // without changing the response's list; the ChannelGroup objects themselves are shared.
        // Returns null when there is no response or no groups.
        if (response == null) {
            return null;
        }
        List<ChannelGroup> channelGroupList = response.getMomentChannel();
        if (channelGroupList != null && !channelGroupList.isEmpty()) {
            // The size given is only an initial capacity; the list still grows to hold every
            // group.
            List<ChannelGroup> channelGroups = new ArrayList<>(channelGroupList.size() - 1);
            for (int i = 0; i < channelGroupList.size(); i++) {
                channelGroups.add(channelGroupList.get(i));
            }
            return channelGroups;
        }
        return null;
    }


    /**
     * Finds the group holding the channel by comparing channel ids, searching moment groups first
     * and then local groups. The first match wins, so an id that appears in two groups resolves to
     * the earlier one. Returns null for a null channel or when nothing matches.
     */
    public ChannelGroup getGroup(NewsChannel channel) {
        if (channel == null) {
            return null;
        }
        List<ChannelGroup> channelGroupList = response.getMomentChannel();
        if (channelGroupList != null && !channelGroupList.isEmpty()) {
            for (int i = 0; i < channelGroupList.size(); i++) {
                ChannelGroup group = channelGroupList.get(i);
                List<ChannelInfoVo> channelInfos = group.getChannelInfoVoList();
                if (channelInfos == null || channelInfos.isEmpty()) {
                    continue;
                }
                for (int j = 0; j < channelInfos.size(); j++) {
                    ChannelInfoVo vo = channelInfos.get(j);
                    if (channel.getId() == vo.getChannelId()) {
                        return group;
                    }
                }
            }
            // Local groups are searched only after no moment group matched, and only when the
            // moment list was non-empty.
            List<ChannelGroup> localChannel = getLocalChannelList();
            if (localChannel != null && localChannel.size() > 0) {
                for (int i = 0; i < localChannel.size(); i++) {
                    ChannelGroup cg = localChannel.get(i);
                    List<ChannelInfoVo> channelInfoVos = localChannel.get(i).getChannelInfoVoList();
                    if (channelInfoVos == null || channelInfoVos.size() <= 0) {
                        continue;
                    }
                    for (ChannelInfoVo channel_local : channelInfoVos) {
                        if (channel_local == null) {
                            continue;
                        }
                        if (channel.getId() == channel_local.getChannelId()) {
                            return cg;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * @param type 1 已选, 2 可选, 3 已删除
     */
    public List<ChannelInfoVo> getSpecificChannel(int type) {
        // A cached list is returned as soon as the requested one exists. The three lists are
        // always built together, so the first build serves all three types afterwards. Any type
        // other than 1 to 3 falls through and rebuilds the lists.
        switch (type) {
            case 1:
                if (mSelectedList != null) {
                    return mSelectedList;
                }
                break;
            case 2:
                if (mOptionalList != null) {
                    return mOptionalList;
                }
                break;
            case 3:
                if (mDeletedList != null) {
                    return mDeletedList;
                }
                break;
            default:
                break;
        }
        // Before ExecuteTask has stored a response nothing can be built, so null is returned and
        // nothing is cached; a later call can try again.
        if (response == null) {
            return null;
        }
        List<ChannelGroup> channelGroupList = response.getMomentChannel();
        if (channelGroupList != null && !channelGroupList.isEmpty()) {
            // New lists replace any cached ones, so each build starts from empty.
            mSelectedList = new LinkedList<ChannelInfoVo>();
            mOptionalList = new LinkedList<ChannelInfoVo>();
            mDeletedList = new LinkedList<ChannelInfoVo>();
            for (int i = 0; i < channelGroupList.size(); i++) {
                ChannelGroup group = channelGroupList.get(i);
                List<ChannelInfoVo> channelInfos = group.getChannelInfoVoList();
                if (channelInfos == null || channelInfos.isEmpty()) {
                    continue;
                }
                for (int j = 0; j < channelInfos.size(); j++) {
                    ChannelInfoVo vo = channelInfos.get(j);
                    // Statuses 1, 2 and 3 go to the selected, optional and deleted lists, and any
                    // other status is left out. Example: a group whose channels have statuses 1, 3
                    // and 5 adds one channel to selected and one to deleted, and drops the third.
                    switch (vo.getStuats()) {
                        case 1:
                            mSelectedList.add(vo);
                            break;
                        case 2:
                            mOptionalList.add(vo);
                            break;
                        case 3:
                            mDeletedList.add(vo);
                            break;
                        default:
                            break;
                    }
                }
            }

            // Local channels are added after every moment channel, so each list holds moment
            // channels first, in group order, and then local ones.
            List<ChannelGroup> localChannel = getLocalChannelList();

            if (localChannel != null && localChannel.size() > 0) {
                for (int i = 0; i < localChannel.size(); i++) {
                    List<ChannelInfoVo> channelInfoVos = localChannel.get(i).getChannelInfoVoList();
                    if (channelInfoVos == null || channelInfoVos.size() <= 0) {
                        continue;
                    }
                    for (ChannelInfoVo channel : channelInfoVos) {
                        if (channel == null) {
                            continue;
                        }
                        switch (channel.getStuats()) {
                            case 1:
                                mSelectedList.add(channel);
                                break;
                            case 2:
                                mOptionalList.add(channel);
                                break;
                            case 3:
                                mDeletedList.add(channel);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }


            // Example: with type 2 the method returns the optional list, and the other two stay
            // cached for later calls. For type 4 the lists are rebuilt but null is returned.
            switch (type) {
                case 1:
                    return mSelectedList;
                case 2:
                    return mOptionalList;
                case 3:
                    return mDeletedList;
                default:
                    return null;
            }
        }
        // A missing or empty moment list returns null and leaves the caches unset, even if local
        // groups exist.
        return null;
    }

    /**
     * Returns the response's remind map as it is, which needs a stored response.
     */
    public Map getNewChannelRemind() {
        Map map = response.getRemindInfo();
        if (map != null) {
            return map;
        } else {
            return null;
        }
    }
}
