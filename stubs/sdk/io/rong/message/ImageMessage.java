// Stand-in for RongCloud IMLib 2.x (io.rong.message), which no registry serves.
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

public class ImageMessage extends MessageContent {

	private Uri localUri;
	private Uri remoteUri;
	private Uri thumUri;

	public Uri getLocalUri() {
		return localUri;
	}

	public Uri getRemoteUri() {
		return remoteUri;
	}

	public Uri getThumUri() {
		return thumUri;
	}
}
