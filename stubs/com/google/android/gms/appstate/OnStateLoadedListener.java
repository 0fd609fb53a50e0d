package com.google.android.gms.appstate;

/**
 * Stand-in for Play games' cloud state listener.
 */
public interface OnStateLoadedListener {
	void onStateLoaded(int statusCode, int stateKey, byte[] localData);
	void onStateConflict(int stateKey, String resolvedVersion, byte[] localData, byte[] serverData);
}
