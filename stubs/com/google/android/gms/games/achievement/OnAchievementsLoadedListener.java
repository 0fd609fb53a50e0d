package com.google.android.gms.games.achievement;

/**
 * Stand-in for Play games' achievements listener.
 */
public interface OnAchievementsLoadedListener {
	void onAchievementsLoaded(int statusCode, AchievementBuffer buffer);
}
