/*
 * Sends user feedback, made of a nickname, a phone number and the feedback text, to the cloud.
 * ExecuteTask adds the app version, site 60 and the current user id, and sends the request through
 * JsonClient. It fills the inherited success, message and code fields, and getResult then reports
 * the server's boolean result.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.UserCreateFeedBackRequest;
import cn.melrario.redcloud.app.sdk.response.UserCreateFeedBackResponse;
import cn.melrario.redcloud.common.exception.ApiException;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;

/**
 *  用户反馈
 */
public class MelrarioCloudCreateFeedbackRequest extends BaseMelrarioCloud {
	private String mNickName;
	private String mPhone;
	private String mContent;
	private boolean mResult;

	UserCreateFeedBackResponse response;

	/**
	 * @param mNickName 	   	昵称
	 * @param mPhone   		电话号码
	 * @param mContent			意见反馈内容
	 *
	 */
	public MelrarioCloudCreateFeedbackRequest(String mNickName, String mPhone, String mContent) {
		super();
		this.cmdType_ = 4178;
		this.mNickName = mNickName;
		this.mPhone = mPhone;
		this.mContent = mContent;
	}

	@Override
	protected void ExecuteTask() throws ApiException {

		UserCreateFeedBackRequest request = new UserCreateFeedBackRequest();
		request.setVersion(String.valueOf(AppUtils.getVersionName(AppContext.getInstance())));
		request.setSiteId(60);
		request.setUserId(getUserID());
		// The phone number is sent as the request's mobile field.
		request.setMobile(mPhone);
		request.setContent(mContent);
		request.setNickName(mNickName);
		response = new JsonClient().call(request);
		if (response != null) {
			finalResult_ = response.isSuccess();
			msg = response.getMessage();
			code = response.getCode();
		}

	}

	/**
	 * Returns false both before ExecuteTask has run and when the call returned no response, so
	 * false alone does not tell a rejected submission from a missing one.
	 */
	public boolean getResult() {
		if (response != null) {
			return response.getResult();
		}
		return false;
	}

}
