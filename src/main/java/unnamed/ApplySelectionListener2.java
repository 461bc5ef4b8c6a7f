/*
 * On selection, replaces the current search match in the SearchableEditor.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ApplySelectionListener2 extends SelectionAdapter {
    final SearchableEditor editor;

    ApplySelectionListener2(SearchableEditor editor) {
        this.editor = editor;
    }

    public void widgetSelected(SelectionEvent e) {
        editor.replaceCurrent();
    }
}
