/*
 * Intercepts traversal keys in the search field. Detail 2 hides the search bar and resets the
 * search start, detail 4 is only cancelled, and other details pass through unchanged.
 */
package unnamed;

import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;

class EditorTraverseListener implements TraverseListener {
    final SearchableEditor editor;

    EditorTraverseListener(SearchableEditor editor) {
        this.editor = editor;
    }

    @Override
    public void keyTraversed(TraverseEvent traverseEvent) {
        if (traverseEvent.detail == 2) {
            this.editor.hideSearchBar();
            this.editor.resetSearchStart();
            // Setting doit false cancels the traversal, so focus does not move away.
            traverseEvent.doit = false;
        } else if (traverseEvent.detail == 4) {
            traverseEvent.doit = false;
        }
    }
}
