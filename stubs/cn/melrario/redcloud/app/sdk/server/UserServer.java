// Stand-in for the user side of the news server behind the SDK (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.server;

import com.melrario.news.support.utils.AESHelper;
import com.melrario.news.support.utils.L;

import cn.melrario.redcloud.app.sdk.BaseRequest;
import cn.melrario.redcloud.app.sdk.BaseResponse;
import cn.melrario.redcloud.app.sdk.request.CommentCreateCommentRequest;
import cn.melrario.redcloud.app.sdk.request.CommentUpsAddOneRequest;
import cn.melrario.redcloud.app.sdk.request.ContentDetailCreateUpsRequest;
import cn.melrario.redcloud.app.sdk.request.CreateBreakingNewsRequest;
import cn.melrario.redcloud.app.sdk.request.DeleteBreakingRequest;
import cn.melrario.redcloud.app.sdk.request.DeleteUserLikeRequest;
import cn.melrario.redcloud.app.sdk.request.GetAllUserLikeRequest;
import cn.melrario.redcloud.app.sdk.request.InsertUserLikeRequest;
import cn.melrario.redcloud.app.sdk.request.LiveOnLineCreateCommentRequest;
import cn.melrario.redcloud.app.sdk.request.QueryBreakingNewsListRequest;
import cn.melrario.redcloud.app.sdk.request.QueryRedVideoLikeListRequest;
import cn.melrario.redcloud.app.sdk.request.UserBingdingPassportSNSRequest;
import cn.melrario.redcloud.app.sdk.request.UserChannelDeleteUserChannelRequest;
import cn.melrario.redcloud.app.sdk.request.UserChannelGetHotUserChannelRequest;
import cn.melrario.redcloud.app.sdk.request.UserChannelGetUserSpecialRequest;
import cn.melrario.redcloud.app.sdk.request.UserChannelInsertUserChannelRequest;
import cn.melrario.redcloud.app.sdk.request.UserChannelUploadDeviceChannelRequest;
import cn.melrario.redcloud.app.sdk.request.UserCheckPassportSmsCodeRequest;
import cn.melrario.redcloud.app.sdk.request.UserCollectionDeleteUserCollectionRequest;
import cn.melrario.redcloud.app.sdk.request.UserCollectionGetAllUserCollectionRequest;
import cn.melrario.redcloud.app.sdk.request.UserCollectionInsertUserCollectionRequest;
import cn.melrario.redcloud.app.sdk.request.UserCreateFeedBackRequest;
import cn.melrario.redcloud.app.sdk.request.UserForgetPassportPwRequest;
import cn.melrario.redcloud.app.sdk.request.UserPassportLoginRequest;
import cn.melrario.redcloud.app.sdk.request.UserPassportRegisterRequest;
import cn.melrario.redcloud.app.sdk.request.UserPasssportLogoutRequest;
import cn.melrario.redcloud.app.sdk.request.UserSendModifyMobileSmsCodeRequest;
import cn.melrario.redcloud.app.sdk.request.UserSendPassportSmsCodeRequest;
import cn.melrario.redcloud.app.sdk.request.UserSendResetPasswordSmsCodeRequest;
import cn.melrario.redcloud.app.sdk.request.UserUnregisterRequest;
import cn.melrario.redcloud.app.sdk.request.UserUpdateInitAreaRequest;
import cn.melrario.redcloud.app.sdk.request.UserUpdateNickNameRequest;
import cn.melrario.redcloud.app.sdk.request.UserUpdatePassportPwRequest;
import cn.melrario.redcloud.app.sdk.request.UserUpdatePushRgisteredIdRequest;
import cn.melrario.redcloud.app.sdk.request.UserUpdateUserPassportInfoRequest;
import cn.melrario.redcloud.app.sdk.request.UserUpdateUserPassportMobileRequest;
import cn.melrario.redcloud.app.sdk.request.UserUploadUserPositionRequest;
import cn.melrario.redcloud.app.sdk.request.UserValidatePassportMobileRequest;
import cn.melrario.redcloud.app.sdk.request.UserValidateResetPasswordSmsCodeRequest;
import cn.melrario.redcloud.app.sdk.request.UsergetUserPassportInfoRequest;
import cn.melrario.redcloud.app.sdk.response.CommentCreateCommentResponse;
import cn.melrario.redcloud.app.sdk.response.CommentUpsAddOneResponse;
import cn.melrario.redcloud.app.sdk.response.ContentDetailCreateUpsResponse;
import cn.melrario.redcloud.app.sdk.response.CreateBreakingNewsResponse;
import cn.melrario.redcloud.app.sdk.response.DeleteBreakingResponse;
import cn.melrario.redcloud.app.sdk.response.DeleteUserLikeResponse;
import cn.melrario.redcloud.app.sdk.response.GetAllUserLikeResponse;
import cn.melrario.redcloud.app.sdk.response.InsertUserLikeResponse;
import cn.melrario.redcloud.app.sdk.response.LiveOnLineCreateCommentResponse;
import cn.melrario.redcloud.app.sdk.response.QueryBreakingNewsListResponse;
import cn.melrario.redcloud.app.sdk.response.QueryRedVideoLikeListResponse;
import cn.melrario.redcloud.app.sdk.response.UserBingdingPassportSNSResponse;
import cn.melrario.redcloud.app.sdk.response.UserChanneInsertUserChannelResponse;
import cn.melrario.redcloud.app.sdk.response.UserChannelDeleteUserChannelResponse;
import cn.melrario.redcloud.app.sdk.response.UserChannelGetHotUserChannelResponse;
import cn.melrario.redcloud.app.sdk.response.UserChannelGetUserSpecialResponse;
import cn.melrario.redcloud.app.sdk.response.UserChannelUploadDeviceChannelResponse;
import cn.melrario.redcloud.app.sdk.response.UserCheckPassportSmsCodeResponse;
import cn.melrario.redcloud.app.sdk.response.UserCollectionDeleteUserCollectionResponse;
import cn.melrario.redcloud.app.sdk.response.UserCollectionGetAllUserCollectionResponse;
import cn.melrario.redcloud.app.sdk.response.UserCollectionInsertUserCollectionResponse;
import cn.melrario.redcloud.app.sdk.response.UserCreateFeedBackResponse;
import cn.melrario.redcloud.app.sdk.response.UserForgetPassportPwResponse;
import cn.melrario.redcloud.app.sdk.response.UserPassportLoginResponse;
import cn.melrario.redcloud.app.sdk.response.UserPassportRegisterResponse;
import cn.melrario.redcloud.app.sdk.response.UserPasssportLogoutResponse;
import cn.melrario.redcloud.app.sdk.response.UserSendModifyMobileSmsCodeResponse;
import cn.melrario.redcloud.app.sdk.response.UserSendPassportSmsCodeResponse;
import cn.melrario.redcloud.app.sdk.response.UserSendResetPasswordSmsCodeResponse;
import cn.melrario.redcloud.app.sdk.response.UserUnregisterResponse;
import cn.melrario.redcloud.app.sdk.response.UserUpdateInitAreaResponse;
import cn.melrario.redcloud.app.sdk.response.UserUpdateNickNameResponse;
import cn.melrario.redcloud.app.sdk.response.UserUpdatePassportPwResponse;
import cn.melrario.redcloud.app.sdk.response.UserUpdatePushRgisteredIdResponse;
import cn.melrario.redcloud.app.sdk.response.UserUpdateUserPassportInfoResponse;
import cn.melrario.redcloud.app.sdk.response.UserUpdateUserPassportMobileResponse;
import cn.melrario.redcloud.app.sdk.response.UserUploadUserPositionResponse;
import cn.melrario.redcloud.app.sdk.response.UserValidatePassportMobileResponse;
import cn.melrario.redcloud.app.sdk.response.UserValidateResetPasswordSmsCodeResponse;
import cn.melrario.redcloud.app.sdk.response.UsergetUserPassportInfoResponse;
import cn.melrario.redcloud.common.model.app.BreakingNewsVo;
import cn.melrario.redcloud.common.model.app.ContentDigestVo;
import cn.melrario.redcloud.common.model.app.UserChannelVo;
import cn.melrario.redcloud.common.model.app.UserCollectionVo;
import cn.melrario.redcloud.common.model.app.UserInfoVo;
import cn.melrario.redcloud.common.model.comment.CommentVo;
import cn.melrario.redcloud.common.model.content.BreakingNews;
import cn.melrario.redcloud.common.model.content.BreakingNewsFile;
import cn.melrario.redcloud.common.model.content.ContentUserLike;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The user side of the in-process news server: accounts, SMS codes, tokens, and what users store
 * (comments, ups, likes, collections, column subscriptions, device channels, breaking news,
 * feedback). Counts and subscriptions that the content lists show live in {@link ServerData};
 * the rest is kept here, in memory. Mobile numbers, passwords and SMS codes arrive encrypted by
 * the app's {@link AESHelper} and are decrypted with it. All state is guarded by one lock, since
 * the app calls from background threads.
 */
