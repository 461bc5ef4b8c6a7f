/*
 * Sets BaseDialog.userResized on every shell Resize event. It is added only after the first
 * packShell, so the initial sizing does not count.
 */
package unnamed;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class ResizeFlagListener implements Listener {
    final BaseDialog owner;

    ResizeFlagListener (BaseDialog owner) {
        this.owner = owner;
    }

    @Override
    public void handleEvent (Event event) {
        owner.userResized = true;
    }
}
