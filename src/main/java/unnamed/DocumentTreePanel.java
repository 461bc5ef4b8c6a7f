package unnamed;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.eclipse.jface.layout.TreeColumnLayout;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationStrategy;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.jface.viewers.TreeViewerEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MenuListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;
import org.pmw.tinylog.Logger;

/** A tree-table view of a document collection with optional in-place editing.
 */
public class DocumentTreePanel extends Composite {

    /** Callbacks for the user's actions. */
    protected ViewCallbacks actions;
    /** Our collection of documents. */
    protected NamedGroup root = null;
    /** Formats field names, values and types. */
    protected ValueAdapter keyFormatter;
    /** Our tree component. */
    protected Tree tree;
    /** Our tree view controller. */
    protected TreeViewer viewer;
    /** Key column component. */
    protected TreeViewerColumn keyColumn;
    /** Value column component. */
    protected TreeViewerColumn valueColumn;
    /** Type column component. */
    protected TreeViewerColumn typeColumn;
    /** Our content provider (model). */
    protected TreeContentProvider3 contentProvider;
    /** Right mouse button popup menu. */
    protected Menu contextMenu;
    /** Italic font used for emphasis. */
    protected Font emphasisFont = null;
    /** Bold font. */
    protected Font boldFont = null;
    /** Bold italic font. */
    protected Font boldItalicFont = null;
    /** Italic font. */
    protected Font italicFont = null;

    /** The key listener we need to handle some keyboard accelerators globally. */
    private final KeyAdapter keyListener;

    /**
     * Reflective handle to Widget.setInputState, looked up only on Windows. It stays null
     * elsewhere or when the lookup fails, and the viewer then skips the ALT subtree handling.
     */
    Method inputStateMethod = null;

    /**
     * On Windows, while this is true (the default), holding ALT when a node is expanded or
     * collapsed applies that to its whole subtree.
     */
    boolean autoExpand = true;

