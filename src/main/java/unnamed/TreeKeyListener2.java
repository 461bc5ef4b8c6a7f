/*
 * Handles Delete in the task tree the same way the context menu does. The first selected row, or
 * the task owning a selected label row, is cancelled if it is running or pending and removed if it
 * is a finished root task. All other keys are ignored.
 */
package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.TreeItem;

class TreeKeyListener2 extends KeyAdapter
{
    final TaskManager controller;
    final OperationTreePanel panel;

    TreeKeyListener2(OperationTreePanel panel, TaskManager controller)
    {
        this.panel = panel;
        this.controller = controller;
    }

    @Override
    public void keyPressed(KeyEvent e)
    {
        if (e.keyCode == SWT.DEL) {
            TreeItem[] selection = panel.tree.getSelection();
            if (selection == null || selection.length == 0) {
                return;
            }

            // Only the first selected row counts, and rows holding neither a task nor a label do
            // nothing.
            Object treeData = selection[0].getData();
            ProgressTask op;
            if (treeData instanceof ProgressTask) {
                op = (ProgressTask)treeData;
            } else if (treeData instanceof TaskLabel) {
                op = ((TaskLabel)treeData).owner;
            } else {
                return;
            }

            if (op.getState() == TaskState2.RUNNING || op.getState() == TaskState2.PENDING) {
                controller.cancelTask(op);
            } else {
                // A finished child task is left alone, so only whole root tasks are removed.
                if (op.isRoot()) {
                    controller.removeTask(op);
                }
            }
        }
    }
}
