/*
 * Dialog that collects a JSON query naming the documents to remove. A combo can fill the editor
 * with all documents, the collection view's search query or a selection query. Callers set the
 * search and selection queries and the scope before opening, because createDialogArea reads them
 * to build and select the combo. afterCreate then copies the chosen preset into the editor, the
 * Validate JSON button checks the text without closing, and okPressed stores the editor text for
 * getQueryText.
 */
package unnamed;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Shell;

public class RemoveDocumentsDialog extends BaseDialog {
	private final JsonValidator validator;

	private SearchableEditor queryEditor;
	/**
	 * Stays "{}" unless OK is pressed, so a cancelled dialog still returns this from getQueryText.
	 */
	private String queryText = "{}";
	private DocumentScope scope = DocumentScope.SEARCH_QUERY;
	private String selectionQuery = "";
	private String searchQuery = "";
	Combo scopeCombo;
	
	public RemoveDocumentsDialog(Shell parentShell, JsonValidator validator) {
		super(parentShell);
		this.validator = validator;
		setTitle2("Remove Documents");
	}
	
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		Layout layout = parent.getLayout();
		int cols = 0;
		parent.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		Button validateButton = createButton(parent, IDialogConstants.NO_ID, "&Validate JSON", true);
		validateButton.addSelectionListener(new ValidateJsonSelectionAdapter(this));
		// The filler label grabs spare width and pushes Remove and Cancel to the right.
		// createButton widens the grid for each button itself, but this label needs its extra
		// column added by hand.
		new Label(parent, SWT.NONE).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		cols++;
		GridLayout gLayout = (GridLayout) layout;
		gLayout.numColumns += cols;
		// Turned off so the filler column can be wider than the button columns.
		gLayout.makeColumnsEqualWidth = false;		
		
		createButton(parent, IDialogConstants.OK_ID, "&Remove", true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
	}
	
	@Override
	protected void okPressed() {
		// Read before super.okPressed closes the dialog and disposes the editor.
		queryText = queryEditor.getDocument().get();
		super.okPressed();
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite content = (Composite) super.createDialogArea(parent);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.minimumWidth = 500;
		gd.minimumHeight = 350;
		content.setLayoutData(gd);
		GridLayout layout = new GridLayout(1, false);
		layout.marginHeight = 10;
		layout.marginWidth = 10;
		layout.horizontalSpacing = 10;
		layout.verticalSpacing = 10;
		content.setLayout(layout);
		
		Label prompt = new Label(content, SWT.WRAP);
		prompt.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		prompt.setText("Remove document(s) matching the query below:");
		
		queryEditor = new SearchableEditor(content, SWT.NONE, 13);
		GridData editorGridData = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
		queryEditor.setLayoutData(editorGridData);
		queryEditor.getViewer().getTextWidget().addModifyListener(new QueryTextModifyListener(this));

		Composite comboCmp = new Composite(content, SWT.NONE);
		comboCmp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		comboCmp.setLayout(PopupHelper.createZeroMarginLayout(2));
		Label comboLabel = new Label(comboCmp, SWT.NONE);
		comboLabel.setText("Apply predefined query:");
		scopeCombo = new Combo(comboCmp, SWT.READ_ONLY);
		scopeCombo.setLayoutData(new GridData(SWT.RIGHT, SWT.FILL, false, false));
		scopeCombo.add("All Documents");
		scopeCombo.add("Search Query from Collection View");
		// The third item exists only when there is a selection query. Without one, a SELECTION
		// scope falls back to SEARCH_QUERY, so select(2) never targets a missing item.
		if (!selectionQuery.isEmpty()) {
			scopeCombo.add("Selected Document(s)");
		} else if (scope == DocumentScope.SELECTION) {
			scope = DocumentScope.SEARCH_QUERY;
		}
		
		// Combo indexes follow item order, not enum order: 0 is ALL, 1 is SEARCH_QUERY and 2 is
		// SELECTION.
		switch (scope) {
		case SEARCH_QUERY:
			scopeCombo.select(1);
			break;
		case ALL:
			scopeCombo.select(0);
			break;
		case SELECTION:
			scopeCombo.select(2);
			break;
		}
		scopeCombo.addSelectionListener(new PredefinedQuerySelectionAdapter(this));
		return content;
	}

	protected void applyPredefinedQuery() {
		// An index of -1, after a text edit has cleared the combo, matches no case and leaves the
		// editor text unchanged.
		switch (scopeCombo.getSelectionIndex()) {
		case 0:
			// All documents is the empty query {}, run through the same formatter as the other
			// presets.
			queryEditor.getDocument().set(JsonFormattingStrategy.formatJson("{}"));
			break;
		case 1:
			queryEditor.getDocument().set(searchQuery);
			break;
		case 2:
			queryEditor.getDocument().set(selectionQuery);
			break;
		}
	}
	
	public String getQueryText() {
		return queryText;
	}		

	protected void validateQuery() {
		try {
			// Only JsonParseException is handled: its line and column go into the message and the
			// caret moves to its offset. Any other exception propagates.
			validator.validateJson(queryEditor.getDocument().get());
		} catch (JsonParseException first) {
    		MessageDialog.openInformation(getShell(), "JSON Validation", "Query JSON is not valid:\n\n"
    				+ first.getMessage() + " at line " + first.getLine() + ", col " + first.getColumn());
    		queryEditor.setSelection(first.getOffset(), first.getOffset());
    		queryEditor.getViewer().getTextWidget().setFocus();
    		return;
		}
		MessageDialog.openInformation(getShell(), "JSON Validation", "Query JSON is valid.");
	}

	@Override
	protected void afterCreate() {
		// Runs after the widgets exist and copies the preset the combo selected into the editor,
		// so the dialog opens with a query filled in.
		applyPredefinedQuery();
	}
	
	public void setSelectionQuery(String selectionQ) {
		this.selectionQuery = JsonFormattingStrategy.formatJson(selectionQ);
	}

	public void setSearchQuery(String searchQuery) {
		this.searchQuery = JsonFormattingStrategy.formatJson(searchQuery);
	}

	public void setScope(DocumentScope scope) {
		this.scope = scope;		
	}
}
