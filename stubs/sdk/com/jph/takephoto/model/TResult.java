// Stand-in for TakePhoto 4.x (com.jph.takephoto): not the real library, only what this app uses.
package com.jph.takephoto.model;

import java.util.ArrayList;

/**
 * The pictures one take operation delivered, in the order they were picked.
 */
public class TResult {
	private final ArrayList<TImage> images;

	private TResult(ArrayList<TImage> images) {
		this.images = images;
	}

	public static TResult of(ArrayList<TImage> images) {
		return new TResult(images);
	}

	public static TResult of(TImage image) {
		ArrayList<TImage> images = new ArrayList<TImage>();
		if (image != null) {
			images.add(image);
		}
		return new TResult(images);
	}

	public ArrayList<TImage> getImages() {
		return images;
	}

	/**
	 * The first picture, or null when there is none.
	 */
	public TImage getImage() {
		return images == null || images.isEmpty() ? null : images.get(0);
	}
}
