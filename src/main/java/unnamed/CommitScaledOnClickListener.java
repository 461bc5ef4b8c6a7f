/*
 * Mouse handler that checks the extra button's "exited" data before calling onShow. It then parses
 * the limit field, passing 1000 as the third argument, and refreshes.
 */
package unnamed;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

class CommitScaledOnClickListener extends MouseAdapter {

    final CurrentOperationsView panel;

    CommitScaledOnClickListener(CurrentOperationsView panel) {
        this.panel = panel;
    }

    @Override
    public void mouseUp(MouseEvent e) {
        if ("exited".equals(panel.extraButton.getData())) {
            return;
        }

        panel.onShow();
        TextInputParser.parseIntClamped(panel.limitText, panel.limit, 1000);
        panel.refresh();
    }

}
