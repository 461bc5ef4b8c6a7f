package unnamed;

import org.bson.types.Binary;

/**
 * Helper class with methods and constants for BSON binary subtypes.
 * 
 */
public class BinarySubtypes {

	/** Default binary */
	public static final byte BINARY = 0x00;
	/** Function */
	public static final byte FUNCTION = 0x01;
	/** Binary (legacy) */
	public static final byte LEGACY_BINARY = 0x02;
	/** UUID Legacy Encoding */
	public static final byte UUID_LEGACY = 0x03;
	/** UUID (Standard)*/
	public static final byte UUID = 0x04;
	/** MD5 */
	public static final byte MD5 = 0x05;
	
	/** Array with defined binary subtypes */
	public static byte[] SUBTYPES = { BINARY, FUNCTION, LEGACY_BINARY, UUID_LEGACY, UUID, MD5 };
	
	/**
	 * Get a short display name for a binary subtype
	 * 
	 * @param subtype the subtype
	 * @return the short name
	 */
	public static String getTypeName(byte subtype) {
		// The name for the legacy UUID subtype follows the current preference, so the same byte
		// can display differently.
		String result;
		switch (subtype) {
		case BINARY:
			result = "Binary";
			break;
		case FUNCTION:
			result = "Function";
			break;
		case LEGACY_BINARY:
			result = "LBinary";
			break;
		case UUID_LEGACY:
			UuidEncoding mode = AppPreferences.instance.getEncodingLuuid();
			result = mode.toShortString();
			break;
		case UUID:
			result = "UUID";
			break;
		case MD5:
			result = "MD5";
			break;
		default:
			// Java bytes are signed: (byte) 0x80 is -128. Masking yields 128, so the >= 0x80 test
			// works and the format prints "80".
			int b = subtype & 0xff;
			if (b >= 0x80)
				result = String.format("User 0x%02X", b);
			else
				result = String.format("Unknown 0x%02X", b);
			break;
		}
		return result;
	}

	/**
	 * Get a long description suitable for display in menu for a binary subtype
	 * 
	 * @param subtype the subtype (0x00 to 0xff)
	 * @return the description
	 */
	public static String getTypeDescription(byte subtype) {
		String result;
		switch (subtype) {
		// Only 0x80 gets the generic user-defined menu entry. Other values of 0x80 and above reach
		// the default branch.
		case (byte) 0x80:
			result = "User defined (any above 0x80)";
			break;
		case BINARY:
			result = "Binary - Default (0x00)";
			break;
		case FUNCTION:
			result = "Function (0x01)";
			break;
		case LEGACY_BINARY:
			result = "Binary - Legacy (0x02)";
			break;
		case UUID_LEGACY:
			UuidEncoding mode = AppPreferences.instance.getEncodingLuuid();
			switch (mode) {
			case CSUUID:
				result = "UUID - Legacy Encoding (0x03) for .NET";
				break;
			case JUUID:
				result = "UUID - Legacy Encoding (0x03) for Java";
				break;
			case PYUUID:
				result = "UUID - Legacy Encoding (0x03) for Python";
				break;
			default:
				result = "UUID - Legacy Encoding (0x03)";
				break;
			}
			break;
		case UUID:
			result = "UUID (0x04)";
			break;
		case MD5:
			result = "MD5 (0x05)";
			break;
		default:
			int val = subtype & 0xff;
			if (val >= 0x80)
				result = String.format("User defined (0x%02X)", val);
			else
				result = String.format("Unknown (0x%02X)", val);
			break;
		}
		return result;
	}
	
	/**
	 * Non-binary nodes and values that are not a Binary report BINARY (0x00), so 0 alone does not
	 * prove binary data.
	 */
	public static byte getBinarySubtype(BsonNode node) {
		if (node.getType() != BsonType.BINARY) return BinarySubtypes.BINARY;
		Object value = node.getValue();
		if (value instanceof Binary) {
			Binary binary = (Binary)value;
			return (byte)binary.getType();
		} else {
			return BinarySubtypes.BINARY;
		}
	}

	
}
