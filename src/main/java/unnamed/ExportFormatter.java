/*
 * Turns a value into a ValueNode. It serializes the value with a newly requested legacy
 * serializer, then stores the text and the items that the serializer's formatting context
 * collected as the node's children. createNode is the NONE-mode shortcut.
 */
package unnamed;

import java.util.ArrayList;

public class ExportFormatter implements ValueNodeFactory {
	private final BsonValueConverter codec;
	
	public ExportFormatter(BsonValueConverter codec) {
		this.codec = codec;
	}

	@Override
	public ValueNode createNode(Object value) {
		return createNodeWithMode(value, FormatMode.NONE);
	}

	@Override
	public ValueNode createNodeWithMode(Object value, FormatMode mode) {
		StringBuilder b = new StringBuilder();
		Serializer2 serializer = SerializerFactory.createLegacySerializer(codec);		
		serializer.appendValue(value, b, mode);
		BaseFormatter ctx = serializer.getContext();		
		ArrayList items = ctx.getItems();
		
		ValueNode result = new ValueNode();		
		result.text = b.toString();
		result.children = items;
		
		return result;
	}
}
