// Stand-in for the legacy Aliyun AlivcPlayer (com.alivc.player), which no registry serves; it keeps the player's state and clock but decodes nothing.
package com.alivc.player;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceView;

import java.util.HashMap;

/**
 * The playback state machine of the player without decoding: prepareToPlay reads the duration
 * from the media's metadata (0 when it cannot be read) and reports prepared; while playing, the
 * position follows the clock at the play speed, and reaching a known duration completes (or
 * restarts, when circle play is on). Callbacks come on the main looper.
 */
public class AliVcMediaPlayer {

	private static final int STATE_IDLE = 0;
	private static final int STATE_PREPARED = 1;
	private static final int STATE_PLAYING = 2;
	private static final int STATE_STOPPED = 3;
	private static final int STATE_PAUSED = 4;

	private static final int ERROR_INVALID_INPUT = 4001;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Context context;
	private final SurfaceView surfaceView;
	private Surface surface;

	private int state = STATE_IDLE;
	private int duration;
	/** Position at the last state change or seek, in ms. */
	private int basePosition;
	/** Uptime when playing last (re)started. */
	private long playStartedAt;
	private float speed = 1.0F;
	private boolean circlePlay;

	private MediaPlayer.MediaPlayerPreparedListener preparedListener;
	private MediaPlayer.MediaPlayerCircleStartListener circleStartListener;
	private MediaPlayer.MediaPlayerFrameInfoListener frameInfoListener;
	private MediaPlayer.MediaPlayerErrorListener errorListener;
	private MediaPlayer.MediaPlayerCompletedListener completedListener;
	private MediaPlayer.MediaPlayerSeekCompleteListener seekCompleteListener;
	private MediaPlayer.MediaPlayerStoppedListener stoppedListener;

	private final Runnable endOfMedia = new Runnable() {
		@Override
		public void run() {
			if (state != STATE_PLAYING) {
				return;
			}
			if (circlePlay) {
				basePosition = 0;
				playStartedAt = SystemClock.uptimeMillis();
				scheduleEnd();
				if (circleStartListener != null) {
					circleStartListener.onCircleStart();
				}
			} else {
				basePosition = duration;
				state = STATE_PAUSED;
				if (completedListener != null) {
					completedListener.onCompleted();
				}
			}
		}
	};

	/** Loads the native player; there is none here. */
	public static void init(Context context) {
	}

	public AliVcMediaPlayer(Context context, SurfaceView surfaceView) {
		this.context = context;
		this.surfaceView = surfaceView;
	}

	public void setVideoSurface(Surface surface) {
		this.surface = surface;
	}

	/** Nothing is drawn, so a changed surface needs no work. */
	public void setSurfaceChanged() {
	}

	/** Nothing is fetched, so there is nothing to cache. */
	public void setPlayingCache(boolean enable, String dir, int maxSeconds, long maxMB) {
	}

	public void setCirclePlay(boolean circlePlay) {
		this.circlePlay = circlePlay;
	}

	/** The Referer header of the stream requests; no request is made. */
	public void setRefer(String refer) {
	}

	public void enableNativeLog() {
	}

	public void setPreparedListener(MediaPlayer.MediaPlayerPreparedListener listener) {
		preparedListener = listener;
	}

	/** Decoded audio would go here; nothing is decoded. */
	public void setPcmDataListener(MediaPlayer.MediaPlayerPcmDataListener listener) {
	}

	public void setCircleStartListener(MediaPlayer.MediaPlayerCircleStartListener listener) {
		circleStartListener = listener;
	}

	public void setFrameInfoListener(MediaPlayer.MediaPlayerFrameInfoListener listener) {
		frameInfoListener = listener;
	}

	public void setErrorListener(MediaPlayer.MediaPlayerErrorListener listener) {
		errorListener = listener;
	}

	public void setCompletedListener(MediaPlayer.MediaPlayerCompletedListener listener) {
		completedListener = listener;
	}

	public void setSeekCompleteListener(MediaPlayer.MediaPlayerSeekCompleteListener listener) {
		seekCompleteListener = listener;
	}

	public void setStoppedListener(MediaPlayer.MediaPlayerStoppedListener listener) {
		stoppedListener = listener;
	}

