/*
 * On mouse release, reruns the current search with direction 128 and the match-case setting,
 * unless the widget's data is the string "exited".
 */
package unnamed;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

class EditorMouseUpListener extends MouseAdapter {
    final SearchableEditor editor;

    EditorMouseUpListener(SearchableEditor searchableEditor) {
        this.editor = searchableEditor;
    }

    @Override
    public void mouseUp(MouseEvent mouseEvent) {
        // Comparing from the literal means null widget data does not throw, and the search still
        // runs.
        if ("exited".equals(mouseEvent.widget.getData())) {
            return;
        }
        SearchableEditor searchableEditor = this.editor;
        searchableEditor.findText(searchableEditor.findText.getText(), 128, this.editor.matchCaseButton.getSelection());
    }
}
