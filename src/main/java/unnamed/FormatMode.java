package unnamed;

/**
 * Display mode used when creating value nodes.
 */
public enum FormatMode
{
	FIELD_WITH_FULL_PATHNAME,
	FIELD_VALUE_ONLY,
	NONE
}
