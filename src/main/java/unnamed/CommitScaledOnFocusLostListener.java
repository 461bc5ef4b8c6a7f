/*
 * When the field loses focus, runs onShow and then parses the limit field with 1000 as the third
 * argument. It does not refresh afterward.
 */
package unnamed;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

class CommitScaledOnFocusLostListener extends FocusAdapter {

    final CurrentOperationsView panel;

    CommitScaledOnFocusLostListener(CurrentOperationsView panel) {
        this.panel = panel;
    }

    @Override
    public void focusLost(FocusEvent e) {
        panel.onShow();
        TextInputParser.parseIntClamped(panel.limitText, panel.limit, 1000);
    }

}
