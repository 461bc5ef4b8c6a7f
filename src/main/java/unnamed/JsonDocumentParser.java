package unnamed;

import com.google.common.base.Strings;
import com.google.common.io.BaseEncoding;
import com.mongodb.BasicDBObject;
import com.mongodb.DBRef;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import lombok.SneakyThrows;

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

/**
 * Parses relaxed JSON with shell-style constructors such as ObjectId(...), BinData(...) and
 * NumberLong(...) into BSON objects. All parse state lives in fields, so one instance can parse
 * only one source at a time.
 */
public class JsonDocumentParser extends ExtendedJsonParser {
  /**
   * Frames of objects and arrays that are still open. Nested parseObject calls for a DBRef id or a
   * CodeWScope scope share this stack, and each one pops only the frames above the depth it saw on
   * entry.
   */
  protected List containerStack;
  protected boolean convertExtendedTypes = false;
  protected static UuidStringCodec uuidCodec = new UuidStringCodec();
  
  /**
   * Parses an object instance from the next JSON document in the
   * given source string.
   * @return the new offset, or -1 if the end of the source was reached
   */
  @SneakyThrows
  public int parseInto(String source, BasicDBObject dest, 
      int offset, boolean convertExtendedTypes) {
    this.source = source;
    dest.clear();
    // Reset the position and line counters, then move forward to the requested offset.
    this.offset = 0;
    this.line = 0;
    this.lineStart = 0;
    advanceTo(offset);
    if (isEOF()) {
      return -1;
    }
    // Step back one character, because parseObject advances once when the current character is not
    // '{'.
    this.offset--;

    try {
      // Text after the first document is allowed here, and the returned offset lets the caller
      // read the next document.
      dest.putAll((BSONObject) parseDocument(false, convertExtendedTypes));
    } catch (JsonParseException ex) {
      // A failure at the end of the source, including a truncated last document, returns -1
      // instead of throwing.
      if (isEOF()) {
        return -1;
      } else throw ex;
    }
    return this.offset;
  }

  /**
   * Parses exactly one document. A null source gives null, and anything after the document other
   * than white space and comments throws.
   */
  public BasicDBObject parse2(String source) {
    if (source == null) {
      return null;
    }

    this.source = source;
    // parseObject treats a negative offset as 0.
    this.offset = -1;
    line = 0;
    lineStart = 0;
    return parseDocument(true, false);
  }
  
  /**
   * Like parse2, but with conversion on, objects are replaced by the non-null values that
   * parseExtendedValue returns for them.
   */
  public BasicDBObject parseWithConversion(String source, boolean convertExtendedTypes) {
    this.source = source;
    this.offset = -1;
    line = 0;
    lineStart = 0;
    return parseDocument(true, convertExtendedTypes);
  }

  @SneakyThrows
  protected BasicDBObject parseDocument(boolean requireOneDocument,
      boolean convertExtendedTypes) {

    // Prepare parser state
    quoteChar = '\0';
    inLineComment = false;
    inBlockComment = false;
    skipComments = true;
    this.containerStack = new ArrayList();
    this.convertExtendedTypes = convertExtendedTypes;
    int sourceLength = source.length();
    
    // Check if the source contains any data
    if (Strings.isNullOrEmpty(source) || isEOF()) {
      return new BasicDBObject();
    }

    // Expect the first object to be a document
    Object o = parseObject();
    // With conversion on, the outer object can come back as a converted value that is not a
    // BasicDBObject. That case is rejected at a fixed position of line 1, column 1.
    if (!(o instanceof BasicDBObject)) {
      throw new JsonParseException(
          "Document must be of type object", 0 /* offset */, 1 /* line */, 1 /* col */);
    }
    
    BasicDBObject doc = (BasicDBObject)o;
    
    // Skip white space at end (and comments)
    skipWhiteSpace();

    // If anything is left, then it's either orphan data or a second document
    if (requireOneDocument && offset >= 0 && offset < sourceLength) {
      throw new JsonParseException("Orphan character detected",
          offset, line + 1, offset - lineStart + 1);
    }
    
    return doc;
  }
  
