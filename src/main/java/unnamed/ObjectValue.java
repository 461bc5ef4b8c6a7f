package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

/**
 * An embedded document: an ordered list of named child nodes, held in value.
 */
public class ObjectValue extends CompositeValue {

	public ObjectValue(String name) {
		this(name, BsonType.OBJECT);
	}

	public ObjectValue(BsonNode parent, String name) {
		super(parent, name, BsonType.OBJECT);
		this.value = new ArrayList();
	}

	protected ObjectValue(String name, BsonType type) {
		super(name, type);
		this.value = new ArrayList();
	}

	public void addChild(BsonNode child) {
		child.parent = this;
		child.document = this.document;
		getFields().add(child);
	}

	public void addField(BsonNode field) {
		addChild(field);
	}

	@Override
	public void appendChild(BsonNode child) {
		addChild(child);
	}

	public List getFields() {
		return (List) value;
	}

	@Override
	public Collection getChildren() {
		return getFields();
	}

	public List getChildNodes() {
		return getFields();
	}

	public List getEntries() {
		return getFields();
	}

	/** The fields ordered by name: the tree's alphabetical key order. */
	public BsonNode[] getChildArray() {
		BsonNode[] children = (BsonNode[]) getFields().toArray(new BsonNode[0]);
		Arrays.sort(children, Comparator.comparing(BsonNode::getName));
		return children;
	}

	@Override
	public BsonNode getChild(String name) {
		for (BsonNode child : (List<BsonNode>) getFields()) {
			if (child.getName().equals(name))
				return child;
		}
		return null;
	}

	public boolean hasChild(String name) {
		return getChild(name) != null;
	}

	public boolean hasField(String name) {
		return hasChild(name);
	}

	public boolean removeChild(BsonNode child) {
		return getFields().remove(child);
	}

	public boolean removeChildByName(String name) {
		BsonNode child = getChild(name);
		return child != null && removeChild(child);
	}

	/**
	 * Puts newChild at oldChild's position.
	 */
	public boolean replaceChild(BsonNode oldChild, BsonNode newChild) {
		int idx = getFields().indexOf(oldChild);
		if (idx < 0)
			return false;
		newChild.parent = this;
		newChild.document = this.document;
		getFields().set(idx, newChild);
		return true;
	}

	/**
	 * Replaces the child of the same name, or adds child at the end.
	 */
	public void setChild(BsonNode child) {
		BsonNode old = getChild(child.getName());
		if (old == null || !replaceChild(old, child))
			addChild(child);
	}

	/** The field after child, or null when child is last or not here. */
	public BsonNode getNextSibling(BsonNode child) {
		int idx = getFields().indexOf(child);
		return idx < 0 || idx + 1 >= getFields().size() ? null : (BsonNode) getFields().get(idx + 1);
	}

	/** The field before child, or null when child is first or not here. */
	public BsonNode getPreviousSibling(BsonNode child) {
		int idx = getFields().indexOf(child);
		return idx <= 0 ? null : (BsonNode) getFields().get(idx - 1);
	}

	@Override
	public boolean hasChildren() {
		return !getFields().isEmpty();
	}

	@Override
	public int getChildCount() {
		return getFields().size();
	}

	@Override
	public void setMatchMode(ComparisonMode mode) {
		super.setMatchMode(mode);
		for (BsonNode child : (List<BsonNode>) getFields()) {
			child.setMatchMode(mode);
		}
	}

	/**
	 * Marked fields are left out of the count.
	 */
	@Override
	public String toString() {
		int cnt = 0;
		for (BsonNode child : (List<BsonNode>) getFields()) {
			if (!child.isMarked())
				cnt++;
		}
		return "{ " + cnt + " fields }";
	}
}
