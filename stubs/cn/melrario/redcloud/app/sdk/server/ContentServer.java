// Stand-in for the content side of the news server (cn.melrario.redcloud SDK server), written from the app's callers.
package cn.melrario.redcloud.app.sdk.server;

import cn.melrario.redcloud.app.sdk.BaseRequest;
import cn.melrario.redcloud.app.sdk.BaseResponse;
import cn.melrario.redcloud.app.sdk.request.ChannelQueryAreaMapRequest;
import cn.melrario.redcloud.app.sdk.request.ChannelRequest;
import cn.melrario.redcloud.app.sdk.request.ContentDetailCreateLogRequest;
import cn.melrario.redcloud.app.sdk.request.ContentDetailQueryRequest;
import cn.melrario.redcloud.app.sdk.request.ContentDetailShareLogResquest;
import cn.melrario.redcloud.app.sdk.request.ContentDigestInfoRequest;
import cn.melrario.redcloud.app.sdk.request.GetAppConfigExtInfoRequest;
import cn.melrario.redcloud.app.sdk.request.GetVideoSignRequest;
import cn.melrario.redcloud.app.sdk.request.QueryChannelWordsRequest;
import cn.melrario.redcloud.app.sdk.request.QueryIndexListRequest;
import cn.melrario.redcloud.app.sdk.request.QueryIndividuationListRequest;
import cn.melrario.redcloud.app.sdk.request.QueryListByPidRequest;
import cn.melrario.redcloud.app.sdk.request.QueryListByTopicRequest;
import cn.melrario.redcloud.app.sdk.request.QueryPushContentListRequest;
import cn.melrario.redcloud.app.sdk.request.QueryRecommendNewsListRequest;
import cn.melrario.redcloud.app.sdk.request.QueryRedVideoIndexListRequest;
import cn.melrario.redcloud.app.sdk.request.QuerySpeciaListRequest;
import cn.melrario.redcloud.app.sdk.request.QuerySpecialInfoRequest;
import cn.melrario.redcloud.app.sdk.request.QuerySubContentListRequest;
import cn.melrario.redcloud.app.sdk.request.QueryTopicContentsPageRequest;
import cn.melrario.redcloud.app.sdk.request.QueryVideoChannelAndTopListRequest;
import cn.melrario.redcloud.app.sdk.request.QueryVideoChannelRequest;
import cn.melrario.redcloud.app.sdk.request.QueryVideoContentListRequest;
import cn.melrario.redcloud.app.sdk.request.SearchContentListByKeywordRequest;
import cn.melrario.redcloud.app.sdk.request.SearchContentListRequest;
import cn.melrario.redcloud.app.sdk.request.SearchSpecialListRequest;
import cn.melrario.redcloud.app.sdk.request.SearchTopicListRequest;
import cn.melrario.redcloud.app.sdk.request.ServiceCreateModeLogRequest;
import cn.melrario.redcloud.app.sdk.request.ServiceGetAppConfigInfoRequest;
import cn.melrario.redcloud.app.sdk.request.ServiceGetAppUpdateInfoRequest;
import cn.melrario.redcloud.app.sdk.request.ServiceInfoSelectDictyRequest;
import cn.melrario.redcloud.app.sdk.request.ServiceQueryOpenPicListRequest;
import cn.melrario.redcloud.app.sdk.request.ServiceQuerySearchHotRequest;
import cn.melrario.redcloud.app.sdk.request.SiteModuleConfigRequest;
import cn.melrario.redcloud.app.sdk.request.SiteModuleDataRequest;
import cn.melrario.redcloud.app.sdk.request.UserHeartBeatRequest;
import cn.melrario.redcloud.app.sdk.response.ChannelQueryAreaMapResponse;
import cn.melrario.redcloud.app.sdk.response.ChannelResponse;
import cn.melrario.redcloud.app.sdk.response.ContentDetailCreateLogResponse;
import cn.melrario.redcloud.app.sdk.response.ContentDetailQueryResponse;
import cn.melrario.redcloud.app.sdk.response.ContentDetailShareLogResponse;
import cn.melrario.redcloud.app.sdk.response.ContentDigestInfoResponse;
import cn.melrario.redcloud.app.sdk.response.GetAppConfigExtInfoResponse;
import cn.melrario.redcloud.app.sdk.response.GetVideoSignResponse;
import cn.melrario.redcloud.app.sdk.response.QueryChannelWordsResponse;
import cn.melrario.redcloud.app.sdk.response.QueryIndexListResponse;
import cn.melrario.redcloud.app.sdk.response.QueryIndividuationListResponse;
import cn.melrario.redcloud.app.sdk.response.QueryListByPidResponse;
import cn.melrario.redcloud.app.sdk.response.QueryListByTopicResponse;
import cn.melrario.redcloud.app.sdk.response.QueryPushContentListResponse;
import cn.melrario.redcloud.app.sdk.response.QueryRecommendNewsListResponse;
import cn.melrario.redcloud.app.sdk.response.QueryRedVideoIndexListResponse;
import cn.melrario.redcloud.app.sdk.response.QuerySpeciaInfoResponse;
import cn.melrario.redcloud.app.sdk.response.QuerySpeciaListResponse;
import cn.melrario.redcloud.app.sdk.response.QuerySubContentListResponse;
import cn.melrario.redcloud.app.sdk.response.QueryTopicContentsPageResponse;
import cn.melrario.redcloud.app.sdk.response.QueryVideoChannelAndTopListResponse;
import cn.melrario.redcloud.app.sdk.response.QueryVideoChannelResponse;
import cn.melrario.redcloud.app.sdk.response.QueryVideoContentListResponse;
import cn.melrario.redcloud.app.sdk.response.SearchContentListByKeywordResponse;
import cn.melrario.redcloud.app.sdk.response.SearchContentListResponse;
import cn.melrario.redcloud.app.sdk.response.SearchTopicListResponse;
import cn.melrario.redcloud.app.sdk.response.ServiceCreateModeLogResponse;
import cn.melrario.redcloud.app.sdk.response.ServiceGetAPPConfigInfoResponse;
import cn.melrario.redcloud.app.sdk.response.ServiceGetAppUpdateInfoResponse;
import cn.melrario.redcloud.app.sdk.response.ServiceInfoSelectDictyResponse;
import cn.melrario.redcloud.app.sdk.response.ServiceQueryOpenPicListResponse;
import cn.melrario.redcloud.app.sdk.response.ServiceQuerySearchHotResponse;
import cn.melrario.redcloud.app.sdk.response.SiteModuleConfigResponse;
import cn.melrario.redcloud.app.sdk.response.SiteModuleDataResponse;
import cn.melrario.redcloud.app.sdk.response.UserHeartBeatResponse;
import cn.melrario.redcloud.app.sdk.server.ServerData.Item;
import cn.melrario.redcloud.app.sdk.server.ServerData.ItemFilter;
import cn.melrario.redcloud.app.sdk.server.ServerData.SeedChannel;
import cn.melrario.redcloud.app.sdk.server.ServerData.SeedGroup;
import cn.melrario.redcloud.app.sdk.server.ServerData.SeedModule;
import cn.melrario.redcloud.app.sdk.server.ServerData.SeedTopic;
import cn.melrario.redcloud.common.model.app.AppConfigVo;
import cn.melrario.redcloud.common.model.app.AreaVo;
import cn.melrario.redcloud.common.model.app.ChannelGroup;
import cn.melrario.redcloud.common.model.app.ChannelInfoVo;
import cn.melrario.redcloud.common.model.app.ChannelMapInfoVo;
import cn.melrario.redcloud.common.model.app.ContentDigestVo;
import cn.melrario.redcloud.common.model.app.DeviceChannel;
import cn.melrario.redcloud.common.model.app.RecommendNewsDetailVo;
import cn.melrario.redcloud.common.model.app.RecommendNewsVo;
import cn.melrario.redcloud.common.model.app.SpecialColumnVo;
import cn.melrario.redcloud.common.model.app.TopicCategoryVo;
import cn.melrario.redcloud.common.model.app.TopicInfoVo;
import cn.melrario.redcloud.common.model.app.UserChannelVo;
import cn.melrario.redcloud.common.model.site.AppAction;
import cn.melrario.redcloud.common.model.site.AppSiteModule;
import cn.melrario.redcloud.common.model.site.ChannelWords;
import cn.melrario.redcloud.common.model.site.SiteAppTopImg;
import cn.melrario.redcloud.common.model.site.SiteSearchHot;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Content side of the news server: device heartbeat, config, channels, areas, content lists
 * and details, topics, columns, search and the home-page modules, all answered from
 * {@link ServerData}. Each answer is a fresh response; a request of another part gives null.
 */
