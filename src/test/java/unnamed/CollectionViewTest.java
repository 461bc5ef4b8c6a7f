package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mongodb.MongoClient;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.bson.Document;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.TypedListener;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import unnamed.stub.MongoStandIn;

/** The collection view's query bar, run menu, history, bookmarks and Query Builder against the stand-in. */
@Timeout(120)
class CollectionViewTest {

    private static MongoStandIn standIn;

    @BeforeAll
    static void startServer() {
        standIn = MongoStandIn.start(0);
        try (MongoClient client = new MongoClient(MongoStandIn.HOST, standIn.getPort())) {
            List<Document> docs = new ArrayList<>();
            for (int i = 1; i <= 12; i++) {
                // Worked example: for i = 4 this gives _id 4, name "item4", qty 40 and kind
                // "even"; odd i gives "odd".
                docs.add(new Document("_id", i).append("name", "item" + i).append("qty", i * 10)
                        .append("kind", i % 2 == 0 ? "even" : "odd"));
            }
            client.getDatabase("shop").getCollection("items").insertMany(docs);
        }
    }

    @AfterAll
    static void stopServer() {
        standIn.close();
    }

    /** Opens the view through the method the tree's and the Collection menu's Open Collection View call; table view. */
    private static DocumentPanel open(TestApp app) {
        Connection2 connection = app.connect(standIn);
        DocumentPanel panel = app.window.showCollectionView(connection, "shop", "items");
        // busy cleared and a non-null queryResults together mean the first page has arrived.
        assertTrue(app.waitFor(10_000, () -> !panel.busy && null != panel.queryResults), "first page");
        // Index 1 of the view combo is the table view that column and headers read; the Selection
        // event makes the panel switch.
        panel.viewCombo.select(1);
        panel.viewCombo.notifyListeners(SWT.Selection, new Event());
        return panel;
    }

    /** Runs an action on the panel and waits until a new result has arrived. */
    private static void runAndWait(TestApp app, DocumentPanel panel, Runnable action) {
        // Results are compared by identity, so a rerun that yields a new object counts even if its
        // contents are equal; a run that leaves the same object times out.
        Object before = panel.queryResults;
        action.run();
        assertTrue(app.waitFor(10_000, () -> !panel.busy && panel.queryResults != before), "no result");
    }

    private static void enter(Control control) {
        // This imitates the Enter key, which the tests use to run the query from a text field.
        Event e = new Event();
        e.keyCode = SWT.CR;
        e.character = '\r';
        control.notifyListeners(SWT.KeyDown, e);
    }

    private static List<String> column(DocumentPanel panel, int col) {
        List<String> values = new ArrayList<>();
        // There is one table row per displayed document, and column 0 holds _id.
        for (TableItem item : panel.viewHost.getTableView().getViewer().getTable().getItems()) {
            values.add(item.getText(col));
        }
        return values;
    }

    private static List<String> headers(DocumentPanel panel) {
        List<String> names = new ArrayList<>();
        Table table = panel.viewHost.getTableView().getViewer().getTable();
        for (int c = 0; c < table.getColumnCount(); c++) {
            names.add(table.getColumn(c).getText());
        }
        return names;
    }

    /** The query bar's tool item with this tool tip. */
    private static ToolItem toolItem(Composite parent, String tip) {
        // This is a depth-first search. At each level a ToolBar's items are checked before its
        // composite children, and the tool tip is matched by prefix.
        for (Control c : parent.getChildren()) {
            if (c instanceof ToolBar) {
                for (ToolItem item : ((ToolBar) c).getItems()) {
                    if (null != item.getToolTipText() && item.getToolTipText().startsWith(tip)) {
                        return item;
                    }
                }
            }
            ToolItem found = c instanceof Composite ? toolItem((Composite) c, tip) : null;
            if (null != found) {
                return found;
            }
        }
        return null;
    }

