/*
 * Writes binary data in shell style as BinData(subtype, "base64"). A BSON Binary supplies its own
 * subtype, while a raw byte array is treated as subtype 0.
 */
package unnamed;

import com.google.common.io.BaseEncoding;

import org.bson.types.Binary;

class BinaryDataFormatter extends AbstractJsonSerializer {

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
        builder.append("BinData(");
        // Only PORTABLE mode writes the arguments; any other mode leaves an empty BinData().
        switch(getContext().getMode()) {
            case PORTABLE:
                builder.append(type);
                builder.append(", \"");
                if(null!=data) {
                    builder.append(BaseEncoding.base64().encode(data));
                }
                builder.append("\"");
                break;
        }
        builder.append(")");
    }

}
