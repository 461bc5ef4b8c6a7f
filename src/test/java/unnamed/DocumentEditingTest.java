package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.mongodb.BasicDBObject;
import com.mongodb.DBCollection;
import com.mongodb.DBObject;
import com.mongodb.MongoClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.bson.BsonBinary;
import org.bson.BsonDocument;
import org.bson.types.ObjectId;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import unnamed.stub.MongoStandIn;

/**
 * Editing documents in the collection view, through the Collection, Document and Edit
 * menus and the dialogs they open, against the stand-in.
 */
@Timeout(120)
class DocumentEditingTest {

    static MongoStandIn standIn;
    static MongoClient client;

    @BeforeAll
    static void start() {
        standIn = MongoStandIn.start(0);
        client = new MongoClient(MongoStandIn.HOST, standIn.getPort());
    }

    @AfterAll
    static void stop() {
        client.close();
        standIn.close();
    }

    static DBCollection coll(String name, DBObject... docs) {
        DBCollection c = client.getDB("edit").getCollection(name);
        for (DBObject d : docs) {
            c.insert(d);
        }
        return c;
    }

    static BasicDBObject doc(Object id, String key, Object value) {
        return new BasicDBObject("_id", id).append(key, value);
    }

    /** The collection's view as the tree's Enter opens it, loaded with its documents. */
    static DocumentPanel open(TestApp app, Connection2 connection, String coll, int docs) {
        DocumentPanel panel = app.window.showCollectionView(connection, "edit", coll);
        assertTrue(app.waitFor(10_000, () -> !panel.busy && tree(panel).getItemCount() == docs), "view not loaded");
        // the tree view, whatever view the settings left by earlier runs start with
        panel.viewCombo.select(0);
        panel.viewCombo.notifyListeners(SWT.Selection, new Event());
        assertTrue(panel.viewHost.isTreeViewVisible());
        return panel;
    }

    static Tree tree(DocumentPanel panel) {
        return panel.viewHost.getTreeView().getTree();
    }

    /** Selects these tree items (documents, or a document's field by name) as a click would. */
    static void select(DocumentPanel panel, TreeItem... items) {
        tree(panel).setSelection(items);
    }

    static TreeItem field(TestApp app, TreeItem document, String name) {
        Tree tree = document.getParent();
        ((DocumentTreePanel) tree.getParent()).getTreeViewer().expandToLevel(document.getData(), 1);
        for (TreeItem item : document.getItems()) {
            if (item.getData() instanceof BsonNode && name.equals(((BsonNode) item.getData()).getName())) {
                return item;
            }
        }
        throw new AssertionError("no field " + name);
    }

    /** Fires the menu item, then spins until the condition holds; dialogs left open are closed. */
    static boolean fire(TestApp app, String label, BooleanSupplier until) {
        boolean[] held = {false};
        app.run(15_000, () -> {
            app.menu(label).notifyListeners(SWT.Selection, new Event());
            held[0] = app.waitFor(10_000, until);
        });
        return held[0];
    }

    static List<StyledText> texts(Composite parent, List<StyledText> found) {
        for (Control c : parent.getChildren()) {
            if (c instanceof StyledText) {
                found.add((StyledText) c);
            } else if (c instanceof Composite) {
                texts((Composite) c, found);
            }
        }
        return found;
    }

    /** Records the message of an information dialog and closes it. */
    static Predicate<Shell> note(List<String> messages) {
        return s -> {
            labels(s, messages);
            return TestApp.click("OK").test(s);
        };
    }

    static void labels(Composite parent, List<String> found) {
        for (Control c : parent.getChildren()) {
            if (c instanceof Label && !((Label) c).getText().isEmpty()) {
                found.add(((Label) c).getText());
            } else if (c instanceof Composite) {
                labels((Composite) c, found);
            }
        }
    }

    /** Chooses the type in the value dialog's type combo, which rebuilds the value editor. */
    static void chooseType(AbstractValueDialog d, BsonType type) {
        d.typeCombo.select(Arrays.asList(d.types).indexOf(type));
        d.typeCombo.notifyListeners(SWT.Selection, new Event());
    }

