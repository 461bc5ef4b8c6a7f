/*
 * Handler that DocumentPanel attaches to its import menu item. On selection, it asks the panel's
 * owner to import into the panel's connection, database and collection, and passes the panel
 * itself along.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ImportListener2 extends SelectionAdapter {
    final DocumentPanel panel;

    ImportListener2(DocumentPanel documentPanel) {
        this.panel = documentPanel;
    }

    public void widgetSelected(SelectionEvent e) {
        this.panel.owner.importDocuments(this.panel.connection, this.panel.database, this.panel.collection, this.panel);
    }
}
