/*
 * Menu action bound to one task when the menu is built; choosing it asks the panel's TaskManager
 * to cancel that task.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class CancelItemListener extends SelectionAdapter
{
    final ProgressTask op;
    final OperationTreePanel panel;

    CancelItemListener(OperationTreePanel panel, ProgressTask op)
    {
        this.panel = panel;
        this.op = op;
    }

    public void widgetSelected(SelectionEvent se)
    {
        panel.controller.cancelTask(op);
    }
}
