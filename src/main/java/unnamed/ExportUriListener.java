/*
 * Selection handler that copies the owning connection dialog's widget values into its state,
 * builds connection info and shows it in an export URI dialog.
 */
package unnamed;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ExportUriListener extends SelectionAdapter {
	final ConnectionDialog owner;
	ExportUriListener(final ConnectionDialog owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		// A failing read shows its message and stops before any info is built.
		try {
			owner.readWidgets();
		} catch (Exception ex) {
			MessageDialog.openError(owner.getShell(), "Error", ex.getMessage());
			return;
		}
		ConnectionInfo2 info = owner.buildConnection();
	
		ExportUriDialog dlg = new ExportUriDialog(owner.getShell());
		dlg.setConnection(info);
		dlg.setController(owner.connectionManager);
		dlg.setTitle2("Export URI");
		dlg.open();
	}
}
