/*
 * Records a view of one content item's detail with the cloud. ExecuteTask sends the content id
 * with the app version, the current user id and site 60 through JsonClient. It then copies
 * success, message and code into the inherited fields. There is no result getter, so callers can
 * read only those inherited fields.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.ContentDetailCreateLogRequest;
import cn.melrario.redcloud.app.sdk.response.ContentDetailCreateLogResponse;
import cn.melrario.redcloud.common.exception.ApiException;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;

/**
 * 记录内容详情日志
 */
public class MelrarioCloudCreateContentLogRequest extends BaseMelrarioCloud {
	private Integer mContentId;

	ContentDetailCreateLogResponse response;

	public MelrarioCloudCreateContentLogRequest(Integer mContentId) {
		super();
		this.mContentId = mContentId;
	}

	@Override
	protected void ExecuteTask() throws ApiException {
		ContentDetailCreateLogRequest request = new ContentDetailCreateLogRequest();
		request.setVersion(String.valueOf(AppUtils.getVersionName(AppContext.getInstance())));
		request.setUserId(getUserID());
		request.setContentId(mContentId);
		request.setSiteId(60);
		response = new JsonClient().call(request);
		// A null response leaves the inherited result fields as they were.
		if (response != null) {
			finalResult_ = response.isSuccess();
			msg = response.getMessage();
			code = response.getCode();
		}
	}

}
