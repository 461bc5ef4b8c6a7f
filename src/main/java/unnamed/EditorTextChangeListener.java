/*
 * Runs an incremental forward search each time the search field text changes, starting from the
 * position set by resetSearchStart.
 */
package unnamed;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class EditorTextChangeListener implements ModifyListener {
    final SearchableEditor editor;

    EditorTextChangeListener(SearchableEditor editor) {
        this.editor = editor;
    }

    @Override
    public void modifyText(ModifyEvent modifyEvent) {
        this.editor.resetSearchStart();
        // A negative result means no match, so the selection collapses to its start offset and no
        // text stays selected.
        if (this.editor.findText(this.editor.findText.getText(), 1024, this.editor.matchCaseButton.getSelection()) < 0) {
            this.editor.viewer.getTextWidget().setSelection(this.editor.viewer.getTextWidget().getSelection().x);
        }
    }
}