	/**
	 * Opens the media and reports prepared; playing starts with play(). A position sought while
	 * stopped is where it starts.
	 */
	public void prepareToPlay(String url) {
		handler.removeCallbacks(endOfMedia);
		if (url == null || url.length() == 0) {
			state = STATE_IDLE;
			post(new Runnable() {
				@Override
				public void run() {
					if (errorListener != null) {
						errorListener.onError(ERROR_INVALID_INPUT, "invalid input file");
					}
				}
			});
			return;
		}
		duration = readDuration(url);
		if (state != STATE_STOPPED && state != STATE_IDLE) {
			basePosition = 0;
		}
		basePosition = clamp(basePosition);
		state = STATE_PREPARED;
		post(new Runnable() {
			@Override
			public void run() {
				if (preparedListener != null) {
					preparedListener.onPrepared();
				}
			}
		});
	}

	/** Starts after prepare, or resumes after pause. */
	public void play() {
		if (state != STATE_PREPARED && state != STATE_PAUSED) {
			return;
		}
		boolean firstFrame = state == STATE_PREPARED;
		state = STATE_PLAYING;
		playStartedAt = SystemClock.uptimeMillis();
		scheduleEnd();
		if (firstFrame) {
			post(new Runnable() {
				@Override
				public void run() {
					if (frameInfoListener != null) {
						frameInfoListener.onFrameInfoListener();
					}
				}
			});
		}
	}

	public void pause() {
		if (state != STATE_PLAYING) {
			return;
		}
		basePosition = getCurrentPosition();
		state = STATE_PAUSED;
		handler.removeCallbacks(endOfMedia);
	}

	/** Stops playback; the next prepare starts from the beginning unless a seek comes first. */
	public void stop() {
		handler.removeCallbacks(endOfMedia);
		if (state == STATE_IDLE || state == STATE_STOPPED) {
			return;
		}
		state = STATE_STOPPED;
		basePosition = 0;
		post(new Runnable() {
			@Override
			public void run() {
				if (stoppedListener != null) {
					stoppedListener.onStopped();
				}
			}
		});
	}

	public void destroy() {
		handler.removeCallbacksAndMessages(null);
		state = STATE_IDLE;
		basePosition = 0;
		duration = 0;
		surface = null;
	}

	public void seekTo(int msc) {
		basePosition = clamp(msc);
		if (state == STATE_PLAYING) {
			playStartedAt = SystemClock.uptimeMillis();
			scheduleEnd();
		}
		if (state == STATE_PREPARED || state == STATE_PLAYING || state == STATE_PAUSED) {
			post(new Runnable() {
				@Override
				public void run() {
					if (seekCompleteListener != null) {
						seekCompleteListener.onSeekCompleted();
					}
				}
			});
		}
	}

	public boolean isPlaying() {
		return state == STATE_PLAYING;
	}

	/** 0 idle, 1 prepared, 2 playing, 3 stopped, 4 paused. */
	public int getPlayerState() {
		return state;
	}

	public void setPlaySpeed(float speed) {
		if (state == STATE_PLAYING) {
			basePosition = getCurrentPosition();
			playStartedAt = SystemClock.uptimeMillis();
		}
		this.speed = speed;
		if (state == STATE_PLAYING) {
			scheduleEnd();
		}
	}

	public int getCurrentPosition() {
		if (state != STATE_PLAYING) {
			return basePosition;
		}
		long played = (long) ((SystemClock.uptimeMillis() - playStartedAt) * speed);
		return clamp((int) Math.min(Integer.MAX_VALUE, basePosition + played));
	}

	public int getDuration() {
		return duration;
	}

	/** Nothing is fetched ahead of the play position. */
	public int getBufferPosition() {
		return getCurrentPosition();
	}

	private int clamp(int position) {
		if (position < 0) {
			return 0;
		}
		return duration > 0 && position > duration ? duration : position;
	}

	private void scheduleEnd() {
		handler.removeCallbacks(endOfMedia);
		if (duration > 0 && speed > 0) {
			handler.postDelayed(endOfMedia, (long) Math.ceil((duration - basePosition) / speed));
		}
	}

	private void post(Runnable runnable) {
		handler.post(runnable);
	}

	/** Duration in ms from the media's metadata, or 0 when it cannot be read. */
	private static int readDuration(String url) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			String scheme = Uri.parse(url).getScheme();
			if (scheme != null && (scheme.startsWith("http") || scheme.startsWith("rtmp"))) {
				retriever.setDataSource(url, new HashMap<String, String>());
			} else {
				retriever.setDataSource(url);
			}
			String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			return value == null ? 0 : Integer.parseInt(value);
		} catch (Exception e) {
			return 0;
		} finally {
			try {
				retriever.release();
			} catch (Exception e) {
			}
		}
	}
}
