/*
 * On selection, calls the editor's pasteText on the viewer's text widget.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class DeleteListener2 extends SelectionAdapter {
    final SearchableEditor editor;

    DeleteListener2(SearchableEditor editor) {
        this.editor = editor;
    }

    public void widgetSelected(SelectionEvent e) {
        editor.pasteText(editor.viewer.getTextWidget());
    }
}
