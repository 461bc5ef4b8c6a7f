/*
 * Builds DER-style records in an in-memory buffer: each write emits a tag byte, an encoded length
 * and the content, then returns this so calls can chain; reset empties the buffer for reuse.
 */
package unnamed;

import ch.ethz.ssh2.crypto.Base64;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigInteger;

import lombok.SneakyThrows;

final class DerWriter
{
	private final DataOutputStream out;
	private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

	public DerWriter()
	{
		out = new DataOutputStream( buffer );
	}

	public void reset()
	{
		buffer.reset();
	}

	public byte[] toByteArray()
	{
		return buffer.toByteArray();
	}

	public String toPem()
	{
		final char[] encoded = Base64.encode( toByteArray() );

		final StringBuilder sb = new StringBuilder();
		for ( int i = 0; i < encoded.length; i++ )
		{
			sb.append( encoded[i] );
			// A newline follows every 64th character, and the check below ends a shorter last
			// line, so 100 characters become lines of 64 and 36.
			if ( i % 64 == 63 )
			{
				sb.append( '\n' );
			}
		}
		if ( encoded.length % 64 != 0 )
		{
			sb.append( '\n' );
		}
		return sb.toString();
	}


	@SneakyThrows
	public DerWriter writeSequence( final byte[] b, final int off, final int len )
	{
		out.write( 0x30 );
		writeLength( len );
		out.write( b, off, len );
		return this;
	}

	public DerWriter writeSequence( final byte[] b )
	{
		return writeSequence( b, 0, b.length );
	}

	/**
	 * Lengths below 128 take one byte; longer ones take 0x80 ORed with the count of length bytes,
	 * then those bytes big-endian, so 300 is written as 0x82 0x01 0x2C.
	 */
	public void writeLength( final int len ) throws IOException
	{
		if ( len < 128 )
		{
			out.write( len );
		}
		else
		{
			final int sz = lengthOf( len );

			out.write( 0x80 | sz );
			for ( int i = sz - 1; i >= 0; i-- )
			{
				out.write( len >> ( 8 * i ) & 0xff );
			}
		}
	}

	private int lengthOf( int len )
	{
		int n = 0;
		while ( len > 0 )
		{
			n++;
			len >>= 8;
		}
		return n;
	}

	@SneakyThrows
	public DerWriter writeInteger( final BigInteger b )
	{
		out.write( 0x2 );
		final byte[] arr = b.toByteArray();
		writeLength( arr.length );
		out.write( arr );
		return this;
	}

	public DerWriter writeIntegers( final BigInteger... b )
	{
		for ( final BigInteger i : b )
		{
			writeInteger( i );
		}
		return this;
	}
}
