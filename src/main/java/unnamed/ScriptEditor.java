/*
 * Provides one editor panel made of a script text editor, a toolbar with a status area and execute
 * buttons, and a tab folder of result views, all driven by a QueryExecutor shell session. A key
 * shortcut or a toolbar click calls executeCurrentCommand or executeScript. These check the
 * connected and executing flags, validate the text with the parser and hand it to
 * executeInBackground, which runs the session on a new thread. Output parts come back through
 * asyncExec into displayResult, which groups them into result sets by their originating command
 * id. The sessionAlive, connected and executing flags are shared across these paths, and a
 * terminated session swaps the status area to a restart link. The panel also toggles line comments
 * and opens and saves script files, tracking unsaved edits.
 */
package unnamed;

import com.google.common.base.Joiner;
import com.google.common.base.Splitter;
import com.google.common.base.Strings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.antlr.v4.runtime.tree.ParseTreeWalker;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.text.TextEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.CaretEvent;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.custom.VerifyKeyListener;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.pmw.tinylog.Logger;

/**
 * A single script editor panel, with editor and result viewers.
 *
 */
public class ScriptEditor extends Composite {

    /**
     * Matches a run of whitespace and semicolons; because of the star it also matches an empty
     * run.
     */
    public static final Pattern separatorPattern = Pattern.compile("[\\s;]*");

    /**
     * Two slashes, optionally preceded by whitespace, at the very start of the input. With find()
     * and no MULTILINE flag only the first line of a multi-line string is tested, so isCommented
     * checks the other lines one by one.
     */
    public static final Pattern commentPattern = Pattern.compile("^\\s*//");

    /**
     * Window that owns this panel. It supplies the connection used for completion and result
     * panels, and it has its view items enabled or disabled whenever a result tab is selected.
     */
    private final MainWindow host;

    /**
     * Connection the session is opened against. Its connection info also gives the first
     * connectionName and the fallback label used in describeConnection.
     */
    private final Connection2 target;

    /**
     * Last server description shown in the status area. updateConnectionStatus compares new status
     * against it to decide whether the labels need refreshing, and sets it to null when a status
     * is not OK.
     */
    private String connectionName;

    /**
     * Starts as the constructor argument and is later replaced by the database reported in the
     * shell status. createSession reads it, so a restart opens the session on the most recently
     * reported database.
     */
    private String databaseName;

    /**
     * Current shell session. It is destroyed when the panel is disposed and before restartSession
     * replaces it.
     */
    private QueryExecutor session;

    /**
     * Cleared by onSessionTerminated and set again by restartSession. While it is false,
     * updateConnectionStatus only keeps the restart link visible.
     */
    private boolean sessionAlive = true;

    /**
     * When true, handleKeyPress returns at once, so no shortcut is intercepted and keys reach the
     * widget unchanged. It is volatile because it may be written from another thread.
     */
    volatile boolean ignoreKeys;

    /**
     * Becomes true in showResult once the session has reported its first output. Both execute
     * entry points and both button checks require it.
     */
    private boolean connected;

    /**
     * Set by the first output displayed while connected. Together with retainResults it decides
     * whether a new result set first clears the old tabs.
     */
    private boolean hasResults;

    /**
     * True from markBusy until markIdle. While it is true, both execute methods return early and
     * the buttons are disabled. It is volatile because worker threads and the UI thread both touch
     * the execution path.
     */
    volatile boolean executing;

    /**
     * Row of four columns: the stacked status area, then three 24x24 label buttons.
     */
    private final Composite toolbarPanel;

    private final Composite statusPanel;

    /**
     * Its topControl selects which child of statusPanel is visible. It is unset until
     * showLinkPanel or showConnectionPanel runs.
     */
    private final StackLayout statusStack;

    /**
     * Holds only the restart link; it is shown when the session is dead.
     */
    private final Composite linkPanel;

    /**
     * Shows server and database icons and labels once a status has been reported.
     */
    private Composite connectionPanel;

    private Label serverIcon;

    private Label serverLabel;

    private Label databaseIcon;

    private Label databaseLabel;

    /**
     * Script input editor. Its text widget carries the shortcut listener, the modify listener that
     * tracks saving, and the selection listeners that refresh the buttons.
     */
    final SearchableEditor editor;

    /**
     * Lower pane of the sash. It holds one closable tab per displayed output part.
     */
    final CTabFolder resultTabs;

    /**
     * Label used as a button. Its enabled state and image are always switched together by the
     * enable and disable helpers.
     */
    private final Label executeCursorButton;

    private final Label executeButton;

    /**
     * Package-visible so that its mouse listener can refer to it.
     */
    final Label optionsButton;

    /**
     * Empty until the session terminates. Its text then contains an anchor, and clicking it
     * triggers a restart.
     */
    private final Link restartLink;

    /**
     * Reset to NONE with the link text and set to RESTART when the session ends.
     */
    RestartMode linkState = RestartMode.NONE;

    /**
     * Copied into each ShellExecuteCommand when a script runs. Toggling it therefore affects only
     * later executions.
     */
    private boolean rawShellMode;

    /**
     * When true, a new result set keeps the previous tabs instead of closing them, provided
     * results already exist.
     */
    private boolean retainResults;

    /**
     * Id of the originating command whose output last started a result set. It starts as a random
     * UUID, so the first output part always counts as a new set.
     */
    private UUID lastSessionId = UUID.randomUUID();

    /**
     * Path of the file last opened or successfully saved. saveScript writes here directly as long
     * as the file still exists.
     */
    private String scriptPath;

    /**
     * Cleared on every text modification. It is set after a file is read or written successfully.
     */
    private boolean documentSaved = true;

    /**
     * Makes promptSaveChanges ask only once per round of edits. Each edit or each successful write
     * re-arms the prompt.
     */
    private boolean changeWarningShown;

    /**
     * Only file-backed scripts are offered a save prompt.
     */
    private boolean fileBacked;