public final class ContentServer {

    /** Subscription status of a column the user follows / does not follow. */
    public static final String STATUS_SUBSCRIBED = "1";
    public static final String STATUS_NOT_SUBSCRIBED = "0";
    /** Columns per page of the column lists. */
    private static final int COLUMN_PAGE_SIZE = 20;
    /** Items per category on a sub-column page. */
    private static final int CATEGORY_ITEMS = 6;
    /** Items on the banner of a list's first page. */
    private static final int BANNER_ITEMS = 3;
    /** Parent channel whose sub-channels stand in for an unknown video parent. */
    private static final int VIDEO_PARENT = 15825;

    private ContentServer() {
    }

    /**
     * Answers a content request, or returns null when the request is not a content call.
     */
    public static BaseResponse answer(BaseRequest<?> request) {
        ServerData data = ServerData.get();
        if (request instanceof UserHeartBeatRequest) {
            return heartBeat(data, (UserHeartBeatRequest) request);
        } else if (request instanceof ServiceGetAppConfigInfoRequest) {
            return appConfig(data);
        } else if (request instanceof GetAppConfigExtInfoRequest) {
            GetAppConfigExtInfoResponse response = new GetAppConfigExtInfoResponse();
            response.setSkinType(data.mSeed.appConfig.skinType);
            return response.ok();
        } else if (request instanceof ServiceGetAppUpdateInfoRequest) {
            ServiceGetAppUpdateInfoResponse response = new ServiceGetAppUpdateInfoResponse();
            response.setAppUpdateInfo(ServerData.copy(data.mSeed.update));
            return response.ok();
        } else if (request instanceof ServiceQueryOpenPicListRequest) {
            ServiceQueryOpenPicListResponse response = new ServiceQueryOpenPicListResponse();
            response.setStartupPicList(data.startupPics());
            return response.ok();
        } else if (request instanceof ServiceCreateModeLogRequest) {
            ServiceCreateModeLogRequest log = (ServiceCreateModeLogRequest) request;
            data.log("mode " + log.getModelType() + " " + log.getRelevanceId() + " " + log.getViewType());
            return new ServiceCreateModeLogResponse().ok();
        } else if (request instanceof ContentDetailCreateLogRequest) {
            ContentDetailCreateLogRequest log = (ContentDetailCreateLogRequest) request;
            data.log("read " + log.getContentId() + " user " + log.getUserId());
            return new ContentDetailCreateLogResponse().ok();
        } else if (request instanceof ContentDetailShareLogResquest) {
            ContentDetailShareLogResquest log = (ContentDetailShareLogResquest) request;
            data.log("share " + log.getContentId() + " " + log.getShareType() + " " + log.getShareMode()
                    + " user " + log.getUserId());
            ContentDetailShareLogResponse response = new ContentDetailShareLogResponse();
            response.setFlag(true);
            return response.ok();
        } else if (request instanceof ChannelQueryAreaMapRequest) {
            ChannelQueryAreaMapResponse response = new ChannelQueryAreaMapResponse();
            List<AreaVo> areas = new ArrayList<>();
            for (AreaVo area : data.mSeed.areas) {
                areas.add(ServerData.copy(area));
            }
            response.setAreaMap(areas);
            return response.ok();
        } else if (request instanceof ChannelRequest) {
            return channels(data, (ChannelRequest) request);
        } else if (request instanceof QueryIndexListRequest) {
            return indexList(data, (QueryIndexListRequest) request);
        } else if (request instanceof QueryIndividuationListRequest) {
            return individuation(data, (QueryIndividuationListRequest) request);
        } else if (request instanceof ContentDetailQueryRequest) {
            return detail(data, (ContentDetailQueryRequest) request);
        } else if (request instanceof ContentDigestInfoRequest) {
            ContentDigestVo digest = data.findDigest(((ContentDigestInfoRequest) request).getContentId());
            ContentDigestInfoResponse response = new ContentDigestInfoResponse();
            if (digest == null) {
                return response.fail("30001", "内容不存在");
            }
            response.setContentDigest(digest);
            return response.ok();
        } else if (request instanceof QueryRecommendNewsListRequest) {
            return recommendList(data, (QueryRecommendNewsListRequest) request);
        } else if (request instanceof QueryPushContentListRequest) {
            QueryPushContentListRequest push = (QueryPushContentListRequest) request;
            QueryPushContentListResponse response = new QueryPushContentListResponse();
            response.setDigestList(data.page(data.items(new ItemFilter() {
                @Override
                public boolean accept(Item item) {
                    return item.pushed;
                }
            }), push.getDatetime(), ServerData.DEFAULT_PAGE_SIZE));
            return response.ok();
        } else if (request instanceof QueryChannelWordsRequest) {
            QueryChannelWordsRequest words = (QueryChannelWordsRequest) request;
            QueryChannelWordsResponse response = new QueryChannelWordsResponse();
            List<ChannelWords> list = new ArrayList<>();
            for (ChannelWords w : data.mSeed.channelWords) {
                list.add(ServerData.copy(w));
            }
            response.setChannelWordsList(list);
            SeedChannel channel = data.channel(words.getChannelId());
            response.setChannelTopImg(channel != null && channel.topImgUrl != null
                    ? data.mSeed.imageHost + channel.topImgUrl : "");
            return response.ok();
        } else if (request instanceof QueryVideoChannelAndTopListRequest) {
            QueryVideoChannelAndTopListRequest video = (QueryVideoChannelAndTopListRequest) request;
            QueryVideoChannelAndTopListResponse response = new QueryVideoChannelAndTopListResponse();
            List<ChannelInfoVo> channels = subChannels(data, video.getChannelId());
            response.setChannelInfoList(channels);
            List<Integer> ids = new ArrayList<>();
            for (ChannelInfoVo channel : channels) {
                ids.add(channel.getChannelId());
            }
            response.setFocusContentList(data.page(data.items(channelFilter(ids, null)), null, BANNER_ITEMS));
            return response.ok();
        } else if (request instanceof QueryVideoChannelRequest) {
            QueryVideoChannelResponse response = new QueryVideoChannelResponse();
            response.setChannelInfoList(subChannels(data, ((QueryVideoChannelRequest) request).getChannelId()));
            return response.ok();
        } else if (request instanceof QueryVideoContentListRequest) {
            QueryVideoContentListRequest video = (QueryVideoContentListRequest) request;
            QueryVideoContentListResponse response = new QueryVideoContentListResponse();
            response.setDigestList(data.page(data.items(new ItemFilter() {
                @Override
                public boolean accept(Item item) {
                    return item.contentType == ServerData.TYPE_VIDEO && item.specialType == ServerData.SPECIAL_NEWS;
                }
            }), video.getDatetime(), video.getPageSize()));
            return response.ok();
        } else if (request instanceof QueryRedVideoIndexListRequest) {
            return redVideoList(data, (QueryRedVideoIndexListRequest) request);
        } else if (request instanceof QueryListByPidRequest) {
            return listByPid(data, (QueryListByPidRequest) request);
        } else if (request instanceof QueryListByTopicRequest) {
            return listByTopic(data, (QueryListByTopicRequest) request);
        } else if (request instanceof QueryTopicContentsPageRequest) {
            final QueryTopicContentsPageRequest page = (QueryTopicContentsPageRequest) request;
            QueryTopicContentsPageResponse response = new QueryTopicContentsPageResponse();
            response.setTopicDigestList(data.page(data.items(new ItemFilter() {
                @Override
                public boolean accept(Item item) {
                    return item.topicCoverType != null && item.topicCoverType == 2
                            && equal(item.topicId, page.getTopicId())
                            && (page.getTypeId() == null || equal(item.typeId, page.getTypeId()));
                }
            }), page.getDatetime(), page.getPageSize()));
            return response.ok();
        } else if (request instanceof SearchContentListRequest) {
            return search(data, (SearchContentListRequest) request);
        } else if (request instanceof SearchTopicListRequest) {
            final SearchTopicListRequest search = (SearchTopicListRequest) request;
            SearchTopicListResponse response = new SearchTopicListResponse();
            response.setDigestList(data.page(data.items(new ItemFilter() {
                @Override
                public boolean accept(Item item) {
                    return item.topicCoverType != null && item.topicCoverType == 1
                            && contains(item.title, search.getTopicName());
                }
            }), search.getDatetime(), search.getPageSize()));
            return response.ok();
        } else if (request instanceof SearchContentListByKeywordRequest) {
            final SearchContentListByKeywordRequest search = (SearchContentListByKeywordRequest) request;
            SearchContentListByKeywordResponse response = new SearchContentListByKeywordResponse();
            response.setDigestList(data.page(data.items(new ItemFilter() {
                @Override
                public boolean accept(Item item) {
                    return search.getSearchKeyword() != null && item.keywords.contains(search.getSearchKeyword().trim());
                }
            }), search.getDatetime(), search.getPageSize()));
            return response.ok();
        } else if (request instanceof SearchSpecialListRequest) {
            SearchSpecialListRequest search = (SearchSpecialListRequest) request;
            List<UserChannelVo> found = new ArrayList<>();
            for (UserChannelVo column : columns(data, search.getUserId())) {
                if (contains(column.getChannelName(), search.getChannelName())) {
                    found.add(column);
                }
            }
            QuerySpeciaListResponse response = new QuerySpeciaListResponse();
            response.setUserChannel(pageOf(found, search.getPageNumber()));
            return response.ok();
        } else if (request instanceof QuerySpeciaListRequest) {
            QuerySpeciaListRequest list = (QuerySpeciaListRequest) request;
            List<UserChannelVo> found = new ArrayList<>();
            for (UserChannelVo column : columns(data, list.getUserId())) {
                if (list.getGroupId() == null || String.valueOf(column.getGroupId()).equals(list.getGroupId().trim())) {
                    found.add(column);
                }
            }
            QuerySpeciaListResponse response = new QuerySpeciaListResponse();
            response.setUserChannel(pageOf(found, list.getPageNumber()));
            return response.ok();
        } else if (request instanceof ServiceInfoSelectDictyRequest) {
            ServiceInfoSelectDictyResponse response = new ServiceInfoSelectDictyResponse();
            response.setClassList(data.getColumnCategories());
            return response.ok();
        } else if (request instanceof QuerySubContentListRequest) {
            return subscribedNews(data, (QuerySubContentListRequest) request);
        } else if (request instanceof QuerySpecialInfoRequest) {
            return specialInfo(data, (QuerySpecialInfoRequest) request);
        } else if (request instanceof ServiceQuerySearchHotRequest) {
            Integer count = ((ServiceQuerySearchHotRequest) request).getPageCount();
            ServiceQuerySearchHotResponse response = new ServiceQuerySearchHotResponse();
            List<SiteSearchHot> hot = new ArrayList<>();
            for (String word : data.mSeed.hotWords) {
                if (count != null && count > 0 && hot.size() >= count) {
                    break;
                }
                SiteSearchHot vo = new SiteSearchHot();
                vo.setHotWords(word);
                hot.add(vo);
            }
            response.setSearchHot(hot);
            return response.ok();
        } else if (request instanceof SiteModuleConfigRequest) {
            SiteModuleConfigResponse response = new SiteModuleConfigResponse();
            List<AppSiteModule> modules = new ArrayList<>();
            if ("index_module".equals(((SiteModuleConfigRequest) request).getParentModuleKey())) {
                for (SeedModule seed : data.mSeed.siteModules) {
                    AppSiteModule module = new AppSiteModule();
                    module.setId(seed.id);
                    module.setModuleKey(seed.moduleKey);
                    module.setModuleConfig(new HashMap<>(seed.moduleConfig));
                    modules.add(module);
                }
            }
            response.setSiteModuleList(modules);
            return response.ok();
        } else if (request instanceof SiteModuleDataRequest) {
            return moduleData(data, ((SiteModuleDataRequest) request).getSiteModuleId());
        } else if (request instanceof GetVideoSignRequest) {
            GetVideoSignRequest sign = (GetVideoSignRequest) request;
            long now = System.currentTimeMillis() / 1000;
            String original = "secretId=" + data.mSeed.videoSign + "&currentTimeStamp=" + now
                    + "&expireTime=" + (now + 86400) + "&procedure=" + ("true".equals(sign.getWatermarkFlag()) ? "watermark" : "")
                    + "&screenshot=" + sign.getScreenshotFlag();
            Map<String, String> map = new HashMap<>();
            map.put("authorization", sign(data.mSeed.videoSign, original));
            GetVideoSignResponse response = new GetVideoSignResponse();
            response.setSign(map);
            return response.ok();
        }
        return null;
    }