    /** Constructor.
     *
     * @param parent
     *            the parent composite.
     * @param controller
     *            the view callbacks.
     * @param keyFormatter
     *            formatter used for keys (names, types).
     * @param editorFactory
     *            cell editor factory creating value editors, or null to disable editing.
     * @param multipleSelection
     *            indicates if multiple selection is to be enabled.
     */
    public DocumentTreePanel(Composite parent, ViewCallbacks controller, ValueAdapter keyFormatter, CellEditorFactory editorFactory, boolean multipleSelection) {
        super(parent, SWT.NONE);

        actions = controller;
        this.keyFormatter = keyFormatter;

        // Only MULTI depends on the caller; full-row selection, border and both scroll bars are
        // always set.
        int treeSelection = SWT.FULL_SELECTION | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL;
        if (multipleSelection) {
            treeSelection |= SWT.MULTI;
        }
        tree = new Tree(this, treeSelection);
        tree.setHeaderVisible(true);

        // tree lines are shown everywhere except on Windows
        if (OperatingSystem.isWindows()) {
            tree.setLinesVisible(false);
        } else {
            tree.setLinesVisible(true);
        }

        TreeColumn keyColumn = new TreeColumn(tree, SWT.NONE);
        keyColumn.setText("Key");

        TreeColumn valueColumn = new TreeColumn(tree, SWT.NONE);
        valueColumn.setText("Value");

        TreeColumn typeColumn = new TreeColumn(tree, SWT.NONE);
        typeColumn.setText("Type");

        TreeColumnLayout treeColumnLayout = new TreeColumnLayout();

        // Weights are relative: 20, 20 and 10 out of 50 give the first two columns 40% of the
        // width each and the type column 20%.
        treeColumnLayout.setColumnData(keyColumn, new ColumnWeightData(20));
        treeColumnLayout.setColumnData(valueColumn, new ColumnWeightData(20));
        treeColumnLayout.setColumnData(typeColumn, new ColumnWeightData(10));

        // A TreeColumnLayout only works as the layout of the composite that directly holds the
        // tree, which is this panel.
        setLayout(treeColumnLayout);

        // Each font starts from a fresh copy of the tree's font data, so the style set for one
        // does not carry into the next. All fonts made here are released when the panel goes.
        FontData[] fontDatas = tree.getFont().getFontData();
        for (FontData fd : fontDatas) {
            fd.setStyle(SWT.BOLD);
        }
        boldFont = new Font(getDisplay(), fontDatas);

        fontDatas = tree.getFont().getFontData();
        for (FontData fd : fontDatas) {
            fd.setStyle(SWT.BOLD | SWT.ITALIC);
        }
        boldItalicFont = new Font(getDisplay(), fontDatas);

        fontDatas = tree.getFont().getFontData();
        for (FontData fd : fontDatas) {
            fd.setStyle(SWT.ITALIC);
        }
        emphasisFont = new Font(getDisplay(), fontDatas);

        // Same italic font data as the emphasis font, but a separate Font object, so each one is
        // disposed exactly once.
        italicFont = new Font(getDisplay(), fontDatas);
        // A parent's disposal releases this panel without calling dispose(), so the Dispose event
        // frees the fonts too (disposing a font again does nothing).
        addDisposeListener(e -> {
            boldFont.dispose();
            boldItalicFont.dispose();
            emphasisFont.dispose();
            italicFont.dispose();
        });

        // setInputState is not public SWT API. If it cannot be found, the error is logged and only
        // the ALT subtree expansion on Windows is lost.
        if (OperatingSystem.isWindows())
            try {
                inputStateMethod = Widget.class.getDeclaredMethod("setInputState", new Class[] { Event.class, int.class });
                inputStateMethod.setAccessible(true);
            } catch (NoSuchMethodException | IllegalArgumentException e) {
                inputStateMethod = null;
                Logger.error(e, "Failed to access setInputState on a Widget for future use when expanding all tree items on windows");
            }

        // The viewer must exist before the TreeViewerColumns below wrap the plain columns. It
        // reads this panel's reflective handle and autoExpand flag.
        viewer = new ExpandAwareTreeViewer(this, tree, actions);

        this.keyColumn = new TreeViewerColumn(viewer, keyColumn);
        this.valueColumn = new TreeViewerColumn(viewer, valueColumn);
        this.typeColumn = new TreeViewerColumn(viewer, typeColumn);

        contentProvider = new TreeContentProvider3();

        viewer.setContentProvider(contentProvider);

        boolean showImages = AppPreferences.instance.getShowTypeIconsTreeView();

        // As wired here: the first column shows the styled name, the second the formatter's full
        // name, and the third its short name.
        this.keyColumn.setLabelProvider(createStyledLabelProvider(showImages));
        this.valueColumn.setLabelProvider(createKeyLabelProvider(keyFormatter));
        this.typeColumn.setLabelProvider(createValueLabelProvider(keyFormatter));

        // Drags carry the selected node's path as plain text through TextTransfer; both copy and
        // move are offered.
        int ops = DND.DROP_COPY | DND.DROP_MOVE;

        Transfer[] transfers = new Transfer[] { TextTransfer.getInstance() };

        viewer.addDragSupport(ops, transfers, new TreeDragSourceAdapter(this));

        // Created empty; clients fill it through getContextMenu() and react to its opening through
        // attachMenuListener().
        contextMenu = new Menu(tree);

        tree.setMenu(contextMenu);

        // Kept in a field so callers can get the same listener through getKeyListener().
        keyListener = new TreeKeyAdapter(this);
        tree.addKeyListener(keyListener);

        tree.addSelectionListener(new TreeSelectionAdapter(this, actions));

        ColumnViewerEditorActivationStrategy activationStrategy;

        // Without an editor factory, no editing support is installed and the strategy rejects
        // every event, so the tree cannot be edited.
        if (editorFactory != null) {
            this.keyColumn.setEditingSupport(new RenameEditingSupport(this));
            this.valueColumn.setEditingSupport(new ValueEditingSupport(this, keyFormatter, editorFactory));
            activationStrategy = new EditActivationStrategy(this, viewer);
        } else {
            activationStrategy = new NoEditActivationStrategy(this, viewer);
        }

        // Installs the chosen activation strategy on the viewer, without a focus cell manager.
        TreeViewerEditor.create(viewer, null, activationStrategy, 40);

        // on the Mac the tree needs packing, redrawing and a later layout pass
        if (OperatingSystem.isMac()) {
            tree.pack();
            tree.getParent().redraw();
            // adding asyncExec so it is invoked after the actual
            // resize call above.
            tree.getDisplay().asyncExec(() -> tree.getParent().layout(true, true));
        }

    }

    protected TreeTypeColumnLabelProvider createStyledLabelProvider(boolean showIcons) {

        return new DocumentStyledLabelProvider(showIcons, getDisplay(), emphasisFont, boldFont, italicFont);

    }

