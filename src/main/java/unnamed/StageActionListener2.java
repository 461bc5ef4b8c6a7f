/*
 * Selection listener for a stage menu item: when chosen, it asks the owning listener's editor to
 * move its stage entry one place up, and it does nothing when it was built with a null entry.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class StageActionListener2 extends SelectionAdapter {
    final StageEntry entry;
    final StageMenuShownListener owner;

    StageActionListener2(StageMenuShownListener owner, StageEntry entry) {
        this.owner = owner;
        this.entry = entry;
    }

    @Override public void widgetSelected(SelectionEvent e) {
        if (entry != null) {
            owner.editor.moveStageUp(entry);
        }
    }
}
