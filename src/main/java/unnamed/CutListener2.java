/*
 * On selection, cuts the selection from the editor viewer's text widget through cutText.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class CutListener2 extends SelectionAdapter {
    final SearchableEditor editor;

    CutListener2(SearchableEditor editor) {
        this.editor = editor;
    }

    public void widgetSelected(SelectionEvent e) {
        editor.cutText(editor.viewer.getTextWidget());
    }
}