    protected ColumnLabelProvider createKeyLabelProvider(ValueAdapter keyFormatter) {

        return new KeyLabelProvider(getDisplay(), keyFormatter);

    }

    protected ColumnLabelProvider createValueLabelProvider(ValueAdapter keyFormatter) {

        return new ValueLabelProvider2(getDisplay(), keyFormatter);

    }

    /** Invoked only when a key event occurs in the tree control. Enables us to implement keyboard shortcuts for a
     * couple of menu items. */
    public void handleKey(KeyEvent key) {
        // The state is computed anew on each key press, so shortcuts always follow the current
        // selection.
        MenuState state = computeActionState();
        handleKeyEvent(key, state);
    }

    /** Handles a key event with the given action state. Enables us to implement keyboard shortcuts for a couple of
     * menu items.
     *
     * @param key
     *                  the key event, received from an enabled handler.
     * @param state
     *                  the current action state. */
    public void handleKeyEvent(KeyEvent key, MenuState state) {
        // MOD1 is Ctrl, or Command on the Mac. doit is cleared only when a shortcut is acted on,
        // so a disabled shortcut still reaches the tree's default key handling.
        if ((key.keyCode == 'r') && ((key.stateMask & SWT.MOD1) > 0)) {
            if ((key.stateMask & SWT.SHIFT) > 0) {
                if (state.pasteEnabled) {
                    key.doit = false;
                    actions.onDocumentInserted();
                }
            } else {
                key.doit = false;
                actions.refresh();
            }
        } else if (key.keyCode == SWT.F5) {
            key.doit = false;
            actions.refresh();
        } else if ((key.keyCode == 'k') && ((key.stateMask & SWT.MOD1) > 0)) {
            if ((state.duplicateEnabled) || (state.deleteEnabled)) {
                key.doit = false;
                actions.onNodeExpanded();
            }
        } else if ((key.keyCode == SWT.F2) && ((key.stateMask & SWT.SHIFT) > 0)) {
            if ((state.viewEnabled)) {
                key.doit = false;
                actions.onNodeCollapsed();
            }
        } else if ((key.keyCode == 'e') && ((key.stateMask & SWT.MOD1) > 0)) {
            if ((state.openEnabled)) {
                key.doit = false;
                actions.editSelection();
            }
        } else if ((key.keyCode == 'c') && ((key.stateMask & SWT.MOD1) > 0)) {
            // With Shift, ensureVisible runs. Without it, setReadOnly gets true when ALT is up and
            // false when ALT is held.
            if ((state.selectAllEnabled) || (state.undoEnabled)) {
                key.doit = false;
                if ((key.stateMask & SWT.SHIFT) > 0) {
                    actions.ensureVisible();
                } else {
                    actions.setReadOnly((key.stateMask & SWT.ALT) == 0);
                }
            }
        } else if (key.keyCode == SWT.DEL) {
            // The branches are checked in order. With Shift up, the first enabled state among
            // export, move and copy-range decides the action.
            if ((key.stateMask & SWT.SHIFT) > 0) {
                if ((state.expandEnabled)) {
                    key.doit = false;
                    actions.deleteDocument();
                }
            } else if ((state.exportEnabled)) {
                key.doit = false;
                actions.onNodeRenamed();
            } else if ((state.moveEnabled)) {
                key.doit = false;
                actions.onNodeRenamed();
            } else if ((state.copyRangeEnabled)) {
                key.doit = false;
                actions.deleteSelection();
            }
        } else if ((key.keyCode == 'j') && ((key.stateMask & SWT.MOD1) > 0)) {
            if ((state.collapseEnabled)) {
                key.doit = false;
                actions.onTextSelectionChanged();
            }
        } else if ((key.keyCode == 'v') && ((key.stateMask & SWT.MOD1) > 0)) {
            // Paste, refresh and the 'u' and F8 shortcuts run whatever the action state is.
            key.doit = false;
            actions.pasteSelection();
        } else if ((key.keyCode == 'a') && ((key.stateMask & SWT.MOD1) > 0)) { /* select all (in view!) */
            // doit is left set here, so the tree's own handling of the key still runs after this
            // selection.
            selectAll();
        } else if ((key.keyCode == 'u') && ((key.stateMask & SWT.MOD1) > 0)) {
            key.doit = false;
            actions.expandSelected(false);
        } else if (key.keyCode == SWT.F8) {
            key.doit = false;
            actions.collapseSelected(false);
        }

        // Runs after the shortcuts above. On Linux, Right expands one level (the whole subtree
        // with ALT), Left collapses, and native arrow handling is suppressed.
        if (OperatingSystem.isLinux()) {
            if ((key.keyCode == SWT.ARROW_RIGHT)) {
                key.doit = false;
                // ALT-RIGHT expands the whole subtree
                if ((key.stateMask & SWT.ALT) > 0) {
                    expandOrCollapseSelected(true, true);
                } else {
                    expandOrCollapseSelected(true, false);
                }
            } else if ((key.keyCode == SWT.ARROW_LEFT)) {
                key.doit = false;
                expandOrCollapseSelected(false, false);
            }
        }
    }

