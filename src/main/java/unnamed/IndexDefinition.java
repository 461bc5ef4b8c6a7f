/*
 * Models one index as two DocumentNode trees: keys holds the indexed fields in order, and options
 * holds named settings such as unique or weights. addKey stores ascending and descending as int 1
 * and -1 and keeps other key types as strings. Each option setter removes its node for null, and
 * for false or blank text where that applies; otherwise it creates or retypes the node, so options
 * only holds settings that have values. Text weights live in a nested ObjectValue under the
 * weights option, which is dropped once empty.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.swt.SWT;

/**
 * Represents an index definition.
 *
 */
  
public class IndexDefinition {
	
	/**
	 * Key type names; addKey turns ascending and descending into numbers and stores the rest as
	 * string values.
	 */
	public static final String ASCENDING = "ascending";
	public static final String DESCENDING = "descending";
	public static final String HASHED = "hashed";
	public static final String TEXT = "text";
	public static final String SPHERE_2D = "2dsphere";
	public static final String TWO_D = "2d";
	public static final String GEO_HAYSTACK = "geoHaystack";
	
	/**
	 * Names used for the children of the options tree.
	 */
	public static final String NAME = "name";
	public static final String UNIQUE = "unique";
	public static final String SPARSE = "sparse";
	public static final String DROP_DUPS = "dropDups";
	public static final String EXPIRE_AFTER_SECONDS = "expireAfterSeconds";
	public static final String BACKGROUND = "background";
	public static final String DEFAULT_LANGUAGE = "default_language";
	public static final String LANGUAGE_OVERRIDE = "language_override";
	public static final String WEIGHTS = "weights";
	public static final String MIN = "min";
	public static final String MAX = "max";
	public static final String BITS = "bits";
	public static final String SPHERE_2D_INDEX_VERSION = "2dsphereIndexVersion";
	public static final String BUCKET_SIZE = "bucketSize";
	
	/**
	 * Pairs of language code and English language name; the last entry uses none for both parts.
	 */
	public static final Tuple[] LANGUAGES = new Tuple[] {
		new Tuple ("da", "Danish"),
		new Tuple ("nl", "Dutch"),
		new Tuple ("en", "English"),
		new Tuple ("fi", "Finnish"),
		new Tuple ("fr", "French"),
		new Tuple ("de", "German"),
		new Tuple ("hu", "Hungarian"),
		new Tuple ("it", "Italian"),
		new Tuple ("nb", "Norwegian"),
		new Tuple ("pt", "Portuguese"),
		new Tuple ("ro", "Romanian"),
		new Tuple ("ru", "Russian"),
		new Tuple ("es", "Spanish"),
		new Tuple ("sv", "Swedish"),
		new Tuple ("tr", "Turkish"),
		new Tuple ("none", "none")
	};
	
	/**
	 * Both trees start empty and can be replaced through the setters; every other method works on
	 * whichever node is current.
	 */
	private DocumentNode keys = new DocumentNode ();
	private DocumentNode options = new DocumentNode ();
	
	public DocumentNode getKeys() {
		return keys;
	}
	public void setKeys(DocumentNode keys) {
		this.keys = keys;
	}
	
	public DocumentNode getOptions() {
		return options;
	}
	public void setOptions(DocumentNode options) {
		this.options = options;
	}
	
	/**
	 * Ascending maps to int 1 and descending to int -1; any other type, e.g. 2dsphere, is kept as
	 * a string value. No check for an existing key happens here; hasKey lets a caller test first.
	 */
	public void addKey (String keyName, String keyType)
	{
		BsonNode newKey;
		if (keyType.equals (ASCENDING))
			newKey = new BsonNode (keyName, BsonType.NUMBER_INT, new Integer (1));
		else if (keyType.equals (DESCENDING))
			newKey = new BsonNode (keyName, BsonType.NUMBER_INT, new Integer (-1));
		else
			newKey = new BsonNode (keyName, BsonType.STRING, keyType);
		
		keys.addChild (newKey);
	}
	
