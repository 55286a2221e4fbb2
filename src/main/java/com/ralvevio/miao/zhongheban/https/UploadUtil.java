package com.ralvevio.miao.zhongheban.https;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 文件上传（单例）：一个文件加若干文字参数，以 multipart/form-data POST 到指定地址。
 * 进度和结果在主线程交给 OnUploadProcessListener：initUpload(文件大小)，onUploadProcess(已上传字节)，
 * onUploadDone(结果码, 服务器的回答或错误说明)。
 */
public class UploadUtil {
	/** 上传成功 */
	private static final int UPLOAD_SUCCESS_CODE = 1;
	/** 文件不存在 */
	private static final int UPLOAD_FILE_NOT_EXISTS_CODE = 2;
	/** 服务器出错或网络不通 */
	private static final int UPLOAD_SERVER_ERROR_CODE = 3;

	private static UploadUtil uploadUtil;
	private OnUploadProcessListener onUploadProcessListener;

	private UploadUtil() {
	}

	public static synchronized UploadUtil getInstance() {
		if (uploadUtil == null) {
			uploadUtil = new UploadUtil();
		}
		return uploadUtil;
	}

	public void setOnUploadProcessListener(OnUploadProcessListener onUploadProcessListener) {
		this.onUploadProcessListener = onUploadProcessListener;
	}

	public void uploadFile(final String filePath, final String fileKey, final String requestURL,
			final Map<String, String> param) {
		final OnUploadProcessListener listener = onUploadProcessListener;
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread("UploadUtil") {
			@Override
			public void run() {
				File file = filePath == null ? null : new File(filePath);
				if (file == null || !file.isFile()) {
					done(main, listener, UPLOAD_FILE_NOT_EXISTS_CODE, "文件不存在");
					return;
				}
				final int size = (int) file.length();
				main.post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.initUpload(size);
						}
					}
				});
				try {
					RequestParams params = new RequestParams();
					if (param != null) {
						for (Map.Entry<String, String> e : param.entrySet()) {
							params.put(e.getKey(), e.getValue());
						}
					}
					params.put(fileKey, file);
					String boundary = "----" + Long.toHexString(System.nanoTime());
					HttpURLConnection conn = (HttpURLConnection) new URL(AsyncHttpClient.encodeUrl(requestURL))
							.openConnection();
					conn.setConnectTimeout(AsyncHttpClient.TIMEOUT);
					conn.setReadTimeout(AsyncHttpClient.TIMEOUT);
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setChunkedStreamingMode(8192);
					conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
					OutputStream out = conn.getOutputStream();
					AsyncHttpClient.writeMultipart(out, boundary, params, new AsyncHttpClient.Progress() {
						@Override
						public void sent(final long bytes) {
							main.post(new Runnable() {
								@Override
								public void run() {
									if (listener != null) {
										listener.onUploadProcess((int) bytes);
									}
								}
							});
						}
					});
					out.close();
					int status = conn.getResponseCode();
					if (status >= 200 && status < 300) {
						String answer = AsyncHttpClient.toText(AsyncHttpClient.readAll(conn.getInputStream()));
						done(main, listener, UPLOAD_SUCCESS_CODE, answer);
					} else {
						done(main, listener, UPLOAD_SERVER_ERROR_CODE, "上传失败：code=" + status);
					}
					conn.disconnect();
				} catch (Exception e) {
					done(main, listener, UPLOAD_SERVER_ERROR_CODE, "上传失败：" + e.getMessage());
				}
			}
		}.start();
	}

	private static void done(Handler main, final OnUploadProcessListener listener, final int code,
			final String message) {
		main.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onUploadDone(code, message);
				}
			}
		});
	}

	/** 上传进度与结果的监听 */
	public interface OnUploadProcessListener {
		/** 上传结束：responseCode 为 1 表示成功，message 是服务器的回答 */
		void onUploadDone(int responseCode, String message);

		/** 已上传的字节数 */
		void onUploadProcess(int uploadSize);

		/** 开始上传，fileSize 为文件大小 */
		void initUpload(int fileSize);
	}
}
