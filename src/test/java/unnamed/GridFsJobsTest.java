/*
 * Drives the GridFS browser of a TestApp against a MongoStandIn server shared by the whole class,
 * checking both the view's table and the GridFS files read through the shared MongoClient. Each
 * test works in its own database: it seeds or uploads files, opens the "fs" bucket through the
 * navigator tree and the GridFS menu, and then performs one job. Dialogs are answered by
 * registering app.step handlers, each keyed by shell title, before the action is handed to
 * app.run. app.answered then confirms that every handler was used. View jobs run in the
 * background, so each action is followed by waiting until view.busy clears.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mongodb.BasicDBObject;
import com.mongodb.DBObject;
import com.mongodb.MongoClient;
import com.mongodb.gridfs.GridFS;
import com.mongodb.gridfs.GridFSInputFile;

import java.io.File;
import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;
import java.util.function.Predicate;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.DropTargetListener;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import unnamed.stub.MongoStandIn;

/**
 * The GridFS jobs against the stand-in. The view is opened as the program does: the
 * bucket selected in the tree, GridFS ▸ Open GridFS View. The native file and folder dialogs of
 * Add and Save To Disk cannot be driven: those tests hand the chosen paths to the call the dialog's
 * result goes to (GridFsBrowser.addFiles / saveSelectedToDisk). View File (Program.launch) is not tested.
 */
@Timeout(120)
class GridFsJobsTest {

    /**
     * Shared by all tests; the distinct database names gfsup, gfssave, gfsedit and gfsrm keep
     * their files apart.
     */
    private static MongoStandIn standIn;
    private static MongoClient client;

    @TempDir
    Path dir;

    @BeforeAll
    static void startServer() {
        // Port 0 lets the server pick a free port, which the client then reads back through
        // getPort.
        standIn = MongoStandIn.start(0);
        client = new MongoClient(MongoStandIn.HOST, standIn.getPort());
    }

    @AfterAll
    static void stopServer() {
        // The client is closed before the server it is connected to.
        client.close();
        standIn.close();
    }

