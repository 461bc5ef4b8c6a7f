package unnamed;

import com.google.common.base.Function;

import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;

/**
 * Performs update actions after fetching the grantees for the current role has failed.
 */
class GranteesLoadCallback implements Function {
    final RoleEditDialog dialog;
    
    GranteesLoadCallback(final RoleEditDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Shows the failure message, then sets the returned grantees on the viewer
     * and enables the grantee buttons again.
     */
    public Void handleGrantees(final Tuple fetchResult) {
        // The tab may already be disposed when this runs. Touching disposed widgets would throw,
        // so it returns early.
        if (dialog.grantedToTab.isDisposed()) {
            return null;
        }
        
        MessageDialog.openError(dialog.getShell(), "Retrieving Grantees", "Failed to retrieve grantees.\n\n" + fetchResult.second);
        
        // The grantees in first are still installed and the buttons re-enabled, so the dialog
        // stays usable after the error.
        dialog.grantees = (List) fetchResult.first;
        dialog.granteesViewer.setInput(dialog.grantees);
        dialog.setGranteeButtonsEnabled(true);
        return null;
    }

    /**
     * @see com.google.common.base.Function#apply(java.lang.Object)
     */
    @Override
    public Object apply(Object input) {
        return handleGrantees((Tuple) input);
    }
}
