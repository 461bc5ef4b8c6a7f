package unnamed;

/**
 * Value types of document nodes. toString gives the name shown in the type column and the type
 * combos; getTypeCode gives the number the server's $type operator takes.
 */
public enum BsonType {
	STRING("String", 2),
	NUMBER("Double", 1),
	NUMBER_INT("Int32", 16),
	NUMBER_LONG("Int64", 18),
	BOOLEAN("Boolean", 8),
	DATE("Date", 9),
	TIMESTAMP("Timestamp", 17),
	OBJECT_ID("ObjectId", 7),
	OBJECT("Object", 3),
	DOCUMENT("Document", 3),
	ARRAY("Array", 4),
	ARRAY_DOCUMENT("Array Document", 4),
	BINARY("Binary", 5),
	UNDEFINED("Undefined", 6),
	NULL("Null", 10),
	REGEX("Regular Expression", 11),
	CODE("Code", 13),
	SYMBOL("Symbol", 14),
	CODE_WITH_SCOPE("Code with Scope", 15),
	MIN_KEY("MinKey", -1),
	MAX_KEY("MaxKey", 127),
	DBREF("DBRef", 3),
	COLLECTION("Collection", 0),
	UNSPECIFIED_ARRAY_ELEMENT("Array Element", 0),
	ALL_TEXT_FIELDS("All Text Fields", 0),
	UNKNOWN("Unknown", 0);

	private final String displayName;
	private final int typeCode;

	BsonType(String displayName, int typeCode) {
		this.displayName = displayName;
		this.typeCode = typeCode;
	}

	public int getTypeCode() {
		return typeCode;
	}

	/**
	 * The type whose display name is name, or null.
	 */
	public static BsonType forName(String name) {
		for (BsonType type : values()) {
			if (type.displayName.equals(name))
				return type;
		}
		return null;
	}

	@Override
	public String toString() {
		return displayName;
	}
}
