// Stand-in for PayResult of the Alipay SDK's demo source (com.alipay.sdk.pay.demo; not served): reads the status out
// of the result string of PayTask.pay, "resultStatus={...};memo={...};result={...}" (9000 = paid).
package com.alipay.sdk.pay.demo;

public class PayResult {
	private String resultStatus;

	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		for (String part : rawResult.split(";")) {
			if (part.startsWith("resultStatus=")) {
				// key={value}：第一个 "{" 与最后一个 "}" 之间
				int start = part.indexOf('{');
				int end = part.lastIndexOf('}');
				resultStatus = start < 0 || end < start ? "" : part.substring(start + 1, end);
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
