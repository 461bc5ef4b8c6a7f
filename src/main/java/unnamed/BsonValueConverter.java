package unnamed;

import com.google.common.io.BaseEncoding;
import com.mongodb.BasicDBList;
import com.mongodb.BasicDBObject;
import com.mongodb.DBObject;
import com.mongodb.DBRef;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

import org.bson.BSONObject;
import org.bson.BasicBSONObject;
import org.bson.types.BSONTimestamp;
import org.bson.types.BasicBSONList;
import org.bson.types.Binary;
import org.bson.types.Code;
import org.bson.types.CodeWScope;
import org.bson.types.MaxKey;
import org.bson.types.MinKey;
import org.bson.types.ObjectId;
import org.bson.types.Symbol;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;
import org.pmw.tinylog.Logger;

/*
 * Layer for navigating document structures and converting field values to string values
 * suitable for user display.  This includes basic value-to-string conversions and
 * conversinos to/from JSON serialized formats of the values.
 *
 */
public final class BsonValueConverter implements ValueAdapter {

    /**
     * Not final so setDateFormat can replace it; the field is static, so a new pattern applies to
     * every instance at once.
     */
    private static DateTimeFormatter dateFormatter = DateTimes.createShortDateTimeFormatter (AppPreferences.instance.getDateDisplayTZ());
    private static final DateTimeFormatter utcIsoFormatter = DateTimes.createIsoMillisUtcFormatter();
    private static final DateTimeFormatter isoFormatter = DateTimes.createIsoMillisOffsetFormatter();
            
    /**
     * Each formatter holds this codec; getNodeFactory picks one per export style.
     */
    private final ValueNodeFactory shellFormatter = new ShellFormatter (this);
    private final ValueNodeFactory exportFormatter = new ExportFormatter (this);
    private final ValueNodeFactory multilineFormatter = new MultilineFormatter(this);

    public static void setDateFormat (final String format) {
        dateFormatter = DateTimes.createShortDateTimeFormatter (format);
    }
    
    /**
     * @see unnamed.ValueAdapter#getDefaultNodeFactory() 
     */
    @Override
    public ValueNodeFactory getDefaultNodeFactory() {
        return shellFormatter;
    }
    
    /**
     * @see unnamed.ValueAdapter#getNodeFactory(unnamed.ExportFormat) 
     */
    @Override
    public ValueNodeFactory getNodeFactory (final ExportFormat style) {
        // Styles not listed here fall back to the shell formatter, as getDefaultNodeFactory does.
        switch (style) {
        case JSON_MONGO_SHELL:
            return shellFormatter;
        case JSON_MONGOEXPORT:
            return exportFormatter;
        case JSON_SIMPLE_MULTILINE:
            return multilineFormatter;
        default:
            return shellFormatter;
        }
    }

    /**
     * @see unnamed.ValueAdapter#fromObject(java.lang.Object) 
     */
    @Override
    public BsonType fromObject(final Object value) {
        return inferType (value);
    }

    /**
     * Maps a driver value to its BsonType by Java class. Null gives NULL and any unrecognized
     * class gives UNKNOWN. The order of the tests matters where one class extends another.
     */
    private static BsonType inferType (final Object value) {
        
        // Retrieve type
        BsonType type = BsonType.UNKNOWN;
        if (value == null) {
            type = BsonType.NULL;                    
        } else if (value instanceof String) {
            type = BsonType.STRING;
        } else if (value instanceof BasicBSONObject) {
            // BasicDBObject and BasicDBList extend these BSON classes, so driver documents and
            // lists land here too.
            type = BsonType.OBJECT;
        } else if (value instanceof BasicBSONList) {
            type = BsonType.ARRAY;
        } else if (value instanceof Double) {
            type = BsonType.NUMBER;
        } else if (value instanceof Integer) {
            type = BsonType.NUMBER_INT;
        } else if (value instanceof Long) {
            type = BsonType.NUMBER_LONG;
        } else if (value instanceof ObjectId) {
            type = BsonType.OBJECT_ID;
        } else if (value instanceof Boolean) {
            type = BsonType.BOOLEAN;
        } else if (value instanceof Date) {
            type = BsonType.DATE;
        } else if (value instanceof BSONTimestamp) {
            type = BsonType.TIMESTAMP;
        } else if (value instanceof Binary || value instanceof byte[] || value instanceof UUID) {
            // Raw byte arrays and UUID objects are reported as BINARY alongside Binary itself.
            type = BsonType.BINARY;
        } else if (value instanceof CodeWScope) {
            // The CodeWScope test sits before the Code test because CodeWScope extends Code;
            // swapped, scoped code would come back as CODE.
            type = BsonType.CODE_WITH_SCOPE;
        } else if (value instanceof Code) {
            type = BsonType.CODE;
        } else if (value instanceof Pattern) {
            type = BsonType.REGEX;
        } else if (value instanceof MinKey) {
            type = BsonType.MIN_KEY;
        } else if (value instanceof MaxKey) {
            type = BsonType.MAX_KEY;
        } else if (value instanceof Symbol) {
            type = BsonType.SYMBOL;
        } else if (value instanceof DBRef) {
            type = BsonType.DBREF;
        }
        return type;
    }

