/*
 * Calls the value editor's onTextChanged hook on every text modification, which the date editor
 * uses to refresh its tooltip preview.
 */
package unnamed;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class ValueModifyListener implements ModifyListener {
    final AbstractValueEditor2 valueEditor;

    ValueModifyListener(AbstractValueEditor2 valueEditor) {
        this.valueEditor = valueEditor;
    }

    public void modifyText(ModifyEvent event) {
        this.valueEditor.onTextChanged();
    }
}
