/*
 * Ties a value editor's activate and deactivate hooks to focus gain and loss on its text field,
 * which the date editor uses to show and remove its tooltip.
 */
package unnamed;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

class ValueFocusAdapter extends FocusAdapter {
    final AbstractValueEditor2 valueEditor;

    ValueFocusAdapter(AbstractValueEditor2 valueEditor) {
        this.valueEditor = valueEditor;
    }

    public void focusGained(FocusEvent event) {
        this.valueEditor.activate();
    }

    public void focusLost(FocusEvent event) {
        this.valueEditor.deactivate();
    }
}
