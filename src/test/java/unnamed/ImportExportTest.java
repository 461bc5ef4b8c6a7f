/*
 * Runs the export, import, copy and validation tasks directly on one worker thread against a
 * MongoStandIn server started for the class. Each task reports through an Outcome callback, and
 * the test then checks the recorded end, its AbstractQuery counts, and the files or collections
 * produced. Imports and copies write through a Connection2 built around the shared client, while
 * the checks read back through the client itself. Each test uses its own databases, io1 to io6, so
 * that their collections do not interfere.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.mongodb.BasicDBObject;
import com.mongodb.DBCollection;
import com.mongodb.DBObject;
import com.mongodb.MongoClient;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;
import org.bson.types.ObjectId;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;
import unnamed.stub.MongoStandIn;

/**
 * Export to and import from files, copy into another database, the import modes and the
 * validation that runs before an import, each task run on a worker thread as the program submits it.
 */
@Timeout(60)
class ImportExportTest {

    static MongoStandIn server;
    static MongoClient client;
    static Connection2 conn;
    /**
     * A single thread runs the submitted tasks one at a time; it is shut down in stop.
     */
    static final ExecutorService executor = Executors.newSingleThreadExecutor();

    @TempDir
    Path dir;

    @BeforeAll
    static void start() {
        server = MongoStandIn.start(0);
        client = new MongoClient("127.0.0.1", server.getPort());
        // The Connection2 over the shared client is what the import and copy tasks are given to
        // write through.
        conn = new Connection2(new ConnectionInfo2(), client, null);
    }

    @AfterAll
    static void stop() {
        executor.shutdownNow();
        client.close();
        server.close();
    }

    /** Records how a task ended: "done", "interrupted" or the error text. */
    static class Outcome implements RetrievalCallback {
        String end;
        AbstractQuery info;

        public void onDone(AbstractQuery info) { this.info = info; end = "done"; }

        public void onInterrupted(AbstractQuery info) { this.info = info; end = "interrupted"; }

        public void onError(AbstractQuery info, String details, boolean connectionError) {
            this.info = info;
            end = details;
        }
    }

    /** Submits the task to a worker thread, as MongoDocumentOperations does, and waits for it. */
    static Outcome run(Runnable task, Outcome outcome) throws Exception {
        // get rethrows a task's own exception wrapped in an ExecutionException and throws a
        // TimeoutException after 30 seconds, so either one fails the test.
        executor.submit(task).get(30, TimeUnit.SECONDS);
        return outcome;
    }

    static DBCollection coll(String db, String name) {
        return client.getDB(db).getCollection(name);
    }

    static List<DBObject> all(DBCollection c) {
        // Sorting by _id makes the list comparisons independent of insertion order.
        return c.find().sort(new BasicDBObject("_id", 1)).toArray();
    }

