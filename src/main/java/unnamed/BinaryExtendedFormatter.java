/*
 * Writes binary data as an extended-JSON object with a base64 payload and a two-digit hex subtype.
 * A raw byte array counts as subtype 0, and any other value gives an empty payload.
 */
package unnamed;

import com.google.common.io.BaseEncoding;

import org.bson.types.Binary;

class BinaryExtendedFormatter extends AbstractJsonSerializer {

    @Override
    public void appendValue(Object value, StringBuilder builder, FormatMode mode) {
        byte[] data = null;
        byte type = 0;
        if( value instanceof Binary ) {
            Binary binary = (Binary)value;
            data = binary.getData();
            type = binary.getType();
        }
        else if( value instanceof byte[] ) {
            data = (byte[])value;
            type = 0;
        }
        builder.append("{ \"$binary\" : \"");
        if(null!=data) {
            builder.append(BaseEncoding.base64().encode(data));
        }
        builder.append("\", \"$type\" : \"");
        // The subtype is masked to 0..255, zero-padded to two characters, and the 0x is dropped;
        // for example, 4 becomes "04" and -128 becomes "80".
        String typeHex = String.format("0x%2s", Integer.toHexString(type & 0xFF)).replace(' ', '0').substring(2);
        builder.append(typeHex);
        builder.append("\" }");
    }

}
