/*
 * Gives drag data as plain text: the path of the first selected node, or a document node's child
 * name in place of its path.
 */
package unnamed;

import com.google.common.base.Strings;

import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.TextTransfer;

class TreeDragSourceAdapter extends DragSourceAdapter {

    TreeDragSourceAdapter(DocumentTreePanel documentTreePanel) {

        panel = documentTreePanel;

    }

    final DocumentTreePanel panel;

    public void dragSetData(DragSourceEvent event) {

        // Other transfer types leave the event data untouched.
        if (TextTransfer.getInstance().isSupportedType(event.dataType)) {
            String path = "";

            BsonNode node = panel.getSelectedNode();

            if (node instanceof DocumentNode) {
                path = ((DocumentNode) node).getChildName();
            } else if (node != null) {
                path = node.getPath();
            }

            // A null or empty path, including when nothing is selected, sets doit to false instead
            // of supplying data.
            if (Strings.isNullOrEmpty(path)) {
                event.doit = false; // can't drag this node.
            } else {
                event.data = path;
            }
        }
    }

}
