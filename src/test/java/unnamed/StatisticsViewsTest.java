/*
 * Tests the statistics and task monitor views against one MongoStandIn server and one TestApp,
 * both created once for the whole class. Each view is opened from the menu bar and from the
 * explorer tree's context menu: open selects a tree item, fires the menu item and returns the
 * newly selected tab's view. load then waits until the view has a result. The task monitor test
 * starts a slow count on its own thread, finds it in the listing, kills it through the
 * confirmation dialog, and checks the refreshed listing and the count's outcome.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Pattern;

import org.bson.Document;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import com.mongodb.MongoClient;
import com.mongodb.BasicDBObject;
import com.mongodb.DBCollection;
import com.mongodb.MongoException;

import unnamed.stub.MongoStandIn;

/**
 * Server status, build info, database and collection statistics and the task monitor,
 * each opened from its menu-bar item and its tree menu item, against the stand-in.
 */
@Timeout(120)
class StatisticsViewsTest {

    /**
     * These fields are shared by every test in the class, so tree expansions and open tabs persist
     * from one test to the next.
     */
    private static MongoStandIn standIn;
    private static MongoClient client;
    private static TestApp app;
    private static Connection2 connection;

    @BeforeAll
    static void start() {
        standIn = MongoStandIn.start(0);
        client = new MongoClient(MongoStandIn.HOST, standIn.getPort());
        // Five orders plus one item give the totals checked later: 2 collections and 6 objects in
        // shop.
        for (int i = 0; i < 5; i++) {
            client.getDatabase("shop").getCollection("orders").insertOne(new Document("n", i));
        }
        client.getDatabase("shop").getCollection("items").insertOne(new Document("name", "apple"));
        app = new TestApp();
        connection = app.connect(standIn);
    }

    @AfterAll
    static void stop() {
        // app is null if start failed before creating it; the client and server are still closed.
        if (null != app) {
            app.close();
        }
        client.close();
        standIn.close();
    }

    @Test
    void serverStatusShowsHostAndVersion() {
        // Both routes must open a view of the same type, showing the same data.
        for (MenuItem item : List.of(app.menu("Server Stat&us"), treeMenu(server(), "Server Stat&us"))) {
            DocumentNode status = load(open(server(), item, ServerStatusView.class));
            assertNotNull(value(status, "host"));
            assertEquals(connection.getServerVersion(), value(status, "version"));
        }
    }

    @Test
    void buildInfoShowsTheVersion() {
        for (MenuItem item : List.of(app.menu("Server &Build Info"), treeMenu(server(), "Server &Build Info"))) {
            DocumentNode buildInfo = load(open(server(), item, ServerBuildInfoView.class));
            assertEquals(connection.getServerVersion(), value(buildInfo, "version"));
        }
    }

    @Test
    void databaseStatisticsCountCollectionsAndObjects() {
        TreeItem shop = app.treeItem("shop");
        // The tree's context menu labels this action differently from the menu bar.
        for (MenuItem item : List.of(app.menu("Database &Statistics"), treeMenu(shop, "S&how DB Statistics"))) {
            DocumentNode stats = load(open(shop, item, DatabaseStatisticsPanel.class));
            assertEquals(2, ((Number) value(stats, "collections")).intValue());
            assertEquals(6, ((Number) value(stats, "objects")).intValue());
        }
    }

    @Test
    void collectionStatisticsShowTheCounts() {
        TreeItem shop = app.treeItem("shop");
        for (MenuItem item : List.of(app.menu("Collection S&tatistics"), treeMenu(shop, "Show Collection S&tatistics"))) {
            BasePanel all = open(shop, item, CollectionStatisticsPanel.class);
            load(all);
            Map<Object, Object> counts = new HashMap<>();
            // Each child of the result is one collection's row, with Collection and Count fields.
            for (Object stats : all.getResultNode().getChildren()) {
                counts.put(value((DocumentNode) stats, "Collection"), ((Number) value((DocumentNode) stats, "Count")).intValue());
            }
            assertEquals(5, counts.get("orders"), counts.toString());
            assertEquals(1, counts.get("items"), counts.toString());
        }
        // treeItem expands shop so that the orders item exists before it is selected.
        TreeItem orders = app.treeItem("shop", "orders");
        for (MenuItem item : List.of(app.menu("S&how Statistics"), treeMenu(orders, "S&how Statistics"))) {
            DocumentNode stats = load(open(orders, item, CollectionStatisticsTreePanel.class));
            assertEquals(5, ((Number) value(stats, "count")).intValue());
        }
    }

