/*
 * A collection tab that places a document view and a hidden side search panel next to each other
 * in a SashForm, below the connection, history and query bars. The constructor builds these pieces
 * in a fixed order and takes the view mode from preferences. Switching to JSON view deactivates
 * the side panel, and toggling while in JSON view opens the editor's search bar instead. Editing a
 * value opens the referenced or saved document through the owner window. The context menu gains
 * export and import items.
 */
package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

public class DocumentPanel extends QueryPanel implements PanelHost {
    protected final BaseSearchPanel sidePanel;
    protected final SashForm sashForm;
    protected final MainWindow owner;
    protected static boolean layoutFlag = false;
    /**
     * Stays true until the first non-null result arrives, so the edit hint is shown only once per
     * panel.
     */
    protected boolean firstEdit = true;

    DocumentPanel(Composite parent, MainWindow owner, Connection2 scope) {
        super(parent, 0, owner.connection, scope);
        // A one-column grid with every margin and spacing set to zero lets the bars and the
        // SashForm sit flush against each other.
        GridLayout layout = new GridLayout(1, false);
        layout.marginBottom = 0;
        layout.marginTop = 0;
        layout.marginRight = 0;
        layout.marginLeft = 0;
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        layout.verticalSpacing = 0;
        layout.horizontalSpacing = 0;
        setLayout(layout);
        this.owner = owner;
        createConnectionBar();
        // The history bar is created inside the connection bar, so createConnectionBar must run
        // first.
        createHistoryBar(this.connectionBar);
        createQueryPanel(this, true, true);
        createControls(this);
        setBusy(AppPreferences.instance.getShowProjectionSort());
        this.sashForm = new SashForm(this, SWT.HORIZONTAL);
        this.sashForm.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
        // The view host is the SashForm's first child and the side panel its second, so the
        // weights 60 and 40 give the view 60 percent of the width.
        this.viewHost = new DocumentViewPanel(this.sashForm, this, this.valueCodec, owner.connection.getCellEditorFactory(), owner.connection.createSortComparator());
        this.viewHost.initWithData(true, AppPreferences.instance.getDefCollView(), AppPreferences.instance.isAlphaKeysSort(), AppPreferences.instance.getJsonViewFormat());
        this.viewHost.setFocusListener(this.focusListener);
        selectViewMode(AppPreferences.instance.getDefCollView());
        this.sidePanel = owner.connection.createSearchPanel(this.sashForm, this);
        this.sidePanel.setVisible(false);
        // The side panel is active only outside JSON view, and the canShow methods keep this in
        // step whenever the mode changes.
        this.sidePanel.setActive(!isJsonView());
        this.sashForm.setWeights(new int[]{60, 40});
        bindViewEvents();
        createStatusBar();
        // Once SavedQuery's static flag is set, panels created later skip migrateMapDb.
        if (!SavedQuery.initialized) {
            SavedQuery.migrateMapDb();
            SavedQuery.initialized = true;
        }
    }

    @Override
    protected void applyQuery(SavedQuery query) {
        this.sidePanel.clear(false);
        super.applyQuery(query);
    }

    public void setNames(String db, String collection) {
        this.database = db;
        this.collection = collection;
        // resultNode can be null; in that case only the fields, the labels and the table filter
        // change.
        if (this.resultNode != null) {
            this.resultNode.setName(collection);
        }
        this.databaseLabel.setText(db);
        this.collectionLabel.setText(collection);
        this.connectionBar.layout(true, true);
        this.viewHost.setTableFilter(collection);
    }

    @Override
    public boolean canShowTreeView() {
        this.sidePanel.setActive(true);
        return super.canShowTreeView();
    }

    @Override
    public boolean canShowTableView() {
        this.sidePanel.setActive(true);
        return super.canShowTableView();
    }

    @Override
    public boolean canShowJsonView() {
        this.sidePanel.setActive(false);
        return super.canShowJsonView();
    }

    @Override
    protected CombineTask getOptions() {
        return this.owner.connection.createCombineTask();
    }

