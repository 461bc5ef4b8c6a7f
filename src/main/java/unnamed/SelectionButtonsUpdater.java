package unnamed;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;

/**
 * Updates the Edit and Remove buttons in response to changes in the selection of
 * currently selected elements in the privileges list table. In the view-only modes
 * the buttons are left unchanged.
 * 
 */
class SelectionButtonsUpdater implements ISelectionChangedListener {
    final RoleEditDialog dialog;

    /**
     * Constructor. Stores the associated dialog for this listener.
     *
     * @param dialog the associated dialog. Never <code>null</code>.
     */
    SelectionButtonsUpdater(final RoleEditDialog dialog) {
        this.dialog = dialog;
    }

/**
 * @see org.eclipse.jface.viewers.ISelectionChangedListener#selectionChanged(org.eclipse.jface.viewers.SelectionChangedEvent)
 */
@Override
public void selectionChanged(final SelectionChangedEvent event) {
    // In the view-only modes this returns early, so both buttons keep their current state and are
    // never enabled from here.
    if (dialog.mode ==  RoleDialogMode.VIEW_2_6 || dialog.mode == RoleDialogMode.VIEW_2_4) {
        return;
    }

    final IStructuredSelection selection = (IStructuredSelection)dialog.privilegesViewer.getSelection();
    // Edit needs exactly one element, and it must be a Privilege. A single item of any other type
    // leaves Edit disabled.
    final boolean isSinglePrivilege = (selection.size() == 1 && selection.getFirstElement() instanceof Privilege);
    
    // Determine whether all elements in the selection are a Privilege.
    boolean isOnlyPrivileges = (selection.size() > 0);
    // An empty selection starts as false, so Remove stays disabled. The loop stops at the first
    // non-Privilege, so [privilege, role] ends false.
    for (Object s : selection.toList()) {
        isOnlyPrivileges = isOnlyPrivileges && s instanceof Privilege;
        if (!isOnlyPrivileges) {
            break;
        }
    }
    
    // Only enable the edit button if a single Privilege is selected.
    dialog.editPrivilegeButton.setEnabled(isSinglePrivilege);
    
    // Disable the remove button if the selection is empty or any objects in it are not privileges.
    dialog.removePrivilegeButton.setEnabled(isOnlyPrivileges);
}
}
