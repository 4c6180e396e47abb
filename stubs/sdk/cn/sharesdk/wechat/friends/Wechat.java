// Stand-in for ShareSDK 2.x (cn.sharesdk.wechat.friends), which no registry serves.
package cn.sharesdk.wechat.friends;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

	public static final String NAME = "Wechat";

	public Wechat(Context context) {
		super(context);
	}

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	protected String getClientPackage() {
		return "com.tencent.mm";
	}
}
