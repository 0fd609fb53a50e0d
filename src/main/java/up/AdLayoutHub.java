/*
 * Builds an ad view for the provider in AdManager.provider: a labelled text box for DEBUG, an
 * AdView for ADMOBMEDIATION, and no view otherwise. It picks a dp size from the ad type and loads
 * the first ad during construction, so AdManager.onInitialize and Core.activity must already be
 * set.
 */
package up;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * An ad of the provider that the manifest sets (meta-data ADS_PROVIDER).
 */
final class AdLayoutHub extends AdLayout {
	private final String id;
	/** debug ads shown so far */
	private int count;
	
	AdLayoutHub(String id, int type, int align) {
		// This constructor takes id before type and places the ad by flags at 0, 0.
		this(type, id, align, 0, 0);
	}
	
	/**
	 * @param align AdPos flags, or null to stand at x, y
	 */
	AdLayoutHub(int type, String id, Integer align, int x, int y) {
		this.id = id;
		this.adPos = align == null ? 0 : align;
		this.x = x;
		this.y = y;
		switch (type) {
			// Sizes are in dp; any type not listed here gets 320 by 50.
			case AdType.SQUARE: width = 300; height = 250; break;
			case AdType.LEADERBOARD: width = 728; height = 90; break;
			case AdType.LARGEBANNER: width = 320; height = 100; break;
			default: width = 320; height = 50;
		}
		switch (AdManager.provider) {
			case AdProvider.DEBUG:
				TextView box = new TextView(Core.activity);
				box.setBackgroundColor(Color.rgb(21, 101, 192));
				box.setTextColor(Color.WHITE);
				box.setGravity(Gravity.CENTER);
				view = box;
				break;
			case AdProvider.ADMOBMEDIATION:
				AdView adView = new AdView(Core.activity);
				adView.setAdSize(new AdSize(width, height));
				adView.setAdUnitId(id);
				view = adView;
				break;
		}
		requery();
	}
	
	@Override
	public void requery() {
		// Each debug requery shows the id and a rising count, such as #1 and then #2. With no
		// provider it does nothing.
		if (view instanceof AdView) {
			((AdView) view).loadAd(new AdRequest.Builder().build());
		} else if (view != null) {
			((TextView) view).setText(id + " #" + (++count));
		}
	}
}
