package up;

/**
 * Ad view types.
 */
public final class AdType {
	/** Small, normal banner */
	public static final int BANNER = 1;
	/** Square ad */
	public static final int SQUARE = 2;
	/** Leaderboard */
	public static final int LEADERBOARD = 3;
	/** Large banner */
	public static final int LARGEBANNER = 4;
}
