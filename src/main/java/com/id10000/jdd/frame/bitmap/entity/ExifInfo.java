/*
 * Immutable image orientation, giving rotation and horizontal flip; the default is no rotation and
 * no flip.
 */
package com.id10000.jdd.frame.bitmap.entity;

public class ExifInfo {
	public final int rotation;

	public final boolean flipHorizontal;

	public ExifInfo() {
		rotation = 0;
		flipHorizontal = false;
	}

	public ExifInfo(int rotation, boolean flipHorizontal) {
		this.rotation = rotation;
		this.flipHorizontal = flipHorizontal;
	}
}
