/*
 * Runs the whole script in the editor on mouse release, unless the widget's data reads "exited".
 */
package unnamed;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

class SecondToolbarMouseUpListener extends MouseAdapter {
    final ScriptEditor owner;

    SecondToolbarMouseUpListener(ScriptEditor ref) {
        owner = ref;
    }

    public void mouseUp(MouseEvent e) {
        if ("exited".equals(e.widget.getData())) {
            return;
        }

        owner.executeScript();
    }
}
