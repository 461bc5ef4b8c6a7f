/*
 * Writes a database reference as an extended-JSON object with $ref and $id, adding $db only when
 * the reference names a database. Each part is formatted through the helper using the caller's
 * mode.
 */
package unnamed;

import com.mongodb.DBRef;

class DbRefExtendedFormatter extends BaseValueFormatter {

    DbRefExtendedFormatter(Serializer2 helper) {
        super(helper);
    }

    @Override
    public void appendValue(Object value, StringBuilder builder, FormatMode mode) {
        DBRef dbRef = (DBRef)value;
        builder.append("{ \"$ref\" : ");
        helper.appendValue(dbRef.getCollectionName(), builder, mode);
        builder.append(", \"$id\" : ");
        helper.appendValue(dbRef.getId(), builder, mode);
        if(dbRef.getDatabaseName() != null) {
            builder.append(", \"$db\" : ");
            helper.appendValue(dbRef.getDatabaseName(), builder, mode);
        }
        builder.append(" }");
    }

}
