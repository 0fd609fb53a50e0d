package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for Play services' connection result: a sign-in that is required is resolved by the
 * service's own screen.
 */
public final class ConnectionResult {
	public static final int SUCCESS = 0;
	public static final int SIGN_IN_REQUIRED = 4;
	public static final int NETWORK_ERROR = 7;
	private final int errorCode;
	
	public ConnectionResult(int errorCode) {
		this.errorCode = errorCode;
	}
	
	public int getErrorCode() {
		return errorCode;
	}
	
	public boolean hasResolution() {
		// True only for SIGN_IN_REQUIRED, while the real result resolves any error that carries a
		// pending intent.
		return errorCode == SIGN_IN_REQUIRED;
	}
	
	public void startResolutionForResult(Activity activity, int requestCode) {
		activity.startActivityForResult(new Intent("com.google.android.gms.SIGN_IN"), requestCode);
	}
}