    @Test
    void uploadedFilesAreListedWithNameSizeAndMd5AndANameSearchFindsOne() throws Exception {
        // The bucket's two collections are created empty so the database exists and open can find
        // fs.files in the tree, which it waits for.
        client.getDB("gfsup").createCollection("fs.files", new BasicDBObject());
        client.getDB("gfsup").createCollection("fs.chunks", new BasicDBObject());
        byte[] alpha = "alpha content\n".getBytes(StandardCharsets.UTF_8);
        byte[] beta = new byte[300_000]; // more than one chunk
        for (int i = 0; i < beta.length; i++) {
            // The cast keeps only the low eight bits, so the content repeats the 256 byte values
            // rather than being uniform.
            beta[i] = (byte) i;
        }
        File a = Files.write(dir.resolve("alpha.txt"), alpha).toFile();
        File b = Files.write(dir.resolve("beta.bin"), beta).toFile();
        try (TestApp app = new TestApp()) {
            GridFsBrowser view = open(app, "gfsup");
            // A bucket with no files yet lists no rows.
            assertEquals(0, view.fileTable.getItemCount());

            // Add Files: what addFiles does with the FileDialog's files, its two questions answered
            app.step("Add Files", TestApp.click("Add without path"));
            app.step("Add Files", TestApp.click("Add as new files"));
            app.run(20_000, () -> {
                // askAddOptions returns both answers as Integers. The comparisons with 1 turn them
                // into the two boolean flags addFiles takes, in the same order.
                Tuple options = view.askAddOptions();
                view.fileService.addFiles(view.serverInfo, view.databaseName, view.bucketName, view,
                        List.of(a, b), (Integer) options.first == 1, (Integer) options.second == 1);
                // The upload runs as a status task; waiting for busy to clear keeps the assertions
                // after the run from seeing a half-finished table.
                view.startStatusTask("Adding files", true);
                assertTrue(app.waitFor(10_000, () -> !view.busy));
            });
            assertTrue(app.answered());
            // Rows are "name size md5", sorted. "alpha content\n" is 13 characters plus the
            // newline, which gives 14 bytes.
            assertEquals(List.of("alpha.txt 14 " + md5(alpha), "beta.bin 300000 " + md5(beta)), rows(view));

            // the listing read back from the server, then a search by name (filter text, Run)
            run(app, view);
            // The same rows after a fresh query from the server show the table was not only
            // updated locally.
            assertEquals(List.of("alpha.txt 14 " + md5(alpha), "beta.bin 300000 " + md5(beta)), rows(view));
            // The upper-case filter "ALPH" still finds alpha.txt, so the name search ignores case.
            TestApp.find(view, Text.class).setText("ALPH");
            run(app, view);
            assertEquals(List.of("alpha.txt 14 " + md5(alpha)), rows(view));

            // the same name again, "Replace existing files": one alpha.txt, the new content
            byte[] alpha2 = "alpha, second version\n".getBytes(StandardCharsets.UTF_8);
            Files.write(a.toPath(), alpha2);
            app.step("Add Files", TestApp.click("Add without path"));
            app.step("Add Files", TestApp.click("Replace existing files"));
            app.run(20_000, () -> {
                Tuple options = view.askAddOptions();
                view.fileService.addFiles(view.serverInfo, view.databaseName, view.bucketName, view,
                        List.of(a), (Integer) options.first == 1, (Integer) options.second == 1);
                view.startStatusTask("Adding files", true);
                assertTrue(app.waitFor(10_000, () -> !view.busy));
            });
            assertTrue(app.answered());
            // The filter "ALPH" is still set, so beta.bin is not listed. The size 22 and the new
            // MD5 show that the content was replaced.
            assertEquals(List.of("alpha.txt 22 " + md5(alpha2)), rows(view));
            // Replacing leaves a single GridFS file named alpha.txt rather than a second one
            // beside it.
            assertEquals(1, gridFs("gfsup").find("alpha.txt").size());

            // files dropped on the table, the first question cancelled: nothing is uploaded
            app.step("Add Files", TestApp.click("Cancel"));
            app.run(20_000, () -> drop(view, b.getPath()));
            assertTrue(app.answered());
            // beta.bin is still stored once, so the cancelled drop added no copy.
            assertEquals(1, gridFs("gfsup").find("beta.bin").size());
        }
    }

    @Test
    void saveToDiskWritesTheSameBytes() throws Exception {
        // The é takes two bytes in UTF-8, so a byte-for-byte comparison catches any text decoding
        // on the way to disk.
        byte[] content = "saved bytes \u00e9\n".getBytes(StandardCharsets.UTF_8);
        seed("gfssave", "keep.txt", content);
        // Seeded but never selected; the listing of the target folder checks that it is not
        // written.
        seed("gfssave", "other.txt", new byte[] {1, 2, 3});
        Path target = Files.createDirectory(dir.resolve("out"));
        try (TestApp app = new TestApp()) {
            GridFsBrowser view = open(app, "gfssave");
            FileEntry entry = select(view, "keep.txt");
            // Save To Disk: what saveSelectedToDisk does with the DirectoryDialog's folder
            String[] told = new String[1];
            // Keeps the text of the message dialog so it can be checked after the run.
            app.step("Write out files", s -> {
                told[0] = labels(s);
                return TestApp.click("OK").test(s);
            });
            app.run(20_000, () -> {
                view.fileService.saveFiles(view.serverInfo, view.databaseName, view.bucketName, view,
                        List.of(entry), target.toString());
                // saveFiles returns before the message dialog has been answered, so the wait is on
                // the step rather than on busy.
                app.waitFor(10_000, app::answered);
            });
            assertTrue(app.answered());
            // The message ends with the target folder and a trailing separator.
            assertTrue(told[0].startsWith("1 file(s) written to") && told[0].endsWith(target + File.separator), told[0]);
            assertArrayEquals(content, Files.readAllBytes(target.resolve("keep.txt")));
            assertEquals(List.of("keep.txt"), List.of(target.toFile().list()));
        }
    }

