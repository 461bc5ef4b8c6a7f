package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * NamedGroup is a container class that groups several {@link DocumentNode DocumentNodes} under a common name.
 * 
 * 
 */
public class NamedGroup {

	protected List children = new ArrayList();
	protected String name;
	/**
	 * Groups start hidden.
	 */
	protected boolean visible = false;

	public NamedGroup(String name) {
		super();
		this.name = name;
		this.children = new ArrayList();
	}

	public List getChildren() {
		return children;
	}

	public void addChild(DocumentNode child) {
		this.children.add(child);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int size() {
		return children.size();
	}

	public DocumentNode getFirstChild() {
		if (children.size() == 0)
			return null;
		else
			return (DocumentNode) children.get(0);
	}

	public int indexOfChild(DocumentNode doc) {
		int size = children.size();
		for (int i = 0; i < size; i++) {
			if (children.get(i) == doc)
				return i;
		}
		return -1;
	}

	/**
	 * idx must already exist; this replaces and never appends.
	 */
	public void setChild(int idx, DocumentNode doc) {
		children.set(idx, doc);
	}

	/**
	 * Only the upper bound is checked. A negative idx throws from ArrayList.get.
	 */
	public DocumentNode getChildAt(int idx) {
		if (idx >= children.size())
			return null;
		else
			return (DocumentNode) children.get(idx);
	}
	
	/**
	 * Search the documents using the simple method {@link DocumentNode#getChildValue() getChildValue()}
	 * @param key
	 * @return the first matching DocumentNode or {@code null}
	 */
	public DocumentNode findByKey(Object key) {
		if (key == null) return null;
		int size = children.size();
		for (int i=0;i<size;i++) {
			DocumentNode doc = (DocumentNode)children.get(i);
			Object actualKey = doc.getChildValue();
			if (key.equals(actualKey)) {
				return doc;
			}
		}
		return null;
	}

	/**
	 * Search the documents using the complex method {@link DocumentNode#acceptChild(ValueAdapter) acceptChild()}
	 * @param key
	 * @param resolver
	 * @return the first matching DocumentNode or {@code null}
	 */
	public DocumentNode findByResolvedKey(Object key, ValueAdapter resolver) {
		if (key == null) return null;
		int size = children.size();
		for (int i=0;i<size;i++) {
			DocumentNode doc = (DocumentNode)children.get(i);
			Object actualKey = doc.acceptChild(resolver);
			if (key.equals(actualKey)) {
				return doc;
			}
		}
		return null;
	}	
	
	/**
	 * Remove a DocumentNode from this {@link NamedGroup}
	 * 
	 * @param doc
	 *            the document to remove
	 * @return true if a document was actually removed
	 */
	public boolean removeChild(DocumentNode doc) {
		// List.remove matches with equals, while indexOfChild matches by identity.
		return children.remove(doc);
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/**
	 * @return the children collection as array
	 */
	public Object[] toArray() {
		return children.toArray();
	}

	/**
	 * Get the field type that is the most common among all documents of
	 * this group
	 * 
	 * @param fieldPath the dotted field path
	 * @return the most common BsonType found of that field in all documents
	 */
	public BsonType getDominantType(String fieldPath) {
		// Returns STRING when no document has the field. A type replaces the current one only when
		// its count is strictly higher, so ties keep the earlier type. Example with INT, INT,
		// STRING: the result is INT.
		HashMap counts = new HashMap();
		counts.put(BsonType.STRING, 0);
		BsonType dominant = BsonType.STRING;
		for (DocumentNode child : (List<DocumentNode>) children) {
			BsonNode field = child.resolveDotted(fieldPath);
			if (field == null) continue;
			Integer count = (Integer) counts.get(field.getType());
			if (count == null) {
				count = new Integer(1);
			} else {
				count++;
			}
			counts.put(field.getType(), count);
			if (count > (Integer) counts.get(dominant)) {
				dominant = (BsonType) field.getType();
			}
		}
		return dominant;
	}

}
