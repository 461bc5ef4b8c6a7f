/*
 * On selection, redoes the last undone change in the SearchableEditor.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RedoSelectionListener extends SelectionAdapter {
    final SearchableEditor editor;

    RedoSelectionListener(SearchableEditor editor) {
        this.editor = editor;
    }

    public void widgetSelected(SelectionEvent e) {
        editor.redo();
    }
}
