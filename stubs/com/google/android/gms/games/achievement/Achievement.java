package com.google.android.gms.games.achievement;

/**
 * Stand-in for a Play games achievement of the local player; its name is its id.
 */
public final class Achievement {
	public static final int TYPE_STANDARD = 0;
	public static final int TYPE_INCREMENTAL = 1;
	public static final int STATE_UNLOCKED = 0;
	public static final int STATE_REVEALED = 1;
	private final String id;
	private final int type, state, currentSteps, totalSteps;
	
	public Achievement(String id, int type, int state, int currentSteps, int totalSteps) {
		this.id = id;
		this.type = type;
		this.state = state;
		this.currentSteps = currentSteps;
		this.totalSteps = totalSteps;
	}
	
	public String getAchievementId() { return id; }
	public String getName() { return id; }
	/**
	 * Always empty, while the real achievement gives its configured description.
	 */
	public String getDescription() { return ""; }
	public int getType() { return type; }
	public int getState() { return state; }
	public int getCurrentSteps() { return currentSteps; }
	public int getTotalSteps() { return totalSteps; }
}
