/*
 * Builds three ready-made SerializerRegistry setups that differ in formatter layout and in which
 * serializer each value class gets. Every method follows the same order: create the registry,
 * create a formatter, set it to PORTABLE mode, install it as the registry's context, then register
 * one serializer per exact class. Serializers for containers and nested documents are constructed
 * with the registry itself, while scalar ones are built without it. The finished registry is
 * handed back typed as Serializer2.
 */
package unnamed;

import com.mongodb.BasicDBObject;
import com.mongodb.DBRef;

import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Pattern;

import org.bson.BasicBSONObject;
import org.bson.types.BSONTimestamp;
import org.bson.types.Binary;
import org.bson.types.Code;
import org.bson.types.CodeWScope;
import org.bson.types.MaxKey;
import org.bson.types.MinKey;
import org.bson.types.ObjectId;
import org.bson.types.Symbol;

public abstract class SerializerFactory {

    /**
     * This serializer writes indented Json files adhering to MongoDB Json format.
     */
    public static Serializer2 createDefaultSerializer(BsonValueConverter mode){
        SerializerRegistry result = new SerializerRegistry();
        // The indented formatter takes the place of the compact one that the registry constructor
        // created.
        BaseFormatter ctx = FormatterFactory.createIndentedFormatter();
        ctx.setMode(OutputMode.PORTABLE);
        // Must come before every registerSerializer call. Registration copies the registry's
        // current formatter into each serializer, so registering first would leave them all on the
        // constructor's compact formatter while the registry used this one.
        result.setContext(ctx);

        // Lookup uses the value's exact class, so only java.util.ArrayList instances reach this
        // serializer. Other List implementations fall through to the registry's cannot-serialize
        // text.
        result.registerSerializer(ArrayList.class, new ListFormatter(result));

        result.registerSerializer(ArrayDocument.class, new WrappedValueSerializer(result));
        result.registerSerializer(DocumentNode.class, new DocumentFormatter(result));
        result.registerSerializer(ArrayValue.class,   new ArrayFormatter(result));
        result.registerSerializer(ObjectValue.class,  new DocumentSerializer(result));

        result.registerSerializer(BsonNode.class, new FieldFormatter(result));

        result.registerSerializer(DBRef.class,            new DbRefFormatter(result));
        // BasicDBObject gets its own entry even though it extends BasicBSONObject, because lookup
        // does not walk up to superclasses.
        result.registerSerializer(BasicBSONObject.class,  new EmbeddedDocumentFormatter(result));
        result.registerSerializer(BasicDBObject.class,    new EmbeddedDocumentFormatter(result));
        result.registerSerializer(ObjectId.class,         new ObjectIdSerializer());
        result.registerSerializer(Pattern.class,          new PatternSerializer());
        result.registerSerializer(Date.class,             new IsoDateFormatter());
        result.registerSerializer(BSONTimestamp.class,    new TimestampSerializer());
        result.registerSerializer(Binary.class,           new BinaryDataFormatter());
        // EmptyMarker is the key the registry falls back to for raw byte[] values, so byte arrays
        // are written by the same kind of formatter as Binary.
        result.registerSerializer(EmptyMarker.class,      new BinaryDataFormatter());
        result.registerSerializer(MaxKey.class,           new MaxKeyFormatter());
        result.registerSerializer(MinKey.class,           new MinKeySerializer());
        result.registerSerializer(Symbol.class,           new SymbolSerializer());

        // Integer and Long get dedicated formatters here, while the compact setup routes both
        // through ToStringSerializer.
        result.registerSerializer(Integer.class,          new IntFormatter());

        result.registerSerializer(Long.class,             new LongFormatter());
        result.registerSerializer(String.class,           new StringSerializer2());
        result.registerSerializer(Code.class,             new CodeFormatter());
        result.registerSerializer(CodeWScope.class,       new CodeWScopeFormatter(result));
        result.registerSerializer(Double.class,           new ToStringSerializer());
        result.registerSerializer(Boolean.class,          new ToStringSerializer());

        return result;
    }

