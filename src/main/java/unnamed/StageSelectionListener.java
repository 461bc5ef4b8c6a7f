/*
 * Menu item listener that, when chosen, selects the tab at the index given by its stage entry's
 * stage number, and does nothing for a null entry.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class StageSelectionListener extends SelectionAdapter {
    final StageEntry entry;
    final StageMenuShownListener owner;

    StageSelectionListener(StageMenuShownListener owner, StageEntry entry) {
        this.owner = owner;
        this.entry = entry;
    }

    @Override public void widgetSelected(SelectionEvent e) {
        if (entry != null) owner.tabFolder.setSelection(entry.stageNum);
    }
}