public final class UserServer {

    private static final String TAG = "UserServer";

    /** Login failed (unknown mobile or wrong password); the message is shown. */
    public static final String CODE_LOGIN_FAILED = "-100002";
    /** A QQ/WeChat/Weibo identity that no account is bound to yet. */
    public static final String CODE_SNS_NOT_REGISTERED = "20003";
    /** Token unknown (never issued, logged out or account deleted). */
    public static final String CODE_TOKEN_INVALID = "21001";
    /** Token past its lifetime. */
    public static final String CODE_TOKEN_EXPIRED = "21002";
    /** Any other business failure; the message is shown. */
    public static final String CODE_FAILED = "-1";

    /** How long an issued token stays valid. */
    static final long TOKEN_LIFETIME_MS = 30L * 24 * 60 * 60 * 1000;
    /** How long an SMS code can be used. */
    static final long SMS_CODE_LIFETIME_MS = 10L * 60 * 1000;

    private static final String PURPOSE_REGISTER = "register";
    private static final String PURPOSE_RESET = "reset";
    private static final String PURPOSE_MOBILE = "mobile";

    /** Breaking-news check status: waiting for review, approved, rejected. */
    public static final int CHECK_PENDING = 0;
    public static final int CHECK_APPROVED = 1;
    public static final int CHECK_REJECTED = 2;
    /** Breaking news get ids of their own range, apart from the content items' ids. */
    private static final int FIRST_BREAKING_ID = 900001;
    /**
     * App id of the video upload service that submitted breaking-news videos are played from; the
     * player reads it as a number, like the other videos' sub app id.
     */
    private static final String BREAKING_VIDEO_APP_ID = ServerData.TENCENT_SUB_APP_ID;
    private static final int USER_SPECIAL_PAGE_SIZE = 20;

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final Object LOCK = new Object();
    private static final SecureRandom RANDOM = new SecureRandom();

    private static final Map<Integer, Account> sAccounts = new LinkedHashMap<>();
    private static final Map<String, Session> sSessions = new HashMap<>();
    /** SMS codes by purpose and plain mobile number ("register:13800000000"). */
    private static final Map<String, SmsCode> sSmsCodes = new HashMap<>();
    /** The last code sent to each plain mobile number, for tests. */
    private static final Map<String, String> sLastSmsCodes = new HashMap<>();
    /** Mobile numbers whose registration code was checked; register accepts only these. */
    private static final Set<String> sVerifiedMobiles = new HashSet<>();
    /** Reply target of each comment that answers another: commentId -> {replyCommentId, replyUserId}. */
    private static final Map<Integer, Integer[]> sReplies = new HashMap<>();
    /** Up-votes already given: "commentId:userId". */
    private static final Set<String> sCommentUps = new HashSet<>();
    /** Likes per user: contentId -> when it was liked, oldest first. */
    private static final Map<Integer, LinkedHashMap<Integer, Date>> sLikes = new HashMap<>();
    /** Collections per user: contentId -> collected item, oldest first. */
    private static final Map<Integer, LinkedHashMap<Integer, UserCollectionVo>> sCollections = new HashMap<>();
    private static final Map<Integer, Breaking> sBreakingNews = new LinkedHashMap<>();
    /** Per user: how many hot-column batches ("换一批") the user has been shown. */
    private static final Map<Integer, Integer> sHotBatches = new HashMap<>();
    /** Columns the app shows per hot batch. */
    private static final int HOT_BATCH = 3;
    private static final List<String> sFeedback = new ArrayList<>();
    /** What users (guests included) told the server about themselves, by user id. */
    private static final Map<Integer, String> sPositions = new HashMap<>();
    private static final Map<Integer, String> sInitAreas = new HashMap<>();
    private static final Map<Integer, String> sPushIds = new HashMap<>();
    private static final Map<Integer, String> sGuestNickNames = new HashMap<>();
    private static int sNextBreakingId = FIRST_BREAKING_ID;

    private UserServer() {
    }

    /** A registered account. */
    private static final class Account {
        int userId;
        String mobile;
        String salt;
        String passwordHash;
        String nickName;
        String avatarUrl;
        String areaCode;
        String organizationCode;
        String qqOpenId;
        String qqUnionId;
        String weixinOpenId;
        String weixinUnionId;
        String weiboUid;
        String imei;
        String osType;
    }

    /** An issued token. */
    private static final class Session {
        int userId;
        long expiresAt;
    }

    /** An SMS code sent to a number for one purpose. */
    private static final class SmsCode {
        String code;
        String smsToken;
        long expiresAt;
    }

    /** A breaking-news submission. */
    private static final class Breaking {
        int breakingNewsId;
        /** The submitter: the token's account, and the local user id the app sent with it. */
        Set<Integer> ownerIds = new HashSet<>();
        BreakingNews news;
        Date date;
        int checkStatus;
        int ups;
        String author;
        String userImg;
    }

