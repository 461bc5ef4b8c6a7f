/*
 * Toggles the script editor's retain-results setting on selection, unless the widget's data reads
 * "exited".
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class FirstSelectionListener extends SelectionAdapter {
    final ScriptEditor owner;

    FirstSelectionListener(ScriptEditor ref) {
        owner = ref;
    }

    public void widgetSelected(SelectionEvent e) {
        if ("exited".equals(e.widget.getData())) {
            return;
        }

        owner.toggleRetainResults();
    }
}
