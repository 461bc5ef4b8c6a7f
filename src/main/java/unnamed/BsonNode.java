package unnamed;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

/**
 * A named, typed value in a document tree. Leaf values are plain BsonNodes; objects, arrays and
 * documents are the CompositeValue subclasses.
 */
public class BsonNode {
	protected String name;
	protected BsonType type;
	protected Object value;
	protected BsonNode parent;
	/** The document this node belongs to, or null for a detached tree. */
	protected DocumentNode document;
	/** The array holding this node when it is an array element, else null. */
	protected CompositeValue childSet;
	protected ComparisonMode matchMode;
	protected boolean marked;
	protected boolean expanded;
	protected boolean enabled;

	public BsonNode(String name, BsonType type) {
		this.name = name;
		this.type = type;
	}

	public BsonNode(String name, BsonType type, Object value) {
		this(name, type);
		this.value = value;
	}

	public BsonNode(BsonNode parent, String name, BsonType type) {
		this(name, type);
		this.parent = parent;
		if (parent != null)
			this.document = parent.document;
	}

	public BsonNode(BsonNode parent, String name, BsonType type, Object value) {
		this(parent, name, type);
		this.value = value;
	}

	public BsonNode(BsonNode other) {
		this(other.parent, other.name, other.type, other.value);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public BsonType getType() {
		return type;
	}

	public void setType(BsonType type) {
		this.type = type;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public BsonNode getParent() {
		return parent;
	}

	public DocumentNode getDocument() {
		return document;
	}

	public CompositeValue getChildSet() {
		return childSet;
	}

	public boolean isArrayElement() {
		return parent instanceof ArrayValue;
	}

	public boolean isTopLevel() {
		return parent instanceof DocumentNode;
	}

	/**
	 * True for the document's own key field, such as the top-level _id.
	 */
	public boolean matchesDocumentChildName() {
		return isTopLevel() && document != null && Objects.equals(name, document.getChildName());
	}

	public boolean isDescendantOf(BsonNode ancestor) {
		for (BsonNode p = parent; p != null; p = p.parent) {
			if (p == ancestor)
				return true;
		}
		return false;
	}

	/**
	 * The nodes from the top-level field down to this one; the document itself is left out.
	 */
	public List getPathNodes() {
		LinkedList nodes = new LinkedList();
		for (BsonNode n = this; n != null && !(n instanceof DocumentNode); n = n.parent) {
			nodes.addFirst(n);
		}
		return nodes;
	}

	public List<String> getPathNames() {
		List<String> names = new ArrayList<>();
		for (Object n : getPathNodes()) {
			names.add(((BsonNode) n).getName());
		}
		return names;
	}

	/**
	 * Dotted path from the document, e.g. "a.2.b".
	 */
	public String getPath() {
		return String.join(".", getPathNames());
	}

	/**
	 * Follows the names of the nodes in path, from index start on, down from this node. Null
	 * when a step is missing.
	 */
	public BsonNode resolveFrom(List path, int start) {
		BsonNode current = this;
		for (int i = start; current != null && i < path.size(); i++) {
			current = current.getChild(((BsonNode) path.get(i)).getName());
		}
		return current;
	}

	/**
	 * The nearest node, this one or an ancestor, that is an array element; null if none.
	 */
	public BsonNode findArrayElement() {
		for (BsonNode n = this; n != null; n = n.parent) {
			if (n.isArrayElement())
				return n;
		}
		return null;
	}

	/**
	 * The _id value of the containing document, or null when there is none in the results.
	 */
	public Object getDocumentValue() {
		return document == null ? null : document.getChildValue();
	}

	/**
	 * The _id of the containing document as the resolver reads it (documents come back as
	 * DBObjects), or null.
	 */
	public Object acceptInDocument(ValueAdapter resolver) {
		return document == null ? null : document.acceptChild(resolver);
	}

	public Object findDocumentId(BsonValueConverter codec) {
		return acceptInDocument(codec);
	}

	public BsonNode getChild(String name) {
		return null;
	}

	public int getChildCount() {
		return 0;
	}

	public boolean hasChildren() {
		return false;
	}

	public boolean valueEquals(BsonNode other) {
		return other != null && type == other.type && Objects.equals(value, other.value);
	}

	public ComparisonMode getMatchType() {
		return matchMode;
	}

	public void setMatchMode(ComparisonMode mode) {
		this.matchMode = mode;
	}

	public boolean isMarked() {
		return marked;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public boolean isEnabled() {
		return enabled;
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
