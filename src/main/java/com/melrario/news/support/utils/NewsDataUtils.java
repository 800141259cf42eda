package com.melrario.news.support.utils;

import com.melrario.news.adapter.CustomNewsMultipleItem;
import com.melrario.news.adapter.NewsMultipleItem;
import com.melrario.news.adapter.NewsSubscribeMultipleItem;
import com.melrario.news.adapter.RecommendNewsListMultipleItem;
import com.melrario.news.adapter.VideoNewsMultipleItem;
import com.melrario.news.adapter.VideoRecommendMultipleItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import cn.melrario.redcloud.common.model.app.ContentDigestVo;
import cn.melrario.redcloud.common.model.app.RecommendNewsDetailVo;
import cn.melrario.redcloud.common.model.app.RecommendNewsVo;

/**
 * Turns server digests into the row items of the news, custom, subscribe and video lists, picks
 * each row's layout type, and drops digests that are already listed.
 * <p>
 * News row types (NewsRecycleViewAdapter, CustomRecycleViewAdapter): 1 title with small image,
 * 2 large image, 3 three images (31 and 32 the left and right variants), 4 video, 0 topic with
 * header, 10 topic with large image, 12 topic card, 8 the recommend block; 5 a channel list row
 * in custom lists. Topics are digests with specialType 2 and topicFlag 1; their topicShowType
 * picks 0 (1 and unknown), 10 (2), 12 (4) or, for 3, the content layout.
 */
public class NewsDataUtils {

    /**
     * Content types the app can open: 1 text, 2 pictures, 3 video, 4 H5.
     */
    private static final int CONTENT_TYPE_MIN = 1;
    private static final int CONTENT_TYPE_MAX = 4;
    private static final int CONTENT_TYPE_VIDEO = 3;

    private static final int TYPE_TOPIC = 0;
    private static final int TYPE_SMALL_IMAGE = 1;
    private static final int TYPE_BIG_IMAGE = 2;
    private static final int TYPE_THREE_IMAGES = 3;
    private static final int TYPE_THREE_IMAGES_LEFT = 31;
    private static final int TYPE_THREE_IMAGES_RIGHT = 32;
    private static final int TYPE_VIDEO = 4;
    private static final int TYPE_CHANNEL_LIST = 5;
    private static final int TYPE_RECOMMEND = 8;
    private static final int TYPE_TOPIC_BIG_IMAGE = 10;
    private static final int TYPE_TOPIC_CARD = 12;

    private NewsDataUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static boolean isValidContentType(Integer contentType) {
        return contentType != null && contentType >= CONTENT_TYPE_MIN && contentType <= CONTENT_TYPE_MAX;
    }

    /**
     * Layout type of a digest in the news lists.
     */
    private static int getNewsItemType(ContentDigestVo vo) {
        Integer specialType = vo.getSpecialType();
        Integer topicFlag = vo.getTopicFlag();
        if (specialType != null && specialType == 2 && topicFlag != null && topicFlag == 1) {
            Integer topicShowType = vo.getTopicShowType();
            int showType = topicShowType == null ? 1 : topicShowType;
            switch (showType) {
                case 2:
                    return TYPE_TOPIC_BIG_IMAGE;
                case 3:
                    return getContentItemType(vo);
                case 4:
                    return TYPE_TOPIC_CARD;
                default:
                    return TYPE_TOPIC;
            }
        }
        return getContentItemType(vo);
    }

    /**
     * Layout type by contentShowType: 1 small image, 2 large image, 3 three images (variant by
     * titlePicsType), 4 video; anything else small image.
     */
    private static int getContentItemType(ContentDigestVo vo) {
        switch (vo.getContentShowType()) {
            case 2:
                return TYPE_BIG_IMAGE;
            case 3: {
                Integer titlePicsType = vo.getTitlePicsType();
                if (titlePicsType != null && titlePicsType == 2) {
                    return TYPE_THREE_IMAGES_LEFT;
                } else if (titlePicsType != null && titlePicsType == 3) {
                    return TYPE_THREE_IMAGES_RIGHT;
                }
                return TYPE_THREE_IMAGES;
            }
            case 4:
                return TYPE_VIDEO;
            default:
                return TYPE_SMALL_IMAGE;
        }
    }

    /**
     * Layout type in the subscribe list, which has no topic or three-image variants.
     */
    private static int getSubscribeItemType(ContentDigestVo vo) {
        switch (vo.getContentShowType()) {
            case 2:
                return TYPE_BIG_IMAGE;
            case 3:
                return TYPE_THREE_IMAGES;
            case 4:
                return TYPE_VIDEO;
            default:
                return TYPE_SMALL_IMAGE;
        }
    }

    private static boolean isVideo(ContentDigestVo vo) {
        return vo.getContentType() != null && vo.getContentType() == CONTENT_TYPE_VIDEO;
    }

