package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * An {@link ArrayDocument} is a special 
 * {@link DocumentNode DocumentNode} that decorates and wraps an {@link ArrayValue ArrayValue}.
 * 
 */
public class ArrayDocument extends DocumentNode {

	/**
	 * Create a new ArrayDocument wrapping the array node.
	 * 
	 * @param array
	 */
	public ArrayDocument(ArrayValue array) {
		// super.addChild is used because this class's own addChild ignores children. The wrapped
		// array becomes the only child at index 0.
		super();
		super.type = BsonType.ARRAY_DOCUMENT;
		super.addChild(array);
		linkParents(array);
	}

	/**
	 * The wrapped array is the only child allowed. Adding, replacing and removing are all refused.
	 */
	@Override
	public void addChild(BsonNode field) {
		// array document doesn't support more children
	}
	
	@Override
	public boolean replaceChild(BsonNode oldChild, BsonNode newChild) {
		return false;
	}

	@Override
	public boolean removeChild(BsonNode field) {
		return false;
	}

	@Override
	public boolean hasChild(String name) {
		return false;
	}

	/**
	 * Return the wrapped array.
	 * 
	 * @return the wrapped array
	 */
	public ArrayValue getFirstElement() {
		// Index 0 holds the array that the constructor added.
		return (ArrayValue) ((ArrayList) value).get(0);
	}

	/**
	 * Traverse the array's subtree and set the containing document
	 * of any node encountered.
	 * 
	 * @param array
	 */
	@SuppressWarnings("unchecked")
	private void linkParents(ArrayValue array) {

		List toProcess = new ArrayList();
		for ( BsonNode child : (List<BsonNode>) array.getElements()) {
			toProcess.add( child );
		}
		while (!toProcess.isEmpty()) {
			BsonNode node = (BsonNode) toProcess.remove(0);
			node.document = this;
			if (node instanceof ArrayValue) {
				List elements = ((ArrayValue) node).getElements();
				for ( BsonNode element : (List<BsonNode>) elements) {
					toProcess.add( element );
				}
			} else if (node instanceof ObjectValue) {
				for ( BsonNode field : (List<BsonNode>) ((ObjectValue)node).getFields()) {
					toProcess.add( field );
				}
			}
		}
	}

}
