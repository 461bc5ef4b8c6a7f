/*
 * Intercepts traversal keys in the date field so that the date editor's tooltip can be dismissed
 * on its own.
 */
package unnamed;

import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;

class TooltipTraverseListener implements TraverseListener {
    final DateValueEditor dateEditor;

    TooltipTraverseListener(DateValueEditor dateEditor) {
        this.dateEditor = dateEditor;
    }

    public void keyTraversed(TraverseEvent event) {
        // escape closes a visible tooltip instead of traversing
        if(2 == event.detail && null != this.dateEditor.tooltip && this.dateEditor.tooltip.getVisible()) {
            // Detail 2 is SWT.TRAVERSE_ESCAPE. Cancelling the traversal keeps escape from also
            // leaving the field, and deactivate disposes the tooltip.
            event.doit = false;
            this.dateEditor.deactivate();
        }

    }
}