    /**
     * Creates a new script editor panel.
     *
     * @param parent the parent composite
     * @param style  the widget style
     */
    public ScriptEditor(Composite parent, int style, Connection2 target, String databaseName, MainWindow host) {
        // The composite must exist before getDisplay and any child widget can be used below.
        super(parent, style);
        this.host = host;
        this.target = target;
        // Seeds the name with the target's short form, so the first reported status is compared
        // against something meaningful.
        this.connectionName = target.getConnectionInfo().toShortString();
        this.databaseName = databaseName;
        // Both options come from the IntelliShell preferences. The enabled flag maps to retaining
        // results and the visible flag maps to raw shell mode, the same pairing the toggle methods
        // write back.
        retainResults = AppPreferences.instance.getIntelliShellOptions()
                .getEnabled();
        rawShellMode = AppPreferences.instance.getIntelliShellOptions()
                .getVisible();
        // The session is created before the widgets. Its output callback, showResult, defers all
        // widget work through asyncExec instead of touching widgets directly.
        session = createSession();

        // Destroys the session when the panel goes away so the shell process does not keep running
        // behind a disposed panel.
        addDisposeListener((DisposeEvent event) -> {
            if (session != null) {
                session.destroy();
            }
        });
        setLayout(GridLayoutFactory.fillDefaults()
                .spacing(0, 0)
                .create());
        // SWT.VERTICAL stacks the sash children top to bottom: the editor panel first, then the
        // result tabs added later.
        final SashForm horizontalSplitter = new SashForm(this, SWT.VERTICAL | SWT.SMOOTH);
        horizontalSplitter.setLayoutData(GridDataFactory.fillDefaults()
                .grab(true, true)
                .create());
        horizontalSplitter.setLayout(GridLayoutFactory.fillDefaults()
                .spacing(0, 0)
                .create());
        horizontalSplitter.setBackground(getDisplay().getSystemColor(SWT.COLOR_WHITE));
        final Composite editorPanel = new Composite(horizontalSplitter, SWT.NONE);
        editorPanel.setLayoutData(GridDataFactory.fillDefaults()
                .grab(true, true)
                .create());
        editorPanel.setLayout(GridLayoutFactory.fillDefaults()
                .spacing(0, 0)
                .create());

        toolbarPanel = new Composite(editorPanel, SWT.BORDER);
        toolbarPanel.setLayoutData(GridDataFactory.fillDefaults()
                .grab(true, false)
                .create());
        // Four columns for the status panel and the three buttons. The right margin of 2 keeps the
        // last button off the border.
        toolbarPanel.setLayout(GridLayoutFactory.fillDefaults()
                .numColumns(4)
                .spacing(0, 0)
                .extendedMargins(0, 2, 0, 0)
                .create());

        // The only column that grabs extra width, so the three buttons stay packed on the right.
        statusPanel = new Composite(toolbarPanel, SWT.NONE);
        statusPanel.setLayoutData(GridDataFactory.swtDefaults()
                .grab(true, false)
                .create());
        // The status panel shows either the restart link or the connection details.
        statusStack = new StackLayout();
        statusPanel.setLayout(statusStack);

        linkPanel = new Composite(statusPanel, SWT.NONE);
        linkPanel.setLayoutData(GridDataFactory.swtDefaults()
                .grab(true, false)
                .align(SWT.LEFT, SWT.CENTER)
                .create());
        // Built only to read the default margins, so the link panel can use margins 2 pixels
        // smaller than the default.
        GridLayout defaultGridLayout = GridLayoutFactory.swtDefaults().create();
        linkPanel.setLayout(GridLayoutFactory.swtDefaults()
                .margins(defaultGridLayout.marginWidth - 2, defaultGridLayout.marginHeight - 2)
                .create());
        restartLink = new Link(linkPanel, SWT.NONE);
        // Various platform specific adjustments.
        int indentY = OperatingSystem.isMac() ? 3 : 2;
        int indentX = OperatingSystem.isMac() ? 1 : 3;
        restartLink.setLayoutData(GridDataFactory.swtDefaults()
                .indent(indentX, indentY)
                .grab(true, false)
                .create());
        // The listener is given this editor so that a click can call restartSession.
        restartLink.addSelectionListener(new RestartShellSelectionListener(this));
        // Starts the link empty and in NONE state. The connection panel is created next and
        // neither child is shown until a status or a termination selects one.
        resetRestartLink();

        createConnectionPanel(statusPanel);

        // Both execute buttons start disabled with their disabled images. refreshExecuteButtons
        // enables them only after the session reports it is connected.
        executeCursorButton = PopupHelper.createPlainLabel(toolbarPanel);
        executeCursorButton.setLayoutData(GridDataFactory.fillDefaults()
                .hint(24, 24)
                .create());
        executeCursorButton.setImage(ImageCache.getImage("/t3/utils/fc/16x16/execute_cursor" +
                "_disabled.png"));
        executeCursorButton.setAlignment(SWT.CENTER);
        // The shortcut text in the tooltip matches the MOD1+Enter branch of handleKeyPress, shown
        // in the Mac glyph form or as Ctrl+Enter.
        executeCursorButton.setToolTipText("Execute the command at the current cursor " +
                "position if there's no selection, or execute the commands touched by t" +
                "he current selection  (" + (OperatingSystem.isMac() ? "\u2318\u21A9"
                : "Ctrl+Enter") + ")");
        executeCursorButton.addMouseListener(new ToolbarMouseUpListener(this));
        executeCursorButton.setEnabled(false);
        executeButton = PopupHelper.createPlainLabel(toolbarPanel);
        executeButton.setLayoutData(GridDataFactory.fillDefaults()
                .hint(24, 24)
                .create());
        executeButton.setImage(ImageCache.getImage("/t3/utils/fc/16x16/execute_disabled.png"));
        executeButton.setAlignment(SWT.CENTER);
        // Describes the MOD1+Shift+Enter branch of handleKeyPress that calls executeScript.
        executeButton.setToolTipText("Execute the entire script if there's no selection, or" +
                " execute the selected text (" + (OperatingSystem.isMac() ? "\u21E7\u2318\u21A9"
                : "Ctrl+Shift+Enter") + ")");
        executeButton.addMouseListener(new SecondToolbarMouseUpListener(this));
        executeButton.setEnabled(false);
        optionsButton = PopupHelper.createPlainLabel(toolbarPanel);
        optionsButton.setLayoutData(GridDataFactory.fillDefaults()
                .hint(24, 24)
                .create());
        optionsButton.setImage(ImageCache.getImage("/t3/utils/fc/16x16/cog_with_bullet_arrow_down_edited.png"));
        optionsButton.setAlignment(SWT.CENTER);
        optionsButton.setToolTipText("More Options");
        // Clicking the cog opens the menu built in showOptionsMenu.
        optionsButton.addMouseListener(new ClearSelectionMouseUpListener(this));

        // The completion provider is built from the session that exists at construction time;
        // restartSession does not rebuild it.
        ProposalProcessor contentHandler = toViewModel(session.getSession());
        // The editor receives the completion handler and an empty callback.
        editor = new SearchableEditor(editorPanel, SWT.NONE, 13, contentHandler, () -> {});
        editor.setLayoutData(GridDataFactory.fillDefaults()
                .grab(true, true)
                .create());
        editor.getViewer().getTextWidget().setWordWrap(true);
        // A verify key listener sees keystrokes before they change the text, which lets
        // handleKeyPress swallow shortcuts by clearing doit.
        editor.getViewer().getTextWidget().addVerifyKeyListener(createKeyListener());

        addCompletionListener2();

        addMenuListener();

        // Any edit marks the document unsaved and re-arms the one-time save prompt.
        editor.getViewer().getTextWidget().addModifyListener(e -> {
            documentSaved = false;
            changeWarningShown = false;
        });

        resultTabs = new CTabFolder(horizontalSplitter, SWT.BORDER);
        resultTabs.addSelectionListener(new TabSelectionListener(this, host));
        // Gives the editor one third of the height and the results two thirds.
        horizontalSplitter.setWeights(new int[] { 1, 2 });
        addShellListener();
        // Shows a placeholder result before the session answers. connected is still false here, so
        // hasResults stays false and the first real command will clear this tab.
        displayResult(createMessage("Connecting...", "<connect>"));
        // Focus is requested on a later UI cycle, once the widget tree has been laid out.
        getDisplay().asyncExec(editor::setFocus);
    }

    /**
     * Cause the script editor to listen to changes in selection, so that the state of the execute buttons can be
     * updated appropriately.
     */
    public void addSelectionListeners() {
        // All three triggers just re-sync the buttons. refreshExecuteButtons depends only on
        // connected and executing, not on the selection itself.
        editor.getViewer().addSelectionChangedListener(event -> refreshExecuteButtons());
        editor.getViewer().addTextListener((TextEvent event) -> refreshExecuteButtons());
        editor.getViewer().getTextWidget().addCaretListener((CaretEvent event) -> refreshExecuteButtons());
    }

    /**
     * Handle the clicking of the options button by showing the options menu.
     */
    public void showOptionsMenu() {
        // A new pop-up menu is built on each click, so the check marks always reflect the current
        // flags.
        Menu options = new Menu(getShell(), SWT.POP_UP);
        AcceleratorMenuItem retainResultTabsItem = new AcceleratorMenuItem(options, SWT.CHECK, true);
        retainResultTabsItem.setText("Retain &Previous Result Tabs");
        // MOD3+Shift+P is the same combination that handleKeyPress maps to toggleRetainResults, so
        // the accelerator shown and the key handling agree.
        retainResultTabsItem.setAccelerator(SWT.MOD3 | SWT.SHIFT | 'P');
        retainResultTabsItem.setSelection(retainResults);
        retainResultTabsItem.addSelectionListener(new FirstSelectionListener(this));
        new MenuItem(options, SWT.SEPARATOR);
        AcceleratorMenuItem rawShellModeItem = new AcceleratorMenuItem(options, SWT.CHECK, true);
        rawShellModeItem.setText("&Raw Shell Mode");
        // MOD3+Shift+R matches the raw-shell branch of handleKeyPress.
        rawShellModeItem.setAccelerator(SWT.MOD3 | SWT.SHIFT | 'R');
        rawShellModeItem.setSelection(rawShellMode);
        rawShellModeItem.addSelectionListener(new SecondSelectionListener(this));
        // Making a pop-up menu visible shows it at the pointer location.
        options.setVisible(true);
    }

    /**
     * Build an output part that shows a message as the result of a placeholder command.
     *
     * @param message The message to display.
     * @param commandSource The source associated with the placeholder command.
     *
     * @return The new output part ready for displaying.
     */
    private RawShellOutputPart createMessage(String message, String commandSource) {
        // Wraps a message in an output part so that displayResult can treat it like real shell
        // output. The enclosing command's output callback discards anything passed to it, and each
        // call builds a new enclosing command object.
        ShellExecuteCommand fakeEnclosing =
                new ShellExecuteCommand(commandSource, true, (Function<OutputPart, Void>) output -> null);
        IntelliShellCommand commandToReport =
                new IntelliShellCommand(commandSource, fakeEnclosing, 1, false);
        // The line count is computed from the message so the ShellOutput describes the text it
        // carries.
        return new RawShellOutputPart(
                new ShellOutput(message, TextUtils.countLines(message)), commandToReport);
    }

