/*
 * Contract for converting between strings and bytes, naming the scheme, and encoding strings.
 */
package unnamed;

public abstract class ByteEncoder {

    public abstract byte[] toBytes(String string);

    public abstract String toString(byte[] bytes);

    public abstract String getName();

    public abstract String encodeString(String string);


}
