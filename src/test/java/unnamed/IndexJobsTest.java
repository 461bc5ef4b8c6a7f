package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mongodb.BasicDBObject;
import com.mongodb.DBCollection;
import com.mongodb.DBObject;
import com.mongodb.MongoClient;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import unnamed.stub.MongoStandIn;

/** The index editor (add, modify, Validate), index properties and drop index, from the menus. */
@Timeout(120)
class IndexJobsTest {

    private static MongoStandIn standIn;
    private static MongoClient client;

    @BeforeAll
    static void startServer() {
        standIn = MongoStandIn.start(0);
        client = new MongoClient(MongoStandIn.HOST, standIn.getPort());
        // Each collection gets one document {a: 1, b: "x"}, so the collection exists and the field
        // chooser has a sample with the fields a and b.
        for (String name : new String[] {"people", "props", "drops"}) {
            client.getDB("idx").getCollection(name).insert(new BasicDBObject("a", 1).append("b", "x"));
        }
        // Compound index a_b (a ascending, b descending) for the properties test to show.
        client.getDB("idx").getCollection("props").createIndex(new BasicDBObject("a", 1).append("b", -1),
                new BasicDBObject("name", "a_b"));
        // Index by_b exists only for the drop test, so dropping it affects no other test.
        client.getDB("idx").getCollection("drops").createIndex(new BasicDBObject("b", 1), new BasicDBObject("name", "by_b"));
    }

    @AfterAll
    static void stopServer() {
        client.close();
        standIn.close();
    }

    /**
     * Scans getIndexInfo for an exact name match and returns null when no index has that name; the
     * drop test polls on that null.
     */
    private static DBObject index(String collection, String name) {
        for (DBObject index : client.getDB("idx").getCollection(collection).getIndexInfo()) {
            if (name.equals(index.get("name"))) {
                return index;
            }
        }
        return null;
    }

    /** Selects the tree item at this path under the server (database, collection, index), loading it on the way. */
    private static TreeItem select(TestApp app, String... path) {
        // One-element array, so the retried lambda can hand the found item back out.
        TreeItem[] found = new TreeItem[1];
        // The whole walk is retried until it succeeds or 10 s pass, each pass starting again from
        // the server item, because expanding a node may not show its children on the first try.
        app.waitFor(10_000, () -> {
            TreeItem parent = app.window.getNavigator().getTree().getItem(0);
            for (String name : path) {
                app.window.getNavigator().getTreeViewer().setExpandedState(parent.getData(), true);
                TreeItem next = null;
                for (TreeItem item : parent.getItems()) {
                    // Items whose data is a String are skipped, so only real nodes can match; if
                    // several match, the last one wins.
                    if (name.equals(item.getText()) && !(item.getData() instanceof String)) {
                        next = item;
                    }
                }
                // Returning false makes waitFor run the walk again.
                if (null == next) {
                    return false;
                }
                parent = next;
            }
            found[0] = parent;
            return true;
        });
        // On failure the message names the path, for example "idx/people/ab_unique".
        assertNotNull(found[0], String.join("/", path));
        app.window.getNavigator().getTree().setSelection(found[0]);
        return found[0];
    }

    /**
     * Menu actions open their editors as tabs of the window's tab folder, so the selected tab's
     * control is the newly opened view.
     */
    private static Control selectedTab(TestApp app) {
        return app.window.tabFolder.getSelection().getControl();
    }

    /**
     * The Selection event is sent straight to the listeners and not through the platform, so a
     * button's checked state must be set before calling this, as the tests do with setSelection
     * then press.
     */
    private static void press(org.eclipse.swt.widgets.Widget w) {
        w.notifyListeners(SWT.Selection, new Event());
    }

    /**
     * Depth-first, each item is recorded before its children as column 0 text, a space and column
     * 1 text, for example "a 1".
     */
    private static List<String> texts(TreeItem[] items, List<String> into) {
        for (TreeItem item : items) {
            into.add(item.getText() + " " + item.getText(1));
            texts(item.getItems(), into);
        }
        return into;
    }