  @SneakyThrows
  protected Object parseObject() {
    // A negative offset means nothing has been read yet.
    if (offset < 0) {
      offset = 0;
    }

    // Remember the stack size -- any object exceeding this size must be popped off
    // before we reach the end of this document
    int containerStackSize = containerStack.size();
    
    // Skip until first opening brace
    if (source.charAt(offset) != '{') {
      // Only one character is skipped here. skipWhiteSpace below handles the rest before a brace
      // is required.
      advance();
    }
    
    // No data means an empty document
    if (isEOF()) {
      return new BasicDBObject();
    }

    // Ensure that we're on the first brace
    skipWhiteSpace();
    if (isEOF()) {
      return new BasicDBObject();
    } else if (source.charAt(offset) != '{') {
      throw new JsonParseException(
          "Expecting an opening '{'", offset, line + 1, offset - lineStart + 1);
    }
    
    // Start parsing
    Object obj;
    // root starts as the outer object, and conversion can replace it with the converted value.
    Object root = new BasicDBObject();
    // The outer frame has no parent, so a converted outer value is kept only in root.
    // BasicDBObject is a BasicBSONObject, so the '}' check accepts this frame.
    containerStack.add(new ContainerFrame((BasicDBObject) root, null, ""));
    advance();
    while (!isEOF()) {
      // Skip until we reach a terminator character -- anything not
      // in an object is junk and should be skipped over
      skipWhiteSpace();
      // Stop once the frame pushed by this call has closed. Frames below it belong to an enclosing
      // parse.
      if (isEOF() || containerStack.size() <= containerStackSize) {
        break;
      }
      
      // Take the current character and handle the case where we've reached
      // the end of an object or an array
      char c = source.charAt(offset);
      if (c == '}') {
        if (containerStack.size() == containerStackSize || !(((ContainerFrame) containerStack.get(containerStack.size() - 1)).value instanceof BasicBSONObject)) {
          throw new JsonParseException(
              "Unexpected '}'", offset, line + 1, offset - lineStart + 1);
        }
        ContainerFrame frame = (ContainerFrame) containerStack.remove(containerStack.size() - 1);
        // The container was stored in its parent when it was opened, so a converted value must
        // overwrite it under the same name.
        if (convertExtendedTypes) {
          obj = ExtendedJsonParser2.parseExtendedValue(frame.value);
          if (obj != null) {
            if (frame.parent != null) {
              frame.parent.put(frame.name, obj);
            }
            
            // Keep the most outer object
            if (containerStack.size() <= containerStackSize) {
              root = obj;
            }
          }
        }
        advance();
      } else if (c == ']') {
        if (containerStack.size() == containerStackSize || !(((ContainerFrame) containerStack.get(containerStack.size() - 1)).value instanceof BasicBSONList)) {
          throw new JsonParseException(
              "Unexpected ']'", offset, line + 1, offset - lineStart + 1);
        }
        // Arrays are only popped and are never converted.
        containerStack.remove(containerStack.size() - 1);
        advance();
      } else if (c == ',') {
        // Commas are consumed wherever they appear, so a repeated or trailing comma is accepted.
        advance();
        continue;
      } else {
        BSONObject top = ((ContainerFrame)containerStack.get(containerStack.size() - 1)).value;
      
        if (top instanceof BasicBSONObject) {
          // Key
          String key = readKey();
          
          // At this point, if the key was empty, then we're probably at the end,
          // and the next loop cycle will deal with a clean termination
          // We'll get into a really bad state if we try to read a value, because
          // we'll be missing the key
          if (!key.isEmpty()) {
            // For '{' or '[' parseValue returns an empty container and pushes its frame. The loop
            // then fills it in place, which is why it is stored before its contents are read.
            top.put(key, parseValue(top, key, ",}"));
          }
        } else if (top instanceof BasicBSONList) {
          BasicBSONList o = (BasicBSONList) top;
          // The element's index as a string, for example "2" for the third element, so a converted
          // object can be put back at that position.
          String key = Integer.toString(o.size());
          o.add(parseValue(o, key, ",]"));
        } else {
          throw new JsonParseException("Illegal state",
              offset, line + 1, offset - lineStart + 1);
        }
      }
    }

    // If we didn't get to this point, then we have an unterminated
    // object or array
    if (containerStack.size() > containerStackSize) {
      throw new JsonParseException(
          "Unterminated object", offset, line + 1, offset - lineStart + 1);
    } else {
      return root;
    }
  }
  