    // ------------------------------------------------------------------ device and config

    private static BaseResponse heartBeat(ServerData data, UserHeartBeatRequest request) {
        data.log("heartbeat " + request.getImei() + " " + request.getDeviceModel() + " " + request.getOsType()
                + " " + request.getOsVersion() + " " + request.getDistributionId() + " " + request.getRequestIp());
        UserHeartBeatResponse response = new UserHeartBeatResponse();
        response.setDeviceInfoVo(data.registerDevice(request.getImei()));
        return response.ok();
    }

    private static BaseResponse appConfig(ServerData data) {
        ServerData.SeedConfig config = data.mSeed.appConfig;
        ServiceGetAPPConfigInfoResponse response = new ServiceGetAPPConfigInfoResponse();
        response.setAppMyComment(config.appMyComment);
        response.setCommentHttps(config.commentHttps);
        response.setNickHeadTap(config.nickHeadTap);
        response.setBreakingNewsPhone(config.breakingNewsPhone);
        SiteAppTopImg top = new SiteAppTopImg();
        top.setImgUrl(data.mSeed.imageHost + config.topBgImg);
        response.setTopBgImg(top);
        Map<String, String> suspension = new HashMap<>(config.suspensionConfig);
        suspension.put("suspensionImg", data.mSeed.imageHost + suspension.get("suspensionImg"));
        response.setSuspensionConfig(suspension);
        response.setSearchTypeList(data.searchTypes());
        return response.ok();
    }

