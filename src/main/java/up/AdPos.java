package up;

/**
 * Ad view alignment flags.
 */
public final class AdPos {
	/** ad view position in Left align */
	public static final int LEFT = 1;
	/** ad view position in Top align */
	public static final int TOP = 2;
	/** ad view view position in Right align */
	public static final int RIGHT = 4;
	/** ad view view position in Bottom align */
	public static final int BOTTOM = 8;
	/** ad view view position in Center Vertical */
	public static final int CENTER_VERTICAL = 16;
	/** ad view view position in Center Horizontal align */
	public static final int CENTER_HORIZONTAL = 32;
	/** ad view view position in Center Vertical and Horizontal align */
	public static final int CENTER = 64;
}
