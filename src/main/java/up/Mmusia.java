/*
 * Wraps the MMUSIA advertising library and a few dialogs behind static calls. Activity_OnCreate
 * reads the MMUSIA_REF_COM manifest meta-data into ref_com and passes it to initialize, which
 * queues the library's Init with a fixed language and icon name. showAbout, showAsk4Rate and
 * startAsk4Rate queue their work with Core.postRunnable, while the methods that open library
 * screens, report the app of the day or log clicks run on the calling thread. Errors are rethrown
 * as RuntimeException when Config.throwError is set and are otherwise only printed when
 * Config.debug is set, so a failed call usually returns silently.
 */
package up;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalreto.mmusia.MCommon;
import com.jalreto.mmusia.MMUSIA;
import com.jalreto.mmusia.activities.MMUSIAMoreGamesActivity;
import com.unity3d.player.UnityPlayer;

/**
 * MMUSIA Advertising command class
 * 
 */
public final class Mmusia {
	/** Referer com */
	private static String ref_com = null;

	private Mmusia(){
    }
	
	protected static final void Application_OnCreate(PluginApplication context){
	}
    protected static final void Application_OnTerminate(){}
    
    protected static final void Activity_OnCreate(PluginActivity activity){
    	if (up.Config.verbose) Debug.v("Mmusia.Activity_OnCreate");
    	//MMUSIA
        try {
			// A missing meta-data bundle ends in the catch, which prints the error and skips
			// initialize; a missing key alone yields null, which is still passed to initialize.
			ref_com = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),PackageManager.GET_META_DATA).metaData.getString("MMUSIA_REF_COM");
			initialize(ref_com);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    protected static final void Activity_OnDestroy(){}
    protected static final void Activity_OnPause(){}
    protected static final void Activity_OnResume(){}
    protected static final void Activity_OnStart(){}
    protected static final void Activity_OnStop(){}
    protected static final void Activity_onActivityResult(int requestCode, int resultCode, Intent data){}
    
    /**
     * Init is queued rather than called here, with the language fixed to en, and
     * MCommon.iconFileName is assigned before Init is run.
     */
    private final static void initialize(final String ref_com){ 
    	if (up.Config.debug) Debug.v("Mmusia.Initialize");
    	//const
    	final String lang = "en";
    	//code
    	Core.postRunnable(new Runnable() {
			@Override
			public void run() {
		    	try {
		    		//icon
		    		MCommon.iconFileName = "app_icon";
		    		//init
		    		new MMUSIA().Init(Core.activity, lang, ref_com);
		    	} catch (Exception e) {
					if (up.Config.throwError) throw new RuntimeException(e);
					if (up.Config.debug) e.printStackTrace();
				}				
			}
		});
	}
    /**
     * Display about
     * displays a alertbox
     * @param title Title of alertbox
     * @param html About content in HTML
     */
    public final static void showAbout(final String title, final String html){
    	if (up.Config.debug) Debug.v("Mmusia.showAbout"); 
    	Core.postRunnable(new Runnable(){
			@Override
			public void run() {
		    	try {
		        	// The dialog body is a WebView showing the given HTML under the given title,
		        	// and the back key can cancel the dialog.
		        	AlertDialog.Builder ald = new AlertDialog.Builder(Core.activity);
		        	
		            WebView wView = new WebView(Core.activity);
		            wView.loadDataWithBaseURL(null, html, "text/html", "utf-8", "about:blank");
		            wView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		            ald.setView(wView);
		            ald.setCancelable(true);
		            ald.setTitle(title);
		            // The dialog is shown before the WebViewClient is attached, so the client can
		            // be given, through its set method, the AlertDialog that show returns.
		            AlertDialog al = ald.show();
		            
		            wView.setWebViewClient(new WebViewClient() {
		            	AlertDialog ald;
		    	        public WebViewClient set(AlertDialog ald){
		    	        	this.ald = ald;
		    	        	return this;
		    	        }
		    	        
		                public boolean shouldOverrideUrlLoading(WebView view, String url) 
		                {
		                	if (url.equals("close://"))
		                	{
		                		 ald.dismiss();
		                	} else {
			                    try
			                    {
				                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				                    view.getContext().startActivity(browserIntent);
			                    } catch  (Exception e) {}
		                	}
		                    return true;
		                }
		            }.set(al));
		            
		            // Re-sets the view with zero spacing and clears the parent's padding so the
		            // HTML reaches the dialog's edges.
		            al.setView(wView,0,0,0,0);
		            ViewGroup p = ((ViewGroup)wView.getParent());
		            p.setPadding(0,0,0,0);
				} catch (Exception e) {
					if (up.Config.throwError) throw new RuntimeException(e);
					if (up.Config.debug) e.printStackTrace();
				}
			}
		});
    }
    