    @Test
    void taskMonitorListsOperationsAndKillMarksTheChosenOne() throws Exception {
        // a count that runs for seconds: the pattern backtracks long on every document
        DBCollection slowly = client.getDB("shop").getCollection("slowly");
        for (int i = 0; i < 150; i++) {
            slowly.insert(new BasicDBObject("text", "aaaaaaaaaaaaaaaaaaaa"));
        }
        TreeItem shop = app.treeItem("shop");
        // The first monitor tab is opened from the tree; the menu bar opens a second one below.
        assertInstanceOf(CurrentOperationsView.class, open(shop, treeMenu(shop, "Open Task M&onitor"), CurrentOperationsView.class));
        AtomicReference<Object> countEnd = new AtomicReference<>();
        Thread slow = new Thread(() -> {
            try {
                // No stored string contains "b", so the pattern can never match, and each document
                // is backtracked through before it is rejected.
                countEnd.set(slowly.count(new BasicDBObject("text", Pattern.compile("(.*a){12}b"))));
            } catch (MongoException e) {
                // A server error is kept as its code so the assertion at the end can compare it.
                countEnd.set(e.getCode());
            }
        });
        slow.start();
        try {
            CurrentOperationsView monitor = (CurrentOperationsView) open(shop, app.menu("Task &Monitor"), CurrentOperationsView.class);
            DocumentNode[] countOp = {null};
            long end = System.currentTimeMillis() + 15_000;
            // Polls until the count appears in the listing, the count thread ends, or 15 seconds
            // pass.
            while (null == countOp[0] && slow.isAlive() && System.currentTimeMillis() < end) {
                NamedGroup before = monitor.getResultNode();
                // A refresh replaces the result node, so a different node means a newer listing
                // has arrived.
                app.waitFor(10_000, () -> !monitor.busy && monitor.getResultNode() != before);
                for (Object child : null == monitor.getResultNode() ? List.of() : monitor.getResultNode().getChildren()) {
                    BsonNode command = ((DocumentNode) child).getChild("command");
                    // The count operation is recognised by a count field in its command document.
                    if (command instanceof ObjectValue && null != ((ObjectValue) command).getChild("count")) {
                        countOp[0] = (DocumentNode) child;
                    }
                }
                if (null == countOp[0]) {
                    monitor.refresh();
                }
            }
            assertNotNull(countOp[0], "the running count is listed");
            Object countOpid = countOp[0].getChild("opid").getValue();
            // The chosen opid must appear exactly once in the listing.
            assertEquals(1, monitor.getResultNode().getChildren().stream()
                    .filter(op -> countOpid.equals(((DocumentNode) op).getChild("opid").getValue())).count(), "listed once");

            Tree tree = monitor.viewHost.getTreeView().getTreeViewer().getTree();
            // Selects the tree row at the operation's index among the result's children; this
            // relies on the rows matching that order.
            tree.setSelection(tree.getItem(monitor.getResultNode().indexOfChild(countOp[0])));
            // Queued before the kill, because the confirmation dialog blocks killOperation until
            // it is answered.
            app.step("Kill Operation", TestApp.click("OK")); // the confirmation; then the view refreshes
            Object opid = countOp[0].getChild("opid").getValue();
            NamedGroup listed = monitor.getResultNode();
            // The kill runs inside run so that the confirmation is answered. The inner wait ends
            // only when the step is answered, the view is idle and a new listing has replaced the
            // old one.
            app.run(30_000, () -> {
                monitor.killOperation();
                app.waitFor(20_000, () -> app.answered() && !monitor.busy && monitor.getResultNode() != listed);
            });
            assertTrue(app.answered(), "kill not confirmed");
            assertTrue(listed != monitor.getResultNode(), "refreshed after the kill");
            // The operation is found again by its opid in the refreshed listing.
            DocumentNode op = monitor.getResultNode().findByKey(opid);
            assertNotNull(op, "the count is still listed");
            assertNotNull(op.getChild("killPending"), "killPending");
            assertEquals(Boolean.TRUE, op.getChild("killPending").getValue());
            slow.join(60_000);
            assertEquals(11601, countEnd.get(), "the count ends as interrupted");
        } finally {
            // Asks the count thread to stop if it is still running when the test ends.
            slow.interrupt();
        }
    }

    /** Selects the tree item, fires the menu item; the new tab shows a view of this type. */
    private static BasePanel open(TreeItem selected, MenuItem item, Class<? extends BasePanel> type) {
        // The menu actions act on the tree selection, so it is set before the item fires.
        app.window.getNavigator().getTree().setSelection(selected);
        CTabItem before = app.window.tabFolder.getSelection();
        app.run(10_000, () -> item.notifyListeners(SWT.Selection, new Event()));
        CTabItem tab = app.window.tabFolder.getSelection();
        // Opening must select a tab that differs from the one selected before.
        assertTrue(null != tab && tab != before, item.getText() + " opens a tab");
        // assertInstanceOf also returns the control cast to the expected type.
        return assertInstanceOf(type, tab.getControl(), item.getText());
    }

    /** The item of the tree's context menu for this selection, as it is built when the menu opens. */
    private static MenuItem treeMenu(TreeItem selected, String label) {
        ExplorerTreeView navigator = app.window.getNavigator();
        navigator.getTree().setSelection(selected);
        // Builds the context menu's items for the current selection, as opening the menu would.
        navigator.populateMenu();
        MenuItem item = TestApp.menuItem(navigator.contextMenu, label);
        assertNotNull(item, label);
        return item;
    }

    private static DocumentNode load(BasePanel view) {
        // Waits up to 20 seconds for a result with at least one child.
        assertTrue(app.waitFor(20_000, () -> null != view.getResultNode() && view.getResultNode().getChildren().size() > 0));
        return view.getResultNode().getFirstChild();
    }

    private static TreeItem server() {
        // An empty path returns the first top-level item, which is the server node.
        return app.treeItem();
    }

    private static Object value(DocumentNode doc, String field) {
        return doc.getChild(field).getValue();
    }
}
