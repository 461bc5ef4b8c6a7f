/*
 * Converts 16 raw UUID bytes into the byte order chosen in the app preferences, and formats bytes
 * as a dashed hexadecimal string.
 */
package unnamed;

import com.google.common.io.BaseEncoding;

import java.util.Arrays;

public class UuidConverter {
    /**
     * Reverses bytes 0-3, 4-5 and 6-7 in place and leaves the last eight untouched.
     */
    private static void reverseCsFields(byte[] bytes) {
        ByteArrays.reverseRange(bytes, 0, 4);
        ByteArrays.reverseRange(bytes, 4, 2);
        ByteArrays.reverseRange(bytes, 6, 2);
    }

    /**
     * Reverses each 8-byte half in place.
     */
    private static void reverseJavaFields(byte[] bytes) {
        ByteArrays.reverseRange(bytes, 0, 8);
        ByteArrays.reverseRange(bytes, 8, 8);
    }

    public static byte[] applyRepresentation(byte[] bytes) {
        if(bytes.length != 16)
            throw new IllegalArgumentException("bytes.length != 16");

        // Make a copy of the array because some results depend on modifying the contents in place in a separate function
        byte[] values = Arrays.copyOf(bytes, bytes.length);

        UuidEncoding encoding = AppPreferences.instance.getEncodingLuuid();
        switch (encoding) {
            case CSUUID:
                reverseCsFields(values);
                break;
            case JUUID:
                reverseJavaFields(values);
                break;
            // Any other encoding leaves the copy in stored order.
            default:
                break; // Do nothing
        }
        return values;
    }

    public static String toString(byte[] bytes) {
        String padded = BaseEncoding.base16().encode(bytes);
        // Example: 16 bytes give 32 uppercase hex digits split 8-4-4-4-12; input shorter than 10
        // bytes makes substring throw.
        String formatted = String.format("%s-%s-%s-%s-%s", padded.substring(0, 8), padded.substring(8, 12), padded.substring(12, 16), padded.substring(16, 20), padded.substring(20));
        return formatted;
    }
}
