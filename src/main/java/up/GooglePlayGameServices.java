/*
 * Drives sign-in over a set of Play services clients that setup builds from a bit mask. connect
 * resets the per-attempt state and connects every client, and this object takes the connection
 * callbacks of all of them, counting successes and acting on the first failure. Sign-in succeeds
 * only once every client has reported connected in the same attempt. A failure disconnects all
 * clients and then either reports failure or, for a sign-in the player started, opens the
 * service's own screen, whose result must come back through onActivityResult before a new attempt
 * is made. The activity lifecycle drives it: onStart connects and onStop disconnects.
 */
package up;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.appstate.AppStateClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.games.GamesClient;

import java.util.ArrayList;
import java.util.List;

/**
 * Signs the player in to Play games: connects the clients that setup built, and tells the listener
 * once every client has connected or one has failed.
 */
public class GooglePlayGameServices implements GooglePlayServicesClient.ConnectionCallbacks,
		GooglePlayServicesClient.OnConnectionFailedListener {
	
	public interface GameHelperListener {
		void onSignInFailed();
		void onSignInSucceeded();
	}
	
	/**
	 * Bit flags for setup, combined with |: 5 builds the games and app state clients, while 2
	 * alone builds nothing.
	 */
	public static final int CLIENT_GAMES = 1;
	public static final int CLIENT_PLUS = 2;
	public static final int CLIENT_APPSTATE = 4;
	/** request code of the service's own sign-in screen */
	static final int RC_RESOLVE = 9001;
	
	public boolean mDebugLog = false;
	public AppStateClient mAppStateClient;
	private GamesClient mGamesClient;
	private final List<GooglePlayServicesClient> mClients = new ArrayList<GooglePlayServicesClient>();
	private Activity mActivity;
	private GameHelperListener mListener;
	/** clients connected in this attempt */
	private int mConnected;
	private boolean mFailed, mSignedIn, mUserInitiated;
	
	public GooglePlayGameServices(Activity activity) {
		mActivity = activity;
	}
	
	/**
	 * Builds the clients: CLIENT_* flags; the plus client is not used by the kit and is not built.
	 */
	public void setup(GameHelperListener listener, int clients) {
		mListener = listener;
		// Each built client gets this object as both its connection listener and its failure
		// listener, so every callback lands in the shared counters below.
		if ((clients & CLIENT_GAMES) != 0) mClients.add(mGamesClient = new GamesClient(mActivity, this, this));
		if ((clients & CLIENT_APPSTATE) != 0) mClients.add(mAppStateClient = new AppStateClient(mActivity, this, this));
	}
	
	public void onStart(Activity activity) {
		// The activity is replaced on each start, so a later sign-in screen launches from the
		// current one.
		mActivity = activity;
		connect();
	}
	
	public void onStop() {
		disconnect();
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the sign-in screen's request code is handled here; any other result is ignored.
		if (requestCode != RC_RESOLVE) return;
		log("sign-in screen result " + resultCode);
		if (resultCode == Activity.RESULT_OK) {
			// A player who completed the screen gets a fresh attempt, while any other result ends
			// the attempt as failed.
			connect();
		} else {
			mUserInitiated = false;
			mListener.onSignInFailed();
		}
	}
	
	public boolean isSignedIn() {
		return mSignedIn;
	}
	
	public GamesClient getGamesClient() {
		return mGamesClient;
	}
	
	public void beginUserInitiatedSignIn() {
		mUserInitiated = true;
		connect();
	}
	
	public void signOut() {
		disconnect();
	}
	
	private void connect() {
		log("connecting");
		// Both values are reset so that successes and the failure flag count only this attempt.
		mConnected = 0;
		mFailed = false;
		for (GooglePlayServicesClient client : mClients) client.connect();
	}
	
	private void disconnect() {
		mSignedIn = false;
		for (GooglePlayServicesClient client : mClients) client.disconnect();
	}
	
	@Override
	public void onConnected(Bundle connectionHint) {
		// Example with two clients: the first call makes mConnected 1, which is below 2, so it
		// returns; the second makes it 2 and signs in. Once this attempt has failed, no success is
		// reported.
		if (mFailed || ++mConnected < mClients.size()) return;
		log("signed in");
		mSignedIn = true;
		mUserInitiated = false;
		mListener.onSignInSucceeded();
	}
	
	@Override
	public void onDisconnected() {
		mSignedIn = false;
	}
	
	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// Only the first failure of an attempt acts; later ones are dropped until connect clears
		// the flag.
		if (mFailed) return;
		log("connection failed " + result.getErrorCode());
		mFailed = true;
		disconnect();
		// The resolution screen opens only for a sign-in the player asked for, so a failed
		// automatic connect on start just reports failure.
		if (mUserInitiated && result.hasResolution()) {
			result.startResolutionForResult(mActivity, RC_RESOLVE);
		} else {
			mUserInitiated = false;
			mListener.onSignInFailed();
		}
	}
	
	private void log(String message) {
		if (mDebugLog) Debug.v("GooglePlayGameServices: " + message);
	}
}