    /**
     * Answers a user-side request, or returns null when the request is not one of the user calls.
     */
    public static BaseResponse answer(BaseRequest<?> req) {
        synchronized (LOCK) {
            // accounts
            if (req instanceof UserValidatePassportMobileRequest) {
                return validateMobile((UserValidatePassportMobileRequest) req);
            } else if (req instanceof UserSendPassportSmsCodeRequest) {
                return sendRegisterCode((UserSendPassportSmsCodeRequest) req);
            } else if (req instanceof UserCheckPassportSmsCodeRequest) {
                return checkRegisterCode((UserCheckPassportSmsCodeRequest) req);
            } else if (req instanceof UserSendModifyMobileSmsCodeRequest) {
                return sendModifyMobileCode((UserSendModifyMobileSmsCodeRequest) req);
            } else if (req instanceof UserSendResetPasswordSmsCodeRequest) {
                return sendResetCode((UserSendResetPasswordSmsCodeRequest) req);
            } else if (req instanceof UserValidateResetPasswordSmsCodeRequest) {
                return validateResetCode((UserValidateResetPasswordSmsCodeRequest) req);
            } else if (req instanceof UserPassportRegisterRequest) {
                return register((UserPassportRegisterRequest) req);
            } else if (req instanceof UserPassportLoginRequest) {
                return login((UserPassportLoginRequest) req);
            } else if (req instanceof UsergetUserPassportInfoRequest) {
                return passportInfo((UsergetUserPassportInfoRequest) req);
            } else if (req instanceof UserUpdateUserPassportInfoRequest) {
                return updatePassportInfo((UserUpdateUserPassportInfoRequest) req);
            } else if (req instanceof UserUpdateNickNameRequest) {
                return updateNickName((UserUpdateNickNameRequest) req);
            } else if (req instanceof UserUpdatePassportPwRequest) {
                return updatePassword((UserUpdatePassportPwRequest) req);
            } else if (req instanceof UserForgetPassportPwRequest) {
                return forgetPassword((UserForgetPassportPwRequest) req);
            } else if (req instanceof UserUpdateUserPassportMobileRequest) {
                return updateMobile((UserUpdateUserPassportMobileRequest) req);
            } else if (req instanceof UserBingdingPassportSNSRequest) {
                return bindSns((UserBingdingPassportSNSRequest) req);
            } else if (req instanceof UserPasssportLogoutRequest) {
                return logout((UserPasssportLogoutRequest) req);
            } else if (req instanceof UserUnregisterRequest) {
                return unregister((UserUnregisterRequest) req);
            } else if (req instanceof UserUploadUserPositionRequest) {
                return uploadPosition((UserUploadUserPositionRequest) req);
            } else if (req instanceof UserUpdateInitAreaRequest) {
                return updateInitArea((UserUpdateInitAreaRequest) req);
            } else if (req instanceof UserUpdatePushRgisteredIdRequest) {
                return updatePushId((UserUpdatePushRgisteredIdRequest) req);
            // comments and ups
            } else if (req instanceof CommentCreateCommentRequest) {
                return createComment((CommentCreateCommentRequest) req);
            } else if (req instanceof LiveOnLineCreateCommentRequest) {
                return createLiveComment((LiveOnLineCreateCommentRequest) req);
            } else if (req instanceof CommentUpsAddOneRequest) {
                return commentUp((CommentUpsAddOneRequest) req);
            } else if (req instanceof ContentDetailCreateUpsRequest) {
                return contentUp((ContentDetailCreateUpsRequest) req);
            // likes
            } else if (req instanceof InsertUserLikeRequest) {
                return insertLike((InsertUserLikeRequest) req);
            } else if (req instanceof DeleteUserLikeRequest) {
                return deleteLike((DeleteUserLikeRequest) req);
            } else if (req instanceof GetAllUserLikeRequest) {
                return allLikes((GetAllUserLikeRequest) req);
            } else if (req instanceof QueryRedVideoLikeListRequest) {
                return likedVideos((QueryRedVideoLikeListRequest) req);
            // collections
            } else if (req instanceof UserCollectionInsertUserCollectionRequest) {
                return insertCollection((UserCollectionInsertUserCollectionRequest) req);
            } else if (req instanceof UserCollectionDeleteUserCollectionRequest) {
                return deleteCollection((UserCollectionDeleteUserCollectionRequest) req);
            } else if (req instanceof UserCollectionGetAllUserCollectionRequest) {
                return allCollections((UserCollectionGetAllUserCollectionRequest) req);
            // user channels
            } else if (req instanceof UserChannelInsertUserChannelRequest) {
                return subscribe((UserChannelInsertUserChannelRequest) req);
            } else if (req instanceof UserChannelDeleteUserChannelRequest) {
                return unsubscribe((UserChannelDeleteUserChannelRequest) req);
            } else if (req instanceof UserChannelGetHotUserChannelRequest) {
                return hotColumns((UserChannelGetHotUserChannelRequest) req);
            } else if (req instanceof UserChannelGetUserSpecialRequest) {
                return userColumns((UserChannelGetUserSpecialRequest) req);
            } else if (req instanceof UserChannelUploadDeviceChannelRequest) {
                return uploadDeviceChannels((UserChannelUploadDeviceChannelRequest) req);
            // breaking news and feedback
            } else if (req instanceof CreateBreakingNewsRequest) {
                return createBreakingNews((CreateBreakingNewsRequest) req);
            } else if (req instanceof QueryBreakingNewsListRequest) {
                return breakingNewsList((QueryBreakingNewsListRequest) req);
            } else if (req instanceof DeleteBreakingRequest) {
                return deleteBreakingNews((DeleteBreakingRequest) req);
            } else if (req instanceof UserCreateFeedBackRequest) {
                return createFeedback((UserCreateFeedBackRequest) req);
            }
            return null;
        }
    }

    // ------------------------------------------------------------------ for tests

    /**
     * Returns the last SMS code sent to a mobile number (plain, as the user types it), of any
     * purpose, or null when none was sent.
     */
    public static String lastSmsCode(String mobile) {
        synchronized (LOCK) {
            return sLastSmsCodes.get(mobile);
        }
    }

    /**
     * Returns what the server keeps of the account of a plain mobile number (userId, mobile,
     * nickName, avatarUrl, organizationCode, qqOpenId, qqUnionId, weixinOpenId, weixinUnionId,
     * weiboUid), or null when no account has that number.
     */
    public static Map<String, String> account(String mobile) {
        synchronized (LOCK) {
            Account account = findByMobile(mobile);
            if (account == null) {
                return null;
            }
            Map<String, String> out = new LinkedHashMap<>();
            out.put("userId", String.valueOf(account.userId));
            out.put("mobile", account.mobile);
            out.put("nickName", account.nickName);
            out.put("avatarUrl", account.avatarUrl);
            out.put("organizationCode", account.organizationCode);
            out.put("qqOpenId", account.qqOpenId);
            out.put("qqUnionId", account.qqUnionId);
            out.put("weixinOpenId", account.weixinOpenId);
            out.put("weixinUnionId", account.weixinUnionId);
            out.put("weiboUid", account.weiboUid);
            return out;
        }
    }

    /**
     * Returns the user id (as text) of the account a token is valid for, or null.
     */
    public static String userOfToken(String token) {
        synchronized (LOCK) {
            Session session = token == null ? null : sSessions.get(token);
            return session == null || session.expiresAt < System.currentTimeMillis() ? null
                    : String.valueOf(session.userId);
        }
    }

    /**
     * Returns {replyCommentId, replyUserId} of a comment that answers another, or null.
     */
    public static Integer[] replyOf(int commentId) {
        synchronized (LOCK) {
            Integer[] reply = sReplies.get(commentId);
            return reply == null ? null : reply.clone();
        }
    }

    /**
     * Makes a token expire now, so its next use answers {@link #CODE_TOKEN_EXPIRED}.
     */
    public static void expireToken(String token) {
        synchronized (LOCK) {
            Session session = sSessions.get(token);
            if (session != null) {
                session.expiresAt = System.currentTimeMillis() - 1;
            }
        }
    }

    /**
     * The editors' review of a breaking-news submission: sets its check status
     * ({@link #CHECK_APPROVED} shows it on the public wall). Returns false when there is none.
     */
    public static boolean reviewBreakingNews(int breakingNewsId, int checkStatus) {
        synchronized (LOCK) {
            Breaking breaking = sBreakingNews.get(breakingNewsId);
            if (breaking == null) {
                return false;
            }
            breaking.checkStatus = checkStatus;
            return true;
        }
    }

    /**
     * Returns the area code a user last uploaded as position, or null.
     */
    public static String positionOf(Integer userId) {
        synchronized (LOCK) {
            return sPositions.get(userId);
        }
    }

    /**
     * Returns the push registration id a user last uploaded, or null.
     */
    public static String pushIdOf(Integer userId) {
        synchronized (LOCK) {
            return sPushIds.get(userId);
        }
    }

    /**
     * Returns the stored feedback, one line each: "userId|nickName|mobile|content".
     */
    public static List<String> feedback() {
        synchronized (LOCK) {
            return new ArrayList<>(sFeedback);
        }
    }

    // ------------------------------------------------------------------ accounts

    private static BaseResponse validateMobile(UserValidatePassportMobileRequest req) {
        UserValidatePassportMobileResponse resp = new UserValidatePassportMobileResponse();
        String mobile = plain(req.getMobile());
        if (isEmpty(mobile)) {
            return resp.fail(CODE_FAILED, "手机号不能为空");
        }
        resp.setCount(findByMobile(mobile) == null ? 0 : 1);
        return resp.ok();
    }