	public boolean hasKey (String keyName)
	{
		return keys.hasChild (keyName);
	}
	
	public Collection getKeyList ()
	{
		return keys.getChildren();
	}
	
	/**
	 * Matches by identity, not by name, so only the exact node held in the list is found; returns
	 * -1 when absent.
	 */
	public int indexOfKey (BsonNode keyField)
	{
		int index = 0;
		for (BsonNode key : (List<BsonNode>) keys.getChildren ()) {
			if (key == keyField)
				return index;
			++index;
		}
		return -1;
	}
	
	/**
	 * Same identity search over the weights list; returns -1 when there is no weights object or
	 * the node is not in it.
	 */
	public int indexOfWeight (BsonNode keyField)
	{
		int index = 0;
		for (BsonNode key : (Collection<BsonNode>) getWeights ()) {
			if (key == keyField)
				return index;
			++index;
		}
		return -1;
	}
	
	public void setWeight (String keyName)
	{
		BsonNode keyValue = options.getChild (WEIGHTS);
		// A weights node of any other type is dropped so it can be rebuilt as an object.
		if (!(keyValue instanceof ObjectValue)) {
			options.removeChild (keyValue);
			keyValue = null;
		}
		
		if (keyValue == null) {
			keyValue = new ObjectValue (WEIGHTS);
			options.addChild (keyValue);
		}
		
		// Defaults to weight 1 when keyName has no entry yet; an existing entry lends its value to
		// the appended node but is not removed here. E.g. setWeight("title") on empty weights
		// yields title: 1.
		Object weight = 1;
		for (BsonNode weightNode : (List<BsonNode>) ((ObjectValue)keyValue).getChildren ()) {
			if (weightNode.getName().equals (keyName)) {
				weight = weightNode.getValue ();
				break;
			}
		}

		((ObjectValue)keyValue).addChild(new BsonNode (keyName, BsonType.NUMBER_INT, weight));
	}
	
	/**
	 * False when weights is missing or is not an object.
	 */
	public boolean hasWeight (String keyName)
	{
		BsonNode keyValue = options.getChild (WEIGHTS);
		if (!(keyValue instanceof ObjectValue)) {
			return false;
		}
				
		return ((ObjectValue)keyValue).hasChild (keyName);
	}
	
	/**
	 * Removes the given node by identity, then drops the weights option if that left it empty.
	 */
	public void removeWeight (BsonNode keyName)
	{
		BsonNode keyValue = options.getChild (WEIGHTS);
		if (!(keyValue instanceof ObjectValue))
			return;
		
		((ObjectValue)keyValue).removeChild(keyName);
		
		removeEmptyWeights ((ObjectValue)keyValue);
	}
	
	/**
	 * Same as removeWeight, but matches the entry by name.
	 */
	public void removeWeightByName (String keyName)
	{
		BsonNode keyValue = options.getChild (WEIGHTS);
		if (!(keyValue instanceof ObjectValue))
			return;

		((ObjectValue)keyValue).removeChildByName(keyName);
		
		removeEmptyWeights ((ObjectValue)keyValue);
	}

	/**
	 * Keeps the options tree free of an empty weights object.
	 */
	private void removeEmptyWeights (ObjectValue keyValue) {
		if (keyValue.getChildren().size() == 0)
			options.removeChild (keyValue);
	}
	
	/**
	 * Without an object-valued weights option a new empty list is returned, so indexOfWeight gives
	 * -1 and moveWeight does nothing.
	 */
	public Collection getWeights ()
	{
		BsonNode keyValue = options.getChild (WEIGHTS);
		if (keyValue instanceof ObjectValue)
			return ((ObjectValue)keyValue).getChildren();
		
		return new ArrayList ();
	}
	
