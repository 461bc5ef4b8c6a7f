/*
 * Toggles the script editor's raw shell mode on selection, unless the widget's data reads
 * "exited".
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class SecondSelectionListener extends SelectionAdapter {
    final ScriptEditor owner;

    SecondSelectionListener(ScriptEditor ref) {
        owner = ref;
    }

    public void widgetSelected(SelectionEvent e) {
        if ("exited".equals(e.widget.getData())) {
            return;
        }

        owner.toggleRawShellMode();
    }
}
