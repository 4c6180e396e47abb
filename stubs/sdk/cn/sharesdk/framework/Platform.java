// Stand-in for ShareSDK 2.x (cn.sharesdk.framework), which no registry serves; sharing and third-party sign-in cannot be had here.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

/**
 * One share/sign-in platform. Whether its app is installed is asked of the package manager; the
 * authorization and the share itself would go through that app, which this build cannot talk to,
 * so showUser and share end in onError on the main looper, as when the app is missing.
 */
public abstract class Platform {

	public static final int SHARE_WEBPAGE = 4;

	private static final int ACTION_USER_INFOR = 8;
	private static final int ACTION_SHARE = 9;

	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	private final Context context;
	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;
	private boolean disableSSO;

	protected Platform(Context context) {
		this.context = context;
	}

	public abstract String getName();

	/** Package of the app this platform works through. */
	protected abstract String getClientPackage();

	/** Is the platform's app installed? */
	public boolean isClientValid() {
		if (context == null) {
			return false;
		}
		try {
			context.getPackageManager().getPackageInfo(getClientPackage(), 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** Is an authorization stored? */
	public boolean isValid() {
		return db.isValid();
	}

	public void removeAccount(boolean removeCookie) {
		db.removeAccount();
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void SSOSetting(boolean disableSSO) {
		this.disableSSO = disableSSO;
	}

	public PlatformDb getDb() {
		return db;
	}

	/** Authorize, then fetch the user's profile. */
	public void showUser(String account) {
		reportError(ACTION_USER_INFOR, getName() + " authorization is not available: its app cannot be reached");
	}

	public void share(ShareParams params) {
		reportError(ACTION_SHARE, getName() + " sharing is not available: its app cannot be reached");
	}

	private void reportError(final int action, String message) {
		final PlatformActionListener target = listener;
		if (target == null) {
			return;
		}
		final Throwable error = new Throwable(message);
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				target.onError(Platform.this, action, error);
			}
		});
	}

	/** What to share. */
	public static class ShareParams {
		private int shareType;
		private String title;
		private String text;
		private String imageUrl;
		private String url;

		public ShareParams() {
		}

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