    @Test
    void renameAndMetaDataShowInTheListAndTextThatIsNotJsonIsRefused() throws Exception {
        seed("gfsedit", "old.txt", "x".getBytes(StandardCharsets.UTF_8));
        try (TestApp app = new TestApp()) {
            GridFsBrowser view = open(app, "gfsedit");

            // GridFS ▸ Rename File… edits the name cell; the new name is typed and Enter pressed
            select(view, "old.txt");
            // The menu acts on the row selected just above and opens a Text editor over its name
            // cell.
            app.menu("Re&name File...").notifyListeners(SWT.Selection, new Event());
            Text cell = TestApp.find(view.fileTable, Text.class);
            assertNotNull(cell, "name cell editor");
            cell.setText("new.txt");
            // DefaultSelection is what Enter sends to a Text, committing the new name.
            cell.notifyListeners(SWT.DefaultSelection, new Event());
            assertTrue(app.waitFor(10_000, () -> !view.busy));
            // The table shows the new name, and below, the server holds new.txt and no longer
            // holds old.txt.
            assertEquals("new.txt", view.fileTable.getItem(0).getText(0));
            assertNotNull(gridFs("gfsedit").findOne("new.txt"));
            assertNull(gridFs("gfsedit").findOne("old.txt"));

            // GridFS ▸ Edit Meta Data…: text that is not JSON is refused with the parser's message
            // and the editor comes back with it; then a document is saved
            String bad = "{ \"owner\" : }";
            String expected;
            // The expected message is built from the application's own query parser on the same
            // text, with its line and column appended in the error dialog's format.
            try {
                app.explorer.parseQuery(bad);
                throw new AssertionError("parsed: " + bad);
            } catch (JsonParseException e) {
                expected = e.getMessage() + " at line " + e.getLine() + ", col " + e.getColumn();
            }
            String[] seen = new String[2];
            // Three steps in this order: the editor gets the bad text and Update, the parse error
            // dialog is read and closed, and the editor comes back. There its text is kept, and
            // valid JSON is then saved.
            app.step("new.txt - Meta Data", edit(bad));
            app.step("JSON Parse Error", s -> {
                seen[0] = labels(s);
                return TestApp.click("OK").test(s);
            });
            app.step("new.txt - Meta Data", s -> {
                seen[1] = TestApp.find(s, StyledText.class).getText();
                return edit("{ \"owner\" : \"t16\", \"n\" : 2 }").test(s);
            });
            app.run(20_000, () -> {
                app.menu("Edit &Meta Data...").notifyListeners(SWT.Selection, new Event());
                assertTrue(app.waitFor(10_000, () -> !view.busy));
            });
            assertTrue(app.answered());
            assertEquals(expected, seen[0]);
            assertEquals(bad, seen[1]);
            // Column 6 of the row shows the file's meta data as JSON.
            String shown = view.fileTable.getItem(0).getText(6);
            assertTrue(shown.contains("\"owner\"") && shown.contains("\"t16\""), shown);
            DBObject meta = gridFs("gfsedit").findOne("new.txt").getMetaData();
            assertEquals("t16", meta.get("owner"));
            // The number may come back as any numeric type, so it is compared through intValue.
            assertEquals(2, ((Number) meta.get("n")).intValue());

            // Clear in the editor removes the meta data
            app.step("new.txt - Meta Data", TestApp.click("Clear"));
            app.run(20_000, () -> {
                app.menu("Edit &Meta Data...").notifyListeners(SWT.Selection, new Event());
                assertTrue(app.waitFor(10_000, () -> !view.busy));
            });
            assertTrue(app.answered());
            // An empty column and null meta data both show that the field is gone rather than set
            // to an empty document.
            assertEquals("", view.fileTable.getItem(0).getText(6));
            assertNull(gridFs("gfsedit").findOne("new.txt").getMetaData());
        }
    }