    /**
     * Attaches a listener to the content assistant of the editor.
     */
    private void addCompletionListener2() {
        editor.getViewer().getContentAssistantFacade().addCompletionListener(new CompletionSessionListener(this));
    }

    /**
     * Create the connection panel that shows the server and database in use.
     *
     * @param statusPanel The panel in which we will create the connection panel.
     */
    private void createConnectionPanel(Composite statusPanel) {
        // Four columns: server icon, server label, database icon, database label.
        connectionPanel = new Composite(statusPanel, SWT.NONE);
        connectionPanel.setLayoutData(GridDataFactory.fillDefaults()
                .grab(true, false)
                .align(SWT.LEFT, SWT.CENTER)
                .create());
        connectionPanel.setLayout(GridLayoutFactory.swtDefaults()
                .numColumns(4)
                .create());
        serverIcon = new Label(connectionPanel, SWT.NONE);
        serverIcon.setImage(ImageCache.getImage("/t3/utils/fc/connection/16x16/database_server.png"));
        // Both icons stay hidden until updateConnectionStatus finds a non-empty name for them.
        serverIcon.setVisible(false);
        serverLabel = new Label(connectionPanel, SWT.NONE);
        databaseIcon = new Label(connectionPanel, SWT.NONE);
        databaseIcon.setImage(ImageCache.getImage("/t3/utils/fc/connection/16x16/database.png"));
        databaseIcon.setVisible(false);
        databaseLabel = new Label(connectionPanel, SWT.NONE);
    }

    /**
     * Toggles whether results are retained or cleaned up after execution
     */
    final void toggleRetainResults() {
        // Flips the flag and persists it, so editors created later start with the same choice. It
        // takes effect on the next new result set.
        retainResults = !retainResults;
        AppPreferences.instance.getIntelliShellOptions()
                .setEnabled(retainResults);
    }

    /**
     * Toggles whether to use raw shell mode for executing scripts.
     */
    final void toggleRawShellMode() {
        // Persisted like retainResults. The flag is read when the next ShellExecuteCommand is
        // built, so a run already in progress keeps its mode.
        rawShellMode = !rawShellMode;
        AppPreferences.instance.getIntelliShellOptions()
                .setVisible(rawShellMode);
    }

    /**
     * Adds a listener to the editor's context menu.
     */
    private void addMenuListener() {
        Menu menu = editor.getContextMenu();
        // The menu is passed along so the listener can populate or adjust that same menu when it
        // is shown.
        menu.addMenuListener(new EditorMenuShownListener(this, menu));
    }

    /**
     * Resets the restart link.
     */
    private void resetRestartLink() {
        linkState = RestartMode.NONE;
        // Clearing the text and re-laying out the toolbar keeps the empty link from reserving
        // space.
        restartLink.setText("");
        toolbarPanel.layout();
    }

    /**
     * Create a new session to the server defined in the editor.
     *
     * @return the new session
     */
    private QueryExecutor createSession() {
        // The output callback forwards to showResult and termination goes to onSessionTerminated.
        // databaseName is read at call time, so a restart uses the latest reported database.
        return new QueryExecutor(target, databaseName, (Function<ShellOutput, Void>) output -> {
            showResult(output);
            return null;
        }, this::onSessionTerminated, ShellExecutableLocator.get());
    }

    /**
     * In response to a nominal result, show the result to the user as appropriate for use with the active database
     * connection.
     *
     * @param shellOutput The initial output resulting from creating this session.
     */
    public void showResult(final ShellOutput shellOutput) {
        // A startup output with zero lines is replaced by a single newline that keeps the same
        // status and failed-to-start flag, so the connected message still has a body.
        final ShellOutput realOutput =
                shellOutput.getLineCount() > 0 ? shellOutput : new ShellOutput("\n", 1, shellOutput.getShellStatus(),
                        shellOutput.isProcessFailedToStart());
        // Session callbacks arrive off the UI thread, so all widget work is posted to the display.
        getDisplay().asyncExec(() -> {
            // When the process started, a closer is appended after a blank line. For example,
            // "abc" becomes "abc\n\nConnected: ...", and "\n" becomes "\n\nConnected: ...". When
            // the process failed to start, only the raw text is shown.
            String closer = realOutput.isProcessFailedToStart()
                    ? ""
                    : (realOutput.getText()
                            .endsWith("\n")
                                    ? "\n"
                                    : "\n\n")
                            + "Connected: you can now execute commands from the editor above.";
            // Displayed before connected is set, so this message does not mark hasResults and is
            // cleared by the first executed command.
            displayResult(createMessage(realOutput.getText() + closer, "<connected>"));
            updateConnectionStatus(realOutput);
            // Clearing executing and setting connected before the refresh enables both execute
            // buttons.
            executing = false;
            connected = true;
            refreshExecuteButtons();
        });
    }

    private ProposalProcessor toViewModel(ShellConnection session) {
        // Completion proposals come from the host's connection, bound to the given shell session.
        return host.connection.createCompletionProvider(session);
    }

    /**
     * Restarts the shell session.
     */
    final void restartSession() {
        // The old process is destroyed before the replacement starts, so two shells never run for
        // one editor.
        if (session != null) {
            session.destroy();
        }
        // The placeholder message uses a new command object, so it starts a new result set just as
        // in the constructor.
        displayResult(createMessage("Connecting...", "<connect>"));
        session = createSession();
        // Set back to true so updateConnectionStatus shows connection details again instead of the
        // link.
        sessionAlive = true;
        editor.setEnabled(true);
        // The buttons are enabled directly here rather than through refreshExecuteButtons.
        enableExecuteCursor();
        enableExecute();
        resetRestartLink();
        editor.setFocus();
    }

    /**
     * Runs the statements touched by the selection, or the statement at the caret. The whole
     * document is checked first, then the statements that overlap the selection are extracted and
     * syntax-checked, and only then does the text go to the background runner.
     */
    final void executeCurrentCommand() {
        if (!connected || executing) {
            return;
        }
        String allCommands = editor.getViewer().getTextWidget()
                .getText();
        // containsRestrictedCommands returns true when the text parses cleanly but the walker
        // counted no calls, which is treated here as nothing to execute.
        if (allCommands.trim()
                .isEmpty() || containsRestrictedCommands(allCommands)) {
            showNoExecutableCommands();
            return;
        }
        Point selection = getCurrentSelection();
        // Returns an empty string when no statement overlaps the selection or sits at its line
        // end, and the check below turns that into the no-commands dialog.
        String selectedCommands = selectedStatement(selection, allCommands);
        if (selectedCommands.trim()
                .isEmpty() || containsRestrictedCommands(selectedCommands)) {
            showNoExecutableCommands();
            return;
        }
        // getCurrentSelection collapses an empty selection to the caret, so equal ends mean cursor
        // mode.
        boolean noSelection = selection.x == selection.y;
        // In cursor mode the dialog speaks of a single command and lists the offending text,
        // because showCommands is true.
        if (reportSyntaxErrors(selectedCommands,
                noSelection ? "command at the current cursor position" : "selected commands", noSelection, true)) {
            return;
        }
        executeInBackground(selectedCommands);
    }

    /**
     * Evaluate the current selection, corresponding to a text range, which may be of zero length to represent the
     * current cursor position.
     *
     * @return the range of text representing the current selection or location in the viewer.
     */
    private Point getCurrentSelection() {
        // StyledText returns x as the selection start and y as the exclusive end.
        Point selection = editor.getViewer().getTextWidget()
                .getSelection();
        boolean noSelection = selection.x == selection.y;
        if (noSelection) {
            // If there's no selection, let's consider the caret position.
            int position = editor.getViewer().getTextWidget()
                    .getCaretOffset();
            // Both ends are pinned to the caret so callers get a zero-length range at the cursor.
            selection.x = position;
            selection.y = position;
        }
        return selection;
    }

