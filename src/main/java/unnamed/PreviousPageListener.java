/*
 * On mouse release, moves the documents panel back one page by subtracting the limit from the
 * skip. It writes the result into the skip field and reapplies both.
 */
package unnamed;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

class PreviousPageListener extends MouseAdapter {

    final AbstractDocumentsPanel panel;

    PreviousPageListener(final AbstractDocumentsPanel abstractDocumentsPanel) {
        panel = abstractDocumentsPanel;
    }

    @Override
    public void mouseUp(final MouseEvent event) {

        panel.onShow();

        if ("exited".equals(panel.previousPageButton.getData())) {
            return;
        }

        final int sk = TextInputParser.parseIntOrDefault(panel.skipText, panel.skip);
        final int lm = TextInputParser.parseIntOrDefault(panel.limitText, panel.limit);
        int back = sk - lm;
        // Clamped at zero: skip 30 with limit 50 gives -20, so skip becomes 0.
        if (back < 0) {
            back = 0;
        }

        panel.skipText.setText(String.valueOf(back));
        panel.applySkipAndLimit();
    }
}
