package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for AdMob's ad view (an ad service, not rebuilt here): a plain box that tells which ad
 * unit it loads for.
 */
public class AdView extends TextView {
	private String adUnitId;
	
	public AdView(Context context) {
		super(context);
		setBackgroundColor(Color.rgb(46, 125, 50));
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
	}
	
	public void setAdSize(AdSize size) {
		setMinimumWidth(size.width);
		setMinimumHeight(size.height);
	}
	
	public void setAdUnitId(String id) {
		adUnitId = id;
	}
	
	/**
	 * Ignores the request and loads nothing; it only shows the unit id.
	 */
	public void loadAd(AdRequest request) {
		setText("AdMob " + adUnitId);
	}
}
