/*
 * Handler that DocumentPanel attaches to its export menu item; on selection, it calls
 * exportDocuments on that panel.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ExportListener2 extends SelectionAdapter {
    final DocumentPanel panel;

    ExportListener2(DocumentPanel documentPanel) {
        this.panel = documentPanel;
    }

    public void widgetSelected(SelectionEvent e) {
        this.panel.exportDocuments();
    }
}