    private static BaseResponse sendRegisterCode(UserSendPassportSmsCodeRequest req) {
        UserSendPassportSmsCodeResponse resp = new UserSendPassportSmsCodeResponse();
        String mobile = plain(req.getMobile());
        if (isEmpty(mobile)) {
            return resp.fail(CODE_FAILED, "手机号不能为空");
        }
        if (findByMobile(mobile) != null) {
            return resp.fail(CODE_FAILED, "该手机号已注册");
        }
        sendSmsCode(PURPOSE_REGISTER, mobile);
        resp.setStatus("1");
        return resp.ok();
    }

    private static BaseResponse checkRegisterCode(UserCheckPassportSmsCodeRequest req) {
        UserCheckPassportSmsCodeResponse resp = new UserCheckPassportSmsCodeResponse();
        String mobile = plain(req.getMobile());
        String status = checkSmsCode(PURPOSE_REGISTER, mobile, plain(req.getSmsCode()), null);
        if ("1".equals(status)) {
            sVerifiedMobiles.add(mobile);
        }
        resp.setStatus(status);
        return resp.ok();
    }

    private static BaseResponse sendModifyMobileCode(UserSendModifyMobileSmsCodeRequest req) {
        UserSendModifyMobileSmsCodeResponse resp = new UserSendModifyMobileSmsCodeResponse();
        String mobile = plain(req.getMobile());
        if (isEmpty(mobile)) {
            return resp.fail(CODE_FAILED, "手机号不能为空");
        }
        if (findByMobile(mobile) != null) {
            return resp.fail(CODE_FAILED, "该手机号已被其他账号使用");
        }
        resp.setSmsToken(sendSmsCode(PURPOSE_MOBILE, mobile).smsToken);
        resp.setStatus("1");
        return resp.ok();
    }

    private static BaseResponse sendResetCode(UserSendResetPasswordSmsCodeRequest req) {
        UserSendResetPasswordSmsCodeResponse resp = new UserSendResetPasswordSmsCodeResponse();
        String mobile = plain(req.getMobile());
        if (isEmpty(mobile)) {
            return resp.fail(CODE_FAILED, "手机号不能为空");
        }
        if (findByMobile(mobile) == null) {
            return resp.fail(CODE_FAILED, "该手机号尚未注册");
        }
        resp.setSmsToken(sendSmsCode(PURPOSE_RESET, mobile).smsToken);
        resp.setStatus("1");
        return resp.ok();
    }

    private static BaseResponse validateResetCode(UserValidateResetPasswordSmsCodeRequest req) {
        UserValidateResetPasswordSmsCodeResponse resp = new UserValidateResetPasswordSmsCodeResponse();
        resp.setStatus(checkSmsCode(PURPOSE_RESET, plain(req.getMobile()), plain(req.getSmsCode()), null));
        return resp.ok();
    }

    private static BaseResponse register(UserPassportRegisterRequest req) {
        UserPassportRegisterResponse resp = new UserPassportRegisterResponse();
        String mobile = plain(req.getMobile());
        String password = plain(req.getPassword());
        if (isEmpty(mobile) || isEmpty(password)) {
            return resp.fail(CODE_FAILED, "手机号和密码不能为空");
        }
        if (findByMobile(mobile) != null) {
            return resp.fail(CODE_FAILED, "该手机号已注册");
        }
        if (!sVerifiedMobiles.contains(mobile)) {
            return resp.fail(CODE_FAILED, "请先验证手机号");
        }
        Account bound = findBySns(req.getQqOpenId(), req.getQqUnionId(), null, req.getWeixinUnionId(), req.getWeiboUid());
        if (bound != null) {
            return resp.fail(CODE_FAILED, "该第三方账号已绑定其他手机号");
        }
        Account account = new Account();
        account.userId = ServerData.get().nextUserId();
        account.mobile = mobile;
        setPassword(account, password);
        account.nickName = isEmpty(req.getNickName()) ? "用户" + mobile.substring(Math.max(0, mobile.length() - 4)) : req.getNickName();
        account.avatarUrl = req.getAvatarUrl();
        account.qqOpenId = emptyToNull(req.getQqOpenId());
        account.qqUnionId = emptyToNull(req.getQqUnionId());
        account.weixinUnionId = emptyToNull(req.getWeixinUnionId());
        account.weiboUid = emptyToNull(req.getWeiboUid());
        account.imei = req.getImei();
        account.osType = req.getOsType();
        sAccounts.put(account.userId, account);
        sVerifiedMobiles.remove(mobile);
        L.i(TAG, "registered user " + account.userId + " mobile " + mobile);
        return resp.ok();
    }

    private static BaseResponse login(UserPassportLoginRequest req) {
        UserPassportLoginResponse resp = new UserPassportLoginResponse();
        Account account;
        if (!isEmpty(req.getQqOpenId()) || !isEmpty(req.getQqUnionId()) || !isEmpty(req.getWeixinOpenId())
                || !isEmpty(req.getWeixinUnionId()) || !isEmpty(req.getWeiboUid())) {
            account = findBySns(req.getQqOpenId(), req.getQqUnionId(), req.getWeixinOpenId(),
                    req.getWeixinUnionId(), req.getWeiboUid());
            if (account == null) {
                return resp.fail(CODE_SNS_NOT_REGISTERED, "该账号尚未绑定手机号，请先注册");
            }
            if (!isEmpty(req.getWeixinOpenId()) && account.weixinOpenId == null) {
                account.weixinOpenId = req.getWeixinOpenId();
            }
        } else {
            String mobile = plain(req.getUserName());
            String password = plain(req.getPassword());
            if (isEmpty(mobile) || isEmpty(password)) {
                return resp.fail(CODE_LOGIN_FAILED, "请输入手机号和密码");
            }
            account = findByMobile(mobile);
            if (account == null) {
                return resp.fail(CODE_LOGIN_FAILED, "该手机号尚未注册");
            }
            if (!account.passwordHash.equals(hash(account.salt, password))) {
                return resp.fail(CODE_LOGIN_FAILED, "手机号或密码错误");
            }
        }
        if (!isEmpty(req.getImei())) {
            account.imei = req.getImei();
        }
        String token = issueToken(account);
        L.i(TAG, "login user " + account.userId);
        resp.setUserInfoVo(userInfo(account, token));
        return resp.ok();
    }

    private static BaseResponse passportInfo(UsergetUserPassportInfoRequest req) {
        UsergetUserPassportInfoResponse resp = new UsergetUserPassportInfoResponse();
        Account account = accountOf(req.getToken(), resp);
        if (account == null) {
            return resp;
        }
        resp.setUserInfoVo(userInfo(account, req.getToken()));
        return resp.ok();
    }

    private static BaseResponse updatePassportInfo(UserUpdateUserPassportInfoRequest req) {
        UserUpdateUserPassportInfoResponse resp = new UserUpdateUserPassportInfoResponse();
        Account account = accountOf(req.getToken(), resp);
        if (account == null) {
            return resp;
        }
        if (req.getNickName() != null) {
            account.nickName = req.getNickName();
        }
        if (req.getAreaCode() != null) {
            account.areaCode = req.getAreaCode();
        }
        if (req.getAvatarUrl() != null) {
            account.avatarUrl = req.getAvatarUrl();
        }
        if (req.getOrganizationCode() != null) {
            account.organizationCode = req.getOrganizationCode();
        }
        resp.setRes("ok");
        return resp.ok();
    }

    private static BaseResponse updateNickName(UserUpdateNickNameRequest req) {
        UserUpdateNickNameResponse resp = new UserUpdateNickNameResponse();
        if (req.getUserId() == null || isEmpty(req.getNickName())) {
            return resp.fail(CODE_FAILED, "昵称不能为空");
        }
        Account account = sAccounts.get(req.getUserId());
        if (account != null) {
            account.nickName = req.getNickName();
        } else {
            sGuestNickNames.put(req.getUserId(), req.getNickName());
        }
        resp.setRes("ok");
        return resp.ok();
    }

