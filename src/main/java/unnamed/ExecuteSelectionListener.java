package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * On selection, opens the editor's search bar by calling showSearchBar(true, false).
 */
class ExecuteSelectionListener extends SelectionAdapter {
    final SearchableEditor editor;

    ExecuteSelectionListener(SearchableEditor editor) {
        this.editor = editor;
    }

    public void widgetSelected(SelectionEvent e) {
        editor.showSearchBar(true, false);
    }
}
