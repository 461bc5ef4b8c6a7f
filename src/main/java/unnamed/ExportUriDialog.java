/*
 * Dialog that shows a connection as a mongodb URI in a wrapping text field, with two checkboxes
 * that choose whether passwords and extension settings are included. The text comes from the
 * controller's buildUri, through updateUri, once after creation and again each time either
 * checkbox toggles. For that reason, setConnection and setController must be called before the
 * dialog opens. The Copy button hands the text to CopyUriListener, and Close ends the dialog.
 */
package unnamed;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class ExportUriDialog extends BaseDialog {
	private ConnectionInfo2 connection;
    private Button extensionsButton;
    private Button passwordsButton;
    /**
     * Package-private so that CopyUriListener can read the text it copies.
     */
    Text uriText;
    private ConnectionController controller;

    protected ExportUriDialog(Shell shell) {
    	super(shell);
	}

	public void setConnection(ConnectionInfo2 connection) {
		this.connection = connection;
	}

    @Override
	protected Control createDialogArea(Composite parent) {
		Composite c = (Composite) super.createDialogArea(parent);

        GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL
                | GridData.VERTICAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL
                | GridData.GRAB_VERTICAL);
		gd.minimumWidth = 550;
		c.setLayoutData(gd);
		GridLayout layout = new GridLayout(1, false);
		layout.marginHeight = 10;
		layout.marginWidth = 10;
		layout.horizontalSpacing = 10;
		layout.verticalSpacing = 10;
		c.setLayout(layout);

		Label l = new Label(c, SWT.NONE);
        l.setText("You can export connection settings to a mongodb URI");

        passwordsButton = new Button(c, SWT.CHECK);
        passwordsButton.setText("Include &passwords");
        // Both options start checked, so the first URI built includes passwords and extensions.
        passwordsButton.setSelection(true);
        passwordsButton.addSelectionListener(new PasswordsToggleListener(this));

        extensionsButton = new Button(c, SWT.CHECK);
        extensionsButton.setText("Include 3T &extensions (e.g. SSH configuration)");
        extensionsButton.setSelection(true);
        extensionsButton.addSelectionListener(new ExtensionsToggleListener(this));

        uriText = new Text(c, SWT.MULTI | SWT.WRAP
				| SWT.V_SCROLL | SWT.BORDER);
        uriText.setLayoutData(
                new GridData(SWT.FILL,
                        SWT.FILL,
                        true, true));
        // Blank lines give the multi-line field some initial height until updateUri replaces the
        // text.
        uriText.setText("\n\n\n");

        return c;
	}

	@Override
    protected void afterCreate() {
        // Runs after the widgets exist, because updateUri reads both checkboxes and writes
        // uriText, which are null before createDialogArea.
        updateUri();
	}

    /**
     * Rebuilds the whole URI on each call from the current checkbox states. A null controller
     * throws NullPointerException here.
     */
    final void updateUri() {
        this.uriText.setText(this.controller.buildUri(
                this.connection,
                this.passwordsButton.getSelection(),
                this.extensionsButton.getSelection()));
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        parent.setLayoutData(new GridData(SWT.FILL,
                SWT.CENTER, true, false));
        // The copy action comes from the attached listener, not from a dialog return code.
        Button copy = createButton(parent, 3, "&Copy to clipboard", true);
        copy.addSelectionListener(new CopyUriListener(this));
        Label filler = new Label(parent, SWT.NONE);
        filler.setLayoutData(new GridData(SWT.FILL,
                SWT.CENTER, true, false));
        // JFace's createButton adds a grid column for each button it creates, but the filler label
        // needs its column added here. Unequal column widths let the filler take the spare width
        // and push Close to the right.
        GridLayout layout = (GridLayout) parent.getLayout();
        layout.numColumns = layout.numColumns + 1;
        layout.makeColumnsEqualWidth = false;
        createButton(parent, IDialogConstants.OK_ID,
                "Close", true);
    }

	public void setController(ConnectionController connectionManager) {
		this.controller = connectionManager;
	}

	public ConnectionController getController() {
		return controller;
	}
}
