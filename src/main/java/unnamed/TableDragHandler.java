package unnamed;

import com.google.common.base.Strings;

import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.TextTransfer;

class TableDragHandler extends DragSourceAdapter {

    final TableBrowser browser;

    TableDragHandler(final TableBrowser table_browser) {
        browser = table_browser;
    }

    /**
     * Handle the <code>dragSetData</code> event by supplying the selected node's name or path as text
     * when the target accepts TextTransfer. If there is no text to supply, the drag is cancelled.
     */
    @Override
    public void dragSetData(final DragSourceEvent event) {
        // Provide the data of the requested type.
        if (TextTransfer.getInstance().isSupportedType(event.dataType)) {
            // A root node supplies its child name and any other node its path, while no selection
            // leaves the text empty.
            String text = "";
            final BsonNode sel = browser.getSelectedChild();
            if (sel instanceof DocumentNode) {
                text = ((DocumentNode) sel).getChildName();
            } else if (sel != null) {
                text = sel.getPath();
            }
            // Null or empty text cancels the drag instead of sending an empty string.
            if (Strings.isNullOrEmpty(text)) {
                event.doit = false;
            } else {
                event.data = text;
            }
        }
    }
}
