package unnamed;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import ch.ethz.ssh2.crypto.Base64;

/**
 * Converts a PuTTY private key file (PuTTY-User-Key-File-2, ssh-rsa or ssh-dss, unencrypted or
 * aes256-cbc) to the OpenSSH PEM form that the SSH library takes.
 */
final class PuttyKeyConverter
{
	private static final String MAGIC = "PuTTY-User-Key-File-";

	/** The header values, and the joined Base64 text of the Public-Lines and Private-Lines blocks. */
	private final Map<String, String> fields = new HashMap<>();

	private final String passphrase;

	public PuttyKeyConverter( final Reader reader, final String passphrase ) throws IOException
	{
		this.passphrase = passphrase;
		final BufferedReader in = new BufferedReader( reader );
		String line;
		while ( null != ( line = in.readLine() ) )
		{
			final int colon = line.indexOf( ':' );
			if ( colon < 0 )
			{
				continue;
			}
			final String key = line.substring( 0, colon );
			String value = line.substring( colon + 1 ).trim();
			if ( key.endsWith( "-Lines" ) )
			{
				final StringBuilder sb = new StringBuilder();
				for ( int i = Integer.parseInt( value ); i > 0 && null != ( line = in.readLine() ); i-- )
				{
					sb.append( line.trim() );
				}
				value = sb.toString();
			}
			fields.put( key, value );
		}
	}

	public static boolean isPuttyKey( final Reader reader ) throws IOException
	{
		final String first = new BufferedReader( reader ).readLine();
		return null != first && first.startsWith( MAGIC );
	}

	/**
	 * Returns the key as PEM text ("-----BEGIN RSA PRIVATE KEY-----" or DSA), unencrypted.
	 *
	 * @throws SshException if the file is not a version 2 RSA/DSA key, the encryption is unknown,
	 *                      or the passphrase is wrong.
	 */
	public char[] toPrivateKey() throws SshException
	{
		final String algorithm = fields.get( MAGIC + "2" );
		final String encryption = fields.getOrDefault( "Encryption", "none" );
		if ( null == algorithm || !fields.containsKey( "Public-Lines" ) || !fields.containsKey( "Private-Lines" ) )
		{
			throw new SshException( "Unsupported PuTTY key file. Only version 2 key files can be read." );
		}
		final boolean encrypted = !"none".equals( encryption );
		if ( encrypted && !"aes256-cbc".equals( encryption ) )
		{
			throw new SshException( "Unsupported PuTTY key encryption: " + encryption );
		}

		try
		{
			final byte[] pass = encrypted ? passphrase.getBytes( StandardCharsets.UTF_8 ) : new byte[0];
			final byte[] publicBlob = Base64.decode( fields.get( "Public-Lines" ).toCharArray() );
			byte[] privateBlob = Base64.decode( fields.get( "Private-Lines" ).toCharArray() );

			if ( encrypted )
			{
				// key = SHA-1(0,0,0,0 + passphrase) + SHA-1(0,0,0,1 + passphrase), cut to 32 bytes, zero IV
				final byte[] key = Arrays.copyOf( concat( sha1( new byte[]{0, 0, 0, 0}, pass ), sha1( new byte[]{0, 0, 0, 1}, pass ) ), 32 );
				final Cipher cipher = Cipher.getInstance( "AES/CBC/NoPadding" );
				cipher.init( Cipher.DECRYPT_MODE, new SecretKeySpec( key, "AES" ), new IvParameterSpec( new byte[16] ) );
				privateBlob = cipher.doFinal( privateBlob );
			}

			// The MAC covers algorithm, encryption, comment and both blobs; a wrong passphrase fails here.
			final String expectedMac = fields.get( "Private-MAC" );
			if ( null != expectedMac )
			{
				final Mac mac = Mac.getInstance( "HmacSHA1" );
				mac.init( new SecretKeySpec( sha1( "putty-private-key-file-mac-key".getBytes( StandardCharsets.US_ASCII ), pass ), "HmacSHA1" ) );
				final ByteArrayOutputStream data = new ByteArrayOutputStream();
				final DataOutputStream out = new DataOutputStream( data );
				for ( final byte[] b : new byte[][]{algorithm.getBytes( StandardCharsets.UTF_8 ), encryption.getBytes( StandardCharsets.UTF_8 ),
					fields.getOrDefault( "Comment", "" ).getBytes( StandardCharsets.UTF_8 ), publicBlob, privateBlob} )
				{
					out.writeInt( b.length );
					out.write( b );
				}
				final StringBuilder hex = new StringBuilder();
				for ( final byte b : mac.doFinal( data.toByteArray() ) )
				{
					hex.append( String.format( "%02x", b ) );
				}
				if ( !hex.toString().equalsIgnoreCase( expectedMac ) )
				{
					throw new SshException( encrypted ? "Wrong passphrase for the PuTTY private key." : "The PuTTY private key file is corrupt." );
				}
			}

			final DerReader pub = new DerReader( publicBlob );
			final DerReader priv = new DerReader( privateBlob );
			pub.skip(); // the algorithm name
			final BigInteger[] values;
			final String type;
			if ( "ssh-rsa".equals( algorithm ) )
			{
				final BigInteger e = pub.readInt();
				final BigInteger n = pub.readInt();
				final BigInteger d = priv.readInt();
				final BigInteger p = priv.readInt();
				final BigInteger q = priv.readInt();
				final BigInteger iqmp = priv.readInt();
				values = new BigInteger[]{BigInteger.ZERO, n, e, d, p, q, d.mod( p.subtract( BigInteger.ONE ) ), d.mod( q.subtract( BigInteger.ONE ) ), iqmp};
				type = "RSA";
			}
			else if ( "ssh-dss".equals( algorithm ) )
			{
				values = new BigInteger[]{BigInteger.ZERO, pub.readInt(), pub.readInt(), pub.readInt(), pub.readInt(), priv.readInt()};
				type = "DSA";
			}
			else
			{
				throw new SshException( "Unsupported PuTTY key type: " + algorithm );
			}

			final DerWriter der = new DerWriter();
			final byte[] body = der.writeIntegers( values ).toByteArray();
			der.reset();
			final String pem = "-----BEGIN " + type + " PRIVATE KEY-----\n" + der.writeSequence( body ).toPem()
				+ "-----END " + type + " PRIVATE KEY-----\n";
			return pem.toCharArray();
		}
		catch ( final IOException | GeneralSecurityException | AssertionError e )
		{
			final SshException ex = new SshException( "Failed to read the PuTTY private key: " + e.getMessage() );
			ex.initCause( e );
			throw ex;
		}
	}

	private static byte[] sha1( final byte[] a, final byte[] b ) throws GeneralSecurityException
	{
		final MessageDigest md = MessageDigest.getInstance( "SHA-1" );
		md.update( a );
		return md.digest( b );
	}

	private static byte[] concat( final byte[] a, final byte[] b )
	{
		final byte[] r = Arrays.copyOf( a, a.length + b.length );
		System.arraycopy( b, 0, r, a.length, b.length );
		return r;
	}
}