	/**
	 * Moves a key one place by swapping it with its neighbour: SWT.UP moves toward index 0 and
	 * SWT.DOWN toward the end. Other directions and unknown nodes are ignored, and swapElements
	 * ignores moves past either end.
	 */
	public void moveKey (BsonNode keyField, int direction)
	{
		int oldIndex = indexOfKey (keyField);
		if (oldIndex < 0)
			return;
		
		int newIndex;
		if (direction == SWT.UP)
			newIndex = oldIndex - 1;
		else if (direction == SWT.DOWN)
			newIndex = oldIndex + 1;
		else
			return;
		
		swapElements ((ArrayList)getKeyList(), oldIndex, newIndex);
	}
	
	/**
	 * Same as moveKey, applied to the weights list.
	 */
	public void moveWeight (BsonNode weightField, int direction)
	{
		int oldIndex = indexOfWeight (weightField);
		if (oldIndex < 0)
			return;
		
		int newIndex;
		if (direction == SWT.UP)
			newIndex = oldIndex - 1;
		else if (direction == SWT.DOWN)
			newIndex = oldIndex + 1;
		else
			return;
		
		swapElements ((ArrayList)getWeights(), oldIndex, newIndex);
	}
	
	/**
	 * Orders the two indices first so one code path serves both directions; an index outside the
	 * list leaves it unchanged.
	 */
	private static void swapElements (List list, int oldIndex, int newIndex)
	{
		// firstLimit <= secondLimit
		int firstLimit, secondLimit;
		if (oldIndex < newIndex) {
			firstLimit = oldIndex;
			secondLimit = newIndex;
		} else {
			firstLimit = newIndex;
			secondLimit = oldIndex;
		}
		
		if (firstLimit < 0)
			return;
		
		if (secondLimit >= list.size ())
			return;
		
		Object firstValue;
		
		// swap the two elements; the elements in between keep their positions.
		firstValue = list.get (firstLimit);
		list.add (firstLimit, list.get (secondLimit));
		list.remove (secondLimit + 1);
		list.remove (firstLimit + 1);
		list.add (secondLimit, firstValue);
	}
	
	/**
	 * Inserts the node found at targetIndex above source, or below it when insertBelow is set,
	 * then removes it from its old slot, so the net effect is a move. Nothing happens when source
	 * is not in the list.
	 */
	public void insertCopyAt (BsonNode source, int targetIndex, boolean insertBelow)
	{
		int sourceIndex = -1;
		ArrayList keyList = (ArrayList)getKeyList();

		int keyCount = keyList.size();
		for (int index = 0; index < keyCount; ++index) {
			if (keyList.get(index) == source) {
				sourceIndex = index;
				break;
			}
		}
		
		if (sourceIndex == -1)
			return;
		
		if (insertBelow)
			sourceIndex++;
		
		// The insertion shifts a target lying after the insertion point right by one. Example
		// [a,b,c], source c at 2, target 0, insertBelow false: a goes in at 2 giving [a,b,a,c],
		// target 0 is not shifted, and removing index 0 leaves [b,a,c].
		keyList.add(sourceIndex, (BsonNode) keyList.get(targetIndex));
		
		if (targetIndex > sourceIndex)
			targetIndex++;
		
		keyList.remove(targetIndex);
	}
	
	/**
	 * Elements that are not BsonNodes are ignored.
	 */
	public void removeKey (Object element)
	{
		if (element instanceof BsonNode)
			keys.removeChild((BsonNode)element);
	}
	
	public Object getName ()
	{
		return options.getFieldValue (NAME);
	}
	
	/**
	 * A null or blank name removes the option by name. Otherwise an existing node is retyped to
	 * string and overwritten, so an earlier non-string value is replaced.
	 */
	public void setName (String value)
	{
		if (value == null || value.trim ().isEmpty ())
		{
			options.removeChildByName (NAME);
			return;
		}
		
		BsonNode field = options.getChild (NAME);
		if (field == null) {
			field = new BsonNode (NAME, BsonType.STRING);
			options.addChild (field);
		}
		
		field.setType (BsonType.STRING);
		field.setValue (value);
	}
	
