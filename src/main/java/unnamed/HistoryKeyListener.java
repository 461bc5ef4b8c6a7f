/*
 * Maps keys pressed in the query history table to dialog actions: Delete removes the selected
 * rows, Enter or keypad Enter uses the query, and the primary modifier with "a" selects every row.
 */
package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

class HistoryKeyListener extends KeyAdapter {

    final QueryHistoryDialog dialog;

    HistoryKeyListener(QueryHistoryDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        if (e.keyCode == SWT.DEL) {
            dialog.removeSelected();
        } else if (e.keyCode == SWT.CR || e.keyCode == SWT.KEYPAD_CR) {
            dialog.okPressed();
        } else if (e.keyCode == 'a'
                && (e.stateMask & SWT.MOD1) > 0) {
            dialog.table.selectAll();
        }
    }
}
