/*
 * Vetoes Return-key traversal in a BaseDialog's dialog area unless the MOD1 modifier (Ctrl, or
 * Command on macOS) is held, so a plain Return stays with the focused control instead of pressing
 * the default button.
 */
package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;

class ReturnKeyTraverseListener implements TraverseListener {
    final BaseDialog owner;

    ReturnKeyTraverseListener (BaseDialog owner) {
        this.owner = owner;
    }

    @Override
    public void keyTraversed (TraverseEvent event) {
        // return key press?
        if (SWT.TRAVERSE_RETURN == event.detail) {
            // no Ctrl / Command modifier held
            if (0 == (SWT.MOD1 & event.stateMask)) {
                event.doit = false;
            }
        }
    }
}
