/*
 * Converts between a 32-digit hex string and 16 bytes with Guava's base16 encoding.
 */
package unnamed;

import com.google.common.io.BaseEncoding;

import java.util.UUID;

public class HexUuidCodec extends ByteEncoder
{
	@Override
	public byte[] toBytes(String value)
	{
		// Uppercases and drops every non-hex character, so a dashed 36-character UUID reduces to
		// its 32 digits; any other count is rejected.
		String replaced = value.toUpperCase().replaceAll("[^0123456789ABCDEF]", "");

		if (replaced.length() != 32)
			throw new IllegalArgumentException("data");

		return BaseEncoding.base16().decode(replaced);
	}

	@Override
	public String getName()
	{
		return UUID.randomUUID().toString().replace("-", "").toUpperCase();
	}

	@Override
	public String encodeString(String value)
	{
		String replaced = value.toUpperCase().replaceAll("[^0123456789ABCDEF]",	"");
		int length = replaced.length();

		return String.format("Expected 32 valid characters, detected %d.", length);
	}

	@Override
	public String toString(byte[] data)
	{
		return BaseEncoding.base16().encode(data);
	}
}