  @SneakyThrows
  protected Object parseValue(BSONObject parent, String key, String terminatingChars) {
    // Skip to the next word character
    skipWhiteSpace();
    
    // Note:
    // You may not even have an entry in here (if the key was e.g. not number and
    // the object doesn't look like extended JSON)
    if (isEOF()) {
      // At end of input this returns null, and the caller's loop then reports the unterminated
      // object.
      return null;
    }

    // Save current position for EOF errors
    int startOffset = offset;
    int startLine = line;
    int startLineStart = lineStart;
    // Tells a literal null apart from a value that could not be read.
    boolean nullValue = false;
    
    // Get value
    Object o = null;
    char c = source.charAt(offset);
    if (c == '{') {
      // Containers are only opened here. parseObject's loop reads their contents and their closing
      // bracket.
      advance();
      BasicBSONObject newObj = new BasicBSONObject();
      containerStack.add(new ContainerFrame(newObj, parent, key));
      o = newObj;
    } else if (c == '[') {
      advance();
      BasicBSONList newObj = new BasicBSONList();
      containerStack.add(new ContainerFrame(newObj, parent, key));
      o = newObj;
    } else {
      // Skip an optional 'new' keyword
      if (source.startsWith("new", offset)) {
        // A prefix such as new Date(...) is read the same as Date(...).
        offset += "new".length();
        skipWhiteSpace();
        if (isEOF()) {
          throw new JsonParseException("Unexpected end of JSON text",
              source.length(), line + 1, offset - lineStart + 1);
        }
        c = source.charAt(offset);
      } 
      
      // A lower-cased lookahead of at most 20 characters, so the literals below match in any case
      // (True, NULL, NaN), while the constructor names above must match exactly.
      String checkStr = source.substring(offset, Math.min(source.length(), offset + 20)).toLowerCase();
      
      if (c == '"' || c == '\'') {
        o = readQuotedString();
        
      } else if (source.startsWith("NumberInt", offset)) {
        o = readNumberInt();
      } else if (source.startsWith("NumberLong", offset)) {
        o = readNumberLong();
      } else if (source.startsWith("ObjectId", offset)) {
        o = parseObjectId();
      } else if (source.startsWith("ISODate", offset)) {
        o = readISODate();
      } else if (source.startsWith("Date", offset)) {
        o = readDate();
      } else if (source.startsWith("UUID", offset)) {
        o = parseUuid();
        
       // Special cases
      } else if (checkStr.startsWith("true")) {
        offset += "true".length();
        o = true;
      } else if (checkStr.startsWith("false")) {
        offset += "false".length();
        o = false;
      } else if (checkStr.startsWith("null")) {
        offset += "null".length();
        nullValue = true;
        o = null;
      } else if (checkStr.startsWith("nan")) {
        offset += "nan".length();
        o = Double.NaN;
      } else if (checkStr.startsWith("infinity")) {
        offset += "infinity".length();
        o = Double.POSITIVE_INFINITY;
      } else if (checkStr.startsWith("-infinity")) {
        offset += "-infinity".length();
        o = Double.NEGATIVE_INFINITY;
      
       // Unofficial extended JSON
      } else if (source.startsWith("MinKey", offset)) {
        offset += "MinKey".length();
        o = new MinKey();
      } else if (source.startsWith("MaxKey", offset)) {
        offset += "MaxKey".length();
        o = new MaxKey();
      } else if (source.startsWith("function", offset)) {
        o = new Code(readFunctionBody());
        
      } else if (source.startsWith("Timestamp", offset)) {
        o = parseTimestamp();
      } else if (source.startsWith("Symbol", offset)) {
        o = parseSymbol();
      } else if (source.startsWith("DBRef", offset)) {
        o = parseDBRef();
      } else if (source.startsWith("BinData", offset)) {
        o = parseBinData();
      } else if (source.startsWith("CodeWScope", offset)) {
        try {
          o = parseCodeWScope();
        } catch (StackOverflowError ex) {
          // Deeply nested scope objects recurse through parseObject, and running out of stack
          // becomes a parse error at the current offset.
          throw new JsonParseException("Scope too complex",
              offset, line + 1, offset - lineStart + 1);
        }
        
      // Number or regex
      } else if (c == '/') {
        o = readRegex();
      } else if (isNumeric(c)) {
        o = readNumber();
      }
    
      skipWhiteSpace();

      // Junk permitting, whatever ending delimiters are specified are all viable
      if (!isEOF() && terminatingChars.indexOf(source.charAt(offset)) == -1) {
        // After a scalar, anything other than white space or an allowed terminator is junk. A
        // character that no branch recognised also ends up here, unless it is itself a terminator.
        int startOfJunk = offset;
        int startOfJunkLine = line;
        int startOfJunkLineStart = lineStart;
        
        // Skip unknown text
        skipUntil(getWhiteSpace());
        
        // The error points at where the junk started, not at where skipping stopped.
        throw new JsonParseException("Unexpected character '" + source.charAt(startOfJunk) + "'",
            startOfJunk, startOfJunkLine + 1, startOfJunk - startOfJunkLineStart + 1);
      }
    }
    
    // Reached when nothing was read, for example "a": , where the comma ends an empty value.
    if (o == null && !nullValue) {
      throw new JsonParseException("Key without a value detected", 
          startOffset, startLine + 1, startOffset - startLineStart + 1);
    }
    
    return o;
  }
  
