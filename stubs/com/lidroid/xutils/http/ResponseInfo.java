/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: what a successful request
 * hands to RequestCallBack.onSuccess; callers read only the field result (the body text or the
 * downloaded file).
 */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
	public final T result;

	ResponseInfo(T result) {
		this.result = result;
	}
}