    @Override
    protected Menu buildContextMenu(Menu viewMenu, MenuState state) {
        // Redo is always offered here and rename is turned off for a projected result; the base
        // class then builds the shared items from these flags.
        state.redoEnabled = true;
        if (this.hasProjection) {
            state.renameEnabled = false;
        }
        Menu contextMenu = super.buildContextMenu(viewMenu, state);
        new MenuItem(contextMenu, SWT.SEPARATOR);
        MenuItem exportItem = new AcceleratorMenuItem(contextMenu, 8);
        exportItem.setText("E&xport...");
        exportItem.setImage(blankImage);
        // Export needs documents in the result, while import is always enabled.
        exportItem.setEnabled(state.hasDocuments);
        exportItem.addSelectionListener(new ExportListener2(this));
        MenuItem importItem = new AcceleratorMenuItem(contextMenu, 8);
        importItem.setText("&Import...");
        importItem.setImage(blankImage);
        importItem.addSelectionListener(new ImportListener2(this));
        return contextMenu;
    }

    public void toggleSidePanel() {
        // In JSON view the side panel is inactive, so the JSON editor's search bar is shown
        // instead; a missing or disposed editor means nothing happens.
        if (isJsonView()) {
            SearchableEditor editor = viewHost.getJsonView().getTextViewer();
            if (editor != null && !editor.isDisposed()) {
                editor.showSearchBar(true, false);
                return;
            }
            return;
        }
        // Outside JSON view, onDocumentDeleted flips the side panel's visibility and lays out the
        // SashForm again.
        onDocumentDeleted();
    }

    @Override
    public void onDocumentDeleted() {
        this.sidePanel.setVisible(!this.sidePanel.getVisible());
        this.sashForm.layout(true, true);
    }

    @Override
    protected void createControls(Composite viewPanel) {
        super.createControls(viewPanel);
        createDocumentActions();
    }

    @Override
    public void setResult(AbstractQuery query, boolean pagingEnabled) {
        if (isDisposed()) {
            return;
        }
        super.setResult(query, pagingEnabled);
        if (query != null && this.firstEdit) {
            this.firstEdit = false;
            this.statusLabel.setText("Double-click field to edit value");
        }
    }

    @Override
    protected void onValueEdited(BsonNode node) {
        Object value;
        String dbName;
        String colName;
        // For a DBREF, parseDbRef gives value, database and collection; a null or blank
        // database falls back to this panel's, e.g. "  " opens in this.database.
        if (node.getType() == BsonType.DBREF) {
            Triple link = this.owner.connection.parseDbRef(node);
            value = link.first;
            String db = (String) link.second;
            String col = (String) link.third;
            dbName = (db == null || db.trim().isEmpty()) ? this.database : db;
            colName = col;
        } else {
            value = node.getValue();
            // Values other than a DBREF open with the saved database and collection rather than
            // the current names.
            dbName = this.savedDatabase;
            colName = this.savedCollection;
        }
        this.owner.openReference(this.connection, value, dbName, colName);
    }

    @Override
    public BsonNode findNode(String path) {
        BsonNode node = this.viewHost.getSelectedNode();
        // Returns the selected node if its full path matches. A selected DocumentNode whose child
        // name equals the path returns that child; for example, path "x" matches a node whose
        // child name is "x". Any other case returns null.
        if (node == null || node.getPath().equals(path)) {
            return node;
        }
        if ((node instanceof DocumentNode) && path.equals(((DocumentNode) node).getChildName())) {
            return ((DocumentNode) node).getChildNode();
        }
        return null;
    }

    @Override
    public ValueAdapter getSettings() {
        return this.valueCodec;
    }

    @Override
    public CellEditorFactory getResults() {
        return this.owner.connection.getCellEditorFactory();
    }

    @Override
    public void clearResults() {
        // Reloads page index 0 with the current limit.
        loadPage(0, getLimit());
    }

    @Override
    public void refreshView() {
        // Hides the side panel and lays out the SashForm again so the view takes the whole width.
        this.sidePanel.setVisible(false);
        this.sashForm.layout(true, true);
    }
}