    /** The run button's drop-down menu (Run find/findOne/count/explain). */
    private static MenuItem runMenuItem(DocumentPanel panel, String label) {
        ToolItem run = toolItem(panel, "(Re-)Run query");
        // The run item is a drop-down. Its menu is held by the DropdownToolItemAdapter registered
        // as a typed Selection listener.
        for (Listener l : run.getListeners(SWT.Selection)) {
            Object adapter = ((TypedListener) l).getEventListener();
            if (adapter instanceof DropdownToolItemAdapter) {
                return TestApp.menuItem(((DropdownToolItemAdapter) adapter).menu, label);
            }
        }
        return null;
    }

    /** A menu built when it is shown (history, bookmarks): its item with this label. */
    private static MenuItem shownMenuItem(Menu menu, String label) {
        menu.notifyListeners(SWT.Show, new Event());
        MenuItem found = null;
        // Labels must match exactly, and if several items share a label the last one wins.
        for (MenuItem item : menu.getItems()) {
            if (item.getText().equals(label)) {
                found = item;
            }
        }
        return found;
    }

    /** Answers a message dialog: keeps its message text, presses the button. */
    private static Predicate<Shell> read(StringBuilder message, String button) {
        return s -> {
            // Only the shell's direct Label children are read, which is enough for these message
            // dialogs.
            for (Control c : s.getChildren()) {
                if (c instanceof Label) {
                    message.append(((Label) c).getText());
                }
            }
            return TestApp.click(button).test(s);
        };
    }

    @Test
    void collectionMenuOpensTheViewWithTheFirstPage() {
        try (TestApp app = new TestApp()) {
            app.connect(standIn);
            Tree tree = app.window.getNavigator().getTree();
            // Item 0 is the connected server, and "shop" is one of its database items.
            TreeItem shop = child(tree.getItem(0), "shop");
            Event expand = new Event();
            expand.item = shop;
            tree.notifyListeners(SWT.Expand, expand); // the collection names are read in the background
            // Expanding the item makes the children loaded by the background read visible to
            // child.
            shop.setExpanded(true);
            assertTrue(app.waitFor(10_000, () -> null != child(shop, "items")), "collection in the tree");
            tree.setSelection(child(shop, "items"));
            app.menu("&Open Collection View").notifyListeners(SWT.Selection, new Event());
            CTabItem tab = app.window.tabFolder.getSelection(); // the welcome tab is closed
            assertEquals("items", tab.getText());
            DocumentPanel panel = (DocumentPanel) tab.getControl();
            assertTrue(app.waitFor(10_000, () -> !panel.busy && null != panel.queryResults), "first page");
            assertEquals("items", panel.collectionLabel.getText());
            // The first page holds all twelve seeded documents.
            assertEquals(12, panel.resultNode.size());
            assertEquals("Double-click field to edit value", panel.statusLabel.getText()); // the first result's hint
            // The font is captured before closing because the panel that holds it is disposed
            // along with the tab.
            Font bold = panel.viewHost.treeView.boldFont;
            app.menu("C&lose Tab").notifyListeners(SWT.Selection, new Event());
            assertTrue(panel.isDisposed() && bold.isDisposed(), "closing the tab frees the tree's fonts");
        }
    }

    private static TreeItem child(TreeItem parent, String label) {
        // A null parent yields no items, so polling before the parent exists returns null instead
        // of throwing.
        for (TreeItem item : null == parent ? new TreeItem[0] : parent.getItems()) {
            if (item.getText().startsWith(label)) {
                return item;
            }
        }
        return null;
    }

    @Test
    void alphabeticalKeyOrderSortsTheTreeViewsKeysAndNaturalOrderRestoresThem() {
        try (MongoClient client = new MongoClient(MongoStandIn.HOST, standIn.getPort())) {
            // The document has its own collection so that its key order can be checked: top level
            // _id, name, address, kind, and zip before city inside address.
            client.getDatabase("shop").getCollection("nested").insertOne(new Document("_id", 1).append("name", "a")
                    .append("address", new Document("zip", "1").append("city", "c")).append("kind", "k"));
        }
        try (TestApp app = new TestApp()) {
            DocumentPanel panel = app.window.showCollectionView(app.connect(standIn), "shop", "nested");
            assertTrue(app.waitFor(10_000, () -> !panel.busy && null != panel.queryResults), "first page");
            // Index 0 is the tree view, whose keys are read by keys.
            panel.viewCombo.select(0);
            panel.viewCombo.notifyListeners(SWT.Selection, new Event());
            panel.sortAlphaItem.notifyListeners(SWT.Selection, new Event());
            // Alphabetical order puts "_id" first because '_' sorts before lowercase letters, then
            // address, kind and name; inside address it gives city and then zip.
            assertEquals(List.of("_id", "address", "kind", "name", "city", "zip"), keys(panel));
            panel.sortNaturalItem.notifyListeners(SWT.Selection, new Event());
            // Natural order brings back insertion order at both levels.
            assertEquals(List.of("_id", "name", "address", "kind", "zip", "city"), keys(panel));
        }
    }