    /**
     * Give the position of the current selection in order to determine statements which the selection touches.
     */
    private String selectedStatement(Point selection, String allCommands) {
        // Each span is one command found by the parser. Every span that overlaps the selection
        // contributes all of its source elements.
        List<CommandSpan> allSpans = ShellCommandParser.splitCommands(allCommands);
        List<ItemContext> statements = allSpans.stream()
                .filter(span -> span.overlaps(selection))
                .flatMap(span -> ((List<ItemContext>) span.getSourceElements())
                        .stream())
                .collect(
                        Collectors
                                .toList());
        if (!statements.isEmpty()) {
            return textSpan(statements, allCommands);
        }
        // Fallback for a caret or selection that touches no span but sits at the end of a line
        // holding a command, so that command is still chosen.
        for (CommandSpan span : allSpans) {
            if (span.isAtLineEnd(selection)) {
                return textSpan(span.getSourceElements(), allCommands);
            }
        }
        return "";
    }

    /**
     * Returns the text spanning the specified commands, from the earliest start to the latest stop.
     *
     * @param commandSpans The commands to be found and returned
     *
     * @return the text covered by these commands.
     */
    private String textSpan(List<ItemContext> commandSpans, String allCommands) {
        // Start at the extremes so the first element always replaces both bounds.
        int start = Integer.MAX_VALUE;
        int end = Integer.MIN_VALUE;
        for (ItemContext commandSpan : commandSpans) {
            // A missing start token counts as offset 0 and a missing stop token as the last
            // character, so a partly parsed element stretches to the text edges.
            start = Math.min(commandSpan.getStart() == null
                    ? 0
                    : commandSpan.getStart()
                            .getStartIndex(),
                    start);
            end = Math.max(commandSpan.getStop() == null
                    ? allCommands.length() - 1
                    : commandSpan.getStop()
                            .getStopIndex(),
                    end);
        }
        // Stop indexes are inclusive, hence the plus one. For example, elements spanning 4..10 and
        // 15..22 give substring(4, 23), which includes the text between them.
        return allCommands.substring(start, end + 1);
    }

    /**
     * Executes the full text content of the editor, or the selected text if there is a selection.
     *
     */
    final void executeScript() {
        // Same guard as executeCurrentCommand: no execution before the session connects or while a
        // run is in progress.
        if (!connected || executing) {
            return;
        }
        String selectedText = editor.getViewer().getTextWidget()
                .getSelectionText();
        boolean noSelection = selectedText.isEmpty();
        // Uses the selected text when there is any, otherwise the whole document, trimmed either
        // way. nullToEmpty keeps a null from the widget from reaching trim.
        String script = noSelection
                ? Strings.nullToEmpty(editor.getViewer().getTextWidget()
                        .getText()).trim()
                : Strings.nullToEmpty(selectedText).trim();

        if (script.isEmpty() || containsRestrictedCommands(script)) {
            showNoExecutableCommands();
            return;
        }
        // Both cases describe the text as singular. showCommands is false because the text may be
        // the whole script.
        if (reportSyntaxErrors(script, noSelection ? "script" : "selected text", true, false)) {
            return;
        }
        executeInBackground(script);
    }

    public void showNoExecutableCommands() {
        // Modal error dialog with example commands. It blocks the UI thread until it is dismissed.
        MessageDialog.openError(getShell(), "Script contains no executable commands", "The text you are attempting to execute " + "contains no executable commands.\n"
                + "\n" + "Not sure what commands to enter? Here are some suggestions to help get " + "you started:\n" + "\n"
                + "(In the suggested commands below, 'myCollection' is just an example name " + "of the collection to be queried. In order to make these "
                + "work for the actual collection you wish to query, substitute the name " + "'myCollection' with the name of that collection.)\n" + "\n"
                + "    db.myCollection.find()\n" + "\n" + "The above command will return all documents in the collection named " + "'myCollection'.\n" + "\n"
                + "    db.myCollection.find({key1: 'a value'})\n" + "\n" + "The above command will return all documents in the collection named " + "'myCollection' that have a key called 'key1' with a " + "corresponding value "
                + "'a value'.\n" + "\n" + "    db.myCollection.find({key1: 'a value', key2: { $gt: 5 }})\n" + "\n"
                + "The above command will return all documents in the collection named " + "'myCollection' that have a key called 'key1' with a " + "corresponding value 'a value' and also a key "
                + "called 'key2' whose value is greater than 5.\n" + "\n" + "A full reference of possible commands is available at:\n" + "\n"
                + "http://docs.mongodb.org/manual/reference/method/"
        );
    }

    /**
     * Returns true, after showing a dialog, when the script must not run. Errors gathered by the
     * visitor take priority, and the parser's own syntax error count is consulted only when the
     * visitor found nothing.
     */
    public boolean reportSyntaxErrors(String script, String commandSource, boolean singular, boolean showCommands) {
        Database parser = new ParserBuilder(script)
                .getParser();
        List<String> errors = new ArrayList<>();
        // The visitor appends one message per problem it finds into the list it is given.
        ParseTreeWalker.DEFAULT.walk(new ErrorCollectingVisitor(this, errors), parser.getRootContext());
        boolean failed = !errors.isEmpty();
        if (failed) {
            List<String> lines = Splitter.on('\n').splitToList(script);
            if (lines.size() > 10) {
                lines = new ArrayList<>(lines.subList(0, 10));
                lines.add("...");
            }
            // Likewise at most 10 error messages are kept plus "...". With 12 errors the list
            // becomes 11 entries, so pluralize sees 11 and the dialog says "errors".
            if (errors.size() > 10) {
                List<String> status = new ArrayList<>(errors.subList(0, 10));
                status.add("...");
                errors.clear();
                errors.addAll(status);
            }
            // With showCommands the script listing sits between blank lines after the source
            // description; otherwise a single space joins them. singular switches between "it
            // contains" and "they contain".
            MessageDialog.openError(getShell(), "Script contains errors", "The " + commandSource + (showCommands ? ":\n\n" + Joiner.on('\n').join(lines) + "\n\n" : " ")
                    + "cannot be executed as " + (singular ? "it contains" : "they contain") + " the following " + TextUtils.pluralize("error", errors.size()) + ":\n\n" + Joiner.on('\n').join(errors)
            );
        } else if (parser.getNumberOfSyntaxErrors() > 0) {
            failed = true;
            List<String> lines = Splitter.on('\n').splitToList(script);
            if (lines.size() > 10) {
                lines = new ArrayList<>(lines.subList(0, 10));
                lines.add("...");
            }
            MessageDialog.openError(getShell(), "Script contains errors",
                    "The " + commandSource + (showCommands ? ":\n\n" + Joiner.on('\n').join(lines) + "\n\n" : " ") + (singular ? "is" : "are") + " invalid and cannot be executed."
            );
        }
        return failed;
    }

    /**
     * Prior to execution, quickly test whether the script parses without errors while the walker counts nothing in it.
     *
     * @param script The script to be tested.
     *
     * @return true if the script has no syntax errors and both counters stay at zero
     */
    private boolean containsRestrictedCommands(String script) {
        // A fresh parser per call, so no state is shared between the checks.
        Database parser = new ParserBuilder(script)
                .getParser();
        // One-element arrays let the visitor increment the counts from inside its callbacks.
        int[] prohibitedCalls = { 0 };
        int[] methodCalls = { 0 };
        ParseTreeWalker.DEFAULT.walk(new ErrorCountingVisitor(this, prohibitedCalls, methodCalls), parser.getRootContext());
        // Text with syntax errors returns false, so callers continue and reportSyntaxErrors
        // explains those errors instead.
        return parser.getNumberOfSyntaxErrors() == 0 && methodCalls[0] == 0 && prohibitedCalls[0] == 0;
    }

    private void executeInBackground(String script) {
        // Blank lines are dropped first. A script that normalizes to nothing returns silently,
        // without the no-commands dialog.
        final String commandsToExecute = normalizeStatements(script);
        // If there are no non-empty lines of text, we can't execute.
        if (Strings.nullToEmpty(commandsToExecute)
                .trim()
                .isEmpty()) {
            return;
        }
        // Set on the UI thread before the worker starts, so a second click or shortcut is rejected
        // by the executing check right away.
        markBusy();
        // The session call may block, so it runs on its own thread, leaving the UI responsive
        // while output streams in.
        new Thread(() -> {
            try {
                session.execute(
                        new ShellExecuteCommand(commandsToExecute, rawShellMode, (Function<OutputPart, Void>) output -> {
                            // Output can arrive after the panel is closed. In that case nothing is
                            // posted, because a disposed widget has no display to use.
                            if (!isDisposed()) {
                                getDisplay().asyncExec(() -> displayResult(output));
                            }
                            return null;
                        }));
            } catch (Exception e) {
                // Any failure is reported on the UI thread, and showExecutionError also clears the
                // busy state.
                getDisplay().asyncExec(() -> showExecutionError(e));
            }
        }).start();
    }

