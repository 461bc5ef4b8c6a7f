/*
 * On selection, asks the editor's SourceViewer to perform text operation 13. The viewer is fetched
 * on each event, and canDoOperation skips the call when the viewer reports the operation
 * unavailable.
 */
package unnamed;

import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class EditorOperationListener extends SelectionAdapter {
    final SearchableEditor editor;

    EditorOperationListener(SearchableEditor searchableEditor) {
        this.editor = searchableEditor;
    }

    @Override
    public void widgetSelected(SelectionEvent selectionEvent) {
        SourceViewer sourceViewer = this.editor.getViewer();
        if (sourceViewer.canDoOperation(13)) {
            sourceViewer.doOperation(13);
        }
    }
}
