/*
 * Callbacks through which the views report to their controller; selection changes, view switches,
 * expand, collapse, paste, delete and text ranges all arrive here. Implementations must supply
 * every method except the three defaults.
 */
package unnamed;

import java.util.List;

import org.eclipse.jface.viewers.TreeViewer;

public interface ViewCallbacks {
    void populateTree(DocumentNode parent, TreeViewer viewer);

    void populateTree(ObjectValue parent, TreeViewer viewer);

    void populateTree(ArrayValue parent, TreeViewer viewer);

    void updateTree(DocumentNode parent, TreeViewer viewer);

    void updateTree(ObjectValue parent, TreeViewer viewer);

    void updateTree(ArrayValue parent, TreeViewer viewer);

    void loadChildren(BsonNode parent,
                      List children,
                      int skip,
                      String key,
                      BsonType nodeType,
                      Object value,
                      SearchScope scope);

    void handleNodeAction(BsonNode node,
                          BsonType filterType,
                          Object value);

    void renameNode(BsonNode selection, String newName);

    void refresh();

    void onDocumentInserted();

    void onDocumentDeleted();

    void onDocumentMoved();

    void deleteDocument();

    void onNodeExpanded();

    void onNodeCollapsed();

    void onNodeRenamed();

    void deleteSelection();

    void setReadOnly(boolean readOnly);

    void ensureVisible();

    void pasteSelection();

    void editSelection();

    /**
     * These defaults do nothing, so expand and collapse requests from the text view's Ctrl+U and
     * F8 are dropped unless overridden.
     */
    default void expandSelected(boolean filter) {
    }

    default void collapseSelected(boolean filter) {
    }

    void onTextSelectionChanged();

    /**
     * Discards both offsets and reports a plain text selection change.
     */
    default void onTextRangeSelected(int start, int end) {
        onTextSelectionChanged();
    }

    void onViewOpened();

    void onViewClosed();

    void onViewReloaded();

    void selectionChanged();

    boolean canShowTreeView();

    boolean canShowTableView();

    boolean canShowJsonView();

}
