package up;

/**
 * Ad providers.
 */
public final class AdProvider {
	/** no ads. */
	public static final int NONE = 0;
	/** debug ads. */
	public static final int DEBUG = 1;
	/** admob. */
	public static final int ADMOBMEDIATION = 2;
}
