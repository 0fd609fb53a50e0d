/*
 * Static registry of ads and of the RelativeLayout they are drawn in. onInitialize reads the
 * provider before any ad is built. onCreate supplies the overlay, and add places an ad only while
 * an overlay is set. onDestroy detaches every view and forgets both the list and the overlay; the
 * other lifecycle hooks do nothing.
 */
package up;

import android.content.pm.PackageManager;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the ads in the order they were first added and places their views in the overlay.
 */
final class AdManager {
	/** AdProvider from the manifest meta-data ADS_PROVIDER */
	static int provider = AdProvider.NONE;
	private static final List<AdLayout> ads = new ArrayList<AdLayout>();
	private static RelativeLayout layout;
	
	private AdManager() {}
	
	static void onInitialize() {
		try {
			// A missing ADS_PROVIDER key leaves NONE. Failures are rethrown only with
			// Config.throwError.
			provider = Core.application.getPackageManager().getApplicationInfo(Core.application.getPackageName(), PackageManager.GET_META_DATA).metaData.getInt("ADS_PROVIDER", AdProvider.NONE);
		} catch (Exception e) {
			if (Config.throwError) throw new RuntimeException(e);
			if (Config.debug) e.printStackTrace();
		}
	}
	
	static void onTerminate() {}
	
	static void onCreate(RelativeLayout overlay) {
		layout = overlay;
	}
	
	static void onDestroy() {
		for (AdLayout ad : ads) remove(ad);
		ads.clear();
		layout = null;
	}
	
	static void onPause() {}
	static void onResume() {}
	static void onStart() {}
	static void onStop() {}
	
	static void add(AdLayout ad) {
		// An ad is listed even when it cannot be placed yet; the list keeps first-add order for
		// get.
		if (!ads.contains(ad)) ads.add(ad);
		if (ad.view == null || layout == null) return;
		float density = layout.getResources().getDisplayMetrics().density;
		// Converts the size from dp to pixels, so 320 by 50 at density 2.0 becomes 640 by 100,
		// while the x and y margins are used as pixels.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(Math.round(ad.width * density), Math.round(ad.height * density));
		int pos = ad.adPos;
		// Flags 0 means placement at x, y from the top left. Otherwise each set flag adds its
		// rule, and flags combine, such as BOTTOM with CENTER_HORIZONTAL.
		if (pos == 0) {
			lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			lp.leftMargin = ad.x;
			lp.topMargin = ad.y;
		}
		if ((pos & AdPos.LEFT) != 0) lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		if ((pos & AdPos.TOP) != 0) lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		if ((pos & AdPos.RIGHT) != 0) lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		if ((pos & AdPos.BOTTOM) != 0) lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		if ((pos & AdPos.CENTER_VERTICAL) != 0) lp.addRule(RelativeLayout.CENTER_VERTICAL);
		if ((pos & AdPos.CENTER_HORIZONTAL) != 0) lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		if ((pos & AdPos.CENTER) != 0) lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		layout.addView(ad.view, lp);
	}
	
	static AdLayout get(int index) {
		// An out-of-range index gives null instead of throwing.
		return index >= 0 && index < ads.size() ? ads.get(index) : null;
	}
	
	static void remove(AdLayout ad) {
		// Only detaches the view; the ad stays listed.
		if (ad.view != null && layout != null) layout.removeView(ad.view);
	}
}
