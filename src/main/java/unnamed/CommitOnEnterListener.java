/*
 * Key handler that, on Enter only, passes the skip text field and panel.skip to
 * TextInputParser.parseIntOrDefault and then refreshes the panel.
 */
package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

class CommitOnEnterListener extends KeyAdapter {

    final CurrentOperationsView panel;

    CommitOnEnterListener(CurrentOperationsView panel) {
        this.panel = panel;
    }

    @Override
    public void keyPressed(KeyEvent event) {
        if (event.keyCode != SWT.CR) {
            return;
        }

        // The parsed value is not kept; the call runs before refresh.
        TextInputParser.parseIntOrDefault(panel.skipText, panel.skip);
        panel.refresh();
    }

}
