/*
 * Checks the text conversions around documents. An extended-JSON string using shell constructors
 * is parsed into a DocumentNode tree and rendered back through BsonValueConverter's node factory
 * in three ExportFormat styles. The mongoexport output is then parsed again and compared through
 * the shell rendering. Further checks reindent a query string, sort a column of mixed-type values
 * with BsonValueComparator, and feed a malformed file to FileJsonSource. The expected date strings
 * depend on the display time zone set on AppPreferences.instance.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.mongodb.BasicDBObject;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import org.bson.types.BasicBSONList;
import org.bson.types.Binary;
import org.bson.types.CodeWScope;
import org.bson.types.MaxKey;
import org.bson.types.MinKey;
import org.bson.types.ObjectId;
import org.eclipse.swt.SWT;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Documents read from the accepted extended JSON, written back in the JSON view's styles;
 * the table's column sort over mixed types; the import validation's parse error.
 */
class DocumentJsonTest {

    /**
     * One document holding an ObjectId, a date, a 64-bit integer, binary data, a regular
     * expression with a flag, and an array nested two deep that ends in an embedded document, so
     * each style has to write every one of these shapes.
     */
    static final String JSON = "{ \"_id\" : ObjectId(\"5f1d7a2b9c8e4a3b2c1d0e0f\"), "
            + "\"when\" : ISODate(\"2020-01-02T03:04:05.006Z\"), \"n\" : NumberLong(42), "
            + "\"bin\" : BinData(0, \"AQI=\"), \"re\" : /ab+c/i, \"arr\" : [ 1, [ \"x\", { \"y\" : true } ] ] }";

    /**
     * Builds the node for the whole document in the given style and takes its text. Platform line
     * separators are turned into \n so the same expected strings hold wherever the test runs.
     */
    private static String render(DocumentNode doc, ExportFormat style) {
        return new BsonValueConverter().getNodeFactory(style).createNode(doc).text.replace(System.lineSeparator(), "\n");
    }

    @Test
    void extendedJsonIsWrittenBackInEachStyle() {
        // The ISODate renders with +0000 only because the display zone is UTC; any other zone
        // would shift the written time and break the expected strings.
        AppPreferences.instance.setDateDisplayTZ("UTC");
        // The empty string is the path prefix of the root. The first child value is the _id, and
        // dotted paths count array positions from zero, so arr.1.1 is the embedded document inside
        // the inner array.
        DocumentNode doc = BsonValueConverter.parseDocument(new JsonDocumentParser().parse2(JSON), "");
        assertEquals("5f1d7a2b9c8e4a3b2c1d0e0f", doc.getChildValue().toString());
        assertEquals("arr.1.1.y", doc.resolveDotted("arr.1.1.y").getPath());

        // Everything after n is the same in both multi-line styles except the first array element,
        // which fills the %s.
        String tail = "    \"bin\" : BinData(0, \"AQI=\"), \n"
                + "    \"re\" : /ab+c/i, \n"
                + "    \"arr\" : [\n"
                + "        %s, \n"
                + "        [\n"
                + "            \"x\", \n"
                + "            {\n"
                + "                \"y\" : true\n"
                + "            }\n"
                + "        ]\n"
                + "    ]\n"
                + "}";
        // The Z time of the input comes back as a +0000 offset in both multi-line styles.
        String head = "{ \n"
                + "    \"_id\" : ObjectId(\"5f1d7a2b9c8e4a3b2c1d0e0f\"), \n"
                + "    \"when\" : ISODate(\"2020-01-02T03:04:05.006+0000\"), \n";
        // The shell style keeps type wrappers, NumberLong(42) and NumberInt(1), while the simple
        // multi-line style below writes both as bare numbers.
        assertEquals(head + "    \"n\" : NumberLong(42), \n" + String.format(tail, "NumberInt(1)"),
                render(doc, ExportFormat.JSON_MONGO_SHELL));
        assertEquals(head + "    \"n\" : 42, \n" + String.format(tail, "1"),
                render(doc, ExportFormat.JSON_SIMPLE_MULTILINE));
        // The mongoexport style stays on one line and writes each non-JSON type as a $-key
        // document: the binary subtype as two hex digits and the regex flags under $options.
        assertEquals("{ \"_id\" : { \"$oid\" : \"5f1d7a2b9c8e4a3b2c1d0e0f\" }, "
                + "\"when\" : { \"$date\" : \"2020-01-02T03:04:05.006+0000\" }, \"n\" : { \"$numberLong\" : \"42\" }, "
                + "\"bin\" : { \"$binary\" : \"AQI=\", \"$type\" : \"00\" }, \"re\" : { \"$regex\" : \"ab+c\", \"$options\" : \"i\" }, "
                + "\"arr\" : [ 1, [ \"x\", { \"y\" : true } ] ] }",
                render(doc, ExportFormat.JSON_MONGOEXPORT));

        // The mongoexport text is read back to the same document.
        BasicDBObject again = new JsonDocumentParser().parseWithConversion(render(doc, ExportFormat.JSON_MONGOEXPORT), true);
        // Compared through the shell rendering, so the check also covers the wrappers the
        // mongoexport parse must restore: $numberLong has to come back as a long to print
        // NumberLong(42), and $date as a date to print ISODate.
        assertEquals(render(doc, ExportFormat.JSON_MONGO_SHELL),
                render(BsonValueConverter.parseDocument(again, ""), ExportFormat.JSON_MONGO_SHELL));

        // an exponent, a user-defined binary subtype and code with an empty scope are read too
        BasicDBObject more = new JsonDocumentParser().parseWithConversion(
                "{ \"e\" : 1e5, \"b\" : { \"$binary\" : \"AQI=\", \"$type\" : \"80\" } }", true);
        // The exponent form is read as the double 100000.0, not as an integer.
        assertEquals(100000.0, more.get("e"));
        assertEquals((byte) 0x80, ((Binary) more.get("b")).getType());
        // A CodeWScope given without a scope compares equal to one with an empty BasicDBObject
        // scope; parse2 also accepts the unquoted key c and the bare function body.
        assertEquals(new CodeWScope("function(){return 1;}", new BasicDBObject()),
                ((BasicDBObject) new JsonDocumentParser().parse2("{c: CodeWScope(function(){return 1;})}")).get("c"));
    }