    @Test
    void removingAFileLeavesTheOther() throws Exception {
        seed("gfsrm", "gone.txt", "1".getBytes(StandardCharsets.UTF_8));
        seed("gfsrm", "stays.txt", "2".getBytes(StandardCharsets.UTF_8));
        try (TestApp app = new TestApp()) {
            GridFsBrowser view = open(app, "gfsrm");
            select(view, "gone.txt");
            // The confirmation button's text includes its & mnemonic marker.
            app.step("Remove files", TestApp.click("&Remove files"));
            app.run(20_000, () -> {
                app.menu("Re&move File(s)").notifyListeners(SWT.Selection, new Event());
                assertTrue(app.waitFor(10_000, () -> !view.busy));
            });
            assertTrue(app.answered());
            assertEquals(List.of("stays.txt"), names(view));
            assertNull(gridFs("gfsrm").findOne("gone.txt"));
            assertNotNull(gridFs("gfsrm").findOne("stays.txt"));
            // Each seeded one-byte file used one chunk, so a single chunk left shows the removed
            // file's chunks were deleted with it.
            assertEquals(1, client.getDB("gfsrm").getCollection("fs.chunks").count());
            // A fresh query from the server lists the same single file.
            run(app, view);
            assertEquals(List.of("stays.txt"), names(view));
        }
    }

    /** Connects, selects the database's "fs" bucket in the tree and opens it with GridFS ▸ Open GridFS View. */
    private static GridFsBrowser open(TestApp app, String db) {
        app.connect(standIn);
        // connect adds a connection at the end of the list, so the last one is the server just
        // connected.
        ServerNode server = (ServerNode) app.explorer.connections.get(app.explorer.connections.size() - 1);
        DatabaseNode database = server.getDatabase(db);
        assertNotNull(database, db);
        // Reloading the database makes its collections, and so fs.files, appear in the tree.
        app.explorer.reloadDatabase(database.getConnection(), db);
        assertTrue(app.waitFor(10_000, () -> null != database.findChild("fs.files")));
        app.window.getNavigator().getTreeViewer().expandToLevel(database, 1);
        app.window.getNavigator().getTreeViewer().setSelection(
                new StructuredSelection(database.findChild("fs.files")), true);
        // The menu item works on the tree selection, which is why the fs.files node is selected
        // first.
        app.menu("Open &GridFS View").notifyListeners(SWT.Selection, new Event());
        GridFsBrowser view = app.window.selectedGridFsTab();
        assertNotNull(view, "GridFS tab");
        // The bucket name is the collection name's prefix before ".files".
        assertEquals("fs", view.bucketName);
        assertTrue(app.waitFor(10_000, () -> !view.busy));
        return view;
    }

    /** Drops these paths on the file table, as the desktop's drag and drop hands them to its drop listener. */
    private static void drop(GridFsBrowser view, String... paths) {
        try {
            // The DropTarget registered on the table is found through its widget data key.
            DropTarget target = (DropTarget) view.fileTable.getData(DND.DROP_TARGET_KEY);
            // DNDEvent is not public in SWT, so its no-argument constructor is reached by
            // reflection and made accessible; DropTargetEvent is then built from it through its
            // public constructor.
            Class<?> dndEvent = Class.forName("org.eclipse.swt.dnd.DNDEvent");
            Constructor<?> make = dndEvent.getDeclaredConstructor();
            make.setAccessible(true);
            Event e = (Event) make.newInstance();
            e.widget = target;
            e.display = view.getDisplay();
            DropTargetEvent event = DropTargetEvent.class.getConstructor(dndEvent).newInstance(e);
            // The first type FileTransfer supports, with the paths as a String array, is the form
            // in which file drops reach the listeners.
            event.currentDataType = FileTransfer.getInstance().getSupportedTypes()[0];
            event.data = paths;
            // Each registered drop listener is called directly, skipping the drag-over phase.
            for (DropTargetListener listener : target.getDropListeners()) {
                listener.drop(event);
            }
        } catch (ReflectiveOperationException e) {
            // Any reflection failure fails the test with the cause attached.
            throw new AssertionError(e);
        }
    }

