package unnamed;

/**
 * An adapter which can be used to encapsulate the handling of a value type.
 *
 * The interface has methods for formatting, naming and converting values.
 */
public interface ValueAdapter
{
	/**
	 * Handles formatting, naming and conversion for one value type.
	 */
	ValueNodeFactory getDefaultNodeFactory();

	ValueNodeFactory getNodeFactory(OutputStyle outputStyle);

	Object readValue(DocumentField field);

	String getFullName(DocumentField field);

	String getShortName(DocumentField field);

	Object convert(FieldType fromType, Object value, FieldType toType);

	FieldType[] getValueTypes();

	Object convertToObject(FieldType type);

	FieldType fromObject(Object value);

	boolean accepts(String primaryQualifier, FieldType typeQualifier);

	String format(Object value, boolean quoted);

	default String formatQuoted(Object value)
	{
		return format(value, true);
	}

	/**
	 * Fields are always formatted unquoted, using their current value.
	 */
	default String formatField(DocumentField field)
	{
		return format(field.getValue(), false);
	}

	String getTypeName();
}