    /** Whether this process still holds the file open (Linux). */
    static boolean isOpen(Path file) throws Exception {
        // /proc/self/fd holds one symbolic link per open descriptor; each link is compared with
        // the file's real path.
        try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
            Path real = file.toRealPath();
            return fds.anyMatch(fd -> real.equals(readLink(fd)));
        }
    }

    static Path readLink(Path fd) {
        // Descriptors that vanish or cannot be read give null, and null never equals the path.
        try {
            return Files.readSymbolicLink(fd);
        } catch (Exception e) {
            return null;
        }
    }

    static Path write(Path file, String text) throws Exception {
        return Files.write(file, text.getBytes("UTF-8"));
    }

    @Test
    void shellJsonExportImportsBackToTheSameDocuments() throws Exception {
        DBCollection source = coll("io1", "people");
        // The name holds quotes, an apostrophe, a newline and é so that escaping and encoding are
        // exercised. 86400000 ms is one day after the epoch, and n, i and d are a long, an int and
        // a double, so the types have to survive the round trip.
        source.insert(new BasicDBObject("_id", new ObjectId("5f1d7a2b9c8e4a3b2c1d0e01"))
                .append("name", "Ann \"Q\" O'Neil\n\u00e9").append("born", new Date(86400000L))
                .append("n", 42L).append("i", 7).append("d", 2.5).append("ok", true).append("none", null)
                .append("address", new BasicDBObject("city", "Oslo").append("zip", Arrays.asList(1, "x"))));
        // Ids 2 to 1500 bring the collection to 1500 documents and the export past 64 KiB.
        for (int i = 2; i <= 1500; i++) {
            source.insert(new BasicDBObject("_id", i).append("name", "Bj\u00f8rn \u00e9\u00e8 " + i));
        }

        String file = dir.resolve("people.json").toString();
        Outcome exported = new Outcome();
        run(new TextExportTask(client, "job", "io1", "people", null, null, null, 0, 0, exported,
                file, ExportFormat.JSON_MONGO_SHELL), exported);
        assertEquals("done", exported.end);

        // 65536 bytes is 64 KiB, the threshold stated in the assertion message.
        assertTrue(new File(file).length() > 65536, "the import reads the file in more than one piece");
        Outcome imported = new Outcome();
        // people2 starts empty, so no _id clashes and every document keeps its _id, which lets the
        // whole collections be compared.
        run(new FileChunkSource(conn, file, "io1", "people2", DocumentCopyMode.INSERT_WITH_NEW_ID, imported), imported);
        assertEquals("done", imported.end);
        assertEquals(1500, imported.info.getCount());
        assertEquals(all(source), all(coll("io1", "people2")));
        // The import must have closed the file once it is done.
        assertFalse(isOpen(Paths.get(file)), "import file left open");
    }

    @Test
    void importKeepsACharacterSplitBetweenTwoReads() throws Exception {
        // The 20-character prefix is padded with 'a' to 65535 ASCII characters, which is also
        // 65535 bytes.
        StringBuilder text = new StringBuilder("{ \"_id\" : 1, \"s\" : \"");
        while (text.length() < 65535) {
            text.append('a');
        }
        // The two-byte \u00e9 takes bytes 65535 and 65536: the first read of 65536 ends inside it.
        String value = text.substring(text.indexOf("a")) + "\u00e9\u00e9";
        // Two é characters followed by the closing quote and brace complete the single document.
        Path file = write(dir.resolve("split.json"), text.append("\u00e9\u00e9\" }\n").toString());
        Outcome imported = new Outcome();
        run(new FileChunkSource(conn, file.toString(), "io6", "split", DocumentCopyMode.INSERT_WITH_NEW_ID, imported), imported);
        assertEquals("done", imported.end);
        assertEquals(value, coll("io6", "split").findOne(1).get("s"));
    }

    @Test
    void csvExportWritesChosenFieldsWithTheDelimiter() throws Exception {
        DBCollection source = coll("io2", "people");
        // The second document's name contains the delimiter, its age is null and its tags are an
        // array; the third lacks every chosen field but name.
        source.insert(new BasicDBObject("_id", 1).append("name", "Ann").append("age", 30)
                .append("address", new BasicDBObject("city", "Oslo")));
        source.insert(new BasicDBObject("_id", 2).append("name", "Bo;b").append("age", null)
                .append("address", new BasicDBObject("city", "Rome")).append("tags", Arrays.asList("a", "b")));
        source.insert(new BasicDBObject("_id", 3).append("name", "Cy"));

        CsvSettings settings = new CsvSettings();
        settings.delimiter = ';';
        // A dotted path selects a field inside the embedded address document.
        settings.fieldList.addAll(Arrays.asList("name", "address.city", "age", "tags"));
        File file = dir.resolve("people.csv").toFile();
        Outcome outcome = new Outcome();
        run(new CsvExportTask(client, "job", "io2", "people", null, null, new BasicDBObject("_id", 1), 0, 0,
                outcome, settings, file.getPath()), outcome);

        assertEquals("done", outcome.end);
        // A value containing the delimiter is quoted. Null and missing fields are written as
        // empty. The array is written as shell-style JSON, quoted with its inner quotes doubled.
        assertEquals(Arrays.asList("name;address.city;age;tags", "Ann;Oslo;30;", "\"Bo;b\";Rome;;\"[ \"\"a\"\", \"\"b\"\" ]\"",
                "Cy;;;"), Files.readAllLines(file.toPath()));
        // The task's label ends with the last field in the list.
        assertTrue(outcome.info.getLabel().endsWith("tags"), outcome.info.getLabel());
    }

    @Test
    void copyAppendsOrReplacesTheTargetCollection() throws Exception {
        DBCollection source = coll("io3src", "items");
        for (int i = 1; i <= 3; i++) {
            source.insert(new BasicDBObject("_id", i).append("v", "src" + i));
        }
        // Each mode gets its own target collection, named by ordinal, so the two runs do not mix.
        for (DocumentCopyMode mode : Arrays.asList(DocumentCopyMode.INSERT_WITH_NEW_ID, DocumentCopyMode.DROP_EXISTING_COLLECTION)) {
            DBCollection target = coll("io3dst", "items" + mode.ordinal());
            // _id 1 clashes with the source and _id 9 does not.
            target.insert(new BasicDBObject("_id", 1).append("v", "old"));
            target.insert(new BasicDBObject("_id", 9).append("v", "old"));
            Outcome outcome = new Outcome();
            // The arguments MongoDocumentOperations.exportToCollection passes for MainWindow's copy.
            run(new TargetCollectionWriter(client, "job", "io3src", "items", null, null, null, 0, 0,
                    conn, "io3dst", target.getName(), false, mode, outcome, null), outcome);
            assertEquals("done", outcome.end);
            // All three source documents are copied in both modes.
            assertEquals(3, outcome.info.getCount());
            if (mode == DocumentCopyMode.INSERT_WITH_NEW_ID) {
                // Append: both old documents stay, the clashing _id 1 comes in under a new _id.
                assertEquals(5, target.count());
                assertEquals("old", target.findOne(1).get("v"));
                // 5 is the two old documents plus the three copied ones.
                assertEquals(1, target.count(new BasicDBObject("v", "src1")));
            } else {
                // Replace: only the source's documents are left.
                assertEquals(all(source), all(target));
            }
        }
    }

    @Test
    void skipKeepsAnExistingIdAndAbortStopsAtIt() throws Exception {
        // Three documents with _id 1, 2 and 3; both targets already hold _id 2.
        Path file = write(dir.resolve("in.json"), "{ \"_id\" : 1, \"v\" : \"new\" }\n"
                + "{ \"_id\" : 2, \"v\" : \"new\" }\n{ \"_id\" : 3, \"v\" : \"new\" }\n");

        DBCollection skipped = coll("io4", "skip");
        skipped.insert(new BasicDBObject("_id", 2).append("v", "old"));
        Outcome skip = new Outcome();
        run(new FileChunkSource(conn, file.toString(), "io4", "skip", DocumentCopyMode.SKIP, skip), skip);
        assertEquals("done", skip.end);
        // The existing _id 2 is kept, and 1 and 3 are inserted; the skipped document is counted as
        // one error.
        assertEquals(3, skipped.count());
        assertEquals("old", skipped.findOne(2).get("v"));
        assertEquals(1, skip.info.getErrors());

        DBCollection aborted = coll("io4", "abort");
        aborted.insert(new BasicDBObject("_id", 2).append("v", "old"));
        Outcome abort = new Outcome();
        run(new FileChunkSource(conn, file.toString(), "io4", "abort", DocumentCopyMode.ABORT, abort), abort);
        // ABORT ends with an error naming the clashing _id. Document 1, read before it, is already
        // written, and document 3 is never reached.
        assertEquals("The target collection already contains object with _id:\n2", abort.end);
        assertEquals(Arrays.asList(new BasicDBObject("_id", 1).append("v", "new"), new BasicDBObject("_id", 2).append("v", "old")),
                all(aborted));
    }

    @Test
    void brokenDocumentFailsValidationBeforeTheImportWrites() throws Exception {
        Path file = write(dir.resolve("broken.json"), "{ \"_id\" : 1, \"v\" : 1 }\n{ \"_id\" : 2, \"v\" : }\n");
        JsonValidationTask validation = new JsonValidationTask(file.toString());
        Outcome outcome = new Outcome();
        // The callback is set before the task runs so that the task can report through it.
        validation.setCallback(outcome);
        run(validation, outcome);
        assertTrue(outcome.end.startsWith("JSON parse error at position"), outcome.end);
        // The same failure is also kept on the task itself as its invalid state.
        assertTrue(validation.isInvalid());
        // MainWindow.importCollections starts the import only from the validation's onDone.
        assertFalse(client.getDB("io5").collectionExists("broken"));

        // Without validation the import writes the first document before it meets the second.
        Outcome unvalidated = new Outcome();
        run(new FileChunkSource(conn, file.toString(), "io5", "broken", DocumentCopyMode.INSERT_WITH_NEW_ID, unvalidated), unvalidated);
        assertTrue(unvalidated.end.startsWith("JSON parse error at position"), unvalidated.end);
        // The first document was written before the parse error on the second line ended the
        // import.
        assertEquals(1, coll("io5", "broken").count());
    }
}