    /**
     * Display moregames
     * launch moreGames blocking activity
     */
    public final static void showMoreGames(){
    	if (up.Config.debug) Debug.v("Mmusia.showMoreGames");
    	try {
            // Starts the library's activity directly on the calling thread, not through
            // Core.postRunnable.
            Intent i = new Intent(Core.activity, MMUSIAMoreGamesActivity.class);
            Core.activity.startActivity(i);
		} catch (Exception e) {
			if (up.Config.throwError) throw new RuntimeException(e);
			if (up.Config.debug) e.printStackTrace();
		}
    }
    
    /**
     * Display otherGames
     * launch otherGames pop-up dialog
     */
    public final static void showOtherGames(){
    	if (up.Config.debug) Debug.v("Mmusia.showOtherGames");
    	try {
    		MMUSIA.launchBeforeExit(Core.activity, 999999);
		} catch (Exception e) {
			if (up.Config.throwError) throw new RuntimeException(e);
			if (up.Config.debug) e.printStackTrace();
		}
    }
    
    /**
     * Display News
     * launch news on exit pop-up dialog
     */
    public final static void showNews(){
    	if (up.Config.debug) Debug.v("Mmusia.showNews");
    	try {
    		MMUSIA.launch(Core.activity, 999999);
		} catch (Exception e) {
			if (up.Config.throwError) throw new RuntimeException(e);
			if (up.Config.debug) e.printStackTrace();
		}
    }
    
    /**
     * sendAppOfTheDay
     * query date for App of the Day
     */
    public final static void sendAppOfTheDay(){
    	if (up.Config.debug) Debug.v("Mmusia.sendAppOfTheDay");
    	try {
    		// With no api object, the reply is the literal NOAPPOFDAY; otherwise name, icon URL,
    		// id and URL are joined by the § character, so the receiver splits on § and expects
    		// four fields.
    		if (MMUSIA.api == null) {
    			Core.Callback("Mmusia_AppOfTheDayReady","NOAPPOFDAY");
    		} else {
    			Core.Callback("Mmusia_AppOfTheDayReady",MMUSIA.api.appodayName+"§"+MMUSIA.api.appodayIconUrl+"§"+MMUSIA.api.appodayId+"§"+MMUSIA.api.appodayUrl);
    		}
		} catch (Exception e) {
			if (up.Config.throwError) throw new RuntimeException(e);
			if (up.Config.debug) e.printStackTrace();
		}
    }
    
    /**
     * logAppOfDayClick
     * log a click on the App of the Day
     * @param appOfTheDayId
     */
    public final static void logAppOfDayClick(String appOfTheDayId){
    	if (up.Config.debug) Debug.v("Mmusia.logAppOfDayClick");
    	try {
    		// The id must parse as an integer; a non-numeric string throws NumberFormatException,
    		// which is handled like any other error here. Uses UnityPlayer.currentActivity rather
    		// than Core.activity.
    		MMUSIA.LAppOfTheDay( UnityPlayer.currentActivity, Integer.parseInt(appOfTheDayId));
		} catch (Exception e) {
			if (up.Config.throwError) throw new RuntimeException(e);
			if (up.Config.debug) e.printStackTrace();
		}
    }
    
    /**
     * Show AskForRateManager
     */
    public final static void showAsk4Rate(){
    	if (up.Config.debug) Debug.v("Mmusia.showAsk4Rate");
    	// Any error from AskForRateManager is handled inside the queued runnable and is never
    	// returned to the caller; startAsk4Rate works the same way.
    	Core.postRunnable(new Runnable(){
			@Override
			public void run() {
				try {
					AskForRateManager.show();
				} catch (Exception e) {
					if (up.Config.throwError) throw new RuntimeException(e);
					if (up.Config.debug) e.printStackTrace();
				}
			}		
    	});
    }
    
    /**
     * Start AskForRateManager
     */
    public final static void startAsk4Rate(){
    	if (up.Config.debug) Debug.v("Mmusia.startAskForRate");    	
    	Core.postRunnable(new Runnable(){
			@Override
			public void run() {
				try {
					AskForRateManager.start();
				} catch (Exception e) {
					if (up.Config.throwError) throw new RuntimeException(e);
					if (up.Config.debug) e.printStackTrace();
				}
			}		
    	});
    }
}
