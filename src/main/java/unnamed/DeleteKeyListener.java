/*
 * Key listener that calls removeWeight on the IndexEditor when the Delete key is pressed; every
 * other key is left untouched.
 */
package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

class DeleteKeyListener extends KeyAdapter {

    final IndexEditor dialog;

    DeleteKeyListener(IndexEditor dialog) {
        this.dialog = dialog;
    }

    @Override
    public void keyPressed(final KeyEvent e) {
        if (e.keyCode == SWT.DEL) {
            dialog.removeWeight();
        }
    }

}