    private static BaseResponse updatePassword(UserUpdatePassportPwRequest req) {
        UserUpdatePassportPwResponse resp = new UserUpdatePassportPwResponse();
        Account account = accountOf(req.getToken(), resp);
        if (account == null) {
            return resp;
        }
        String newPassword = plain(req.getNewPassword());
        if (isEmpty(newPassword)) {
            return resp.fail(CODE_FAILED, "新密码不能为空");
        }
        if (!account.passwordHash.equals(hash(account.salt, plain(req.getOldPassword())))) {
            resp.setStatus("-1");
            return resp.ok();
        }
        setPassword(account, newPassword);
        resp.setStatus("1");
        return resp.ok();
    }

    private static BaseResponse forgetPassword(UserForgetPassportPwRequest req) {
        UserForgetPassportPwResponse resp = new UserForgetPassportPwResponse();
        String mobile = plain(req.getMobile());
        String newPassword = plain(req.getNewPassword());
        Account account = findByMobile(mobile);
        if (account == null) {
            return resp.fail(CODE_FAILED, "该手机号尚未注册");
        }
        if (isEmpty(newPassword)) {
            return resp.fail(CODE_FAILED, "新密码不能为空");
        }
        String status = checkSmsCode(PURPOSE_RESET, mobile, plain(req.getSmsCode()), req.getSmsToken());
        if (!"1".equals(status)) {
            return resp.fail(CODE_FAILED, "-1".equals(status) ? "验证码已过期，请重新获取" : "验证码错误");
        }
        sSmsCodes.remove(PURPOSE_RESET + ":" + mobile);
        setPassword(account, newPassword);
        resp.setStatus("1");
        return resp.ok();
    }

    private static BaseResponse updateMobile(UserUpdateUserPassportMobileRequest req) {
        UserUpdateUserPassportMobileResponse resp = new UserUpdateUserPassportMobileResponse();
        Account account = accountOf(req.getToken(), resp);
        if (account == null) {
            return resp;
        }
        String mobile = plain(req.getMobile());
        if (findByMobile(mobile) != null) {
            return resp.fail(CODE_FAILED, "该手机号已被其他账号使用");
        }
        String status = checkSmsCode(PURPOSE_MOBILE, mobile, plain(req.getSmsCode()), req.getSmsToken());
        if (!"1".equals(status)) {
            return resp.fail(CODE_FAILED, "-1".equals(status) ? "验证码已过期，请重新获取" : "验证码错误");
        }
        sSmsCodes.remove(PURPOSE_MOBILE + ":" + mobile);
        account.mobile = mobile;
        resp.setStatus("1");
        return resp.ok();
    }

    private static BaseResponse bindSns(UserBingdingPassportSNSRequest req) {
        UserBingdingPassportSNSResponse resp = new UserBingdingPassportSNSResponse();
        Session session = sSessions.get(req.getToken());
        Account account = session == null || session.expiresAt < System.currentTimeMillis()
                ? null : sAccounts.get(session.userId);
        if (account == null) {
            resp.setStatus("-2");
            return resp.ok();
        }
        String phone = plain(req.getPhone());
        if (!isEmpty(phone) && !phone.equals(account.mobile)) {
            return resp.fail(CODE_FAILED, "手机号与当前账号不一致");
        }
        Account other = findBySns(req.getQqOpenId(), req.getQqUnionId(), req.getWeixinOpenId(),
                req.getWeixinUnionId(), req.getWeiboUid());
        if (other != null && other != account) {
            resp.setStatus("-1");
            return resp.ok();
        }
        if (!isEmpty(req.getQqOpenId()) || !isEmpty(req.getQqUnionId())) {
            account.qqOpenId = emptyToNull(req.getQqOpenId());
            account.qqUnionId = emptyToNull(req.getQqUnionId());
        }
        if (!isEmpty(req.getWeixinOpenId()) || !isEmpty(req.getWeixinUnionId())) {
            account.weixinOpenId = emptyToNull(req.getWeixinOpenId());
            account.weixinUnionId = emptyToNull(req.getWeixinUnionId());
        }
        if (!isEmpty(req.getWeiboUid())) {
            account.weiboUid = req.getWeiboUid();
        }
        resp.setStatus("1");
        return resp.ok();
    }

    private static BaseResponse logout(UserPasssportLogoutRequest req) {
        UserPasssportLogoutResponse resp = new UserPasssportLogoutResponse();
        if (req.getToken() != null) {
            sSessions.remove(req.getToken());
        }
        resp.setStatus("1");
        return resp.ok();
    }

    private static BaseResponse unregister(UserUnregisterRequest req) {
        UserUnregisterResponse resp = new UserUnregisterResponse();
        Account account = accountOf(req.getToken(), resp);
        if (account == null) {
            return resp;
        }
        sAccounts.remove(account.userId);
        Iterator<Session> it = sSessions.values().iterator();
        while (it.hasNext()) {
            if (it.next().userId == account.userId) {
                it.remove();
            }
        }
        sLikes.remove(account.userId);
        sCollections.remove(account.userId);
        L.i(TAG, "unregistered user " + account.userId);
        resp.setStatus("1");
        return resp.ok();
    }

    private static BaseResponse uploadPosition(UserUploadUserPositionRequest req) {
        UserUploadUserPositionResponse resp = new UserUploadUserPositionResponse();
        if (req.getUserId() == null) {
            return resp.fail(CODE_FAILED, "用户不存在");
        }
        sPositions.put(req.getUserId(), req.getAreaCode());
        resp.setRes(Boolean.TRUE);
        return resp.ok();
    }

    private static BaseResponse updateInitArea(UserUpdateInitAreaRequest req) {
        UserUpdateInitAreaResponse resp = new UserUpdateInitAreaResponse();
        if (req.getUserId() == null) {
            return resp.fail(CODE_FAILED, "用户不存在");
        }
        sInitAreas.put(req.getUserId(), req.getAreaInfo());
        return resp.ok();
    }

    private static BaseResponse updatePushId(UserUpdatePushRgisteredIdRequest req) {
        UserUpdatePushRgisteredIdResponse resp = new UserUpdatePushRgisteredIdResponse();
        if (req.getUserId() == null) {
            return resp.fail(CODE_FAILED, "用户不存在");
        }
        sPushIds.put(req.getUserId(), req.getRegisteredId());
        return resp.ok();
    }

    // ------------------------------------------------------------------ comments and ups

    private static BaseResponse createComment(CommentCreateCommentRequest req) {
        CommentCreateCommentResponse resp = new CommentCreateCommentResponse();
        Integer userId = actor(req.getToken(), req.getUserId(), resp);
        if (userId == null) {
            return resp;
        }
        if (req.getContentId() == null || isEmpty(req.getCommentText())) {
            return resp.fail(CODE_FAILED, "评论内容不能为空");
        }
        CommentVo stored = storeComment(userId, req.getContentId(), req.getCommentText(), req.getAreaSite());
        if (req.getReplyCommentId() != null || req.getReplyUserId() != null) {
            sReplies.put(stored.getCommentId(), new Integer[]{req.getReplyCommentId(), req.getReplyUserId()});
        }
        resp.setResult(true);
        return resp.ok();
    }

    private static BaseResponse createLiveComment(LiveOnLineCreateCommentRequest req) {
        LiveOnLineCreateCommentResponse resp = new LiveOnLineCreateCommentResponse();
        Integer userId = actor(null, req.getUserId(), resp);
        if (userId == null) {
            return resp;
        }
        if (req.getContentId() == null || isEmpty(req.getCommentText())) {
            return resp.fail(CODE_FAILED, "评论内容不能为空");
        }
        CommentVo stored = storeComment(userId, req.getContentId(), req.getCommentText(), req.getAreaSite());
        if (req.getReplyUserId() != null) {
            sReplies.put(stored.getCommentId(), new Integer[]{null, req.getReplyUserId()});
        }
        resp.setResult(true);
        return resp.ok();
    }

