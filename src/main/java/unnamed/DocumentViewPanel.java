/*
 * Hosts a tree, a table and a text view of the same document group, stacked in one container so
 * that only the top one shows, and routes work between them. One of init, init(boolean) or
 * initWithData must run first, because they build the container and the views that every other
 * method uses. Data changes go to all three views, except that the text view is re-rendered only
 * while it is visible and catches up in showJsonView. Selection queries and menu state are
 * answered by whichever view is on top, checked in the order tree, table, text.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.pmw.tinylog.Logger;

public class DocumentViewPanel extends Composite {
    protected ValueAdapter formatters;
    protected CellEditorFactory dataModel;
    protected ViewCallbacks viewListener;
    protected SortComparator treeConfig;
    /**
     * viewContainer and viewStack stay null until buildLayout creates them.
     */
    protected Composite viewContainer = null;
    protected StackLayout viewStack = null;
    /**
     * Group shown by all views; null until setDocuments, and showJsonView renders from it, so
     * setDocuments must run before the text view is shown.
     */
    protected NamedGroup currentDocuments = null;
    protected DocumentTreePanel treeView;
    protected TableBrowser tableView;
    protected TextViewPanel jsonView;
    /**
     * Set by setFocusListener, which also attaches the listener to each of the three views.
     */
    protected FocusListener focusListener = null;
    /**
     * Only stores collaborators; no child widgets exist until buildLayout runs.
     */
    public DocumentViewPanel(Composite parent,
                             ViewCallbacks callbacks,
                             ValueAdapter formatters,
                             CellEditorFactory editorFactory,
                             SortComparator treeConfig) {
        super(parent, SWT.NONE);
        viewListener = callbacks;
        this.formatters = formatters;
        dataModel = editorFactory;
        this.treeConfig = treeConfig;
    }

    /**
     * Zeroes every margin and spacing so the view container fills the panel edge to edge, then
     * creates all three views up front inside the stack. The initial view picks the top control,
     * and any value other than TABLE_VIEW or JSON_VIEW shows the tree.
     */
    public void buildLayout(boolean readOnly, DefaultCollectionView initialView) {
        GridLayout mainLayout = new GridLayout(1, false);
        mainLayout.marginBottom = 0;
        mainLayout.marginTop = 0;
        mainLayout.marginRight = 0;
        mainLayout.marginLeft = 0;
        mainLayout.marginHeight = 0;
        mainLayout.marginWidth = 0;
        mainLayout.verticalSpacing = 0;
        mainLayout.horizontalSpacing = 0;
        setLayout(mainLayout);
        viewContainer = new Composite(this, SWT.NONE);
        viewContainer.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
        viewStack = new StackLayout();
        viewContainer.setLayout(viewStack);
        // createTreeView and createTableView also set these fields themselves; assigning their
        // results here stores the same objects again.
        treeView = createTreeView(viewContainer, readOnly);
        tableView = createTableView(viewContainer, readOnly);
        jsonView = createJsonView(viewContainer);
        switch (initialView) {
            case TABLE_VIEW:
                viewStack.topControl = tableView;
                break;
            case JSON_VIEW:
                viewStack.topControl = jsonView;
                break;
            case TREE_VIEW:
            default:
                viewStack.topControl = treeView;
                break;
        }
    }

    /**
     * Builds the layout first, because the sort flag and the format are applied to views that
     * buildLayout creates. The format is only read on the text view's next render.
     */
    public void initWithData(boolean readOnly, DefaultCollectionView defaultView, boolean sorted, ExportFormat jsonFormat) {
        buildLayout(readOnly, defaultView);
        treeView.reload(sorted);
        tableView.setSorted(sorted);
        jsonView.setFormat(jsonFormat);
        Logger.debug("init with " + jsonFormat);
    }

    public void init(boolean readOnly) {
        buildLayout(readOnly, DefaultCollectionView.TREE_VIEW);
    }

    public void init() {
        init(false);
    }

    /**
     * Sets the field as well as returning the new view.
     */
    protected DocumentTreePanel createTreeView(Composite parent, boolean readOnly) {
        treeView = new DocumentTreePanel(parent, viewListener, formatters,
                dataModel, readOnly);
        return treeView;
    }

    protected TableBrowser createTableView(Composite parent, boolean readOnly) {
        tableView = new TableBrowser(parent, viewListener, formatters,
                dataModel, readOnly, treeConfig);
        return tableView;
    }

    /**
     * Unlike the other two factories, it leaves the field alone; buildLayout assigns it.
     */
    protected TextViewPanel createJsonView(Composite parent) {
        return new TextViewPanel(parent, SWT.NONE, viewListener, formatters);
    }

    public ViewCallbacks getViewListener() {
        return viewListener;
    }

    public void setViewListener(ViewCallbacks viewListener) {
        this.viewListener = viewListener;
    }

    public NamedGroup getCurrentDocuments() {
        return currentDocuments;
    }

    /**
     * Attaches to all three views whichever is visible, so buildLayout must already have run.
     */
    public void setFocusListener(FocusListener focusListener) {
        this.focusListener = focusListener;
        treeView.attachFocusListener(focusListener);
        tableView.setFocusListener(focusListener);
        jsonView.addTextFocusListener(focusListener);
    }

    /**
     * The tree always receives the whole group. The table receives the first child pushed as an
     * array when it is an ArrayDocument, and the whole group otherwise. The text view renders only
     * when visible, without keeping its scroll position.
     */
    public void setDocuments(NamedGroup documents) {
        this.currentDocuments = documents;
        treeView.setRoot(documents);
        if (currentDocuments.getChildAt(0) instanceof ArrayDocument) {
            tableView.pushArray((ArrayDocument) currentDocuments.getChildAt(0));
        } else {
            tableView.setRoot(documents);
        }
        if (isJsonViewVisible()) {
            jsonView.renderDocuments(documents, false);
        }
    }

    public DocumentTreePanel getTreeView() {
        return treeView;
    }

    public TableBrowser getTableView() {
        return tableView;
    }

    public TextViewPanel getJsonView() {
        return jsonView;
    }

    /**
     * A disposed view counts as hidden, so after disposal all three checks are false and the
     * queries below fall through to their defaults.
     */
    public boolean isTreeViewVisible() {
        if (treeView.isDisposed()) return false;
        return viewStack.topControl == treeView;
    }

    public boolean isTableViewVisible() {
        if (tableView.isDisposed()) return false;
        return viewStack.topControl == tableView;
    }

    public boolean isJsonViewVisible() {
        if (jsonView.isDisposed()) return false;
        return viewStack.topControl == jsonView;
    }

    /**
     * Returns early when the tree is already on top, so selectionChanged fires only on a real
     * switch; layout(true) flushes cached sizes so the new top control is laid out before
     * listeners run.
     */
    public void showTreeView() {
        if (isTreeViewVisible()) {
            return;
        }
        viewStack.topControl = treeView;
        treeView.getTree().setFocus();
        viewContainer.layout(true);
        viewListener.selectionChanged();
    }

    public void showTableView() {
        if (isTableViewVisible()) {
            return;
        }
        viewStack.topControl = tableView;
        viewContainer.layout(true);
        viewListener.selectionChanged();
    }

    public void showJsonView() {
        if (isJsonViewVisible()) {
            return;
        }
        // The group is rendered before the view comes to the top, keeping the scroll position,
        // because setDocuments and replaceDocument skip the text view while it is hidden.
        jsonView.renderDocuments(currentDocuments, true);
        viewStack.topControl = jsonView;
        viewContainer.layout(true);
        viewListener.selectionChanged();
    }

    /**
     * oldDoc is located by identity in the group. When it is absent, an error dialog appears and
     * no view changes; otherwise the group is updated first, then the tree, the table and a
     * visible text view.
     */
    public void replaceDocument(DocumentNode oldDoc, DocumentNode newDoc) {
        int idx = currentDocuments.indexOfChild(oldDoc);
        if (idx < 0) {
            MessageDialog.openError(getShell(), "Refresh error", "Failed to refresh document");
            return;
        }
        Logger.debug("Replacing document at " + idx);
        currentDocuments.setChild(idx, newDoc);
        treeView.replaceNode(oldDoc, newDoc);
        tableView.refreshFrom(newDoc);
        if (isJsonViewVisible()) {
            jsonView.refreshDocument(currentDocuments, newDoc);
        }
    }

    public void setSelectedNode(BsonNode node) {
        treeView.updateNode(node);
        tableView.updateItem(node);
    }

    /**
     * The change type reaches only the table; the tree just refreshes the node.
     */
    public void selectNode(BsonNode node, ChangeType changeType) {
        treeView.refreshNode(node);
        tableView.onModelChanged(node, changeType);
    }

    /**
     * Tree and table are called even when docNode is null, while the visible text view is
     * re-rendered and then scrolled only for a non-null document.
     */
    public void revealDocument(DocumentNode docNode) {
        treeView.refreshAndSelect(docNode);
        tableView.reselect(docNode);
        if (isJsonViewVisible()) {
            jsonView.renderDocuments(currentDocuments, true);
            if (docNode != null) {
                jsonView.revealDocument(docNode);
            }
        }
    }

    /**
     * Answers null while the text view is on top, whereas getActiveNode asks the text view for the
     * document under the selection start.
     */
    public BsonNode getSelectedNode() {
        if (isTreeViewVisible()) {
            return treeView.getSelectedNode();
        }
        if (isTableViewVisible()) {
            return tableView.getSelectedChild();
        }
        return null;
    }

    public BsonNode getActiveNode() {
        if (isTreeViewVisible()) {
            return treeView.getSelectedNode();
        }
        if (isTableViewVisible()) {
            return tableView.getSelectedNode();
        }
        if (isJsonViewVisible()) {
            return jsonView.getSelectedDocument();
        }
        return null;
    }

    /**
     * The text view answers directly; otherwise the result is the document owning the selected
     * node, or null when nothing is selected.
     */
    public DocumentNode getSelectedDocument() {
        if (isJsonViewVisible()) {
            return jsonView.getSelectedDocument();
        }
        BsonNode node = getSelectedNode();
        if (node != null) {
            return node.getDocument();
        }
        return null;
    }

    /**
     * A new empty list comes back when no view is visible.
     */
    public List getSelectedDocuments() {
        if (isTreeViewVisible()) {
            return treeView.getSelectedDocuments();
        }
        if (isTableViewVisible()) {
            return tableView.getSelectedDocuments();
        }
        if (isJsonViewVisible()) {
            return jsonView.getSelectedDocuments();
        }
        return new ArrayList();
    }

    /**
     * Tree and table return their selected nodes, while the text view returns a new list of its
     * selected documents.
     */
    public List getSelectedDocumentsCopy() {
        if (isTreeViewVisible()) {
            return treeView.getSelectedNodes();
        }
        if (isTableViewVisible()) {
            return tableView.getSelectedNodes();
        }
        if (isJsonViewVisible()) {
            return jsonView.getSelectedDocumentsCopy();
        }
        return new ArrayList();
    }

    public int getSelectionCount() {
        if (isTreeViewVisible()) {
            return treeView.getSelectionCount();
        }
        if (isTableViewVisible()) {
            return tableView.getSelectionCount();
        }
        if (isJsonViewVisible()) {
            return jsonView.getSelectionCount();
        }
        return 0;
    }

    /**
     * When no view is visible, a fresh MenuState has every action disabled.
     */
    public MenuState getMenuState() {
        if (isTreeViewVisible()) {
            return treeView.computeActionState();
        }
        if (isTableViewVisible()) {
            return tableView.buildKeyState();
        }
        if (isJsonViewVisible()) {
            return jsonView.getMenuState();
        }
        return new MenuState();
    }

    /**
     * The text view is never asked, so this does nothing while it is on top.
     */
    public void selectNodeInView(BsonNode node) {
        if (isTreeViewVisible()) {
            treeView.selectNode(node);
        } else if (isTableViewVisible()) {
            tableView.selectNode(node);
        }
    }

    public void setTableFilter(String collectionName) {
        tableView.setRootName(collectionName);
    }

}