    @Test
    void queryFormattingGoesOnAfterAnEscapeAndKeepsTheSpacesInAString() {
        // Output lines end in CRLF, shown here as |. The escaped newline and the two spaces after
        // it inside the string value pass through unchanged, so the formatter keeps track of the
        // string after a backslash. Nesting adds four spaces per level.
        assertEquals("{|    \"a\" : \"x\\n  y\",|    \"b\" : {|        \"c\" : 1 |    }|}|",
                JsonFormattingStrategy.formatJson("{ \"a\" : \"x\\n  y\", \"b\" : { \"c\" : 1 } }").replace("\r\n", "|"));
    }

    @Test
    void columnSortOrdersMixedTypesByBsonRankThenValue() {
        BasicBSONList list = new BasicBSONList();
        list.add(1);
        // One value per BSON type rank, listed in the expected ascending order. int 1, long 2L and
        // double 2.5 share the numeric rank and order by value. MinKey is given as its class and
        // replaced by an instance in the loop below.
        Object[] ascending = { MinKey.class, null, 1, 2L, 2.5, "abc", new BasicDBObject("x", 1), list,
                new ObjectId("5f1d7a2b9c8e4a3b2c1d0e0f"), true, new Date(0), new MaxKey() };
        List<DocumentNode> rows = new ArrayList<>();
        // A row without a v field; with _id -1 it is expected ahead of every row that has a value.
        DocumentNode missing = BsonValueConverter.parseDocument(new BasicDBObject("_id", -1), "");
        // Rows are added in reverse order so that the sort has to do the work. Each row's _id is
        // the index of its value in ascending, so a correct sort yields the ids 0 to 11 in order.
        for (int i = ascending.length - 1; i >= 0; i--) {
            Object v = ascending[i] == MinKey.class ? new MinKey() : ascending[i];
            rows.add(BsonValueConverter.parseDocument(new BasicDBObject("_id", i).append("v", v), ""));
        }
        // The row with the missing field goes into the middle of the list, so its first place
        // comes from the comparator and not from its position.
        rows.add(3, missing);

        BsonValueComparator comparator = new BsonValueComparator();
        SortState sort = new SortState();
        // With SWT.DOWN the expected order is ascending: the missing field, then MinKey, null, the
        // numbers, and so on up to MaxKey.
        sort.direction = SWT.DOWN;
        sort.fieldName = "v";
        // An empty path means v is looked up at the top level of each document.
        sort.path = new ArrayList();
        comparator.setPrimarySort(sort);
        // The first argument is passed as null; the primary sort state set above decides the
        // order.
        rows.sort((a, b) -> comparator.compare(null, a, b));

        List<Object> ids = new ArrayList<>();
        for (DocumentNode row : rows)
            ids.add(row.getChildValue());
        assertEquals(Arrays.asList(-1, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11), ids);

        // SWT.UP reverses the order, so MaxKey, at index 11, comes first.
        sort.direction = SWT.UP;
        rows.sort((a, b) -> comparator.compare(null, a, b));
        assertEquals(11, rows.get(0).getChildValue());
    }

    @Test
    void malformedJsonGivesTheParseErrorImportValidationReports(@TempDir File dir) throws Exception {
        File file = new File(dir, "docs.json");
        // The second line closes its array with } instead of ]. Counting from the start of the
        // file, the 12 characters of the first line plus offset 14 within the second put the bad
        // character at position 26.
        Files.write(file.toPath(), "{ \"a\" : 1 }\n{ \"b\" : [1, 2 }\n".getBytes("UTF-8"));
        FileJsonSource validator = new FileJsonSource(file.getPath());
        JsonParseException e = assertThrows(JsonParseException.class, validator::validate);
        // The document count and the error message are read after dispose, so they stay available
        // once it has run.
        validator.dispose();
        assertEquals("Unexpected character '}'", e.getMessage());
        // Only the first document parsed before the error was met.
        assertEquals(1, validator.getDocumentCount());
        assertTrue(validator.getErrorMessage().startsWith("JSON parse error at position 26:\nUnexpected character '}':\n"),
                validator.getErrorMessage());
    }
}
