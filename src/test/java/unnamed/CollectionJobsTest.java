package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mongodb.MongoClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import org.bson.Document;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import unnamed.stub.MongoStandIn;

/**
 * Databases and collections from the Database and Collection menus against the stand-in.
 * A tree node is selected, the menu item fired, its dialogs answered; the server and the tree are read
 * back.
 */
@Timeout(120)
class CollectionJobsTest {

    private static MongoStandIn standIn;
    private static MongoClient client;

    @BeforeAll
    static void startServer() {
        standIn = MongoStandIn.start(0);
        client = new MongoClient(MongoStandIn.HOST, standIn.getPort());
        // A database or collection shows up on the server only once something is written to it, so
        // each one gets a single document.
        client.getDatabase("add").getCollection("seed").insertOne(new Document("n", 1));
        client.getDatabase("ren").getCollection("a").insertOne(new Document("n", 1));
        client.getDatabase("ren").getCollection("b").insertOne(new Document("n", 2));
        // Three documents give Clear Collection something to remove: the count goes from 3 to 0.
        for (int i = 0; i < 3; i++) {
            client.getDatabase("clr").getCollection("c").insertOne(new Document("n", i));
        }
        client.getDatabase("drop").getCollection("d").insertOne(new Document("n", 1));
        client.getDatabase("drop").getCollection("e").insertOne(new Document("n", 1));
        client.getDatabase("gone").getCollection("g").insertOne(new Document("n", 1));
        // This builds databases many1, many2 and many3, each holding collection m. It also adds
        // collections many1, many2 and many3 to many3, so many3 ends up with m, many1, many2 and
        // many3.
        for (String name : List.of("many1", "many2", "many3")) {
            client.getDatabase(name).getCollection("m").insertOne(new Document("n", 1));
            client.getDatabase("many3").getCollection(name).insertOne(new Document("n", 1));
        }
    }

    @AfterAll
    static void stopServer() {
        client.close();
        standIn.close();
    }

    @Test
    void addCollectionCreatesItOnTheServerAndInTheTree() {
        try (TestApp app = new TestApp()) {
            DatabaseNode db = database(app, "add");
            select(app, db);
            // The selection made by select has to enable the menu item before it is fired.
            assertTrue(app.menu("Add C&ollection...").isEnabled());
            // The answer is queued before the item fires, so it is ready when the dialog titled
            // Add Collection opens.
            app.step("Add Collection", type("fresh"));
            app.run(20_000, () -> app.menu("Add C&ollection...").notifyListeners(SWT.Selection, new Event()));
            assertTrue(app.waitFor(10_000, () -> "fresh".equals(app.window.tabFolder.getSelection().getText()))); // its view opens
            assertTrue(collections("add").contains("fresh"), collections("add").toString());
            // the database was not expanded yet: expanding it shows every collection, the new one too
            assertTrue(app.waitFor(10_000, () -> null != item(app, db, "fresh") && null != item(app, db, "seed")),
                    Arrays.toString(db.getChildren()));

            // a name the database node already holds is refused before the server is asked
            List<String> shown = new ArrayList<>();
            // This reloads the database's names, so the node holds "seed" and the duplicate check
            // has something to compare against.
            collection(app, db, "seed");
            select(app, db);
            app.step("Add Collection", type("seed"));
            // shown.add returns true, so the label text is recorded first and the && then goes on
            // to press OK.
            app.step("Collection operation failed", s -> shown.add(labels(s)) && TestApp.click("OK").test(s));
            app.run(20_000, () -> app.menu("Add C&ollection...").notifyListeners(SWT.Selection, new Event()));
            assertTrue(app.answered());
            assertTrue(shown.get(0).contains("Collection 'seed' already exists!"), shown.toString());
            // After the refusal the node still has exactly one "seed" child, so no duplicate node
            // was added.
            assertEquals(1, Arrays.stream(db.getChildren()).filter(c -> "seed".equals(c.getName())).count());
        }
    }

    @Test
    void addGridFsBucketCreatesItsCollections() {
        try (TestApp app = new TestApp()) {
            DatabaseNode db = database(app, "add");
            collection(app, db, "seed"); // expanded: the new bucket's collections are added to what it shows
            select(app, db);
            app.step("Add GridFS Bucket", type("pics"));
            app.run(20_000, () -> app.menu("Add GridFS &Bucket...").notifyListeners(SWT.Selection, new Event()));
            // A bucket named "pics" is made of the two collections pics.files and pics.chunks, and
            // both must appear.
            assertTrue(app.waitFor(10_000, () -> db.contains("pics.files") && db.contains("pics.chunks")),
                    Arrays.toString(db.getChildren()));
            assertTrue(collections("add").containsAll(List.of("pics.files", "pics.chunks")), collections("add").toString());
        }
    }

