/*
 * Appends two fixed sample lines to the end of the editor viewer's text widget when selected.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class AppendSampleListener extends SelectionAdapter {
    final SearchableEditor editor;

    AppendSampleListener(SearchableEditor editor) {
        this.editor = editor;
    }

    public void widgetSelected(SelectionEvent e) {
        editor.getViewer().getTextWidget().append("" + "first line\n"
                + "" + "second line\n");
    }

}
