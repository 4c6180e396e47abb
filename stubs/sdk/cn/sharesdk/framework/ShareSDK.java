// Stand-in for ShareSDK 2.x (cn.sharesdk.framework), which no registry serves; sharing and third-party sign-in cannot be had here.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

/**
 * Keeps one Platform per name for the context given to initSDK.
 */
public class ShareSDK {

	private static Context sContext;
	private static final HashMap<String, Platform> sPlatforms = new HashMap<String, Platform>();

	public static synchronized void initSDK(Context context) {
		sContext = context.getApplicationContext();
	}

	public static synchronized void stopSDK(Context context) {
		sPlatforms.clear();
	}

	/**
	 * The platform of that name (Wechat.NAME, WechatMoments.NAME, SinaWeibo.NAME, QQ.NAME), or
	 * null for a name ShareSDK does not know.
	 */
	public static synchronized Platform getPlatform(String name) {
		Platform platform = sPlatforms.get(name);
		if (platform == null) {
			if (Wechat.NAME.equals(name)) {
				platform = new Wechat(sContext);
			} else if (WechatMoments.NAME.equals(name)) {
				platform = new WechatMoments(sContext);
			} else if (SinaWeibo.NAME.equals(name)) {
				platform = new SinaWeibo(sContext);
			} else if (QQ.NAME.equals(name)) {
				platform = new QQ(sContext);
			} else {
				return null;
			}
			sPlatforms.put(name, platform);
		}
		return platform;
	}
}
