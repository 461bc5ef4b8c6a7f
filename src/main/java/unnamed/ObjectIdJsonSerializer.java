/*
 * Writes an ObjectId as the JSON wrapper { "$oid" : "hex" }, with the hex taken from
 * ObjectId.toString; the mode is ignored.
 */
package unnamed;

import org.bson.types.ObjectId;

class ObjectIdJsonSerializer extends AbstractJsonSerializer {
    @Override
    public void appendValue(Object value, StringBuilder builder, FormatMode mode) {
        ObjectId id = (ObjectId) value;
        builder.append("{ \"$oid\"");
        builder.append(" : \"");        
        builder.append(id.toString());        
        builder.append("\" }");       
    }    
}