    @Test
    void addDocumentInsertsTheDialogsJson() {
        DBCollection c = coll("add", doc(1, "v", "a"));
        try (TestApp app = new TestApp()) {
            open(app, app.connect(standIn), "add", 1);
            app.step("Add Document", s -> {
                TestApp.find(s, TabFolder.class).setSelection(1);
                TestApp.find(s, StyledText.class).setText("{ \"_id\" : 2, \"name\" : \"Bo\", \"n\" : NumberLong(5) }");
                return TestApp.click("&Add Document").test(s);
            });
            assertTrue(fire(app, "Add &Document...", () -> c.count() == 2));
            assertTrue(app.answered());
            assertEquals(doc(2, "name", "Bo").append("n", 5L), c.findOne(2));
        }
    }

    @Test
    void editValueAndTypeWritesTheChosenBsonType() {
        // one document each: a refresh still on its way must not meet the next edit of the same document
        DBCollection c = coll("types", doc(1, "when", "x"), doc(2, "ref", "y"), doc(3, "bin", "z"));
        String uuid = "3b241101-e2bb-4255-8caf-4136c566a962";
        try (TestApp app = new TestApp()) {
            DocumentPanel panel = open(app, app.connect(standIn), "types", 3);

            select(panel, field(app, tree(panel).getItem(0), "when"));
            app.step("Edit Value", s -> {
                EditValueDialog d = (EditValueDialog) s.getData();
                chooseType(d, BsonType.DATE);
                d.valueEditor.getText().setText("2020-01-02T03:04:05.000Z");
                return TestApp.click("Set Value").test(s);
            });
            assertTrue(fire(app, "&Edit Value / Type...", () -> c.findOne(1).get("when") instanceof Date));
            assertEquals(1577934245000L, ((Date) c.findOne(1).get("when")).getTime());

            app.waitFor(10_000, () -> !panel.busy);
            select(panel, field(app, tree(panel).getItem(1), "ref"));
            app.step("Edit Value", s -> {
                EditValueDialog d = (EditValueDialog) s.getData();
                chooseType(d, BsonType.OBJECT_ID);
                d.valueEditor.getText().setText("5f1d7a2b9c8e4a3b2c1d0e01");
                return TestApp.click("Set Value").test(s);
            });
            assertTrue(fire(app, "&Edit Value / Type...", () -> c.findOne(2).get("ref") instanceof ObjectId));
            assertEquals(new ObjectId("5f1d7a2b9c8e4a3b2c1d0e01"), c.findOne(2).get("ref"));

            // Binary: the value dialog's "..." opens the binary editor, where the subtype is chosen.
            app.waitFor(10_000, () -> !panel.busy);
            select(panel, field(app, tree(panel).getItem(2), "bin"));
            app.step("Edit Value", s -> {
                chooseType((EditValueDialog) s.getData(), BsonType.BINARY);
                return TestApp.click("...").test(s);
            });
            app.step("Editor: Binary", s -> {
                Combo subtypes = TestApp.find(s, Combo.class);
                subtypes.select(4);
                subtypes.notifyListeners(SWT.Selection, new Event());
                TestApp.find(TestApp.find(s, BinarySubtypeEditor.class), org.eclipse.swt.widgets.Text.class).setText(uuid);
                return TestApp.click("OK").test(s);
            });
            app.step("Edit Value", TestApp.click("Set Value"));
            // read raw: the DBObject decoder would turn a subtype 4 binary into a UUID
            com.mongodb.client.MongoCollection<BsonDocument> raw = client.getDatabase("edit").getCollection("types", BsonDocument.class);
            assertTrue(fire(app, "&Edit Value / Type...", () -> raw.find(com.mongodb.client.model.Filters.eq("_id", 3)).first().get("bin").isBinary()));
            BsonBinary bin = raw.find(com.mongodb.client.model.Filters.eq("_id", 3)).first().getBinary("bin");
            assertEquals(4, bin.getType());
            assertEquals(UUID.fromString(uuid), bin.asUuid());
            assertTrue(app.answered());
        }
    }

