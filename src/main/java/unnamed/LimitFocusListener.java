package unnamed;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

class LimitFocusListener extends FocusAdapter {

    final AbstractDocumentsPanel panel;

    LimitFocusListener(final AbstractDocumentsPanel abstractDocumentsPanel) {
        panel = abstractDocumentsPanel;
    }

    @Override
    public void focusLost(final FocusEvent evt) {
        panel.onShow();
        // Passes the limit text, panel.limit and 1000; the returned value is not stored.
        TextInputParser.parseIntClamped(panel.limitText, panel.limit, 1000);
    }
}