    /**
     * Normalizes statements that will be sent to the mongo shell: each line is normalized and empty lines are removed.
     *
     * @param possibleCommands The lines of text from which a post-normalized string should be derived.
     *
     * @return the normalized script
     */
    public String normalizeStatements(String possibleCommands) {
        // Splits on newlines, passes each line through trimLeading, drops lines that end up empty
        // and rejoins them with newlines. For example "a\n\nb" becomes "a\nb". A null input
        // becomes an empty string.
        return Joiner.on('\n')
                .join(Splitter.on('\n')
                        .splitToList(Strings.nullToEmpty(possibleCommands))
                        .stream()
                        .map(TextUtils::trimLeading)
                        .filter(line -> !line.isEmpty())
                        .collect(Collectors.toList()));
    }

    /**
     * Report an exception from the execute() method.
     *
     * @param e The exception that needs to be reported.
     */
    public void showExecutionError(Exception e) {
        // The full exception goes to the debug log. The dialog shows only its message.
        Logger.debug(e, "Execution error");
        MessageDialog.openError(getShell(), "Unable to execute commands", "Unable to execute the selected commands:\n" + "\n" + e.getMessage());
        // Without this reset, executing would stay true and both execute buttons would stay
        // disabled.
        markIdle();
    }

    /**
     * Returns whether the script editor is ready to execute a series of commands.
     *
     * @return true indicates that it is ready for use
     */
    public boolean isSessionIdle() {
        // True only when the session has connected and no run is in progress.
        if (connected && !executing) {
            return true;
        }
        return false;
    }

    /**
     * Returns whether the script editor is ready to execute a series of commands.
     *
     * @return true indicates that it is ready for use
     */
    public boolean isExecutable() {
        // Same condition as isSessionIdle. refreshExecuteButtons uses each of them for one of the
        // two buttons.
        if (connected && !executing) {
            return true;
        }
        return false;
    }

    /**
     * Returns whether the script has errors that prevent it from being executed, indicating also whether the script
     * parses at all.
     *
     * @param script The code that is to be tested.
     *
     */
    public boolean hasParseErrors(String script) {
        // We need to know whether there are errors that completely prevent execution.
        Database parser = new ParserBuilder(script)
                .getParser();
        // Two failure signals count: an exception thrown while walking the tree, or a non-zero
        // syntax error count afterwards.
        boolean unableToParse = false;
        try {
            // The visitor is expected to throw when it meets an error, and any exception is caught
            // and turned into true.
            ParseTreeWalker.DEFAULT.walk(new ThrowingErrorVisitor(this), parser.getRootContext());
        } catch (Exception e) {
            // unable to parse it
            unableToParse = true;
        }
        if (!unableToParse && parser.getNumberOfSyntaxErrors() > 0) {
            unableToParse = true;
        }
        return unableToParse;
    }

    private void refreshExecuteButtons() {
        // Each button is switched on its own check, so enablement and image change together.
        if (isSessionIdle()) {
            enableExecuteCursor();
        } else {
            disableExecuteCursor();
        }
        if (isExecutable()) {
            enableExecute();
        } else {
            disableExecute();
        }
    }

    private void enableExecuteCursor() {
        // Label widgets carry no enabled look of their own here, so every state change also swaps
        // between the normal and disabled image files.
        executeCursorButton.setEnabled(true);
        executeCursorButton.setImage(ImageCache.getImage("/t3/utils/fc/16x16/execute_cursor.png"));
    }

    private void enableExecute() {
        executeButton.setEnabled(true);
        executeButton.setImage(ImageCache.getImage("/t3/utils/fc/16x16/execute.png"));
    }

    private void disableExecuteCursor() {
        executeCursorButton.setEnabled(false);
        executeCursorButton.setImage(ImageCache.getImage("/t3/utils/fc/16x16/execute_cursor_disabled.png"));
    }

    private void disableExecute() {
        executeButton.setEnabled(false);
        executeButton.setImage(ImageCache.getImage("/t3/utils/fc/16x16/execute_disabled.png"));
    }

    /**
     * Returns the active results panel in the result tabs, if any, else returns null.
     *
     * @return the currently selected results panel.
     */
    public AbstractDocumentsPanel getActiveResultPanel() {
        // Returns null for no selection, for a disposed tab, or for a tab whose control is not a
        // documents panel, such as plain text output.
        CTabItem activeTab = resultTabs.getSelection();
        if (activeTab == null || activeTab.isDisposed()) {
            return null;
        } else if (activeTab.getControl() instanceof AbstractDocumentsPanel) {
            return (AbstractDocumentsPanel) activeTab.getControl();
        } else {
            return null;
        }
    }