    /**
     * True when the digest can be listed and its id is not yet in ids; then the id is added.
     * Digests without an id are listed.
     */
    private static boolean accept(ContentDigestVo vo, Set<Integer> ids) {
        if (vo == null || !isValidContentType(vo.getContentType())) {
            return false;
        }
        return vo.getContentId() == null || ids.add(vo.getContentId());
    }

    private static Set<Integer> idsOf(List<?> items) {
        Set<Integer> ids = new HashSet<>();
        if (items == null) {
            return ids;
        }
        for (Object item : items) {
            Object digest = null;
            if (item instanceof NewsMultipleItem) {
                digest = ((NewsMultipleItem) item).getDigestVo();
            } else if (item instanceof CustomNewsMultipleItem) {
                digest = ((CustomNewsMultipleItem) item).getDigestVo();
            } else if (item instanceof NewsSubscribeMultipleItem) {
                digest = ((NewsSubscribeMultipleItem) item).getDigestVo();
            } else if (item instanceof VideoNewsMultipleItem) {
                digest = ((VideoNewsMultipleItem) item).getDigestVo();
            } else if (item instanceof VideoRecommendMultipleItem) {
                digest = ((VideoRecommendMultipleItem) item).getDigestVo();
            }
            if (digest instanceof ContentDigestVo && ((ContentDigestVo) digest).getContentId() != null) {
                ids.add(((ContentDigestVo) digest).getContentId());
            }
        }
        return ids;
    }

    // ---- news lists ----

    public static List<NewsMultipleItem> setNewsMulitpleItemData(List<ContentDigestVo> list) {
        return toNewsItems(list, new HashSet<Integer>());
    }

    /**
     * Rows for the digests that are not already in the current rows.
     */
    public static List<NewsMultipleItem> removeDuplicateNewData(List<ContentDigestVo> list, List<NewsMultipleItem> current) {
        return toNewsItems(list, idsOf(current));
    }

    private static List<NewsMultipleItem> toNewsItems(List<ContentDigestVo> list, Set<Integer> ids) {
        List<NewsMultipleItem> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        for (ContentDigestVo vo : list) {
            if (accept(vo, ids)) {
                result.add(new NewsMultipleItem(getNewsItemType(vo), vo));
            }
        }
        return result;
    }

    /**
     * Takes the recommend block (type 8) out of the rows: the one for recommendNewsVo, or every
     * one when it is null. Returns the remaining rows, or null when there was none to take out.
     */
    public static List<NewsMultipleItem> cancel(RecommendNewsVo recommendNewsVo, List<NewsMultipleItem> current) {
        if (current == null) {
            return null;
        }
        List<NewsMultipleItem> result = new ArrayList<>();
        boolean removed = false;
        for (NewsMultipleItem item : current) {
            if (item.getItemType() == TYPE_RECOMMEND
                    && (recommendNewsVo == null || recommendNewsVo == item.getRecommendNewsVo())) {
                removed = true;
            } else {
                result.add(item);
            }
        }
        return removed ? result : null;
    }

    /**
     * A copy of the first count rows.
     */
    public static List<NewsMultipleItem> getHeadList(int count, List<NewsMultipleItem> current) {
        return head(count, current);
    }

    private static <T> List<T> head(int count, List<T> current) {
        List<T> result = new ArrayList<>();
        if (current != null) {
            result.addAll(current.subList(0, Math.max(0, Math.min(count, current.size()))));
        }
        return result;
    }

    // ---- custom channel lists ----

    /**
     * Rows for digests (ContentDigestVo), channel lists (List, type 5) and recommend blocks
     * (RecommendNewsVo, type 8).
     */
    public static List<CustomNewsMultipleItem> setCustomMulitpleItemData(List<Object> list) {
        return toCustomItems(list, new HashSet<Integer>());
    }

    /**
     * As setCustomMulitpleItemData without the digests already in the current rows; null when
     * no news row is left.
     */
    public static List<CustomNewsMultipleItem> removeDuplicateCustomData(List<Object> list, List<CustomNewsMultipleItem> current) {
        List<CustomNewsMultipleItem> result = toCustomItems(list, idsOf(current));
        for (CustomNewsMultipleItem item : result) {
            if (item.getDigestVo() instanceof ContentDigestVo) {
                return result;
            }
        }
        return null;
    }

    private static List<CustomNewsMultipleItem> toCustomItems(List<Object> list, Set<Integer> ids) {
        List<CustomNewsMultipleItem> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        for (Object object : list) {
            if (object instanceof ContentDigestVo) {
                ContentDigestVo vo = (ContentDigestVo) object;
                if (accept(vo, ids)) {
                    result.add(new CustomNewsMultipleItem(getNewsItemType(vo), vo));
                }
            } else if (object instanceof List) {
                if (!((List<?>) object).isEmpty()) {
                    result.add(new CustomNewsMultipleItem(TYPE_CHANNEL_LIST, object));
                }
            } else if (object instanceof RecommendNewsVo) {
                result.add(new CustomNewsMultipleItem((RecommendNewsVo) object));
            }
        }
        return result;
    }

