/*
 * Each time the menu opens, enables the two sort items only outside the JSON view and the three
 * JSON format items only inside it.
 */
package unnamed;

import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;

class ViewMenuListener extends MenuAdapter {
    final AbstractDocumentsPanel owner;

    ViewMenuListener(final AbstractDocumentsPanel owner) {
        super();
        this.owner = owner;
    }

    public void menuShown(final MenuEvent me) {
        boolean inJsonView = owner.isJsonView();
        owner.sortAlphaItem.setEnabled(!inJsonView);
        owner.sortNaturalItem.setEnabled(!inJsonView);

        owner.jsonMongoShellItem.setEnabled(inJsonView);
        owner.jsonSimpleItem.setEnabled(inJsonView);
        owner.jsonExportItem.setEnabled(inJsonView);

    }
}