    @Test
    void renameAndRemoveFieldChangeTheStoredDocument() {
        DBCollection c = coll("fields", doc(1, "old", "a").append("gone", 2).append("keep", 3));
        try (TestApp app = new TestApp()) {
            DocumentPanel panel = open(app, app.connect(standIn), "fields", 1);
            select(panel, field(app, tree(panel).getItem(0), "old"));
            app.step("Rename Field", s -> {
                ((RenameFieldDialog) s.getData()).fieldNameText.setText("renamed");
                return TestApp.click("Rename").test(s);
            });
            assertTrue(fire(app, "Re&name Field...", () -> c.findOne(1).containsField("renamed")));
            assertFalse(c.findOne(1).containsField("old"));
            assertEquals("a", c.findOne(1).get("renamed"));

            app.waitFor(10_000, () -> !panel.busy);
            select(panel, field(app, tree(panel).getItem(0), "gone"));
            app.step("Remove Field", TestApp.click("&Remove"));
            assertTrue(fire(app, "Re&move Field", () -> !c.findOne(1).containsField("gone")));
            assertEquals(doc(1, "renamed", "a").append("keep", 3), c.findOne(1));
            assertTrue(app.answered());
        }
    }

    @Test
    void updateDialogChangesEveryMatchAndUpsertInsertsOne() {
        DBCollection c = coll("update", doc(1, "k", "a"), doc(2, "k", "a"), doc(3, "k", "b"));
        try (TestApp app = new TestApp()) {
            DocumentPanel panel = open(app, app.connect(standIn), "update", 3);
            List<String> messages = new ArrayList<>();
            app.step("Update Documents", s -> {
                List<StyledText> editors = texts(s, new ArrayList<>());
                editors.get(0).setText("{ k: \"a\" }");
                editors.get(1).setText("{ $set: { x: 1 } }");
                return TestApp.click("&Update").test(s);
            });
            app.step("Update Documents", note(messages));
            assertTrue(fire(app, "Update Dialog...", () -> c.count(new BasicDBObject("x", 1)) == 2 && app.answered()));
            assertEquals(doc(3, "k", "b"), c.findOne(3));

            app.waitFor(10_000, () -> !panel.busy);
            app.step("Update Documents", s -> {
                List<StyledText> editors = texts(s, new ArrayList<>());
                editors.get(0).setText("{ k: \"new\" }");
                editors.get(1).setText("{ $set: { x: 2 } }");
                Button upsert = (Button) TestApp.findLabelled(s, "Upsert");
                upsert.setSelection(true);
                return TestApp.click("&Update").test(s);
            });
            app.step("Update Documents", note(messages));
            assertTrue(fire(app, "Update Dialog...", () -> c.count() == 4 && app.answered()));
            assertEquals(2, c.findOne(new BasicDBObject("k", "new")).get("x"));
            assertEquals(List.of("2 documents updated.", "1 documents updated."), messages);
        }
    }

    @Test
    void removeDocumentRemovesOnlyTheSelectedOnes() {
        DBCollection c = coll("remove", doc(1, "v", 1), doc(2, "v", 2), doc(3, "v", 3));
        try (TestApp app = new TestApp()) {
            DocumentPanel panel = open(app, app.connect(standIn), "remove", 3);
            select(panel, tree(panel).getItem(0), tree(panel).getItem(2));
            app.step("Remove Selected Items", TestApp.click("&Remove Items"));
            assertTrue(fire(app, "&Remove Document", () -> c.count() == 1));
            assertEquals(doc(2, "v", 2), c.findOne());
            assertTrue(app.answered());
        }
    }

    @Test
    void copiedDocumentsPasteIntoAnotherCollection() {
        coll("copyfrom", doc(1, "v", "a"), doc(2, "v", "b"), doc(3, "v", "c"));
        DBCollection target = coll("copyto", doc(9, "v", "z"));
        try (TestApp app = new TestApp()) {
            Connection2 connection = app.connect(standIn);
            DocumentPanel source = open(app, connection, "copyfrom", 3);
            select(source, tree(source).getItem(0), tree(source).getItem(1));
            fire(app, "&Copy Document", () -> String.valueOf(AbstractDocumentsPanel.readClipboardText(app.display)).contains("\"b\""));
            String copied = AbstractDocumentsPanel.readClipboardText(app.display);
            assertTrue(copied.contains("\"a\"") && !copied.contains("\"c\""), copied);

            open(app, connection, "copyto", 1);
            app.step("Paste Documents", TestApp.click("OK"));
            assertTrue(fire(app, "&Paste Document(s)", () -> target.count() == 3));
            assertEquals(1, target.count(new BasicDBObject("v", "a")));
            assertEquals(1, target.count(new BasicDBObject("v", "b")));
            assertTrue(app.answered());
        }
    }

