/*
 * On selection, copies the selection in the editor viewer's text widget through copyText.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class CopyListener2 extends SelectionAdapter {
    final SearchableEditor editor;

    CopyListener2(SearchableEditor editor) {
        this.editor = editor;
    }

    public void widgetSelected(SelectionEvent e) {
        editor.copyText(editor.viewer.getTextWidget());
    }
}