  /**
   * Parses a binary object from a string starting with "BinData(".
   * @return a binary object
   */
  public Binary parseBinary(String source) {
    // A value for containerStack is expected for parseBinData()
    this.containerStack = new ArrayList();
    this.source = source;
    this.offset = 0;
    this.quoteChar = '\0';
    this.inLineComment = false;
    this.inBlockComment = false;
    // Comments are not skipped when parsing a standalone BinData string.
    this.skipComments = false;
    line = 0;
    lineStart = 0;
    
    return parseBinData();
  }

  @SneakyThrows
  protected Binary parseBinData() {
    // Expects the offset to be at the start of "BinData", and steps over the name without checking
    // it.
    offset += "BinData".length();
    
    // Skip until opening brace
    skipWhiteSpace();
    if (isEOF() || source.charAt(offset) != '(') {
      throw new JsonParseException(
          "Missing opening '(' of BinData", offset, line + 1, offset - lineStart + 1);
    }
    advance();
    
    // First argument: numeric and signals the binary type
    byte type;
    int typeOffset = offset; // In case of error
    int typeLine = line;
    int typeLineStart = lineStart;
    String text = readArgument().value;
    skipWhiteSpace();
    if (isEOF() || source.charAt(offset) != ',') {
      throw new JsonParseException("BinData: expecting second argument",
          offset, line + 1, offset - lineStart + 1);
    }
    
    // Set type
    try {
      // The cast keeps the low 8 bits, so 300 becomes 44 and 255 becomes -1. Values outside the
      // int range fail as non-numeric.
      type = (byte) Integer.parseInt(text);
    } catch (NumberFormatException ex) {
      throw new JsonParseException("BinData: first argument must be numeric "
          + "and signals the binary type",
          typeOffset, typeLine + 1, typeOffset - typeLineStart + 1);
    }
    
    // Skip to data component
    advance();
    skipWhiteSpace();
    if (isEOF()) {
      throw new JsonParseException("BinData: expecting second argument",
          offset, line + 1, offset - lineStart + 1);
    }
    
    // References are recognized but not resolved
    boolean isReference = source.startsWith("#BinDataRef_");
    if (isReference) {
    }
    
    // Read argument
    int dataOffset = offset;
    int dataLine = line;
    int dataLineStart = lineStart;
    FunctionArgument data = readArgument();
    text = data.value;
    skipWhiteSpace();
    if (isEOF()) {
      throw new JsonParseException("BinData: unexpected end of JSON text",
          offset, line + 1, offset - lineStart + 1);
    }
    if (source.charAt(offset) != ')') {
      throw new JsonParseException("BinData: expecting closing ')'",
          offset, line + 1, offset - lineStart + 1);
    }
    advance();
    
    // Unquoted strings are hex, quoted are base64
    byte[] bytes;
    // Guava's base16 accepts only an even number of uppercase hex digits. For example, 0A1B gives
    // 2 bytes, while lowercase digits fail.
    if (!data.quoted) {
      try {
        bytes = BaseEncoding.base16().decode(text);
      } catch (Exception ex) {
        throw new JsonParseException("BinData: invalid hexadecimal binary data",
            dataOffset, dataLine + 1, dataOffset - dataLineStart + 1);
      }
    } else {
      // Quoted text is standard base64, for example "AQID" gives the bytes 1, 2, 3.
      try {
        bytes = BaseEncoding.base64().decode(text);
      } catch (Exception ex) {
        throw new JsonParseException("BinData: invalid binary data",
            dataOffset, dataLine + 1, dataOffset - dataLineStart + 1);
      }
    }
    
    return new Binary(type, bytes);
  }
  
