/*
 * Dialog for renaming a field, with a combo of scopes in which to apply the rename. openRename
 * stores the field's parent path, name, type and value and the two permission flags, then opens
 * the dialog. createDialogArea reads those values, so the dialog must be opened through openRename
 * rather than open. Dots are blocked while typing and checked again on OK.
 */
package unnamed;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class RenameFieldDialog extends AbstractValueDialog {
	private boolean canRenameInCollection = false;
	private boolean canRenameInResultSet = false;

	public RenameFieldDialog(Shell parentShell, ValueAdapter valueAdapter, CellEditorFactory factory) {
		super(parentShell, valueAdapter, factory);
	}
	
	public int openRename(ObjectValue valueObject, String path, Object value, BsonType type, boolean canRenameInResultSet, boolean canRenameInCollection) {
		this.parentName = valueObject.getPath();
		this.fieldName = path;
		this.selectedType = type;
		this.value = value;
		this.canRenameInCollection = canRenameInCollection;
		this.canRenameInResultSet = canRenameInResultSet;
		return super.open();
	}
	
	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("Rename Field");
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite content = (Composite) super.createDialogArea(parent);
		createFieldNameRow(content);
		// The whole current name starts selected, so typing replaces it; fieldName must be
		// non-null here.
		fieldNameText.setSelection(0, fieldName.length());
		fieldNameText.addVerifyListener(new DotVerifyListener(this));
		fieldNameText.setFocus();
		
		// Scope entries go in a fixed order: current document always, then result set if allowed,
		// then collection if allowed. With only canRenameInResultSet true, the list is current
		// document then result set.
		Triple t = new Triple();
		t.first = "Current document only";
		if (canRenameInCollection) {
			t.second = "Select this option if you want to rename this field only in the selected document.";
		} else {
			// Without collection rights, the current-document tip explains that the field sits in
			// an array element.
			t.second = "This field is part of an array element.\n It can only be renamed in this document.";
		}
		t.third = SearchScope.CURRENT_DOCUMENT;
		scopes.add(t);

		if (canRenameInResultSet) {
			t = new Triple();
			t.first = "Documents matching query criteria";
			t.second = "Select this option if you want to rename this field\nin all documents matching your current query criteria.";
			t.third = SearchScope.RESULT_SET;
			scopes.add(t);			
		}

		if (canRenameInCollection) {
			t = new Triple();
			t.first = "All documents in collection";
			t.second = "Select this option if you want to rename this field in all documents in the collection.";
			t.third = SearchScope.ALL_DOCUMENTS;
			scopes.add(t);
		}
		
		createScopeRow(content);
		
		scopeLabel.setText("Rename this field in:");
		// Index 0 is always the current-document entry, so that is the default scope.
		scopeCombo.select(0);
		
		return content;
	}
	
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, "Rename", true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
	}

	@Override
	protected int getFieldNameStyle() {
		return SWT.BORDER;
	}
	
	@Override
	protected void okPressed() {
		// The dot check is repeated on OK; on failure the dialog stays open and focus returns to
		// the field.
		if (fieldNameText.getText().indexOf('.') >= 0) {
			MessageDialog.openError(getShell(), "Rename Field", "A field name cannot contain a '.'");			
			fieldNameText.setFocus();			
		} else {
			super.okPressed();
		}
	}

}