    /** The tree view's keys of the first document, then those of its sub-document "address". */
    private static List<String> keys(DocumentPanel panel) {
        DocumentTreePanel view = panel.viewHost.getTreeView();
        TreeItem document = view.getTree().getItem(0);
        // Expanding one level creates the items for the document's keys.
        view.getTreeViewer().expandToLevel(document.getData(), 1);
        List<String> names = new ArrayList<>();
        TreeItem address = null;
        for (TreeItem item : document.getItems()) {
            names.add(((BsonNode) item.getData()).getName());
            // This keeps the item whose name was just added when it is "address", so its sub-keys
            // can be read next.
            address = "address".equals(names.get(names.size() - 1)) ? item : address;
        }
        view.getTreeViewer().expandToLevel(address.getData(), 1);
        for (TreeItem item : address.getItems()) {
            names.add(((BsonNode) item.getData()).getName());
        }
        return names;
    }

    @Test
    void findWithFilterProjectionAndSortShowsTheDocumentsInOrder() {
        try (TestApp app = new TestApp()) {
            DocumentPanel panel = open(app);
            // With no filter the documents come back in _id order, 1 to 12.
            assertEquals(List.of("1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"), column(panel, 0));
            boolean hidden = null == panel.projectionText; // the toggle's state is a stored preference
            // The projection and sort fields are null while hidden, so the toggle is clicked to
            // create them, and clicked again at the end to leave the stored preference as it was.
            if (hidden) {
                panel.toggleLabel.notifyListeners(SWT.MouseUp, new Event()); // shows projection and sort
            }
            panel.queryText.setText("{kind: 'even', qty: {$gt: 30}}");
            panel.projectionText.setText("{name: 1}");
            panel.sortText.setText("{qty: -1}");
            // Worked example: kind even and qty above 30 keep _id 4, 6, 8, 10 and 12 (qty 40 to
            // 120). Sorting by qty descending orders them 12, 10, 8, 6, 4, and the projection on
            // name leaves _id and name as the first columns.
            runAndWait(app, panel, () -> enter(panel.queryText));
            assertEquals(List.of("_id", "name"), headers(panel).subList(0, 2));
            assertEquals(List.of("12", "10", "8", "6", "4"), column(panel, 0));
            assertEquals(List.of("item12", "item10", "item8", "item6", "item4"), column(panel, 1));
            assertEquals("Displaying 5 documents", panel.statusLabel.getText());
            if (hidden) {
                panel.toggleLabel.notifyListeners(SWT.MouseUp, new Event());
            }
        }
    }

    @Test
    void pageButtonsMoveByThePageSize() {
        try (TestApp app = new TestApp()) {
            DocumentPanel panel = open(app);
            // The limit serves as the page size that the page buttons step by.
            panel.limitText.setText("5");
            runAndWait(app, panel, () -> enter(panel.limitText));
            assertEquals(List.of("1", "2", "3", "4", "5"), column(panel, 0));
            // Next page adds the page size to skip: 0 becomes 5 and shows _id 6 to 10.
            runAndWait(app, panel, () -> panel.nextPageButton.notifyListeners(SWT.MouseUp, new Event()));
            assertEquals("5", panel.skipText.getText());
            assertEquals(List.of("6", "7", "8", "9", "10"), column(panel, 0));
            assertEquals("Displaying 5 documents", panel.statusLabel.getText());
            // Skip 10 leaves only _id 11 and 12 on the page, so the status reports 2 documents.
            runAndWait(app, panel, () -> panel.nextPageButton.notifyListeners(SWT.MouseUp, new Event()));
            assertEquals("10", panel.skipText.getText());
            assertEquals(List.of("11", "12"), column(panel, 0));
            assertEquals("Displaying 2 documents", panel.statusLabel.getText());
            // Last page sets skip to 12 minus the page size 5, which is 7, so it shows the final
            // full page, _id 8 to 12.
            runAndWait(app, panel, () -> panel.lastPageButton.notifyListeners(SWT.MouseUp, new Event()));
            assertEquals("7", panel.skipText.getText());
            assertEquals(List.of("8", "9", "10", "11", "12"), column(panel, 0));
        }
    }

