package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * On selection, undoes the last change in the SearchableEditor.
 */
class UndoSelectionListener extends SelectionAdapter {
    final SearchableEditor editor;

    UndoSelectionListener(SearchableEditor editor) {
        this.editor = editor;
    }

    public void widgetSelected(SelectionEvent e) {
        editor.undo();
    }
}
