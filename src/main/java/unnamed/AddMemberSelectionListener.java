/*
 * Handles the add-member button of the connection dialog. It opens an address dialog that starts
 * from the first selected member, or from the dialog's direct server and port fields when nothing
 * is selected. On confirmation it adds the entered address as a new member, refreshes the viewer
 * and selects the new entry.
 */
package unnamed;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.pmw.tinylog.Logger;

class AddMemberSelectionListener extends SelectionAdapter {
    final ConnectionDialog owner;

    AddMemberSelectionListener(ConnectionDialog connectionDialog) {
        owner = connectionDialog;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        ServerAddressDialog dialog = new ServerAddressDialog(owner.getShell());
        dialog.setTitle2("Add New Replica Set Member");
        IStructuredSelection selection = (IStructuredSelection) owner.memberViewer.getSelection();
        if (selection.size() > 0) {
            dialog.setAddress((ReplicaSetMember) selection.getFirstElement());
        } else {
            ReplicaSetMember member = new ReplicaSetMember();
            member.setHost(owner.directServerText.getText());
            // A port that fails to parse is only logged: the member keeps the port
            // ReplicaSetMember starts with, and the dialog still opens.
            try {
                member.setPort(Integer.parseInt(owner.directPortText.getText()));
            } catch (NumberFormatException ex) {
                Logger.error("Failed to parse the port number {0}", owner.directPortText.getText());
            }
            dialog.setAddress(member);
        }

        // Only a return code of 0 counts as confirmation, and a null address means there is
        // nothing to add.
        if (0 == dialog.open()) {
            ServerAddress2 address = dialog.getAddress();
            if (null != address) {
                ReplicaSetMember existingMember = ReplicaSetMember.fromServerAddress(address);
                owner.addMember(existingMember);
                // The refresh must come before setSelection so the viewer already shows the new
                // element it is asked to select.
                owner.memberViewer.refresh();
                owner.memberViewer.setSelection(new StructuredSelection(existingMember));
            }
        }
    }
}
