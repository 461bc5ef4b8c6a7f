/*
 * Handles a mouse release by moving the skip field forward by one limit and refreshing the panel.
 * panel.onShow runs first, and the step is dropped when the next-page button's data is "exited".
 */
package unnamed;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

class AddOperandListener extends MouseAdapter {

    final CurrentOperationsView panel;

    AddOperandListener(CurrentOperationsView panel) {
        this.panel = panel;
    }

    @Override
    public void mouseUp(MouseEvent e) {
        panel.onShow();

        if ("exited".equals(panel.nextPageButton.getData())) {
            return;
        }

        int skip = TextInputParser.parseIntOrDefault(panel.skipText, panel.skip);
        int limit = TextInputParser.parseIntOrDefault(panel.limitText, panel.limit);

        // Detect integer overflow
        int operandResult = skip + limit;
        // A negative sum means the addition wrapped. For example, skip 2147483600 plus limit 100
        // wraps, so the skip becomes 2147483647 - 100 = 2147483547.
        if (operandResult < 0) {
            operandResult = Integer.MAX_VALUE - limit;
        }

        panel.skipText.setText(String.valueOf(operandResult));
        panel.refresh();
    }

}
