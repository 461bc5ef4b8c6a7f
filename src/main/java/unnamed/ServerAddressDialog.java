package unnamed;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Dialog for editing a server host and port. setAddress seeds the stored values, afterCreate
 * copies them into the two fields, and a successful okPressed reads them back. getAddress
 * therefore reflects the fields only after OK. Otherwise it returns the seeded values or the
 * defaults, an empty host and port 27017.
 */
public class ServerAddressDialog extends BaseDialog {
    protected ServerAddressDialog(Shell shell) {
        super(shell);
    }

    private String host = "";
    private int port = 27017;
	private Text hostField;
	private Text portField;

    public void setAddress(ServerAddress2 address) {
        this.host = address.getHost();
        this.port = address.getPort();
    }

    @Override
    protected void okPressed() {
        host = hostField.getText();
        try {
            // A non-numeric port shows an error and returns without super.okPressed, so the dialog
            // stays open. By then host has already been overwritten from its field.
            port = Integer.parseInt(portField.getText());
        } catch (NumberFormatException e) {
            MessageDialog.openError(getShell(), "Error",
                    "Failed to read the port number.\n" + e.getMessage());
            return;
        }
        super.okPressed();
    }

    public ServerAddress2 getAddress() {
        // Built fresh on each call from the stored values, not from the text fields.
        ServerAddress2 result = new ServerAddress2();
        result.setHost(host);
        result.setPort(port);
        return result;
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite c = (Composite) super.createDialogArea(parent);
        GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL
                | GridData.VERTICAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL
                | GridData.GRAB_VERTICAL);
        gd.minimumWidth = 400;
        c.setLayoutData(gd);
        // Four columns: the heading spans all four, and the Server and Port label-field pairs
        // share one row.
        GridLayout layout = new GridLayout(4, false);
        layout.marginHeight = 10;
        layout.marginWidth = 10;
        layout.horizontalSpacing = 10;
        layout.verticalSpacing = 5;
        layout.marginTop = 10;
		c.setLayout(layout);

		Label details = new Label(c, SWT.NONE);
		details.setLayoutData(new GridData(GridData.FILL,
				SWT.TOP, true, false, 4, 1));
        details.setText("Enter the host name or IP address and the port:");

        // Four empty labels fill one whole row, leaving a blank gap below the heading.
        new Label(c, SWT.NONE);
        new Label(c, SWT.NONE);
        new Label(c, SWT.NONE);
        new Label(c, SWT.NONE);

        new Label(c, SWT.NONE).setText("Server:");
        hostField = new Text(c, SWT.BORDER);
        hostField.setLayoutData(new GridData(GridData.FILL, SWT.CENTER,
                true, false, 1, 1));

        new Label(c, SWT.NONE).setText("Port:");
        portField = new Text(c, SWT.BORDER);
        GridData sd = new GridData(SWT.LEFT, SWT.CENTER,
                false, false, 1, 1);
        // A fixed width hint keeps the port field narrow while the host field takes the extra
        // width.
        sd.widthHint = 50;
		portField.setLayoutData(sd);

		return c;
	}

	@Override
    protected void afterCreate() {
        hostField.setText(host);
        portField.setText(port + "");
	}
}
