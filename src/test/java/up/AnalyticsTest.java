/*
 * Checks that track only queues a page and that trackAndDispatch sends it together with the queued
 * ones, each path prefixed by the app's version name.
 */
package up;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AnalyticsTest extends PluginTestBase {
	@Test
	public void pagesAreTrackedUnderTheVersionNameAndDispatched() {
		assertTrue(Analytics.track("menu"));
		// Nothing has been printed yet, because track alone does not send.
		assertFalse(printed().contains("/menu"));
		assertTrue(Analytics.trackAndDispatch("game"));
		assertTrue(printed().contains("Analytics UA-00000000-1 pageview /1.0/menu"));
		assertTrue(printed().contains("Analytics UA-00000000-1 pageview /1.0/game"));
		assertEquals("1.5.1", Analytics.getVersion());
	}
}
