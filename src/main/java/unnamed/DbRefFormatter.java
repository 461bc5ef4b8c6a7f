/*
 * Writes a database reference in shell style as DBRef(collection, id), or DBRef(collection, id,
 * database) when a database is named. Each argument is formatted through the helper.
 */
package unnamed;

import com.mongodb.DBRef;

class DbRefFormatter extends BaseValueFormatter {

    DbRefFormatter(Serializer2 helper) {
        super(helper);
    }

    @Override
    public void appendValue(Object value, StringBuilder builder, FormatMode mode) {
        // popIndentMark here and pushIndentMark after the closing parenthesis bracket the
        // arguments, as in the shell-style code-with-scope formatter.
        popIndentMark();
        DBRef dbRef = (DBRef)value;
        builder.append("DBRef(");
        {
            helper.appendValue(dbRef.getCollectionName(), builder, mode);
            builder.append(", ");
            helper.appendValue(dbRef.getId(), builder, mode);
            if(dbRef.getDatabaseName() != null) {
                builder.append(", ");
                helper.appendValue(dbRef.getDatabaseName(), builder, mode);
            }
        }
        builder.append(")");
        pushIndentMark();
    }

}
