/*
 * Calls removeGrantees on the role dialog when the Delete key is pressed; any other key is
 * ignored.
 */
package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

class DeleteKeyListener5 extends KeyAdapter {

        DeleteKeyListener5(RoleEditDialog editor) {
            this.editor = editor;
        }

        @Override
        public void keyPressed(KeyEvent e) {
            if (e.keyCode == SWT.DEL) {
                editor.removeGrantees();
            }
        }

        final RoleEditDialog editor;
    }
