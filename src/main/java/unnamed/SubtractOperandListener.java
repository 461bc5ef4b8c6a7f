/*
 * Handles a mouse release by moving the skip field back by one limit and refreshing. It returns
 * early when the previous-page button's data is "exited".
 */
package unnamed;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

class SubtractOperandListener extends MouseAdapter {

    final CurrentOperationsView panel;

    SubtractOperandListener(CurrentOperationsView panel) {
        this.panel = panel;
    }

    @Override
    public void mouseUp(MouseEvent event) {
        panel.onShow();

        if ("exited".equals(panel.previousPageButton.getData())) {
            return;
        }

        int skip = TextInputParser.parseIntOrDefault(panel.skipText, panel.skip);
        int limit = TextInputParser.parseIntOrDefault(panel.limitText, panel.limit);

        int operandResult = skip - limit;
        // The result never goes below zero: skip 20 with limit 50 gives -30, which becomes 0.
        if (operandResult < 0) {
            operandResult = 0;
        }

        panel.skipText.setText(String.valueOf(operandResult));
        panel.refresh();
    }

}