	public Object getUnique ()
	{
		return options.getFieldValue (UNIQUE);
	}
	
	/**
	 * False and null both remove the option, so only true values are ever stored.
	 */
	public void setUnique (Boolean value)
	{
		BsonNode field = options.getChild (UNIQUE);
		if (value == null || !value) {
			options.removeChild (field);
		} else {
			if (field == null) {
				options.addChild (new BsonNode (UNIQUE, BsonType.BOOLEAN, value));
			} else {
				field.setType (BsonType.BOOLEAN);
				field.setValue (value);
			}
		}
	}
	
	public Object getSparse ()
	{
		return options.getFieldValue (SPARSE);
	}
	
	/**
	 * Same true-only storage as setUnique.
	 */
	public void setSparse (Boolean value)
	{
		BsonNode field = options.getChild (SPARSE);
		if (value == null || !value) {
			options.removeChild (field);
		} else {
			if (field == null) {
				options.addChild (new BsonNode (SPARSE, BsonType.BOOLEAN, value));
			} else {
				field.setType (BsonType.BOOLEAN);
				field.setValue (value);
			}
		}
	}
	
	public Object getDropDups ()
	{
		return options.getFieldValue (DROP_DUPS);
	}
	
	/**
	 * Same true-only storage as setUnique.
	 */
	public void setDropDups (Boolean value)
	{
		BsonNode field = options.getChild (DROP_DUPS);
		if (value == null || !value) {
			options.removeChild (field);
		} else {
			if (field == null) {
				options.addChild (new BsonNode (DROP_DUPS, BsonType.BOOLEAN, value));
			} else {
				field.setType (BsonType.BOOLEAN);
				field.setValue (value);
			}
		}
	}
	
	public Object getExpireAfterSeconds ()
	{
		return options.getFieldValue (EXPIRE_AFTER_SECONDS);
	}
	
	/**
	 * Unlike the boolean options, any integer including 0 is stored; only null removes the field.
	 */
	public void setExpireAfterSeconds (Integer value)
	{
		BsonNode field = options.getChild (EXPIRE_AFTER_SECONDS);
		if (value == null) {
			options.removeChild (field);
		} else {
			if (field == null) {
				options.addChild (new BsonNode (EXPIRE_AFTER_SECONDS, BsonType.NUMBER_INT, value));
			} else {
				field.setType (BsonType.NUMBER_INT);
				field.setValue (value);
			}
		}
	}

	public Object getBackground ()
	{
		return options.getFieldValue (BACKGROUND);
	}
	
	/**
	 * Same true-only storage as setUnique.
	 */
	public void setBackground (Boolean value)
	{
		BsonNode field = options.getChild (BACKGROUND);
		if (value == null || !value) {
			options.removeChild (field);
		} else {
			if (field == null) {
				options.addChild (new BsonNode (BACKGROUND, BsonType.BOOLEAN, value));
			} else {
				field.setType (BsonType.BOOLEAN);
				field.setValue (value);
			}
		}
	}

	public Object getDefaultLanguage ()
	{
		return options.getFieldValue (DEFAULT_LANGUAGE);
	}
	
	/**
	 * Null or blank text removes the option; other text is stored as a string.
	 */
	public void setDefaultLanguage (String value)
	{
		BsonNode field = options.getChild (DEFAULT_LANGUAGE);
		if (value == null || value.trim ().isEmpty ()) {
			options.removeChild (field);
		} else {
			if (field == null) {
				options.addChild (new BsonNode (DEFAULT_LANGUAGE, BsonType.STRING, value));
			} else {
				field.setType (BsonType.STRING);
				field.setValue (value);
			}
		}
	}

	public Object getLanguageOverride ()
	{
		return options.getFieldValue (LANGUAGE_OVERRIDE);
	}
	
