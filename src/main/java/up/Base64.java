/*
 * Encodes bytes as Base64 on one line, without the line breaks the default flags add.
 */
package up;

/**
 * Base64 of the callback payloads.
 */
final class Base64 {
	private Base64() {}
	
	static String encode(byte[] data) {
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}
}