    /** The search panel's Run button ((Re-)Run query). */
    private static void run(TestApp app, GridFsBrowser view) {
        runButton(view).notifyListeners(SWT.Selection, new Event());
        assertTrue(app.waitFor(10_000, () -> !view.busy));
    }

    private static ToolItem runButton(Composite parent) {
        // A depth-first search of the control tree for the tool item whose tooltip starts with
        // "(Re-)Run query"; it returns null when none is found.
        for (Control c : parent.getChildren()) {
            if (c instanceof ToolBar) {
                for (ToolItem item : ((ToolBar) c).getItems()) {
                    if (null != item.getToolTipText() && item.getToolTipText().startsWith("(Re-)Run query")) {
                        return item;
                    }
                }
            }
            ToolItem found = c instanceof Composite ? runButton((Composite) c) : null;
            if (null != found) {
                return found;
            }
        }
        return null;
    }

    /** Selects the row of this file as a click does. */
    private static FileEntry select(GridFsBrowser view, String name) {
        for (TableItem item : view.fileTable.getItems()) {
            if (name.equals(item.getText(0))) {
                // Selecting through the viewer with the row's data element fires the same
                // selection events as a click; true reveals the row.
                view.tableViewer.setSelection(new StructuredSelection(item.getData()), true);
                return (FileEntry) item.getData();
            }
        }
        // The failure message lists the names that are in the table.
        throw new AssertionError(name + " not in " + names(view));
    }

    /** Puts this text into the meta data editor and presses Update. */
    private static Predicate<Shell> edit(String text) {
        // Returns a step handler that fills the editor's StyledText and then clicks Update.
        return s -> {
            TestApp.find(s, StyledText.class).setText(text);
            return TestApp.click("Update").test(s);
        };
    }

    private static List<String> rows(GridFsBrowser view) {
        List<String> rows = new ArrayList<>();
        for (TableItem item : view.fileTable.getItems()) {
            // Columns 0, 1 and 4 are the name, size and MD5.
            rows.add(item.getText(0) + " " + item.getText(1) + " " + item.getText(4));
        }
        // Sorting in natural order makes the comparison independent of upload order.
        rows.sort(null);
        return rows;
    }

    private static List<String> names(GridFsBrowser view) {
        List<String> names = new ArrayList<>();
        for (TableItem item : view.fileTable.getItems()) {
            names.add(item.getText(0));
        }
        return names;
    }

    private static String labels(Composite parent) {
        StringBuilder b = new StringBuilder();
        for (Control c : parent.getChildren()) {
            // Concatenates the non-empty label texts, depth first and with no separator, so the
            // checks on it use prefixes, suffixes and whole-text equality.
            if (c instanceof Label && !((Label) c).getText().isEmpty()) {
                b.append(((Label) c).getText());
            } else if (c instanceof Composite) {
                b.append(labels((Composite) c));
            }
        }
        return b.toString();
    }

    private static GridFS gridFs(String db) {
        return new GridFS(client.getDB(db));
    }

    private static void seed(String db, String name, byte[] content) {
        // Writes to the database's default "fs" bucket, the one open selects.
        GridFSInputFile file = gridFs(db).createFile(content);
        file.setFilename(name);
        file.save();
    }

    private static String md5(byte[] content) throws Exception {
        // Lower-case hex, compared with the MD5 column of the table.
        return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(content));
    }
}