    @Test
    void addDatabaseAddsItToTheTree() {
        try (TestApp app = new TestApp()) {
            // The server node is reached as the parent of a database node.
            ServerNode server = database(app, "add").getParent();
            select(app, server);
            app.step("Add Database", type("newdb"));
            app.run(20_000, () -> app.menu("&Add Database...").notifyListeners(SWT.Selection, new Event()));
            // the server holds it once something is written to it
            assertTrue(app.waitFor(10_000, () -> null != server.getDatabase("newdb")));
            // Item 0 is the first server. A database item's text may carry more than the name, so
            // a prefix is matched.
            assertTrue(List.of(app.window.getNavigator().getTree().getItem(0).getItems()).stream()
                    .anyMatch(i -> i.getText().startsWith("newdb")));
        }
    }

    @Test
    void renameCollectionRenamesItOnTheServerOrReportsTheServersError() {
        try (TestApp app = new TestApp()) {
            DatabaseNode db = database(app, "ren");
            CollectionNode a = collection(app, db, "a");
            // The view is opened first so the test can check that the rename also retitles its
            // tab.
            app.window.showCollectionView(db.getConnection(), "ren", "a");
            CTabItem tab = app.window.tabFolder.getSelection();
            select(app, a);
            assertTrue(app.menu("Rena&me Collection...").isEnabled());
            app.step("Rename Collection", type("a2"));
            app.run(20_000, () -> app.menu("Rena&me Collection...").notifyListeners(SWT.Selection, new Event()));
            // The node object a is renamed in place, so the same reference must now report "a2".
            assertTrue(app.waitFor(10_000, () -> collections("ren").contains("a2") && "a2".equals(a.getName())),
                    collections("ren").toString());
            assertEquals("a2", tab.getText());
            assertFalse(collections("ren").contains("a"));

            // to a name that exists: the server refuses, the error is shown, nothing changes
            select(app, a);
            // a is still selected as a2, and renaming it to "b" collides with the existing
            // collection b.
            List<String> shown = new ArrayList<>();
            app.step("Rename Collection", type("b"));
            app.step("Collection operation failed", s -> shown.add(labels(s)) && TestApp.click("OK").test(s));
            app.run(20_000, () -> app.menu("Rena&me Collection...").notifyListeners(SWT.Selection, new Event()));
            assertTrue(app.waitFor(10_000, app::answered), "no error shown");
            assertTrue(shown.get(0).contains("target namespace exists"), shown.toString());
            // listCollectionNames gives no order, so the names are compared as a set.
            assertEquals(Set.of("a2", "b"), new HashSet<>(collections("ren")));
            assertEquals("a2", a.getName());
        }
    }

    @Test
    void clearCollectionRemovesItsDocumentsAndKeepsIt() {
        try (TestApp app = new TestApp()) {
            select(app, collection(app, database(app, "clr"), "c"));
            // The confirmation dialog is answered with its Clear Collection button.
            app.step("Clear Collection", TestApp.click("&Clear Collection"));
            app.run(20_000, () -> app.menu("C&lear Collection").notifyListeners(SWT.Selection, new Event()));
            assertTrue(app.waitFor(10_000, () -> 0 == client.getDatabase("clr").getCollection("c").countDocuments()));
            // The collection is emptied but still listed.
            assertEquals(List.of("c"), collections("clr"));
        }
    }

    @Test
    void dropCollectionRemovesItFromTheServerAndTheTree() {
        try (TestApp app = new TestApp()) {
            DatabaseNode db = database(app, "drop");
            CollectionNode d = collection(app, db, "d");
            // The open view lets the test check that dropping the collection disposes its tab.
            app.window.showCollectionView(db.getConnection(), "drop", "d");
            CTabItem tab = app.window.tabFolder.getSelection();
            select(app, d);
            app.step("Drop Collection", TestApp.click("&Drop Collection"));
            app.run(20_000, () -> app.menu("D&rop Collection").notifyListeners(SWT.Selection, new Event()));
            // Of d and e only e remains, and the database node no longer holds d.
            assertTrue(app.waitFor(10_000, () -> List.of("e").equals(collections("drop")) && !db.contains("d")),
                    collections("drop").toString());
            assertTrue(tab.isDisposed()); // its view is closed
        }
    }

    @Test
    void dropDatabaseRemovesItFromTheDatabaseNames() {
        try (TestApp app = new TestApp()) {
            DatabaseNode db = database(app, "gone");
            select(app, db);
            app.step("Drop Database", TestApp.click("&Drop Database"));
            app.run(20_000, () -> app.menu("&Drop Database").notifyListeners(SWT.Selection, new Event()));
            // Both the server's database names and the server node must lose "gone".
            assertTrue(app.waitFor(10_000, () -> !names().contains("gone") && null == db.getParent().getDatabase("gone")),
                    names().toString());
        }
    }

