package com.vellatix.haiyitong.view;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Buffered stream that reports download progress to a listener: each time bytes are pulled from
 * the wrapped stream it passes the share read so far (0 to 1), the bytes read and the expected
 * total. Bytes are counted where they leave the wrapped stream, so mark/reset by the reader (as
 * BitmapFactory does) does not count them twice.
 */
public class InputStreamWrapper extends BufferedInputStream {

	/**
	 * @param totalLength expected length in bytes; when it is unknown (-1 or 0) the progress value
	 *                    stays 0
	 */
	public InputStreamWrapper(InputStream in, int size, long totalLength) {
		super(new CountingInputStream(in, totalLength), size);
	}

	public void setProgressListener(InputStreamProgressListener listener) {
		((CountingInputStream) in).mListener = listener;
	}

	public interface InputStreamProgressListener {
		void onProgress(float progressValue, long bytesLoaded, long bytesTotal);
	}

	private static class CountingInputStream extends FilterInputStream {
		private final long mTotalLength;
		private long mBytesLoaded;
		private InputStreamProgressListener mListener;

		CountingInputStream(InputStream in, long totalLength) {
			super(in);
			mTotalLength = totalLength;
		}

		@Override
		public int read() throws IOException {
			int b = super.read();
			if (b != -1) {
				onBytesRead(1);
			}
			return b;
		}

		@Override
		public int read(byte[] b, int off, int len) throws IOException {
			int n = super.read(b, off, len);
			if (n > 0) {
				onBytesRead(n);
			}
			return n;
		}

		@Override
		public long skip(long n) throws IOException {
			long skipped = super.skip(n);
			if (skipped > 0) {
				onBytesRead(skipped);
			}
			return skipped;
		}

		private void onBytesRead(long count) {
			mBytesLoaded += count;
			if (mListener != null) {
				float progress = mTotalLength > 0 ? (float) mBytesLoaded / mTotalLength : 0f;
				mListener.onProgress(progress, mBytesLoaded, mTotalLength);
			}
		}
	}
}
