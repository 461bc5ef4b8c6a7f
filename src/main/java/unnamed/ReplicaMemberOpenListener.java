/*
 * Handles an open event on the member list, such as a double-click, when exactly one member is
 * selected. It edits that member in an address dialog and, on confirmation with a changed address,
 * replaces the old member with one built from the edited address.
 */
package unnamed;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IOpenListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.OpenEvent;

class ReplicaMemberOpenListener implements IOpenListener {
    final ConnectionDialog owner;

    ReplicaMemberOpenListener(ConnectionDialog connectionDialog) {
        owner = connectionDialog;
    }

    @Override
    public void open(OpenEvent event) {
        IStructuredSelection selection = (IStructuredSelection) owner.memberViewer.getSelection();
        if (selection.size() != 1) {
            return;
        }

        ServerAddressDialog dialog = new ServerAddressDialog(owner.getShell());
        dialog.setTitle2("Edit Replica Set Member");
        ReplicaSetMember selectedMember = (ReplicaSetMember) selection.getFirstElement();
        dialog.setAddress(selectedMember);

        int dialogResult = dialog.open();
        ServerAddress2 address = dialog.getAddress();
        // A change is detected by comparing toString forms, so an edit that yields identical text
        // does nothing.
        if (0 == dialogResult && !address.toString().equals(selectedMember.toString())) {
            ReplicaSetMember editedMember = ReplicaSetMember.fromServerAddress(address);
            // The replacement keeps the original member's preferred flag.
            editedMember.setPreferred(selectedMember.isPreferred());
            // The new member is added before the old one is removed; a false result leaves the old
            // member in place and tells the user the address is already listed.
            if (owner.addMember(editedMember)) {
                owner.members.remove(selectedMember);
            } else {
                MessageDialog.openInformation(owner.getShell(), "Edit Replica Set Member",
                        String.format("The server '%s' is in your list already. The edit was ignored.", address.toString()));
            }
            owner.memberViewer.refresh();
        }
    }
}
