package unnamed;

public class TransformingCodec extends BaseCodec
{
	@Override
	public byte[] toBytes(String value)
	{
		byte[] data = super.toBytes(value);

		// The same representation step is applied after encoding here and before decoding in
		// toString.
		return BinaryCodec.applyRepresentation(data);
	}

	@Override
	public String toString(byte[] data)
	{
		byte[] transformed = BinaryCodec.applyRepresentation(data);

		return super.toString(transformed);
	}
}
