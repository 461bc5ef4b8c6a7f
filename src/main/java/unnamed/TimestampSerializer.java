/*
 * Writes a BSONTimestamp as Timestamp(time, inc) when the inherited state is in PORTABLE mode, so
 * time 100 and increment 2 give Timestamp(100, 2). Every other state mode gives an empty
 * Timestamp(), and the mode argument is never consulted.
 */
package unnamed;

import org.bson.types.BSONTimestamp;

class TimestampSerializer extends AbstractJsonSerializer {
    @Override
    public void appendValue(Object value, StringBuilder builder, FormatMode mode) {
        BSONTimestamp timestamp = (BSONTimestamp) value;                     
        
        builder.append("Timestamp(");
        
        switch (state.getMode()) {
        case PORTABLE:                        
            builder.append(timestamp.getTime());
            builder.append(", ");
            builder.append(timestamp.getInc());
            break;
        default:
            break;            
        }
        
        builder.append(")");            
    }        
}
