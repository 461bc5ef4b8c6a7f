/*
 * Menu action bound to one task when the menu is built; choosing it asks the panel's TaskManager
 * to remove that task.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RemoveItemListener extends SelectionAdapter
{
    final ProgressTask op;
    final OperationTreePanel panel;

    RemoveItemListener(OperationTreePanel panel, ProgressTask op)
    {
        this.panel = panel;
        this.op = op;
    }

    public void widgetSelected(SelectionEvent se)
    {
        panel.controller.removeTask(op);
    }
}
