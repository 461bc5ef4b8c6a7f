package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.util.ArrayList;
import java.util.List;

import org.bson.Document;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.widgets.Event;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import com.mongodb.MongoClient;

import unnamed.stub.MongoStandIn;

/**
 * File ▸ Open IntelliShell on the selected database; db.orders.find({...}) typed in the
 * editor and run shows the matching documents, loaded through the driver. Needs the mongosh shell
 * on PATH (set as the shell executable in the preferences, as a user does).
 */
@Timeout(120)
class IntelliShellFindTest {

    @Test
    void findInTheEditorShowsTheMatchingDocuments() {
        String mongosh = ExecutableLocator.locateOnPath("mongosh");
        assumeFalse(mongosh.isEmpty(), "mongosh is not on PATH");
        MongoStandIn standIn = MongoStandIn.start(0);
        // Current preference values, written back in the finally block.
        boolean onPath = AppPreferences.instance.getUseMegaShellExecutableOnPath();
        String path = AppPreferences.instance.getMegaShellExecutablePath();
        try (TestApp app = new TestApp()) {
            try (MongoClient client = new MongoClient(MongoStandIn.HOST, standIn.getPort())) {
                // n = i % 2 for i = 0..4 gives 0, 1, 0, 1, 0, so exactly two documents have n = 1.
                for (int i = 0; i < 5; i++) {
                    client.getDatabase("shop").getCollection("orders").insertOne(new Document("n", i % 2));
                }
            }
            // Turning off the on-PATH option makes the explicit path set on the next line the one
            // used.
            AppPreferences.instance.setUseMegaShellExecutableOnPath(false);
            AppPreferences.instance.setMegaShellExecutablePath(mongosh);
            app.connect(standIn);
            app.window.getNavigator().getTree().setSelection(app.treeItem("shop"));
            app.run(10_000, () -> app.menu("Open Inte&lliShell").notifyListeners(SWT.Selection, new Event()));
            ScriptEditor editor = assertInstanceOf(ScriptEditor.class, app.window.tabFolder.getSelection().getControl());
            editor.editor.getViewer().getTextWidget().setText("db.orders.find({n: 1})");

            // run once the shell has connected (executeScript does nothing before), until the documents are read
            DocumentsPanel[] found = {null};
            assertTrue(app.waitFor(60_000, () -> {
                for (CTabItem tab : editor.resultTabs.getItems()) {
                    // Keeps the last DocumentsPanel among the result tabs, or the previous value
                    // when none is one.
                    found[0] = tab.getControl() instanceof DocumentsPanel ? (DocumentsPanel) tab.getControl() : found[0];
                }
                // The script is run again only while no panel has appeared, so a run that already
                // produced one is not repeated.
                if (null == found[0]) {
                    editor.executeScript();
                }
                return null != found[0] && null != found[0].getResultNode() && found[0].getResultNode().getChildren().size() > 0;
            }), "no documents shown");
            List<Object> values = new ArrayList<>();
            for (Object doc : found[0].getResultNode().getChildren()) {
                values.add(((DocumentNode) doc).getChild("n").getValue());
            }
            // The two seeded documents with n = 1.
            assertEquals(List.of(1, 1), values);
        } finally {
            AppPreferences.instance.setUseMegaShellExecutableOnPath(onPath);
            AppPreferences.instance.setMegaShellExecutablePath(path);
            // Persists the restored values, so the stored preferences end as they began.
            AppPreferences.instance.saveProperties();
            standIn.close();
        }
    }
}
