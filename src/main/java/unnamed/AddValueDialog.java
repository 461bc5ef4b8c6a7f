/*
 * Shows a dialog that sets a new value under a fixed field name. openForValue stores the parent
 * path, key, type and scope flags and then opens the window, and createDialogArea reads that state
 * to build a read-only name row, the type and value rows, and a scope combo. The current-document
 * scope is always added first and preselected, while the result-set and collection scopes appear
 * only when their flags allow them. A shell listener moves focus into the value editor whenever
 * the dialog is activated.
 */
package unnamed;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class AddValueDialog extends AbstractValueDialog {

	/**
	 * These flags must be set before open(), because createDialogArea reads them to decide which
	 * scope entries exist.
	 */
	protected boolean allowCollectionScope = false;
	protected boolean allowResultScope = false;

	/**
	 * @param parentShell
	 * @param valueAdapter 
	 * @param editorFactory 
	 */
	public AddValueDialog(Shell parentShell, ValueAdapter valueAdapter,
			CellEditorFactory editorFactory) {
		
		super(parentShell, valueAdapter, editorFactory);

	}

	/**
	 * Opens the Add New Value dialog
	 * 
	 * @param object
	 *            The field that gets a new value
	 * @param key 
	 * @param type 
	 * @param resultScope 
	 * @param collectionScope 
	 * @return <code>Window.OK</code> if the OK button was clicked and
	 *         Window.CANCEL if closed in other ways.
	 */
	public int openForValue(BsonNode object, String key, BsonType type, boolean resultScope, boolean collectionScope) {

		// All of this state is read while the widgets are built during open(), so it has to be
		// assigned before super.open().
		parentName = object.getPath();
		fieldName = key;
		selectedType = type;
		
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
		shell.setText("Add New Value");
	}

	/*
	 * @see Dialog#createDialogArea(Composite)
	 */
	@Override
	protected Control createDialogArea(Composite parent) {

		Composite c = (Composite) super.createDialogArea(parent);

		createFieldNameRow(c);
		
		// The key can be seen but not changed; copying the container background makes the box look
		// like a label.
		fieldNameText.setEditable(false);
		fieldNameText.setBackground(c.getBackground());

		createTypeRow(c);
		
		createValueRow(c);
		
		Triple addToDocument = new Triple();
		addToDocument.first = "Current document only";
		// Without collection scope the field is described as part of an array element, and only
		// the current document can be chosen.
		if (allowCollectionScope) {
			addToDocument.second = "Select this option if you want to add the new value only to the selected document.";
		} else {
			addToDocument.second = "This field is part of an array element.\n It can only be added to this document.";
		}
		addToDocument.third = SearchScope.CURRENT_DOCUMENT;
		// The order of the adds fixes the combo indices: 0 is the current document, then result
		// set, then collection, so with only collection allowed index 1 is ALL_DOCUMENTS.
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
			addToCollection.second = "Select this option if you want to add the new value to all documents that:\n\n1) do not already contain that field, and\n2) contain a suitable parent field of type Object";
			addToCollection.third = SearchScope.ALL_DOCUMENTS;
			scopes.add(addToCollection);
		}
		
		// This must run after scopes is filled, and scopeLabel and scopeCombo exist only after it.
		createScopeRow(c);
		
		this.scopeLabel.setText("Add new value to:");
		// Index 0 is always the current-document entry, so the narrowest scope is the default.
		this.scopeCombo.select(0);

		Shell myShell = getShell();
		if (null != myShell) {
			myShell.addShellListener(new AddValueShellListener(this));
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

}
