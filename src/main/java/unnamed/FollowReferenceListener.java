package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Starts editing the object ID value on each selection; the event is ignored.
 */
class FollowReferenceListener extends SelectionAdapter {

    final AbstractDocumentsPanel panel;

    FollowReferenceListener(final AbstractDocumentsPanel abstractDocumentsPanel) {
        panel = abstractDocumentsPanel;
    }

    @Override
    public void widgetSelected(final SelectionEvent event) {
        panel.editObjectIdValue();
    }
}
