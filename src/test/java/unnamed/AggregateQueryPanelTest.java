/*
 * Integration tests for AggregateQueryPanel against a MongoStandIn server on a real SWT display.
 * Each test opens a fresh panel in a tab and builds stages through the same combo and editor
 * widgets a user would touch. It then either saves the pipeline as script text and parses that
 * into a second panel, or runs a pipeline with malformed JSON and inspects the error dialog. A
 * self-rescheduling display timer reads and closes that dialog.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import unnamed.stub.MongoStandIn;

/**
 * The aggregation editor's own code against the stand-in: the pipeline as a .js script read back
 * through the shell grammar, and a stage whose JSON does not parse.
 */
class AggregateQueryPanelTest {

    private MongoStandIn server;
    private Display display;
    private Shell shell;
    private Connection2 connection;

    @BeforeEach
    void start() throws Exception {
        // Port 0 is passed, and the port actually in use is read back with getPort.
        server = MongoStandIn.start(0);
        ConnectionInfo2 info = new ConnectionInfo2();
        info.setServer("127.0.0.1");
        info.setPort(String.valueOf(server.getPort()));
        connection = new MongoConnectionProvider().openConnection(info);
        display = Display.getDefault();
        // Every panel in a test is built under this shell, so disposing it in stop removes them
        // all.
        shell = new Shell(display);
    }

    /**
     * Each resource is null-checked because start may fail before creating it; teardown runs in
     * reverse order of creation.
     */
    @AfterEach
    void stop() {
        if (shell != null) {
            shell.dispose();
        }
        if (connection != null) {
            connection.close();
        }
        if (server != null) {
            server.close();
        }
    }

    /** Opens the panel in a tab, as MainWindow.openAggregationTab does. */
    private AggregateQueryPanel openPanel() {
        CTabFolder folder = new CTabFolder(shell, SWT.NONE);
        CTabItem tab = new CTabItem(folder, SWT.NONE);
        AggregateQueryPanel panel = new AggregateQueryPanel(folder, SWT.NONE, connection, "shop", "orders", null);
        panel.setQueryTab(tab);
        tab.setControl(panel);
        return panel;
    }

    /** Adds a stage as the user does: new stage, operator from the combo, text in its editor. */
    static void addStage(AggregateQueryPanel panel, String operator, String specification) {
        // addStageAtEnd returns the new stage's index in stageFolder, which is then used to find
        // its control.
        int stageNum = panel.addStageAtEnd();
        Control stageControl = panel.stageFolder.getItem(stageNum).getControl();
        Combo combo = (Combo) SwtWidgetUtils.findDescendant(stageControl, Combo.class);
        combo.setText(operator);
        SearchableEditor editor = (SearchableEditor) SwtWidgetUtils.findDescendant(stageControl, SearchableEditor.class);
        editor.getViewer().getTextWidget().setText(specification);
    }

