/*
 * Writes plugin messages to the Android log at verbose level, always under the same tag.
 */
package up;

import android.util.Log;

/**
 * Plugin log.
 */
public final class Debug {
	private static final String TAG = "UP";
	
	private Debug() {}
	
	public static final void v(String message) {
		Log.v(TAG, message);
	}
}