    // ------------------------------------------------------------------ channels

    /**
     * Channel layout of an area: the public groups (momentChannel) and the area's groups
     * (localChannel, the nearest area up the parent chain that has channels). A channel is
     * selected (1) when the user's uploaded selection holds it, otherwise optional (2); without
     * an upload, or with initialFlag 1, the seed's default status stands.
     */
    private static BaseResponse channels(ServerData data, ChannelRequest request) {
        List<DeviceChannel> selection = request.getInitialFlag() == 1 ? null : data.getDeviceChannels(request.getUserId());
        Set<Integer> selected = null;
        if (selection != null) {
            selected = new HashSet<>();
            for (DeviceChannel channel : selection) {
                selected.add(channel.getChannelId());
            }
        }
        String areaCode = request.getAreaCode();
        String localArea = null;
        for (String code = areaCode; code != null && localArea == null; ) {
            for (SeedGroup group : data.mSeed.groups) {
                if (code.equals(group.areaCode)) {
                    localArea = code;
                }
            }
            AreaVo area = data.findArea(code);
            code = area == null ? null : area.getAreaParent();
        }
        List<ChannelGroup> moment = new ArrayList<>();
        List<ChannelGroup> local = new ArrayList<>();
        for (SeedGroup seedGroup : data.mSeed.groups) {
            if (seedGroup.areaCode != null && !seedGroup.areaCode.equals(localArea)) {
                continue;
            }
            ChannelGroup group = new ChannelGroup();
            group.setGroupId(seedGroup.groupId);
            group.setGroupName(seedGroup.groupName);
            List<ChannelInfoVo> list = new ArrayList<>();
            for (SeedChannel channel : data.mSeed.channels) {
                if (channel.groupId != seedGroup.groupId || channel.parentId != null) {
                    continue;
                }
                int stuats = channel.stuats;
                if (selected != null) {
                    stuats = selected.contains(channel.channelId) ? 1 : 2;
                }
                list.add(data.channelInfo(channel, stuats));
            }
            sortByPriority(list);
            group.setChannelInfoVoList(list);
            (seedGroup.areaCode == null ? moment : local).add(group);
        }
        ChannelResponse response = new ChannelResponse();
        response.setMomentChannel(moment);
        response.setLocalChannel(local);
        AreaVo area = data.findArea(areaCode);
        if (area == null) {
            area = data.findArea(data.mSeed.defaultAreaCode);
        }
        if (area.getAreaLogo() != null && !area.getAreaLogo().isEmpty()) {
            area.setAreaLogo(data.mSeed.imageHost + area.getAreaLogo());
        }
        response.setAreaInfo(area);
        Map<String, Object> remind = new HashMap<>();
        remind.put("remindTime", String.valueOf(ServerData.parseDate(data.mSeed.baseDate).getTime()));
        remind.put("channelName", "");
        remind.put("remindFlag", Integer.valueOf(0));
        remind.put("channelId", Integer.valueOf(0));
        remind.put("remindDesc", "");
        response.setRemindInfo(remind);
        return response.ok();
    }

