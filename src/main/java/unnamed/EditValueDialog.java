package unnamed;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * This dialog implements the Edit dialog in the document tree.
 * Allows for editing of a single element value.
 * 
 *
 */
public class EditValueDialog extends AbstractValueDialog {

	protected boolean allowCollectionScope = false;
	protected boolean allowResultScope = false;

	/**
	 * @param parentShell
	 * @param valueAdapter 
	 * @param editorFactory 
	 */
	public EditValueDialog(Shell parentShell, ValueAdapter valueAdapter,
			CellEditorFactory editorFactory) {
		
		super(parentShell, valueAdapter, editorFactory);

	}

	/**
	 * Opens the Edit Value dialog
	 * 
	 * @param object
	 *            The field whose value is edited
	 * @param key 
	 * @param value 
	 * @param type 
	 * @param resultScope 
	 * @param collectionScope 
	 * @return <code>Window.OK</code> if the OK button was clicked and
	 *         Window.CANCEL if closed in other ways.
	 */
	public int openForEdit(BsonNode object, String key, Object value, BsonType type, boolean resultScope, boolean collectionScope) {

		parentName = object.getPath();
		fieldName = key;
		selectedType = type;
		// Kept as originally shown; convertValue falls back to it.
		this.value = value;
		
		allowCollectionScope = collectionScope;
		allowResultScope = resultScope;
		
		return super.open();
	}

	/*
	 * @see Window#configureShell(Shell)
	 */
	@Override
	protected void configureShell(Shell shell) {

		super.configureShell(shell);
		shell.setText("Edit Value");
	}

	/*
	 * @see Dialog#createDialogArea(Composite)
	 */
	@Override
	protected Control createDialogArea(Composite parent) {

		Composite c = (Composite) super.createDialogArea(parent);

		createFieldNameRow(c);
		fieldNameText.setEditable(false);
		fieldNameText.setBackground(c.getBackground());

		createTypeRow(c);
		createValueRow(c);
		
		// Current document is always index 0 and the default; result-set and collection scopes
		// appear only when allowed.
		Triple overwriteInDocument = new Triple();
		overwriteInDocument.first = "Current document only";
		if (allowCollectionScope) {
			overwriteInDocument.second = "Select this option if you want to overwrite this field only in the selected document.";
		} else {
			overwriteInDocument.second = "This field is part of an array element.\n It can only be edited in this document.";
		}
		overwriteInDocument.third = SearchScope.CURRENT_DOCUMENT;
		scopes.add(overwriteInDocument);

		if (allowResultScope) {
			Triple addToResult = new Triple();
			addToResult.first = "Documents matching query criteria";
			addToResult.second = "Select this option if you want to overwrite this field in all documents that \n1) have this field, and\n2) match your current query criteria.";
			addToResult.third = SearchScope.RESULT_SET;
			scopes.add(addToResult);
		}

		if (allowCollectionScope) {
			Triple addToCollection = new Triple();
			addToCollection.first = "All documents in collection";
			addToCollection.second = "Select this option if you want to overwrite this field in all documents in the collection\nthat have this field.";
			addToCollection.third = SearchScope.ALL_DOCUMENTS;
			scopes.add(addToCollection);
		}
		
		createScopeRow(c);
		
		this.scopeLabel.setText("Overwrite this field in:");
		this.scopeCombo.select(0);

		// Focuses the value editor whenever the dialog shell is activated.
		Shell myShell = getShell();
		if (null != myShell) {
			myShell.addShellListener(new EditValueShellListener(this));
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

		createButton(parent, IDialogConstants.OK_ID, "Set Value", true);
		createButton(parent, IDialogConstants.CANCEL_ID,
				IDialogConstants.CANCEL_LABEL, false);
	}

	/**
	 * Converts from the type in effect before the drop-down change. If that fails, returning to
	 * the opening type restores the original value; any other type gets its default.
	 */
	@Override
	protected Object convertValue(BsonType newType) {
		// try to convert the current value to the new type
		// (current type some time before change of type drop-down box)
		Object newValueFromCurrentValue = valueConverter.convert(currentType, currentValue, newType);
		if (newValueFromCurrentValue == null) {
			// impossible conversion
			if (newType == selectedType) {
				// return value originally shown
				return value;
			} else {
				// return default value for type
				return valueConverter.convertToObject(newType);
			}
		} else {
			// successfully converted - return
			return newValueFromCurrentValue;
		}
		
	}


}