    @Test
    void findOneCountAndExplainFromTheRunMenu() {
        try (TestApp app = new TestApp()) {
            DocumentPanel panel = open(app);
            // qty above 55 matches _id 6 to 12 (qty 60 to 120), seven documents; findOne shows
            // only the first of them, 6.
            panel.queryText.setText("{qty: {$gt: 55}}");
            runAndWait(app, panel, () -> runMenuItem(panel, "Run \"findOne").notifyListeners(SWT.Selection, new Event()));
            assertEquals(List.of("6"), column(panel, 0));

            StringBuilder count = new StringBuilder();
            app.step("Document Count", read(count, "OK"));
            // The count dialog opens while the menu handler runs, so the wait sits inside app.run
            // and the dialog is answered before run returns.
            app.run(10_000, () -> {
                runMenuItem(panel, "Run \"count").notifyListeners(SWT.Selection, new Event());
                app.waitFor(10_000, () -> app.answered() && !panel.busy);
            });
            assertEquals("7 documents found matching your search criteria", count.toString());

            // The explain tab is appended, so its index is the tab count taken before the run.
            int tabs = app.window.tabFolder.getItemCount();
            app.step("Explain Query", TestApp.click("No"));
            app.run(10_000, () -> {
                runMenuItem(panel, "Run \"explain").notifyListeners(SWT.Selection, new Event());
                app.waitFor(10_000, () -> app.window.tabFolder.getItemCount() > tabs);
            });
            CTabItem explain = app.window.tabFolder.getItem(tabs);
            assertEquals("Explain", explain.getText());
            CollectionQueryView view = (CollectionQueryView) explain.getControl();
            // The explain output's first document carries queryPlanner; its namespace is the
            // database and collection joined by a dot.
            BsonNode planner = view.resultNode.getChildAt(0).getChild("queryPlanner");
            assertEquals("shop.items", planner.getChild("namespace").getValue());
            assertEquals("COLLSCAN", planner.getChild("winningPlan").getChild("stage").getValue());
        }
    }

    @Test
    void anInvalidQueryReportsTheParseErrorAndRunsNothing() {
        try (TestApp app = new TestApp()) {
            DocumentPanel panel = open(app);
            Object before = panel.queryResults;
            int history = SavedQuery.getHistory().size();
            // The missing value after "kind:" makes the text fail to parse.
            panel.queryText.setText("{kind: }");
            StringBuilder message = new StringBuilder();
            app.step("Parse Error", read(message, "OK"));
            app.run(10_000, () -> enter(panel.queryText));
            assertTrue(app.answered());
            assertTrue(message.toString().startsWith("Invalid search criteria: "), message.toString());
            // The predicate is never true, so this only pauses half a second, giving a wrongly
            // started run time to show up before the checks.
            app.waitFor(500, () -> false);
            assertSame(before, panel.queryResults);
            // A query that fails to parse must not be added to the history.
            assertEquals(history, SavedQuery.getHistory().size());
            assertTrue(!panel.busy);
        }
    }