    /**
     * Sub-channels of a parent channel, by priority. A parent without any stands for the video
     * tab, whose sub-channels it then gets.
     */
    private static List<ChannelInfoVo> subChannels(ServerData data, int parentId) {
        List<ChannelInfoVo> list = new ArrayList<>();
        for (int pass = 0; pass < 2 && list.isEmpty(); pass++) {
            int parent = pass == 0 ? parentId : VIDEO_PARENT;
            for (SeedChannel channel : data.mSeed.channels) {
                if (channel.parentId != null && channel.parentId == parent) {
                    list.add(data.channelInfo(channel, 1));
                }
            }
        }
        sortByPriority(list);
        return list;
    }

    private static void sortByPriority(List<ChannelInfoVo> list) {
        Collections.sort(list, new Comparator<ChannelInfoVo>() {
            @Override
            public int compare(ChannelInfoVo a, ChannelInfoVo b) {
                return a.getPriority() - b.getPriority();
            }
        });
    }

    // ------------------------------------------------------------------ lists

    /**
     * Items of the given channels (or topic categories, whose ids share the channel id space),
     * limited to the area when both the request and the item have one.
     */
    private static ItemFilter channelFilter(final List<Integer> ids, final String areaCode) {
        return new ItemFilter() {
            @Override
            public boolean accept(Item item) {
                boolean inChannel = ids.contains(item.channelId) || item.typeId != null && ids.contains(item.typeId);
                boolean inArea = areaCode == null || areaCode.isEmpty() || item.areaCode == null
                        || item.areaCode.equals(areaCode);
                return inChannel && inArea;
            }
        };
    }

    private static BaseResponse indexList(ServerData data, QueryIndexListRequest request) {
        Integer channelId = parseInt(request.getChannelId());
        List<Item> items = channelId == null ? new ArrayList<Item>()
                : data.items(channelFilter(Collections.singletonList(channelId), request.getAreaCode()));
        QueryIndexListResponse response = new QueryIndexListResponse();
        response.setDigestList(data.page(items, request.getDatetime(), request.getPageSize()));
        SeedChannel channel = data.channel(channelId);
        if (ServerData.parseDate(request.getDatetime()) == null) {
            response.setBannerList(banner(data, items));
            if (channel != null) {
                response.setRecommendNews(recommendNews(data, channel));
                if (channel.topStory && items.size() > 3) {
                    response.setTopLeft(recommendDetail(items.get(0)));
                    List<RecommendNewsDetailVo> right = new ArrayList<>();
                    right.add(recommendDetail(items.get(1)));
                    right.add(recommendDetail(items.get(2)));
                    response.setTopRight(right);
                }
                response.setWeatherInfo(data.extAttr(channel.weather));
                response.setChildrenInfo(data.extAttr(channel.children));
            }
        }
        return response.ok();
    }

    /**
     * Feed of a custom channel: its own items, or every news item when it has none; the first
     * page also carries the banner and the shortcut channels.
     */
    private static BaseResponse individuation(ServerData data, QueryIndividuationListRequest request) {
        Integer channelId = request.getChannelId();
        List<Item> items = channelId == null ? new ArrayList<Item>()
                : data.items(channelFilter(Collections.singletonList(channelId), null));
        if (items.isEmpty()) {
            items = data.items(new ItemFilter() {
                @Override
                public boolean accept(Item item) {
                    return item.specialType == ServerData.SPECIAL_NEWS && item.areaCode == null;
                }
            });
        }
        QueryIndividuationListResponse response = new QueryIndividuationListResponse();
        response.setDigestList(data.page(items, request.getDatetime(), request.getPageSize()));
        if (ServerData.parseDate(request.getDatetime()) == null) {
            response.setBannerList(banner(data, items));
            List<ChannelInfoVo> shortcuts = new ArrayList<>();
            for (Integer id : data.mSeed.individuationShortcuts) {
                ChannelInfoVo channel = data.findChannel(id);
                if (channel != null) {
                    shortcuts.add(channel);
                }
            }
            response.setChannelList(shortcuts);
            SeedChannel channel = data.channel(channelId);
            if (channel != null) {
                response.setRecommendNews(recommendNews(data, channel));
                response.setWeatherInfo(data.extAttr(channel.weather));
                response.setChildrenInfo(data.extAttr(channel.children));
            }
        }
        return response.ok();
    }

