/*
 * Key listener for a query field. Enter on the main keyboard or the keypad calls loadPage(0, ...)
 * with the panel's limit. The down arrow opens the run menu anchored to projectionText. Other keys
 * are ignored.
 */
package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

class PrimaryKeyAdapter extends KeyAdapter {

    /** enclosing class instance */
    final QueryPanel owner;

    /** Constructor */
    PrimaryKeyAdapter(QueryPanel owner) {
        this.owner = owner;
    }

    /** @see org.eclipse.swt.events.KeyListener#keyPressed(org.eclipse.swt.events.KeyEvent) */
    @Override
    public void keyPressed(KeyEvent event) {
        if ((event.keyCode == SWT.CR) || (event.keyCode == SWT.KEYPAD_CR)) {
            this.owner.loadPage(0, this.owner.getLimit());
        } else if (event.keyCode == SWT.ARROW_DOWN) {
            this.owner.showRunMenu(this.owner.projectionText, false);
        }
    }
}
