/*
 * Runs the editor's current command on mouse release, unless the widget's data reads "exited".
 */
package unnamed;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

class ToolbarMouseUpListener extends MouseAdapter {
    final ScriptEditor owner;

    ToolbarMouseUpListener(ScriptEditor ref) {
        owner = ref;
    }

    public void mouseUp(MouseEvent e) {
        if ("exited".equals(e.widget.getData())) {
            return;
        }

        owner.executeCurrentCommand();
    }
}
