/*
 * Extends the JFace tree viewer so that expanding or collapsing an item first passes the item's
 * node to the view callbacks (populateTree on expand, updateTree on collapse), then runs the
 * viewer's own handling. On Windows, with the panel's autoExpand flag on and its reflected
 * inputStateMethod available, the modifier keys are then checked. If ALT is held, the whole
 * subtree below the item is expanded or collapsed. The panel fields must be set before this viewer
 * is built, as the DocumentTreePanel constructor does.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.TreeEvent;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.pmw.tinylog.Logger;

class ExpandAwareTreeViewer extends TreeViewer {

    final DocumentTreePanel panel;
    final ViewCallbacks controller;

    ExpandAwareTreeViewer(DocumentTreePanel documentTreePanel, Tree tree, ViewCallbacks controller) {

        super(tree);

        panel = documentTreePanel;
        this.controller = controller;
    }

    /**
     * Overridden to notify the controller when a node is expanded.
     * @see org.eclipse.jface.viewers.AbstractTreeViewer#handleTreeExpand
     */
    @Override
    protected void handleTreeExpand(TreeEvent event) {
        // Only TreeItem sources are inspected; anything else skips the callback but still gets the
        // default handling below.
        if (event.item instanceof TreeItem) {

            TreeItem item;
            item = (TreeItem) event.item;
            // Each matching node type calls the callback overload for that type; data of any other
            // type, such as a plain String, gets no callback.
            if (item.getData() instanceof DocumentNode) {
                controller.populateTree((DocumentNode) item.getData(), this);
            } else if (item.getData() instanceof ObjectValue) {
                controller.populateTree((ObjectValue) item.getData(), this);
            } else if (item.getData() instanceof ArrayValue) {
                controller.populateTree((ArrayValue) item.getData(), this);
            }

        }

        // Runs after the callback, so the viewer expands the item only once the callbacks have had
        // the node.
        super.handleTreeExpand(event);
        if (OperatingSystem.isWindows()) {
            // inputStateMethod stays null when the reflective lookup in the panel constructor
            // failed or the platform is not Windows; then only the single level opened above is
            // shown.
            if (panel.autoExpand && null != panel.inputStateMethod) {
                try {
                    // query the current modifier keys; with ALT held the whole subtree is expanded
                    Event test = new Event();

                    // Fills test.stateMask through the reflected method; if the invoke fails, the
                    // error is logged and the expansion stays at one level.
                    panel.inputStateMethod.invoke(panel.tree, test, -1);

                    if ((test.stateMask & SWT.ALT) != 0) {
                        // A level of -1 is JFace's ALL_LEVELS, so every descendant of the item is
                        // expanded.
                        panel.viewer.expandToLevel(event.item.getData(), -1);
                    }
                } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
                    Logger.error(e, "Failed to call setInputState on a Widget to expand all tree items");
                }
            }
        }
    }

    /**
     * Overridden to notify the controller when a node is collapsed.
     * @see org.eclipse.jface.viewers.AbstractTreeViewer#handleTreeCollapse
     */
    @Override
    protected void handleTreeCollapse(TreeEvent event) {
        if (event.item instanceof TreeItem) {

            TreeItem item;
            item = (TreeItem) event.item;
            if (item.getData() instanceof DocumentNode) {
                controller.updateTree((DocumentNode) item.getData(), this);
            } else if (item.getData() instanceof ObjectValue) {
                controller.updateTree((ObjectValue) item.getData(), this);
            } else if (item.getData() instanceof ArrayValue) {
                controller.updateTree((ArrayValue) item.getData(), this);
            }

        }
        // Mirrors the expand path: callback first, then the viewer's own collapse.
        super.handleTreeCollapse(event);
        if (OperatingSystem.isWindows()) {
            if (panel.autoExpand && null != panel.inputStateMethod) {
                try {
                    // query the current modifier keys; with ALT held the whole subtree is collapsed
                    Event test = new Event();

                    panel.inputStateMethod.invoke(panel.tree, test, -1);

                    if ((test.stateMask & SWT.ALT) != 0) {
                        // -1 collapses every level below the item, not just the item itself.
                        panel.viewer.collapseToLevel(event.item.getData(), -1);
                    }
                } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
                    Logger.error(e, "Failed to call setInputState on a Widget to expand all tree items");
                }
            }
        }
    }

}
