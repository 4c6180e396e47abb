// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, libammsdk), which no registry serves.
package com.tencent.mm.sdk.modelbase;

/** A request the app sends to WeChat. */
public abstract class BaseReq {
}
