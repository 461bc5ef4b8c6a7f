/*
 * A mouse press on the attached control schedules Popup.popupShell to fade out, so a click
 * dismisses the popup.
 */
package unnamed;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

final class ShellMouseAdapterB extends MouseAdapter {
    public void mouseDown(MouseEvent event) {
        Popup.scheduleFadeOut(Popup.popupShell);
    }
}
