/*
 * When an operator is chosen, shows the value-type menu unless the operator is one of a fixed set
 * of special operators.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class OperatorSelectionListener extends SelectionAdapter {

    final FilterConditionEditor editor;

    OperatorSelectionListener(FilterConditionEditor editor) {
        this.editor = editor;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        final String currentOperator = editor.operatorCombo.getText();
        // Any operator text other than these nine literals counts as regular; the comparison is
        // exact and case-sensitive.
        final boolean isRegularType = !(currentOperator.equals("nin") || currentOperator.equals("in") || currentOperator.equals("all")
                || currentOperator.equals("exists") || currentOperator.equals("contains") || currentOperator.equals("starts with")
                || currentOperator.equals("ends with") || currentOperator.equals("(custom)") || currentOperator.equals("text search"));

        // A non-regular operator leaves the menu as it is; nothing here hides it.
        if (isRegularType) {
            editor.valueTypeMenu.setVisible(true);
        }
    }        
}