    /**
     * @see unnamed.ValueAdapter#convertToObject(unnamed.BsonType)
     */
    @Override
    public Object convertToObject (final BsonType type) {
        
        // Builds a fresh default value for a newly chosen type. Types without a case, such as NULL
        // or UNKNOWN, give null.
        Object result;
        
        switch (type) {
        case STRING:
            result = "";
            break;
        case BOOLEAN:
            result = false;
            break;
        case NUMBER:
            result = (double) 0;
            break;
        case NUMBER_INT:
            result = (int) 0;
            break;
        case NUMBER_LONG:
            result = (long) 0;
            break;
        case DATE:
            // The current time, not epoch zero.
            result = new Date();
            break;
        case ARRAY:
            result = new BasicBSONList();
            break;
        case OBJECT_ID:
            result = new ObjectId();
            break;
        case TIMESTAMP:
            result = new BSONTimestamp();
            break;
        case REGEX:
            result = Pattern.compile ("");
            break;
        case OBJECT:
            result = new BasicBSONObject();
            break;
        case CODE:
            result = new Code ("");
            break;
        case CODE_WITH_SCOPE:
            result = new CodeWScope ("", new BasicBSONObject());
            break;
        case SYMBOL:
            result = new Symbol ("");
            break;
        case BINARY:
            result = new Binary (new byte[0]);
            break;
        case DBREF:
            ObjectId id = new ObjectId();
            // Placeholder reference with no database, an empty collection name and a newly
            // generated id.
            result = new DBRef (null, "", id);
            break;
        case MIN_KEY:
            result = new MinKey();
            break;
        case MAX_KEY:
            result = new MaxKey();
            break;
        default:
            result = null;
        }
        return result;
    }

    /**
     * Indicates if the given field in a document can be saved back to the database and
     * retain its current type and value.
     *
     * @param name The name of the field to check
     * @param type The datatype of the field to the extent known.  
     * @return True if the field is savable
     */
    @Override
    public boolean accepts (final String name, final BsonType type) {
        return isStorableField (name, type);
    }

    /**
     * Indicates if the given field in a document can be saved back to the database and
     * retain its current type and value.
     *
     * @param name The name of the field to check
     * @param type The datatype of the field to the extent known.  
     * @return True if the field is savable
     */
    private static boolean isStorableField (final String name, final BsonType type) {
        
        // _id is never reported savable, whatever its type.
        if ("_id".equals(name)) {
            return false;
        }
        
        switch (type) {
        case STRING:
        case BOOLEAN:
        case NUMBER:
        case NUMBER_INT:
        case NUMBER_LONG:
        case DATE:
        case OBJECT_ID:
        case TIMESTAMP:
        case REGEX:
        case CODE:
        case CODE_WITH_SCOPE:
        case SYMBOL:
        case BINARY:
        case DBREF:
            return true;
        // MinKey, MaxKey and every unlisted type, including OBJECT, ARRAY and NULL, are reported
        // unsavable.
        case MIN_KEY:
        case MAX_KEY:
        default:
            return false;
        }
    }
    
    /**
     * Filled by the static block below at class load, so getValueTypes normally returns this
     * cached array.
     */
    private static BsonType [] sortedTypes = null;
    
    static {
        // A null name never matches "_id", so the result depends on type alone; entries are then
        // sorted by their toString text.
        ArrayList<BsonType> applicableTypes = new ArrayList<>(50);
        for (BsonType type : BsonType.values()) {
            if (isStorableField (null, type)) {
                applicableTypes.add (type);
            }
        }
        sortedTypes = applicableTypes.toArray (new BsonType [0]);
        Arrays.sort (sortedTypes, new EnumNameComparator());
    }
            
    /**
     * @see unnamed.ValueAdapter#getValueTypes() 
     */
    @Override
    public BsonType [] getValueTypes() {
        if (sortedTypes == null) {
            ArrayList<BsonType> applicableTypes = new ArrayList<>(50);
            for (BsonType type : BsonType.values()) {
                if (this.accepts(null, type)) {
                    applicableTypes.add (type);
                }
            }
            sortedTypes = applicableTypes.toArray (new BsonType [0]);
            Arrays.sort (sortedTypes, new OwnedNameComparator (this));
        }
        // The same array is handed to every caller, so changing its contents changes it for all of
        // them.
        return sortedTypes;
    }
    