    @Test
    void historyAndBookmarkBringTheQueryBack() {
        try (TestApp app = new TestApp()) {
            DocumentPanel panel = open(app);
            ToolItem run = toolItem(panel, "(Re-)Run query");
            panel.queryText.setText("{name: 'item3'}");
            runAndWait(app, panel, () -> run.notifyListeners(SWT.Selection, new Event()));
            panel.queryText.setText("{}");
            panel.menuBelow = true;
            // A history entry is labelled with the query as typed, followed by the projection and
            // sort, each shown as {} when empty.
            MenuItem entry = shownMenuItem(panel.runMenu, "Query: {name: 'item3'} Projection: {} Sort: {}");
            assertNotNull(entry, "history entry");
            entry.notifyListeners(SWT.Selection, new Event());
            // Choosing the entry only refills the query bar; the query is run separately on the
            // next line.
            assertEquals("{name: 'item3'}", panel.queryText.getText());
            runAndWait(app, panel, () -> run.notifyListeners(SWT.Selection, new Event()));
            assertEquals(List.of("3"), column(panel, 0));

            panel.queryText.setText("{qty: {$lt: 30}}");
            // The Bookmark Query dialog is given the name "small ones" before the item is fired.
            app.step("Bookmark Query", s -> {
                TestApp.find(s, Text.class).setText("small ones");
                return TestApp.click("OK").test(s);
            });
            app.run(10_000, () -> panel.bookmarkItem.notifyListeners(SWT.Selection, new Event()));
            assertTrue(app.answered());
            panel.queryText.setText("{}");
            // Running {} in between shows that the bar's later change comes from the bookmark.
            runAndWait(app, panel, () -> run.notifyListeners(SWT.Selection, new Event()));
            // The bookmark is found in the menu held by sortMenu, by its exact name.
            MenuItem bookmark = shownMenuItem(panel.sortMenu, "small ones");
            assertNotNull(bookmark, "bookmark entry");
            bookmark.notifyListeners(SWT.Selection, new Event());
            assertEquals("{qty: {$lt: 30}}", panel.queryText.getText());
            runAndWait(app, panel, () -> run.notifyListeners(SWT.Selection, new Event()));
            // qty below 30 matches only _id 1 and 2 (qty 10 and 20).
            assertEquals(List.of("1", "2"), column(panel, 0));
        }
    }

    @Test
    void queryBuilderConditionFillsTheQueryBar() {
        try (TestApp app = new TestApp()) {
            DocumentPanel panel = open(app);
            ((Button) TestApp.findLabelled(panel, "Query Builder")).notifyListeners(SWT.Selection, new Event());
            assertTrue(panel.sidePanel.getVisible());
            QueryBuilderPanel builder = (QueryBuilderPanel) panel.sidePanel;
            // The double-click gives the builder a condition editor, which the next line finds.
            builder.queryLabel.notifyListeners(SWT.MouseDoubleClick, new Event());
            FilterConditionEditor condition = TestApp.find(builder, FilterConditionEditor.class);
            condition.fieldText.setText("kind");
            Text value = TestApp.find(condition.valueComposite, Text.class);
            value.setText("odd");
            ((Button) TestApp.findLabelled(builder, "Apply")).notifyListeners(SWT.Selection, new Event());
            // Apply writes the condition into the query bar as JSON with quoted keys and string
            // values.
            assertEquals("{ \"kind\": \"odd\" }", panel.queryText.getText());
            runAndWait(app, panel, () -> ((Button) TestApp.findLabelled(builder, "Run")).notifyListeners(SWT.Selection, new Event()));
            // kind "odd" matches the odd _id values 1 to 11.
            assertEquals(List.of("1", "3", "5", "7", "9", "11"), column(panel, 0));

            // has type, then !=: the value editor comes back and the condition reads $ne
            for (String operator : new String[] {FilterConditionEditor.HAS_TYPE, FilterConditionEditor.NOT_EQUALS}) {
                condition.operatorCombo.setText(operator);
                condition.operatorCombo.notifyListeners(SWT.Selection, new Event());
            }
            // Changing the operator rebuilds the value editor, so the Text is looked up again
            // instead of reusing the earlier one.
            TestApp.find(condition.valueComposite, Text.class).setText("odd");
            ((Button) TestApp.findLabelled(builder, "Apply")).notifyListeners(SWT.Selection, new Event());
            assertEquals("{ \"kind\": { $ne: \"odd\" } }", panel.queryText.getText());
        }
    }
}
