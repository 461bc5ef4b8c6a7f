/*
 * Builds the query area of a documents view: a connection bar showing server, database and
 * collection, a query row with a run dropdown, an optional history and bookmark toolbar,
 * collapsible projection and sort fields, and document action labels. Find, findOne, count and
 * explain each check the inherited busy flag, pass queryJson with the projection and sort text to
 * documentOperations, send a JsonParseException to onParseError, and otherwise start a status
 * message and set updatePending. Results come back through setResult, which fills the connection
 * bar and sets hasProjection for onViewReloaded. The create methods must run before the run
 * methods, because queryText, toolBar and the labels stay null until then.
 */
package unnamed;

import java.util.List;
import java.util.function.Function;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Subclasses choose which parts to build by calling createConnectionBar, createHistoryBar,
 * createQueryPanel and createDocumentActions. getOptions returns null here and can be overridden
 * to give the export dialog a CombineTask.
 */
public abstract class QueryPanel extends AbstractDocumentsPanel {

    /**
     * Bottom and top margins shared by the connection bar and the query-text layout; the outer
     * query composite uses a fixed top margin of 5 instead of COMPOSITE_TOP_MARGIN.
     */
    private static final int COMPOSITE_BOTTOM_MARGIN = 0;
    private static final int COMPOSITE_TOP_MARGIN = 4;

    /*
     * Section = Server
     */

    protected Composite connectionBar = null;

    /**
     * Empty until setResult fills them from the result's options, database and collection.
     */
    protected Label serverLabel;
    protected Label databaseLabel;
    protected Label collectionLabel;

    /**
     * Query JSON sent by every run and by current-query exports. It may hold line breaks, unlike
     * queryText, because editQueryJson stores the editor's full content here and puts a flattened
     * copy into the text field.
     */
    protected String queryJson = "";
    /**
     * False until getUpdateQueryText has formatted queryJson once or editQueryJson has stored
     * editor content; once true, later calls do not reformat it.
     */
    protected boolean queryJsonLoaded = false;

    /*
     * Section = Query
     */

    protected Text queryText = null;
    /**
     * Null while hidden; setBusy creates and disposes this field and sortText together.
     */
    Text projectionText = null;
    /**
     * Projection kept while the field is hidden. setBusy copies the field text here on hide and
     * uses it as the starting text on show, and getProjectionText returns it while the field is
     * null.
     */
    private String projectionDefault = "{}";
    Text sortText = null;
    /**
     * Sort counterpart of projectionDefault, with the same save-on-hide and restore-on-show
     * handling.
     */
    private String sortDefault = "{}";

    /**
     * Set by setResult; while true, onViewReloaded shows a message instead of calling the
     * superclass.
     */
    protected boolean hasProjection = false;
    protected final ToolContext host;
    /**
     * Hidden by setResult when the result has no collection name.
     */
    protected Label collectionIcon;
    private Label projectionLabel;
    private Label sortLabel;
    /**
     * Four-column grid: the label container plus the three-column query-text container fill the
     * first row, and setBusy adds projection label, projection text, sort label and sort text as a
     * second row.
     */
    private Composite queryComposite;
    /**
     * Whether projection and sort fields are shown; createQueryPanel reads it from preferences and
     * setBusy updates it.
     */
    boolean projectionVisible = false;
    Label toggleLabel;
    /**
     * Limit saved by runFindOne and restored by runWithLimits when the next request is skip 0,
     * limit 1 right after a findOne read.
     */
    private int savedLimit = AppPreferences.instance.getInitNumDocsInDocsView();
    /**
     * Set after a successful runFindOne dispatch and cleared by loadPage after a find.
     */
    private boolean readingSingle = false;


    /**
     * Popup menus built by createHistoryBar; showRunMenu opens runMenu, and sortMenu carries a
     * BookmarkMenuShownAdapter listener.
     */
    protected Menu runMenu;
    protected Menu sortMenu;
    /**
     * Set by showRunMenu from its dropDown argument.
     */
    protected boolean menuBelow = true;

    ToolItem bookmarkItem;
    /**
     * Bookmark matching the current query, set by updateBookmarkIcon; null selects the empty-star
     * image.
     */
    SavedQuery bookmark = null;

    /**
     * Null until createHistoryBar runs; loadPage, runFindOne, updateBookmarkIcon and showRunMenu
     * test it to skip history and bookmark work when no toolbar exists.
     */
    ToolBar toolBar = null;

    /**
     * Takes the task runner and document operations from the context bar, registers a
     * DisposeHandler for this panel, and, when the current app is AppId.DM, loads saved history
     * and bookmarks up front.
     */
    public QueryPanel(Composite parent, int style, ToolContext contextBar, Connection2 connectionManager) {
        super(parent, style, contextBar.createValueAdapter());

        this.host = contextBar;

        taskRunner = contextBar.getTaskManager();
        documentOperations = contextBar.getAbstractTaskManager();
        this.connection = connectionManager;
        addDisposeListener(new DisposeHandler(this));

        if (AppDirectories.getCurrentApp() == AppId.DM) {
            SavedQuery.getHistory();
            SavedQuery.getBookmarks();
        }
    }

