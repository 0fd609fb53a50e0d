/*
 * Static hub between the host application or activity and the plugin's kits. Each lifecycle hook
 * records the current object where relevant, then calls the matching hook of Adskit, Analytics,
 * GameServices, Inapp and Mmusia, always in that order. The ads, billing and rating classes read
 * application and activity from here, so Application_OnCreate and Activity_OnCreate must run
 * before them. Callback sends results by method name to the engine object through UnityPlayer.
 */
package up;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

/**
 * Hands the application and activity lifecycle on to every kit, and the kits' answers on to the
 * engine.
 */
public final class Core {
	/** The engine object that receives every callback */
	public static final String UNITY_OBJECT = "UPPlugin";
	
	/**
	 * Set in Application_OnCreate, and null before it.
	 */
	public static PluginApplication application;
	/**
	 * Kept after Activity_OnDestroy until the next Activity_OnCreate replaces it.
	 */
	public static PluginActivity activity;
	
	private Core() {}
	
	//----------------------------------------------------------------
	protected static final void Application_OnCreate(PluginApplication app) {
		// Stored before the kits run, so they can already use Core.application in their own
		// OnCreate.
		application = app;
		Adskit.Application_OnCreate(app);
		Analytics.Application_OnCreate(app);
		GameServices.Application_OnCreate(app);
		Inapp.Application_OnCreate(app);
		Mmusia.Application_OnCreate(app);
	}
	
	protected static final void Application_OnTerminate() {
		Adskit.Application_OnTerminate();
		Analytics.Application_OnTerminate();
		GameServices.Application_OnTerminate();
		Inapp.Application_OnTerminate();
		Mmusia.Application_OnTerminate();
	}
	
	//----------------------------------------------------------------
	protected static final void Activity_OnCreate(PluginActivity pluginActivity) {
		// Stored before the kits run, so they can use Core.activity, for example when building ad
		// views or dialogs.
		activity = pluginActivity;
		Adskit.Activity_OnCreate(pluginActivity);
		Analytics.Activity_OnCreate(pluginActivity);
		GameServices.Activity_OnCreate(pluginActivity);
		Inapp.Activity_OnCreate(pluginActivity);
		Mmusia.Activity_OnCreate(pluginActivity);
	}
	
	protected static final void Activity_OnDestroy() {
		// Kits are torn down in the same order as they were created, not reversed.
		Adskit.Activity_OnDestroy();
		Analytics.Activity_OnDestroy();
		GameServices.Activity_OnDestroy();
		Inapp.Activity_OnDestroy();
		Mmusia.Activity_OnDestroy();
	}
	
	protected static final void Activity_OnPause() {
		Adskit.Activity_OnPause();
		Analytics.Activity_OnPause();
		GameServices.Activity_OnPause();
		Inapp.Activity_OnPause();
		Mmusia.Activity_OnPause();
	}
	
	protected static final void Activity_OnResume() {
		Adskit.Activity_OnResume();
		Analytics.Activity_OnResume();
		GameServices.Activity_OnResume();
		Inapp.Activity_OnResume();
		Mmusia.Activity_OnResume();
	}
	
	protected static final void Activity_OnStart() {
		Adskit.Activity_OnStart();
		Analytics.Activity_OnStart();
		GameServices.Activity_OnStart();
		Inapp.Activity_OnStart();
		Mmusia.Activity_OnStart();
	}
	
	protected static final void Activity_OnStop() {
		Adskit.Activity_OnStop();
		Analytics.Activity_OnStop();
		GameServices.Activity_OnStop();
		Inapp.Activity_OnStop();
		Mmusia.Activity_OnStop();
	}
	
	protected static final void Activity_onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every kit receives every result, whatever the requestCode.
		Adskit.Activity_onActivityResult(requestCode, resultCode, data);
		Analytics.Activity_onActivityResult(requestCode, resultCode, data);
		GameServices.Activity_onActivityResult(requestCode, resultCode, data);
		Inapp.Activity_onActivityResult(requestCode, resultCode, data);
		Mmusia.Activity_onActivityResult(requestCode, resultCode, data);
	}
	
	//----------------------------------------------------------------
	/**
	 * Runs the runnable on the UI thread, after the current call has returned.
	 */
	public static final void postRunnable(Runnable runnable) {
		// Makes a new Handler on the main looper for each call. Called from the UI thread, the
		// runnable waits until the current message finishes; from another thread, it runs as soon
		// as the UI thread is free.
		new Handler(Looper.getMainLooper()).post(runnable);
	}
	
	public static final void Callback(String method) {
		// Sends an empty message, because UnitySendMessage always takes a string.
		Callback(method, "");
	}
	
	public static final void Callback(String method, String message) {
		if (Config.debug) Debug.v("Core.Callback " + method + " " + message);
		// The message goes to the UNITY_OBJECT object, and method names a method on it.
		UnityPlayer.UnitySendMessage(UNITY_OBJECT, method, message);
	}
	
	public static final String getAppVersionName() {
		try {
			// With Config.throwError the failure is rethrown; otherwise this returns an empty
			// string.
			return application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionName;
		} catch (Exception e) {
			if (Config.throwError) throw new RuntimeException(e);
			if (Config.debug) e.printStackTrace();
			return "";
		}
	}
}