    @Test
    void addIndexCreatesItAndModifyRecreatesItWithTheNewOptions() {
        try (TestApp app = new TestApp()) {
            app.connect(standIn);
            select(app, "idx", "people");
            app.menu("Add &Index...").notifyListeners(SWT.Selection, new Event());
            IndexEditor editor = (IndexEditor) selectedTab(app);

            // the sample documents read for the field chooser
            assertTrue(app.waitFor(10_000, () -> editor.fieldDefs.getChildArray().length > 0));
            // Add Field(s)...: both fields of the sample document chosen in the field tree
            app.step("Choose Field(s)", s -> {
                // Only top-level items starting with "a" or "b" are chosen, which leaves out _id.
                Tree fields = TestApp.find(s, Tree.class);
                List<TreeItem> chosen = new ArrayList<>();
                for (TreeItem item : fields.getItems()) {
                    if (item.getText().startsWith("a") || item.getText().startsWith("b")) {
                        chosen.add(item);
                    }
                }
                fields.setSelection(chosen.toArray(new TreeItem[0]));
                return TestApp.click("Add").test(s);
            });
            // The press opens the modal chooser, so it runs inside app.run, where the registered
            // step answers it.
            app.run(20_000, () -> press(editor.addFieldButton));
            assertTrue(app.answered());
            editor.nameText.setText("ab_unique");
            editor.uniqueButton.setSelection(true);
            // Setting the selection alone fires no listener, so press tells the editor that unique
            // changed.
            press(editor.uniqueButton);
            press(editor.createButton);
            // The status label text is the failure message, so a build error shows in the report.
            assertTrue(app.waitFor(10_000, () -> "Index built successfully".equals(editor.statusLabel.getText())),
                    editor.statusLabel.getText());

            DBObject created = index("people", "ab_unique");
            assertNotNull(created);
            // Both chosen fields come back ascending, giving the key {a: 1, b: 1}.
            assertEquals(new BasicDBObject("a", 1).append("b", 1), created.get("key"));
            assertEquals(Boolean.TRUE, created.get("unique"));

            // Index ▸ Modify Index… on the new index's tree node: loaded, changed, dropped and re-created
            select(app, "idx", "people", "ab_unique");
            app.menu("&Modify Index...").notifyListeners(SWT.Selection, new Event());
            IndexEditor modify = (IndexEditor) selectedTab(app);
            // The create button turning enabled is taken as the sign that the existing index has
            // been loaded into the editor.
            assertTrue(app.waitFor(10_000, () -> modify.createButton.isEnabled()));
            assertTrue(modify.uniqueButton.getSelection());
            // The two rows are a and b, read back from the index's key.
            assertEquals(2, modify.fieldsTable.getItemCount());
            modify.uniqueButton.setSelection(false);
            press(modify.uniqueButton);
            modify.sparseButton.setSelection(true);
            press(modify.sparseButton);
            // Modifying asks for confirmation before the drop, and this step answers it.
            app.step("Modify Index", TestApp.click("Drop and Re-create Index"));
            app.run(20_000, () -> press(modify.createButton));
            assertTrue(app.answered());
            assertTrue(app.waitFor(10_000, () -> "Index built successfully".equals(modify.statusLabel.getText())),
                    modify.statusLabel.getText());

            DBObject recreated = index("people", "ab_unique");
            assertNotNull(recreated);
            assertEquals(new BasicDBObject("a", 1).append("b", 1), recreated.get("key"));
            // After the re-creation unique is absent from the index info, not false, while sparse
            // is now set.
            assertNull(recreated.get("unique"));
            assertEquals(Boolean.TRUE, recreated.get("sparse"));
        }
    }

    @Test
    void showPropertiesListsTheIndexKeys() {
        try (TestApp app = new TestApp()) {
            app.connect(standIn);
            // Index node a_b under props, created in startServer.
            select(app, "idx", "props", "a_b");
            app.menu("&Show Properties").notifyListeners(SWT.Selection, new Event());
            Control view = selectedTab(app);
            assertTrue(view instanceof IndexPropertiesView, view.toString());
            Tree result = TestApp.find((IndexPropertiesView) view, Tree.class);
            List<String> shown = new ArrayList<>();
            // Polls until the rendered tree text mentions "key", since the properties are filled
            // in after the view opens.
            app.waitFor(10_000, () -> {
                shown.clear();
                texts(result.getItems(), shown);
                return shown.toString().contains("key");
            });
            assertTrue(shown.stream().anyMatch(t -> t.startsWith("a ")), shown.toString());
            assertTrue(shown.stream().anyMatch(t -> t.startsWith("b ")), shown.toString());
            // The name row has to carry the index name a_b in its second column.
            assertTrue(shown.stream().anyMatch(t -> t.startsWith("name ") && t.contains("a_b")), shown.toString());
        }
    }

