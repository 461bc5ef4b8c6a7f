/*
 * Passes the first element of an ArrayDocument to the inherited array formatting in
 * FIELD_VALUE_ONLY mode, whatever mode the caller gave.
 */
package unnamed;

class WrappedValueSerializer extends ArrayFormatter {
    public WrappedValueSerializer(Serializer2 helper) {
        super(helper);
    }

    @Override
    public void appendValue(Object arg, StringBuilder builder, FormatMode mode) {
        Object field = ((ArrayDocument) arg).getFirstElement();
        
        super.appendValue(field, builder, FormatMode.FIELD_VALUE_ONLY);
    }
}
