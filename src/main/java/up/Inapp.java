/*
 * Connects the application's lifecycle and static purchase requests to BillingManager.
 * Application_OnCreate reads the INAPP_PUBLICKEY manifest meta-data into publicKey, creates the
 * shared BillingBaseListener and initializes BillingManager with it, and Application_OnTerminate
 * shuts the manager down; the activity hooks do nothing. The three request methods forward
 * straight to BillingManager, so they rely on that initialization having run.
 */
package up;

import android.content.Intent;
import android.content.pm.PackageManager;

public final class Inapp {
	/** Listener */
	protected static BillingBaseListener listener;
	/** Public key */
	protected static String publicKey;
	
	private Inapp(){
    }
	
	protected static final void Application_OnCreate(PluginApplication context){
		if (up.Config.verbose) Debug.v("Inapp.Application_OnCreate");
		try {
			// If the meta-data bundle or the key is missing, publicKey is left null, either
			// through the caught exception or through getString, but the listener and manager are
			// still set up.
			publicKey = context.getPackageManager().getApplicationInfo(context.getPackageName(),PackageManager.GET_META_DATA).metaData.getString("INAPP_PUBLICKEY");
		} catch (Exception e) {
			e.printStackTrace();
		}
		listener = new BillingBaseListener();
		BillingManager.initialize(context, listener);	
	}
	protected static final void Application_OnTerminate(){
		if (up.Config.verbose) Debug.v("Inapp.Application_OnTerminate");
		BillingManager.terminate();
	}
	protected static final void Activity_OnCreate(PluginActivity activity){}
	protected static final void Activity_OnDestroy(){}
	protected static final void Activity_OnPause(){}
	protected static final void Activity_OnResume(){}
	protected static final void Activity_OnStart(){}
	protected static final void Activity_OnStop(){}
	protected static final void Activity_onActivityResult(int requestCode,int resultCode,Intent data){}
    public final static void requestBillingSupported(){
    	if (up.Config.debug) Debug.v("Inapp.requestBillingSupported");    
    	BillingManager.requestBillingSupported();
    }    
    public final static void requestPurchase(String productId){
    	if (up.Config.debug) Debug.v("Inapp.requestPurchase");
    	BillingManager.requestPurchase(productId);
    }
	public final static void requestRestoreTransactions(){
		if (up.Config.debug) Debug.v("Inapp.requestRestoreTransactions");
    	BillingManager.requestRestoreTransactions();
	}	
}
