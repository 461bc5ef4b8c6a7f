/*
 * Limits when cell editors of the GridFsBrowser table may open.
 */
package unnamed;

import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationStrategy;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;

class EditorActivationStrategy extends ColumnViewerEditorActivationStrategy {

    final GridFsBrowser view;

    EditorActivationStrategy(GridFsBrowser view, ColumnViewer viewer) {
        super(viewer);
        this.view = view;
    }

    @Override
    protected boolean isEditorActivationEvent(ColumnViewerEditorActivationEvent event) {
        // An editor opens only when exactly one row is selected and the event is either
        // programmatic or an Enter key-down, so mouse clicks never activate it. With two rows
        // selected, Enter gives false.
        boolean selectionSize = ((IStructuredSelection) view.tableViewer.getSelection()).size() == 1;
        boolean enterKeyPressed = (event.eventType == SWT.KeyDown) && (event.keyCode == SWT.CR);
        return selectionSize && ((event.eventType == ColumnViewerEditorActivationEvent.PROGRAMMATIC) || enterKeyPressed);
    }

}