    /**
     * This acts as a callback for the executing script, allowing execution to happen remotely from the UI, with results
     * being posted asynchronously as they arrive.
     *
     * @param output The result to be displayed.
     */
    public void displayResult(final OutputPart output) {
        // All output parts from one execution share the id of their originating command. A change
        // of id is what starts a new result set.
        UUID currentSessionId = output.getCommand()
                .getOriginatingCommand()
                .getId();
        boolean newResultSetFollows = !currentSessionId.equals(lastSessionId);
        UUID previousSessionId = lastSessionId;
        if (newResultSetFollows) {
            lastSessionId = currentSessionId;
            // On a new set the old tabs are closed unless results are being retained and some
            // already exist. The connecting and connected placeholders are therefore always
            // cleared by the first real run.
            if (!retainResults || !hasResults) {
                closeAllResultTabs();
            }
        }
        // Only output received after connection counts, which keeps the startup messages from
        // turning on retention.
        if (connected) {
            hasResults = true;
        }
        // Each structured branch adds a closable tab with a leading space in its title. The first
        // tab of a new set gets selected, the host's view items are enabled, and the panel is told
        // to hand focus back to the script editor.
        if (output instanceof LiveDocumentCollectionOutputPart) {
            LiveDocumentCollectionOutputPart result = (LiveDocumentCollectionOutputPart) output;
            CTabItem tabItem = SwtWidgetUtils.createTabItem(resultTabs, SWT.CLOSE);
            tabItem.setText(" " + result.getTitle());
            DocumentsPanel docView =
                    new DocumentsPanel(resultTabs, host.connection, AppPreferences.instance.getDefCollView());
            docView.setDocuments(target, databaseName, result.getCollectionMethodCall()
                    .getCollectionName(), result.getCollectionMethodCall()
                            .getMethodCallChain());
            tabItem.setControl(docView);
            if (newResultSetFollows) {
                resultTabs.setSelection(tabItem);
                host.setViewItemsEnabled(true);
                docView.setFocusControl(editor.getViewer()
                        .getTextWidget());
            }
        } else if (output instanceof LiveCursorOutputPart) {
            LiveCursorOutputPart result = (LiveCursorOutputPart) output;
            CTabItem tabItem = SwtWidgetUtils.createTabItem(resultTabs, SWT.CLOSE);
            tabItem.setText(" " + result.getTitle());
            DocumentResultsPanel resultView = new DocumentResultsPanel(resultTabs, result.getCursor(), host.connection, AppPreferences.instance.getDefCollView());
            tabItem.setControl(resultView);
            if (newResultSetFollows) {
                resultTabs.setSelection(tabItem);
                host.setViewItemsEnabled(true);
                resultView.setFocusTarget(editor.getViewer()
                        .getTextWidget());
            }
        } else if (output instanceof DocumentCollectionResult) {
            DocumentCollectionResult result = (DocumentCollectionResult) output;
            CTabItem tabItem = SwtWidgetUtils.createTabItem(resultTabs, SWT.CLOSE);
            tabItem.setText(" " + result.getTitle());
            ResultsPanel resultView = new ResultsPanel(resultTabs, host.connection, AppPreferences.instance.getDefCollView(), result.getDocuments()
                    .size() > 1);
            resultView.setItems(result.getDocuments());
            tabItem.setControl(resultView);
            if (newResultSetFollows) {
                resultTabs.setSelection(tabItem);
                host.setViewItemsEnabled(true);
                resultView.setPendingFocus(editor.getViewer()
                        .getTextWidget());
            }
        } else if (output instanceof ArrayCollectionResult) {
            ArrayCollectionResult result = (ArrayCollectionResult) output;
            CTabItem tabItem = SwtWidgetUtils.createTabItem(resultTabs, SWT.CLOSE);
            tabItem.setText(" " + result.getTitle());
            final ResultsView resultsView =
                    new ResultsView(resultTabs, host.connection, AppPreferences.instance.getDefCollView(), new BsonValueConverter());
            resultsView.showResult(result.getArrayField());
            tabItem.setControl(resultsView);
            if (newResultSetFollows) {
                resultTabs.setSelection(tabItem);
                host.setViewItemsEnabled(true);
                resultsView.setFocusControl(editor.getViewer()
                        .getTextWidget());
            }
        } else if (output instanceof ProcessTextOutputPart) {
            ProcessTextOutputPart result = (ProcessTextOutputPart) output;
            // Process text gets a tab only when it has content, or when it is the first part of a
            // new set from a single-command run, so an empty result is still visibly reported.
            boolean nonEmpty = !Strings.nullToEmpty(result.getProcessText()).isEmpty();
            boolean visibleWarning = result.getCommand().getTotalCommands() == 1 && newResultSetFollows;
            if (nonEmpty || visibleWarning) {
                CTabItem tabItem = SwtWidgetUtils.createTabItem(resultTabs, SWT.CLOSE);
                tabItem.setText(" " + result.getTitle());
                // This local editor shadows the field; it exists only inside this branch and
                // becomes the tab's control.
                SearchableEditor editor =
                        new SearchableEditor(resultTabs, SWT.NONE, 22);
                editor.setLayoutData(GridDataFactory.fillDefaults()
                        .grab(true, true)
                        .create());
                editor.getViewer()
                        .getTextWidget()
                        .setText(Strings.nullToEmpty(result.getProcessText()));
                tabItem.setControl(editor);
                if (newResultSetFollows) {
                    resultTabs.setSelection(tabItem);
                    // Text output has no document view, so the host's view items are disabled.
                    host.setViewItemsEnabled(false);
                }
            } else {
                // No tab was shown, so the previous id is restored. For example, an empty first
                // part of a three-command run is skipped and the next part still counts as new,
                // which gets its tab selected.
                lastSessionId = previousSessionId;
            }
        } else if (output instanceof RawShellOutputPart) {
            RawShellOutputPart result = (RawShellOutputPart) output;
            boolean nonEmpty = !Strings.nullToEmpty(result.getShellOutput().getText()).isEmpty();
            // Unlike the process text branch, a single-command run always gets a tab here, even
            // for a part that is not the first of a set, and lastSessionId is never restored.
            boolean visibleWarning = result.getCommand().getTotalCommands() == 1;
            if (nonEmpty || visibleWarning) {
                CTabItem tabItem = SwtWidgetUtils.createTabItem(resultTabs, SWT.CLOSE);
                tabItem.setText(" " + result.getTitle());
                SearchableEditor editor =
                        new SearchableEditor(resultTabs, SWT.NONE, 22);
                editor.setLayoutData(GridDataFactory.fillDefaults()
                        .grab(true, true)
                        .create());
                editor.getViewer()
                        .getTextWidget()
                        .setText(Strings.nullToEmpty(result.getShellOutput().getText()));
                tabItem.setControl(editor);
                if (newResultSetFollows) {
                    resultTabs.setSelection(tabItem);
                    host.setViewItemsEnabled(false);
                }
            }
        }
        // Parts that may have switched server or database refresh the status labels.
        if (output.isMayHaveChangedConnectionStatus()) {
            updateConnectionStatus(output.getShellOutput());
        }

        // Only the final command's output clears the busy state, so the buttons stay disabled
        // through multi-command runs.
        if (output.getCommand().isLastCommand()) {
            markIdle();
        }
        // On Linux the folder is packed and its parent redrawn now, and a full relayout follows on
        // a later UI cycle before focus moves. Here editor refers to the field, since the locals
        // live only inside their branches.
        if (OperatingSystem.isLinux()) {
            resultTabs.pack();
            resultTabs.getParent()
                    .redraw();
            resultTabs.getDisplay()
                    .asyncExec(() -> {
                        resultTabs.getParent()
                                .layout(true, true);
                        editor.setFocus();
                    });
        } else {
            editor.setFocus();
        }
    }

    /**
     * Both helpers change executing and refresh the buttons in the same step, so the buttons
     * always match the flag.
     */
    private void markBusy() {
        executing = true;
        refreshExecuteButtons();
    }

    private void markIdle() {
        executing = false;
        refreshExecuteButtons();
    }

    /**
     * Closes all currently open result tabs.
     */
    public void closeAllResultTabs() {
        // getItems returns an array, so disposing items inside the loop does not disturb the
        // iteration.
        CTabItem[] items = resultTabs.getItems();
        for (CTabItem item : items) {
            item.dispose();
        }
    }

    /**
     * Update the current connection status panel to reflect a new status.
     *
     * @param result The status for use in settings.
     */
    private void updateConnectionStatus(ShellOutput result) {
        // A dead session keeps the restart link on top even if a late status arrives.
        if (!sessionAlive) {
            showLinkPanel();
            return;
        } else if (result == null) {
            return;
        }
        boolean changed = false;
        ShellStatus status = result.getShellStatus();
        // An OK status replaces both names. Each difference is logged and marks the labels for
        // refresh; for example, a stored database "admin" and a reported "test" give changed =
        // true and the label becomes "test".
        if (status != null && status.isStatusOk()) {
            String connectionName = describeConnection(status);
            String databaseName = status.getDb();
            if (!Objects.equals(connectionName, this.connectionName)) {
                Logger.debug("Connection has changed from '" + this.connectionName + "' to '" + connectionName + "'.");
                changed = true;
            }
            if (!Objects.equals(databaseName, this.databaseName)) {
                Logger.debug("Database has changed from '" + this.databaseName + "' to '" + databaseName + "'.");
                changed = true;
            }
            this.connectionName = connectionName;
            this.databaseName = databaseName;
        } else {
            Logger.debug("Status not OK: " + result.getShellStatus());
            // A failed status clears both names, but only reports a change if something was shown
            // before, so repeated failures do not relayout the toolbar.
            if (this.connectionName != null || this.databaseName != null) {
                this.connectionName = null;
                this.databaseName = null;
                changed = true;
            }
        }
        if (changed) {
            // Update the status labels on the UI thread.
            getDisplay().asyncExec(() -> {
                showConnectionPanel();
                // Icons are shown only next to non-empty names. A null status leaves the server
                // label empty.
                serverIcon.setVisible(!Strings.isNullOrEmpty(this.connectionName));
                serverLabel.setText(status == null ? "" : describeConnection(status));
                databaseIcon.setVisible(!Strings.isNullOrEmpty(this.databaseName));
                databaseLabel.setText(Strings.nullToEmpty(this.databaseName));
                toolbarPanel.layout();
            });
        }

    }

    private void showLinkPanel() {
        // A StackLayout shows its new top control only after layout. The toolbar is laid out too,
        // because the visible child's size may have changed.
        statusStack.topControl = linkPanel;
        statusPanel.layout();
        toolbarPanel.layout();
    }

    private void showConnectionPanel() {
        statusStack.topControl = connectionPanel;
        statusPanel.layout();
        toolbarPanel.layout();
    }

    private String describeConnection(ShellStatus status) {
        // Builds host, then "(process-version) ", then state, and trims the result. For example
        // host "h1", process "p", version "2" and state "S" give "h1 (p-2) S". With an empty
        // version the part becomes "(p) ".
        String shellLabel = (Strings.nullToEmpty(status.getHost()) + " " + (Strings.isNullOrEmpty(status.getProcess())
                ? ""
                : "(" + status.getProcess() +
                        (Strings.isNullOrEmpty(status.getVersion())
                                ? ""
                                : "-" + status.getVersion())
                        + ") ")
                + (Strings.isNullOrEmpty(status.getState())
                        ? ""
                        : status.getState())).trim();
        // When every status field is empty and the session reports no writes, the label falls back
        // to the connection's configured name.
        if (shellLabel.isEmpty() && !session.hasWrites()) {
            shellLabel = target.getConnectionInfo()
                    .getName();
        }
        return shellLabel;
    }

    /**
     * If the session dies, show the restart link and disable execution.
     */
    public void onSessionTerminated() {
        // Called from the session when its process ends, possibly off the UI thread. A disposed
        // widget or display cannot accept asyncExec, so the call returns early.
        if (isDisposed() || getDisplay().isDisposed()) {
            return; // SWT object(s) already disposed
        }
        getDisplay().asyncExec(() -> {
            // Checked again because the panel may be disposed between posting and running.
            if (!isDisposed()) {
                sessionAlive = false;
                linkState = RestartMode.RESTART;
                // Only the text inside the anchor is clickable. Its selection is handled by the
                // listener added in the constructor.
                restartLink.setText("The shell process has terminated. <a>Click here to restart</a>");
                restartLink.setFocus();
                showLinkPanel();
                disableExecuteCursor();
                disableExecute();
                // A deep relayout resizes the toolbar for the longer link text.
                layout(true, true);
            }
        });
    }

