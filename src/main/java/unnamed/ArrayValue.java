/*
 * Holds an ordered list of BsonNode elements in the inherited value field and names each element
 * by its decimal index. addElement and replaceElement set each node's parent, document, child-set
 * link and name, and record its BsonType in an EnumSet. The remove methods only take the node out
 * of the list, so stored names drift from positions until renumberElements runs. getChild looks
 * elements up by stored name, while getElementAt and getElementByIndexName look them up by list
 * position.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

public class ArrayValue extends CompositeValue {
	/**
	 * Types are added by addElement and replaceElement and never removed in this class, so
	 * hasValueType answers whether a type was ever stored here.
	 */
	private final Set typesPresent = EnumSet.noneOf(BsonType.class);

	public ArrayValue(String name) {
		super(name, BsonType.ARRAY);
		this.value = new ArrayList();
	}

	public void addElement(BsonNode elem) {
		ArrayList elements = (ArrayList) this.value;
		elem.parent = this;
		elem.document = this.document;
		elem.childSet = this;
		// The name is the list size before the add; for example, the third element added gets "2".
		elem.name = String.valueOf(elements.size());
		elements.add(elem);
		typesPresent.add(elem.getType());
	}
	
	/**
	 * The slot comes from elem's stored name, not its list position; a non-numeric name returns
	 * false and changes nothing.
	 */
	public boolean replaceElement(BsonNode elem, BsonNode replacement) {
		ArrayList elements = (ArrayList) this.value;
		int i;
		try {
			i = Integer.parseInt(elem.getName());
		} catch (NumberFormatException x) {
			return false;
		}
		elements.set(i, replacement);
		replacement.parent = this;
		replacement.document = this.document;
		replacement.childSet = this;
		replacement.name = String.valueOf(i);
		typesPresent.add(replacement.getType());
		return true;
	}

	@Override
	public Collection getChildren() {
		return (Collection) this.value;
	}

	@Override
	public BsonNode getChild(String name) {
		List elements = (List) this.value;
		for ( BsonNode elem : (List<BsonNode>) elements) {
			// This is a linear search on stored names; after removals without renumbering, a name
			// can point to a different position than getElementByIndexName would use.
			if (elem.name.equals(name))
				return elem;
		}
		return null;
	}

	public List getElements() {
		return (List) value;
	}

	public BsonNode getElementAt(int idx) {
		ArrayList elements = (ArrayList) this.value;
		if (idx >= elements.size())
			return null;
		return (BsonNode) elements.get(idx);
	}

	/**
	 * The name is parsed as a list position; a non-numeric name or one past the end gives null.
	 */
	public BsonNode getElementByIndexName(String name) {
		ArrayList elements = (ArrayList) this.value;
		int idx = 0;
		try {
			idx = Integer.parseInt(name);
		} catch (NumberFormatException x) {
			return null;
		}
		if (idx >= elements.size())
			return null;
		return (BsonNode) elements.get(idx);
	}

	public boolean hasValueType(BsonType vType) {
		return typesPresent.contains((BsonType) vType);
	}

	public BsonNode getFirstElement() {
		ArrayList elements = (ArrayList) this.value;
		if (elements.size() == 0)
			return null;
		else
			return (BsonNode) elements.get(0);
	}

	public BsonNode getLastElement() {
		ArrayList elements = (ArrayList) this.value;
		if (elements.size() == 0)
			return null;
		else
			return (BsonNode) elements.get(elements.size() - 1);
	}

	public BsonNode removeFirstElement() {
		ArrayList elements = (ArrayList) this.value;
		if (elements.size() == 0)
			return null;
		else
			return (BsonNode) elements.remove(0);
	}

	public BsonNode removeLastElement() {
		ArrayList elements = (ArrayList) this.value;
		if (elements.size() == 0)
			return null;
		else
			return (BsonNode) elements.remove(elements.size() - 1);
	}

	public BsonNode removeElementAt(int pos) {
		ArrayList elements = (ArrayList) this.value;
		if (pos < 0 || pos >= elements.size())
			return null;
		else
			return (BsonNode) elements.remove(pos);
	}

	/**
	 * Compares by reference, so an equal but distinct node gives -1.
	 */
	public int indexOfElement(BsonNode elem) {
		ArrayList elements = (ArrayList) this.value;
		for (int i = 0; i < elements.size(); i++) {
			if (elements.get(i) == elem)
				return i;
		}
		return -1;
	}

	@Override
	public boolean hasChildren() {
		ArrayList elements = (ArrayList) this.value;
		return elements.size() > 0;
	}

	@Override
	public int getChildCount() {
		ArrayList elements = (ArrayList) this.value;
		return elements.size();
	}

	/**
	 * Resets each name to its position; for example, after removing the first of three elements,
	 * the names "1","2" become "0","1".
	 */
	public void renumberElements() {
		ArrayList elements = (ArrayList) value;
		int size = elements.size();
		for (int idx = 0; idx < size; idx++) {
			BsonNode elem = (BsonNode) elements.get(idx);
			elem.setName(String.valueOf(idx));
		}
	}

	@Override
	public void appendChild(BsonNode field) {
		this.addElement(field);
	}
	
	/**
	 * Passes the mode to the direct elements; nested arrays pass it on again through this same
	 * override.
	 */
	@Override
	public void setMatchMode(ComparisonMode mode) {
		super.setMatchMode(mode);
		List elements = (List)this.value;
		for ( BsonNode element : (List<BsonNode>)elements) {
			element.setMatchMode(mode);
		}
	}
	
	/**
	 * Counts only elements whose isMarked() is false, so the number can be smaller than
	 * getChildCount().
	 */
	@Override
	public String toString() {
		List elements = (List)this.value;
		int cnt = 0;
		for ( BsonNode element : (List<BsonNode>)elements) {
			if (element.isMarked()) continue;
			cnt++;
		}
		return "[ "+cnt+" elements ]";
	}
	
	/**
	 * @return true if there is at least one non-null element and all non-null elements are objects
	 */
	public boolean allElementsAreObjects() {
		List elements = this.getElements();
		// Starts false, so an empty or all-null list yields false; [null, object] gives true, and
		// [object, string] returns false at the string.
		boolean allObjects = false;
		for ( BsonNode elem : (List<BsonNode>)elements) {
			if (elem == null) continue;
			if (elem.getType() != BsonType.OBJECT) {
				return false;
			}
			allObjects = true;
		}
		return allObjects;
	}
	
}
