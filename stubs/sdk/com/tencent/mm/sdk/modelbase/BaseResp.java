// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, libammsdk), which no registry serves.
package com.tencent.mm.sdk.modelbase;

/** WeChat's answer to a request: errCode 0 ok, -1 failed, -2 cancelled by the user. */
public abstract class BaseResp {

	public int errCode;

	/** The command answered, e.g. 5 for pay. */
	public abstract int getType();
}
