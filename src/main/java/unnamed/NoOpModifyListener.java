/*
 * Accepts text modification events from the attached widget and ignores them.
 */
package unnamed;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class NoOpModifyListener implements ModifyListener {
    final SearchableEditor editor;

    NoOpModifyListener(SearchableEditor editor) {
        this.editor = editor;
    }

    @Override
    public void modifyText(ModifyEvent e) {
        //No-op.
    }
}
