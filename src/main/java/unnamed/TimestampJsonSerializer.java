/*
 * Writes a BSONTimestamp as nested JSON; for example, time 100 and increment 2 give { "$timestamp"
 * : { "t" : 100, "i" : 2 } }, whatever the mode.
 */
package unnamed;

import org.bson.types.BSONTimestamp;

class TimestampJsonSerializer extends AbstractJsonSerializer {
    @Override
    public void appendValue(Object value, StringBuilder builder, FormatMode mode) {
        BSONTimestamp timestamp = (BSONTimestamp) value;
        
        builder.append("{ \"$timestamp\" : { \"t\" : ");            
        builder.append(timestamp.getTime());            
        builder.append(", \"i\" : ");            
        builder.append(timestamp.getInc());            
        builder.append(" } }");            
    }

}
