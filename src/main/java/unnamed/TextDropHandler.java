/*
 * Drop handler for the editor's field text. It highlights the field while supported text is
 * dragged over it and restores the given background on leave. On a drop it sets the text only when
 * the host's filter model finds a node for the dropped name.
 */
package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.graphics.Color;

class TextDropHandler extends DropTargetAdapter {

    final TextTransfer transfer;
    /**
     * Colour put back on drag leave, replacing the selection highlight.
     */
    final Color background;
    final FilterConditionEditor editor;

    TextDropHandler(FilterConditionEditor editor, TextTransfer transfer, Color background) {
        this.editor = editor;
        this.transfer = transfer;
        this.background = background;
    }

    public void dragEnter(DropTargetEvent event) {
        if (transfer.isSupportedType(event.currentDataType)) {
            editor.fieldText.setBackground(editor.getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION));
        }
    }

    public void dragLeave(DropTargetEvent event) {
        editor.fieldText.setBackground(background);
    }

    public void drop(DropTargetEvent event) {
        if (transfer.isSupportedType(event.currentDataType)) {
            // The cast holds because the text transfer type was checked just above.
            String fieldname = (String) event.data;

            // cancel the operation unless the field name resolves to a node of the filter model
            if (null == editor.host.getFilterModel().findNode(fieldname)) {
                return;
            }

            editor.fieldText.setText(fieldname);
        }
    }

}
