/*
 * Binds a phone-based passport account to QQ, WeChat and Weibo identities in a single cloud call.
 * The constructor stores the phone, the token and each platform's ids and access token.
 * ExecuteTask copies them all onto the SDK request, sends it through JsonClient and records
 * success, message and code in the inherited fields. getResult then returns the status string from
 * the stored response.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.UserBingdingPassportSNSRequest;
import cn.melrario.redcloud.app.sdk.response.UserBingdingPassportSNSResponse;
import cn.melrario.redcloud.common.exception.ApiException;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;

public class MelrarioCloudBingdingPassportSNSRequest extends BaseMelrarioCloud {
	private String mUserMobile;
	private String token;
	private String qqOpenId;
	private String qqUnionId;
	private String qqToken;
	private String weixinOpenId;
	private String weixinUnionId;
	private String weixinToken;
	private String weiboUid;
	private String weiboToken;
	UserBingdingPassportSNSResponse response;

	/**
	 * Parameters arrive grouped by platform: the QQ open id, union id and access token, then the
	 * same three for WeChat, then the Weibo uid and token. They are assigned to the qq, weixin and
	 * weibo fields in that order.
	 */
	public MelrarioCloudBingdingPassportSNSRequest(String mUserMobile, String token, String openID, String unionid,
												 String access_token, String openId_wechat, String unionid_wechat, String accessToken_wechat,
												 String weiboUid, String accessToken_weibo) {
		super();
		this.mUserMobile = mUserMobile;
		this.token = token;
		this.qqOpenId = openID;
		this.qqUnionId = unionid;
		this.qqToken = access_token;
		this.weixinOpenId = openId_wechat;
		this.weixinUnionId = unionid_wechat;
		this.weixinToken = accessToken_wechat;
		this.weiboUid = weiboUid;
		this.weiboToken = accessToken_weibo;

		this.cmdType_ = 4149;
	}

	@Override
	protected void ExecuteTask() throws ApiException {
		UserBingdingPassportSNSRequest request = new UserBingdingPassportSNSRequest();
		request.setVersion(String.valueOf(AppUtils.getVersionName(AppContext.getInstance())));
		request.setUserId(getUserID());
		request.setSiteId(60);
		request.setPhone(mUserMobile);
		request.setToken(token);
		// Fields for all three platforms are set on every call, and the constructor does not check
		// which ones the caller filled in.
		request.setQqOpenId(qqOpenId);
		request.setQqUnionId(qqUnionId);
		request.setQqToken(qqToken);
		request.setWeixinOpenId(weixinOpenId);
		request.setWeixinUnionId(weixinUnionId);
		request.setWeixinToken(weixinToken);
		request.setWeiboToken(weiboToken);
		request.setWeiboUid(weiboUid);
		response = new JsonClient().call(request);
		if (response != null) {
			finalResult_ = response.isSuccess();
			msg = response.getMessage();
			code = response.getCode();
		}
	}

	/**
	 * Reads the response stored by ExecuteTask, so it belongs after a call that produced a
	 * non-null response.
	 */
	public String getResult() {
		return response.getStatus();
	}
}
