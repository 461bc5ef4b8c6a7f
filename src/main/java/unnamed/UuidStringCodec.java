/*
 * Converts between UUID text and 16 bytes, ignoring any non-hexadecimal characters in the text.
 */
package unnamed;

import com.google.common.io.BaseEncoding;

import java.util.UUID;

public class UuidStringCodec extends ByteEncoder {
    @Override
    public byte[] toBytes(String data) {
        // Uppercasing first keeps lowercase digits through the filter while dashes and braces are
        // dropped; anything but 32 remaining digits is rejected.
        String chars = data.toUpperCase().replaceAll("[^0123456789ABCDEF]", "");
        if (chars.length() != 32)
            throw new IllegalArgumentException("data");
        return BaseEncoding.base16().decode(chars);
    }

    @Override
    public String encodeString(String data) {
        String chars = data.toUpperCase().replaceAll("[^0123456789ABCDEF]", "");
        // Counts the digits left after the same filtering, for a message against the 32 required.
        return String.format("Expected 32 valid characters, detected %d.", Integer.valueOf(chars.length()));
    }

    @Override
    public String getName() {
        return UUID.randomUUID().toString().toUpperCase();
    }

    @Override
    public String toString(byte[] data) {
        if(null == data)
            return "";

        String padded = BaseEncoding.base16().encode(data);
        // Data of up to 10 bytes is too short for the dashed layout and is returned ungrouped.
        if(padded.length() <= 20)
            return padded;

        String formatted = String.format("%s-%s-%s-%s-%s", padded.substring(0, 8), padded.substring(8, 12), padded.substring(12, 16), padded.substring(16, 20), padded.substring(20));
        return formatted;
    }

}
