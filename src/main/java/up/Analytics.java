/*
 * Records page views to Google Analytics through one GoogleAnalyticsTracker held in a static
 * field. Application_OnCreate builds a path prefix from the app version, reads the key from the
 * manifest meta-data entry ANALYTICS_KEY and opens a session, and Application_OnTerminate stops
 * that session. track and trackAndDispatch prefix the page name and report it only while a session
 * is open. Otherwise they do nothing and still return true. A failure either becomes a
 * RuntimeException when Config.throwError is set or is swallowed and reported as a false or null
 * result.
 */
package up;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

/**
 * Google Analytics integration.
 */
public final class Analytics {
	
	//----------------------------------------------------------------
	private static String trackerKey;
	private static GoogleAnalyticsTracker _tracker = null;
	private static String _root = null;
	
	//----------------------------------------------------------------
	private Analytics() {}
	
	//----------------------------------------------------------------
	protected static final void Application_OnCreate (PluginApplication app) {
		if (Config.verbose) Debug.v("Analytics.Application_OnCreate");
		try {
            // For example, version name 1.2 gives the prefix /1.2/, so track("menu") reports
            // /1.2/menu.
            _root = "/" + Core.getAppVersionName() + "/";
            ApplicationInfo ai = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            // If the meta-data bundle is absent, this line throws and the catch below prints the
            // error. _tracker then stays null, so later tracking calls quietly do nothing.
            trackerKey = ai.metaData.getString("ANALYTICS_KEY");
            startSession(trackerKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	
	protected static final void Application_OnTerminate () {
		if (Config.verbose) Debug.v("Analytics.Application_OnTerminate");
		endSession();
	}
	
	//----------------------------------------------------------------
	protected static final void Activity_OnCreate (PluginActivity activity) {
	}
	
	protected static final void Activity_OnDestroy () {
	}
	
	protected static final void Activity_OnPause () {
	}
	
	protected static final void Activity_OnResume () {
	}
	
	protected static final void Activity_OnStart () {
	}
	
	protected static final void Activity_OnStop () {
	}

	protected static final void Activity_onActivityResult (int requestCode, int resultCode, Intent data) {
	}
	
	//----------------------------------------------------------------
	/**
	 * Get the extension version.
	 * @return version string.
	 */
	public static final String getVersion() { 
		return "1.5.1";
	}
	
	private static final Object startSession(String key) {
		if (Config.debug) Debug.v("Analytics.startSession " + key);
		Object success = null;
		try {
			// The null check makes repeated calls reuse the open session. The result is the
			// tracker on success or null on failure, and the caller above ignores it.
			if (_tracker==null) {
				_tracker = GoogleAnalyticsTracker.getInstance();
				_tracker.startNewSession(key, Core.application);
			}
			success = _tracker;			
		} catch (Exception e) {
			if (Config.throwError) throw new RuntimeException(e);
			else if (Config.debug) e.printStackTrace();
		}
		return success;
	}
	
	private static final boolean endSession() {
		if (Config.debug) Debug.v("Analytics.endSession");
		boolean success = true;
		try {
			if (_tracker!=null) {
				// The field is cleared only after stopSession returns. If stopSession throws, the
				// old tracker is kept and a later startSession would not open a new session.
				_tracker.stopSession();
				_tracker = null;
			}
		} catch (Exception e) {
			success = false;
			if (Config.throwError) throw new RuntimeException(e);
			else if (Config.debug) e.printStackTrace();
		}
		return success;
	}
	
	public static final boolean track(String pageName) {
		if (Config.debug) Debug.v("Analytics.track " + pageName);
		boolean success = true;
		try {
			if (_tracker!=null) {
				_tracker.trackPageView(_root + pageName);
			}
		} catch (Exception e) {
			success = false;
			if (Config.throwError) throw new RuntimeException(e);
			else if (Config.debug) e.printStackTrace();
		}
		return success;
	}
	
	public static final boolean trackAndDispatch(String pageName) {
		if (Config.debug) Debug.v("Analytics.trackAndDispatch " + pageName);
		boolean success = true;
		try {
			if (_tracker!=null) {
				_tracker.trackPageView(_root + pageName);
				// dispatch asks the tracker to send its queued hits right after this view is
				// recorded.
				_tracker.dispatch();
			}
		} catch (Exception e) {
			success = false;
			if (Config.throwError) throw new RuntimeException(e);
			else if (Config.debug) e.printStackTrace();
		}
		return success;
	}
}
