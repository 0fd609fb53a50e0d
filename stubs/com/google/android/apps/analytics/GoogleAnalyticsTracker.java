package com.google.android.apps.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Analytics SDK's tracker: it queues the page views of a session, and dispatch()
 * hands them on by printing them, standing for the analytics server.
 */
public class GoogleAnalyticsTracker {
	private static final GoogleAnalyticsTracker INSTANCE = new GoogleAnalyticsTracker();
	private final List<String> pageViews = new ArrayList<String>();
	private String account;
	
	public static GoogleAnalyticsTracker getInstance() {
		return INSTANCE;
	}
	
	/**
	 * The context is ignored here, while the real tracker uses it to keep its queued hits in a
	 * database.
	 */
	public void startNewSession(String accountId, Context context) {
		account = accountId;
		pageViews.clear();
	}
	
	public void trackPageView(String page) {
		if (account == null) throw new IllegalStateException("no session");
		pageViews.add(page);
	}
	
	public boolean dispatch() {
		if (account == null) return false;
		for (String page : pageViews) System.out.println("Analytics " + account + " pageview " + page);
		pageViews.clear();
		return true;
	}
	
	public void stopSession() {
		account = null;
	}
}