  @SneakyThrows
  protected DBRef parseDBRef() {
    offset += "DBRef".length();

    // Skip until opening parenthesis
    skipWhiteSpace();
    if (isEOF() || source.charAt(offset) != '(') {
      throw new JsonParseException(
          "Missing opening '(' of DBRef", offset, line + 1, offset - lineStart + 1);
    }
    advance();

    // Get the first argument
    String argument1 = readArgument().value;
    skipWhiteSpace();
    if (isEOF()) {
      throw new JsonParseException("Unexpected end of JSON text",
          offset, line + 1, offset - lineStart + 1);
    }
    if (source.charAt(offset) != ',') {
      throw new JsonParseException("Missing id field in DBRef",
          offset, line + 1, offset - lineStart + 1);
    } else {
      advance();
    }
    
    // Get the second argument
    Object argument2;
    skipWhiteSpace();
    if (isEOF()) {
      throw new JsonParseException("Expecting id value for DBRef",
          offset, line + 1, offset - lineStart + 1);
    }
    char c = source.charAt(offset);
    if (c == '[' || c == ']') {
      throw new JsonParseException("The id value cannot be an array",
          offset, line + 1, offset - lineStart + 1);
    } else if (c == '{') {
      int argOffset = offset;
      int argLine = line;
      int argLineStart = lineStart;
      try {
        // An object id is parsed as its own document on the shared stack, so it is complete when
        // parseObject returns.
        argument2 =  parseObject();
      } catch (StackOverflowError ex) {
        throw new JsonParseException("id object is too complex",
            argOffset, argLine + 1, argOffset - argLineStart + 1);
      }
    } else {
      // A scalar id must be followed by ',' or ')'.
      argument2 = parseValue(null, "", ",)");
    }
    
    // Get the third argument
    String argument3 = null;
    skipWhiteSpace();
    if (isEOF()) {
      throw new JsonParseException("Unterminated DBRef",
          offset, line + 1, offset - lineStart + 1);
    }
    c = source.charAt(offset);
    // An optional third argument names the database.
    if (c == ',') {
      advance();
      skipWhiteSpace();
      if (isEOF()) {
        throw new JsonParseException("Expecting database name for DBRef",
            offset, line + 1, offset - lineStart + 1);
      }
      argument3 = readArgument().value;
      skipWhiteSpace();
      if (isEOF()) {
        throw new JsonParseException("Unterminated DBRef",
            offset, line + 1, offset - lineStart + 1);
      }
      c = source.charAt(offset);
    }
    
    if (c != ')') {
      throw new JsonParseException(
          "Unexpected character (expecting closing ')' of DBRef",
          offset, line + 1, offset - lineStart + 1);
    }
    
    // Arguments come in order: name, id, then the optional database.
    DBRef ref = new DBRef(null, argument1, argument2);
    if (argument3 != null) {
      ref = new DBRef(argument3, argument1, argument2);
    }
    
    advance();
    
    return ref;
  }
  
