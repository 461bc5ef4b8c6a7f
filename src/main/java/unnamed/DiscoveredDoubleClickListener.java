/*
 * Double-clicking the discovered tree adds its current selection to the chosen list, the same as
 * the " > " button.
 */
package unnamed;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

class DiscoveredDoubleClickListener extends MouseAdapter {
    final FieldSelectionDialog owner;

    DiscoveredDoubleClickListener(FieldSelectionDialog owner) {
        this.owner = owner;
    }

    public void mouseDoubleClick(MouseEvent e) {
       this.owner.addDiscoveredSelection();
    }
}
