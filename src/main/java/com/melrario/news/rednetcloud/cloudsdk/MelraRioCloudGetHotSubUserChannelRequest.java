/*
 * Fetches the hot subscribed user channels from the cloud SDK and hands them back as a list. The
 * constructor fixes the command type. ExecuteTask builds the request and sends it through
 * JsonClient, then copies success, message and code into the inherited result fields. getResult
 * reads the response that ExecuteTask stored, so before the task runs it returns null.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.UserChannelGetHotUserChannelRequest;
import cn.melrario.redcloud.app.sdk.response.UserChannelGetHotUserChannelResponse;
import cn.melrario.redcloud.common.exception.ApiException;
import cn.melrario.redcloud.common.model.app.UserChannelVo;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;

import java.util.List;

/**
 *  查询热门订阅频道
 */
public class MelraRioCloudGetHotSubUserChannelRequest extends BaseMelrarioCloud {
	private Integer mUserId;

	/**
	 * Set by ExecuteTask, and null until then or when the call gives back null.
	 */
	UserChannelGetHotUserChannelResponse response;

	/**
	 * @param mUserId         用户ID
	 *
	 */
	public MelraRioCloudGetHotSubUserChannelRequest(Integer mUserId) {
		super();
		this.mUserId = mUserId;
		this.cmdType_ = 4128;
	}

	@Override
	protected void ExecuteTask() throws ApiException {
		UserChannelGetHotUserChannelRequest request = new UserChannelGetHotUserChannelRequest();
		request.setVersion(String.valueOf(AppUtils.getVersionName(AppContext.getInstance())));
		request.setSiteId(60);
		request.setUserId(getUserID());
		response = new JsonClient(). call(request);
		// A null response leaves the inherited success, message and code fields as they were.
		if (response != null) {
			finalResult_ = response.isSuccess();
			msg = response.getMessage();
			code = response.getCode();
		}
	}

	public List<UserChannelVo> getResult() {
		// An empty hot-channel list is reported as null, the same as having no response, so
		// callers need only one null check.
		if (response != null && response.getHotSubUserChannel().size() > 0) {
			return response.getHotSubUserChannel();
		}
		return null;
	}

}
