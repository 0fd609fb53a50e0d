/*
 * A Unity player activity that forwards each lifecycle step and each activity result to Core's
 * matching static hook. For create, the superclass runs first; for destroy, pause, resume, start,
 * stop and results, Core is called before the superclass.
 */
package up;

import android.content.Intent;
import android.os.Bundle;

import com.unity3d.player.UnityPlayerActivity;

public class PluginActivity extends UnityPlayerActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
    {
		if (Config.debug) Debug.v("Activity.onCreate");
		super.onCreate(savedInstanceState);
        // Core.Activity_OnCreate receives this activity only after super.onCreate has returned.
        Core.Activity_OnCreate(this);
    }
	@Override
	protected void onDestroy()
    {
		if (Config.debug) Debug.v("Activity.onDestroy");
        Core.Activity_OnDestroy();
        super.onDestroy();
    }
	
	@Override
    protected void onPause()
    {
		if (Config.debug) Debug.v("Activity.onPause");		
		Core.Activity_OnPause();
        super.onPause();
    }
	
	@Override
    protected void onResume()
    {
		if (Config.debug) Debug.v("Activity.onResume");
    	Core.Activity_OnResume();
        super.onResume();
    }
	
	@Override
	protected void onStart() 
	{
		if (Config.debug) Debug.v("Activity.onStart");
		Core.Activity_OnStart();
		super.onStart();
	}
	@Override
	protected void onStop() 
	{
		if (Config.debug) Debug.v("Activity.onStop");
		Core.Activity_OnStop();
		super.onStop();
	}
	@Override
    protected void onActivityResult(int requestCode, int responseCode, Intent intent)
    {
		if (Config.debug) Debug.v("Activity.onActivityResult");
        Core.Activity_onActivityResult(requestCode, responseCode, intent);
        super.onActivityResult(requestCode, responseCode, intent);
    }
}
