package unnamed;

import java.util.List;

/**
 * A top-level document. Its key field (childName, "_id" by default) identifies it.
 */
public class DocumentNode extends ObjectValue {
	/** Above 0 once the document was changed after loading. */
	public int revision = 0;
	protected String childName;
	protected boolean dirty = true;

	public DocumentNode() {
		this("", "_id");
	}

	public DocumentNode(String name, String childName) {
		super(name, BsonType.DOCUMENT);
		this.childName = childName;
		this.document = this;
	}

	/**
	 * A document holding the fields of object.
	 */
	public DocumentNode(ObjectValue object) {
		this(object.getName(), "_id");
		for (BsonNode field : (List<BsonNode>) object.getFields()) {
			addChild(field);
		}
	}

	@Override
	public void addChild(BsonNode child) {
		super.addChild(child);
		if (child instanceof CompositeValue) {
			for (BsonNode n : (List<BsonNode>) ((CompositeValue) child).flatten(false)) {
				n.document = this;
			}
		}
	}

	public String getChildName() {
		return childName;
	}

	public void setChildName(String childName) {
		this.childName = childName;
	}

	/** The key field, or null when the results leave it out. */
	public BsonNode getChildNode() {
		return getChild(childName);
	}

	public Object getChildValue() {
		BsonNode node = getChildNode();
		return node == null ? null : node.getValue();
	}

	/** The key value as resolver reads it, so a document key comes back as a DBObject. */
	public Object acceptChild(ValueAdapter resolver) {
		return resolver.readValue(getChildNode());
	}

	public Object getDocumentId(BsonValueConverter codec) {
		return acceptChild(codec);
	}

	public Object getFieldValue(String name) {
		BsonNode field = getChild(name);
		return field == null ? null : field.getValue();
	}

	/**
	 * The node at a dotted path such as "a.0.b", or null.
	 */
	public BsonNode resolveDotted(String path) {
		BsonNode current = this;
		for (String part : path.split("\\.")) {
			if (current == null)
				break;
			current = current.getChild(part);
		}
		return current;
	}

	public boolean removeField(String name) {
		return removeChildByName(name);
	}

	public List getAllFields(boolean leavesOnly) {
		return flatten(leavesOnly);
	}

	public List getTopLevelFields() {
		return getFields();
	}

	public Object getTreeInput() {
		return getChildArray();
	}

	public boolean isDirty() {
		return dirty;
	}
}