    /**
     * This serializer writes Json files adhering to the Java Mongo Driver legacy Json format.
     */
    public static Serializer2 createLegacySerializer(BsonValueConverter mode){
        SerializerRegistry result = new SerializerRegistry();
        // This is the only one of the three setups that uses the compact formatter.
        BaseFormatter ctx = FormatterFactory.createCompactFormatter();
        ctx.setMode(OutputMode.PORTABLE);
        // Set before any registration, for the same reason as in createDefaultSerializer.
        result.setContext(ctx);

        // This setup registers nothing for ArrayList, so an ArrayList value ends in the registry's
        // cannot-serialize message.
        result.registerSerializer(ArrayDocument.class, new WrappedValueJsonSerializer(result));
        result.registerSerializer(DocumentNode.class, new CompactDocumentFormatter(result));
        result.registerSerializer(ArrayValue.class,   new CompactArrayFormatter(result));
        result.registerSerializer(ObjectValue.class,  new ListSerializer(result));

        result.registerSerializer(BsonNode.class, new FieldFormatter(result));

        result.registerSerializer(DBRef.class,            new DbRefExtendedFormatter(result));
        result.registerSerializer(BasicBSONObject.class,  new EmbeddedDocumentFormatter(result));
        result.registerSerializer(BasicDBObject.class,    new EmbeddedDocumentFormatter(result));
        result.registerSerializer(ObjectId.class,         new ObjectIdJsonSerializer());
        result.registerSerializer(Pattern.class,          new RegexJsonSerializer());
        result.registerSerializer(Date.class,             new DateExtendedFormatter());
        result.registerSerializer(BSONTimestamp.class,    new TimestampJsonSerializer());
        result.registerSerializer(Binary.class,           new BinaryExtendedFormatter());
        result.registerSerializer(EmptyMarker.class,      new BinaryExtendedFormatter());
        result.registerSerializer(MaxKey.class,           new MaxKeyExtendedFormatter());
        result.registerSerializer(MinKey.class,           new MinKeyJsonSerializer());
        // Symbols are written by the same string serializer as String values.
        result.registerSerializer(Symbol.class,           new StringSerializer2());

        result.registerSerializer(Long.class,             new LongExtendedFormatter());
        result.registerSerializer(String.class,           new StringSerializer2());
        result.registerSerializer(Code.class,             new QuotedCodeFormatter());
        result.registerSerializer(CodeWScope.class,       new CodeWScopeExtendedFormatter(result));
        // Integer goes through ToStringSerializer here, while Long keeps its dedicated
        // LongExtendedFormatter.
        result.registerSerializer(Integer.class,          new ToStringSerializer());
        result.registerSerializer(Double.class,           new ToStringSerializer());
        result.registerSerializer(Boolean.class,          new ToStringSerializer());

        return result;
    }

    /**
     * This serializer writes indented Json files in MongoDB Json format,
     * writing symbols and integer numbers as plain values.
     */
    public static Serializer2 createCompactSerializer(BsonValueConverter mode){
        SerializerRegistry result = new SerializerRegistry();
        // Same indented layout as the default setup. The registrations below match it except for
        // Symbol, Integer and Long.
        BaseFormatter ctx = FormatterFactory.createIndentedFormatter();
        ctx.setMode(OutputMode.PORTABLE);
        result.setContext(ctx);

        result.registerSerializer(ArrayList.class, new ListFormatter(result));

        result.registerSerializer(ArrayDocument.class, new WrappedValueSerializer(result));
        result.registerSerializer(DocumentNode.class, new DocumentFormatter(result));
        result.registerSerializer(ArrayValue.class,   new ArrayFormatter(result));
        result.registerSerializer(ObjectValue.class,  new DocumentSerializer(result));

        result.registerSerializer(BsonNode.class, new FieldFormatter(result));

        result.registerSerializer(DBRef.class,            new DbRefFormatter(result));
        result.registerSerializer(BasicBSONObject.class,  new EmbeddedDocumentFormatter(result));
        result.registerSerializer(BasicDBObject.class,    new EmbeddedDocumentFormatter(result));
        result.registerSerializer(ObjectId.class,         new ObjectIdSerializer());
        result.registerSerializer(Pattern.class,          new PatternSerializer());
        result.registerSerializer(Date.class,             new IsoDateFormatter());
        result.registerSerializer(BSONTimestamp.class,    new TimestampSerializer());
        result.registerSerializer(Binary.class,           new BinaryDataFormatter());
        result.registerSerializer(EmptyMarker.class,      new BinaryDataFormatter());
        result.registerSerializer(MaxKey.class,           new MaxKeyFormatter());
        result.registerSerializer(MinKey.class,           new MinKeySerializer());
        // Symbol, Integer and Long all use ToStringSerializer, the serializer also used for Double
        // and Boolean.
        result.registerSerializer(Symbol.class,           new ToStringSerializer());

        result.registerSerializer(Integer.class,          new ToStringSerializer());
        result.registerSerializer(Long.class,             new ToStringSerializer());
        result.registerSerializer(String.class,           new StringSerializer2());
        result.registerSerializer(Code.class,             new CodeFormatter());
        result.registerSerializer(CodeWScope.class,       new CodeWScopeFormatter(result));
        result.registerSerializer(Double.class,           new ToStringSerializer());
        result.registerSerializer(Boolean.class,          new ToStringSerializer());

        return result;
    }

}