    /** The banner: the newest articles and galleries of the list. */
    private static List<ContentDigestVo> banner(ServerData data, List<Item> items) {
        List<Item> focus = new ArrayList<>();
        for (Item item : items) {
            if (focus.size() < BANNER_ITEMS && item.specialType != ServerData.SPECIAL_TOPIC
                    && (item.contentType == ServerData.TYPE_ARTICLE || item.contentType == ServerData.TYPE_GALLERY)) {
                focus.add(item);
            }
        }
        return data.page(focus, null, BANNER_ITEMS);
    }

    /**
     * The recommend block of a channel with a recommendPosition: the newest items of the other
     * news channels.
     */
    private static RecommendNewsVo recommendNews(ServerData data, SeedChannel channel) {
        if (channel.recommendPosition == null) {
            return null;
        }
        RecommendNewsVo vo = new RecommendNewsVo();
        vo.setChannelId(channel.channelId);
        vo.setTitle("为你推荐");
        vo.setRecommendPosition(channel.recommendPosition);
        List<RecommendNewsDetailVo> details = new ArrayList<>();
        for (Item item : recommendItems(data, channel.channelId)) {
            if (details.size() >= 5) {
                break;
            }
            details.add(recommendDetail(item));
        }
        vo.setRecommendNewsDetailList(details);
        return vo;
    }

    private static List<Item> recommendItems(ServerData data, final int channelId) {
        return data.items(new ItemFilter() {
            @Override
            public boolean accept(Item item) {
                return item.channelId != channelId && item.specialType == ServerData.SPECIAL_NEWS
                        && item.areaCode == null && item.contentType != ServerData.TYPE_H5;
            }
        });
    }

    private static RecommendNewsDetailVo recommendDetail(Item item) {
        RecommendNewsDetailVo vo = new RecommendNewsDetailVo();
        vo.setContentId(item.contentId);
        vo.setContentType(item.contentType);
        vo.setSpecialType(item.specialType);
        vo.setTitle(item.title);
        vo.setTitleImg(item.images.get(0));
        vo.setH5Link(item.h5Link == null ? "" : item.h5Link);
        vo.setTopicId(item.topicId);
        vo.setTopicCoverType(item.topicCoverType);
        vo.setTopicCategoryShowFlag(item.topicId == null ? null : 1);
        return vo;
    }

    private static BaseResponse recommendList(ServerData data, QueryRecommendNewsListRequest request) {
        int channelId = request.getChannelId() == null ? 0 : request.getChannelId();
        int pageNum = request.getPageNum() == null || request.getPageNum() < 1 ? 1 : request.getPageNum();
        int pageSize = request.getPageSize() == null || request.getPageSize() < 1
                ? ServerData.DEFAULT_PAGE_SIZE : request.getPageSize();
        List<Item> items = recommendItems(data, channelId);
        List<RecommendNewsDetailVo> list = new ArrayList<>();
        for (int i = (pageNum - 1) * pageSize; i < items.size() && list.size() < pageSize; i++) {
            list.add(recommendDetail(items.get(i)));
        }
        QueryRecommendNewsListResponse response = new QueryRecommendNewsListResponse();
        response.setRecommendList(list);
        return response.ok();
    }

    private static BaseResponse redVideoList(ServerData data, final QueryRedVideoIndexListRequest request) {
        Integer wordsId = request.getWordsId();
        if ((wordsId == null || wordsId <= 0) && request.getWordsName() != null) {
            for (ChannelWords words : data.mSeed.channelWords) {
                if (words.getWordsName().equals(request.getWordsName())) {
                    wordsId = words.getId();
                }
            }
        }
        final Integer words = wordsId != null && wordsId > 0 ? wordsId : null;
        List<Item> items = data.items(new ItemFilter() {
            @Override
            public boolean accept(Item item) {
                return equal(item.channelId, request.getChannelId()) && (words == null || words.equals(item.wordsId));
            }
        });
        QueryRedVideoIndexListResponse response = new QueryRedVideoIndexListResponse();
        response.setDigestList(data.page(items, request.getDatetime(), request.getPageSize()));
        return response.ok();
    }

    // ------------------------------------------------------------------ details

    private static BaseResponse detail(ServerData data, ContentDetailQueryRequest request) {
        ContentDetailQueryResponse response = new ContentDetailQueryResponse();
        Item item = data.item(request.getContentId());
        if (item == null) {
            return response.fail("30001", "内容不存在或已下线");
        }
        synchronized (data) {
            response.setContentDetailVo(data.detail(item));
        }
        return response.ok();
    }

    // ------------------------------------------------------------------ sub-columns and topics

