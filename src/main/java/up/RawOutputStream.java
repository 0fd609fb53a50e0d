/*
 * Adds to an in-memory byte buffer the three write methods that build callback payloads.
 */
package up;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

/**
 * Packs callback payloads the way the engine's binary reader reads them back: ints as 4 bytes
 * little-endian, a byte array as its length then its bytes (null as length -1), a string as its
 * UTF-8 bytes.
 */
final class RawOutputStream extends ByteArrayOutputStream {
	private static final Charset UTF8 = Charset.forName("UTF-8");
	
	/**
	 * Writes the low byte first: 0x01020304 gives 04 03 02 01, and -1 gives four 0xFF bytes, which
	 * is also the null marker.
	 */
	void writeInt(int value) {
		write(value);
		write(value >> 8);
		write(value >> 16);
		write(value >> 24);
	}
	
	void writeByteArray(byte[] data) {
		if (data == null) {
			writeInt(-1);
		} else {
			writeInt(data.length);
			write(data, 0, data.length);
		}
	}
	
	/**
	 * A null string goes out as length -1, so the reader can tell it from an empty string of
	 * length 0.
	 */
	void writeString(String value) {
		writeByteArray(value == null ? null : value.getBytes(UTF8));
	}
}