    /**
     * A copy of the first count rows.
     */
    public static List<CustomNewsMultipleItem> getHeadListCustom(int count, List<CustomNewsMultipleItem> current) {
        return head(count, current);
    }

    // ---- subscribe lists ----

    /**
     * Rows for digests and for the hot-columns list (List, type 5).
     */
    public static List<NewsSubscribeMultipleItem> setSubscribeNewsMulitpleItemData(List<Object> list) {
        return toSubscribeItems(list, new HashSet<Integer>());
    }

    /**
     * As setSubscribeNewsMulitpleItemData without the digests already in the current rows.
     */
    public static List<NewsSubscribeMultipleItem> removeSubscribeDuplicateNewData(List<Object> list,
                                                                                 List<NewsSubscribeMultipleItem> current) {
        return toSubscribeItems(list, idsOf(current));
    }

    private static List<NewsSubscribeMultipleItem> toSubscribeItems(List<Object> list, Set<Integer> ids) {
        List<NewsSubscribeMultipleItem> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        for (Object object : list) {
            if (object instanceof ContentDigestVo) {
                ContentDigestVo vo = (ContentDigestVo) object;
                if (accept(vo, ids)) {
                    result.add(new NewsSubscribeMultipleItem(getSubscribeItemType(vo), vo));
                }
            } else if (object instanceof List && !((List<?>) object).isEmpty()) {
                result.add(new NewsSubscribeMultipleItem(TYPE_CHANNEL_LIST, object));
            }
        }
        return result;
    }

    // ---- recommend lists ----

    public static List<RecommendNewsListMultipleItem> setRecommendNewsListMultipleItemData(List<RecommendNewsDetailVo> list) {
        List<RecommendNewsListMultipleItem> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        for (RecommendNewsDetailVo vo : list) {
            if (vo != null) {
                result.add(new RecommendNewsListMultipleItem(vo));
            }
        }
        return result;
    }

    // ---- video lists ----

    /**
     * Video channel rows: 1 for a video, 2 for other content.
     */
    public static List<VideoNewsMultipleItem> setVideoNewsMulitpleItemData(List<ContentDigestVo> list) {
        return toVideoNewsItems(list, new HashSet<Integer>());
    }

    /**
     * As setVideoNewsMulitpleItemData without the digests already listed; null for a null list.
     */
    public static List<VideoNewsMultipleItem> removeVideoDuplicateNewData(List<ContentDigestVo> list,
                                                                         List<VideoNewsMultipleItem> current) {
        if (list == null) {
            return null;
        }
        return toVideoNewsItems(list, idsOf(current));
    }

    private static List<VideoNewsMultipleItem> toVideoNewsItems(List<ContentDigestVo> list, Set<Integer> ids) {
        List<VideoNewsMultipleItem> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        for (ContentDigestVo vo : list) {
            if (accept(vo, ids)) {
                result.add(new VideoNewsMultipleItem(isVideo(vo) ? 1 : 2, vo));
            }
        }
        return result;
    }

    /**
     * Video rows (type 1) for the recommended and short video lists.
     */
    public static List<VideoRecommendMultipleItem> setVideoRecommendMulitpleItemData(List<ContentDigestVo> list) {
        return toVideoRecommendItems(list, new HashSet<Integer>());
    }

    /**
     * Short video rows for the digests not yet listed.
     */
    public static List<VideoRecommendMultipleItem> removeLittleVideoDuplicateNewData(List<ContentDigestVo> list,
                                                                                    List<VideoRecommendMultipleItem> current) {
        return toVideoRecommendItems(list, idsOf(current));
    }

    /**
     * Recommended video rows for the digests not yet listed. On an empty list the first digest
     * is the video being watched, and the "推荐视频" title row (type 2) follows it when more come.
     */
    public static List<VideoRecommendMultipleItem> removeVideoRecommendDuplicateNewData(List<ContentDigestVo> list,
                                                                                       List<VideoRecommendMultipleItem> current) {
        List<VideoRecommendMultipleItem> result = toVideoRecommendItems(list, idsOf(current));
        if ((current == null || current.isEmpty()) && result.size() > 1) {
            result.add(1, new VideoRecommendMultipleItem(2, result.get(0).getDigestVo()));
        }
        return result;
    }

    private static List<VideoRecommendMultipleItem> toVideoRecommendItems(List<ContentDigestVo> list, Set<Integer> ids) {
        List<VideoRecommendMultipleItem> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        for (ContentDigestVo vo : list) {
            if (accept(vo, ids)) {
                result.add(new VideoRecommendMultipleItem(vo));
            }
        }
        return result;
    }
}