	/**
	 * Same rules as setDefaultLanguage.
	 */
	public void setLanguageOverride (String value)
	{
		BsonNode field = options.getChild (LANGUAGE_OVERRIDE);
		if (value == null || value.trim ().isEmpty ()) {
			options.removeChild (field);
		} else {
			if (field == null) {
				options.addChild (new BsonNode (LANGUAGE_OVERRIDE, BsonType.STRING, value));
			} else {
				field.setType (BsonType.STRING);
				field.setValue (value);
			}
		}
	}

	public Object getMin ()
	{
		return options.getFieldValue (MIN);
	}
	
	/**
	 * A new node is always typed NUMBER, whatever the value. An existing node becomes NUMBER only
	 * for a Double and UNKNOWN for anything else; e.g. Integer 5 written over an existing min is
	 * stored as UNKNOWN.
	 */
	public void setMin (Object value)
	{
		BsonNode field = options.getChild (MIN);
		if (value == null) {
			options.removeChild (field);
		} else {
			if (field == null) {
				options.addChild (new BsonNode (MIN, BsonType.NUMBER, value));
			} else {
				if (value instanceof Double) {
					field.setType (BsonType.NUMBER);
					field.setValue (value);
				} else {
					field.setType (BsonType.UNKNOWN);
					field.setValue (value);
				}
			}
		}
	}

	public Object getMax ()
	{
		return options.getFieldValue (MAX);
	}
	
	/**
	 * Same typing rules as setMin.
	 */
	public void setMax (Object value)
	{
		BsonNode field = options.getChild (MAX);
		if (value == null) {
			options.removeChild (field);
		} else {
			if (field == null) {
				options.addChild (new BsonNode (MAX, BsonType.NUMBER, value));
			} else {
				if (value instanceof Double) {
					field.setType (BsonType.NUMBER);
					field.setValue (value);
				} else {
					field.setType (BsonType.UNKNOWN);
					field.setValue (value);
				}
			}
		}
	}

	public Object getBits ()
	{
		return options.getFieldValue (BITS);
	}
	
	/**
	 * Mirrors setMin, with Integer and NUMBER_INT in place of Double and NUMBER.
	 */
	public void setBits (Object value)
	{
		BsonNode field = options.getChild (BITS);
		if (value == null) {
			options.removeChild (field);
		} else {
			if (field == null) {
				options.addChild (new BsonNode (BITS, BsonType.NUMBER_INT, value));
			} else {
				if (value instanceof Integer) {
					field.setType (BsonType.NUMBER_INT);
					field.setValue (value);
				} else {
					field.setType (BsonType.UNKNOWN);
					field.setValue (value);
				}
			}
		}
	}

	public Object get2dsphereIndexVersion ()
	{
		return options.getFieldValue (SPHERE_2D_INDEX_VERSION);
	}
	
	/**
	 * Always typed NUMBER_INT, since the parameter is an Integer.
	 */
	public void set2dsphereIndexVersion (Integer value)
	{
		BsonNode field = options.getChild (SPHERE_2D_INDEX_VERSION);
		if (value == null) {
			options.removeChild (field);
		} else {
			if (field == null) {
				options.addChild (new BsonNode (SPHERE_2D_INDEX_VERSION, BsonType.NUMBER_INT, value));
			} else {
				field.setType (BsonType.NUMBER_INT);
				field.setValue (value);
			}
		}
	}

	public Object getBucketSize ()
	{
		return options.getFieldValue (BUCKET_SIZE);
	}
	
	/**
	 * Same typing rules as setBits.
	 */
	public void setBucketSize (Object value)
	{
		BsonNode field = options.getChild (BUCKET_SIZE);
		if (value == null) {
			options.removeChild (field);
		} else {
			if (field == null) {
				options.addChild (new BsonNode (BUCKET_SIZE, BsonType.NUMBER_INT, value));
			} else {
				if (value instanceof Integer) {
					field.setType (BsonType.NUMBER_INT);
					field.setValue (value);
				} else {
					field.setType (BsonType.UNKNOWN);
					field.setValue (value);
				}
			}
		}
	}
}