    @Test
    void pipelineSavedAsScriptOpensWithTheSameStages() throws Exception {
        AggregateQueryPanel panel = openPanel();
        addStage(panel, "$match", "{ status: 'A', qty: { $gt: 2 } }");
        addStage(panel, "$group", "{ _id: '$item', total: { $sum: '$qty' } }");
        addStage(panel, "$sort", "{ total: -1 }");
        // In SWT, setSelection alone sends no Selection event, so the listener is fired by hand to
        // update the panel's allowDiskUse state.
        panel.allowDiskUseButton.setSelection(true);
        panel.allowDiskUseButton.notifyListeners(SWT.Selection, null);

        Path script = Files.createTempFile("pipeline", ".js");
        try {
            // The script text is built from every stage, passing stages.size() as the stage count.
            Files.write(script, panel.buildQueryText(panel.stages.size()).getBytes(StandardCharsets.UTF_8));

            AggregateQueryPanel reopened = openPanel();
            reopened.parseScript(new String(Files.readAllBytes(script), StandardCharsets.UTF_8));

            assertEquals(3, reopened.stages.size());
            JsonDocumentParser parser = new JsonDocumentParser();
            for (int i = 0; i < 3; i++) {
                StageEntry saved = (StageEntry) panel.stages.get(i);
                StageEntry read = (StageEntry) reopened.stages.get(i);
                // Stage numbers read back start at 1, so the stage at index 0 must have stageNum
                // 1.
                assertEquals(i + 1, read.stageNum);
                assertEquals(saved.operator, read.operator);
                // Both specifications are wrapped as {spec: ...} and parsed, so only their parsed
                // values must match, not spacing; for example, { total: -1 } and {total:-1}
                // compare equal.
                assertEquals(parser.parse2("{spec:" + saved.specification + "}"),
                        parser.parse2("{spec:" + read.specification + "}"));
            }
            assertTrue(reopened.allowDiskUseEnabled);
            // No cursor option was set, so it must read back as off.
            assertFalse(reopened.cursorEnabled);
            assertEquals("orders", reopened.collectionName);
        } finally {
            Files.delete(script);
        }
    }

    @Test
    void stageWithBadJsonIsRefusedAndNothingRuns() {
        AggregateQueryPanel panel = openPanel();
        addStage(panel, "$match", "{ status: 'A' }");
        // $sum has no value, so this stage's JSON cannot parse.
        addStage(panel, "$group", "{ _id: '$item', total: { $sum: } }");

        List<String> dialogTexts = new ArrayList<>();
        // The watcher is armed before executePipeline because the error dialog may block in its
        // own event loop, and display timers still fire there.
        closeDialogWhenShown("Stage 2 specification contains errors", dialogTexts);
        panel.executePipeline();

        // Events are pumped for at most 20 seconds, until a dialog has been seen and the panel has
        // stopped executing.
        long end = System.currentTimeMillis() + 20000;
        while ((dialogTexts.isEmpty() || panel.executing.get()) && System.currentTimeMillis() < end) {
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }

        assertFalse(dialogTexts.isEmpty(), "no error dialog");
        String message = String.join("\n", dialogTexts);
        assertTrue(message.contains("The specification of Stage 2 contains invalid JSON"), message);
        String parserMessage = null;
        try {
            // The parser's own message for this wrapped text must appear in the dialog; if the
            // panel wraps the stage differently, the messages can differ and the assertion fails.
            new JsonDocumentParser().parse2("{spec:\n{ _id: '$item', total: { $sum: } }\n}");
        } catch (JsonParseException ex) {
            parserMessage = ex.getMessage();
        }
        assertNotNull(parserMessage);
        assertTrue(message.contains(parserMessage), message);
        assertFalse(panel.executing.get());
        // No result panel means the pipeline never ran.
        assertNull(panel.getResultPanel());
    }

    /** Polls for a dialog shell with this title, keeps its label texts and closes it. */
    private void closeDialogWhenShown(String title, List<String> texts) {
        // Checks every 100 ms and reschedules itself until a matching shell is found; the return
        // after closing it ends the polling.
        display.timerExec(100, new Runnable() {
            @Override
            public void run() {
                for (Shell s : display.getShells()) {
                    if (title.equals(s.getText())) {
                        collectLabels(s, texts);
                        s.close();
                        return;
                    }
                }
                display.timerExec(100, this);
            }
        });
    }

    private static void collectLabels(org.eclipse.swt.widgets.Composite parent, List<String> texts) {
        // Depth-first walk: only Label texts are kept, and other leaf controls are skipped.
        for (Control child : parent.getChildren()) {
            if (child instanceof Label && ((Label) child).getText() != null) {
                texts.add(((Label) child).getText());
            } else if (child instanceof org.eclipse.swt.widgets.Composite) {
                collectLabels((org.eclipse.swt.widgets.Composite) child, texts);
            }
        }
    }
}
