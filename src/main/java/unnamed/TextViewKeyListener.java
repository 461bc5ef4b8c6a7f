/*
 * Handles shortcut keys in the text view. Ctrl/Command+Alt with 1, 2 or 3 asks for the tree, table
 * or text view; Ctrl/Command with J, U or V reports a range, expands or pastes; F8 collapses and
 * Delete deletes. Each handled key sets doit to false so the text widget never receives it, and
 * all other keys pass through untouched.
 */
package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

class TextViewKeyListener extends KeyAdapter {
    final ViewCallbacks listener;
    final TextViewPanel view;

    TextViewKeyListener(final TextViewPanel view, final ViewCallbacks listener) {
        super();
        this.view = view;
        this.listener = listener;
    }

    public void keyPressed(final KeyEvent ke) {
        if (ke.keyCode == '1' && (ke.stateMask & SWT.MOD1) > 0 && (ke.stateMask & SWT.ALT) > 0) {
            // jump to tree view
            ke.doit = false;
            listener.canShowTreeView();
        } else if (ke.keyCode == '2' && (ke.stateMask & SWT.MOD1) > 0 && (ke.stateMask & SWT.ALT) > 0) {
            // jump to table view
            ke.doit = false;
            listener.canShowTableView();
        } else if (ke.keyCode == '3' && (ke.stateMask & SWT.MOD1) > 0 && (ke.stateMask & SWT.ALT) > 0) {
            // jump to json view
            ke.doit = false;
            listener.canShowJsonView();
        } else if (ke.keyCode == 'j' && (ke.stateMask & SWT.MOD1) > 0) {
            // report the selection relative to the current document
            ke.doit = false;
            // The range is reported only when its start and end lie in the same document; a
            // selection spanning documents is dropped.
            if (!view.hasRangeSelection()) {
                view.notifyRangeSelected();
            }
        } else if (ke.keyCode == 'u' && (ke.stateMask & SWT.MOD1) > 0) {
            // expand
            ke.doit = false;
            listener.expandSelected(false);
        } else if (ke.keyCode == 'v' && (ke.stateMask & SWT.MOD1) > 0) {
            // paste
            ke.doit = false;
            listener.pasteSelection();
        } else if (ke.keyCode == SWT.F8) {
            // collapse
            ke.doit = false;
            listener.collapseSelected(false);
        } else if (ke.keyCode == SWT.DEL) {
            // keep the delete key from reaching the text widget
            ke.doit = false;
            // A selection spanning several documents goes to deleteSelection, and one within a
            // single document goes to deleteDocument.
            if (view.hasRangeSelection()) {
                listener.deleteSelection();
            } else {
                listener.deleteDocument();
            }
        }
    }
}
