/*
 * Writes an ObjectId in shell form, ObjectId("hex"), with its toString text inside the quotes; the
 * mode is ignored.
 */
package unnamed;

import org.bson.types.ObjectId;

class ObjectIdSerializer extends AbstractJsonSerializer {
    @Override
    public void appendValue(Object value, StringBuilder builder, FormatMode mode) {
        ObjectId id = (ObjectId) value;
        builder.append("ObjectId(\"");
        builder.append(id.toString());
        builder.append("\")");
    }    
}