  /**
   * Create a CodeWScope object from the current position.
   * @return a CodeWScope object
   */
  @SneakyThrows
  protected CodeWScope parseCodeWScope() {
    offset += "CodeWScope".length();

    // Skip until opening parenthesis
    skipWhiteSpace();
    if (isEOF() || source.charAt(offset) != '(') {
      throw new JsonParseException(
          "Missing opening '(' of CodeWScope", offset, line + 1, offset - lineStart + 1);
    }
    advance();
    skipWhiteSpace();
    // The code part must be a function literal.
    if (isEOF() || !source.startsWith("function", offset)) {
      throw new JsonParseException(
          "Missing function declaration of CodeWScope", offset, line + 1, offset - lineStart + 1);
    }

    // Get the function body
    String code = readFunctionBody();
    
    // Either there will be a comma or a closing parentheses
    skipWhiteSpace();
    if (isEOF()) {
      throw new JsonParseException(
          "Missing scope for CodeWScope", offset, line + 1, offset - lineStart + 1);
    }
    char c = source.charAt(offset);
    if (c != ',') {
      if (c == ')') {
        // With no second argument the scope is empty.
        advance();
        return new CodeWScope(code, new BasicBSONObject());
      }
      throw new JsonParseException(
          "Missing scope for CodeWScope", offset, line + 1, offset - lineStart + 1);
    }
    
    // Get the scope object
    advance();
    int objOffset = offset;
    int objLine = line;
    int objLineStart = lineStart;
    // parseObject returns a BSON object unless conversion turned the scope into some other type.
    Object o = parseObject();
    if (!(o instanceof BSONObject)) {
      throw new JsonParseException("Scope must be a JSON object",
          objOffset, objLine + 1, objOffset - objLineStart + 1);
    }
    BSONObject scope = (BSONObject) o;
    
    // Search for closing ')'
    skipWhiteSpace();
    if (isEOF() || source.charAt(offset) != ')') {
      throw new JsonParseException(
          "Missing closing ')' of CodeWScope", offset, line + 1, offset - lineStart + 1);
    } else {
      advance();
    }
    
    return new CodeWScope(code, scope);
  }
  
  /**
   * Create a UUID binary object from the current position.
   * @return a UUID binary object
   */
  @SneakyThrows
  protected Binary parseUuid() {
    offset += "UUID".length();

    // Skip until opening parenthesis
    skipWhiteSpace();
    if (isEOF() || source.charAt(offset) != '(') {
      throw new JsonParseException(
          "Missing opening '(')", offset, line + 1, offset - lineStart + 1);
    }
    advance();
    skipWhiteSpace();
    
    // Arguments won't duplicate keys, so we don't need metadata to track keys
    String uuid;
    int start = offset;
    int startLine = line;
    int startLineStart = lineStart;
    List args = readArguments();
    // Exactly one argument is accepted.
    if (args.size() == 0 || args.size() > 1) {
      throw new JsonParseException("Illegal number of arguments for UUID",
          offset - 1, line + 1, offset - lineStart + 1);
    } else {
      uuid = (String) args.get(0);
      // 32 hex characters without dashes, so the 36-character dashed form is rejected.
      if (uuid.length() != 32) {
        throw new JsonParseException("UUID must be 32-digit hex", 
            start, startLine + 1, start - startLineStart + 1);
      }
      
      try {
        // Subtype 3 is the legacy BSON UUID subtype, and the byte order comes from uuidCodec.
        return new Binary((byte) 3, uuidCodec.toBytes(uuid));
      } catch (IllegalArgumentException e) {
        throw new JsonParseException("UUID must be 32-digit hex", 
            start, startLine + 1, start - startLineStart + 1);
      }
    }
  }
  
  public Pattern parsePattern(String source) throws JsonParseException {
    // Reset the parser state before reading the pattern
    this.containerStack = new ArrayList();
    this.source = source;
    offset = 0;
    quoteChar = '\0';
    inLineComment = false;
    inBlockComment = false;
    // Comments are not skipped in a standalone pattern string.
    skipComments = false;
    lineStart = 0;
    line = 0;
    return readRegex();
  }
  
