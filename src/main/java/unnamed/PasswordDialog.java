/*
 * An input dialog whose text field masks what is typed and which keeps the entry as a char array
 * when a button closes it.
 */
package unnamed;

import java.util.Arrays;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;

public class PasswordDialog extends InputDialog {
    private char[] password;

    public PasswordDialog(Shell shell, String dialogTitle, String dialogMessage, String initialValue, IInputValidator validator) {
        super(shell, dialogTitle, dialogMessage, initialValue, validator);
    }

    @Override
    protected int getInputTextStyle() {
        return super.getInputTextStyle() | SWT.PASSWORD;
    }

    @Override
    protected void buttonPressed(int buttonId) {
        // OK copies the field's characters, and any other button stores an empty array, so the
        // password is not null after any button press.
        if (buttonId == IDialogConstants.OK_ID) password = getText().getTextChars();
        else password = new char[] {}; // ensure it's not null
        super.buttonPressed(buttonId);
    }

    public char[] getPassword() { return password; }

    /**
     * Overwrites the stored characters with spaces in place, keeping the array's length.
     */
    public void clearPassword() { Arrays.fill(password, ' '); }
}
