/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: the callback of
 * HttpUtils.send/download. Every method is called on the main thread: onStart before the request,
 * onLoading(total, current, false) while the answer arrives, then onSuccess or onFailure once.
 */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

	public void onStart() {
	}

	public void onLoading(long total, long current, boolean isUploading) {
	}

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);
}
