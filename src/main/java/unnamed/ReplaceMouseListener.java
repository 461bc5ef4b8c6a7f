package unnamed;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

/**
 * On mouse release, hides the search bar, unless the clicked widget's data is the string "exited".
 */
class ReplaceMouseListener extends MouseAdapter {
    final SearchableEditor editor;

    ReplaceMouseListener(SearchableEditor editor) {
        this.editor = editor;
    }

    public void mouseUp(MouseEvent e) {
        if ("exited".equals(e.widget.getData())) {
            return;
        }
        editor.hideSearchBar();
    }
}