    /**
     * Does nothing before createHistoryBar has built the toolbar. Otherwise records the bookmark
     * and swaps the star image, empty for null and filled otherwise; the tooltip text is the same
     * in both cases.
     */
    void updateBookmarkIcon(SavedQuery q) {
        if (toolBar == null) {
            return;
        }
        bookmark = q;
        bookmarkItem.setToolTipText("Bookmark current query");
        if (bookmark == null) {
            bookmarkItem.setImage(ImageCache.getImage("/t3/utils/fc/docsview/16x16/star_empty_tz.png"));
        } else {
            bookmarkItem.setImage(ImageCache.getImage("/t3/utils/fc/docsview/16x16/star.png"));
        }
    }

    /**
     * Copies a saved query into the fields through showMessage, showStatus2 and showError;
     * projection and sort go into their fields, or into the stored defaults while hidden. If the
     * entry has a projection or sort, setBusy(true) reveals the fields, creating them from those
     * defaults so the values appear. Then every caret moves to the end of its text. Needs
     * createQueryPanel to have run, since queryText is used without a null check.
     */
    protected void applyQuery(SavedQuery q) {
        showMessage(q.query);
        showStatus2(q.projection);
        showError(q.sort);

        if (q.hasProjection() || q.hasSort()) {
            setBusy(true);
        }

        queryText.setSelection(q.query.length());
        if (projectionText != null) {
            projectionText.setSelection(q.projection.length());
        }
        if (sortText != null) {
            sortText.setSelection(q.sort.length());
        }
    }

