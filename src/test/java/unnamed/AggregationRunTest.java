package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bson.Document;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.widgets.Event;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import com.mongodb.MongoClient;

import unnamed.stub.MongoStandIn;

/**
 * File ▸ Open Aggregation Screen on the selected collection, a $match + $group pipeline
 * run from the panel, and the first stage's output, against the stand-in.
 */
@Timeout(120)
class AggregationRunTest {

    private static MongoStandIn standIn;
    private static TestApp app;

    @BeforeAll
    static void start() {
        standIn = MongoStandIn.start(0);
        // This client only seeds the data, and try-with-resources closes it before the app opens
        // its own connection; the port is read back through getPort rather than assumed.
        try (MongoClient client = new MongoClient(MongoStandIn.HOST, standIn.getPort())) {
            client.getDatabase("shop").getCollection("orders").insertMany(List.of(
                    new Document("item", "apple").append("qty", 5).append("status", "A"),
                    new Document("item", "apple").append("qty", 3).append("status", "A"),
                    new Document("item", "pear").append("qty", 4).append("status", "A"),
                    new Document("item", "pear").append("qty", 10).append("status", "B")));
        }
        // The app is shared by both tests, so each test opens its own panel through openPanel
        // instead of reusing state.
        app = new TestApp();
        app.connect(standIn);
    }

    @AfterAll
    static void stop() {
        if (null != app) {
            app.close();
        }
        standIn.close();
    }

    /** The collection selected in the tree, File ▸ Open Aggregation Screen, two stages added. */
    private static AggregateQueryPanel openPanel() {
        // The menu acts on whatever the tree has selected, so the collection's item is selected
        // before the menu item is fired.
        app.window.getNavigator().getTree().setSelection(app.treeItem("shop", "orders"));
        app.run(10_000, () -> app.menu("Open &Aggregation Screen").notifyListeners(SWT.Selection, new Event()));
        // The new aggregation tab is the selected one, and its control must be the panel.
        AggregateQueryPanel panel = assertInstanceOf(AggregateQueryPanel.class, app.window.tabFolder.getSelection().getControl());
        // Worked example: $match keeps the three status 'A' documents (apple 5, apple 3, pear 4),
        // and $group sums qty per item to give apple 8 and pear 4; the pear with qty 10 has status
        // 'B' and drops out.
        AggregateQueryPanelTest.addStage(panel, "$match", "{ status: 'A' }");
        AggregateQueryPanelTest.addStage(panel, "$group", "{ _id: '$item', total: { $sum: '$qty' } }");
        return panel;
    }

    @Test
    void fullPipelineGivesTheGroups() {
        AggregateQueryPanel panel = openPanel();
        app.run(10_000, panel::executePipeline);
        // The panel is new in each test, so its result panel starts out null; both conditions
        // together mean the run has finished and produced output.
        assertTrue(app.waitFor(20_000, () -> null != panel.getResultPanel() && !panel.executing.get()));

        ResultsPanel results = assertInstanceOf(ResultsPanel.class, panel.getResultPanel());
        Map<Object, Object> totals = new HashMap<>();
        // Each item is a DocumentNode for one output document; the group's _id is the item name.
        for (Object item : (List<?>) results.items) {
            DocumentNode group = (DocumentNode) item;
            totals.put(group.getChild("_id").getValue(), group.getChild("total").getValue());
        }
        // The Map.of literal holds Integer values, so the totals must come back as Integer for the
        // maps to be equal.
        assertEquals(Map.of("apple", 8, "pear", 4), totals);
    }

    @Test
    void outputOfTheFirstStageShowsTheMatchedDocuments() {
        AggregateQueryPanel panel = openPanel();
        // The first stage is the $match, so its output is the matched documents, not groups.
        app.run(10_000, () -> panel.showStageOutput((StageEntry) panel.stages.get(0)));
        assertTrue(app.waitFor(20_000, () -> null != panel.getResultPanel() && !panel.executing.get()));

        ResultsPanel results = assertInstanceOf(ResultsPanel.class, panel.getResultPanel());
        assertEquals(3, results.items.size());
        for (Object item : (List<?>) results.items) {
            assertEquals("A", ((DocumentNode) item).getChild("status").getValue());
        }
        // The result panel sits in a CTabFolder whose selected tab title gives the 1-based stage
        // number and the result count.
        CTabFolder resultFolder = (CTabFolder) panel.getResultPanel().getParent();
        assertEquals("Stage 1 output, 3 results", resultFolder.getSelection().getText());
    }
}
