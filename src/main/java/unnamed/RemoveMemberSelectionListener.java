/*
 * Removes every member selected in the connection dialog's viewer from its members collection and
 * then refreshes the viewer; with nothing selected it does nothing.
 */
package unnamed;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RemoveMemberSelectionListener extends SelectionAdapter {
    final ConnectionDialog owner;

    RemoveMemberSelectionListener(ConnectionDialog connectionDialog) {
        owner = connectionDialog;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        IStructuredSelection selection = (IStructuredSelection) owner.memberViewer.getSelection();
        if (selection.size() > 0) {
            owner.members.removeAll(selection.toList());
            owner.memberViewer.refresh();
        }
    }
}
