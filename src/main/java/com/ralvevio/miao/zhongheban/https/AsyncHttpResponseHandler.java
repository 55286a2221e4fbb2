package com.ralvevio.miao.zhongheban.https;

import org.apache.http.Header;

/**
 * 异步请求的回调，都在主线程上调用。
 * 2xx：onSuccess(int, Header[], String)，默认再转给 onSuccess(int, String)；
 * 其它状态码或网络错误：onFailure(int, Header[], byte[], Throwable)，默认再转给 onFailure(int, Throwable, String)。
 * 网络错误时状态码为 0，headers 与 responseBody 为 null。
 */
public class AsyncHttpResponseHandler {

	public void onSuccess(int statusCode, String content) {
	}

	public void onSuccess(int statusCode, Header[] headers, String content) {
		onSuccess(statusCode, content);
	}

	public void onFailure(int statusCode, Throwable error, String content) {
	}

	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		onFailure(statusCode, error, responseBody == null ? null : AsyncHttpClient.toText(responseBody));
	}
}