    @Test
    void editedJsonThatDoesNotParseIsRefusedAndNothingIsWritten() {
        DBCollection c = coll("json", doc(1, "v", "a"));
        try (TestApp app = new TestApp()) {
            DocumentPanel panel = open(app, app.connect(standIn), "json", 1);
            select(panel, tree(panel).getItem(0));
            List<String> messages = new ArrayList<>();
            app.step("Document JSON Editor", s -> {
                TestApp.find(s, StyledText.class).setText("{ \"_id\" : 1, \"v\" : }");
                return TestApp.click("Update").test(s);
            });
            app.step("JSON Parse Error", note(messages));
            app.step("Document JSON Editor", TestApp.click("Cancel"));
            fire(app, "Edit &JSON...", () -> app.answered());
            assertTrue(app.answered());
            assertEquals(1, messages.size(), messages.toString());
            assertTrue(messages.get(0).contains(" at line 1, col "), messages.get(0));
            app.waitFor(500, () -> false);
            assertEquals(doc(1, "v", "a"), c.findOne());
        }
    }

    @Test
    void followReferenceOpensTheReferencedCollection() {
        ObjectId id = new ObjectId("5f1d7a2b9c8e4a3b2c1d0e02");
        coll("refs", doc(1, "other", id));
        coll("targets", doc(id, "name", "t"), doc(2, "name", "u"));
        try (TestApp app = new TestApp()) {
            Connection2 connection = app.connect(standIn);
            // the explorer tree lists the collections first, as when the view is opened from it
            assertTrue(app.waitFor(10_000, () -> {
                app.window.getNavigator().getTreeViewer().expandToLevel(3);
                return null != connection.getCollectionNames("edit", false);
            }));
            DocumentPanel panel = open(app, connection, "refs", 1);
            select(panel, field(app, tree(panel).getItem(0), "other"));
            Menu context = panel.viewHost.getTreeView().getContextMenu();
            context.notifyListeners(SWT.Show, new Event());
            MenuItem follow = TestApp.menuItem(context, "Follow Reference");
            assertNotNull(follow, "no Follow Reference for an ObjectId");
            app.step("Follow Reference", s -> {
                ((FollowReferenceDialog) s.getData()).collectionCombo.setText("targets");
                return TestApp.click("Go to").test(s);
            });
            app.run(15_000, () -> {
                follow.notifyListeners(SWT.Selection, new Event());
                app.waitFor(10_000, () -> app.window.selectedCollectionTab() != panel);
            });
            assertTrue(app.answered());
            DocumentPanel opened = app.window.selectedCollectionTab();
            assertNotSame(panel, opened);
            assertEquals("targets", opened.getCollection());
            assertTrue(app.waitFor(10_000, () -> !opened.busy && null != opened.queryResults), "no result");
            assertEquals(1, opened.resultNode.size(), opened.queryText.getText());
            assertEquals("t", opened.resultNode.getFirstChild().getChild("name").getValue());
        }
    }

    @Test
    void addOrUpdateWithJsonThatDoesNotParseWritesNothing() {
        DBCollection c = coll("badjson", doc(1, "v", "a"));
        try (TestApp app = new TestApp()) {
            open(app, app.connect(standIn), "badjson", 1);
            List<String> messages = new ArrayList<>();
            app.step("Add Document", s -> {
                TestApp.find(s, TabFolder.class).setSelection(1);
                TestApp.find(s, StyledText.class).setText("{ \"_id\" : 2, \"v\" : ");
                return TestApp.click("&Add Document").test(s);
            });
            app.step("JSON Validation", note(messages));
            app.step("Add Document", TestApp.click("Cancel"));
            fire(app, "Add &Document...", () -> app.answered());

            app.step("Update Documents", s -> {
                List<StyledText> editors = texts(s, new ArrayList<>());
                editors.get(0).setText("{}");
                editors.get(1).setText("{ $set: { v: } }");
                return TestApp.click("&Update").test(s);
            });
            app.step("Parse Error", note(messages));
            fire(app, "Update Dialog...", () -> app.answered());
            assertTrue(app.answered());
            assertEquals(2, messages.size(), messages.toString());
            assertTrue(messages.get(0).contains(" at line 1, col "), messages.get(0));
            assertTrue(messages.get(1).startsWith("Invalid update JSON: "), messages.get(1));
            app.waitFor(500, () -> false);
            assertEquals(List.of(doc(1, "v", "a")), c.find().toArray());
        }
    }
}
