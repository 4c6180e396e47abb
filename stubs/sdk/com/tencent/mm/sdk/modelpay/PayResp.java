// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, libammsdk), which no registry serves.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

/** WeChat's answer to a PayReq. */
public class PayResp extends BaseResp {

	/** Command type of pay. */
	public static final int TYPE = 5;

	@Override
	public int getType() {
		return TYPE;
	}
}