    /**
     * Creates a listener that responds to keyboard events in the editor before they are processed.
     *
     * @return the new key listener
     */
    private VerifyKeyListener createKeyListener() {
        // Delegates to handleKeyPress, which decides per shortcut whether the key is consumed.
        return (VerifyEvent event) -> handleKeyPress(event);
    }

    private void handleKeyPress(VerifyEvent event) {
        if (ignoreKeys) {
            return;
        }
        // MOD1+Enter, or F5 with no modifier, runs the current command. Shift, MOD3 or MOD4 must
        // be absent so those combinations fall through to the later branches.
        if (((event.keyCode == SWT.CR && (event.stateMask & SWT.MOD1) > 0 && (event.stateMask & SWT.SHIFT) == 0
                && (event.stateMask & SWT.MOD3) == 0
                && (event.stateMask & SWT.MOD4) == 0) || (event.keyCode == SWT.F5
                        && (event.stateMask & SWT.MOD1) == 0 && (event.stateMask & SWT.SHIFT) == 0
                        && (event.stateMask & SWT.MOD3) == 0
                        && (event.stateMask & SWT.MOD4) == 0))) {
            // Clearing doit stops the key from reaching the text, so Enter does not also insert a
            // newline.
            event.doit = false;
            executeCurrentCommand();
        } else if ((((event.keyCode == SWT.CR) && (event.stateMask & SWT.MOD1) > 0 && (event.stateMask & SWT.SHIFT) > 0
                && (event.stateMask & SWT.MOD3) == 0
                && (event.stateMask & SWT.MOD4) == 0) || ((event.keyCode == SWT.F5
                        && (event.stateMask & SWT.MOD1) == 0 && (event.stateMask & SWT.SHIFT) > 0
                        && (event.stateMask & SWT.MOD3) == 0
                        && (event.stateMask & SWT.MOD4) == 0)))) {
            event.doit = false;
            executeScript();
        } else if ((((event.keyCode == '/') && (event.stateMask & SWT.MOD1) > 0 && (event.stateMask & SWT.SHIFT) == 0
                && (event.stateMask & SWT.MOD3) == 0
                && (event.stateMask & SWT.MOD4) == 0) || ((event.keyCode == '7'
                        && (event.stateMask & SWT.MOD1) > 0 && (event.stateMask & SWT.SHIFT) > 0
                        && (event.stateMask & SWT.MOD3) == 0
                        && (event.stateMask & SWT.MOD4) == 0)))) {
            event.doit = false;
            toggleLineComment();
        } else if ((event.keyCode == 'p' && (event.stateMask & SWT.MOD1) == 0 && (event.stateMask & SWT.SHIFT) > 0
                && (event.stateMask & SWT.MOD3) > 0
                && (event.stateMask & SWT.MOD4) == 0)) {
            event.doit = false;
            toggleRetainResults();
        } else if ((event.keyCode == 'r' && (event.stateMask & SWT.MOD1) == 0 && (event.stateMask & SWT.SHIFT) > 0
                && (event.stateMask & SWT.MOD3) > 0
                && (event.stateMask & SWT.MOD4) == 0)) {
            event.doit = false;
            toggleRawShellMode();
        }
    }

    /**
     * Toggle commenting-out of the lines touched by the current selection or cursor.
     */
    public void toggleLineComment() {
        // Finds the full lines touched by the selection or caret, then comments them out, or
        // uncomments them if every one of them is already commented.
        StyledText styledText = editor.getViewer()
                .getTextWidget();
        String text = styledText.getText();
        if (text.isEmpty()) {
            return;
        }
        Point selection = getCurrentSelection();
        boolean cursorInsteadOfSelection = selection.x == selection.y;
        // For example, with text "a\n" and the caret at 2 there is no line to toggle, so nothing
        // changes.
        if (cursorInsteadOfSelection && selection.x > 0 && selection.x == text.length() && text.charAt(selection.x - 1) == '\n') {
            // This is the special case that should not be processed: there is no "line" at the end of the file with
            // the caret sitting at the very end just after a newline.
            return;
        }
        // Identify the start of the first line touched.
        int previousNewline = Math.min(selection.x, text.length() - 1);
        boolean precededByNewline = true;
        // The first index is always accepted, even when it holds a newline, so a caret at the end
        // of a line stays on that line. The scan then stops just after the previous newline: in
        // "ab\ncd" with the caret at 4 the start is 3.
        for (int index = previousNewline; index >= 0; index--) {
            if (!precededByNewline && text.charAt(index) == '\n') {
                break;
            }
            previousNewline = index;
            precededByNewline = false;
        }
        // Identify the end of the last line touched. With a plain cursor, a newline directly before the cursor does
        // not end the block.
        int nextNewline = selection.y;
        boolean afterNewline = true;
        int textLength = text.length();
        // The end is exclusive and includes the line's newline. With a caret at 3 in "ab\ncd", the
        // check is skipped on the first step, so the newline before the caret does not stop the
        // scan, and it ends at 5, giving "cd". A selection [0,3) over the same text stops at 3,
        // giving "ab\n".
        for (int index = nextNewline; index <= textLength; index++) {
            nextNewline = index;
            if ((!afterNewline || !cursorInsteadOfSelection)) {
                if (index > 0 && text.charAt(index - 1) == '\n') {
                    break;
                }
            }
            afterNewline = false;
        }
        String selectedText = text.substring(previousNewline, nextNewline);
        String replacement;
        // The block is uncommented only if every line is commented. A single uncommented line
        // makes the whole block get commented.
        if (isCommented(selectedText)) {
            replacement = uncommentText(selectedText);
        } else {
            replacement = commentText(selectedText);
        }
        // A lone "//}" at the very end of the text is handled specially. For example, "x\n//}"
        // gives start 2; the first replacement yields "x\n}\n", and the second removes the
        // character at offset 3, the newline just added.
        boolean tampered = "//}".equals(selectedText) && "}".equals(replacement) && previousNewline + selectedText.length() == text.length();
        if (tampered) {
            // Special case: a commented closing brace at the very end of the text.
            replacement = "}\n";
        }
        styledText.replaceTextRange(previousNewline, selectedText.length(), replacement);
        if (tampered) {
            styledText.replaceTextRange(text.length() - 2, 1, "");
        }
        // The caret is placed just after the replaced block.
        styledText.setCaretOffset(previousNewline + replacement.length());
    }

    /**
     * Given one or more lines of text, returns whether every line is commented out with double-slashes at the
     * beginning, optionally preceded by whitespace.
     *
     * @param text The line to be tested.
     *
     * @return true if the above condition is satisfied.
     */
    private boolean isCommented(String text) {
        // Fewer than two characters cannot hold "//", so they are treated as uncommented.
        if (text == null || text.length() < 2) {
            return false;
        }
        Matcher matcher = commentPattern.matcher(text);
        if (!matcher.find()) {
            return false;
        }
        // Without a newline, the first-line match is enough.
        int newline = text.indexOf('\n');
        if (newline < 0) {
            return true;
        }
        // Check each of the remaining lines in the block.
        for (int lineStart = newline + 1; lineStart < text.length(); ) {
            newline = text.indexOf('\n', lineStart);
            int lineEnd = newline < 0
                    ? text.length()
                    : newline + 1;
            String line = text.substring(lineStart, lineEnd);
            if (!commentPattern.matcher(line)
                    .find()) {
                // A line that isn't commented out: the whole code block is considered uncommented.
                return false;
            }
            lineStart = lineEnd;
        }
        return true;
    }

    /**
     * Prepend a double slash at the beginning of each line of a string.
     *
     * @param input The code to be commented-out.
     *
     * @return the commented-out code
     */
    public String commentText(String input) {
        // The trailing newline is removed before replacing, so no "//" is added after the last
        // line, and is put back afterwards. For example "a\nb" becomes "//a\n//b".
        boolean formatForStringResult = TextUtils.endsWithNewline(input);
        String string = "//" + TextUtils.stripTrailingNewline(input)
                .replace("\n", "\n//") + (formatForStringResult
                        ? "\n"
                        : "");
        return string;
    }