    private static CommentVo storeComment(int userId, Integer contentId, String text, String areaSite) {
        Account account = sAccounts.get(userId);
        CommentVo comment = new CommentVo();
        comment.setContentId(contentId);
        comment.setCommentText(text);
        comment.setAreaSite(areaSite);
        comment.setCommentUserId(userId);
        comment.setCommentUserName(account != null ? account.nickName : guestName(userId));
        comment.setUserImg(account != null ? account.avatarUrl : null);
        comment.setCommentTime(ServerData.formatDate(new Date()));
        return ServerData.get().addComment(comment);
    }

    private static BaseResponse commentUp(CommentUpsAddOneRequest req) {
        CommentUpsAddOneResponse resp = new CommentUpsAddOneResponse();
        if (req.getCommentId() == null) {
            return resp.fail(CODE_FAILED, "评论不存在");
        }
        String key = req.getCommentId() + ":" + req.getUserId();
        if (req.getUserId() != null && sCommentUps.contains(key)) {
            resp.setResult(true);
            return resp.ok();
        }
        if (!ServerData.get().addCommentUp(req.getCommentId())) {
            return resp.fail(CODE_FAILED, "评论不存在");
        }
        if (req.getUserId() != null) {
            sCommentUps.add(key);
        }
        resp.setResult(true);
        return resp.ok();
    }

    private static BaseResponse contentUp(ContentDetailCreateUpsRequest req) {
        ContentDetailCreateUpsResponse resp = new ContentDetailCreateUpsResponse();
        Integer contentId = req.getContentId();
        Breaking breaking = contentId == null ? null : sBreakingNews.get(contentId);
        if (breaking != null) {
            breaking.ups++;
        } else if (!ServerData.get().changeUpCount(contentId, 1)) {
            return resp.fail(CODE_FAILED, "内容不存在");
        }
        resp.setResult(Boolean.TRUE);
        return resp.ok();
    }

    // ------------------------------------------------------------------ likes

    private static BaseResponse insertLike(InsertUserLikeRequest req) {
        InsertUserLikeResponse resp = new InsertUserLikeResponse();
        Integer userId = actor(req.getToken(), req.getUserId(), resp);
        if (userId == null) {
            return resp;
        }
        if (ServerData.get().findDigest(req.getContentId()) == null) {
            return resp.fail(CODE_FAILED, "内容不存在");
        }
        LinkedHashMap<Integer, Date> likes = likesOf(userId);
        if (!likes.containsKey(req.getContentId())) {
            likes.put(req.getContentId(), new Date());
            ServerData.get().changeStarCount(req.getContentId(), 1);
        }
        resp.setResult(Boolean.TRUE);
        return resp.ok();
    }

    private static BaseResponse deleteLike(DeleteUserLikeRequest req) {
        DeleteUserLikeResponse resp = new DeleteUserLikeResponse();
        Integer userId = actor(req.getToken(), req.getUserId(), resp);
        if (userId == null) {
            return resp;
        }
        if (likesOf(userId).remove(req.getContentId()) != null) {
            ServerData.get().changeStarCount(req.getContentId(), -1);
        }
        resp.setResult(Boolean.TRUE);
        return resp.ok();
    }

    private static BaseResponse allLikes(GetAllUserLikeRequest req) {
        GetAllUserLikeResponse resp = new GetAllUserLikeResponse();
        Integer userId = actor(req.getToken(), req.getUserId(), resp);
        if (userId == null) {
            return resp;
        }
        List<ContentUserLike> list = new ArrayList<>();
        for (Integer contentId : likesOf(userId).keySet()) {
            ContentUserLike like = new ContentUserLike();
            like.setContentId(contentId);
            list.add(0, like);
        }
        resp.setUserLikeList(list);
        return resp.ok();
    }

    private static BaseResponse likedVideos(QueryRedVideoLikeListRequest req) {
        QueryRedVideoLikeListResponse resp = new QueryRedVideoLikeListResponse();
        Integer userId = actor(req.getToken(), req.getUserId(), resp);
        if (userId == null) {
            return resp;
        }
        List<ContentDigestVo> liked = ServerData.get().findDigests(likesOf(userId).keySet());
        resp.setDigestList(ServerData.pageDigests(liked, req.getDatetime(), req.getPageSize()));
        return resp.ok();
    }

    private static LinkedHashMap<Integer, Date> likesOf(int userId) {
        LinkedHashMap<Integer, Date> likes = sLikes.get(userId);
        if (likes == null) {
            likes = new LinkedHashMap<>();
            sLikes.put(userId, likes);
        }
        return likes;
    }

    // ------------------------------------------------------------------ collections

    private static BaseResponse insertCollection(UserCollectionInsertUserCollectionRequest req) {
        UserCollectionInsertUserCollectionResponse resp = new UserCollectionInsertUserCollectionResponse();
        Integer userId = actor(req.getToken(), req.getUserId(), resp);
        if (userId == null) {
            return resp;
        }
        ContentDigestVo digest = ServerData.get().findDigest(req.getContentId());
        if (digest == null) {
            return resp.fail(CODE_FAILED, "内容不存在");
        }
        LinkedHashMap<Integer, UserCollectionVo> collections = collectionsOf(userId);
        if (!collections.containsKey(req.getContentId())) {
            UserCollectionVo vo = new UserCollectionVo();
            vo.setUserId(userId);
            vo.setContentId(digest.getContentId());
            vo.setContentType(digest.getContentType());
            vo.setTitle(digest.getTitle());
            vo.setTitleImg(digest.getTitleImg());
            vo.setH5Link(digest.getH5Link());
            collections.put(req.getContentId(), vo);
        }
        resp.setResult(true);
        return resp.ok();
    }

    private static BaseResponse deleteCollection(UserCollectionDeleteUserCollectionRequest req) {
        UserCollectionDeleteUserCollectionResponse resp = new UserCollectionDeleteUserCollectionResponse();
        Integer userId = actor(req.getToken(), req.getUserId(), resp);
        if (userId == null) {
            return resp;
        }
        collectionsOf(userId).remove(req.getContentId());
        resp.setResult(true);
        return resp.ok();
    }

    private static BaseResponse allCollections(UserCollectionGetAllUserCollectionRequest req) {
        UserCollectionGetAllUserCollectionResponse resp = new UserCollectionGetAllUserCollectionResponse();
        Integer userId = actor(req.getToken(), req.getUserId(), resp);
        if (userId == null) {
            return resp;
        }
        List<UserCollectionVo> list = new ArrayList<>();
        for (UserCollectionVo vo : collectionsOf(userId).values()) {
            list.add(0, ServerData.copy(vo));
        }
        resp.setCollectionList(list);
        return resp.ok();
    }

    private static LinkedHashMap<Integer, UserCollectionVo> collectionsOf(int userId) {
        LinkedHashMap<Integer, UserCollectionVo> collections = sCollections.get(userId);
        if (collections == null) {
            collections = new LinkedHashMap<>();
            sCollections.put(userId, collections);
        }
        return collections;
    }

    // ------------------------------------------------------------------ user channels

    private static BaseResponse subscribe(UserChannelInsertUserChannelRequest req) {
        UserChanneInsertUserChannelResponse resp = new UserChanneInsertUserChannelResponse();
        Integer userId = actor(null, req.getUserId(), resp);
        if (userId == null) {
            return resp;
        }
        if (ServerData.get().findColumn(req.getChannelId()) == null) {
            return resp.fail(CODE_FAILED, "栏目不存在");
        }
        ServerData.get().getSubscriptions(userId).add(req.getChannelId());
        resp.setResult(1);
        return resp.ok();
    }

