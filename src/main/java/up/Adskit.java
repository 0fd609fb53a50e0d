/*
 * Connects the plugin's application and activity lifecycle to AdManager and offers static calls
 * that create, show, hide, reload and move ad views. Activity_OnCreate builds a full-screen
 * RelativeLayout over the activity and hands it to AdManager, so views added later have a
 * container. The public calls never touch views directly. Each one wraps its work in a Runnable
 * passed to Core.postRunnable, and inside that Runnable it looks the ad up by index and skips the
 * action when AdManager.get returns null.
 */
package up;

import android.content.Intent;
import android.widget.RelativeLayout;

/**
 * Shows ad views in a layout placed over the plugin activity.
 */
public final class Adskit {
	//----------------------------------------------------------------
	protected static RelativeLayout layout;
	
	private Adskit() {}
	
	//----------------------------------------------------------------
	protected static final void Application_OnCreate (PluginApplication app) {
		if (Config.verbose) Debug.v("Adskit.Application_OnCreate");
		AdManager.onInitialize();
	}
	
	protected static final void Application_OnTerminate () {
		if (Config.verbose) Debug.v("Adskit.Application_OnTerminate");
		AdManager.onTerminate();
	}
	
	//----------------------------------------------------------------
	protected static final void Activity_OnCreate (PluginActivity activity) {
		if (Config.verbose) Debug.v("Adskit.Activity_OnCreate");
		// The layout is kept in a static field and replaced each time the activity is created.
		// addContentView places it on top of the existing content instead of replacing that
		// content.
		layout = new RelativeLayout(activity);
		activity.addContentView(layout, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT)
		);
		AdManager.onCreate(layout);
	}
	
	protected static final void Activity_OnDestroy () {
		if (Config.verbose) Debug.v("Adskit.Activity_OnDestroy");
		AdManager.onDestroy();
	}
	
	protected static final void Activity_OnPause () {
		if (Config.verbose) Debug.v("Adskit.Activity_OnPause");
		AdManager.onPause();
	}
	
	protected static final void Activity_OnResume () {
		if (Config.verbose) Debug.v("Adskit.Activity_OnResume");
		AdManager.onResume();
	}
	
	protected static final void Activity_OnStart () {
		if (Config.verbose) Debug.v("Adskit.Activity_OnStart");
		AdManager.onStart();
	}
	
	protected static final void Activity_OnStop () {
		if (Config.verbose) Debug.v("Adskit.Activity_OnStop");
		AdManager.onStop();
	}
	
	protected static final void Activity_onActivityResult (int requestCode, int resultCode, Intent data) {}
	
	/**
	 * align is passed through unchanged. AdPos defines its values as powers of two, so LEFT |
	 * BOTTOM gives 1 + 8 = 9.
	 */
	public static final void addAdView(final String id, final int type, final int align) {
		if (Config.debug) Debug.v("Adskit.addAdView");
		Core.postRunnable(new Runnable() {
			@Override
			public void run() {
				AdManager.add(new AdLayoutHub(id, type, align));
			}
		});
	}
	
	/**
	 * This is the position variant: it passes explicit x and y with a null third argument. Note
	 * that id and type swap places compared with the aligned overload's constructor call.
	 */
	public static final void addAdView(final String id, final int type, final int x, final int y) {
		if (Config.debug) Debug.v("Adskit.addAdView");
		Core.postRunnable(new Runnable() {
			@Override
			public void run() {
				AdManager.add(new AdLayoutHub(type, id, null, x, y));
			}
		});
	}
	
	
	public static final void showAds(final int index) {
		if (Config.debug) Debug.v("Adskit.showAds");
		Core.postRunnable(new Runnable() {
			@Override
			public void run() {
				// An index with no ad makes the call do nothing, and no callback or error reports
				// it.
				AdLayout ad = AdManager.get(index);
				if (ad!=null) {
					ad.show();
				}
			}
		});
	}

	public static final void hideAds(final int index) {
		if (Config.debug) Debug.v("Adskit.hideAds");
		Core.postRunnable(new Runnable() {
			@Override
			public void run() {
				AdLayout ad = AdManager.get(index);
				if (ad!=null) {
					ad.hide();
				}
			}
		});
	} 
	
	public static final void requeryAds(final int index) {
		if (Config.debug) Debug.v("Adskit.requeryAds");
		Core.postRunnable(new Runnable() {
			@Override
			public void run() {
				AdLayout ad = AdManager.get(index);
				if (ad!=null) {
					ad.requery();
				}
			}
		});
	}
	
	public static final void moveAds(final int index, final int align) {
		if (Config.debug) Debug.v("Adskit.moveAds");
		Core.postRunnable(new Runnable() {
			@Override
			public void run() {
				AdLayout ad = AdManager.get(index);
				if (ad!=null) {
					// The alignment is set before the remove and add pair, so whatever add does
					// with the ad sees the new value. The same object is reused rather than
					// building a new AdLayoutHub.
					ad.adPos = align;
					AdManager.remove(ad);
					AdManager.add(ad);
				}
			}
		});
	}
}
