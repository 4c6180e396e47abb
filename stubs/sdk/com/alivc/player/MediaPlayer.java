// Stand-in for the legacy Aliyun AlivcPlayer (com.alivc.player), which no registry serves.
package com.alivc.player;

/** The player's callback interfaces. */
public interface MediaPlayer {

	interface MediaPlayerPreparedListener {
		void onPrepared();
	}

	interface MediaPlayerPcmDataListener {
		void onPcmData(byte[] data, int size);
	}

	interface MediaPlayerCircleStartListener {
		void onCircleStart();
	}

	interface MediaPlayerFrameInfoListener {
		void onFrameInfoListener();
	}

	interface MediaPlayerErrorListener {
		void onError(int code, String msg);
	}

	interface MediaPlayerCompletedListener {
		void onCompleted();
	}

	interface MediaPlayerSeekCompleteListener {
		void onSeekCompleted();
	}

	interface MediaPlayerStoppedListener {
		void onStopped();
	}
}
