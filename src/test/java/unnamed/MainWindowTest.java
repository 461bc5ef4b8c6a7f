/*
 * Starts the program through TestApp and checks the main window against one MongoStandIn server
 * that the whole class shares. The server is started and seeded once, then closed after all tests.
 * Each test builds and closes its own TestApp, so no window carries over from one test to the
 * next. The tests check the menus, expand the tree as a user would while waiting on background
 * reads, and drive the tab and Exit menu items.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mongodb.MongoClient;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import unnamed.stub.MongoStandIn;

/** The start behind the licence, the explorer tree after a connection, tabs and Exit. */
@Timeout(120)
class MainWindowTest {

    private static MongoStandIn standIn;

    @BeforeAll
    static void startServer() {
        // The port is always read back with getPort, so no test hard-codes one.
        standIn = MongoStandIn.start(0);
        try (MongoClient client = new MongoClient(MongoStandIn.HOST, standIn.getPort())) {
            // One inserted document gives the server a shop database with an orders collection,
            // which the tree test looks for.
            client.getDatabase("shop").getCollection("orders").insertOne(new org.bson.Document("n", 1));
        }
    }

    @AfterAll
    static void stopServer() {
        standIn.close();
    }

    @Test
    void startOpensTheMainWindowWithMenusAndTree() {
        // Leaving the block closes the app's connections and window, even when an assertion fails.
        try (TestApp app = new TestApp()) {
            assertTrue(app.window.getShell().isVisible());
            List<String> menus = new ArrayList<>();
            for (MenuItem item : app.window.getShell().getMenuBar().getItems()) {
                menus.add(item.getText());
            }
            // Labels keep their mnemonic ampersands, and the actual list becomes the failure
            // message.
            assertTrue(menus.containsAll(List.of("&File", "&Edit", "&Database", "Co&llection", "&Help")), menus.toString());
            assertTrue(app.window.getNavigator().getTree().isVisible());
        }
    }

    @Test
    void treeListsTheServersDatabasesAndCollections() {
        try (TestApp app = new TestApp()) {
            app.connect(standIn);
            Tree tree = app.window.getNavigator().getTree();
            // Item 0 is the server node that connect added; child returns null when no direct
            // child has the label.
            TreeItem shop = child(tree.getItem(0), "shop");
            assertNotNull(shop, "database");
            // opened as the user opens it: the collection names are read in the background
            Event expand = new Event();
            expand.item = shop;
            tree.notifyListeners(SWT.Expand, expand);
            shop.setExpanded(true);
            // Dispatches events for up to 10 seconds, because the collection items appear only
            // after the background result is posted back.
            assertTrue(app.waitFor(10_000, () -> null != child(shop, "orders")), "collection");
        }
    }

    @Test
    void closingATabAndExitDoWhatTheMenuSays() {
        try (TestApp app = new TestApp()) {
            Connection2 connection = app.connect(standIn);
            // the view the tree's Enter and Collection ▸ Open Collection View open
            DocumentPanel panel = app.window.showCollectionView(connection, "shop", "orders");
            CTabItem opened = app.window.tabFolder.getSelection();
            assertSame(panel, opened.getControl());
            MenuItem close = app.menu("C&lose Tab");
            assertTrue(close.isEnabled());
            close.notifyListeners(SWT.Selection, new Event());
            assertTrue(opened.isDisposed());
            assertFalse(close.isEnabled()); // no closable tab left
            // The File menu is reached through Connect… because Exit, its last item, cannot be
            // found by label.
            Menu file = app.menu("Co&nnect...").getParent();
            file.getItem(file.getItemCount() - 1).notifyListeners(SWT.Selection, new Event()); // Exit: its label is empty
            // Once the shell is disposed, TestApp.close skips closing connections and disposing
            // the shell.
            assertTrue(app.window.getShell().isDisposed());
        }
    }

    /**
     * Looks only at direct children, matching the label exactly; items an expansion has not yet
     * created are not found.
     */
    private static TreeItem child(TreeItem parent, String label) {
        for (TreeItem item : parent.getItems()) {
            if (label.equals(item.getText())) {
                return item;
            }
        }
        return null;
    }
}
