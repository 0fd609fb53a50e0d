package com.google.android.gms.common;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for a Play services client (a sign-in service, not rebuilt here): it connects to the
 * local player, answering on the main looper. Only a test's own call (failNextConnection) makes a
 * connection fail.
 */
public abstract class GooglePlayServicesClient {
	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);
		void onDisconnected();
	}
	
	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}
	
	/** ConnectionResult error code of the next connection, SUCCESS for none */
	private static int nextFailure = ConnectionResult.SUCCESS;
	private final ConnectionCallbacks callbacks;
	private final OnConnectionFailedListener failedListener;
	private boolean connected, connecting;
	
	/**
	 * The context is not kept because no service is bound here, while the real client binds to
	 * Play services through it.
	 */
	protected GooglePlayServicesClient(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
		this.callbacks = callbacks;
		this.failedListener = failedListener;
	}
	
	/** For a test's own call only. */
	public static void failNextConnection(int errorCode) {
		nextFailure = errorCode;
	}
	
	public void connect() {
		connecting = true;
		post(new Runnable() {
			@Override
			public void run() {
				if (!connecting) return;
				connecting = false;
				int failure = nextFailure;
				nextFailure = ConnectionResult.SUCCESS;
				if (failure != ConnectionResult.SUCCESS) {
					failedListener.onConnectionFailed(new ConnectionResult(failure));
				} else {
					connected = true;
					callbacks.onConnected(null);
				}
			}
		});
	}
	
	public void disconnect() {
		connected = false;
		connecting = false;
	}
	
	public boolean isConnected() {
		return connected;
	}
	
	public boolean isConnecting() {
		return connecting;
	}
	
	protected static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
