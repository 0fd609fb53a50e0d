/*
 * An Application subclass that hands creation and termination to Core's static hooks, calling Core
 * before the superclass in both; low-memory and configuration changes are only logged and passed
 * to the superclass.
 */
package up;

import android.app.Application;
import android.content.res.Configuration;

/**
 * PluginApplication to integrate plugins into Unity Applications.
 * <p> 
 * Requires PluginActivity on unity scene.<BR/>
 * 
 */
public class PluginApplication extends Application {	
	
    public PluginApplication(){}
    
    @Override
    public void onCreate() {
    	if (Config.debug) Debug.v("Application.onCreate");
    	// Application.onCreate runs before any activity is created, so whatever Core sets up here
    	// is in place before the activity hooks run.
    	Core.Application_OnCreate(this);
        super.onCreate();
    }
    
    @Override
    public void onTerminate() {
    	if (Config.debug) Debug.v("Application.onTerminate");
    	Core.Application_OnTerminate();
        super.onTerminate();
    }
    
    @Override
    public void onLowMemory() {
    	if (Config.debug) Debug.v("Application.onLowMemory");
        super.onLowMemory();
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	if (Config.debug) Debug.v("Application.onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
    }
}
