/*
 * Handles keys for the search field of a SearchableEditor: selecting the field text, repeating a
 * search forward or backward, and opening the search bar. Each handled key sets doit false so it
 * has no further effect. The checks run in order and the first match returns.
 */
package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

class EditorKeyListener3 extends KeyAdapter {
    final SearchableEditor editor;

    EditorKeyListener3(SearchableEditor searchableEditor) {
        this.editor = searchableEditor;
    }

    @Override
    public void keyPressed(KeyEvent keyEvent) {
        // stateMask must equal MOD1 exactly, so key code 102 with extra modifiers falls through to
        // the later checks.
        if (keyEvent.stateMask == SWT.MOD1 && keyEvent.keyCode == 102) {
            keyEvent.doit = false;
            this.editor.findText.selectAll();
            return;
        }
        // Enter or keypad Enter: search forward, with Shift backward
        if (keyEvent.keyCode == 13 || keyEvent.keyCode == 16777296) {
            keyEvent.doit = false;
            // Direction 128 is used only when stateMask is exactly 131072; any other modifier
            // state, including none, gives 1024.
            this.editor.findText(this.editor.findText.getText(), keyEvent.stateMask != 131072 ? 1024 : 128, this.editor.matchCaseButton.getSelection());
            return;
        }
        // Key code 16777228 repeats the same search as Enter.
        if (keyEvent.keyCode == 16777228) {
            this.editor.findText(this.editor.findText.getText(), keyEvent.stateMask != 131072 ? 1024 : 128, this.editor.matchCaseButton.getSelection());
            keyEvent.doit = false;
            return;
        }
        // On Mac, key code 103 always returns inside this block, even when it is not handled, so
        // it never reaches the search bar check.
        if (this.editor.isMac && keyEvent.keyCode == 103) {
            if (keyEvent.stateMask == SWT.MOD1) {
                this.editor.findText(this.editor.findText.getText(), 1024, this.editor.matchCaseButton.getSelection());
                keyEvent.doit = false;
                return;
            } else {
                if (keyEvent.stateMask == 131072 + SWT.MOD1) {
                    this.editor.findText(this.editor.findText.getText(), 128, this.editor.matchCaseButton.getSelection());
                    keyEvent.doit = false;
                    return;
                }
                return;
            }
        }
        // Opening the search bar is skipped for a read-only editor.
        if (!this.editor.isEditable()) {
            return;
        }
        boolean openSearchBar = false;
        // On Mac the bar opens with MOD1 plus 131072 and key code 102; elsewhere it opens with
        // MOD1 and key code 104.
        if (this.editor.isMac) {
            if (keyEvent.stateMask == SWT.MOD1 + 131072 && keyEvent.keyCode == 102) {
                openSearchBar = true;
            }
        } else if (keyEvent.stateMask == SWT.MOD1 && keyEvent.keyCode == 104) {
            openSearchBar = true;
        }
        if (openSearchBar) {
            keyEvent.doit = false;
            this.editor.showSearchBar(true, true);
        }
    }
}