    private static BaseResponse unsubscribe(UserChannelDeleteUserChannelRequest req) {
        UserChannelDeleteUserChannelResponse resp = new UserChannelDeleteUserChannelResponse();
        Integer userId = actor(null, req.getUserId(), resp);
        if (userId == null) {
            return resp;
        }
        ServerData.get().getSubscriptions(userId).remove(req.getChannelId());
        resp.setResult(1);
        return resp.ok();
    }

    private static BaseResponse hotColumns(UserChannelGetHotUserChannelRequest req) {
        UserChannelGetHotUserChannelResponse resp = new UserChannelGetHotUserChannelResponse();
        // Each call starts the list one batch further on (wrapping round); the subscribe feed's
        // first page showed batch 0.
        List<UserChannelVo> all = columns(req.getUserId(), false);
        int batch;
        synchronized (LOCK) {
            Integer shown = sHotBatches.get(req.getUserId());
            batch = shown == null ? 1 : shown;
            sHotBatches.put(req.getUserId(), batch + 1);
        }
        if (!all.isEmpty()) {
            java.util.Collections.rotate(all, -(batch * HOT_BATCH % all.size()));
        }
        resp.setHotSubUserChannel(all);
        return resp.ok();
    }

    private static BaseResponse userColumns(UserChannelGetUserSpecialRequest req) {
        UserChannelGetUserSpecialResponse resp = new UserChannelGetUserSpecialResponse();
        Integer userId = actor(null, req.getUserId(), resp);
        if (userId == null) {
            return resp;
        }
        List<UserChannelVo> mine = columns(userId, true);
        Integer page = req.getPageNumber();
        if (page != null && page == -1) {
            resp.setAllUserSpecial(mine);
            return resp.ok();
        }
        int from = ((page == null || page < 1 ? 1 : page) - 1) * USER_SPECIAL_PAGE_SIZE;
        resp.setAllUserSpecial(from >= mine.size() ? new ArrayList<UserChannelVo>()
                : new ArrayList<>(mine.subList(from, Math.min(mine.size(), from + USER_SPECIAL_PAGE_SIZE))));
        return resp.ok();
    }

    /**
     * All columns with the user's subscription status, or only the subscribed ones (in the order
     * the user subscribed).
     */
    private static List<UserChannelVo> columns(Integer userId, boolean subscribedOnly) {
        ServerData data = ServerData.get();
        List<Integer> subscribed = userId == null ? new ArrayList<Integer>()
                : new ArrayList<>(data.getSubscriptions(userId));
        List<UserChannelVo> list = new ArrayList<>();
        if (subscribedOnly) {
            for (Integer channelId : subscribed) {
                UserChannelVo column = data.findColumn(channelId);
                if (column != null) {
                    list.add(column);
                }
            }
        } else {
            list.addAll(data.getColumns());
        }
        for (UserChannelVo column : list) {
            column.setUserId(userId);
            column.setStatus(subscribed.contains(column.getChannelId())
                    ? ContentServer.STATUS_SUBSCRIBED : ContentServer.STATUS_NOT_SUBSCRIBED);
        }
        return list;
    }

    private static BaseResponse uploadDeviceChannels(UserChannelUploadDeviceChannelRequest req) {
        UserChannelUploadDeviceChannelResponse resp = new UserChannelUploadDeviceChannelResponse();
        Integer userId = actor(null, req.getUserId(), resp);
        if (userId == null) {
            return resp;
        }
        ServerData.get().setDeviceChannels(userId, req.getDeviceChannels());
        resp.setResult(1);
        return resp.ok();
    }

    // ------------------------------------------------------------------ breaking news

    private static BaseResponse createBreakingNews(CreateBreakingNewsRequest req) {
        CreateBreakingNewsResponse resp = new CreateBreakingNewsResponse();
        Integer userId = actor(req.getToken(), req.getUserId(), resp);
        if (userId == null) {
            return resp;
        }
        BreakingNews news = req.getNewsDto();
        if (news == null || isEmpty(news.getTitle())) {
            return resp.fail(CODE_FAILED, "标题不能为空");
        }
        Account account = sAccounts.get(userId);
        Breaking breaking = new Breaking();
        breaking.breakingNewsId = sNextBreakingId++;
        breaking.ownerIds.add(userId);
        if (req.getUserId() != null) {
            breaking.ownerIds.add(req.getUserId());
        }
        breaking.news = ServerData.copy(news);
        breaking.date = new Date();
        breaking.checkStatus = CHECK_PENDING;
        breaking.author = !isEmpty(news.getNickName()) ? news.getNickName()
                : account != null ? account.nickName : guestName(userId);
        breaking.userImg = account != null ? account.avatarUrl : null;
        sBreakingNews.put(breaking.breakingNewsId, breaking);
        L.i(TAG, "breaking news " + breaking.breakingNewsId + " from user " + userId);
        // The app closes its form only on "success"; the review waits all the same.
        resp.setResult("success");
        return resp.ok();
    }

