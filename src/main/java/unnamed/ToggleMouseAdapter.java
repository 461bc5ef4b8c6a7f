/*
 * Mouse listener on the owner's toggle label. It flips projectionVisible, stores the new value in
 * AppPreferences, passes it to setBusy, and then saves the preferences.
 */
package unnamed;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

class ToggleMouseAdapter extends MouseAdapter {

    /** enclosing class instance */
    final QueryPanel owner;

    /** Constructor */
    ToggleMouseAdapter(QueryPanel owner) {
        this.owner = owner;
    }

    /** @see org.eclipse.swt.events.MouseListener#mouseUp(org.eclipse.swt.events.MouseEvent) */
    public void mouseUp(MouseEvent event) {
        // If the toggle label's data is "exited", the release is ignored and the flag and
        // preferences stay untouched.
        if ("exited".equals(this.owner.toggleLabel.getData())) {
            return;
        }

        this.owner.projectionVisible = !this.owner.projectionVisible;
        AppPreferences.instance.setShowProjectionSort(this.owner.projectionVisible);
        this.owner.setBusy(this.owner.projectionVisible);
        AppPreferences.instance.saveProperties();
    }
}
