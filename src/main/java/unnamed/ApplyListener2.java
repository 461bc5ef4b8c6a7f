/*
 * Selection listener that, on any widget selection, asks the editor it was built with to refresh
 * its operator state.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ApplyListener2 extends SelectionAdapter {

    final FilterConditionEditor editor;

    ApplyListener2(FilterConditionEditor editor) {
        this.editor = editor;
    }

    @Override
    @SuppressWarnings("synthetic-access")
    public void widgetSelected(SelectionEvent e) {
        editor.updateOperatorState();
    }
}
