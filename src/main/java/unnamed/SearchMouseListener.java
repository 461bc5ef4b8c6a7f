package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

/**
 * On mouse release, searches down for the find text using the match-case setting. It ignores the
 * release if the widget's data is "exited".
 */
class SearchMouseListener extends MouseAdapter {
    final SearchableEditor editor;

    SearchMouseListener(SearchableEditor editor) {
        this.editor = editor;
    }

    public void mouseUp(MouseEvent e) {
        if ("exited".equals(e.widget.getData())) {
            return;
        }
        editor.findText(editor.findText.getText(), SWT.DOWN, editor.matchCaseButton.getSelection());
    }
}
