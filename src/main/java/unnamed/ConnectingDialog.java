/*
 * Modal dialog that shows a "Connecting..." label with only a Cancel button while a direct
 * connection attempt runs. Call setConnection before create(), because create() builds the widgets
 * and then hands that connection to the controller's tryConnect with DIRECT_CONNECT. Cancel closes
 * any active connection through the controller before the dialog is dismissed. showFailure passes
 * a failure to the controller's reportError with this dialog's shell, and skips it once the shell
 * is disposed.
 */
package unnamed;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class ConnectingDialog extends BaseDialog {
    private final ConnectionController controller;
    private ConnectionInfo2 connection;

    public ConnectingDialog(Shell shell, ConnectionController controller) {
        super(shell);
        // open() blocks until the dialog closes, so the caller resumes only after a cancel or
        // close.
        setBlockOnOpen(true);
        setShellStyle(SWT.CLOSE | SWT.TITLE | SWT.RESIZE |
                SWT.APPLICATION_MODAL);
        this.controller = controller;
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        createButton(parent, IDialogConstants.CANCEL_ID,
                IDialogConstants.CANCEL_LABEL, false);
    }

    protected void setConnection(ConnectionInfo2 connection) {
        this.connection = connection;
    }

    @Override
    public void create() {
        super.create();
        // The attempt starts only after super.create(), so the shell and widgets already exist. A
        // null connection here means setConnection was not called first.
        controller.tryConnect(this.connection, ConnectionAction.DIRECT_CONNECT);
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite c = (Composite) super.createDialogArea(parent);

        GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL |
                GridData.VERTICAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL |
                GridData.GRAB_VERTICAL);
        gd.minimumWidth = 350;
        c.setLayoutData(gd);

        GridLayout layout = new GridLayout(1, false);
        layout.marginHeight = 10;
        layout.marginWidth = 10;
        layout.horizontalSpacing = 10;
        layout.verticalSpacing = 10;
        c.setLayout(layout);

        Label l = new Label(c, SWT.NONE);
        l.setText("Connecting...");

        c.pack(true);

        return c;
    }

    @Override
    protected void afterCreate() {
    }

    @Override
    protected void cancelPressed() {
        // closeActive is called only when the controller reports an active connection.
        if (controller.hasActive()) {
            controller.closeActive();
        }
        super.cancelPressed();
    }

    void showFailure(final ConnectionInfo2 info, final ConnectionException error) {
        // A failure can arrive after the dialog has been closed. A disposed shell cannot parent
        // the error report, so the report is dropped.
        if (getShell().isDisposed()) {
            return;
        }

        controller.reportError(null, info, error, getShell());
    }

    public void setTitle(String newTitle) {
        setTitle2(newTitle);
    }
}
