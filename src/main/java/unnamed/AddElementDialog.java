package unnamed;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * Adds an array element: only type and value rows, with no field name and no scope choice.
 */
public class AddElementDialog extends AbstractValueDialog {

	protected BsonType fieldType;

	/**
	 * @param parentShell
	 * @param valueAdapter 
	 * @param editorFactory 
	 * @param elemType 
	 */
	public AddElementDialog(Shell parentShell, ValueAdapter valueAdapter,
			CellEditorFactory editorFactory, BsonType elemType) {
		
		super(parentShell, valueAdapter, editorFactory);

		// The element type is fixed per instance, not per open.
		selectedType = elemType;
	}

	/**
	 * Opens the Add Element dialog
	 * 
	 * @param element
	 *            The array element that neeeds a new value
	 * @return <code>Window.OK</code> if the OK button was clicked and
	 *         Window.CANCEL if closed in other ways.
	 */
	public int openForElement(ArrayValue element) {

		// The array element's path is shown as the parent.
		parentName = element.getPath();

		return super.open();
	}

	/*
	 * @see Window#configureShell(Shell)
	 */
	@Override
	protected void configureShell(Shell shell) {

		super.configureShell(shell);
		shell.setText("Add Element");
	}

	/*
	 * @see Dialog#createDialogArea(Composite)
	 */
	@Override
	protected Control createDialogArea(Composite parent) {

		Composite c = (Composite) super.createDialogArea(parent);

		createTypeRow(c);
		createValueRow(c);

		// Focuses the value editor whenever the dialog shell is activated.
		Shell myShell = getShell();
		if (null != myShell) {
			myShell.addShellListener(new AddElementShellListener(this));
		}
		
		return c;
	}

	/**
	 * Create the buttons on the right side
	 * 
	 * @param parent
	 *            The parent
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent) {

		createButton(parent, IDialogConstants.OK_ID, "Add Element", true);
		createButton(parent, IDialogConstants.CANCEL_ID,
				IDialogConstants.CANCEL_LABEL, false);
	}

}
