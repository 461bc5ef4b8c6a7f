/*
 * Recognizes MongoDB extended JSON wrapper documents, such as {"$oid": ...} or {"$date": ...}, and
 * turns each into the matching BSON or Java value. parseExtendedValue tries the recognizers one
 * after another and returns the first non-null result, or null when none matches, so the caller
 * can keep the plain document. Each recognizer checks its required keys and the types of their
 * values, and most of them also check an exact key count. On a mismatch they return null rather
 * than a partial value.
 */
package unnamed;

import com.google.common.io.BaseEncoding;
import com.mongodb.DBRef;

import java.util.Date;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.bson.BSONObject;
import org.bson.types.BSONTimestamp;
import org.bson.types.Binary;
import org.bson.types.CodeWScope;
import org.bson.types.MaxKey;
import org.bson.types.MinKey;
import org.bson.types.ObjectId;
import org.joda.time.DateTime;

/**
 * Parses MongoDB extended Json grammar items.
 *
 */
public class ExtendedJsonParser2 {

    /**
     * Example: {"$numberLong": "42"} has no $oid key, so parseObjectId gives null, and
     * parseNumberLong then returns 42L. A document that no recognizer accepts, such as {"a": 1},
     * falls through to the final null.
     */
    static Object parseExtendedValue(BSONObject obj)
    {
        ObjectId oid = parseObjectId(obj);
        if(oid!=null)
            return oid;
        Long numberLong = parseNumberLong(obj);
        if(numberLong!=null)
            return numberLong;
        Date date = parseDate(obj);
        if(date!=null)
            return date;
        Binary binary = parseBinary(obj);
        if(binary!=null)
            return binary;
        BSONTimestamp timestamp = parseTimestamp(obj);
        if(timestamp!=null)
            return timestamp;
        Pattern regex = parseRegex(obj);
        if(regex!=null)
            return regex;
        DBRef dbRef = parseDBRef(obj);
        if(dbRef!=null)
            return dbRef;
        CodeWScope codeWScope = parseCodeWScope(obj);
        if(codeWScope != null)
            return codeWScope;
        MinKey minKey = parseMinKey(obj);
        if(minKey != null)
            return minKey;
        MaxKey maxKey = parseMaxKey(obj);
        if(maxKey != null)
            return maxKey;

        return null;
    }

    /**
     * Accepts only a document whose single key is $date. A string is handed to
     * JsonDocumentParser.parseAnyDate, and a Long is read as milliseconds since the epoch, so 0L
     * gives 1970-01-01T00:00:00Z. Any other value type, or a string that parser answers with null,
     * yields null.
     */
    static Date parseDate(BSONObject obj){
        if(obj.containsField("$date"))
            if(obj.keySet().size()==1){
                Object inner = obj.get("$date");
                if(inner instanceof String) {
                    DateTime result = JsonDocumentParser.parseAnyDate((String) inner);
                    if(result != null) {
                        return result.toDate();
                    }
                }
                else if(inner instanceof Long){
                    return new Date((Long)inner);
                }
            }
        return null;
    }

    /**
     * Requires exactly the two keys $regex and $options, both strings. Each option letter maps to
     * a java.util.regex flag. Scanning stops at the first unknown letter and keeps the flags
     * gathered so far, so "ix" gives CASE_INSENSITIVE|COMMENTS while "iqx" gives only
     * CASE_INSENSITIVE.
     */
    static Pattern parseRegex(BSONObject obj){
        if(obj.containsField("$regex"))
            if(obj.containsField("$options"))
                if(obj.keySet().size()==2){
                    Object $regex = obj.get("$regex");
                    Object $options = obj.get("$options");
                    if($regex instanceof String) {
                        if ($options instanceof String) {
                            int flags = 0;
                            for(char c : ((String) $options).toCharArray()){
                                boolean found = true;
                                if(c =='i') flags |= Pattern.CASE_INSENSITIVE;
                                else if(c =='m') flags |= Pattern.MULTILINE;
                                else if(c =='u') flags |= Pattern.UNICODE_CASE;
                                else if(c =='c') flags |= Pattern.CANON_EQ;
                                else if(c =='x') flags |= Pattern.COMMENTS;
                                else if(c =='s') flags |= Pattern.DOTALL;
                                else if(c =='d') flags |= Pattern.UNIX_LINES;
                                else if(c =='t') flags |= Pattern.LITERAL;
                                else
                                    found = false;
                                if (!found)
                                    break;
                            }
                            // An expression that does not compile, or a flag set the Pattern class
                            // rejects, ends in the null below instead of an exception.
                            try {
                                return Pattern.compile((String) $regex, flags);
                            } catch (PatternSyntaxException ex) {
                            } catch (StringIndexOutOfBoundsException ex) {
                            } catch (IllegalArgumentException impossible) {
                            }
                        }
                    }
                }
        return null;
    }

