/*
 * Holds the app icon's drawable name that the MMUSIA headers read, and converts dp to whole
 * pixels.
 */
package com.jalreto.mmusia;

import android.content.res.Resources;

/**
 * Shared helpers of the MMUSIA screens.
 */
public class MCommon {
	/** name of the app's icon among its drawables, shown in the screens' headers */
	public static String iconFileName;
	
	/** dp to pixels by the screen's density */
	public static int dpi(int dp) {
		// Uses the system's display metrics, not an activity's, and rounds: 50 dp at density 2.0
		// gives 100, and 3 dp at 1.5 rounds 4.5 up to 5.
		return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
	}
}
