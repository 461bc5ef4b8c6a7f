/*
 * Maps key presses in the GridFsBrowser to view actions. Each handled shortcut sets doit to false,
 * which cancels the widget's own handling of that key.
 */
package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

class KeyShortcutListener extends KeyAdapter {

    final GridFsBrowser view;

    KeyShortcutListener(GridFsBrowser view) {
        this.view = view;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        if (e.keyCode == SWT.F3) {
            e.doit = false;
            view.viewSelectedFile();
        } else if (e.keyCode == SWT.F2) {
            e.doit = false;
            view.editCell();
        } else if (e.keyCode == SWT.DEL) {
            e.doit = false;
            view.removeSelectedFiles();
        } else if ((e.keyCode == 'c') && ((e.stateMask & SWT.MOD1) > 0)) {
            e.doit = false;
            view.copySelectionToClipboard();
        } else if ((e.keyCode == 'm') && ((e.stateMask & SWT.MOD1) > 0)) {
            e.doit = false;
            view.editMetaData();
        } else if ((e.keyCode == 'o') && ((e.stateMask & SWT.MOD1) > 0)) {
            e.doit = false;
            view.addFiles();
        } else if ((e.keyCode == 's') && ((e.stateMask & SWT.MOD1) > 0)) {
            e.doit = false;
            view.saveSelectedToDisk();
        } else if ((e.keyCode != SWT.CR) && (e.keyCode != SWT.KEYPAD_CR)) {
            view.focusFilter(e);
        } else if ((view.getFocusedColumnIndex() == 6) && ByteArrays.isSingleElement(view.fileTable.getSelection())) {
            e.doit = false;
            view.editMetaData();
        }
    }

}
