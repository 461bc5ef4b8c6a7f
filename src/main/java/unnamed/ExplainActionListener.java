package unnamed;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Explains the details of the selected action.
 */
class ExplainActionListener extends SelectionAdapter {
    final PrivilegeMenuBuilder menuBuilder;
    /**
     * This is the selection captured when the menu was built, not the one current at click time.
     */
    final IStructuredSelection selection;
    
    /**
     * Constructor. Stores the selection associated with this action.
     *
     * @param menuBuilder the menu builder that created this listener.
     * @param selection the selection to explain.
     */
    ExplainActionListener(PrivilegeMenuBuilder menuBuilder, final IStructuredSelection selection) {
        this.menuBuilder = menuBuilder;
        this.selection = selection;
    }

    /**
     * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
     */
    public void widgetSelected(final SelectionEvent event) {
        // The cast relies on the menu item being enabled only for a single ActionInfo. Any other
        // element would throw ClassCastException.
        final ActionInfo action = (ActionInfo)selection.getFirstElement();
        
        // %n inserts the platform line separator. The name appears in both the title and the body.
        MessageDialog.openInformation(menuBuilder.dialog.getShell(), "Explain Action: " + action.getName(),
                String.format("%s:%n%n%s", action.getName(), action.getDescription()));
    }
}
