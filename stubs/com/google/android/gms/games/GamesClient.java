package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.OnAchievementsLoadedListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Play games' client: it keeps in memory what the game sent for the local player,
 * answers loads from that, and gives plain intents for the leaderboard and achievement screens.
 */
public final class GamesClient extends GooglePlayServicesClient {
	public static final int STATUS_OK = 0;
	/** steps of every incremental achievement */
	public static final int INCREMENTAL_STEPS = 10;
	/** {type, state, current steps} by achievement id */
	private static final Map<String, int[]> achievements = new LinkedHashMap<String, int[]>();
	/** best score by leaderboard id */
	private static final Map<String, Long> scores = new HashMap<String, Long>();
	
	public GamesClient(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
		super(context, callbacks, failedListener);
	}
	
	public void unlockAchievement(String id) {
		int[] a = achievements.get(id);
		// Any id, even one never set up for the game, is accepted and becomes a standard
		// achievement on first use, while the real service knows only the achievements configured
		// for the game.
		if (a == null) achievements.put(id, a = new int[] { Achievement.TYPE_STANDARD, 0, 0 });
		a[1] = Achievement.STATE_UNLOCKED;
	}
	
	public void incrementAchievement(String id, int numSteps) {
		int[] a = achievements.get(id);
		if (a == null) achievements.put(id, a = new int[] { Achievement.TYPE_INCREMENTAL, Achievement.STATE_REVEALED, 0 });
		a[2] = Math.min(a[2] + numSteps, INCREMENTAL_STEPS);
		if (a[2] == INCREMENTAL_STEPS) a[1] = Achievement.STATE_UNLOCKED;
	}
	
	public void loadAchievements(final OnAchievementsLoadedListener listener) {
		final List<Achievement> list = new ArrayList<Achievement>();
		for (Map.Entry<String, int[]> e : achievements.entrySet()) {
			int[] a = e.getValue();
			list.add(new Achievement(e.getKey(), a[0], a[1], a[2], INCREMENTAL_STEPS));
		}
		post(new Runnable() {
			@Override
			public void run() {
				listener.onAchievementsLoaded(STATUS_OK, new AchievementBuffer(list));
			}
		});
	}
	
	public void submitScore(String leaderboardId, long score) {
		Long best = scores.get(leaderboardId);
		if (best == null || score > best) scores.put(leaderboardId, score);
	}
	
	/** The leaderboard screen, with the player's best score on it. */
	public Intent getLeaderboardIntent(String leaderboardId) {
		return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES")
				.putExtra("leaderboardId", leaderboardId).putExtra("score", scores.get(leaderboardId));
	}
	
	public Intent getAllLeaderboardsIntent() {
		return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
	}
	
	public Intent getAchievementsIntent() {
		return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
	}
}
