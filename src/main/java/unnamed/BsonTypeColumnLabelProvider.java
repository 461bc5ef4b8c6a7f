/*
 * Supplies the icon image for each BSON value type shown in a table type column, as a shared base
 * for concrete column label providers. A static initializer fetches every image once from
 * ImageCache when the class is first loaded and stores it in static fields shared by all
 * subclasses and instances. The static iconFor method then maps a BsonType constant to one of
 * those fields through a switch, so a lookup never loads an image itself. Class initialization
 * finishes before any static method of the class can run, so iconFor always sees the fields after
 * the loading step has assigned them.
 */
package unnamed;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * This class is an abstract base for the cell label provider on the
 * type columns of the table view; each bson type gets its own icon image.
 * 
 */
public abstract class BsonTypeColumnLabelProvider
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
		// The collection icon comes from the 16x16 connection icon folder, unlike every other
		// image here, which comes from the type-icons set with file names ending in -12.
		BsonTypeColumnLabelProvider.collectionIcon =
			ImageCache.getImage("/t3/utils/fc/connection/16x16/collection.png");
		// otherIcon is reached only through the switch's default branch, for any type that has no
		// case of its own.
		BsonTypeColumnLabelProvider.otherIcon =
			ImageCache.getImage("/t3/utils/type-icons/table-type-other-12.png");
		BsonTypeColumnLabelProvider.objectIcon =
			ImageCache.getImage("/t3/utils/type-icons/table-type-object-12.png");
		BsonTypeColumnLabelProvider.arrayIcon =
			ImageCache.getImage("/t3/utils/type-icons/table-type-array-12.png");
		BsonTypeColumnLabelProvider.binaryIcon =
			ImageCache.getImage("/t3/utils/type-icons/table-type-binary-12.png");
		BsonTypeColumnLabelProvider.boolIcon =
			ImageCache.getImage("/t3/utils/type-icons/table-type-bool-12.png");
		BsonTypeColumnLabelProvider.codeIcon =
			ImageCache.getImage("/t3/utils/type-icons/table-type-code-12.png");
		// CODE_WITH_SCOPE gets its own code-plus image, so it can be told apart from plain CODE.
		BsonTypeColumnLabelProvider.codeWithScopeIcon =
			ImageCache.getImage("/t3/utils/type-icons/table-type-code-plus-12.png");
		BsonTypeColumnLabelProvider.dateIcon =
			ImageCache.getImage("/t3/utils/type-icons/table-type-date-12.png");
		BsonTypeColumnLabelProvider.objectIdIcon =
			ImageCache.getImage("/t3/utils/type-icons/table-type-id-12.png");
		BsonTypeColumnLabelProvider.numberIcon =
			ImageCache.getImage("/t3/utils/type-icons/table-type-number-12.png");
		// The number types get separate images: int32Icon serves NUMBER_INT, int64Icon serves
		// NUMBER_LONG, and numberIcon serves the generic NUMBER case.
		BsonTypeColumnLabelProvider.int32Icon = 
			ImageCache.getImage("/t3/utils/type-icons/table-type-int32-12.png");
		BsonTypeColumnLabelProvider.int64Icon =
			ImageCache.getImage("/t3/utils/type-icons/table-type-int64-12.png");
		BsonTypeColumnLabelProvider.refIcon =
			ImageCache.getImage("/t3/utils/type-icons/table-type-ref-12.png");
		BsonTypeColumnLabelProvider.stringIcon =
			ImageCache.getImage("/t3/utils/type-icons/table-type-string-12.png");
		BsonTypeColumnLabelProvider.symbolIcon =
			ImageCache.getImage("/t3/utils/type-icons/table-type-symbol-12.png");
		BsonTypeColumnLabelProvider.timeIcon =
			ImageCache.getImage("/t3/utils/type-icons/table-type-time-12.png");
		BsonTypeColumnLabelProvider.regexIcon =
			ImageCache.getImage("/t3/utils/type-icons/table-type-regex-12.png");
		BsonTypeColumnLabelProvider.minKeyIcon =
			ImageCache.getImage("/t3/utils/type-icons/table-type-minkey-12.png");
		BsonTypeColumnLabelProvider.maxKeyIcon =
			ImageCache.getImage("/t3/utils/type-icons/table-type-maxkey-12.png");
	}
	
	/**
	 * When called, we return the icon image appropriate for the given type.
	 * 
	 * @param bsonType a non-null reference to a valid type
	 * 
	 * @return the icon, or null for {@link BsonType#UNSPECIFIED_ARRAY_ELEMENT}
	 */
	public static Image iconFor(final BsonType bsonType) {
		// A switch on a null enum reference throws NullPointerException before any case is tested,
		// which is why bsonType must be non-null.
		switch (bsonType) {
		case COLLECTION:
			return BsonTypeColumnLabelProvider.collectionIcon;
		// DOCUMENT falls through to OBJECT, so both types show the same object icon.
		case DOCUMENT:
		case OBJECT:
			return BsonTypeColumnLabelProvider.objectIcon;
		case ARRAY:
			return BsonTypeColumnLabelProvider.arrayIcon;
		case BOOLEAN:
			return BsonTypeColumnLabelProvider.boolIcon;
		case BINARY:
			return BsonTypeColumnLabelProvider.binaryIcon;
		case CODE:
			return BsonTypeColumnLabelProvider.codeIcon;
		case CODE_WITH_SCOPE:
			return BsonTypeColumnLabelProvider.codeWithScopeIcon;
		case DATE:
			return BsonTypeColumnLabelProvider.dateIcon;
		case OBJECT_ID:
			return BsonTypeColumnLabelProvider.objectIdIcon;
		case NUMBER_INT:
			return BsonTypeColumnLabelProvider.int32Icon;
		case NUMBER_LONG:
			return BsonTypeColumnLabelProvider.int64Icon;
		case NUMBER:
			return BsonTypeColumnLabelProvider.numberIcon;
		case DBREF:
			return BsonTypeColumnLabelProvider.refIcon;
		case STRING:
			return BsonTypeColumnLabelProvider.stringIcon;
		case SYMBOL:
			return BsonTypeColumnLabelProvider.symbolIcon;
		case TIMESTAMP:
			return BsonTypeColumnLabelProvider.timeIcon;
		case REGEX:
			return BsonTypeColumnLabelProvider.regexIcon;
		case MIN_KEY:
			return BsonTypeColumnLabelProvider.minKeyIcon;
		case MAX_KEY:
			return BsonTypeColumnLabelProvider.maxKeyIcon;
		// Callers must accept a null result for this type; for a JFace label provider, a null
		// image means the cell shows no icon.
		case UNSPECIFIED_ARRAY_ELEMENT:
			// special-case: this one has no icon, the image will be null
			return null;
		// Any constant not named above, including any constant added to BsonType, gets the generic
		// other icon rather than null.
		default:
			return BsonTypeColumnLabelProvider.otherIcon;
		}
	}
}
