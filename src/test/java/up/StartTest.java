/*
 * Checks that starting the application and PluginActivity reaches every kit: the core references,
 * the ad overlay, an analytics session, billing's receiver and the loaded MMUSIA feed. It also
 * checks that game sign-in follows the activity's start and stop.
 */
package up;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jalreto.mmusia.MMUSIA;

import org.junit.Test;

public class StartTest extends PluginTestBase {
	@Test
	public void applicationAndActivityLifecycleReachEveryKit() throws Exception {
		assertSame(app, Core.application);
		assertSame(activity, Core.activity);
		// Adskit: its overlay is on the activity
		assertSame(activity.findViewById(android.R.id.content), Adskit.layout.getParent());
		// Analytics: a session started with the application
		assertTrue(Analytics.trackAndDispatch("start"));
		assertTrue(printed().contains("pageview /1.0/start"));
		// Inapp: billing listens to the store
		assertFalse(shadowOf(app).getReceiversForIntent(new Intent(BillingManager.ACTION_RESPONSE_CODE)).isEmpty());
		// Mmusia: the feed has loaded
		assertTrue(printed().contains("GET /feed.json?lang=en&ref=up-plugins"));
		assertNotNull(MMUSIA.api);
		// GameServices: signed in on start, out on stop, in again on the next start
		assertTrue(GameServices.isSignedIn());
		// Stopping signs out at once, without settle, while the new start needs settle before
		// sign-in completes.
		controller.pause().stop();
		assertFalse(GameServices.isSignedIn());
		controller.restart().resume();
		settle();
		assertTrue(GameServices.isSignedIn());
		// Two successes: one from the first start and one from the restart.
		assertEquals(2, printed().split("GameServices_onSignInSucceeded").length - 1);
	}
}