    @Test
    void theTreesMenuDropsSeveralDatabasesOrCollections() {
        try (TestApp app = new TestApp()) {
            DatabaseNode many1 = database(app, "many1");
            // many2 is looked up on the same server node, so both selected nodes belong to one
            // connection.
            DatabaseNode many2 = many1.getParent().getDatabase("many2");
            select(app, many1, many2);
            app.step("Drop Databases", TestApp.click("&Drop Databases"));
            // With two nodes selected, the plural Drop Databases item is taken from the tree's
            // context menu.
            app.run(20_000, () -> treeMenu(app, "&Drop Databases").notifyListeners(SWT.Selection, new Event()));
            assertTrue(app.waitFor(10_000, () -> !names().contains("many1") && !names().contains("many2")
                    && null == many1.getParent().getDatabase("many2")), names().toString());
            assertTrue(names().contains("many3"));

            DatabaseNode many3 = many1.getParent().getDatabase("many3");
            // Reloading many3's names makes findChild able to return the many1 and many2
            // collection nodes.
            collection(app, many3, "many2");
            select(app, many3.findChild("many1"), many3.findChild("many2"));
            app.step("Drop Collections", TestApp.click("&Drop Collections"));
            app.run(20_000, () -> treeMenu(app, "&Drop Collections").notifyListeners(SWT.Selection, new Event()));
            // Worked example: many3 held m, many1, many2 and many3; dropping many1 and many2
            // leaves {many3, m}.
            assertTrue(app.waitFor(10_000, () -> Set.of("many3", "m").equals(new HashSet<>(collections("many3")))
                    && !many3.contains("many1") && !many3.contains("many2")), collections("many3").toString());
        }
    }

    /** The tree's context menu item for the selection, as right-clicking shows it. */
    private static MenuItem treeMenu(TestApp app, String label) {
        Menu menu = app.window.getNavigator().getTree().getMenu();
        // The Show event lets a menu that builds its items when shown fill them for the current
        // selection before the label is searched.
        menu.notifyListeners(SWT.Show, new Event());
        MenuItem item = TestApp.menuItem(menu, label);
        assertNotNull(item, label);
        return item;
    }

    private static List<String> collections(String db) {
        return client.getDatabase(db).listCollectionNames().into(new ArrayList<>());
    }

    private static List<String> names() {
        return client.listDatabaseNames().into(new ArrayList<>());
    }

    /** Connects and returns the tree's node of this database. */
    private static DatabaseNode database(TestApp app, String name) {
        app.connect(standIn);
        // Every connect adds a connection to the explorer, and the newest one is last in the list.
        ServerNode server = (ServerNode) app.explorer.connections.get(app.explorer.connections.size() - 1);
        DatabaseNode db = server.getDatabase(name);
        assertNotNull(db, name);
        return db;
    }

    /** The database's collection node, once its names are read anew (as expanding it in the tree does). */
    private static CollectionNode collection(TestApp app, DatabaseNode db, String name) {
        app.explorer.reloadDatabase(db.getConnection(), db.getName());
        // The boolean from waitFor is ignored here; a timeout surfaces as the assertNotNull
        // failure below.
        app.waitFor(10_000, () -> null != db.findChild(name) && null != item(app, db, name));
        CollectionNode node = db.findChild(name);
        assertNotNull(node, name);
        return node;
    }

    /** Selects the nodes in the tree, as clicking them does. */
    private static void select(TestApp app, Object... nodes) {
        // The true argument reveals the selection. The checks then confirm that every node was
        // selected and that the first tree item carries nodes[0].
        app.window.getNavigator().getTreeViewer().setSelection(new StructuredSelection(nodes), true);
        TreeItem[] selected = app.window.getNavigator().getTree().getSelection();
        assertEquals(nodes.length, selected.length);
        assertEquals(nodes[0], selected[0].getData());
        Event click = new Event();
        // The event's item is the first selected tree item, as a real click would report it.
        click.item = selected[0];
        app.window.getNavigator().getTree().notifyListeners(SWT.Selection, click); // as a click tells the menus
    }

    /** The tree item of the database's child with this name, or null. */
    private static TreeItem item(TestApp app, DatabaseNode db, String name) {
        // Expanding one level makes the viewer create the child items searched below.
        app.window.getNavigator().getTreeViewer().expandToLevel(db, 1);
        for (TreeItem server : app.window.getNavigator().getTree().getItems()) {
            for (TreeItem d : server.getItems()) {
                if (d.getData() == db) {
                    for (TreeItem c : d.getItems()) {
                        // The text prefix is only a quick filter. The exact name check on the node
                        // keeps "pics" from matching "pics.files" and copes with labels that carry
                        // more than the name.
                        if (c.getText().startsWith(name) && c.getData() instanceof CollectionNode
                                && name.equals(((CollectionNode) c.getData()).getName())) {
                            return c;
                        }
                    }
                }
            }
        }
        return null;
    }

    /** Types the name into an InputDialog and presses OK. */
    private static Predicate<Shell> type(String name) {
        return s -> {
            // The first Text in the dialog is its input field.
            TestApp.find(s, Text.class).setText(name);
            return TestApp.click("OK").test(s);
        };
    }

    private static String labels(Shell s) {
        // This walks the shell's widget tree breadth-first and collects every Label's text, one
        // per line, so a message nested inside composites is found too.
        StringBuilder text = new StringBuilder();
        List<Composite> open = new ArrayList<>(List.of(s));
        while (!open.isEmpty()) {
            for (Control c : open.remove(0).getChildren()) {
                if (c instanceof Label) {
                    text.append(((Label) c).getText()).append('\n');
                } else if (c instanceof Composite) {
                    open.add((Composite) c);
                }
            }
        }
        return text.toString();
    }
}
