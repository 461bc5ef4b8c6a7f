/*
 * Builds a ValueNode from a value, with or without a FormatMode.
 */
package unnamed;

public interface ValueNodeFactory
{
	ValueNode createNode(Object value);

	ValueNode createNodeWithMode(Object value, FormatMode mode);
}