    /*
     * Returns a new set holding the supplied names without the system collections
     */
    public static Set excludeSystemNames (final Set<String> datasets) {
        
        // The result is a new HashSet, so input order is not kept. A null name in the input fails
        // in isSystemName.
        final Set result = new HashSet();
        for (String dataset : datasets) {
            if (!isSystemName (dataset)) {
                result.add (dataset);
            }
        }
        return result;
    }

    public static boolean isSystemName (final String name) {
        // Case-sensitive prefix test: "system.users" counts as a system name, "System.users" does
        // not.
        return name.startsWith ("system.");
    }

    /**
     * @see unnamed.ValueAdapter#getShortName(unnamed.BsonNode) 
     */
    @Override
    public String getShortName (final BsonNode node) {
        
        // Returns "" for a missing node or type instead of throwing.
        if (null == node || null == node.getType()) {
            return "";
        }
        
        String displayName = node.getType().toString();
        // Binary values get their subtype name appended, as "<type> - <subtype name>". Raw byte
        // arrays are named as subtype 0, other values such as UUID objects stay "Unknown", and a
        // null value gets no suffix.
        if (node.getType().equals(BsonType.BINARY) && node.getValue() != null) {
            String typeName = "Unknown";
            if (node.getValue() instanceof Binary) {
                typeName = BinarySubtypes.getTypeName (((Binary) node.getValue()).getType());
                
            } else if (node.getValue() instanceof byte[]) {
                typeName = BinarySubtypes.getTypeName ((byte) 0);                    
            }

            displayName = String.format ("%s - %s", 
                    displayName,
                    typeName);
        }
        return displayName;
    }
    
