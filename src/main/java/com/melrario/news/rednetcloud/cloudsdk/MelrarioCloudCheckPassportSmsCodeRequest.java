/*
 * Checks an SMS verification code for a mobile number with the passport service. ExecuteTask sends
 * the mobile number and the code, with no user id, through JsonClient. It then copies success,
 * message and code into the inherited fields, and getResult reads the status from the stored
 * response.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.UserCheckPassportSmsCodeRequest;
import cn.melrario.redcloud.app.sdk.response.UserCheckPassportSmsCodeResponse;
import cn.melrario.redcloud.common.exception.ApiException;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;

public class MelrarioCloudCheckPassportSmsCodeRequest extends BaseMelrarioCloud {
	private String mUserMobile;
	private String mSmsCode;
	UserCheckPassportSmsCodeResponse response;



	public MelrarioCloudCheckPassportSmsCodeRequest(String mUserMobile, String mSmsCode) {
		super();
		this.mUserMobile = mUserMobile;
		this.mSmsCode = mSmsCode;

		this.cmdType_ = 4148;
	}

	@Override
	protected void ExecuteTask() throws ApiException {
		UserCheckPassportSmsCodeRequest request = new UserCheckPassportSmsCodeRequest();
		request.setVersion(String.valueOf(AppUtils.getVersionName(AppContext.getInstance())));
		request.setSiteId(60);
		request.setMobile(mUserMobile);
		request.setSmsCode(mSmsCode);
		response = new JsonClient().call(request);
		if (response != null) {
			finalResult_ = response.isSuccess();
			msg = response.getMessage();
			// A null response leaves the inherited result fields as they were.
			code = response.getCode();
		}
	}

	/**
	 * Reads the response that ExecuteTask stored, so it must come after a call that returned one.
	 */
	public String getResult() {

		return response.getStatus();
	}
}