    /**
     * Accepts {"$timestamp": {"t": ..., "i": ...}} as the only key, with an inner document of
     * exactly t and i, both Integer. For example t=5, i=1 becomes new BSONTimestamp(5, 1), and a
     * Long or other numeric type in either field gives null.
     */
    static BSONTimestamp parseTimestamp(BSONObject obj){
        if(obj.containsField("$timestamp")){
            if(obj.keySet().size()==1){
                Object $ts = obj.get("$timestamp");
                if($ts instanceof BSONObject)
                    if(((BSONObject)$ts).containsField("t"))
                        if(((BSONObject)$ts).containsField("i"))
                            if(((BSONObject)$ts).keySet().size()==2){
                                Object t = ((BSONObject) $ts).get("t");
                                Object i = ((BSONObject) $ts).get("i");
                                if(t instanceof Integer)
                                    if(i instanceof Integer)
                                        return new BSONTimestamp((Integer)t,(Integer)i);
                            }
            }

        }
        return null;
    }

    /**
     * Needs exactly $code and $scope. The code must be a String and the scope a BSONObject, and
     * any other shape gives null.
     */
    static CodeWScope parseCodeWScope(BSONObject obj){
        if(obj.containsField("$code")) {
            if(obj.containsField("$scope")) {
                if(obj.keySet().size()==2){
                    Object $code = obj.get("$code");
                    if(!($code instanceof String))
                        return null;
                    Object $scope = obj.get("$scope");
                    if(!($scope instanceof BSONObject))
                        return null;
                    return new CodeWScope((String)$code, (BSONObject) $scope);
                }
            }
        }
        return null;
    }

    /**
     * The single $numberLong value must be a string that Long.parseLong accepts. "42" gives 42L,
     * while "4x" or a number past the long range throws NumberFormatException inside, and the
     * method returns null.
     */
    static Long parseNumberLong(BSONObject obj){
        if(obj.containsField("$numberLong")) {
            if(obj.keySet().size()==1){
                Object sInt = obj.get("$numberLong");
                if(sInt instanceof String) {
                    try {
                        return Long.parseLong((String) sInt);
                    } catch (NumberFormatException ex) {
                        //TODO: error
                    }
                }
            }
        }
        return null;
    }

    /**
     * The single $oid string goes to the ObjectId constructor. A string it rejects with
     * IllegalArgumentException, such as one of the wrong length, gives null.
     */
    static ObjectId parseObjectId(BSONObject obj){
        if(obj.containsField("$oid")){
            if(obj.keySet().size()==1){
                Object hex = obj.get("$oid");
                if(hex instanceof String){
                        try {
                            return new ObjectId((String)hex);
                        } catch (IllegalArgumentException ex) {
                            //TODO: handle error
                        }
                }
            }
        }
        return null;
    }

    /**
     * Needs exactly $binary and $type. The payload is decoded as standard base64, and any decoding
     * exception gives null. The subtype must be a string of exactly two hex digits, so "0" or
     * "000" is refused before parsing.
     */
    static Binary parseBinary(BSONObject obj){
        if(obj.containsField("$binary")){
            if(obj.containsField("$type")){
                if(obj.keySet().size()==2){
                    Object bin = obj.get("$binary");
                    if(!(bin instanceof String))
                        return null;
                    byte[] data;
                    try {
                        data = BaseEncoding.base64().decode((String) bin);
                    } catch (Exception ex) {
                        return null;
                    }

                    Object $type = obj.get("$type");
                    if(!($type instanceof String))
                        return null;
                    String sType = (String)$type;
                    if(sType.length()!=2)
                        return null;
                    byte type = 0x00;
                    try {
                        // Parsed as an int and narrowed to a byte, so "00" gives 0, "7f" gives
                        // 127 and "80" to "ff" give -128 to -1.
                        type = (byte) Integer.parseInt(sType, 16);
                    } catch (NumberFormatException ex) {
                        return null;
                    }
                    return new Binary(type, data);
                }
            }
        }
        return null;
    }

    /**
     * Only $ref and $id are required, and extra keys are allowed. $ref must be a string, and the
     * $id value is passed through as is. For example {"$ref":"users","$id":7,"$db":"app"} yields a
     * reference to users/7 in database app.
     */
    static DBRef parseDBRef(BSONObject obj){
        if(obj.containsField("$ref")){
            if(obj.containsField("$id")){
                Object $ref = obj.get("$ref");
                if(!($ref instanceof String))
                    return null;
                Object $db = obj.get("$db");
                // Built first without a database, then rebuilt below only when $db is present and
                // is a string.
                DBRef result = new DBRef(null, (String)$ref, obj.get("$id"));
                if($db!=null && $db instanceof String){
                    result = new DBRef((String)$db, (String)$ref, obj.get("$id"));
                }
                return result;
            }
        }
        return null;
    }

    /**
     * The only key must be $minKey with the Integer value 1. Any other value, such as 0 or the
     * Long 1L, gives null.
     */
    static MinKey parseMinKey(BSONObject obj){
        if(obj.containsField("$minKey"))
            if(obj.keySet().size()==1){
                Object minKey = obj.get("$minKey");
                if(minKey instanceof Integer)
                    if( ((Integer)minKey) == 1)
                        return new MinKey();
            }
        return null;
    }

    /**
     * Same rules as parseMinKey, applied to the $maxKey key.
     */
    static MaxKey parseMaxKey(BSONObject obj){
        if(obj.containsField("$maxKey"))
            if(obj.keySet().size()==1){
                Object maxKey = obj.get("$maxKey");
                if(maxKey instanceof Integer)
                    if( ((Integer)maxKey) == 1)
                        return new MaxKey();
            }
        return null;
    }

}
