/*
 * When the field loses focus, runs panel.onShow and then passes the skip field to
 * parseIntOrDefault. Unlike the Enter handler, it does not refresh.
 */
package unnamed;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

class CommitOnFocusLostListener extends FocusAdapter {

    final CurrentOperationsView panel;

    CommitOnFocusLostListener(CurrentOperationsView panel) {
        this.panel = panel;
    }

    @Override
    public void focusLost(FocusEvent event) {
        panel.onShow();
        TextInputParser.parseIntOrDefault(panel.skipText, panel.skip);
    }

}