    /**
     * Builds icon and label pairs for server, database and collection in an eight-column grid.
     * Only collectionLabel grabs spare width, so a long collection name takes the remaining space.
     */
    protected void createConnectionBar() {

        connectionBar = new Composite(this, SWT.NONE);
        connectionBar.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        GridLayout l = new GridLayout(8, false);
        l.marginBottom = COMPOSITE_BOTTOM_MARGIN;
        l.marginTop = COMPOSITE_TOP_MARGIN;

        l.marginHeight = 0;
        l.marginLeft = 5;
        l.marginRight = 5;
        l.marginWidth = 0;
        l.verticalSpacing = 0;
        l.horizontalSpacing = 2;
        connectionBar.setLayout(l);

        Label c = new Label(connectionBar, SWT.NONE);
        c.setImage(ImageCache.getImage("/t3/utils/fc/connection/16x16/database_server.png"));

        serverLabel = new Label(connectionBar, SWT.NONE);
        serverLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));

        c = new Label(connectionBar, SWT.NONE);
        c.setImage(ImageCache.getImage("/t3/utils/fc/connection/16x16/database.png"));

        databaseLabel = new Label(connectionBar, SWT.NONE);
        databaseLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));

        collectionIcon = new Label(connectionBar, SWT.NONE);
        collectionIcon.setImage(ImageCache.getImage("/t3/utils/fc/connection/16x16/collection.png"));

        collectionLabel = new Label(connectionBar, SWT.NONE);
        collectionLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
    }


    /**
     * Adds a toolbar with history and bookmark items as one more column of cnt, whose layout must
     * be a GridLayout or the cast fails. Once toolBar is non-null, loadPage and runFindOne start
     * saving history and updateBookmarkIcon takes effect.
     */
    protected void createHistoryBar(Composite cnt) {

        // Both popup menus are parented to the shell; their listeners run when the menus are
        // shown.
        runMenu = new Menu(getShell(), SWT.POP_UP);
        runMenu.addMenuListener(new HistoryMenuShownAdapter(this));

        sortMenu = new Menu(getShell(), SWT.POP_UP);
        sortMenu.addMenuListener(new BookmarkMenuShownAdapter(this));

        GridLayout gl = (GridLayout) cnt.getLayout();
        // Adding a column keeps the new toolbar on the same row as the existing children of cnt
        // instead of wrapping it onto a new row.
        gl.numColumns++;

        toolBar = new ToolBar(cnt, SWT.FLAT);
        toolBar.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));

        ToolItem itemHistory = new ToolItem(toolBar, SWT.PUSH);
        itemHistory.setImage(ImageCache.getImage("/t3/utils/fc/docsview/16x16/history.png"));
        itemHistory.setToolTipText("Show query history");
        itemHistory.addSelectionListener(new BookmarkDropdownAdapter(this, itemHistory));

        bookmarkItem = new ToolItem(toolBar, SWT.DROP_DOWN);
        bookmarkItem.setToolTipText("Bookmark current query");
        bookmarkItem.addSelectionListener(new BookmarkButtonAdapter(this));

        // Must come after bookmarkItem is created: toolBar is already non-null, so an earlier call
        // would pass the guard and dereference a null bookmarkItem.
        updateBookmarkIcon(null);
    }


    /**
     * Creates top section
     *
     * @param cnt parent composite
     * @param builderBtn whether to add the query builder button
     * @param explain whether to add the explain menu item
     */
    protected void createQueryPanel(Composite cnt, boolean builderBtn, boolean explain) {
        // The label container takes one column and the query-text container spans the other three,
        // completing the first row of the four-column grid.
        queryComposite = new Composite(cnt, SWT.NONE);
        queryComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));

        GridLayout l = new GridLayout(4, false);

        l.marginBottom = COMPOSITE_BOTTOM_MARGIN;
        l.marginTop = 5;

        l.marginHeight = 0;
        l.marginLeft = 3;
        l.marginRight = 3;
        l.marginWidth = 0;
        l.verticalSpacing = OperatingSystem.isMac() ? 0 : 5;
        l.horizontalSpacing = 2;
        queryComposite.setLayout(l);

        Composite queryLabelContainer = new Composite(queryComposite, SWT.NONE);
        queryLabelContainer.setLayout(PopupHelper.createZeroMarginLayout(2));
        (new Label(queryLabelContainer, SWT.NONE)).setText("Query");

        // Toggle visibility
        projectionVisible = AppPreferences.instance.getShowProjectionSort();
        toggleLabel = PopupHelper.createPlainLabel(queryLabelContainer);
        toggleLabel.setImage(ImageCache.getImage("/t3/utils/fc/16x16/bullet_arrow_down.png"));
        toggleLabel.addMouseListener(new ToggleMouseAdapter(this));
        toggleLabel.setToolTipText("Shows/Hides the projection and sort query criteria");

        /*
         * Query container
         */
        Composite queryTextContainer = new Composite(queryComposite, SWT.NONE);
        queryTextContainer.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));
        // Columns: query text, the run toolbar, and the Query Builder button only when builderBtn
        // is set.
        GridLayout queryTextLayout = new GridLayout(builderBtn ? 3 : 2, false);
        queryTextLayout.marginBottom = COMPOSITE_BOTTOM_MARGIN;
        queryTextLayout.marginTop = 0;
        queryTextLayout.marginHeight = 0;
        queryTextLayout.marginRight = 0;
        queryTextLayout.marginLeft = 0;
        queryTextLayout.marginWidth = 0;
        queryTextContainer.setLayout(queryTextLayout);

        queryText = new Text(queryTextContainer, SWT.BORDER);
        queryText.addKeyListener(new ThirdKeyAdapter(this));
        queryText.addFocusListener(focusListener);
        queryText.addModifyListener(new TextChangeListener2(this));
        queryText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, true, 1, 1));
        // Starts as an empty JSON object; the modify listener is already attached, so it also sees
        // this initial text.
        queryText.setText("{}");

        // Run dropdown menu with find as the default item; explain is added only when explain is
        // true. The execute tool item receives this menu through its DropdownToolItemAdapter.
        final Menu menu = new Menu(getShell(), SWT.POP_UP);

        // Run query menu item
        final MenuItem runFindItem = new MenuItem(menu, SWT.PUSH);
        runFindItem.setText("Run \"find(...)\"");
        runFindItem.addSelectionListener(new SelectionHandler(this));
        menu.setDefaultItem(runFindItem);

        MenuItem runFindOneItem = new MenuItem(menu, SWT.PUSH);
        runFindOneItem.setText("Run \"findOne(...)\"");
        runFindOneItem.addSelectionListener(new ExecuteSelectionAdapter(this));

        MenuItem runCountItem = new MenuItem(menu, SWT.PUSH);
        runCountItem.setText("Run \"count(...)\"");
        runCountItem.addSelectionListener(new RefreshSelectionAdapter2(this));

        if (explain) {
            MenuItem runExplainItem = new MenuItem(menu, SWT.PUSH);
            runExplainItem.setText("Run \"explain(...)\"");
            runExplainItem.addSelectionListener(new SecondSelectionAdapter(this));
        }

        ToolBar tToolBar = new ToolBar(queryTextContainer, SWT.FLAT);
        tToolBar.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));

        ToolItem itemOpenEditor = new ToolItem(tToolBar, SWT.PUSH);
        itemOpenEditor.setImage(ImageCache.getImage("/t3/utils/fc/docsview/16x16/page-edit.png"));
        itemOpenEditor.setToolTipText("Open multi-line query editor");
        itemOpenEditor.addSelectionListener(new ThirdSelectionAdapter(this));

        // A separator 10 pixels wide holding a zero-size disabled label puts a fixed gap between
        // the editor and execute items.
        ToolItem itemSplit = new ToolItem(tToolBar, SWT.SEPARATOR);
        itemSplit.setWidth(10);
        Label lblSplitter = new Label(tToolBar, SWT.NONE);
        lblSplitter.setEnabled(false);
        lblSplitter.setSize(0, 0);
        itemSplit.setControl(lblSplitter);

        ToolItem itemExecute = new ToolItem(tToolBar, SWT.DROP_DOWN);
        itemExecute.setImage(ImageCache.getImage("/t3/utils/fc/16x16/execute.png"));
        itemExecute.setToolTipText("(Re-)Run query (" + (OperatingSystem.isMac() ? "\u2318R" : "Ctrl+R") + ")");
        itemExecute.addSelectionListener(new DropdownToolItemAdapter(this, itemExecute, tToolBar, menu));

        if (builderBtn) {
            Button b2 = new Button(queryTextContainer, SWT.PUSH);
            b2.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
            b2.setText("Query Builder");
            b2.setToolTipText("Shows/hides the visual query builder (" + (OperatingSystem.isMac() ? "\u2318F" : "Ctrl+F") + ")");
            b2.addSelectionListener(new ActionSelectionAdapter(this));
        }
    }

    /**
     * Reloads history before opening the dialog so it lists the latest entries. On OK with an
     * entry chosen, it focuses queryText and applies that entry; cancel or no selection leaves the
     * fields unchanged.
     */
    protected void openHistory() {
        SavedQuery.loadHistory();
        QueryHistoryDialog queryHistoryDialog = new QueryHistoryDialog(getShell());
        if (queryHistoryDialog.open() == Window.OK) {
            SavedQuery selectedEntry = queryHistoryDialog.getSelectedEntry();
            if (selectedEntry != null) {
                queryText.setFocus();
                applyQuery(selectedEntry);
            }
        }
    }

    /**
     * Opens runMenu below the sender. Returns early when there is no history toolbar or the menu
     * is already open, so repeated clicks don't move it. The point is the sender's x and its y
     * plus one and a half heights, converted from parent to display coordinates: bounds y=10,
     * height=20 give y=40 before conversion.
     */
    protected void showRunMenu(Control sender, boolean dropDown) {
        if (toolBar == null) {
            return;
        }
        if (runMenu.isVisible()) {
            return;
        }
        menuBelow = dropDown;
        Rectangle rect = sender.getBounds();
        Point pt = new Point(rect.x, rect.y + rect.height + rect.height / 2);
        pt = sender.getParent().toDisplay(pt);
        runMenu.setLocation(pt.x, pt.y);
        runMenu.setVisible(true);
    }

    /**
     * Reloads the current page. If the request is skip 0, limit 1 and the last read was a findOne,
     * the limit saved before that findOne is used instead; for example, savedLimit 50 turns it
     * into loadPage(0, 50). Any other skip or limit is passed unchanged.
     */
    final void runWithLimits() {
        int skip = getSkip();
        int limit = getLimit();
        if (skip == 0 && limit == 1 && readingSingle) {
            limit = savedLimit;
        }
        loadPage(skip, limit);
    }


    /**
     * Shows or hides the projection and sort fields.
     *
     * @param t true to show them
     */
    public void setBusy(boolean t) {
        this.projectionVisible = t;
        if (projectionVisible) {
            toggleLabel.setImage(ImageCache.getImage("/t3/utils/fc/16x16/bullet_arrow_up.png"));
        } else {
            toggleLabel.setImage(ImageCache.getImage("/t3/utils/fc/16x16/bullet_arrow_down.png"));
        }
        // Fields are created only when showing while none exist; showing again while they exist
        // only changes the arrow. New fields start from the saved defaults, so text present before
        // hiding comes back.
        if (t && projectionText == null) {
            projectionLabel = new Label(queryComposite, SWT.NONE);
            projectionLabel.setText("Projection");
            projectionText = new Text(queryComposite, SWT.BORDER);
            projectionText.setText(projectionDefault);
            projectionText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
            projectionText.addFocusListener(focusListener);
            projectionText.addKeyListener(new PrimaryKeyAdapter(this));
            projectionText.addModifyListener(new PrimaryTextModifyListener(this));

            sortLabel = new Label(queryComposite, SWT.NONE);
            sortLabel.setText("Sort");
            sortText = new Text(queryComposite, SWT.BORDER);
            sortText.setText(sortDefault);
            sortText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
            sortText.addKeyListener(new SecondaryKeyAdapter(this));
            sortText.addFocusListener(focusListener);
            sortText.addModifyListener(new SecondaryTextModifyListener(this));
            // On macOS the controls composite gets a top margin of 5 while the fields are shown
            // and 0 while hidden.
            if (OperatingSystem.isMac()) {
                ((GridLayout) controlsComposite.getLayout()).marginTop = 5;
            }
        } else if (!t) {
            // Hiding saves each field's text into its default before disposing it, then nulls the
            // reference, which getProjectionText and getSortText use to fall back to the default.
            // Each part is null-checked, so hiding twice does nothing more.
            if (projectionText != null) {
                projectionDefault = projectionText.getText();
                projectionText.dispose();
                projectionText = null;
            }
            if (sortText != null) {
                sortDefault = sortText.getText();
                sortText.dispose();
                sortText = null;
            }
            if (projectionLabel != null) {
                projectionLabel.dispose();
                projectionLabel = null;
            }
            if (sortLabel != null) {
                sortLabel.dispose();
                sortLabel = null;
            }
            if (OperatingSystem.isMac()) {
                ((GridLayout) controlsComposite.getLayout()).marginTop = 0;
            }
        }
        // Lays out the whole tree so the added or removed row resizes the panel.
        layout(true, true);
    }

    /**
     * Creates the document action labels (add, edit, update, remove).
     */
    protected void createDocumentActions() {
        // Five columns: a vertical separator followed by the add, edit, update and remove labels,
        // each in a 24 by 24 cell with a centered icon.
        spacerComposite.setLayout(PopupHelper.createZeroMarginLayout(5));
        Label l = new Label(spacerComposite, SWT.SEPARATOR | SWT.VERTICAL);
        l.setLayoutData(GridDataFactory.fillDefaults().hint(8, 16).align(SWT.CENTER, SWT.CENTER).grab(false, false)
                .create());

        final Label lblAdd = PopupHelper.createPlainLabel(spacerComposite);
        GridData gd = new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1);
        gd.heightHint = 24;
        gd.widthHint = 24;
        lblAdd.setLayoutData(gd);
        lblAdd.setImage(ImageCache.getImage("/t3/utils/fc/docsview/16x16/page_white_add.png"));
        lblAdd.setAlignment(SWT.CENTER);
        lblAdd.setToolTipText("Add Document (" + (OperatingSystem.isMac() ? "\u2318D" : "Ctrl+D") + ")");
        lblAdd.addMouseListener(new ActionLabelAdapter(this, lblAdd));

        final Label lblEdit = PopupHelper.createPlainLabel(spacerComposite);
        gd = new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1);
        gd.heightHint = 24;
        gd.widthHint = 24;
        lblEdit.setLayoutData(gd);
        lblEdit.setImage(ImageCache.getImage("/t3/utils/fc/docsview/16x16/page_white_edit.png"));
        lblEdit.setAlignment(SWT.CENTER);
        lblEdit.setToolTipText("Edit Document (" + (OperatingSystem.isMac() ? "\u2318J" : "Ctrl+J") + ")");
        lblEdit.addMouseListener(new EditDocumentLabelAdapter(this, lblEdit));

        final Label lblUpdate = PopupHelper.createPlainLabel(spacerComposite);
        gd = new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1);
        gd.heightHint = 24;
        gd.widthHint = 24;
        lblUpdate.setLayoutData(gd);
        lblUpdate.setImage(ImageCache.getImage("/t3/utils/fc/docsview/16x16/update_tz.png"));
        lblUpdate.setAlignment(SWT.CENTER);
        lblUpdate.setToolTipText("Show update dialog (" + (OperatingSystem.isMac() ? "\u2318U" : "Ctrl+U") + ")");
        lblUpdate.addMouseListener(new FirstLabelMouseAdapter(this, lblUpdate));

        final Label lblDelete = PopupHelper.createPlainLabel(spacerComposite);
        gd = new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1);
        gd.heightHint = 24;
        gd.widthHint = 24;
        lblDelete.setLayoutData(gd);
        lblDelete.setImage(ImageCache.getImage("/t3/utils/fc/docsview/16x16/remove_tz.png"));
        lblDelete.setAlignment(SWT.CENTER);
        lblDelete.setToolTipText("Show remove dialog");
        lblDelete.addMouseListener(new LabelMouseAdapter(this, lblDelete));
    }

    @Override
    public void onShow() {
        host.disconnect();
    }

    /**
     * Hands the active task, or this panel if there is none, to the host.
     */
    @Override
    protected void initView() {
        // activeTask is set by createTask only when a task runner exists.
        if (activeTask != null) {
            host.handleClientView(activeTask);
        } else {
            host.handleClientView(this);
        }
    }

    @Override
    public void onViewReloaded() {
        // A result read with hasProjection set blocks the reload and shows a message instead.
        if (hasProjection) {
            MessageDialog.openInformation(
                    getShell(),
                    "Add Column",
                    "You're currently viewing a result set with projection.\n" +
                            "Adding columns is currently not possible."
            );
            return;
        }
        super.onViewReloaded();
    }

    @Override
    protected String getQueryText() {
        return queryText.getText();
    }

    /**
     * Opens the multi-line editor on the formatted query. On OK, the text field gets the content
     * with every run of CR and LF characters removed, so "{\n  a: 1\n}" becomes "{  a: 1}".
     * queryJson keeps the full content and is marked loaded so it is not reformatted, and the
     * first page loads with the current limit. Cancel changes nothing.
     */
    protected void editQueryJson() {
        JsonEditorDialog editor = new JsonEditorDialog(getShell(), this, 1);
        editor.setTitle("Query JSON Editor");
        editor.setOkLabel("Find");
        editor.setContent(getUpdateQueryText());
        if (editor.open() == Window.OK) { // if not canceled
            queryText.setText(editor.getContent().replaceAll("(\\r|\\n|\\r\\n)+", ""));
            queryJson = editor.getContent();
            queryJsonLoaded = true;
            loadPage(0, getLimit());
        }
    }

    @Override
    protected String getUpdateQueryText() {
        // Formats queryJson only while the loaded flag is false, then sets the flag so later calls
        // return the same text.
        if (!queryJsonLoaded) {
            queryJson = JsonFormattingStrategy.formatJson(queryJson);
            queryJsonLoaded = true;
        }
        return queryJson;
    }

    @Override
    protected void onParseError(JsonParseException jpe) {
        // The exception's end offset picks the field: 0 is the query, 1 the projection, 2 the
        // sort, and any other value shows no message. A non-negative offset places the caret there
        // and scrolls the field to it. Projection and sort get focus only while their fields
        // exist.
        switch (jpe.getEndOffset()) {
            case 0:
                MessageDialog.openInformation(
                        getShell(),
                        "Parse Error",
                        "Invalid search criteria: " + jpe.getMessage() + " at line " + jpe.getLine() + ", col " + jpe.getColumn());
                queryText.setFocus();
                if (jpe.getOffset() >= 0) {
                    queryText.setSelection(jpe.getOffset(), jpe.getOffset());
                    queryText.setTopIndex(jpe.getOffset());
                }
                break;
            case 1:
                MessageDialog.openInformation(
                        getShell(),
                        "Parse Error",
                        "Invalid projection: " + jpe.getMessage() + " at line " + jpe.getLine() + ", col " + jpe.getColumn());
                if (projectionText != null) {
                    projectionText.setFocus();
                    if (jpe.getOffset() >= 0) {
                        projectionText.setSelection(jpe.getOffset(), jpe.getOffset());
                        projectionText.setTopIndex(jpe.getOffset());
                    }
                }
                break;
            case 2:
                MessageDialog.openInformation(
                        getShell(),
                        "Parse Error",
                        "Invalid sort options: " + jpe.getMessage() + " at line " + jpe.getLine() + ", col " + jpe.getColumn());
                if (sortText != null) {
                    sortText.setFocus();
                    if (jpe.getOffset() >= 0) {
                        sortText.setSelection(jpe.getOffset(), jpe.getOffset());
                        sortText.setTopIndex(jpe.getOffset());
                    }
                }
                break;
        }
    }

    /**
     * Falls back to the saved default while the field is hidden, so hidden criteria still apply to
     * queries; if nothing was ever set, this is "{}".
     */
    protected String getProjectionText() {
        if (projectionText != null) {
            return projectionText.getText();
        }
        return projectionDefault;
    }

    /**
     * Same fallback as getProjectionText, using sortDefault.
     */
    protected String getSortText() {
        if (sortText != null) {
            return sortText.getText();
        }
        return sortDefault;
    }


    @Override
    public void loadPage(int skip, int limit) {

        // Refuses to start while a previous operation runs; only the message is shown.
        if (busy) {
            MessageDialog.openInformation(getShell(), "Busy", "Previous operation still running!");
            return;
        }

        // If find throws JsonParseException, no history is written and the status and flag updates
        // below are skipped.
        try {
            documentOperations.find(
                    connection,
                    database,
                    collection,
                    this,
                    queryJson,
                    getProjectionText(),
                    getSortText(),
                    skip,
                    limit);

            // History is kept only when createHistoryBar has built the toolbar, and it is saved to
            // storage right after each add.
            if (toolBar != null) {
                SavedQuery q = new SavedQuery();
                q.database = database;
                q.collection = collection;
                q.query = queryJson;
                q.projection = getProjectionText();
                q.sort = getSortText();
                q.addToHistory();
                SavedQuery.saveHistory();
            }
        } catch (JsonParseException jpe) {
            onParseError(jpe);
            return;
        }

        // A find clears readingSingle, so a later runWithLimits keeps the limit it is given.
        readingSingle = false;
        startStatus("Reading documents", false, false);
        updatePending = true;
    }

    @Override
    protected ClientView createTask(ClientView s, Function bgTask, Function postAction, boolean noUndo, String optLabel, String... source) {
        // With a task runner, the new task becomes activeTask, which initView later hands to the
        // host. Without one, this panel is returned and activeTask is left as it was, so the work
        // reports into this view.
        if (taskRunner != null) {
            activeTask = taskRunner.createTask(s, bgTask, postAction, noUndo, optLabel, source);

            return activeTask;
        } else {
            return this;
        }
    }

    @Override
    public void setResult(AbstractQuery result, boolean showCount) {

        // A result that arrives after the panel is disposed is dropped before any widget is
        // touched.
        if (isDisposed()) {
            return;
        }

        // Explain results go to the host and skip the superclass, so the shown documents and
        // connection bar keep their previous state.
        if (result != null && result.getResultType() == ResultType.EXPLAIN_RESULT) {
            host.showQuery(result);
            return;
        }

        super.setResult(result, showCount);

        if (result != null) {
            serverLabel.setText(result.getOptions());
            databaseLabel.setText(result.getDatabase());
            // A null or empty collection hides the collection icon and clears its label.
            if (result.getCollection() != null && !result.getCollection().isEmpty()) {
                collectionIcon.setVisible(true);
                collectionLabel.setText(result.getCollection());
            } else {
                collectionIcon.setVisible(false);
                collectionLabel.setText("");
            }
            // Lays out the bar again because the label texts changed length.
            connectionBar.layout(true, true);
            // onViewReloaded reads this flag to refuse adding columns. A finished result is one
            // with a projection.
            this.hasProjection = result.isFinished();
        } else {
            // A null result clears the flag.
            this.hasProjection = false;
        }
    }


    @Override
    public void resetStatus() {
        if (isDisposed()) {
            return;
        }
        super.resetStatus();

        // Skipped until createQueryPanel has built the query field. The warning needs
        // resultsChanged and a non-trivial query: "{}" or "  { }  " matches the pattern and shows
        // nothing, while "{a: 1}" shows it.
        if (queryText != null) {
            String s = queryJson.trim();
            // a query made only of braces and whitespace matches every document
            if (resultsChanged && !s.isEmpty() && !s.matches("(\\s*\\{*\\s*)*\\s*(\\s*\\}*\\s*)*")) {
                statusLabel.setText("Shown documents may no longer match search criteria");
                // Zero width hints collapse the progress container and the error icon so the
                // warning text gets their space.
                GridData gd = (GridData) progressContainer.getLayoutData();
                gd.widthHint = 0;
                progressContainer.setLayoutData(gd);
                gd = (GridData) errorIconLabel.getLayoutData();
                gd.widthHint = 0;
                errorIconLabel.setLayoutData(gd);
                statusContainer.layout(true);
            }
        }
    }

    /***
     * Not implemented here
     *
     * @return CombineTask
     **/
    protected CombineTask getOptions() {
        // The null result is handed straight to ExportDialog by exportDocuments.
        return null;
    }

    /**
     * Opens the export dialog, whose provider returns queryResults whatever its input. Returns
     * false on cancel, when busy, when a selected-documents export finds no selection, on a parse
     * error, and after a clipboard export of selected documents; otherwise true. The busy check
     * comes after the dialog closes, so the user's choices are discarded if an operation is still
     * running.
     */
    public boolean exportDocuments() {

        ExportDialog ed = new ExportDialog(getShell(), host.getConnectionManager(), getOptions(),
                connection, database, collection,
                input -> queryResults
        );

        if (ed.open() != Window.OK) {
            return false;
        }

        if (busy) {
            MessageDialog.openInformation(getShell(), "Busy", "Previous operation still running!");
            return false;
        }

        ExportTarget tt = ed.getTargetType();
        ExportFormat type = ed.getFormat();

        ExportScope p = ed.getExportSource();

        // Every target offers the same three scopes. Entire collection passes empty query,
        // projection and sort with skip and limit 0; current query passes queryJson and the
        // current projection and sort, still with skip and limit 0; selected documents uses the
        // view host's selection.
        if (tt == ExportTarget.FILE) {
            try {
                if (p == ExportScope.ENTIRE_COLLECTION) {
                    // createTask registers a labelled task, or returns this panel when no task
                    // runner exists, and the export reports into that.
                    ClientView task = createTask(
                            null, null, null, false,
                            "Export Collection",
                            String.format("Source: %s.%s @ %s", database, collection, connection.getConnectionInfo().toShortString()),
                            String.format("Target: %s", ed.getFilePathText()));

                    documentOperations.exportToFile(
                            connection,
                            database,
                            collection,
                            task,
                            ed.getFilePathText(),
                            type,
                            ed.getTargetObject(),
                            "",
                            "",
                            "",
                            0,
                            0);
                } else if (p == ExportScope.CURRENT_QUERY) {
                    ClientView task = createTask(
                            null, null, null, false,
                            "Export Collection",
                            String.format("Source: %s.%s @ %s", database, collection, connection.getConnectionInfo().toShortString()),
                            String.format("-> result from: %s, %s", queryJson, getProjectionText()),
                            String.format("Target: %s", ed.getFilePathText()));

                    documentOperations.exportToFile(
                            connection,
                            database,
                            collection,
                            task,
                            ed.getFilePathText(),
                            type,
                            ed.getTargetObject(),
                            queryJson,
                            getProjectionText(),
                            getSortText(),
                            0,
                            0);

                } else if (p == ExportScope.SELECTED_DOCS) {
                    // A null or empty selection ends the export with false before any task is
                    // created.
                    List toBeExported = viewHost.getSelectedDocuments();
                    if (toBeExported == null || toBeExported.size() < 1) {
                        return false;
                    }
                    ClientView task = createTask(
                            null, null, null, false,
                            "Export Collection",
                            String.format("Source: %s.%s @ %s", database, collection, connection.getConnectionInfo().toShortString()),
                            "-> selected documents only",
                            String.format("Target: %s", ed.getFilePathText()));

                    documentOperations.exportDocumentsToFile(
                            toBeExported,
                            task,
                            ed.getFilePathText(),
                            type,
                            ed.getTargetObject()
                    );
                }

            } catch (JsonParseException jpe) {
                onParseError(jpe);
                return false;
            }
        } else if (tt == ExportTarget.COLLECTION) {
            try {
                if (p == ExportScope.ENTIRE_COLLECTION) {
                    ClientView task = createTask(
                            null, null, null, false,
                            "Export Collection",
                            String.format("Source: %s.%s @ %s", database, collection, connection.getConnectionInfo().toShortString()),
                            String.format("Target: %s.%s @ %s", ed.getDatabaseName(), ed.getCollectionName(), ed.getTargetCollectionObject().getConnectionInfo().toShortString()));

                    // The target connection object, database name, collection name and export mode
                    // all come from the dialog.
                    documentOperations.exportToCollection(
                            connection,
                            database,
                            collection,
                            task,
                            "",
                            "",
                            "",
                            0,
                            0,
                            ed.getTargetCollectionObject(),
                            ed.getDatabaseName(),
                            ed.getCollectionName(),
                            true,
                            ed.getExportMode(),
                            host.getConnectionManager(),
                            false);

                } else if (p == ExportScope.CURRENT_QUERY) {
                    ClientView task = createTask(
                            null, null, null, false,
                            "Export Collection",
                            String.format("Source: %s.%s @ %s", database, collection, connection.getConnectionInfo().toShortString()),
                            String.format("-> result from: %s, %s", queryJson, getProjectionText()),
                            String.format("Target: %s.%s @ %s", ed.getDatabaseName(), ed.getCollectionName(), ed.getTargetCollectionObject().getConnectionInfo().toShortString()));

                    documentOperations.exportToCollection(
                            connection,
                            database,
                            collection,
                            task,
                            queryJson,
                            getProjectionText(),
                            getSortText(),
                            0,
                            0,
                            ed.getTargetCollectionObject(),
                            ed.getDatabaseName(),
                            ed.getCollectionName(),
                            true,
                            ed.getExportMode(),
                            host.getConnectionManager(),
                            false);

                } else if (p == ExportScope.SELECTED_DOCS) {
                    // As with the file target, an empty selection returns false before a task is
                    // created.
                    List toBeExported = viewHost.getSelectedDocuments();
                    if (toBeExported == null || toBeExported.size() < 1) {
                        return false;
                    }

                    ClientView task = createTask(
                            null, null, null, false,
                            "Export Collection",
                            String.format("Source: %s.%s @ %s", database, collection, connection.getConnectionInfo().toShortString()),
                            "-> selected documents only",
                            String.format("Target: %s.%s @ %s", ed.getDatabaseName(), ed.getCollectionName(), ed.getTargetCollectionObject().getConnectionInfo().toShortString()));

                    documentOperations.exportDocumentsToCollection(
                            toBeExported,
                            task,
                            ed.getTargetCollectionObject(),
                            ed.getDatabaseName(),
                            ed.getCollectionName(),
                            ed.getExportMode(),
                            host.getConnectionManager());
                }

            } catch (JsonParseException jpe) {
                onParseError(jpe);
                return false;
            }

        } else if (tt == ExportTarget.CLIPBOARD) {
            try {
                if (p == ExportScope.ENTIRE_COLLECTION) {
                    ClientView task = createTask(
                            null, null, null, false,
                            "Export Collection",
                            String.format("Source: %s.%s @ %s", database, collection, connection.getConnectionInfo().toShortString()),
                            String.format("Target: clipboard"));

                    documentOperations.exportToClipboard(
                            connection,
                            database,
                            collection,
                            task,
                            type,
                            ed.getTargetObject(),
                            "",
                            "",
                            "",
                            0,
                            0,
                            getShell());

                } else if (p == ExportScope.CURRENT_QUERY) {
                    ClientView task = createTask(
                            null, null, null, false,
                            "Export Collection",
                            String.format("Source: %s.%s @ %s", database, collection, connection.getConnectionInfo().toShortString()),
                            String.format("-> result from: %s, %s", queryJson, getProjectionText()),
                            String.format("Target: clipboard"));

                    documentOperations.exportToClipboard(
                            connection,
                            database,
                            collection,
                            task,
                            type,
                            ed.getTargetObject(),
                            queryJson,
                            getProjectionText(),
                            getSortText(),
                            0,
                            0,
                            getShell());

                } else if (p == ExportScope.SELECTED_DOCS) {
                    List toBeExported = viewHost.getSelectedDocuments();
                    if (toBeExported == null || toBeExported.size() < 1) {
                        return false;
                    }
                    ClientView task = createTask(
                            null, null, null, false,
                            "Export Collection",
                            String.format("Source: %s.%s @ %s", database, collection, connection.getConnectionInfo().toShortString()),
                            "-> selected documents only",
                            String.format("Target: clipboard"));

                    // Copies the selected documents to the clipboard with the chosen format and
                    // target object.
                    documentOperations.exportNodes(
                            task,
                            toBeExported,
                            type,
                            ed.getTargetObject(),
                            true,
                            getShell()
                    );
                    // This branch returns false, while the other clipboard branches fall through
                    // to true.
                    return false;
                }
            } catch (JsonParseException jpe) {
                onParseError(jpe);
                return false;
            }
        }
        return true;
    }


    /**
     * Replaces the query field text; needs createQueryPanel to have run.
     */
    public void showMessage(String query) {
        queryText.setText(query);
    }

    /**
     * While the sort field is hidden, the value goes to sortDefault, so getSortText uses it
     * meanwhile and it appears when the field is shown.
     */
    public void showError(String sort) {
        if (sortText != null) {
            sortText.setText(sort);
        } else {
            sortDefault = sort;
        }
    }

    /**
     * Same handling as showError for the projection field and projectionDefault.
     */
    public void showStatus2(String projection) {
        if (projectionText != null) {
            projectionText.setText(projection);
        } else {
            projectionDefault = projection;
        }
    }

    /**
     * Sends a findOne with the query and projection but no sort. Only after a successful dispatch
     * does it save the current limit and set readingSingle, which runWithLimits uses to restore
     * that limit; a parse error leaves both unchanged.
     */
    protected void runFindOne() {

        if (busy) {
            MessageDialog.openInformation(getShell(), "Busy", "Previous operation still running!");
            return;
        }

        try {
            documentOperations.findOne(
                    connection,
                    database,
                    collection,
                    this,
                    queryJson,
                    getProjectionText()
            );

            savedLimit = getLimit();
            readingSingle = true;
            if (toolBar != null) {
                buildHistoryEntry().addToHistory();
                SavedQuery.saveHistory();
            }

        } catch (JsonParseException jpe) {
            onParseError(jpe);
            return;
        }

        startStatus("Reading document", false, false);
        updatePending = true;
    }

    /**
     * Entry holding the current database, collection, query, projection and sort, the same fields
     * loadPage fills in inline.
     */
    protected SavedQuery buildHistoryEntry() {
        SavedQuery q = new SavedQuery();
        q.database = database;
        q.collection = collection;
        q.query = queryJson;
        q.projection = getProjectionText();
        q.sort = getSortText();

        return q;
    }

    /**
     * Counts using query, projection and sort; no skip or limit is sent and no history is
     * recorded.
     */
    protected void runCount() {

        if (busy) {
            MessageDialog.openInformation(getShell(), "Busy", "Previous operation still running!");
            return;
        }

        try {
            documentOperations.count(
                    connection,
                    database,
                    collection,
                    this,
                    queryJson,
                    getProjectionText(),
                    getSortText()
            );
        } catch (JsonParseException jpe) {
            onParseError(jpe);
            return;
        }

        startStatus("Counting documents", false, false);
        updatePending = true;
    }


    protected void runExplain() {

        if (busy) {
            MessageDialog.openInformation(getShell(), "Busy", "Previous operation still running!");
            return;
        }

        int skip, limit;
        // Three-button question; index 0 is Yes and index 1 is No.
        int result = MessageBox.openMessageDialogThreeButtons(
                getShell(),
                "Explain Query",
                "Apply skip and limit to explain() ?",
                MessageDialog.QUESTION,
                "Yes",
                "No",
                "Cancel",
                true
        );
        // Yes uses the current skip and limit, No sends 0 and 0, and any other result returns
        // without running.
        switch (result) {
            case 0:
                skip = getSkip();
                limit = getLimit();
                break;
            case 1:
                skip = 0;
                limit = 0;
                break;
            default:
                return;
        }

        try {
            documentOperations.explain(
                    connection,
                    database,
                    collection,
                    this,
                    queryJson,
                    getProjectionText(),
                    getSortText(),
                    skip,
                    limit
            );
        } catch (JsonParseException jpe) {
            onParseError(jpe);
            return;
        }

        // The result comes back through setResult, which forwards explain results to the host.
        startStatus("Gathering query information", false, false);
        updatePending = true;
    }


}
