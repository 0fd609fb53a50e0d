/*
 * Global static switches that the plugin's classes check before logging or before rethrowing
 * exceptions they catch. A change at run time takes effect at the next check.
 */
package up;

/**
 * Plugin flags read by every kit.
 */
public final class Config {
	/** logs every lifecycle hook of every kit */
	public static boolean verbose = false;
	/** logs the public calls and prints swallowed errors */
	public static boolean debug = true;
	/** rethrows the errors that the kits would swallow */
	public static boolean throwError = false;
	
	private Config() {}
}
