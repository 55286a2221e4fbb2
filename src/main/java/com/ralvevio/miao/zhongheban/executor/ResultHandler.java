/*
 * Wraps a ZXing ParsedResult, exposing its display text with carriage returns removed and its
 * result type; both getters read the constructor's result, so it must not be null.
 */
package com.ralvevio.miao.zhongheban.executor;

import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;

/**
 * 
 * 扫描结果处理类
 *
 */
public class ResultHandler {

	private ParsedResult result;
	
	public ResultHandler(ParsedResult result) {
		this.result = result;
	}

	 /**
   * @return   将结果显示到用户面前。即{@link ParsedResult#getDisplayResult()}返回的文本，其中的“\r”字符被去掉
   */
	public CharSequence getDisplayContents() {
	//去掉返回文本中的\r
		return result.getDisplayResult().replace("\r", ""); 
	}
	/**
	 * 
	 * @return 返回使用{@link ParsedResultType}枚举字段的解析后对象
	 */
	public final ParsedResultType getType() {
	    return result.getType();
	}
}