  /**
   * Gets a BSON timestamp object from the current position.
   * @return a BSON timestamp object
   */
  @SneakyThrows
  protected BSONTimestamp parseTimestamp() {
    int timestamp;
    int inc;
    
    offset += "Timestamp".length();
    
    // Skip until opening parenthesis
    skipWhiteSpace();
    if (isEOF() || source.charAt(offset) != '(') {
      throw new JsonParseException("Expecting a '(' for Timestamp",
          offset, line + 1, offset - lineStart + 1);
    } else {
      advance();
    }

    // Read arguments
    List<String> args = readArguments();
    if (args.size() == 0) {
      // Timestamp() gives an empty timestamp, and Timestamp(t) gives an inc of 0.
      return new BSONTimestamp();
    } else if (args.size() > 2) {
      throw new JsonParseException("Too many parameters",
          offset - 1, line + 1, offset - lineStart + 1);
    }
    
    // Get timestamp component
    try {
      // Both parts must fit in an int, so a value such as 4294967295 is rejected.
      timestamp = Integer.parseInt(args.get(0));
    } catch (NumberFormatException ex) {
      throw new JsonParseException("Bad number for Timestamp",
          offset - 1, line + 1, offset - lineStart + 1);
    }
    
    if (args.size() == 1) {
      return new BSONTimestamp(timestamp, 0);
    }
    
    // Get inc component
    try {
      inc = Integer.parseInt(args.get(1));
    } catch (NumberFormatException ex) {
      throw new JsonParseException(
          "Bad number for the inc component of the Timestamp",
          offset - 1, line + 1, offset - lineStart + 1);
    }
    
    return new BSONTimestamp(timestamp, inc);
  }

  @SneakyThrows
  protected ObjectId parseObjectId() {
    offset += "ObjectId".length();
    
    // Skip until opening parenthesis
    skipWhiteSpace();
    if (isEOF() || source.charAt(offset) != '(') {
      throw new JsonParseException("Expecting a '(' for ObjectId",
          offset, line + 1, offset - lineStart + 1);
    } else {
      advance();
    }

    // Arguments won't duplicate keys, so we don't need metadata to track keys
    int start = offset;
    int startLine = line;
    int startLineStart = lineStart;
    List args = readArguments();
    if (args.size() == 0) {
      // ObjectId() generates a new id, so the same text parses to a different value each time.
      return new ObjectId();
    } else if (args.size() > 1) {
      throw new JsonParseException("Too many parameters", 
          offset - 1, line + 1, offset - lineStart + 1);
    }
    
    try {
      // The argument must be a 24-digit hex string.
      return new ObjectId((String) args.get(0));
    } catch (IllegalArgumentException e) {
      throw new JsonParseException("Illegal ObjectId",
          start, startLine + 1, start - startLineStart + 1);
    }
  }
  
  /**
   * Gets a Symbol from the current position.
   * @return a symbol
   */
  @SneakyThrows
  protected Symbol parseSymbol() {
    offset += "Symbol".length();

    // Skip until opening parenthesis
    skipWhiteSpace();
    if (isEOF() || source.charAt(offset) != '(') {
      throw new JsonParseException("Expecting a '(' for Symbol",
          offset, line + 1, offset - lineStart + 1);
    } else {
      advance();
    }

    int start = offset;
    int startLine = line;
    int startLineStart = lineStart;
    
    // Get first argument
    skipWhiteSpace();
    if (isEOF()) {
      throw new JsonParseException("Unterminated Symbol",
          start, startLine + 1, start - startLineStart + 1);
    } else if (source.charAt(offset) != '"') {
      // Only a double quote opens a Symbol, although plain string values also accept single
      // quotes.
      throw new JsonParseException("Missing opening \" for Symbol",
          offset, line + 1, offset - lineStart + 1);
    }
    String argument1 = readQuotedString();
    
    // Search for closing ')'
    skipWhiteSpace();
    if (isEOF() || source.charAt(offset) != ')') {
      throw new JsonParseException("Missing closing ')' for Symbol",
          offset, line + 1, offset - lineStart + 1);
    } else {
      advance();
    }
    
    return new Symbol(argument1);
  }
}
