/*
 * Copies the cursor checkbox state into the panel's cursorEnabled flag, which the aggregate run
 * reads to choose cursor or inline output, then marks the panel modified and refreshes the
 * preview.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class CursorOptionSelectionListener extends SelectionAdapter {
    final AggregateQueryPanel owner;

    CursorOptionSelectionListener(AggregateQueryPanel ref) {
        owner = ref;
    }

    public void widgetSelected(SelectionEvent e) {
        owner.cursorEnabled = owner.cursorButton.getSelection();
        owner.markModified();
        owner.refreshPreview();
    }
}
