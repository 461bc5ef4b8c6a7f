package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

/**
 * Handles find and replace shortcuts in the search bar and cancels each handled key's default
 * action. Exactly MOD1+F selects the find text. Enter or keypad Enter replaces the current match.
 * F3 searches down, and Shift+F3 searches up. On Mac, Cmd+G searches down and Cmd+Shift+G searches
 * up. Every search uses the match-case checkbox.
 */
class EditorKeyListener2 extends KeyAdapter {
    final SearchableEditor editor;

    EditorKeyListener2(SearchableEditor editor) {
        this.editor = editor;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        //Select find bar input
        if (e.stateMask == SWT.MOD1 && e.keyCode == 'f') {
            e.doit = false;
            editor.findText.selectAll();
        } else if (e.keyCode == SWT.CR || e.keyCode == SWT.KEYPAD_CR) {
            e.doit = false;
            editor.replaceCurrent();
        } else if (e.keyCode == SWT.F3) {
            // stateMask is compared with ==, so only a plain Shift reverses direction. Any other
            // combination, such as Ctrl+F3, searches down.
            editor.findText(editor.findText.getText(), e.stateMask != SWT.SHIFT ? SWT.DOWN : SWT.UP, editor.matchCaseButton.getSelection());
            e.doit = false;
        } else if (editor.isMac && e.keyCode == 'g') {
            if (e.stateMask == SWT.MOD1) {
                editor.findText(editor.findText.getText(), SWT.DOWN, editor.matchCaseButton.getSelection());
                e.doit = false;
            } else if (e.stateMask == SWT.MOD1 + SWT.SHIFT) {
                editor.findText(editor.findText.getText(), SWT.UP, editor.matchCaseButton.getSelection());
                e.doit = false;
            }
        }
    }
}
