package unnamed;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

class LastPageListener2 extends MouseAdapter {

    final AbstractDocumentsPanel panel;

    LastPageListener2(final AbstractDocumentsPanel abstractDocumentsPanel) {
        panel = abstractDocumentsPanel;
    }

    @Override
    public void mouseUp(final MouseEvent event) {

        panel.onShow();

        // A button marked "exited" ignores the release after onShow.
        if ("exited".equals(panel.lastPageButton.getData())) {
            return;
        }

        try {
            // Parsed directly, so non-numeric limit text loads no page at all.
            final int lim = Integer.parseInt(panel.limitText.getText());
            panel.loadPage(-1, lim); // -1: for last page
        } catch (final NumberFormatException e) {
            // Ignore parsing error and do nothing here.
        }
    }
}
