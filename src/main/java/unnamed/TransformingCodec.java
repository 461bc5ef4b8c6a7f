/*
 * Passes bytes through UuidConverter.applyRepresentation after parsing and before formatting with
 * UuidStringCodec.
 */
package unnamed;

public class TransformingCodec extends UuidStringCodec
{
	@Override
	public byte[] toBytes(String value)
	{
		byte[] data = super.toBytes(value);

		return UuidConverter.applyRepresentation(data);
	}

	@Override
	public String toString(byte[] data)
	{
		byte[] transformed = UuidConverter.applyRepresentation(data);

		return super.toString(transformed);
	}
}
