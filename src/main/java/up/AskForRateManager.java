/*
 * Counts app starts in private SharedPreferences. From the fifth counted start on, it shows a
 * rating dialog at each start until the player picks Rate or No, thanks. Either choice sets a flag
 * that stops both counting and asking. Later only closes the dialog, so the next start asks again.
 * Core.activity must be set.
 */
package up;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Asks the player to rate the app, once the app has started often enough.
 */
final class AskForRateManager {
	/** starts before the player is asked */
	static final int STARTS_BEFORE_ASKING = 5;
	private static final String PREFERENCES = "up.AskForRate";
	private static final String STARTS = "starts";
	private static final String NEVER_ASK = "neverAsk";
	
	private AskForRateManager() {}
	
	static void show() {
		final SharedPreferences preferences = Core.activity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		new AlertDialog.Builder(Core.activity)
			.setTitle("Rate this app")
			.setMessage("If you enjoy playing, please take a moment to rate it. Thanks for your support!")
			.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The flag is saved before the store is opened, so the player is not asked
					// again even when no app can open the market link.
					preferences.edit().putBoolean(NEVER_ASK, true).apply();
					try {
						Core.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + Core.activity.getPackageName())));
					} catch (ActivityNotFoundException e) {
						if (Config.debug) e.printStackTrace();
					}
				}
			})
			.setNeutralButton("Later", null)
			.setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					preferences.edit().putBoolean(NEVER_ASK, true).apply();
				}
			})
			.show();
	}
	
	/** Counts this start, and asks once the count is reached, unless the player rated or declined. */
	static void start() {
		SharedPreferences preferences = Core.activity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		if (preferences.getBoolean(NEVER_ASK, false)) return;
		// A stored 4 becomes 5, which reaches STARTS_BEFORE_ASKING and asks. apply writes
		// asynchronously.
		int starts = preferences.getInt(STARTS, 0) + 1;
		preferences.edit().putInt(STARTS, starts).apply();
		if (starts >= STARTS_BEFORE_ASKING) show();
	}
}
