/*
 * Key handler that, on Enter only, passes the limit field, panel.limit and 1000 to
 * TextInputParser.parseIntClamped and then refreshes the panel.
 */
package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

class CommitScaledOnEnterListener extends KeyAdapter {

    final CurrentOperationsView panel;

    CommitScaledOnEnterListener(CurrentOperationsView panel) {
        this.panel = panel;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        if (e.keyCode != SWT.CR) {
            return;
        }

        TextInputParser.parseIntClamped(panel.limitText, panel.limit, 1000);
        panel.refresh();
    }

}
