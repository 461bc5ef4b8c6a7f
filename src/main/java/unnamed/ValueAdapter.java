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

	ValueNodeFactory getNodeFactory(ExportFormat outputStyle);

	Object readValue(BsonNode field);

	String getFullName(BsonNode field);

	String getShortName(BsonNode field);

	Object convert(BsonType fromType, Object value, BsonType toType);

	BsonType[] getValueTypes();

	Object convertToObject(BsonType type);

	BsonType fromObject(Object value);

	boolean accepts(String primaryQualifier, BsonType typeQualifier);

	String format(Object value, boolean quoted);

	default String formatQuoted(Object value)
	{
		return format(value, true);
	}

	/**
	 * Fields are always formatted unquoted, using their current value.
	 */
	default String formatField(BsonNode field)
	{
		return format(field.getValue(), false);
	}

	String getTypeName();
}