    /**
     * Uncomment each line of the text by removing its leading double slash, if present.
     *
     * @param input The lines of code to be uncommented.
     *
     * @return the uncommented code
     */
    public String uncommentText(String input) {
        // A single line is uncommented directly.
        if (input.indexOf('\n') < 0) {
            // Only one line, so the slashes are removed directly.
            return uncommentLine(input);
        }
        StringBuilder string = new StringBuilder();
        // Lines keep their own newline characters, so appending them in order rebuilds the layout
        // exactly. For example "  //a\n//b" becomes "  a\nb".
        for (int lineStart = 0; lineStart < input.length(); ) {
            int newline = input.indexOf('\n', lineStart);
            int lineEnd = newline < 0
                    ? input.length()
                    : newline + 1;
            String line = input.substring(lineStart, lineEnd);
            string.append(uncommentLine(line));
            lineStart = lineEnd;
        }
        return string.toString();
    }

    /**
     * Remove a double slash from the beginning of a line of text.
     *
     * @param line The line to be uncommented, which might not be commented out at all.
     *
     * @return the uncommented rest of the string
     */
    public String uncommentLine(String line) {
        Matcher matcher = commentPattern.matcher(line);
        if (matcher.find()) {
            String commentMarkers = matcher.group();
            // Only the slashes are removed from the matched prefix, so the indentation is kept.
            // For example "   //x" matches "   //" and becomes "   x".
            String actualCode = commentMarkers.replaceFirst("//", "");
            String remainingLine = line.substring(commentMarkers.length());
            return actualCode + remainingLine;
        }
        return line;
    }

    /**
     * Show an open file dialog to allow the user to select a JavaScript file from the file system
     */
    public void openScript() {
        try {
            // Asked before the dialog, so unsaved edits to a file-backed script can be saved
            // before they are replaced.
            promptSaveChanges(getShell());
            FileDialog fileDialog = new FileDialog(getShell(), SWT.OPEN);
            fileDialog.setText("Open Script");
            fileDialog.setOverwrite(true);
            fileDialog.setFilterExtensions(new String[] { "*.js", "*.txt", "*.*" });
            fileDialog.setFilterNames(new String[] { "JavaScript File (*.js)", "Text File (*.txt)", "All Files (*.*)" });
            String filePath = fileDialog.open();
            if (filePath == null) {
                return;
            }
            // The file is read on a worker thread. The bytes are decoded with the platform default
            // charset and newlines normalized before the text reaches the editor.
            new Thread(() -> {
                final String result;
                try {
                    result = TextUtils.normalizeNewlines(new String(Files.readAllBytes(Paths.get(filePath))));
                } catch (Exception e) {
                    if (isDisposed()) {
                        return;
                    }
                    getDisplay().asyncExec(() -> MessageDialog.openError(getShell(), "Open Script",
                            "Could not open script:\n\n" + e.getMessage()
                    ));
                    return;
                }
                if (isDisposed()) {
                    return;
                }
                // These fields are set on the worker thread before the document is replaced on the
                // UI thread.
                scriptPath = filePath;
                documentSaved = true;
                fileBacked = true;
                // The document and the tab title can only be changed on the UI thread.
                getDisplay().asyncExec(() -> {
                    editor.getDocument()
                            .set(result);
                    updateTabTitle(filePath);
                });
            }).start();
        } catch (Throwable t) {
            MessageDialog.openError(getShell(),
                    "Execution Error", "Could not execute the operation. Please try again.");
            Logger.error(t, "Could not execute the operation. Please try again.");
        }
    }

    /**
     * Save the script to scriptPath if it exists, or otherwise ask for a target file.
     */
    public void saveScript() {
        // Writes straight back only when a path is known and the file is still present; otherwise
        // the user picks a target.
        if (scriptPath != null && new File(scriptPath).exists()) {
            writeScriptFile(scriptPath);
        } else {
            saveScriptAs();
        }
    }

    public void saveScriptAs() {
        try {
            FileDialog fileDialog = new FileDialog(getShell(), SWT.SAVE);
            fileDialog.setText("Save Script");
            // setOverwrite makes the dialog ask for confirmation before replacing an existing
            // file.
            fileDialog.setOverwrite(true);
            fileDialog.setFilterExtensions(new String[] { "*.js", "*.txt", "*.*" });
            fileDialog.setFilterNames(new String[] { "JavaScript File (*.js)", "Text File (*.txt)", "All Files (*.*)" });
            String filePath = fileDialog.open();
            // A null path means the dialog was cancelled, and nothing is written.
            if (filePath == null) {
                return;
            }
            writeScriptFile(filePath);
        } catch (Throwable t) {
            MessageDialog.openError(getShell(),
                    "Execution Error", "Could not execute the operation. Please try again.");
            Logger.error(t, "Could not execute the operation. Please try again.");
        }
    }

    /**
     * Write the script text to the file system on a background thread.
     *
     * @param filePath The target path where the new file should be saved.
     */
    private void writeScriptFile(String filePath) {
        // The text is read on the UI thread before the worker starts, because widgets may not be
        // touched from another thread.
        String result = editor.getDocument()
                .get();
        new Thread(() -> {
            // PrintStream does not throw on write failures, so checkError is polled and turned
            // into an IOException that the catch below reports. try-with-resources closes the
            // stream in both cases.
            try (PrintStream out = new PrintStream(new FileOutputStream(filePath))) {
                out.print(result);
                if (out.checkError()) {
                    throw new IOException("Could not write to file '" + filePath + "'.");
                }
                // Saved state and path are recorded only after a successful write, which also
                // re-arms the change prompt.
                scriptPath = filePath;
                documentSaved = true;
                changeWarningShown = false;
                fileBacked = true;
                getDisplay().asyncExec(() -> {
                    if (!isDisposed()) {
                        updateTabTitle(filePath);
                    }
                });
            } catch (Exception e) {
                if (isDisposed()) {
                    return;
                }
                getDisplay().asyncExec(() -> {
                    // The error dialog needs a live host shell; if the window is gone, the error
                    // is dropped.
                    if (host == null || host.getShell() == null || host.getShell()
                            .isDisposed()) {
                        // The host has been closed or it does not exist
                        return;
                    }
                    MessageDialog.openError(host.getShell(), "Save Script",
                            "Could not save script:\n\n" + e.getMessage()
                    );
                });
            }
        }).start();
    }

    /**
     * Use the file path supplied to update the title of the tab containing this script.
     *
     * @param filePath The file path to use as the source of its new title.
     */
    public void updateTabTitle(String filePath) {
        // Only the file name, not the full path, becomes the tab text.
        String title = new File(filePath).getName();
        // Finds the tab that hosts this panel, which may be null when the panel is not inside a
        // tab.
        CTabItem tabItem = SwtWidgetUtils.findTabItem(this);
        if (tabItem != null && !tabItem.isDisposed()) {
            tabItem.setText(title);
        }
    }

    /**
     * Prompt the user to save pending changes in the script.
     *
     * @param shell The shell used as the parent of the prompt.
     */
    public void promptSaveChanges(Shell shell) {
        // Scripts not tied to a file are never prompted, and the prompt is shown at most once
        // until the next edit or save re-arms it.
        if (!fileBacked || changeWarningShown) {
            return;
        }
        // Marked as shown before the disposal and dirty checks, so those early exits also count as
        // the one prompt.
        changeWarningShown = true;
        if (isDisposed()) {
            return;
        }
        if (!documentSaved) {
            CTabItem tabItem = SwtWidgetUtils.findTabItem(this);
            if (tabItem == null) {
                return;
            }
            // A blank tab title falls back to the wording "current script".
            String title = Strings.nullToEmpty(tabItem.getText()).trim()
                    .isEmpty()
                            ? "current script"
                            : "script '"
                                    + tabItem.getText() + "'";
            // The tab is selected first so the user can see which script the question refers to.
            SwtWidgetUtils.selectTabOf(this);
            if (MessageDialog.openQuestion(shell, "Save Script",
                    "The " + title + " contains unsaved changes.\n" +
                            "\n" +
                            "Would you like to save the changes now?"
            )) {
                // saveScript may open a Save As dialog, and the write itself finishes later on a
                // worker thread.
                saveScript();
            }
        }
    }

    /**
     * Registers a listener on the enclosing shell.
     */
    public void addShellListener() {
        Shell shell = getShell();
        // The listener receives both this editor and its shell so it can act when the shell is
        // closed.
        shell.addShellListener(new ShellCloseListener(this, shell));
    }

}
