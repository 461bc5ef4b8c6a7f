package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Selects all text in the editor viewer. If the editor has an action, it runs that action
 * afterwards.
 */
class SelectAllListener2 extends SelectionAdapter {
    final SearchableEditor editor;

    SelectAllListener2(SearchableEditor editor) {
        this.editor = editor;
    }

    public void widgetSelected(SelectionEvent e) {
        editor.viewer.getTextWidget().selectAll();
        if (editor.action != null) {
            editor.action.run();
        }
    }
}
