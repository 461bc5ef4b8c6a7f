/*
 * Writes only the first element of an ArrayDocument, using the inherited compact array formatting
 * in FIELD_VALUE_ONLY mode regardless of the caller's mode.
 */
package unnamed;

class WrappedValueJsonSerializer extends CompactArrayFormatter {
	public WrappedValueJsonSerializer(Serializer2 helper) {
		super(helper);
	}

	@Override
	public void appendValue(Object arg, StringBuilder builder, FormatMode mode) {
		Object field = ((ArrayDocument) arg).getFirstElement();		
		super.appendValue(field, builder, FormatMode.FIELD_VALUE_ONLY);
	}
}