    /**
     * @see unnamed.ValueAdapter#getFullName(unnamed.BsonNode)
     */
    @Override
    public String getFullName (final BsonNode node) {
        
        if (null == node) {
            return "";
        }
        
        // The casts below trust node.getType() to match the value's class; only STRING and NUMBER
        // check the class first.
        final Object value = node.getValue();
        switch (node.getType()) {
        case SYMBOL:
            return Escapers.javaEscaper.escape ( ((Symbol) value).toString());
        case STRING:
            if (value instanceof String) {
                return Escapers.javaEscaper.escape ( (String) value);
            }
            return node.toString();
        case NUMBER:
            if (value instanceof Double) {
                final Double valueDouble = (Double) value;
                // NaN and the infinities are spelled out because DecimalFormat would print its own
                // symbols for them.
                if (valueDouble.isNaN()) {
                    return "NaN";
                }
                if (valueDouble.doubleValue() == Double.POSITIVE_INFINITY) {
                    return "Infinity";
                }
                if (valueDouble.doubleValue() == Double.NEGATIVE_INFINITY) {
                    return "-Infinity";
                }
                // English symbols keep '.' as the decimal separator in every locale, and the
                // pattern has no grouping. Up to 340 fraction digits lets values as small as
                // Double.MIN_VALUE print without rounding to zero. At least one fraction digit
                // keeps whole values visibly floating point: 3.0 prints "3.0" and 1e20 prints
                // "100000000000000000000.0", never with an exponent.
                final DecimalFormat doubleFormat = new DecimalFormat ("#.", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
                doubleFormat.setMaximumFractionDigits (340);
                doubleFormat.setMinimumFractionDigits (1);
                return doubleFormat.format ( ((Double) value).doubleValue());
            }
            // A NUMBER node whose value is not a Double ends up at node.toString() below.
            break;  // Fall through to default for non-double
        case DATE:
        case TIMESTAMP:
        case REGEX:
        case CODE:
        case CODE_WITH_SCOPE:
        case BINARY:
        case DBREF:
        case MIN_KEY:
        case MAX_KEY:
            // These types go through format with the type suffix, so binary values carry "(subtype
            // name)".
            return format (value, true);
        default:
            break;
        }
        return node.toString();
    }
    
    /**
     * @see unnamed.ValueAdapter#formatField(unnamed.BsonNode) 
     */
    @Override
    public String formatField (final BsonNode node) {
        
        final Object value = node.getValue();
        
        // Special handling for object/list
        if (node instanceof ObjectValue || node instanceof ArrayValue) {
            // Objects and arrays are rendered as mongoexport-style JSON of the value alone,
            // without the field name.
            final ValueNode writer = getNodeFactory(ExportFormat.JSON_MONGOEXPORT).createNodeWithMode (node, FormatMode.FIELD_VALUE_ONLY);
            return writer.text;
        }
        
        if (node.getType() == BsonType.BINARY) {
            
            // Subtypes 3, 4 and 5 are shown as plain text rather than JSON
            switch (BinarySubtypes.getBinarySubtype (node)) {
            case 3:
            case 4:
            case 5:
                return format (value, false);
            default:
                final ValueNode writer = getNodeFactory(ExportFormat.JSON_MONGO_SHELL).createNodeWithMode (node, FormatMode.FIELD_VALUE_ONLY);
                return writer.text;
            }
        }
        return formatQuoted (value);
    }
    
    /**
     * Format the supplied value to a string.
     * 
     * @param value The value to be formatted
     * @param withType  If true, supply additional metadata with the value if available
     * @return The formatted value
     */
    @Override
    public String format (final Object value, final boolean withType) {
        
        // A null value prints as the text "null", not as an empty string.
        if (null == value) {
            return "null";
        }

        String result = "";
        
        // Types are matched by exact class, so subclasses, for example java.sql.Timestamp of Date,
        // fall through to toString() at the end.
        final Class clazz = value.getClass();
        if (clazz.equals (Code.class)) {
            result = ((Code) value).getCode();
            // Line breaks are removed so the code shows on one line: "a\r\nb" becomes "ab".
            result = result.replace ("\r", "").replace ("\n", "");
        } else if (clazz.equals (CodeWScope.class)) {
            result = ((CodeWScope) value).getCode();
            result = result.replace ("\r", "").replace ("\n", "");
        } else if (clazz.equals (BSONTimestamp.class)) {
            final BSONTimestamp timestamp = ((BSONTimestamp) value);
            // BSONTimestamp time is in seconds. It is widened to long before multiplying, since
            // 1700000000 × 1000 overflows an int. The increment follows as "(#inc)".
            final DateTime datetime = DateTimes.createDateTime (((long) timestamp.getTime()) * 1000, AppPreferences.instance.getDateDisplayTZ());
            result = String.format ("%s (#%d)", formatDateTime (datetime), timestamp.getInc());
            
        } else if (clazz.equals (DateTime.class)) {
            result = formatDateTime ((DateTime) value);
            
        } else if (clazz.equals (Date.class)) {
            result = formatDate ((Date) value);

        } else if (clazz.equals (DBRef.class)) {
            String objectDd;
            String dbName;
            String collectionName;
            
            final DBRef dbref = (DBRef) value;
            
            // Extract dbname, supplying nothing as the default
            dbName = null;
            if (null != dbref) {
                dbName = dbref.getDatabaseName();
            }
            
            // Output form is "<id> @ <db>.<collection>", e.g. "42 @ test.users", or "42 @ users"
            // without a database. A null id shows "<null>" and an empty collection name shows
            // "<unknown>".
            objectDd = dbref.getId() == null ? "<null>" : format (dbref.getId(), false);
            dbName = dbName == null ? "" : dbName + ".";
            collectionName = dbref.getCollectionName() == null || dbref.getCollectionName().length() == 0 ? "<unknown>" : dbref.getCollectionName();
            
            result = String.format ("%s @ %s%s", objectDd, dbName, collectionName);
            
        } else if (clazz.equals (MinKey.class)) {
            result = "MinKey";
        } else if (clazz.equals (MaxKey.class)) {
            result = "MaxKey";
        } else if (clazz.equals (Pattern.class)) {
            // Regex patterns are rendered by the shell formatter.
            final ValueNode writer = this.getDefaultNodeFactory().createNode (value);
            result = writer.text;

        } else if (clazz.equals (Binary.class) || value instanceof byte[]) {
            
            byte [] bytes = null;
            byte   subtype = 0;
            // Raw byte arrays carry no subtype and are treated as subtype 0.
            if (clazz.equals (Binary.class)) {
                final Binary binary = (Binary) value;
                bytes = binary.getData();
                subtype = binary.getType();
            } else if (value instanceof byte[]) {
                bytes = (byte []) value;
            }
                
            String   encoded = "";
            if (null == bytes) {
                encoded = "<null>";
            } else {
                switch (subtype) {
                case 3:
                    // Subtype 3 bytes pass through UuidConverter.applyRepresentation before
                    // printing; subtype 4 is printed as stored.
                    encoded = UuidConverter.toString(UuidConverter.applyRepresentation (bytes));
                    break;
                case 4:
                    encoded = UuidConverter.toString (bytes);
                    break;
                case 5:
                    // Uppercase hex, two characters per byte: {0x0A, 0xFF} gives "0AFF".
                    encoded = BaseEncoding.base16().encode(bytes);
                    break;
                default:
                    // Other subtypes show only the length, e.g. "byte[16]", never the content.
                    encoded = String.format ("byte[%d]", bytes.length);
                    break;
                }
            }
        
            String typeName = "";
            // With withType the subtype name follows in parentheses, e.g. "byte[16] (name)".
            if (withType) {
                typeName = String.format ("(%s)", BinarySubtypes.getTypeName (subtype));
                result = String.format ("%s %s", encoded, typeName);
            } else {
                result = encoded;
            }
        } else {        
            result = value.toString();
        }
        return result;
    }
    
    public String formatDate (final Date date) {
        return formatDateTime (DateTimes.createDateTimeFromObject (date, AppPreferences.instance.getDateDisplayTZ()));
    }
    
    public String formatDateTime (final DateTime dateTime) {
        // ISO output uses the UTC formatter only when the display zone is exactly the string
        // "UTC"; any other zone uses the offset formatter. Non-ISO display uses the short
        // formatter set by setDateFormat.
        if (AppPreferences.instance.getDateDisplayFormat() == EncodingChoice.ISO) {
            if (AppPreferences.instance.getDateDisplayTZ().equals ("UTC")) {
                return utcIsoFormatter.print (dateTime);
            }
            return isoFormatter.print (dateTime);
        }
        return dateFormatter.print (dateTime);
    }

    /**
     * Walks path one key at a time. Returns null when a key is missing, holds null, or holds
     * anything other than a BasicDBObject or BasicDBList. An empty path returns object itself.
     */
    public static BSONObject getSubObject (final BSONObject object, final List<String> path) {
        BSONObject current = object;
        
        for (String key : path) {
            final Object value = current.get (key);
            if (value == null) {
                return null;
            } 
            if (!(value instanceof BasicDBObject) && !(value instanceof BasicDBList)) {
                return null;
            }
            current = (BSONObject) value;
        }
        return current;
    }

    // Test for a full path name in the document
    public static boolean hasField (final BSONObject dbValue, final String name) {

        if (dbValue == null) {
            return false;
        }
        // Dotted path: for {a:{b:1}}, "a" and "a.b" are true while "a.b.c" and "a.c" are false. A
        // field holding null counts as missing.
        final String [] keys = name.split ("\\.");
        
        BSONObject current = dbValue;
        int        i = 0;
        for (i=0; i<keys.length; i++) {
            
            final Object value = current.get (keys [i]);
            if (value == null) {
                return false;
            }
            if (value instanceof BSONObject) {
                current = (BSONObject) value;
            } else {
                // A non-document value ends the walk and counts only if it is reached on the last
                // key.
                return i == keys.length-1;
            }
        }
        return i >= keys.length;
    }

    /*
     * Parse a document into an object tree in which each node has a name and type.
     */
    public static DocumentNode parseDocument (final BSONObject dbValue, final String rootName) {
        
        if (dbValue == null) {
            return null;
        }
        
        // Builds the tree breadth first from a queue rather than by recursion, so nesting depth
        // does not grow the call stack. Each child is attached to its parent before its own
        // contents are filled.
        final Deque<Tuple<BSONObject, CompositeValue>> work = new ArrayDeque<>();
        
        // Create the root node
        final DocumentNode root = new DocumentNode (rootName, "_id");
        work.add (new Tuple<> (dbValue, root));
        
        // Parse the object into a tree
        while (work.size() > 0) {
            Tuple<BSONObject, CompositeValue> input = work.pollFirst();
            // These casts hold because inferType reports ARRAY only for BasicBSONList and OBJECT
            // only for BasicBSONObject.
            if (input.second instanceof ArrayValue) {
                populateArray ((BasicBSONList) input.first, (ArrayValue) input.second, work);
            } else {
                populateObject (input.first, (ObjectValue) input.second, work);
            }
        }
        return root;
    }

    private static void populateObject (final BSONObject current, final ObjectValue root, final Deque<Tuple<BSONObject, CompositeValue>> work) {
        
        // Parse each field in the object
        BsonNode child;
        // Child order follows the object's keySet iteration; values of unrecognized classes become
        // UNKNOWN leaves.
        final Set<String> keys = current.keySet();
        for (String key : keys) {
            
            final Object value = current.get (key);
            final BsonType type = inferType (value);
            
            if (type == BsonType.OBJECT) {
                child = new ObjectValue (key);
                work.add (new Tuple<> ((BSONObject) value, (ObjectValue) child));

            } else if (type == BsonType.ARRAY) {
                child = new ArrayValue (key);
                work.add (new Tuple<> ((BSONObject) value, (ArrayValue) child));
                
            } else {
                child = new BsonNode (key, type);
                child.setValue (value);
            }
            root.addChild (child);
        }
    }
   
    @SuppressWarnings ("unchecked")
    private static void populateArray (final BasicBSONList current, final ArrayValue root, final Deque<Tuple<BSONObject, CompositeValue>> work) {
        
        // Parse each element in the array
        for (Object value : current) {

            BsonNode child;
            final BsonType type = inferType (value);
            
            if (type == BsonType.OBJECT) {
                child = new ObjectValue ("");
                work.add (new Tuple<> ((BSONObject) value, (ObjectValue) child));

            } else if (type == BsonType.ARRAY) {
                child = new ArrayValue ("");
                work.add (new Tuple<> ((BSONObject) value, (ArrayValue) child));

            } else {
                // Array elements get empty names; their position is their order in the list.
                child = new BsonNode ("", type);
                child.setValue (value);
            }
            root.addElement (child);
        }        
    }
    
    /**
     * The queue holds {target, source} pairs; convertQueued fills result completely before it is
     * returned.
     */
    public static DBObject toDBList (final ArrayValue root) {
        
        final ArrayDeque<Object[]> work = new ArrayDeque<>();
        final BasicDBList result = new BasicDBList();

        work.add (new Object [] {result, root});
        convertQueued (work);
        return result;
    }
    
    public static DBObject toDBObject (final ObjectValue root) {
        
        final ArrayDeque<Object[]> work = new ArrayDeque<>();
        final BasicDBObject result = new BasicDBObject();

        work.add (new Object [] {result, root});
        convertQueued (work);
        return result;
    }
                
    /*
     * Convert an ArrayValue or ObjectValue composite to a BasicBSONList or
     * BasicBSONObject
     */
    private static void convertQueued (final ArrayDeque<Object []> work) {
        
        // Each container is added to its parent before it is filled, so element order matches the
        // source. Nested containers are plain BasicBSONObject and BasicBSONList, not the DB
        // subclasses used at the top level.
        while (work.size() > 0) {
            
            final Object [] input = work.pollFirst();
            
            if (input [1] instanceof ArrayValue) {
                final ArrayValue source = (ArrayValue) input [1];
                final BasicBSONList target = (BasicBSONList) input [0];
                
                for (BsonNode element : (List<BsonNode>) source.getElements()) {
                    // OBJECT and DOCUMENT both become documents. A child typed as a container that
                    // is not an ObjectValue or ArrayValue is left empty, since the queue skips
                    // such entries.
                    if (element.getType() == BsonType.OBJECT  || element.getType() == BsonType.DOCUMENT) {
                        BasicBSONObject object = new BasicBSONObject();
                        target.add (object);
                        work.add (new Object [] {object, element});
                    } else if (element.getType() == BsonType.ARRAY) {
                        BasicBSONList list = new BasicBSONList();
                        target.add (list);
                        work.add (new Object [] {list, element});
                    } else {
                        target.add (element.getValue());
                    }
                }
            } else if (input [1] instanceof ObjectValue) {
                final ObjectValue source = (ObjectValue) input [1];
                final BasicBSONObject target = (BasicBSONObject) input [0];
                
                for (BsonNode element : (List<BsonNode>) source.getChildren()) {
                    if (element.getType() == BsonType.OBJECT  || element.getType() == BsonType.DOCUMENT) {
                        BasicBSONObject object = new BasicBSONObject();
                        target.put (element.getName(), object);
                        work.add (new Object [] {object, element});
                    } else if (element.getType() == BsonType.ARRAY) {
                        BasicBSONList list = new BasicBSONList();
                        target.put (element.getName(), list);
                        work.add (new Object [] {list, element});
                    } else {
                        // put replaces an earlier child with the same name, so the last one wins.
                        target.put (element.getName(), element.getValue());
                    }
                }
            }
        }
    }

    /**
     * @see unnamed.ValueAdapter#getTypeName() 
     */
    @Override
    public String getTypeName () {
        return "_id";
    }
    
    /**
     * @see unnamed.ValueAdapter#convert(BsonType, Object, BsonType) 
     */
    @Override
    public Object convert (final BsonType sourceType, final Object sourceValue, final BsonType targetType) {

        // Retain unchanged type
        if (sourceType == targetType) {
            // Same type returns the very same object, not a copy.
            return sourceValue;
        }
        
        // Retain NULL as NULL
        if (sourceValue == null) {
            return sourceValue;
        }
        
        // No conversions for null, reference, key or container types
        if (sourceType == BsonType.NULL || sourceType == BsonType.DBREF || 
            sourceType == BsonType.MAX_KEY || sourceType == BsonType.MIN_KEY ||
            sourceType == BsonType.OBJECT || sourceType == BsonType.ARRAY || 
            sourceType == BsonType.DOCUMENT) {
            // These types convert to nothing, not even STRING.
            return null;
        }
        
        // For all types, support conversion to String
        if (targetType == BsonType.STRING) {
            // Every remaining type converts to its getFullName text, e.g. Double 3.0 becomes
            // "3.0".
            return this.getFullName (new BsonNode ("", sourceType, sourceValue));
        }
        
        // Failed casts or parses, e.g. "abc" to NUMBER_INT, are caught below and yield null.
        try {
            if (sourceType == BsonType.NUMBER) {
                Double number = (Double) sourceValue;
                if (targetType == BsonType.NUMBER_INT) {
                    // intValue truncates toward zero and saturates: 2.9 gives 2, 1e10 gives
                    // Integer.MAX_VALUE.
                    return number.intValue();
                }
                if (targetType == BsonType.NUMBER_LONG) {
                    return number.longValue();
                }
                if (targetType == BsonType.BOOLEAN) {
                    // Only zero maps to false; NaN maps to true.
                    return number.doubleValue() != 0;
                }
                if (targetType == BsonType.DATE) {
                    // Numbers are read as milliseconds since the epoch. For TIMESTAMP they are
                    // divided down to seconds, e.g. 1500 gives BSONTimestamp(1, 0), and the
                    // increment is always 0.
                    return new Date ((long) number.longValue());
                }                    
                if (targetType == BsonType.TIMESTAMP) {
                    return new BSONTimestamp ((int) (number.longValue() / 1000), 0);
                }                    
                return null;
                
            } else if (sourceType == BsonType.NUMBER_INT) {
                Integer number = (Integer) sourceValue;
                if (targetType == BsonType.NUMBER) {
                    return number.doubleValue();
                }
                if (targetType == BsonType.NUMBER_LONG) {
                    return number.longValue();
                }
                if (targetType == BsonType.BOOLEAN) {
                    return number.intValue() != 0;
                }
                if (targetType == BsonType.DATE) {
                    return new Date ((long) number.longValue());
                }                    
                if (targetType == BsonType.TIMESTAMP) {
                    return new BSONTimestamp ((int) (number.intValue() / 1000), 0);
                }                    
                return null;
                
            } else if (sourceType == BsonType.NUMBER_LONG) {
                Long number = (Long) sourceValue;
                if (targetType == BsonType.NUMBER) {
                    return number.doubleValue();
                }
                if (targetType == BsonType.NUMBER_INT) {
                    // Narrowing a long keeps its low 32 bits, so 4294967297 becomes 1.
                    return number.intValue();
                }
                if (targetType == BsonType.BOOLEAN) {
                    return number.longValue() != 0;
                }
                if (targetType == BsonType.DATE) {
                    return new Date ((long) number);
                }                    
                if (targetType == BsonType.TIMESTAMP) {
                    return new BSONTimestamp ((int) (number.longValue() / 1000), 0);
                }                    
                return null;
                
            } else if (sourceType == BsonType.DATE) {
                Date date = (Date) sourceValue;
                if (targetType == BsonType.NUMBER) {
                    return  (double) date.getTime();
                }
                if (targetType == BsonType.NUMBER_INT) {
                    // The millisecond count is cast to int and keeps only its low 32 bits.
                    return (int)  date.getTime();
                }
                if (targetType == BsonType.NUMBER_LONG) {
                    return date.getTime();
                }
                if (targetType == BsonType.BOOLEAN) {
                    return date.getTime() != 0;
                }                    
                if (targetType == BsonType.TIMESTAMP) {
                    return new BSONTimestamp ((int) (date.getTime() / 1000), 0);
                }                    
                return null;
                
            } else if (sourceType == BsonType.TIMESTAMP) {
                BSONTimestamp timestamp = (BSONTimestamp) sourceValue;
                if (targetType == BsonType.NUMBER) {
                    // Seconds become milliseconds; the increment is dropped.
                    return (double) (timestamp.getTime() * 1000L);
                }
                if (targetType == BsonType.NUMBER_INT) {
                    return (int) (timestamp.getTime() * 1000);
                }
                if (targetType == BsonType.NUMBER_LONG) {
                    return (long) (timestamp.getTime() * 1000L);
                }
                if (targetType == BsonType.BOOLEAN) {
                    // True if either the seconds or the increment is nonzero.
                    return timestamp.getTime() != 0 || timestamp.getInc() != 0;
                }
                if (targetType == BsonType.DATE) {
                    return new Date (timestamp.getTime() * 1000L);
                }
                return null;
                
            } else if (sourceType == BsonType.BOOLEAN) {
                Boolean flag = (Boolean) sourceValue;
                if (targetType == BsonType.NUMBER) {
                    return flag ? new Double (1) : new Double (0);
                }
                if (targetType == BsonType.NUMBER_INT) {
                    return flag ? new Integer (1) : new Integer (0);
                }
                if (targetType == BsonType.NUMBER_LONG) {
                    return flag ? new Long (1) : new Long (0);
                }

                // Only numeric targets are supported from BOOLEAN; others give null.
                return null;
                
            } else if (sourceType == BsonType.CODE) {
                Code code = (Code) sourceValue;
                if (targetType == BsonType.CODE_WITH_SCOPE) {
                    // The new scope is an empty document; converting the other way drops the
                    // scope.
                    return new CodeWScope (code.getCode(), new BasicDBObject());  
                }
                return null;
                
            } else if (sourceType == BsonType.CODE_WITH_SCOPE) {
                CodeWScope code = (CodeWScope) sourceValue;
                if (targetType == BsonType.CODE) {
                    return new Code (code.getCode());
                }
                return null;
                
            } else if (sourceType == BsonType.STRING) {
                
                String value = (String) sourceValue;

                if (targetType == BsonType.NUMBER) {
                    return Double.parseDouble (value);
                }
                if (targetType == BsonType.NUMBER_INT) {
                    return Integer.parseInt (value);
                }
                if (targetType == BsonType.NUMBER_LONG) {
                    return Long.parseLong (value);
                }
                if (targetType == BsonType.BOOLEAN) {
                    // parseBoolean never fails: only "true", in any case, gives true, and any
                    // other text gives false.
                    return Boolean.parseBoolean (value);
                }
                
                if (targetType == BsonType.CODE) {
                    return new Code(value);
                }                    
                if (targetType == BsonType.CODE_WITH_SCOPE) {
                    return new CodeWScope(value, new BasicDBObject());
                }                    
                if (targetType == BsonType.SYMBOL) {
                    return new Symbol(value);
                }                    
                if (targetType == BsonType.OBJECT_ID) {
                    // Text that is not a valid ObjectId hex string throws and ends up as null via
                    // the catch.
                    return new ObjectId(value);
                }
                if (targetType == BsonType.REGEX) {
                    return Pattern.compile(value);
                }
                if (targetType == BsonType.DATE) {
                    // Null when parseAnyDate cannot read the text.
                    final DateTime dateValue = JsonDocumentParser.parseAnyDate (value);
                    if (dateValue != null) {
                        return new Date (dateValue.getMillis());
                    } else {
                        return null;
                    }
                }

                if (targetType == BsonType.TIMESTAMP) {
                    final DateTime dateValue = JsonDocumentParser.parseAnyDate (value);
                    if (dateValue != null) {
                        // Seconds since the epoch, truncated, with increment 0.
                        return new BSONTimestamp((int) (dateValue.getMillis() / 1000), 0);
                    } else {
                        return null;
                    }
                }
                return null;
            }
            
        } catch (Exception ex) {
            Logger.debug ("Failed to convert value");
            return null;
        }
        // Source types without a branch above, such as SYMBOL, OBJECT_ID, REGEX or BINARY, convert
        // only to STRING.
        return null;
    }
        
    /**
     * @see unnamed.ValueAdapter#readValue(unnamed.BsonNode) 
     */
    @Override
    public Object readValue (final BsonNode root) {
        
        // Containers are rebuilt as new DB objects; leaf nodes return their stored value.
        if (root instanceof ObjectValue) {
            return toDBObject ((ObjectValue) root);
        }
        
        if (root instanceof ArrayValue) {
            return toDBList ((ArrayValue) root);
        }
        
        // instanceof is false for null, so a null root passes the checks above and returns here.
        if (root == null) {
            return null;
        }
        
        return root.getValue();
    }        
    
    
    /**
     * Convert an object of type BasicBSONObject to a structured object format
     * that can be adapted to structured JSON. Support data types other than
     * key/value types by deep copy to a structured JSON value tree. The key difference here
     * is that in the structured format, array elements do not have names.
     */
    public static Object toDocumentValue (final Object savedValue) {

        // Non-documents, and documents that are neither BasicBSONList nor BasicBSONObject, come
        // back unchanged.
        if (!(savedValue instanceof DBObject)) {
            return savedValue;
        }
        
        final CompositeValue parentValue;
        
        if (savedValue instanceof BasicBSONList) {
            
            parentValue = new ArrayValue("");

        } else if (savedValue instanceof BasicBSONObject) {
            
            parentValue = new ObjectValue("");
        } else {
            return savedValue;
        }
        
        // Traverse each element of the values structure, breadth first
        Deque<Tuple<BSONObject, CompositeValue>> work = new ArrayDeque<>();

        // Parse save document 
        work.add (new Tuple<> ((BSONObject) savedValue, parentValue));
        // Same breadth-first walk as parseDocument, but the root is an unnamed ArrayValue or
        // ObjectValue rather than a DocumentNode.
        while (work.size() > 0) {
            
            Tuple<BSONObject, CompositeValue> input = work.pollFirst();
            if (input.second instanceof ArrayValue) {
                populateArray ((BasicBSONList) input.first, (ArrayValue) input.second, work);
            } else {
                // Nested documents queued by populateObject and populateArray are BasicBSONObject,
                // per inferType, so this cast holds.
                populateObject ((BasicBSONObject) input.first, (ObjectValue) input.second, work);
            }
        }
        return parentValue;
    }
        
}
