package unnamed;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

/**
 * Builds the context menu when the user right clicks on the privilege list table.
 * The menu is built on-the-fly just before it is actually shown.
 *
 */
class PrivilegeMenuBuilder extends MenuAdapter {
    final RoleEditDialog dialog;
    final Menu menu;
    
    /**
     * Constructor. Stores the associated dialog and menu.
     *
     * @param dialog the associated dialog. Never <code>null</code>.
     * @param menu the menu to construct. Never <code>null</code>.
     */
    PrivilegeMenuBuilder(final RoleEditDialog dialog, final Menu menu) {
        this.dialog = dialog;
        this.menu = menu;
    }


    /**
     * @see org.eclipse.swt.events.MenuListener#menuShown(org.eclipse.swt.events.MenuEvent)
     */
    public void menuShown(final MenuEvent event) {
        // The previous items are disposed first; otherwise every right-click would append another
        // full set of items.
        for(final MenuItem menuItem : menu.getItems()) {
            menuItem.dispose();
        }
        
        // This selection is read when the menu opens and handed to ExplainActionListener, so
        // Explain uses what was selected at that moment.
        final IStructuredSelection selection = (IStructuredSelection)dialog.privilegesViewer.getSelection();
        final AcceleratorMenuItem editGrantItem = new AcceleratorMenuItem(menu, SWT.NONE);
        editGrantItem.setText("Edit Privilege...");
        // The menu item's enabled state is computed separately from the Edit button, and the
        // selection listener rechecks the button before acting.
        editGrantItem.setEnabled(!dialog.mode.equals(RoleDialogMode.VIEW_2_6) && selection.size() == 1 && selection.getFirstElement() instanceof Privilege);
        editGrantItem.setAccelerator(SWT.CR);
        editGrantItem.addSelectionListener(new EditPrivilegeListener2(this));
        
        final AcceleratorMenuItem dropGrantItem = new AcceleratorMenuItem(menu, SWT.NONE);
        dropGrantItem.setText("Remove Privilege");
        dropGrantItem.setEnabled(!dialog.mode.equals(RoleDialogMode.VIEW_2_6) && selection.size() == 1 && selection.getFirstElement() instanceof Privilege);
        dropGrantItem.setAccelerator(SWT.DEL);
        dropGrantItem.addSelectionListener(new RemovePrivilegeListener(this));
        
        new MenuItem(menu, SWT.SEPARATOR);
        
        final AcceleratorMenuItem explainActionItem = new AcceleratorMenuItem(menu, SWT.NONE);
        explainActionItem.setText("Explain Action");
        // Explain ignores the dialog mode. It only needs exactly one ActionInfo to be selected.
        explainActionItem.setEnabled(selection.size() == 1 && selection.getFirstElement() instanceof  ActionInfo);
        explainActionItem.addSelectionListener(new ExplainActionListener(this, selection));
    }
}
