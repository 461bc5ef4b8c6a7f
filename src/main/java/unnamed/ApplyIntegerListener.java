/*
 * Handles a mouse release by reloading operations with the number typed in the limit field. It
 * stops early when the last-page button's data is "exited".
 */
package unnamed;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

class ApplyIntegerListener extends MouseAdapter {

    final CurrentOperationsView panel;

    ApplyIntegerListener(CurrentOperationsView panel) {
        this.panel = panel;
    }

    @Override
    public void mouseUp(MouseEvent event) {
        panel.onShow();

        if ("exited".equals(panel.lastPageButton.getData())) {
            return;
        }

        // Text that Integer.parseInt rejects, empty text included, silently skips the reload;
        // onShow has already run by then.
        try {
            int newLimit = Integer.parseInt(panel.limitText.getText());
            panel.loadOperations(-1, newLimit);
        } catch (NumberFormatException ignore) { }
    }

}
