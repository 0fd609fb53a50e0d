/*
 * Checks ad views placed through Adskit. Each added ad gets an AdManager entry by index, and its
 * view sits in Adskit.layout with RelativeLayout rules or margins taken from the requested
 * position. Each test queues its calls and then calls settle, so the work posted to the main
 * looper has run before anything is asserted.
 */
package up;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;

public class AdskitTest extends PluginTestBase {
	/**
	 * Fails first if the ad's view is not a child of Adskit.layout, so later assertions read the
	 * params of an attached view.
	 */
	private RelativeLayout.LayoutParams params(int index) {
		View view = AdManager.get(index).view;
		assertSame(Adskit.layout, view.getParent());
		return (RelativeLayout.LayoutParams) view.getLayoutParams();
	}
	
	private int px(int dp) {
		// Converts dp to pixels rounded to the nearest int; at density 2, 300 dp gives 600.
		return Math.round(dp * activity.getResources().getDisplayMetrics().density);
	}
	
	@Test
	public void alignedAdAppearsAtItsAlignmentAndSize() throws Exception {
		Adskit.addAdView("ad1", AdType.SQUARE, AdPos.BOTTOM | AdPos.CENTER_HORIZONTAL);
		settle();
		RelativeLayout.LayoutParams lp = params(0);
		assertEquals(RelativeLayout.TRUE, lp.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		assertEquals(RelativeLayout.TRUE, lp.getRules()[RelativeLayout.CENTER_HORIZONTAL]);
		assertEquals(0, lp.getRules()[RelativeLayout.ALIGN_PARENT_TOP]);
		assertEquals(px(300), lp.width);
		assertEquals(px(250), lp.height);
		// The view's text carries the ad id and a load count, so #1 means the ad has loaded once.
		assertEquals("ad1 #1", ((TextView) AdManager.get(0).view).getText().toString());
	}
	
	@Test
	public void adAtXYStandsThere() throws Exception {
		Adskit.addAdView("ad2", AdType.LEADERBOARD, 10, 20);
		settle();
		RelativeLayout.LayoutParams lp = params(0);
		// The x and y are compared unscaled as margins, while the width is the converted 728 dp.
		assertEquals(10, lp.leftMargin);
		assertEquals(20, lp.topMargin);
		assertEquals(px(728), lp.width);
	}
	
	@Test
	public void showAndHideAdsAndIgnoreUnknownIndex() throws Exception {
		Adskit.addAdView("ad1", AdType.BANNER, AdPos.TOP);
		Adskit.hideAds(0);
		// Index 3 has no ad, so this call must be ignored without throwing.
		Adskit.hideAds(3);
		settle();
		assertEquals(View.GONE, AdManager.get(0).view.getVisibility());
		Adskit.showAds(0);
		settle();
		assertEquals(View.VISIBLE, AdManager.get(0).view.getVisibility());
	}
	
	@Test
	public void requeryLoadsFreshAd() throws Exception {
		Adskit.addAdView("ad1", AdType.LARGEBANNER, AdPos.CENTER);
		Adskit.requeryAds(0);
		settle();
		// After requery the count reads #2, meaning the ad loaded a second time.
		assertEquals("ad1 #2", ((TextView) AdManager.get(0).view).getText().toString());
	}
	
	@Test
	public void movedAdTakesNewAlignmentAndKeepsIndex() throws Exception {
		Adskit.addAdView("ad1", AdType.BANNER, AdPos.BOTTOM);
		Adskit.addAdView("ad2", AdType.BANNER, 5, 5);
		settle();
		AdLayout first = AdManager.get(0), second = AdManager.get(1);
		Adskit.moveAds(0, AdPos.TOP | AdPos.RIGHT);
		settle();
		assertSame(first, AdManager.get(0));
		assertSame(second, AdManager.get(1));
		// Moving keeps both ads at their indices and adds no third entry, and the layout still
		// holds exactly two views.
		assertNull(AdManager.get(2));
		RelativeLayout.LayoutParams lp = params(0);
		assertEquals(0, lp.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		assertEquals(RelativeLayout.TRUE, lp.getRules()[RelativeLayout.ALIGN_PARENT_TOP]);
		assertEquals(RelativeLayout.TRUE, lp.getRules()[RelativeLayout.ALIGN_PARENT_RIGHT]);
		assertEquals(2, Adskit.layout.getChildCount());
	}
}
