package unnamed;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

public class ValidationDialog extends JsonEditorDialog {
	
	public ValidationDialog (Shell parent, JsonValidator source, int width, int height)
	{
		super (parent, source, width, height);
	}
	
	/**
	 * Adds additional buttons to the action bar.
	 */
	@Override
	protected void createButtonsForButtonBar (Composite parent) {
		// Ids 13 and 3 are custom button ids. Clear closes the dialog with return code 3 through
		// ClearButtonListener.
		createButton(parent, 13, "Validate", false);
		addSpacerColumn(parent);

		Button clear = createButton(parent, 3, "Clear", false);
		clear.addSelectionListener (new ClearButtonListener (this));
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
		// OK is the default button.
		createButton(parent, IDialogConstants.OK_ID, okLabel, true);
	}

	/**
	 * Declared here so that ClearButtonListener, in this package, may set the return code.
	 */
	@Override
	protected void setReturnCode (int code) {
		super.setReturnCode (code);
	}
}
