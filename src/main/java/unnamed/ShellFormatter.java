/*
 * Turns a value into a ValueNode. It serializes the value with a newly requested default
 * serializer, then keeps the text and the items collected by that serializer's formatting context
 * as the node's children. createNode uses NONE mode.
 */
package unnamed;

import java.util.ArrayList;

public class ShellFormatter implements ValueNodeFactory {
	private final BsonValueConverter codec;

	public ShellFormatter(BsonValueConverter codec) {
		this.codec = codec;
	}

	@Override
	public ValueNode createNode(final Object value) {
		return createNodeWithMode(value, FormatMode.NONE);
	}

	@Override
	public ValueNode createNodeWithMode(final Object value, FormatMode mode) {
		StringBuilder b = new StringBuilder();
		Serializer2 serializer = SerializerFactory.createDefaultSerializer(codec);
		
		serializer.appendValue(value, b, mode);
		
		BaseFormatter ctx = serializer.getContext();
		
		ArrayList items = ctx.getItems();
		
		ValueNode result = new ValueNode();
		
		result.text = b.toString();
		result.children = items;
		
		return result;
	}
}
