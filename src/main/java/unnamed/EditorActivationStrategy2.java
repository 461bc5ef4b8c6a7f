package unnamed;

import java.util.EventObject;

import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationStrategy;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;

class EditorActivationStrategy2 extends ColumnViewerEditorActivationStrategy {

    private final IndexEditor owner;

    EditorActivationStrategy2(IndexEditor owner, ColumnViewer viewer) {
        super( viewer);
        this.owner = owner;
    }

    @Override
    protected boolean isEditorActivationEvent(final ColumnViewerEditorActivationEvent event) {
        // For a double click, any source activates the editor except a mouse event with button 3.
        if (event.eventType == ColumnViewerEditorActivationEvent.MOUSE_DOUBLE_CLICK_SELECTION) {
            final EventObject sourceEvent = event.sourceEvent;
            return !(sourceEvent instanceof MouseEvent) || ((MouseEvent) sourceEvent).button != 3;
        }
        else {
            // Every other type needs exactly one row selected in weightsViewer. It then needs a
            // programmatic or traversal event, or F2 or Enter pressed.
            final boolean selectionComplete = ((IStructuredSelection) owner.weightsViewer.getSelection()).size() == 1;
            return selectionComplete &&
                (event.eventType == ColumnViewerEditorActivationEvent.PROGRAMMATIC
                    || (event.eventType == ColumnViewerEditorActivationEvent.KEY_PRESSED && event.keyCode == SWT.F2)
                    || (event.eventType == ColumnViewerEditorActivationEvent.KEY_PRESSED && event.keyCode == SWT.CR)
                    || event.eventType == ColumnViewerEditorActivationEvent.TRAVERSAL);
        }
    }
}
