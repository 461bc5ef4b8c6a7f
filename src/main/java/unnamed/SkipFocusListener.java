package unnamed;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

class SkipFocusListener extends FocusAdapter {

    final AbstractDocumentsPanel panel;

    SkipFocusListener(final AbstractDocumentsPanel abstractDocumentsPanel) {
        panel = abstractDocumentsPanel;
    }

    @Override
    public void focusLost(final FocusEvent evt) {
        panel.onShow();
        // Runs after onShow, and its returned value is not stored.
        TextInputParser.parseIntOrDefault(panel.skipText, panel.skip);
    }
}
