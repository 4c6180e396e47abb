// Stand-in for TakePhoto 4.x (com.jph.takephoto): not the real library, only what this app uses.
package com.jph.takephoto.model;

/**
 * One picked or captured picture, as a path to a readable file.
 */
public class TImage {
	private final String originalPath;

	private TImage(String originalPath) {
		this.originalPath = originalPath;
	}

	public static TImage of(String path) {
		return new TImage(path);
	}

	public String getOriginalPath() {
		return originalPath;
	}
}
