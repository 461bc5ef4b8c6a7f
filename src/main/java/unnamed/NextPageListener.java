/*
 * On mouse release, moves the documents panel forward one page: it adds the limit to the skip,
 * writes the sum into the skip field and reapplies both.
 */
package unnamed;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

class NextPageListener extends MouseAdapter {

    final AbstractDocumentsPanel panel;

    NextPageListener(final AbstractDocumentsPanel abstractDocumentsPanel) {
        panel = abstractDocumentsPanel;
    }

    @Override
    public void mouseUp(final MouseEvent event) {

        // onShow runs before the check, so it happens even when the button is marked "exited" and
        // no paging follows.
        panel.onShow();

        if ("exited".equals(panel.nextPageButton.getData())) {
            return;
        }

        final int sk = TextInputParser.parseIntOrDefault(panel.skipText, panel.skip);
        final int lim = TextInputParser.parseIntOrDefault(panel.limitText, panel.limit);

        int forward = sk + lim;
        // An overflowing sum wraps negative: skip 2147483000 plus limit 1000 becomes 2147482647,
        // which is Integer.MAX_VALUE minus the limit.
        if (forward < 0) {
            forward = Integer.MAX_VALUE - lim;
        }

        panel.skipText.setText(String.valueOf(forward));
        panel.applySkipAndLimit();
    }
}
