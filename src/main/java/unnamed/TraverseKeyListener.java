package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;

/**
 * Escape hides the search bar and resets the search start. Return is cancelled too, so neither key
 * performs its normal traversal, such as activating a shell's default button.
 */
class TraverseKeyListener implements TraverseListener {
    final SearchableEditor editor;

    TraverseKeyListener(SearchableEditor editor) {
        this.editor = editor;
    }

    @Override
    public void keyTraversed(TraverseEvent e) {
        if (e.detail == SWT.TRAVERSE_ESCAPE) {
            editor.hideSearchBar();
            editor.resetSearchStart();
            e.doit = false;
        } else if (e.detail == SWT.TRAVERSE_RETURN) {
            e.doit = false;
        }
    }
}
