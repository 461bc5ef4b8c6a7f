/*
 * Stops any context menu from appearing on the control it is attached to. It does this by setting
 * doit to false on every menu detect event.
 */
package unnamed;

import org.eclipse.swt.events.MenuDetectEvent;
import org.eclipse.swt.events.MenuDetectListener;

class WelcomePageMenuListener implements MenuDetectListener {

    final WelcomeTab page;

    WelcomePageMenuListener( WelcomeTab parentPage ){
        page = parentPage;
    }


    @Override
    public void menuDetected(MenuDetectEvent e) {
        // suppress the context menu
        e.doit = false;
    }
}
