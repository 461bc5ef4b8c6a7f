package unnamed;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * This class is an abstract base for the cell label provider on the
 * type columns of the tree view; each bson type gets its own icon image.
 * 
 */
public abstract class TreeTypeColumnLabelProvider
	extends ColumnLabelProvider
{
	/**
	 * @see #iconFor(BsonType)
	 *
	 */
	protected static Image collectionIcon = null;
	
	/**
	 * @see #iconFor(BsonType)
	 *
	 */
	protected static Image objectIcon = null;
	
	/**
	 * @see #iconFor(BsonType)
	 *
	 */
	protected static Image arrayIcon = null;
	
	/**
	 * @see #iconFor(BsonType)
	 *
	 */
	protected static Image otherIcon = null;
	
	/**
	 * Never loaded here; stays null.
	 */
	protected static Image placeholderIcon = null;
	
	/**
	 * @see #iconFor(BsonType)
	 */
	protected static Image binaryIcon = null;
	
	/**
	 * @see #iconFor(BsonType)
	 */
	protected static Image boolIcon = null;
	
	/**
	 * @see #iconFor(BsonType)
	 */
	protected static Image codeIcon = null;
	
	/**
	 * @see #iconFor(BsonType)
	 */
	protected static Image codeWithScopeIcon = null;
	
	/**
	 * @see #iconFor(BsonType)
	 */
	protected static Image dateIcon = null;
	
	/**
	 * @see #iconFor(BsonType)
	 */
	protected static Image objectIdIcon = null;
	
	/**
	 * @see #iconFor(BsonType)
	 */
	protected static Image numberIcon = null;
	
	/**
	 * @see #iconFor(BsonType)
	 */
	protected static Image int32Icon = null;
	
	/**
	 * @see #iconFor(BsonType)
	 */
	protected static Image int64Icon = null;
	
	/**
	 * @see #iconFor(BsonType)
	 */
	protected static Image refIcon = null;
	
	/**
	 * @see #iconFor(BsonType)
	 */
	protected static Image stringIcon = null;
	
	/**
	 * @see #iconFor(BsonType)
	 */
	protected static Image symbolIcon = null;
	
	/**
	 * @see #iconFor(BsonType)
	 */
	protected static Image timeIcon = null;
	
	/**
	 * @see #iconFor(BsonType)
	 */
	protected static Image regexIcon = null;
	
	/**
	 * @see #iconFor(BsonType)
	 */
	protected static Image minKeyIcon = null;
	
	/**
	 * @see #iconFor(BsonType)
	 */
	protected static Image maxKeyIcon = null;
	
	static {
		// Runs once, on first use of the class. The images are static and shared by every
		// subclass. The collection icon is the same file the table provider loads.
		TreeTypeColumnLabelProvider.collectionIcon =
			ImageCache.getImage("/t3/utils/fc/connection/16x16/collection.png");
		// All other icons use the tree- prefix in type-icons, mirroring the table- set file for
		// file. placeholderIcon is not assigned in this block.
		TreeTypeColumnLabelProvider.otherIcon =
			ImageCache.getImage("/t3/utils/type-icons/tree-type-other-12.png");
		TreeTypeColumnLabelProvider.objectIcon =
			ImageCache.getImage("/t3/utils/type-icons/tree-type-object-12.png");
		TreeTypeColumnLabelProvider.arrayIcon =
			ImageCache.getImage("/t3/utils/type-icons/tree-type-array-12.png");
		TreeTypeColumnLabelProvider.binaryIcon =
			ImageCache.getImage("/t3/utils/type-icons/tree-type-binary-12.png");
		TreeTypeColumnLabelProvider.boolIcon =
			ImageCache.getImage("/t3/utils/type-icons/tree-type-bool-12.png");
		TreeTypeColumnLabelProvider.codeIcon =
			ImageCache.getImage("/t3/utils/type-icons/tree-type-code-12.png");
		TreeTypeColumnLabelProvider.codeWithScopeIcon =
			ImageCache.getImage("/t3/utils/type-icons/tree-type-code-plus-12.png");
		TreeTypeColumnLabelProvider.dateIcon =
			ImageCache.getImage("/t3/utils/type-icons/tree-type-date-12.png");
		TreeTypeColumnLabelProvider.objectIdIcon =
			ImageCache.getImage("/t3/utils/type-icons/tree-type-id-12.png");
		TreeTypeColumnLabelProvider.numberIcon =
			ImageCache.getImage("/t3/utils/type-icons/tree-type-number-12.png");
		TreeTypeColumnLabelProvider.int32Icon = 
			ImageCache.getImage("/t3/utils/type-icons/tree-type-int32-12.png");
		TreeTypeColumnLabelProvider.int64Icon =
			ImageCache.getImage("/t3/utils/type-icons/tree-type-int64-12.png");
		TreeTypeColumnLabelProvider.refIcon =
			ImageCache.getImage("/t3/utils/type-icons/tree-type-ref-12.png");
		TreeTypeColumnLabelProvider.stringIcon =
			ImageCache.getImage("/t3/utils/type-icons/tree-type-string-12.png");
		TreeTypeColumnLabelProvider.symbolIcon =
			ImageCache.getImage("/t3/utils/type-icons/tree-type-symbol-12.png");
		TreeTypeColumnLabelProvider.timeIcon =
			ImageCache.getImage("/t3/utils/type-icons/tree-type-time-12.png");
		TreeTypeColumnLabelProvider.regexIcon =
			ImageCache.getImage("/t3/utils/type-icons/tree-type-regex-12.png");
		TreeTypeColumnLabelProvider.minKeyIcon =
			ImageCache.getImage("/t3/utils/type-icons/tree-type-minkey-12.png");
		TreeTypeColumnLabelProvider.maxKeyIcon =
			ImageCache.getImage("/t3/utils/type-icons/tree-type-maxkey-12.png");
	}
	
	/**
	 * When called, we return the icon image appropriate for the given type.
	 * 
	 * @param bsonType a non-null reference to a valid type
	 * 
	 * @return the icon, or null for {@link BsonType#UNSPECIFIED_ARRAY_ELEMENT}
	 */
	public static Image iconFor(final BsonType bsonType) {
		// A null bsonType throws NullPointerException here, because switch dereferences the enum.
		switch (bsonType) {
		case COLLECTION:
			return TreeTypeColumnLabelProvider.collectionIcon;
		// DOCUMENT and OBJECT map to the same object icon.
		case DOCUMENT:
		case OBJECT:
			return TreeTypeColumnLabelProvider.objectIcon;
		case ARRAY:
			return TreeTypeColumnLabelProvider.arrayIcon;
		case BOOLEAN:
			return TreeTypeColumnLabelProvider.boolIcon;
		case BINARY:
			return TreeTypeColumnLabelProvider.binaryIcon;
		case CODE:
			return TreeTypeColumnLabelProvider.codeIcon;
		case CODE_WITH_SCOPE:
			return TreeTypeColumnLabelProvider.codeWithScopeIcon;
		case DATE:
			return TreeTypeColumnLabelProvider.dateIcon;
		case OBJECT_ID:
			return TreeTypeColumnLabelProvider.objectIdIcon;
		// NUMBER_INT and NUMBER_LONG have dedicated icons, and NUMBER uses the general one.
		case NUMBER_INT:
			return TreeTypeColumnLabelProvider.int32Icon;
		case NUMBER_LONG:
			return TreeTypeColumnLabelProvider.int64Icon;
		case NUMBER:
			return TreeTypeColumnLabelProvider.numberIcon;
		case DBREF:
			return TreeTypeColumnLabelProvider.refIcon;
		case STRING:
			return TreeTypeColumnLabelProvider.stringIcon;
		case SYMBOL:
			return TreeTypeColumnLabelProvider.symbolIcon;
		case TIMESTAMP:
			return TreeTypeColumnLabelProvider.timeIcon;
		case REGEX:
			return TreeTypeColumnLabelProvider.regexIcon;
		case MIN_KEY:
			return TreeTypeColumnLabelProvider.minKeyIcon;
		case MAX_KEY:
			return TreeTypeColumnLabelProvider.maxKeyIcon;
		// This is the only case that returns null, so a label provider using it must tolerate a
		// missing image.
		case UNSPECIFIED_ARRAY_ELEMENT:
			// special-case: this one has no icon, the image will be null
			return null;
		// Unlisted constants get otherIcon, so a new BsonType value still shows an icon.
		default:
			return TreeTypeColumnLabelProvider.otherIcon;
		}
	}
}
