// Stand-in for the news server's data (cn.melrario.redcloud SDK server), written from the app's callers.
package cn.melrario.redcloud.app.sdk.server;

import com.alibaba.fastjson.JSON;

import cn.melrario.redcloud.common.model.app.AreaVo;
import cn.melrario.redcloud.common.model.app.ChannelExtAttrVo;
import cn.melrario.redcloud.common.model.app.ChannelInfoVo;
import cn.melrario.redcloud.common.model.app.ContentDetailVo;
import cn.melrario.redcloud.common.model.app.ContentDigestVo;
import cn.melrario.redcloud.common.model.app.ContentInfo;
import cn.melrario.redcloud.common.model.app.ContentPicture;
import cn.melrario.redcloud.common.model.app.DeviceChannel;
import cn.melrario.redcloud.common.model.app.DeviceInfoVo;
import cn.melrario.redcloud.common.model.app.SearchTypeVo;
import cn.melrario.redcloud.common.model.app.StartupPicVo;
import cn.melrario.redcloud.common.model.app.TopicCategoryVo;
import cn.melrario.redcloud.common.model.app.UserChannelVo;
import cn.melrario.redcloud.common.model.comment.CommentVo;
import cn.melrario.redcloud.common.model.site.ChannelWords;
import cn.melrario.redcloud.common.model.site.SiteAppUpdateConfig;
import cn.melrario.redcloud.common.model.sys.Dictionary;
import cn.melrario.redcloud.common.model.topic.Topic;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The news server's in-memory state. Channels, areas, topics, columns, config and the content
 * items are built once from {@code seed.json} next to this class (read from the class path);
 * the content items are generated from the seed's headline and body templates, a fixed number
 * per list channel, each older than the one before.
 * <p>
 * It also keeps the state both halves of the server share: devices and guest users (heartbeat),
 * comments, like (star) and up counts, column subscriptions and the devices' channel selection.
 * {@link ContentServer} reads them, UserServer writes them. Every model handed out is a fresh
 * copy, so callers may change or serialize it freely. All methods are synchronized on the
 * instance.
 */
public final class ServerData {

    /** Format of the paging cursor and of the dates in the seed. */
    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /** Page size used when a request sends none. */
    public static final int DEFAULT_PAGE_SIZE = 20;

    public static final int SPECIAL_NEWS = 0;
    public static final int SPECIAL_COLUMN = 1;
    public static final int SPECIAL_TOPIC = 2;
    public static final int TYPE_ARTICLE = 1;
    public static final int TYPE_GALLERY = 2;
    public static final int TYPE_VIDEO = 3;
    public static final int TYPE_H5 = 4;
    /** The Tencent VOD sub app id of the videos kept there. */
    public static final String TENCENT_SUB_APP_ID = "1400100";

    private static final String SEED = "seed.json";
    private static ServerData sInstance;

    /** The parsed seed file. */
    final Seed mSeed;
    /** Content items, newest first. */
    final List<Item> mItems = new ArrayList<>();
    private final Map<Integer, Item> mItemById = new HashMap<>();
    private final Map<Integer, SeedChannel> mChannelById = new LinkedHashMap<>();
    private final Map<Integer, SeedTopic> mTopicById = new LinkedHashMap<>();

    private final Map<String, DeviceInfoVo> mDevicesByImei = new HashMap<>();
    private final Map<Integer, CommentVo> mComments = new LinkedHashMap<>();
    private final Map<Integer, Set<Integer>> mSubscriptions = new HashMap<>();
    private final Map<Integer, List<DeviceChannel>> mDeviceChannels = new HashMap<>();
    private final List<String> mLogs = new ArrayList<>();
    private int mNextUserId = 50001;
    private int mNextDeviceId = 1;
    private int mNextCommentId = 1;

    /**
     * Returns the server data, loading the seed on first use.
     */
    public static synchronized ServerData get() {
        if (sInstance == null) {
            sInstance = new ServerData(readSeed());
        }
        return sInstance;
    }

    private ServerData(Seed seed) {
        mSeed = seed;
        for (SeedChannel c : seed.channels) {
            mChannelById.put(c.channelId, c);
        }
        for (SeedTopic t : seed.topics) {
            mTopicById.put(t.topicId, t);
        }
        generateItems();
    }

