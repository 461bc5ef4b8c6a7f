package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;

/**
 * Attached to the dialog area, so plain Enter there no longer triggers the default button, while
 * Ctrl+Enter still does.
 */
class DBRefEditorTraverseListener implements TraverseListener {
    final DBRefEditor dbRefEditor;

    DBRefEditorTraverseListener(DBRefEditor dbRefEditor) {
        this.dbRefEditor = dbRefEditor;
    }

    @Override
    public void keyTraversed(TraverseEvent e) {
        /*
         * Keep the Enter key from closing the dialog unless Ctrl is held.
         */
        if (SWT.TRAVERSE_RETURN == e.detail
                && (e.stateMask & SWT.CTRL) == 0) {
            e.doit = false;
        }
    }
}
