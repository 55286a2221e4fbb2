package com.ralvevio.miao.zhongheban.https;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 请求参数：put 设置（同名覆盖），add 追加（同名可多个），put 文件时请求改为 multipart 上传。
 */
public class RequestParams {
	/** 文字参数，按加入的顺序，每个名字可以有多个值 */
	final Map<String, List<String>> params = new LinkedHashMap<String, List<String>>();
	/** 文件参数 */
	final Map<String, File> files = new LinkedHashMap<String, File>();

	public void put(String key, String value) {
		if (key == null || value == null) {
			return;
		}
		List<String> values = new ArrayList<String>();
		values.add(value);
		params.put(key, values);
	}

	public void put(String key, Object value) {
		if (value != null) {
			put(key, String.valueOf(value));
		}
	}

	public void put(String key, File file) throws FileNotFoundException {
		if (file == null || !file.exists()) {
			throw new FileNotFoundException(String.valueOf(file));
		}
		files.put(key, file);
	}

	public void add(String key, String value) {
		if (key == null || value == null) {
			return;
		}
		List<String> values = params.get(key);
		if (values == null) {
			values = new ArrayList<String>();
			params.put(key, values);
		}
		values.add(value);
	}

	boolean hasFiles() {
		return !files.isEmpty();
	}

	/** 表单编码的参数串：a=1&b=2（UTF-8） */
	String getParamString() {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, List<String>> e : params.entrySet()) {
			for (String v : e.getValue()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(encode(e.getKey())).append('=').append(encode(v));
			}
		}
		return sb.toString();
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, List<String>> e : params.entrySet()) {
			for (String v : e.getValue()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(e.getKey()).append('=').append(v);
			}
		}
		for (String key : files.keySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(key).append("=FILE");
		}
		return sb.toString();
	}
}
