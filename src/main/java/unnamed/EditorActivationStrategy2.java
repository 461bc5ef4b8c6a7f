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
        // For event type 3, any source activates the editor except a mouse event with button 3.
        if (event.eventType == 3) {
            final EventObject sourceEvent = event.sourceEvent;
            return !(sourceEvent instanceof MouseEvent) || ((MouseEvent) sourceEvent).button != 3;
        }
        else {
            // Every other type needs exactly one row selected in weightsViewer. It then needs type
            // 4, type 5, or type 1 with F2 or Enter.
            final boolean selectionComplete = ((IStructuredSelection) owner.weightsViewer.getSelection()).size() == 1;
            return selectionComplete &&
                (event.eventType == 4
                    || (event.eventType == 1 && event.keyCode == SWT.F2)
                    || (event.eventType == 1 && event.keyCode == SWT.CR)
                    || event.eventType == 5);
        }
    }
}
