package unnamed;

import java.util.ArrayList;

public class MultilineFormatter implements ValueNodeFactory {
	private final BsonValueConverter codec;
	
	public MultilineFormatter(BsonValueConverter codec) {
		this.codec = codec;
	}

	@Override
	public ValueNode createNode(Object value) {
		return createNodeWithMode(value, FormatMode.NONE);
	}

	/**
	 * Same flow as ShellFormatter, but uses the compact serializer. The returned children are the
	 * items collected during this call only.
	 */
	@Override
	public ValueNode createNodeWithMode(Object value, FormatMode mode) {
		StringBuilder b = new StringBuilder();
		
		Serializer2 serializer = SerializerFactory.createCompactSerializer(codec);
		
		serializer.appendValue(value, b, mode);
		
		BaseFormatter ctx = serializer.getContext();
		
		ArrayList items = ctx.getItems();
		
		ValueNode result = new ValueNode();
		
		result.text = b.toString();
		result.children = items;
		
		return result;
	}
}
