/*
 * Resets the editor's search start position every time the watched text changes.
 */
package unnamed;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class DocumentChangeListener implements ModifyListener {
    final SearchableEditor editor;

    DocumentChangeListener(SearchableEditor editor) {
        this.editor = editor;
    }

    @Override
    public void modifyText(ModifyEvent e) {
        editor.resetSearchStart();
    }
}
