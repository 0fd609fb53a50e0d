package com.google.android.gms.appstate;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Play games' cloud state client: it keeps the saved state by key in memory. Only a
 * test's own call (conflictOnNextLoad) makes a load meet a conflicting server copy.
 */
public final class AppStateClient extends GooglePlayServicesClient {
	public static final int STATUS_OK = 0;
	public static final int STATUS_STATE_KEY_NOT_FOUND = 2002;
	/**
	 * State lives only in the static memory of this process and is lost when it ends, while the
	 * real client keeps it on the server.
	 */
	private static final Map<Integer, byte[]> states = new HashMap<Integer, byte[]>();
	private static final Map<Integer, byte[]> serverCopies = new HashMap<Integer, byte[]>();
	private static final Map<Integer, String> serverVersions = new HashMap<Integer, String>();
	private static int conflicts;
	
	public AppStateClient(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
		super(context, callbacks, failedListener);
	}
	
	/** For a test's own call only. */
	public static void conflictOnNextLoad(int stateKey, byte[] serverData) {
		serverCopies.put(stateKey, serverData);
		serverVersions.put(stateKey, "v" + (++conflicts));
	}
	
	public void updateState(int stateKey, byte[] data) {
		states.put(stateKey, data);
	}
	
	public void loadState(final OnStateLoadedListener listener, final int stateKey) {
		post(new Runnable() {
			@Override
			public void run() {
				if (serverCopies.containsKey(stateKey)) {
					listener.onStateConflict(stateKey, serverVersions.get(stateKey), states.get(stateKey), serverCopies.get(stateKey));
				} else {
					listener.onStateLoaded(states.containsKey(stateKey) ? STATUS_OK : STATUS_STATE_KEY_NOT_FOUND, stateKey, states.get(stateKey));
				}
			}
		});
	}
	
	/** Resolves a conflict with the data the game chose, for the server copy's version. */
	public void resolveState(OnStateLoadedListener listener, int stateKey, String resolvedVersion, byte[] resolvedData) {
		if (resolvedVersion != null && resolvedVersion.equals(serverVersions.get(stateKey))) {
			serverCopies.remove(stateKey);
			serverVersions.remove(stateKey);
			states.put(stateKey, resolvedData);
		}
		loadState(listener, stateKey);
	}
}
