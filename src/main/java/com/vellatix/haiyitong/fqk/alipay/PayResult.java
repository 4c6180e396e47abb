package com.vellatix.haiyitong.fqk.alipay;

import android.text.TextUtils;

/**
 * 支付宝支付结果
 * Parses the string returned by PayTask.pay, e.g.
 * resultStatus={9000};result={...};memo={...}. 9000 means paid, 8000 still being confirmed.
 */
public class PayResult {
	private String resultStatus;

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		// Each part is key={value}; splitting on "};" keeps any ';' inside a value.
		for (String part : rawResult.split("\\};")) {
			int start = part.indexOf("={");
			if (start > 0 && "resultStatus".equals(part.substring(0, start).trim())) {
				String value = part.substring(start + 2);
				if (value.endsWith("}")) {
					value = value.substring(0, value.length() - 1);
				}
				resultStatus = value;
			}
		}
	}

	/**
	 * 支付结果状态码，如 9000；结果中没有时为 null
	 */
	public String getResultStatus() {
		return resultStatus;
	}
}