    /** Computes the action enable states.
     *
     * @return
     *         the action state. */
    MenuState computeActionState() {
        // Starts from a new MenuState; the code below only ever sets flags to true.
        MenuState s = new MenuState();

        TreeItem[] items = tree.getSelection();
        if (items == null) {
            return s;
        }

        s.hasDocuments = tree.getItemCount() > 0;

        // With several items selected, only copy, copy-range and undo are set here, plus the
        // lazy-node flags from the scan at the end.
        if (items.length > 1) {
            s.copyEnabled = true;
            s.copyRangeEnabled = true;
            s.undoEnabled = true;
        } else // only one selection
        {

            // Only the first selected item is examined. An empty selection or non-field data gives
            // null, which still enables copy, cut and delete.
            BsonNode node = getSelectedNode();
            s.copyEnabled = true;
            s.cutEnabled = true;

            if (node != null) {
                s.pasteEnabled = true;
                s.expandEnabled = true;
                s.collapseEnabled = true;
                s.selectAllEnabled = true;
            }

            if (node instanceof ArrayValue) {
                s.duplicateEnabled = true;
            } else {
                s.deleteEnabled = true;
            }

            if (node != null) {
                if (node instanceof DocumentNode) {
                    s.moveEnabled = true;
                } else {
                    String title = node.getName();

                    // A field whose name equals the formatter's type name returns at once. This
                    // skips the move, view, export, open and sort flags and the lazy-node scan.
                    if (title.equals(keyFormatter.getTypeName())) {
                        return s;
                    }
                }

                // An array element can be exported only when its parent is an ArrayValue. Other
                // fields are made movable and viewable.
                if (node.isArrayElement()) {
                    BsonNode child = node.getParent();

                    if ((child != null) && (child instanceof ArrayValue)) {
                        s.exportEnabled = true;
                    }
                } else {
                    s.moveEnabled = true;
                    s.viewEnabled = true;
                }

                s.openEnabled = !(node instanceof DocumentNode);
                s.sortEnabled = (node.getType() == BsonType.OBJECT_ID) || (node.getType() == BsonType.DBREF);
            }
        }

        // Scans the selection for CompositeValue data. Any such node sets format; an expanded one sets
        // validate and a collapsed one sets filter. The scan stops once all three are set.
        for (TreeItem item : items) {
            if (s.filterEnabled && s.formatEnabled && s.validateEnabled) {
                break;
            }
            if (item.getData() instanceof CompositeValue) {
                s.formatEnabled = true;
                if (item.getExpanded()) {
                    s.validateEnabled = true;
                } else {
                    s.filterEnabled = true;
                }
            }

        }

        return s;

    }

    /** Expands or collapses the selected tree items.
     *
     * @param expand
     *               true to expand, false to collapse.
     * @param deep
     *               true to expand all levels below the selected items. */
    public void expandOrCollapseSelected(boolean expand, boolean deep) {
        TreeItem[] items = tree.getSelection();
        if (items == null) {
            return;
        }

        for (TreeItem item : items) {
            if (expand) {
                // Level -1 expands every level below the item; level 1 expands only its direct
                // children.
                viewer.expandToLevel(item.getData(), deep ? -1 : 1);
            } else {
                viewer.collapseToLevel(item.getData(), 1);
            }
        }
    }

    /** Returns the main viewer control.
     *
     * @return
     *         see above. */
    public Tree getTree() {
        return tree;
    }

    /** Returns the main viewer.
     *
     * @return
     *         see above. */
    public TreeViewer getTreeViewer() {
        return viewer;
    }

