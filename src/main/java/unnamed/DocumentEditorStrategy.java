package unnamed;

import java.util.EventObject;

import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationStrategy;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;

class DocumentEditorStrategy extends ColumnViewerEditorActivationStrategy {

    final TableBrowser browser;

    DocumentEditorStrategy(final TableBrowser table_browser, final ColumnViewer col_viewer) {
        super(col_viewer);
        browser = table_browser;
    }

    @Override
    protected boolean isEditorActivationEvent(final ColumnViewerEditorActivationEvent evt) {

        // A double click opens the editor whatever the selection size, except when its source is a
        // button-3 mouse event.
        if (evt.eventType == ColumnViewerEditorActivationEvent.MOUSE_DOUBLE_CLICK_SELECTION) {
            // a right-button mouse event does not activate the editor
            final EventObject obj = evt.sourceEvent;
            if ((obj instanceof MouseEvent) && (((MouseEvent) obj).button == 3)) {
                return false;
            }
            return true;
        }

        // The other accepted types (programmatic, traversal, and Enter) open the editor only when
        // exactly one element is selected.
        if (((IStructuredSelection) browser.viewer.getSelection()).size() == 1) {
            if ((evt.eventType == ColumnViewerEditorActivationEvent.PROGRAMMATIC) ||
                ((evt.eventType == ColumnViewerEditorActivationEvent.KEY_PRESSED) && (evt.keyCode == SWT.CR)) ||
                (evt.eventType == ColumnViewerEditorActivationEvent.TRAVERSAL)) {
                return true;
            }
        }

        return false;
    }
}