    /**
     * Sub-column page: "ChannelMapInfo" (the parent and its categories, or the parent itself when
     * it has none) plus, per category name, that category's newest items.
     */
    private static BaseResponse listByPid(ServerData data, QueryListByPidRequest request) {
        SeedChannel parent = data.channel(request.getpId());
        QueryListByPidResponse response = new QueryListByPidResponse();
        if (parent == null) {
            return response.fail("30002", "栏目不存在");
        }
        List<ChannelInfoVo> categories = new ArrayList<>();
        for (SeedChannel channel : data.mSeed.channels) {
            if (channel.parentId != null && channel.parentId == parent.channelId) {
                categories.add(data.channelInfo(channel, 1));
            }
        }
        sortByPriority(categories);
        if (categories.isEmpty()) {
            // a column without categories is its own single category
            categories.add(data.channelInfo(parent, 1));
        }
        ChannelMapInfoVo info = new ChannelMapInfoVo();
        info.setChannelId(parent.channelId);
        info.setChannelName(parent.channelName);
        info.setTopImgUrl(parent.topImgUrl == null ? "" : data.mSeed.imageHost + parent.topImgUrl);
        info.setListChannelInfoVo(categories);
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("ChannelMapInfo", info);
        for (ChannelInfoVo category : categories) {
            List<Item> items = data.items(channelFilter(Collections.singletonList(category.getChannelId()), null));
            map.put(category.getChannelName(), data.page(items, null, CATEGORY_ITEMS));
        }
        response.setInfoData(map);
        return response.ok();
    }

    /**
     * Topic page: "topicInfo", "topicDigestList" (all its items, paged by the cursor) and, per
     * category name, the category's first typeShowNum items.
     */
    private static BaseResponse listByTopic(ServerData data, QueryListByTopicRequest request) {
        final SeedTopic topic = data.topic(request.getTopicId());
        QueryListByTopicResponse response = new QueryListByTopicResponse();
        if (topic == null) {
            return response.fail("30003", "专题不存在");
        }
        TopicInfoVo info = new TopicInfoVo();
        info.setTopicId(topic.topicId);
        info.setTopicName(topic.topicName);
        info.setDescription(topic.description);
        info.setDescTap(topic.descTap);
        info.setTitleImg(data.mSeed.imageHost + "topic/" + topic.topicId + ".jpg");
        info.setShareIco(info.getTitleImg());
        info.setShareUrl("http://share.ylwr.example.com/topic/" + topic.topicId + ".html");
        List<TopicCategoryVo> categories = new ArrayList<>();
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("topicInfo", info);
        List<Item> all = data.items(new ItemFilter() {
            @Override
            public boolean accept(Item item) {
                return item.topicCoverType != null && item.topicCoverType == 2 && equal(topic.topicId, item.topicId);
            }
        });
        map.put("topicDigestList", data.page(all, request.getDatetime(), request.getPageSize()));
        for (TopicCategoryVo seedCategory : topic.categoryList) {
            TopicCategoryVo category = ServerData.copy(seedCategory);
            List<Item> items = new ArrayList<>();
            for (Item item : all) {
                if (equal(item.typeId, category.getTypeId())) {
                    items.add(item);
                }
            }
            category.setMore(items.size() > category.getTypeShowNum());
            categories.add(category);
            map.put(category.getTypeName(), data.page(items, null, category.getTypeShowNum()));
        }
        info.setCategoryList(categories);
        response.setTopicData(map);
        return response.ok();
    }

    // ------------------------------------------------------------------ columns

    /** All columns, with the user's subscription status. */
    private static List<UserChannelVo> columns(ServerData data, Integer userId) {
        Set<Integer> subscribed = userId == null ? Collections.<Integer>emptySet() : data.getSubscriptions(userId);
        List<UserChannelVo> list = data.getColumns();
        for (UserChannelVo column : list) {
            column.setUserId(userId);
            column.setStatus(subscribed.contains(column.getChannelId()) ? STATUS_SUBSCRIBED : STATUS_NOT_SUBSCRIBED);
        }
        return list;
    }

    /**
     * News of the columns the user subscribed to, paged by the cursor. The first page also
     * suggests the columns not yet subscribed (the app shows them when there is no news).
     */
    private static BaseResponse subscribedNews(ServerData data, QuerySubContentListRequest request) {
        List<Integer> subscribed = new ArrayList<>();
        List<UserChannelVo> hot = new ArrayList<>();
        for (UserChannelVo column : columns(data, request.getUserId())) {
            if (STATUS_SUBSCRIBED.equals(column.getStatus())) {
                subscribed.add(column.getChannelId());
            } else {
                hot.add(column);
            }
        }
        QuerySubContentListResponse response = new QuerySubContentListResponse();
        response.setDigestList(data.page(data.items(channelFilter(subscribed, null)), request.getDatetime(),
                request.getPageSize()));
        response.setHotSubChannel(ServerData.parseDate(request.getDatetime()) == null ? hot : new ArrayList<UserChannelVo>());
        return response.ok();
    }

