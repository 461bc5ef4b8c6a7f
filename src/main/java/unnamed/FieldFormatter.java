/*
 * Writes one field node as a label followed by its value, both formatted through the helper. The
 * label is the full path, nothing, or the field name when the field is not an array element; the
 * two modes that replace the label switch the value to NONE mode.
 */
package unnamed;

class FieldFormatter extends BaseValueFormatter {

    FieldFormatter(Serializer2 helper) {
        super(helper);
    }

    @Override
    public void appendValue(Object value, StringBuilder builder, FormatMode mode) {
        BsonNode field = (BsonNode)value;
        if(FormatMode.FIELD_WITH_FULL_PATHNAME == mode) {
            helper.appendValue(field.getPath(), builder, FormatMode.NONE);
            builder.append(" : ");
            mode = FormatMode.NONE;
        }
        else if(FormatMode.FIELD_VALUE_ONLY == mode) {
            mode = FormatMode.NONE;
        }
        else if( !field.isArrayElement() ) {
            helper.appendValue(field.getName(), builder, mode);
            builder.append(" : ");
        }
        Object fieldValue = field.getValue();
        helper.appendValue(fieldValue, builder, mode);
    }
}
