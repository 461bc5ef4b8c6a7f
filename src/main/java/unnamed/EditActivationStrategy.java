package unnamed;

import java.util.EventObject;

import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationStrategy;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;

class EditActivationStrategy extends ColumnViewerEditorActivationStrategy {

    final DocumentTreePanel panel;

    EditActivationStrategy(DocumentTreePanel documentTreePanel, ColumnViewer columnViewer) {
        super(columnViewer);
        panel = documentTreePanel;
    }

    /**
     * @see org.eclipse.jface.viewers.ColumnViewerEditorActivationStrategy#isEditorActivationEvent
     */
    @Override
    protected boolean isEditorActivationEvent(ColumnViewerEditorActivationEvent event) {

        // Double clicks activate an editor unless they come from mouse button 3, and they skip
        // the single-selection check.
        if (event.eventType == ColumnViewerEditorActivationEvent.MOUSE_DOUBLE_CLICK_SELECTION) {

            // ignore right clicks...

            EventObject me = event.sourceEvent;

            return !((me instanceof MouseEvent) && ((MouseEvent) me).button == 3);

        }

        // All other accepted types need exactly one selected element, and a key press counts only
        // with the F2 key.
        return ((IStructuredSelection) panel.viewer.getSelection()).size() == 1
                && (
                        (event.eventType == ColumnViewerEditorActivationEvent.PROGRAMMATIC)
                        || (event.eventType == ColumnViewerEditorActivationEvent.KEY_PRESSED && event.keyCode == SWT.F2)
                        || (event.eventType == ColumnViewerEditorActivationEvent.TRAVERSAL)
                );
    }
}