    @Test
    void dropIndexRemovesItButNotTheIdIndex() {
        try (TestApp app = new TestApp()) {
            app.connect(standIn);
            select(app, "idx", "drops", "by_b");
            // The step is registered before the menu is fired, because the confirmation dialog
            // blocks inside app.run.
            app.step("Drop Index", TestApp.click("&Drop Index"));
            app.run(20_000, () -> app.menu("&Drop Index").notifyListeners(SWT.Selection, new Event()));
            assertTrue(app.answered());
            // The drop may finish after the dialog closes, so the driver is polled until by_b is
            // gone.
            assertTrue(app.waitFor(10_000, () -> null == index("drops", "by_b")));

            select(app, "idx", "drops", "_id_");
            app.step("Drop Index", TestApp.click("&Drop Index"));
            // Shorter wait, because here no dialog is expected to appear.
            app.run(5_000, () -> app.menu("&Drop Index").notifyListeners(SWT.Selection, new Event()));
            // An unanswered step means no Drop Index confirmation ever opened for _id_.
            assertFalse(app.answered(), "the _id_ index is not offered for dropping");
            assertNotNull(index("drops", "_id_"));
        }
    }

    @Test
    void validateReportsBadJsonAndAnIndexWithNoFieldIsRefused() {
        try (TestApp app = new TestApp()) {
            app.connect(standIn);
            select(app, "idx", "people");
            app.menu("Add &Index...").notifyListeners(SWT.Selection, new Event());
            IndexEditor editor = (IndexEditor) selectedTab(app);
            // Switching to the JSON tab needs the tab folder's Selection listeners, hence the
            // press that follows.
            editor.tabFolder.setSelection(editor.jsonTab);
            press(editor.tabFolder);
            assertTrue(editor.validateButton.getVisible());

            // Holds the label text that was read inside the dialog step before OK was clicked.
            String[] said = new String[1];
            // Truncated JSON with a trailing comma and no closing brace.
            editor.fieldsJsonText.getDocument().set("{ \"a\" : 1, ");
            app.step("JSON Validation", s -> { said[0] = labels(s); return TestApp.click("OK").test(s); });
            app.run(10_000, () -> press(editor.validateButton));
            assertTrue(app.answered());
            assertTrue(said[0].contains("Fields definition contains invalid JSON"), said[0]);

            // Well-formed but empty JSON, which parses but yields an index with no keys.
            editor.fieldsJsonText.getDocument().set("{ }");
            app.step("Index Creation Error", s -> { said[0] = labels(s); return TestApp.click("OK").test(s); });
            // Going back to tab 0 and pressing create happen inside app.run, which also waits up
            // to 8 s for the error dialog to be answered.
            app.run(10_000, () -> {
                editor.tabFolder.setSelection(0);
                press(editor.tabFolder);
                press(editor.createButton);
                app.waitFor(8_000, app::answered);
            });
            assertTrue(app.answered(), editor.statusLabel.getText());
            assertTrue(said[0].contains("Index keys cannot be empty"), said[0]);
            // The failed build also shows in the editor's status label.
            assertEquals("Index build failed", editor.statusLabel.getText());
        }
    }

    /**
     * Collects the text of every Label, one per line, going depth-first through nested composites.
     */
    private static String labels(org.eclipse.swt.widgets.Composite c) {
        StringBuilder b = new StringBuilder();
        for (Control child : c.getChildren()) {
            b.append(child instanceof Label ? ((Label) child).getText() + "\n" : "");
            b.append(child instanceof org.eclipse.swt.widgets.Composite ? labels((org.eclipse.swt.widgets.Composite) child) : "");
        }
        return b.toString();
    }
}
