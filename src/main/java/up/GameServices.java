/*
 * Bridges the game's static calls to the Google Play game services helper GooglePlayGameServices,
 * and turns its asynchronous results into encoded callbacks. Application_OnCreate creates the
 * single listener object, instance, and Activity_OnCreate then builds the helper gps with it. Both
 * must run in that order before any public method, because every public method dereferences gps.
 * Most requests are queued with Core.postRunnable and do nothing unless the player is signed in,
 * while the show methods launch the library's screens directly. Sign-in outcomes, cloud state
 * loads and conflicts, and achievement lists come back through the listener methods, which pack
 * their data with RawOutputStream, Base64-encode it and pass it to Core.Callback under a fixed
 * name.
 */
package up;

import android.content.Intent;

import com.google.android.gms.appstate.OnStateLoadedListener;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.OnAchievementsLoadedListener;

/**
 * Implements all three listener interfaces so that one object can receive sign-in events from the
 * helper, app-state results from its state client and achievement loads from its games client.
 */
public final class GameServices implements GooglePlayGameServices.GameHelperListener, OnStateLoadedListener,
		OnAchievementsLoadedListener {
	/** instance */
    private static GameServices        instance;
	/** GooglePlayGameServices manager */
	private static GooglePlayGameServices gps;
	
	/**
	 * Private, so the only object is the one Application_OnCreate stores in instance.
	 */
	private GameServices(){
    }
   
    protected static final void Application_OnCreate(PluginApplication context){
    	if (up.Config.verbose) Debug.v("GameServices.Application_OnCreate");
    	// Must run before Activity_OnCreate, because setup receives this object as its listener,
    	// and loadAchievements, loadFromCloud and resolveState pass it on too.
    	instance = new GameServices();
    }
    protected static final void Application_OnTerminate(){}
    
    protected static final void Activity_OnCreate(PluginActivity activity){
    	if (up.Config.verbose) Debug.v("GameServices.Activity_OnCreate");
        // Each activity creation builds a new helper from Core.activity and replaces any earlier
        // one; the lifecycle hooks below null-check gps, but the public methods require it to be
        // set.
        gps = new GooglePlayGameServices(Core.activity);
        gps.mDebugLog = up.Config.debug;
        // Registers instance to receive onSignInSucceeded and onSignInFailed; instance is still
        // null here if Application_OnCreate has not run.
        gps.setup(instance, 7);
	}
    protected static final void Activity_OnDestroy(){}
    protected static final void Activity_OnPause(){}
    protected static final void Activity_OnResume(){}
    protected static final void Activity_OnStart(){
    	if (up.Config.verbose) Debug.v("GameServices.Activity_OnStart");
    	// Forwarded alongside the activity's own start; skipped if Activity_OnCreate has not yet
    	// created the helper, as is the stop call below.
    	if (gps != null) gps.onStart(Core.activity);
	}
    protected static final void Activity_OnStop(){
    	if (up.Config.verbose) Debug.v("GameServices.Activity_OnStop");
    	if (gps != null) gps.onStop(); 	 
    }
    protected static final void Activity_onActivityResult(int requestCode, int resultCode, Intent intent){
    	if (up.Config.verbose) Debug.v("GameServices.Activity_onActivityResult");    	
    	// Every result is handed to the helper whatever its request code, including the 0 used by
    	// the show methods below.
    	if (gps != null) gps.onActivityResult(requestCode, resultCode, intent);
    }
    
    /**
     * 
     * @return true if signed-in
     */
    final static public boolean isSignedIn(){
    	if (up.Config.debug) Debug.v("GameServices.isSignedIn");
    	// Reads the helper directly on the calling thread, unlike the queued requests below, so
    	// gps must already be set by Activity_OnCreate.
    	return gps.isSignedIn(); 
    }
    
    /**
     * Sign In
     */
    final static public void signIn(){
    	if (up.Config.debug) Debug.v("GameServices.signIn");
    	Core.postRunnable(new Runnable(){
			@Override
			public void run() {
				// If already signed in, nothing happens; if a connection attempt is in progress,
				// it is left alone; otherwise the client is disconnected first and the
				// user-initiated flow is started.
				if(!gps.isSignedIn()){
					if (!gps.getGamesClient().isConnecting()){
						gps.getGamesClient().disconnect();
		            	gps.beginUserInitiatedSignIn();
					}
	            }
			}	
        });
    }
    
    /**
     * Sign Out
     */
    final static public void signOut(){
    	if (up.Config.debug) Debug.v("GameServices.signOut");    	
    	Core.postRunnable(new Runnable(){
			@Override
			public void run() {
	        	// Skipped when not signed in, so a repeated call does nothing.
	        	if(gps.isSignedIn()){
	            	gps.signOut();
	            }
			}
		});
    }
    
    /**
     * Unlock an achievement
     * @param id achievement identifier
     */
    final static public void unlockAchievement(final String id){
    	if (up.Config.debug) Debug.v("GameServices.unlockAchievement");
        Core.postRunnable(new Runnable(){
			@Override
			public void run() {
	        	// A request made while signed out is dropped, not kept for later; every queued
	        	// request below follows the same rule.
	        	if(gps.isSignedIn()){
	            	gps.getGamesClient().unlockAchievement(id);
	            }
			}
		});
    }
    
    /**
     * Increment an achievement. Can be used for incremental achievements
     * @param id achievement identifier
     * @param numSteps number of steps to add
     */
    final static public void incrementAchievement(final String id, final int numSteps){
    	if (up.Config.debug) Debug.v("GameServices.incrementAchievement");
        Core.postRunnable(new Runnable(){
			@Override
			public void run(){
	        	if(gps.isSignedIn()){
	            	gps.getGamesClient().incrementAchievement(id, numSteps);
	            }
			}
		});
    }
    
    /**
     * Load achievements from the server. When the call is complete, an event is dispatched.
     */
    final static public void loadAchievements(){
    	if (up.Config.debug) Debug.v("GameServices.loadAchievements");
        Core.postRunnable(new Runnable(){
			@Override
			public void run(){
	        	if(gps.isSignedIn()){        		
	            	// instance receives the result in onAchievementsLoaded, which encodes the list
	            	// and raises GameServices_onAchievementsLoaded.
	            	gps.getGamesClient().loadAchievements(instance);
	        	}
			}
		});
    }
    
    /**
     * Submit score to a leaderboard
     * @param leaderboardId leaderboard identifier
     * @param score score to submit
     */
    final static public void submitScore(final String leaderboardId, final long score){
    	if (up.Config.debug) Debug.v("GameServices.submitScore");
        Core.postRunnable(new Runnable(){
			@Override
			public void run(){
	        	if(gps.isSignedIn()){
	            	gps.getGamesClient().submitScore(leaderboardId, score);
	        	}
			}
		});
    }
    
    final static public void loadFromCloud(final int keyState){
    	if (up.Config.debug) Debug.v("GameServices.loadFromCloud");
        Core.postRunnable(new Runnable(){
			@Override
			public void run() {
				if (gps.isSignedIn()){
		    		// The outcome arrives at instance as onStateLoaded or onStateConflict, each
		    		// re-encoded for Core.Callback.
		    		gps.mAppStateClient.loadState(instance, keyState);
		    	}		
			}
        });
    }
    final static public void saveToCloud(final int keyState, final byte[] data){
    	if (up.Config.debug) Debug.v("GameServices.saveToCloud");
        Core.postRunnable(new Runnable(){
			@Override
			public void run() {
	        	if(gps.isSignedIn()){
	        		// The data is written under keyState as given; unlike loadFromCloud, no
	        		// listener is passed for this call.
	        		gps.mAppStateClient.updateState(keyState, data);
	            }
			}
		});
    }
    public final static void showLeaderboard(final String leaderboardId){
    	if (up.Config.debug) Debug.v("GameServices.showLeaderboard");
    	if(gps.isSignedIn()){
    		// Runs on the calling thread rather than through Core.postRunnable; all three show
    		// methods use request code 0.
    		Core.activity.startActivityForResult(gps.getGamesClient().getLeaderboardIntent(leaderboardId),0);
    	}
    }
    final static public void showLeaderboards(){
    	if (up.Config.debug) Debug.v("GameServices.showLeaderboards");
    	if(gps.isSignedIn()){
    		Core.activity.startActivityForResult(gps.getGamesClient().getAllLeaderboardsIntent(),0);
    	}
    }
	final static public void showAchievements(){
		if (up.Config.debug) Debug.v("GameServices.showAchievements");
		if(gps.isSignedIn()){
			Core.activity.startActivityForResult(gps.getGamesClient().getAchievementsIntent(),0);
        }
	}
	
	@Override
	public void onSignInFailed() {
		if (up.Config.debug) Debug.v("GameServices.onSignInFailed");
		// Only the event name is sent, with no payload, as in onSignInSucceeded.
		Core.Callback("GameServices_onSignInFailed");
	}
	@Override
	public void onSignInSucceeded() {
		if (up.Config.debug) Debug.v("GameServices.onSignInSucceeded");
		Core.Callback("GameServices_onSignInSucceeded");
	}
	/**
	 * Answers an onStateConflict callback: the caller passes back the version it was given along
	 * with the chosen data, and the result returns to instance as another load or conflict. It is
	 * neither queued nor guarded by a sign-in check.
	 */
	final static public void resolveState(int keyState, String resolvedVersion, byte[] resolvedData){
		if (up.Config.debug) Debug.v("GameServices.resolveState");
		gps.mAppStateClient.resolveState(instance, keyState, resolvedVersion, resolvedData);
    }
	@Override
	public void onStateConflict(int keyState, String resolvedVersion, byte[] resolvedData, byte[] serverData) {
		if (up.Config.debug) Debug.v("GameServices.onStateConflict");
		try {
			// The payload order is key, version string, resolved bytes, then server bytes; the
			// receiver must read in exactly this order to recover the version for resolveState.
			RawOutputStream stream = new RawOutputStream();
			stream.writeInt(keyState); // StateKey
			stream.writeString(resolvedVersion);
			stream.writeByteArray(resolvedData);
			stream.writeByteArray(serverData);
			byte[] bytes = stream.toByteArray();
			stream.close();
			Core.Callback("GameServices_onStateConflict",Base64.encode(bytes));
		} catch (Exception e) {
			// With throwError set, the failure propagates; otherwise no callback is sent, so the
			// receiver hears nothing for this event.
			if (up.Config.throwError) throw new RuntimeException(e);
			if (up.Config.debug) e.printStackTrace();
		}
	}
	@Override
	public void onStateLoaded(int statusCode, int keyState, byte[] localData) {
		if (up.Config.debug) Debug.v("GameServices.onStateLoaded");
		try {
			RawOutputStream stream = new RawOutputStream();
			// The layout is status code, key, then the local bytes; the status is written whatever
			// its value, so the receiver must check it before using the data.
			stream.writeInt(statusCode);
			stream.writeInt(keyState);
			stream.writeByteArray(localData);			
			byte[] bytes = stream.toByteArray();
			stream.close();			
			Core.Callback("GameServices_onStateLoaded",Base64.encode(bytes));
		} catch (Exception e) {
			if (up.Config.throwError) throw new RuntimeException(e);
			if (up.Config.debug) e.printStackTrace();
		}
	}
	@Override
	public void onAchievementsLoaded(int statusCode, AchievementBuffer buffer) {
		if (up.Config.debug) Debug.v("GameServices.onAchievementsLoaded");
		try {
			RawOutputStream stream = new RawOutputStream();
			// The status always comes first and a count always follows it, so one parser handles
			// the success, failure and null-buffer cases alike.
			stream.writeInt(statusCode);
			if (buffer!=null){
				if (statusCode == 0){
					stream.writeInt(buffer.getCount());
					// Each record holds id, name, description, type and state, plus total then
					// current steps only for incremental achievements. For example, status 0 with
					// two achievements, one incremental, gives 0, 2, then five fields for the
					// plain one and seven for the incremental one.
					for (Achievement ach : buffer){
						stream.writeString(ach.getAchievementId());
						stream.writeString(ach.getName());
						stream.writeString(ach.getDescription());
						stream.writeInt(ach.getType());
						stream.writeInt(ach.getState());
						if(ach.getType() == Achievement.TYPE_INCREMENTAL){
							stream.writeInt(ach.getTotalSteps());
							stream.writeInt(ach.getCurrentSteps());
						}
					}
				} else {
					stream.writeInt(0); // Load failed, no achievements written //
				}
				// The buffer is released after its records are copied, and also when the status is
				// not 0 and nothing was read.
				buffer.close();
			} else {
				stream.writeInt(0); // The Buffer is NULL //
			}
			byte[] bytes = stream.toByteArray();
			stream.close();
			Core.Callback("GameServices_onAchievementsLoaded",Base64.encode(bytes));
		} catch (Exception e) {
			if (up.Config.throwError) throw new RuntimeException(e);
			if (up.Config.debug) e.printStackTrace();
		}
	}
}
