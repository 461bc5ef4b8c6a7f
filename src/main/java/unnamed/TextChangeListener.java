/*
 * Modify listener that reports every text change in its widget to the editor's host as a filter
 * change.
 */
package unnamed;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class TextChangeListener implements ModifyListener {

    final FilterConditionEditor editor;

    TextChangeListener(FilterConditionEditor editor) {
        this.editor = editor;
    }

    @Override
    public void modifyText(ModifyEvent e) {
        editor.host.onFilterChanged();
    }
}