    private static BaseResponse breakingNewsList(QueryBreakingNewsListRequest req) {
        QueryBreakingNewsListResponse resp = new QueryBreakingNewsListResponse();
        boolean mine = req.getIsMyself() != null && req.getIsMyself() == 1;
        if (mine && req.getUserId() == null) {
            return resp.fail(CODE_FAILED, "用户不存在");
        }
        Date cursor = ServerData.parseDate(req.getDatetime());
        int size = req.getPageSize() == null || req.getPageSize() <= 0 ? ServerData.DEFAULT_PAGE_SIZE : req.getPageSize();
        List<Breaking> all = new ArrayList<>(sBreakingNews.values());
        List<BreakingNewsVo> page = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0 && page.size() < size; i--) {
            Breaking breaking = all.get(i);
            boolean own = req.getUserId() != null && breaking.ownerIds.contains(req.getUserId());
            if (mine ? !own : breaking.checkStatus != CHECK_APPROVED) {
                continue;
            }
            // The cursor is a date in seconds: compare on that precision.
            if (cursor != null && breaking.date.getTime() / 1000 >= cursor.getTime() / 1000) {
                continue;
            }
            page.add(breakingNewsVo(breaking, own));
        }
        resp.setBreakingNewsList(page);
        return resp.ok();
    }

    private static BaseResponse deleteBreakingNews(DeleteBreakingRequest req) {
        DeleteBreakingResponse resp = new DeleteBreakingResponse();
        Integer userId = actor(req.getToken(), req.getUserId(), resp);
        if (userId == null) {
            return resp;
        }
        Breaking breaking = req.getBreakingNewsId() == null ? null : sBreakingNews.get(req.getBreakingNewsId());
        if (breaking == null) {
            return resp.fail(CODE_FAILED, "爆料不存在");
        }
        if (!breaking.ownerIds.contains(userId)
                && (req.getUserId() == null || !breaking.ownerIds.contains(req.getUserId()))) {
            return resp.fail(CODE_FAILED, "只能删除自己的爆料");
        }
        sBreakingNews.remove(breaking.breakingNewsId);
        // The app takes the row off its list only on "success", else it shows the result.
        resp.setResult("success");
        return resp.ok();
    }

    /** The wall's view of a submission: author, area, status and a digest with its media. */
    private static BreakingNewsVo breakingNewsVo(Breaking breaking, boolean own) {
        BreakingNews news = breaking.news;
        ContentDigestVo digest = new ContentDigestVo();
        digest.setContentId(breaking.breakingNewsId);
        digest.setContentType(ServerData.TYPE_ARTICLE);
        digest.setSpecialType(ServerData.SPECIAL_NEWS);
        digest.setTitle(news.getTitle());
        digest.setDescription(news.getContent());
        digest.setSortDate(breaking.date);
        digest.setShowDate(breaking.date);
        digest.setRealSortDate(breaking.date);
        digest.setStarCount(breaking.ups);
        digest.setCommentControl(1);
        digest.setCommentCount(ServerData.get().getComments(breaking.breakingNewsId).size());
        List<String> pictures = new ArrayList<>();
        if (news.getBreakingNewsFileList() != null) {
            for (BreakingNewsFile file : news.getBreakingNewsFileList()) {
                if (!isEmpty(file.getFileId())) {
                    // A video: played through the upload service by file id, its cover as image.
                    digest.setContentType(ServerData.TYPE_VIDEO);
                    digest.setTencentFileId(file.getFileId());
                    digest.setSubAppId(BREAKING_VIDEO_APP_ID);
                    digest.setMediaImg(file.getUrlCloud());
                    digest.setVideoType(file.getVideoType());
                } else if (!isEmpty(file.getUrlCloud())) {
                    pictures.add(file.getUrlCloud());
                }
            }
        }
        digest.setTitlePics(pictures);
        if (!pictures.isEmpty()) {
            digest.setTitleImg(pictures.get(0));
        }
        BreakingNewsVo vo = new BreakingNewsVo();
        vo.setBreakingNewsId(breaking.breakingNewsId);
        vo.setAuthor(breaking.author);
        vo.setUserImg(breaking.userImg);
        vo.setCheckStatus(breaking.checkStatus);
        vo.setMyself(own);
        vo.setShowDate(ServerData.formatDate(breaking.date));
        String area = !isEmpty(news.getAddrName()) ? news.getAddrName() : join(news.getProvince(), news.getCity());
        vo.setBreakingNewsArea(area);
        vo.setContentDigestVo(digest);
        return vo;
    }

    // ------------------------------------------------------------------ feedback

    private static BaseResponse createFeedback(UserCreateFeedBackRequest req) {
        UserCreateFeedBackResponse resp = new UserCreateFeedBackResponse();
        if (isEmpty(req.getContent())) {
            return resp.fail(CODE_FAILED, "反馈内容不能为空");
        }
        String mobile = plain(req.getMobile());
        sFeedback.add(req.getUserId() + "|" + req.getNickName() + "|" + (mobile == null ? "" : mobile) + "|" + req.getContent());
        L.i(TAG, "feedback from user " + req.getUserId());
        resp.setResult(true);
        return resp.ok();
    }

    // ------------------------------------------------------------------ helpers

    /**
     * Sends a new random 6-digit code for a purpose to a plain mobile number: kept with a fresh SMS
     * token, and logged in place of a text message.
     */
    private static SmsCode sendSmsCode(String purpose, String mobile) {
        SmsCode sms = new SmsCode();
        sms.code = String.format("%06d", RANDOM.nextInt(1000000));
        sms.smsToken = randomHex(16);
        sms.expiresAt = System.currentTimeMillis() + SMS_CODE_LIFETIME_MS;
        sSmsCodes.put(purpose + ":" + mobile, sms);
        sLastSmsCodes.put(mobile, sms.code);
        String line = "SMS code for " + mobile + " (" + purpose + "): " + sms.code;
        System.out.println(TAG + ": " + line);
        L.i(TAG, line);
        return sms;
    }

    /**
     * Checks a code (and SMS token, when one is given): "1" right, "-1" expired, "-2" wrong, "0"
     * when no code was sent for this number and purpose.
     */
    private static String checkSmsCode(String purpose, String mobile, String code, String smsToken) {
        SmsCode sms = mobile == null ? null : sSmsCodes.get(purpose + ":" + mobile);
        if (sms == null) {
            return "0";
        }
        if (sms.expiresAt < System.currentTimeMillis()) {
            return "-1";
        }
        if (!sms.code.equals(code) || (smsToken != null && !sms.smsToken.equals(smsToken))) {
            return "-2";
        }
        return "1";
    }

    /** Issues a fresh token for the account. */
    private static String issueToken(Account account) {
        String token = randomHex(32);
        Session session = new Session();
        session.userId = account.userId;
        session.expiresAt = System.currentTimeMillis() + TOKEN_LIFETIME_MS;
        sSessions.put(token, session);
        return token;
    }

    /**
     * Returns the account of a valid token; otherwise fails the response with
     * {@link #CODE_TOKEN_INVALID} or {@link #CODE_TOKEN_EXPIRED} and returns null.
     */
    private static Account accountOf(String token, BaseResponse resp) {
        Session session = token == null ? null : sSessions.get(token);
        Account account = session == null ? null : sAccounts.get(session.userId);
        if (account == null) {
            resp.fail(CODE_TOKEN_INVALID, "登录信息无效，请重新登录");
            return null;
        }
        if (session.expiresAt < System.currentTimeMillis()) {
            sSessions.remove(token);
            resp.fail(CODE_TOKEN_EXPIRED, "登录已过期，请重新登录");
            return null;
        }
        return account;
    }

    /**
     * Who a call acts for: the account of the token when one is sent ("-1" or empty = none),
     * else the given user id (a guest's, from the heartbeat). Fails the response and returns
     * null when neither names a user.
     */
    private static Integer actor(String token, Integer userId, BaseResponse resp) {
        if (!isEmpty(token) && !"-1".equals(token)) {
            Account account = accountOf(token, resp);
            return account == null ? null : account.userId;
        }
        if (userId == null) {
            resp.fail(CODE_FAILED, "用户不存在");
        }
        return userId;
    }

    private static Account findByMobile(String mobile) {
        if (isEmpty(mobile)) {
            return null;
        }
        for (Account account : sAccounts.values()) {
            if (mobile.equals(account.mobile)) {
                return account;
            }
        }
        return null;
    }

    /** The account bound to any of the given third-party identities, or null. */
    private static Account findBySns(String qqOpenId, String qqUnionId, String weixinOpenId, String weixinUnionId, String weiboUid) {
        for (Account account : sAccounts.values()) {
            if (same(qqOpenId, account.qqOpenId) || same(qqUnionId, account.qqUnionId)
                    || same(weixinOpenId, account.weixinOpenId) || same(weixinUnionId, account.weixinUnionId)
                    || same(weiboUid, account.weiboUid)) {
                return account;
            }
        }
        return null;
    }

    private static UserInfoVo userInfo(Account account, String token) {
        UserInfoVo vo = new UserInfoVo();
        vo.setPhoneNum(account.mobile);
        vo.setNickName(account.nickName);
        vo.setAvatarUrl(account.avatarUrl);
        vo.setAreaCode(account.areaCode);
        vo.setOrganizationCode(account.organizationCode);
        vo.setToken(token);
        return vo;
    }

    private static String guestName(int userId) {
        String name = sGuestNickNames.get(userId);
        return name != null ? name : "游客" + userId;
    }

    private static void setPassword(Account account, String password) {
        account.salt = randomHex(8);
        account.passwordHash = hash(account.salt, password);
    }

    /** SHA-256 of salt and password, as hex. */
    private static String hash(String salt, String password) {
        if (password == null) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] bytes = digest.digest((salt + ":" + password).getBytes(UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String randomHex(int bytes) {
        byte[] buf = new byte[bytes];
        RANDOM.nextBytes(buf);
        StringBuilder sb = new StringBuilder();
        for (byte b : buf) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /** Decrypts a value the app encrypted with AESHelper; null when it is missing or unreadable. */
    private static String plain(String encrypted) {
        if (isEmpty(encrypted)) {
            return null;
        }
        try {
            return AESHelper.decrypt(encrypted);
        } catch (RuntimeException e) {
            L.e(TAG, "cannot decrypt a value: " + e);
            return null;
        }
    }

    private static boolean same(String given, String stored) {
        return !isEmpty(given) && given.equals(stored);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String emptyToNull(String s) {
        return isEmpty(s) ? null : s;
    }

    private static String join(String a, String b) {
        return (a == null ? "" : a) + (b == null || b.equals(a) ? "" : b);
    }
}