    /** Adds a focus listener to the internal tree control.
     *
     * @param listener
     *                 the focus listener. */
    public void attachFocusListener(FocusListener listener) {
        tree.addFocusListener(listener);
    }

    /** Returns a context menu for the tree control. Initially has no items. Client is responsible for filling.
     *
     * @return
     *         see above. */
    public Menu getContextMenu() {
        return contextMenu;
    }

    /** Adds a menu listener to the context menu.
     *
     * @param listener
     *                 a menu listener instance, with callbacks to enable/disable as appropriate. */
    public void attachMenuListener(MenuListener listener) {
        contextMenu.addMenuListener(listener);
    }

    /** Reloads the tree control.
     *
     * @param expandAll
     *                  the lazy loading flag passed to the content provider. */
    public void reload(boolean expandAll) {
        // The input passes through null so the viewer drops its existing items before the root is
        // set again under the new lazy flag.
        contentProvider.setLazy(expandAll);
        viewer.setInput(null);
        viewer.setInput(root);
    }

    /** Indicates if lazy content loading is turned on or off.
     *
     * @return
     *         the flag. */
    public boolean hasPendingContent() {
        return contentProvider.isLazy();
    }

    /** Sets the document collection to the specified value.
     *
     * @param value
     *              the collection. */
    void setRoot(NamedGroup value) {
        // value is used at once and must not be null.
        root = value;

        // A visible collection is given to the viewer wrapped in a one-element list. Otherwise the
        // collection itself is the input.
        if (root.isVisible()) {
            List input = new ArrayList();
            input.add(root);
            viewer.setInput(input);
        } else {
            viewer.setInput(root);
        }

        // Only the first child is expanded, and only when the preference is on and the collection
        // is not empty.
        if (AppPreferences.instance.isAutoExpandFirstDoc()) {
            if (root.size() > 0) {
                viewer.setExpandedState(root.getFirstChild(), true);
            }
        }
    }

    /** Disposes of the panel and its assets. */
    @Override
    public void dispose() {

        // SWT fonts created by the application must be disposed by it. These four come from the
        // constructor and are released before the widget itself.
        if (boldItalicFont != null) {
            boldItalicFont.dispose();
        }
        if (boldFont != null) {
            boldFont.dispose();
        }
        if (emphasisFont != null) {
            emphasisFont.dispose();
        }
        if (italicFont != null) {
            italicFont.dispose();
        }
        super.dispose();
    }

    /** Updates the labels of the specified field.
     * @param field
     *            the field to update. */

    public void updateNode(BsonNode field) {
        viewer.update(field, null);
    }

    /** Refreshes the specified field and its children.
     * @param field
     *            the field to refresh. */

    public void refreshNode(BsonNode field) {
        viewer.refresh(field, true);
    }

    /** Refreshes all nodes and selects the given node.
     * @param node
     *            the node to select, or null. */

    public void refreshAndSelect(DocumentNode node) {
        // The refresh runs first, from the root and with label updates, so the node's item exists
        // when it is selected and revealed.
        viewer.refresh(root, true);
        if (node != null) {
            StructuredSelection sel = new StructuredSelection(node);
            viewer.setSelection(sel, true);
        }
    }

    /** Selects all nodes. */

    public void selectAll() {
        // Selects only the root's direct children and requires setRoot to have run. A programmatic
        // selection raises no SWT selection event, so the callbacks are told directly.
        StructuredSelection sel = new StructuredSelection(root.getChildren());
        viewer.setSelection(sel, true);
        actions.selectionChanged();
    }

    /** Selects the specified field in the tree. */

    public void selectNode(BsonNode field) {
        StructuredSelection sel = new StructuredSelection(field);
        viewer.setSelection(sel, true);
        actions.selectionChanged();
    }

