package unnamed;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * This dialog implements the "Add New" dialog in the document tree.
 * 
 *
 */
public class AddFieldDialog extends AbstractValueDialog {

	/**
	 * Set by openForField; okPressed checks it for a duplicate name.
	 */
	protected ObjectValue parentDocument = null;
	protected boolean allowCollectionScope = false;
	protected boolean allowResultScope = false;

	/**
	 * @param parentShell
	 * @param valueAdapter 
	 * @param editorFactory 
	 */
	public AddFieldDialog(Shell parentShell, ValueAdapter valueAdapter,
			CellEditorFactory editorFactory) {
		
		super(parentShell, valueAdapter, editorFactory);
		
	}

	/**
	 * Opens the Add New dialog
	 * 
	 * @param field
	 *            The document containing the field
	 * @param allowResult
	 * @param allowCollection
	 * @return <code>Window.OK</code> if the OK button was clicked and
	 *         Window.CANCEL if closed in other ways.
	 */
	public int openForField(final ObjectValue field, boolean allowResult, boolean allowCollection) {

		parentDocument = field;

		parentName = field.getPath();

		// The default name is selected in full at startup, so typing replaces it.
		fieldName = "new_field";

		selectedType = BsonType.STRING;

		allowCollectionScope = allowCollection;
		allowResultScope = allowResult;
		
		return super.open();
	}

	/*
	 * @see Window#configureShell(Shell)
	 */
	@Override
	protected void configureShell(Shell shell) {

		super.configureShell(shell);
		shell.setText("Add Field/Value");
	}

	/*
	 * @see Dialog#createDialogArea(Composite)
	 */
	@Override
	protected Control createDialogArea(Composite parent) {

		Composite c = (Composite) super.createDialogArea(parent);

		createFieldNameRow(c);
		
		// select the text at startup
		fieldNameText.setSelection(0, fieldName.length());
		
		// Blocks typing or pasting '.'; okPressed repeats the check.
		fieldNameText.addVerifyListener(new FieldNameVerifyListener(this));		
		fieldNameText.addKeyListener(new FieldNameKeyListener2(this));
		fieldNameText.setFocus();
		
		createTypeRow(c);
		
		createValueRow(c);
		
		// Current document is always index 0; result-set and collection scopes follow only when
		// allowed. okPressed relies on index 0.
		Triple addToDocument = new Triple();
		addToDocument.first = "Current document only";
		if (allowCollectionScope) {
			addToDocument.second = "Select this option if you want to add this field only to the selected document.";
		} else {
			addToDocument.second = "This field is part of an array element.\n It can only be added to this document.";
		}
		addToDocument.third = SearchScope.CURRENT_DOCUMENT;
		scopes.add(addToDocument);

		if (allowResultScope) {
			Triple addToResult = new Triple();
			addToResult.first = "Documents matching query criteria";
			addToResult.second = "Select this option if you want to add the field to all documents that:\n\n1) do not already contain that field, and\n2) contain a suitable parent field of type Object\n3) match the current query criteria";
			addToResult.third = SearchScope.RESULT_SET;
			scopes.add(addToResult);
		}

		if (allowCollectionScope) {
			Triple addToCollection = new Triple();
			addToCollection.first = "All documents in collection";
			addToCollection.second = "Select this option if you want to add the field to all documents that:\n\n1) do not already contain that field, and\n2) contain a suitable parent field of type Object";
			addToCollection.third = SearchScope.ALL_DOCUMENTS;
			scopes.add(addToCollection);
		}
		
		createScopeRow(c);
		
		this.scopeLabel.setText("Add this field to:");
		// Defaults to the current document.
		this.scopeCombo.select(0);

		return c;
	}

	@Override
	protected int getFieldNameStyle() {
		// The only dialog here with an editable, bordered field name.
		return SWT.BORDER;
	}

	/**
	 * Create the buttons on the right side
	 * 
	 * @param parent
	 *            The parent
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent) {

		createButton(parent, IDialogConstants.OK_ID, "Add Field/Value", true);
		createButton(parent, IDialogConstants.CANCEL_ID,
				IDialogConstants.CANCEL_LABEL, false);
	}

	/**
	 * A duplicate name is rejected only for the current-document scope; the wider scopes target
	 * documents that lack the field.
	 */
	@Override
	protected void okPressed() {
		
		// first, check if the fieldname exists in the current selected document
		if (this.scopeCombo.getSelectionIndex() == 0 && parentDocument.hasField(fieldNameText.getText())) {
			MessageDialog.openError(this.getShell(), "Add Field", "A field '"+fieldNameText.getText()+"' already exists!");
			fieldNameText.setFocus();
			return;
		}

		// validate field name - do not allow '.'
		if (fieldNameText.getText().indexOf('.') >= 0) {
			MessageDialog.openError(this.getShell(), "Add Field", "A field name cannot contain a '.'");
			fieldNameText.setFocus();
			return;
		}
		
		super.okPressed();
	}

}
