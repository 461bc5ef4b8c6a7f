/*
 * Edit activation strategy that turns down every activation event, so no cell editor ever opens;
 * DocumentTreePanel installs it when built with a null editor factory.
 */
package unnamed;

import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationStrategy;

class NoEditActivationStrategy extends ColumnViewerEditorActivationStrategy {

    final DocumentTreePanel panel;

    NoEditActivationStrategy(DocumentTreePanel documentTreePanel, ColumnViewer  columnViewer) {
        super(columnViewer);
        panel = documentTreePanel;
    }

    /**
     * @see org.eclipse.jface.viewers.ColumnViewerEditorActivationStrategy#isEditorActivationEvent(org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent)
     */
    protected boolean isEditorActivationEvent(ColumnViewerEditorActivationEvent event) {
        // False for every event type, including PROGRAMMATIC, so editing cannot start from code
        // either.
        return false;
    }

}