    /** Replaces the specified node in the tree and re-selects the field that was selected in it, expanding the tree
     * up to that field.
     *
     * @param oldNode
     *             the node to replace.
     * @param node
     *             the replacing node. */
    public void replaceNode(DocumentNode oldNode, DocumentNode node) {

        // The selection must be read before the refresh below replaces the tree items.
        BsonNode field = getSelectedNode();

        TreePath path = null;

        if ((field != null) && (field.getDocument() == oldNode)) {
            // Rebuilds the selected field's path inside the new node by matching names step by
            // step, stopping at the first missing one. Example: a selection at a.b.c, where the
            // new node has a but no b, gives the path node, a.
            List names = field.getPathNodes();

            BsonNode found = node;
            ArrayList selPath = new ArrayList();
            selPath.add(found);
            for (Object name : names) {
                found = found.getChild(((BsonNode) name).getName());
                if (found == null) {
                    break;
                }
                selPath.add(found);
            }

            path = new TreePath(selPath.toArray());
        }

        // collapse the doc node!

        viewer.setExpandedState(oldNode, false);

        refreshAndSelect(node);

        // Without a path, the new node is just expanded. Otherwise the rebuilt path is selected
        // and expanded down to its last segment.
        if (path == null) {
            viewer.setExpandedState(node, true);
        } else {
            TreeSelection sel = new TreeSelection(path);
            viewer.setSelection(sel, true);
            viewer.setExpandedState(path, true);
        }
    }

    /** Returns the selected field. Returns the FIRST (because there may be more) selected node in the tree or
     * null if the selection is not a field.
     *
     * @return The tree Node or null. */
    public BsonNode getSelectedNode() {
        TreeItem[] nodes = tree.getSelection();
        if (nodes == null || nodes.length < 1) {
            return null;
        }

        // Only the first selected item counts. If it holds no field, the result is null even when
        // later items are fields.
        if (!(nodes[0].getData() instanceof BsonNode)) {
            return null;
        }

        return (BsonNode) nodes[0].getData();
    }

    /** Returns all selected documents from the current selection. Only the documents to which currently selected
     * nodes belong are returned, each once.
     *
     * @return
     *         the list of selected documents, never null. */
    @SuppressWarnings("unchecked")
    public List getSelectedDocuments() {
        LinkedHashSet found = new LinkedHashSet();
        ArrayList selected = new ArrayList();

        TreeItem[] nodes = tree.getSelection();
        if (nodes == null) {
            return selected;
        }

        for (int i = 0; i < nodes.length; i++) {
            if (nodes[i].getData() instanceof BsonNode) {
                DocumentNode doc = ((BsonNode) nodes[i].getData()).getDocument();

                // The LinkedHashSet keeps selection order and drops repeats. Example: three fields
                // of one document and one of another give two entries. Fields without a document
                // are skipped.
                if ((doc != null) && !found.contains(doc)) {
                    found.add(doc);
                }
            }
        }

        // copy to list, unique documents only.
        for (Object e : found) {
            selected.add(e);
        }

        return selected;

    }

    /** Returns all selected nodes from the current selection.
     *
     * @return
     *         the list of selected fields. Could be empty, never null. */
    @SuppressWarnings("unchecked")
    public List getSelectedNodes() {
        ArrayList selection = new ArrayList();

        TreeItem[] nodes = tree.getSelection();
        if (nodes == null) {
            return selection; // empty
        }

        for (int i = 0; i < nodes.length; i++) {
            // Items whose data is not a BsonNode are left out.
            if (nodes[i].getData() instanceof BsonNode) {
                selection.add((BsonNode) nodes[i].getData());
            }
        }

        return selection;
    }

    /** Returns the number of selected items.
     *
     * @return
     *         see above. */
    public int getSelectionCount() {
        return tree.getSelectionCount();
    }

    /** Passes an edited value to the view callbacks.
     *
     * @param field
     *            the edited field.
     * @param type
     *            the value's type.
     * @param intValue
     *            the new value.
     */
    public void editValue(final BsonNode field, final BsonType type, final Object intValue) {
        actions.handleNodeAction(field, type, intValue);

    }

    /** Passes a rename to the view callbacks.
     *
     * @param node
     *            the renamed field.
     * @param newName
     *            the new name.
     */
    public void renameNode(final BsonNode node, String newName) {
        actions.renameNode(node, newName);
    }

    /**
     * @return the document collection shown.
     */
    public NamedGroup getRoot() {

        return root;
    }

    public TreeViewerColumn getKeyColumn() {
        return keyColumn;
    }

    public TreeViewerColumn getValueColumn() {
        return valueColumn;
    }

    public TreeViewerColumn getTypeColumn() {
        return typeColumn;
    }

    /**
     * @return the key listener attached to the tree.
     */
    public KeyListener getKeyListener() {
        return keyListener;
    }

    public boolean isAutoExpand() {
        return autoExpand;
    }

    public void setAutoExpand(boolean autoExpand) {
        this.autoExpand = autoExpand;
    }

}