    private static Seed readSeed() {
        InputStream in = ServerData.class.getResourceAsStream(SEED);
        try {
            if (in == null) {
                // Run from the project directory without stubs/ on the resource path.
                File file = new File("stubs/" + ServerData.class.getPackage().getName().replace('.', '/'), SEED);
                in = new FileInputStream(file);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return JSON.parseObject(new String(out.toByteArray(), Charset.forName("UTF-8")), Seed.class);
        } catch (IOException e) {
            throw new IllegalStateException("news server seed not readable: " + SEED, e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    // ------------------------------------------------------------------ generation

    /**
     * Builds the content items: itemsPerChannel for every list channel, kinds cycling through
     * the seed's kinds (video channels get videos, columns get column news, the topic channel
     * one cover per topic), then the items of
     * every topic category. Sort dates fall back from baseDate in steps of 47 minutes along each
     * list, each channel starting a little later, minus one second per content id, so no two
     * items share a cursor.
     */
    private void generateItems() {
        long base = parseDate(mSeed.baseDate).getTime();
        int id = 100001;
        int serial = 0;
        List<Item> items = new ArrayList<>();
        for (SeedChannel c : mSeed.channels) {
            String kind = c.kind == null ? "news" : c.kind;
            if ("none".equals(kind)) {
                continue;
            }
            // The topic channel lists one cover per topic.
            int count = "topic".equals(kind) ? mSeed.topics.size() : mSeed.itemsPerChannel;
            for (int i = 0; i < count; i++) {
                String itemKind;
                int special = SPECIAL_NEWS;
                if ("video".equals(kind) || "redvideo".equals(kind)) {
                    // Every fourth item of a video channel is a 360-degree (VR) video.
                    itemKind = "video".equals(kind) && i % 4 == 3 ? "vr" : "video";
                } else if ("topic".equals(kind)) {
                    itemKind = "topic";
                } else if ("special".equals(kind)) {
                    itemKind = mSeed.kinds.get(i % 4);
                    special = SPECIAL_COLUMN;
                } else {
                    itemKind = mSeed.kinds.get(i % mSeed.kinds.size());
                }
                Item item = newItem(id++, itemKind, c, i + c.channelId, special);
                if ("redvideo".equals(kind)) {
                    item.wordsId = mSeed.channelWords.get(i % mSeed.channelWords.size()).getId();
                }
                if (c.channelId == 1002 && i % 3 == 0) {
                    item.pushed = true;
                }
                item.sortDate = base - (long) (serial + i) * 47 * 60 * 1000L - (item.contentId - 100001) * 1000L;
                items.add(item);
            }
            serial += 7;
        }
        for (SeedTopic t : mSeed.topics) {
            int i = 0;
            for (TopicCategoryVo category : t.categoryList) {
                for (int k = 0; k < mSeed.itemsPerChannel / 2; k++, i++) {
                    String itemKind = mSeed.kinds.get(i % 4);
                    Item item = newItem(id++, itemKind, null, i + t.topicId, SPECIAL_TOPIC);
                    item.topicId = t.topicId;
                    item.typeId = category.getTypeId();
                    item.topicCoverType = 2;
                    item.sortDate = base - (long) (serial + i) * 47 * 60 * 1000L - (item.contentId - 100001) * 1000L;
                    items.add(item);
                }
            }
            serial += 5;
        }
        Collections.sort(items, NEWEST_FIRST);
        mItems.addAll(items);
        for (Item item : mItems) {
            mItemById.put(item.contentId, item);
        }
    }

    private Item newItem(int id, String kind, SeedChannel channel, int headline, int special) {
        Item item = new Item();
        item.contentId = id;
        item.specialType = special;
        item.kind = kind;
        if (channel != null) {
            item.channelId = channel.channelId;
            item.channelName = channel.channelName;
            item.areaCode = channel.areaCode;
        }
        if ("topic".equals(kind)) {
            // A topic cover in a news list: opens the topic page.
            SeedTopic topic = mSeed.topics.get(headline % mSeed.topics.size());
            item.specialType = SPECIAL_TOPIC;
            item.topicId = topic.topicId;
            item.topicCoverType = 1;
            item.contentType = TYPE_ARTICLE;
            item.title = topic.topicName;
            item.description = topic.description;
            item.images = images("topic", id, 1);
            item.keywords = new ArrayList<>(Collections.singletonList("专题"));
            item.body = "<p>" + topic.description + "</p>";
            return item;
        }
        Template template = mSeed.templates.get(kind);
        String title = mSeed.headlines.get(headline % mSeed.headlines.size());
        if (channel != null) {
            title = channel.channelName + "：" + title;
        }
        item.contentType = template.contentType;
        item.title = title;
        item.description = mSeed.headlines.get((headline + 5) % mSeed.headlines.size()) + "。";
        item.body = template.body.replace("{title}", title);
        item.images = images(kind, id, template.images);
        item.keywords = new ArrayList<>(template.keywords);
        if (channel != null) {
            item.keywords.add(channel.channelName);
        }
        item.h5Link = fill(template.h5Link, id);
        item.voteLink = channel != null && template.contentType == TYPE_ARTICLE ? fill(channel.voteLink, id) : null;
        item.mediaPath = fill(template.mediaPath, id);
        item.duration = template.duration;
        item.mediaSize = template.mediaSize;
        item.mediaType = template.mediaType;
        return item;
    }

    private List<String> images(String kind, int id, int count) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            list.add(mSeed.imageHost + kind + "/" + id + "_" + i + ".jpg");
        }
        return list;
    }

    private static String fill(String pattern, int id) {
        return pattern == null ? null : pattern.replace("{id}", String.valueOf(id));
    }

    // ------------------------------------------------------------------ content reads

    /**
     * Returns the items matching the filter, newest first (live objects, for the server only).
     */
    synchronized List<Item> items(ItemFilter filter) {
        List<Item> list = new ArrayList<>();
        for (Item item : mItems) {
            if (filter.accept(item)) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Returns one page of items as digests: those strictly older than the cursor
     * {@code datetime} ("yyyy-MM-dd HH:mm:ss", null or empty = newest), newest first, at most
     * {@code pageSize} (0 or less = {@link #DEFAULT_PAGE_SIZE}).
     */
    synchronized List<ContentDigestVo> page(List<Item> items, String datetime, Integer pageSize) {
        Date cursor = parseDate(datetime);
        int size = pageSize == null || pageSize <= 0 ? DEFAULT_PAGE_SIZE : pageSize;
        List<ContentDigestVo> page = new ArrayList<>();
        for (Item item : items) {
            if (page.size() >= size) {
                break;
            }
            if (cursor == null || item.sortDate < cursor.getTime()) {
                page.add(digest(item));
            }
        }
        return page;
    }

    /**
     * Returns the digest of a content item, or null when there is none with that id.
     */
    public synchronized ContentDigestVo findDigest(Integer contentId) {
        Item item = contentId == null ? null : mItemById.get(contentId);
        return item == null ? null : digest(item);
    }

    /**
     * Returns the digests of the given content ids that exist, in the given order.
     */
    public synchronized List<ContentDigestVo> findDigests(Collection<Integer> contentIds) {
        List<ContentDigestVo> list = new ArrayList<>();
        for (Integer id : contentIds) {
            ContentDigestVo digest = findDigest(id);
            if (digest != null) {
                list.add(digest);
            }
        }
        return list;
    }

    /**
     * Returns the digests of all items of the given channels (columns included), newest first.
     */
    public synchronized List<ContentDigestVo> digestsOfChannels(Collection<Integer> channelIds) {
        List<ContentDigestVo> list = new ArrayList<>();
        for (Item item : mItems) {
            if (channelIds.contains(item.channelId)) {
                list.add(digest(item));
            }
        }
        return list;
    }

    /**
     * Returns the digests older than the cursor, newest first, at most pageSize; see
     * {@link #page(List, String, Integer)}. For lists UserServer builds itself.
     */
    public static List<ContentDigestVo> pageDigests(List<ContentDigestVo> digests, String datetime, Integer pageSize) {
        Date cursor = parseDate(datetime);
        int size = pageSize == null || pageSize <= 0 ? DEFAULT_PAGE_SIZE : pageSize;
        List<ContentDigestVo> sorted = new ArrayList<>(digests);
        Collections.sort(sorted, new Comparator<ContentDigestVo>() {
            @Override
            public int compare(ContentDigestVo a, ContentDigestVo b) {
                return b.getSortDate().compareTo(a.getSortDate());
            }
        });
        List<ContentDigestVo> page = new ArrayList<>();
        for (ContentDigestVo digest : sorted) {
            if (page.size() >= size) {
                break;
            }
            if (cursor == null || digest.getSortDate().before(cursor)) {
                page.add(digest);
            }
        }
        return page;
    }

    /**
     * Returns the channel (any kind: news, area, video, sub-column, column), or null.
     */
    public synchronized ChannelInfoVo findChannel(Integer channelId) {
        SeedChannel channel = channelId == null ? null : mChannelById.get(channelId);
        return channel == null ? null : channelInfo(channel, channel.stuats);
    }

    /**
     * Returns the column ("special" channel) with this id as the app's column bean, status null,
     * or null when it is no column.
     */
    public synchronized UserChannelVo findColumn(Integer channelId) {
        SeedChannel channel = channelId == null ? null : mChannelById.get(channelId);
        if (channel == null || !"special".equals(channel.kind)) {
            return null;
        }
        return column(channel, null);
    }

    /**
     * Returns all columns, in seed order, as the app's column beans with status null.
     */
    public synchronized List<UserChannelVo> getColumns() {
        List<UserChannelVo> list = new ArrayList<>();
        for (SeedChannel channel : mSeed.channels) {
            if ("special".equals(channel.kind)) {
                list.add(column(channel, null));
            }
        }
        return list;
    }

    /**
     * Returns the column categories (Dictionary: dicKey = category id, dicValue = name).
     */
    public synchronized List<Dictionary> getColumnCategories() {
        List<Dictionary> list = new ArrayList<>();
        for (Dictionary d : mSeed.dictionary) {
            list.add(copy(d));
        }
        return list;
    }

    /**
     * Returns the area with this code, or null.
     */
    public synchronized AreaVo findArea(String areaCode) {
        for (AreaVo area : mSeed.areas) {
            if (area.getAreaCode().equals(areaCode)) {
                return copy(area);
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ shared state

    /**
     * Heartbeat: finds or creates the device with this imei and its guest user. Returns a copy of
     * {id, userId, nickName}.
     */
    public synchronized DeviceInfoVo registerDevice(String imei) {
        String key = imei == null ? "" : imei;
        DeviceInfoVo device = mDevicesByImei.get(key);
        if (device == null) {
            device = new DeviceInfoVo();
            device.setId(mNextDeviceId++);
            device.setUserId(nextUserId());
            device.setNickName("游客" + device.getUserId());
            mDevicesByImei.put(key, device);
        }
        return copy(device);
    }

    /**
     * Returns the device registered under this imei (copy), or null.
     */
    public synchronized DeviceInfoVo findDevice(String imei) {
        DeviceInfoVo device = mDevicesByImei.get(imei == null ? "" : imei);
        return device == null ? null : copy(device);
    }

    /**
     * Returns a new user id, shared by guest users and registered accounts.
     */
    public synchronized int nextUserId() {
        return mNextUserId++;
    }

    /**
     * Stores a comment: gives it the next commentId, ups 0 and the current time when they are
     * unset. Returns a copy of the stored comment.
     */
    public synchronized CommentVo addComment(CommentVo comment) {
        CommentVo stored = copy(comment);
        if (stored.getCommentId() == null) {
            stored.setCommentId(mNextCommentId++);
        }
        if (stored.getUps() == null) {
            stored.setUps(0);
        }
        if (stored.getCommentTime() == null) {
            stored.setCommentTime(formatDate(new Date()));
        }
        mComments.put(stored.getCommentId(), stored);
        return copy(stored);
    }

    /**
     * Returns the comments on a content item, newest first (copies).
     */
    public synchronized List<CommentVo> getComments(Integer contentId) {
        List<CommentVo> list = new ArrayList<>();
        for (CommentVo comment : mComments.values()) {
            if (contentId != null && contentId.equals(comment.getContentId())) {
                list.add(0, copy(comment));
            }
        }
        return list;
    }

    /**
     * Adds one up-vote to a comment. Returns false when there is no such comment.
     */
    public synchronized boolean addCommentUp(Integer commentId) {
        CommentVo comment = commentId == null ? null : mComments.get(commentId);
        if (comment == null) {
            return false;
        }
        comment.setUps(comment.getUps() + 1);
        return true;
    }

    /**
     * Changes the like (star) count of a content item by delta, never below 0. Returns false
     * when there is no such item.
     */
    public synchronized boolean changeStarCount(Integer contentId, int delta) {
        Item item = contentId == null ? null : mItemById.get(contentId);
        if (item == null) {
            return false;
        }
        item.starCount = Math.max(0, item.starCount + delta);
        return true;
    }

    /**
     * Changes the up (praise) count of a content item by delta, never below 0. Returns false
     * when there is no such item.
     */
    public synchronized boolean changeUpCount(Integer contentId, int delta) {
        Item item = contentId == null ? null : mItemById.get(contentId);
        if (item == null) {
            return false;
        }
        item.upCount = Math.max(0, item.upCount + delta);
        return true;
    }

    /**
     * Returns the live set of column ids the user subscribed to (created empty on first use).
     * UserServer adds and removes ids; the column lists read it for their status.
     */
    public synchronized Set<Integer> getSubscriptions(Integer userId) {
        Set<Integer> set = mSubscriptions.get(userId);
        if (set == null) {
            set = Collections.synchronizedSet(new LinkedHashSet<Integer>());
            mSubscriptions.put(userId, set);
        }
        return set;
    }

    /**
     * Replaces the channel selection a user (or guest) uploaded for the device. ChannelRequest
     * marks these channels selected and the group's others optional.
     */
    public synchronized void setDeviceChannels(Integer userId, List<DeviceChannel> channels) {
        List<DeviceChannel> list = new ArrayList<>();
        if (channels != null) {
            for (DeviceChannel channel : channels) {
                list.add(copy(channel));
            }
        }
        mDeviceChannels.put(userId, list);
    }

    /**
     * Returns the uploaded channel selection of the user, or null when none was uploaded.
     */
    public synchronized List<DeviceChannel> getDeviceChannels(Integer userId) {
        List<DeviceChannel> list = mDeviceChannels.get(userId);
        if (list == null) {
            return null;
        }
        List<DeviceChannel> result = new ArrayList<>();
        for (DeviceChannel channel : list) {
            result.add(copy(channel));
        }
        return result;
    }

    /**
     * Appends a line to the server's log (reads, shares, exposure logs).
     */
    public synchronized void log(String line) {
        mLogs.add(formatDate(new Date()) + " " + line);
    }

    /**
     * Returns a copy of the server's log lines.
     */
    public synchronized List<String> getLogs() {
        return new ArrayList<>(mLogs);
    }

    /**
     * Returns the update info the server offers (the seed's "update"), itself: the editors
     * publish a new version by changing it.
     */
    public synchronized SiteAppUpdateConfig getUpdate() {
        return mSeed.update;
    }

    // ------------------------------------------------------------------ model builders

    SeedChannel channel(Integer channelId) {
        return channelId == null ? null : mChannelById.get(channelId);
    }

    SeedTopic topic(Integer topicId) {
        return topicId == null ? null : mTopicById.get(topicId);
    }

    Item item(Integer contentId) {
        return contentId == null ? null : mItemById.get(contentId);
    }

    ChannelInfoVo channelInfo(SeedChannel c, int stuats) {
        ChannelInfoVo vo = new ChannelInfoVo();
        vo.setChannelId(c.channelId);
        vo.setChannelName(c.channelName);
        vo.setChannelType(c.channelType);
        vo.setDisplayType(c.displayType);
        vo.setGroupId(c.groupId);
        vo.setPriority(c.priority);
        vo.setStuats(stuats);
        vo.setAreaCode(c.areaCode == null ? "" : c.areaCode);
        vo.setH5Link(c.h5Link == null ? "" : c.h5Link);
        vo.setIcoUrl(mSeed.imageHost + "channel/" + c.channelId + ".png");
        return vo;
    }

    UserChannelVo column(SeedChannel c, String status) {
        UserChannelVo vo = new UserChannelVo();
        vo.setChannelId(c.channelId);
        vo.setChannelName(c.channelName);
        vo.setChannelDesc(c.description);
        vo.setChannelImg(mSeed.imageHost + "column/" + c.channelId + ".png");
        vo.setGroupId(c.dicKey);
        vo.setStatus(status);
        return vo;
    }

    ChannelExtAttrVo extAttr(ChannelExtAttrVo seed) {
        if (seed == null) {
            return null;
        }
        ChannelExtAttrVo vo = copy(seed);
        vo.setLogoUrl(mSeed.imageHost + vo.getLogoUrl());
        return vo;
    }

    /**
     * Builds the list digest of an item. Every field the lists read is filled.
     */
    ContentDigestVo digest(Item item) {
        ContentDigestVo d = new ContentDigestVo();
        d.setContentId(item.contentId);
        d.setContentType(item.contentType);
        d.setSpecialType(item.specialType);
        d.setTitle(item.title);
        d.setDescription(item.description);
        d.setSubject(item.description);
        d.setChannelId(item.channelId);
        d.setChannelName(item.channelName == null ? "" : item.channelName);
        d.setOrigin(origin(item));
        d.setSortDate(new Date(item.sortDate));
        d.setShowDate(new Date(item.sortDate));
        d.setRealSortDate(new Date(item.sortDate));
        d.setTitleImg(item.images.get(0));
        d.setBigImgUrl(item.images.get(0));
        d.setBigImgWidth(750);
        d.setBigImgHeight(420);
        d.setFocusBigImg(item.images.get(0));
        d.setTitlePics(new ArrayList<>(item.images));
        d.setTitlePicsType(item.contentType == TYPE_GALLERY ? 1 : 0);
        d.setContentShowType(showType(item));
        d.setTagImg("");
        d.setCommentControl(1);
        d.setCommentCount(getComments(item.contentId).size());
        d.setStarCount(item.starCount);
        d.setShareUrl(shareUrl(item));
        d.setShareIco(item.images.get(0));
        d.setH5Link(item.h5Link == null ? "" : item.h5Link);
        d.setMediaPath(item.mediaPath == null ? "" : item.mediaPath);
        d.setMediaImg(item.images.get(0));
        d.setMediaSize(item.mediaSize == null ? "" : item.mediaSize);
        d.setMediaType(item.mediaType == null ? "" : item.mediaType);
        d.setDuration(item.duration == null ? "" : item.duration);
        d.setVideoType(0);
        d.setTencentFileId(tencentFileId(item));
        d.setSubAppId(tencentFileId(item) == null ? null : TENCENT_SUB_APP_ID);
        d.setTopicFlag(0);
        SeedTopic topic = topic(item.topicId);
        if (topic != null) {
            d.setTopicId(topic.topicId);
            d.setTopicName(topic.topicName);
            d.setTopicCoverType(item.topicCoverType);
            d.setTopicCategoryShowFlag(topic.topicCategoryShowFlag);
            d.setTopicShowType(1);
            d.setTopicTitleImg(mSeed.imageHost + "topic/" + topic.topicId + ".jpg");
        }
        return d;
    }

    /**
     * Builds the full detail of an item: HTML with IMG_n placeholders and their attributes,
     * the latest comments and the counts.
     */
    ContentDetailVo detail(Item item) {
        ContentDetailVo d = new ContentDetailVo();
        d.setContentId(item.contentId);
        d.setContentType(item.contentType);
        d.setContentShowType(showType(item));
        d.setChannelId(item.channelId);
        d.setTitle(item.title);
        d.setTitleImg(item.images.get(0));
        d.setDescription(item.description);
        d.setContentTex(item.body);
        d.setReleaseDate(new Date(item.sortDate));
        d.setBrand(origin(item));
        d.setStrTxts(paragraphs(item));
        d.setKeywords(new ArrayList<>(item.keywords));
        d.setShareUrl(shareUrl(item));
        d.setShareIco(item.images.get(0));
        Map<String, Object> attributes = new HashMap<>();
        List<ContentPicture> pictures = new ArrayList<>();
        for (int i = 0; i < item.images.size(); i++) {
            Map<String, Object> image = new HashMap<>();
            image.put("width", "750");
            image.put("height", "420");
            image.put("url", item.images.get(i));
            image.put("desc", item.title + "（" + (i + 1) + "）");
            attributes.put("IMG_" + i, image);
            ContentPicture picture = new ContentPicture();
            picture.setImgPath(item.images.get(i));
            picture.setDescription((String) image.get("desc"));
            pictures.add(picture);
        }
        d.setImgAttribute(attributes);
        d.setContentPictureList(pictures);
        List<CommentVo> comments = getComments(item.contentId);
        d.setCommentControl(1);
        d.setCommentCount(comments.size());
        d.setCommentVoList(new ArrayList<>(comments.subList(0, Math.min(5, comments.size()))));
        d.setUpCount(item.upCount);
        // The praise button style: 1 heart, 2 hand (the app knows no other).
        d.setStarType(1);
        d.setMediaPath(item.mediaPath == null ? "" : item.mediaPath);
        d.setMediaImg(item.images.get(0));
        d.setMediaSize(item.mediaSize == null ? "" : item.mediaSize);
        d.setMediaType(item.mediaType == null ? "" : item.mediaType);
        d.setDuration(item.duration == null ? "" : item.duration);
        d.setVideoType(0);
        d.setTencentFileId(tencentFileId(item));
        d.setSubAppId(tencentFileId(item) == null ? null : TENCENT_SUB_APP_ID);
        d.setVoteLink(item.voteLink == null ? "" : item.voteLink);
        List<ContentInfo> related = new ArrayList<>();
        for (Item other : mItems) {
            if (related.size() >= 3) {
                break;
            }
            if (other != item && other.channelId == item.channelId && other.specialType == item.specialType
                    && other.contentType == item.contentType) {
                ContentInfo info = new ContentInfo();
                info.setContentId(other.contentId);
                info.setTitle(other.title);
                info.setTitleImg(other.images.get(0));
                info.setOrigin(origin(other));
                info.setTypeId(other.contentType);
                related.add(info);
            }
        }
        d.setContentInfoList(related);
        SeedTopic seedTopic = topic(item.topicId);
        if (seedTopic != null) {
            Topic topic = new Topic();
            topic.setId(seedTopic.topicId);
            topic.setTopicName(seedTopic.topicName);
            topic.setCategoryShowFlag(seedTopic.topicCategoryShowFlag);
            d.setTopic(topic);
        }
        return d;
    }

    private int showType(Item item) {
        if (item.contentType == TYPE_GALLERY) {
            return 3;
        }
        SeedChannel channel = channel(item.channelId);
        if (item.contentType == TYPE_VIDEO && item.specialType == SPECIAL_NEWS && channel != null && channel.kind == null) {
            // A video in a news list channel shows as a video row.
            return 4;
        }
        if (item.contentType == TYPE_VIDEO || item.topicCoverType != null && item.topicCoverType == 1) {
            return 2;
        }
        return 1;
    }

    private String origin(Item item) {
        SeedChannel channel = channel(item.channelId);
        return channel != null && "special".equals(channel.kind) ? channel.channelName : "澧县融媒";
    }

    /**
     * Column videos are kept on Tencent VOD and played by sub app id and file id; other items
     * have neither (null: the player reads a present app id as a number).
     */
    private static String tencentFileId(Item item) {
        return item.specialType == SPECIAL_COLUMN && item.contentType == TYPE_VIDEO ? "5285890" + item.contentId : null;
    }

    /**
     * The text read aloud: the title, then each paragraph of the body without its tags.
     */
    private static List<String> paragraphs(Item item) {
        List<String> list = new ArrayList<>();
        list.add(item.title);
        for (String part : item.body.split("</p>")) {
            String text = part.replaceAll("<[^>]*>", "").trim();
            if (!text.isEmpty()) {
                list.add(text);
            }
        }
        return list;
    }

    private static String shareUrl(Item item) {
        return item.h5Link != null ? item.h5Link : "http://share.ylwr.example.com/content/" + item.contentId + ".html";
    }

    List<SearchTypeVo> searchTypes() {
        List<SearchTypeVo> list = new ArrayList<>();
        for (SearchTypeVo vo : mSeed.appConfig.searchTypeList) {
            list.add(copy(vo));
        }
        return list;
    }

    List<StartupPicVo> startupPics() {
        List<StartupPicVo> list = new ArrayList<>();
        for (StartupPicVo vo : mSeed.startupPics) {
            StartupPicVo copy = copy(vo);
            copy.setPicUrl(mSeed.imageHost + copy.getPicUrl());
            list.add(copy);
        }
        return list;
    }

    // ------------------------------------------------------------------ helpers

    /**
     * Parses "yyyy-MM-dd HH:mm:ss"; null, empty or unparsable gives null.
     */
    public static Date parseDate(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        try {
            return new SimpleDateFormat(DATE_FORMAT).parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Formats a date as "yyyy-MM-dd HH:mm:ss".
     */
    public static String formatDate(Date date) {
        return new SimpleDateFormat(DATE_FORMAT).format(date);
    }

    /**
     * Returns a deep copy of a serializable model, so stored state never leaks to a caller.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Serializable> T copy(T value) {
        if (value == null) {
            return null;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
            return (T) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("cannot copy " + value.getClass().getName(), e);
        }
    }

    static final Comparator<Item> NEWEST_FIRST = new Comparator<Item>() {
        @Override
        public int compare(Item a, Item b) {
            return Long.compare(b.sortDate, a.sortDate);
        }
    };

    /** Selects content items. */
    interface ItemFilter {
        boolean accept(Item item);
    }

    /** One content item of any kind, with what both its digest and its detail need. */
    static final class Item {
        int contentId;
        int channelId;
        String channelName;
        String areaCode;
        String kind;
        int contentType;
        int specialType;
        String title;
        String description;
        String body;
        List<String> images;
        List<String> keywords;
        long sortDate;
        String h5Link;
        String voteLink;
        String mediaPath;
        String duration;
        String mediaSize;
        String mediaType;
        Integer topicId;
        Integer topicCoverType;
        Integer typeId;
        Integer wordsId;
        int starCount;
        int upCount;
        boolean pushed;
    }

    // ------------------------------------------------------------------ seed file shape

    /** The seed file. */
    public static class Seed {
        public String baseDate;
        public int itemsPerChannel;
        public String imageHost;
        public List<AreaVo> areas;
        public String defaultAreaCode;
        public List<SeedGroup> groups;
        public List<SeedChannel> channels;
        public List<Dictionary> dictionary;
        public List<Integer> individuationShortcuts;
        public List<ChannelWords> channelWords;
        public List<SeedTopic> topics;
        public List<String> headlines;
        public List<String> kinds;
        public Map<String, Template> templates;
        public List<String> hotWords;
        public List<StartupPicVo> startupPics;
        public SeedConfig appConfig;
        public SiteAppUpdateConfig update;
        public List<SeedModule> siteModules;
        public String videoSign;
    }

    /** A channel group; area groups carry their area code. */
    public static class SeedGroup {
        public int groupId;
        public String groupName;
        public String areaCode;
    }

    /**
     * A channel. kind: null = news list channel, "video", "redvideo", "special" (a column,
     * dicKey = its category), "none" (no items of its own: H5, subscribe, parents).
     */
    public static class SeedChannel {
        public int channelId;
        public String channelName;
        public int channelType;
        public Integer displayType;
        public int groupId;
        public int priority;
        public int stuats;
        public String areaCode;
        public String h5Link;
        /** Vote page of the channel's articles ({id} = content id), or none. */
        public String voteLink;
        public Integer parentId;
        public String kind;
        public Integer dicKey;
        public String description;
        public String topImgUrl;
        public Integer recommendPosition;
        public boolean topStory;
        public ChannelExtAttrVo weather;
        public ChannelExtAttrVo children;
    }

    /** A topic with its categories. */
    public static class SeedTopic {
        public int topicId;
        public String topicName;
        public String description;
        public Integer descTap;
        public Integer topicCoverType;
        public Integer topicCategoryShowFlag;
        public List<TopicCategoryVo> categoryList;
    }

    /** Body template of one content kind. */
    public static class Template {
        public int contentType;
        public String body;
        public int images;
        public List<String> keywords;
        public String mediaPath;
        public String duration;
        public String mediaSize;
        public String mediaType;
        public String h5Link;
    }

    /** App config and its switches. */
    public static class SeedConfig {
        public String appMyComment;
        public String commentHttps;
        public String nickHeadTap;
        public String breakingNewsPhone;
        public String topBgImg;
        public Map<String, String> suspensionConfig;
        public List<SearchTypeVo> searchTypeList;
        public Integer skinType;
    }

    /** A home-page module: items come from channelId, or the grid of shortcuts. */
    public static class SeedModule {
        public int id;
        public String moduleKey;
        public Map<String, String> moduleConfig;
        public Integer channelId;
        public boolean grid;
    }
}
