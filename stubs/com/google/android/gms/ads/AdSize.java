package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's ad size, in dp.
 */
public final class AdSize {
	/**
	 * Kept in dp and never converted, so AdView applies them as pixels.
	 */
	final int width, height;
	
	public AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