    /** One page (1-based; 0 or less = the first) of COLUMN_PAGE_SIZE columns. */
    private static List<UserChannelVo> pageOf(List<UserChannelVo> list, Integer pageNumber) {
        int page = pageNumber == null || pageNumber < 1 ? 1 : pageNumber;
        int from = (page - 1) * COLUMN_PAGE_SIZE;
        if (from >= list.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + COLUMN_PAGE_SIZE)));
    }

    private static BaseResponse specialInfo(ServerData data, QuerySpecialInfoRequest request) {
        QuerySpeciaInfoResponse response = new QuerySpeciaInfoResponse();
        SeedChannel channel = data.channel(request.getChannelId());
        if (channel == null) {
            return response.fail("30002", "栏目不存在");
        }
        SpecialColumnVo vo = new SpecialColumnVo();
        vo.setChannelInfo(data.channelInfo(channel, 1));
        vo.setDescription(channel.description == null ? "" : channel.description);
        vo.setTitleImg(data.mSeed.imageHost + "column/" + channel.channelId + ".png");
        response.setSpecialColumn(vo);
        return response.ok();
    }

    // ------------------------------------------------------------------ search

    /**
     * Title search. searchType (the app-config tabs): 2 news (not video), 3 video, 4 column news,
     * anything else all. totalCount counts every hit.
     */
    private static BaseResponse search(ServerData data, final SearchContentListRequest request) {
        final int type = request.getSearchType() == null ? 1 : request.getSearchType();
        List<Item> items = data.items(new ItemFilter() {
            @Override
            public boolean accept(Item item) {
                if (!contains(item.title, request.getSearchTitle())) {
                    return false;
                }
                switch (type) {
                    case 2:
                        return item.specialType != ServerData.SPECIAL_COLUMN && item.contentType != ServerData.TYPE_VIDEO;
                    case 3:
                        return item.contentType == ServerData.TYPE_VIDEO;
                    case 4:
                        return item.specialType == ServerData.SPECIAL_COLUMN;
                    default:
                        return true;
                }
            }
        });
        SearchContentListResponse response = new SearchContentListResponse();
        response.setDigestList(data.page(items, request.getDatetime(), request.getPageSize()));
        response.setTotalCount(items.size());
        return response.ok();
    }

    // ------------------------------------------------------------------ home-page modules

    /**
     * Items of a home-page module: the newest items of its channel, or for the grid the sub-column,
     * tab, topic and H5 shortcuts. Each carries the AppAction that opens it.
     */
    private static BaseResponse moduleData(ServerData data, int moduleId) {
        SeedModule module = null;
        for (SeedModule seed : data.mSeed.siteModules) {
            if (seed.id == moduleId) {
                module = seed;
            }
        }
        SiteModuleDataResponse response = new SiteModuleDataResponse();
        if (module == null) {
            return response.fail("30004", "模块不存在");
        }
        List<AppConfigVo> list = new ArrayList<>();
        if (module.grid) {
            list.add(channelEntry(data, data.channel(5000), 22));
            list.add(channelEntry(data, data.channel(19799), 21));
            list.add(channelEntry(data, data.channel(1004), 23));
            for (SeedTopic topic : data.mSeed.topics) {
                AppAction action = new AppAction();
                action.setActionType(3);
                action.setTopicId(topic.topicId);
                action.setCategoryShowFlag(topic.topicCategoryShowFlag);
                action.setTitle(topic.topicName);
                list.add(entry(data, topic.topicName, "topic/" + topic.topicId + ".jpg", action));
            }
            AppAction h5 = new AppAction();
            h5.setActionType(4);
            h5.setH5ActionType(41);
            h5.setH5Url("http://h5.ylwr.example.com/activity.html");
            h5.setNewsType(ServerData.TYPE_H5);
            h5.setTitle("活动");
            h5.setSharePic(data.mSeed.imageHost + "channel/1008.png");
            list.add(entry(data, "活动", "channel/1008.png", h5));
        } else {
            String number = module.moduleConfig.get("number");
            int count = number == null ? 5 : Integer.parseInt(number);
            List<Item> items = data.items(channelFilter(Collections.singletonList(module.channelId), null));
            for (Item item : items) {
                if (list.size() >= count) {
                    break;
                }
                list.add(contentEntry(data, item));
            }
        }
        response.setAppConfigVoList(list);
        return response.ok();
    }

    private static AppConfigVo channelEntry(ServerData data, SeedChannel channel, int channelActionType) {
        AppAction action = new AppAction();
        action.setActionType(2);
        action.setChannelActionType(channelActionType);
        action.setChannelId(channel.channelId);
        action.setChannelName(channel.channelName);
        action.setShowType(channel.displayType);
        action.setTitle(channel.channelName);
        return entry(data, channel.channelName, "channel/" + channel.channelId + ".png", action);
    }

    private static AppConfigVo contentEntry(ServerData data, Item item) {
        AppAction action = new AppAction();
        action.setContentId(item.contentId);
        action.setTitle(item.title);
        action.setNewsType(item.contentType);
        action.setSharePic(item.images.get(0));
        if (item.contentType == ServerData.TYPE_H5) {
            action.setActionType(4);
            action.setH5ActionType(42);
            action.setH5Url(item.h5Link);
        } else if (item.topicCoverType != null && item.topicCoverType == 1) {
            action.setActionType(3);
            action.setTopicId(item.topicId);
            action.setCategoryShowFlag(1);
        } else {
            action.setActionType(1);
            action.setContentActionType(item.contentType == ServerData.TYPE_GALLERY ? 12
                    : item.contentType == ServerData.TYPE_VIDEO ? 13 : 11);
        }
        AppConfigVo vo = entry(data, item.title, null, action);
        vo.setUrlCloud(item.images.get(0));
        vo.setPublishTime(ServerData.formatDate(new Date(item.sortDate)));
        vo.setNewsType(item.contentType);
        return vo;
    }

    private static AppConfigVo entry(ServerData data, String title, String image, AppAction action) {
        AppConfigVo vo = new AppConfigVo();
        vo.setTitle(title);
        vo.setUrlCloud(image == null ? "" : data.mSeed.imageHost + image);
        vo.setSource("澧县融媒");
        vo.setPublishTime(data.mSeed.baseDate);
        vo.setTagImg("");
        vo.setTotal(0L);
        vo.setNewsType(action.getNewsType());
        vo.setAppAction(action);
        return vo;
    }

    // ------------------------------------------------------------------ helpers

    private static boolean equal(Integer a, Integer b) {
        return a == null ? b == null : a.equals(b);
    }

    private static boolean equal(int a, Integer b) {
        return b != null && a == b;
    }

    private static boolean contains(String text, String query) {
        return query != null && !query.trim().isEmpty() && text != null && text.contains(query.trim());
    }

    private static Integer parseInt(String text) {
        try {
            return text == null ? null : Integer.valueOf(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Upload signature in the video cloud's shape: Base64 of HMAC-SHA1(original, key) followed by
     * the original parameter string.
     */
    private static String sign(String key, String original) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
            byte[] hash = mac.doFinal(original.getBytes("UTF-8"));
            byte[] text = original.getBytes("UTF-8");
            byte[] all = new byte[hash.length + text.length];
            System.arraycopy(hash, 0, all, 0, hash.length);
            System.arraycopy(text, 0, all, hash.length, text.length);
            return Base64.getEncoder().encodeToString(all);
        } catch (GeneralSecurityException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
