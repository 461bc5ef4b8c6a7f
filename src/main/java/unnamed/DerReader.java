/*
 * Reads values that each start with a four-byte big-endian length followed by that many bytes; an
 * IOException, such as from truncated input, is rethrown as an AssertionError.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.IOException;
import java.math.BigInteger;

/**
 * Reads length-prefixed values from a byte array.
 */
class DerReader
{
	private final DataInput input;

	DerReader( final byte[] b )
	{
		input = new DataInputStream( new ByteArrayInputStream( b ) );
	}

	public void skip()
	{
		try
		{
			input.skipBytes( input.readInt() );
		}
		catch ( final IOException e )
		{
			throw new AssertionError( e );
		}
	}

	private byte[] read()
	{
		try
		{
			final byte[] dst = new byte[input.readInt()];
			input.readFully( dst );
			return dst;
		}
		catch ( final IOException e )
		{
			throw new AssertionError( e );
		}
	}

	/**
	 * Bytes are read as big-endian two's complement, so a single 0x80 byte reads as -128.
	 */
	public BigInteger readInt()
	{
		return new BigInteger( read() );
	}
}
