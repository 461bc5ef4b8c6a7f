/*
 * Calls the panel's updateBookmarkIcon with null on every text change in the attached field, which
 * is the same call the secondary field's listener makes.
 */
package unnamed;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class PrimaryTextModifyListener implements ModifyListener {

    /** enclosing class instance */
    final QueryPanel owner;

    /** Constructor */
    PrimaryTextModifyListener(QueryPanel owner) {
        this.owner = owner;
    }

    /** @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent) */
    @Override
    public void modifyText(ModifyEvent e) {
        this.owner.updateBookmarkIcon(null);
    }
}
