/*
 * On mouse release, marks the options button as exited and opens the script editor's options menu,
 * unless the widget's data already reads "exited".
 */
package unnamed;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

class ClearSelectionMouseUpListener extends MouseAdapter {
    final ScriptEditor owner;

    ClearSelectionMouseUpListener(ScriptEditor ref) {
        owner = ref;
    }

    public void mouseUp(MouseEvent e) {
        if ("exited".equals(e.widget.getData())) {
            return;
        }

        SwtWidgetUtils.markExited(owner.optionsButton);
        owner.showOptionsMenu();
    }
}
