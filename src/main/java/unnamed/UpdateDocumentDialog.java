/*
 * Collects a query JSON, an update JSON and the upsert and multi flags for updating matching
 * documents. Callers set the search query, selection query, scope and update text before the
 * dialog opens. createDialogArea builds a Query tab with a preset combo and an Update tab, and
 * afterCreate then fills both editors. okPressed copies the editor texts and checkbox states into
 * fields, which the getters return afterwards. The small listener classes call back into
 * applyPresetQuery and validateJsonTexts, and change presetCombo.
 */
package unnamed;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

/**
 * Dialog to update the documents matching a query.
 */
public class UpdateDocumentDialog extends BaseDialog {

	private TabFolder tabFolder;
	private final JsonValidator validator;
	private SearchableEditor queryEditor;
	private SearchableEditor updateEditor;
	/**
	 * getQueryJson returns this default until OK is pressed; setUpdateJson replaces updateJson
	 * with formatted text, which afterCreate loads into the update editor.
	 */
	private String queryJson = "{}";
	private String updateJson = "{}";
	private boolean upsert = false;
	/**
	 * Stays false until okPressed reads the Multi checkbox, which createDialogArea shows checked.
	 */
	private boolean multi = false;
	private Button upsertButton;
	private Button multiButton;
	private SearchScope2 scope = SearchScope2.SEARCH_QUERY;
	/**
	 * While this is empty, the "Selected Document(s)" preset is not offered; setSelectionQuery
	 * must run before the query tab is built to change that.
	 */
	private String selectionQuery = "";
	private String searchQuery = "";
	/**
	 * Package-private so QueryModifyListener can read and clear its selection.
	 */
	Combo presetCombo;

	public UpdateDocumentDialog(Shell parentShell, JsonValidator validator) {
		super(parentShell);
		this.validator = validator;
		setTitle2("Update Documents");
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		parent.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		// Uses a custom button id, so pressing it runs validateJsonTexts through
		// ValidateButtonListener instead of closing the dialog like OK or Cancel.
		Button button = createButton(parent, 3, "&Validate JSON",
				true);
		button.addSelectionListener(new ValidateButtonListener(this));

		// A filler label that grabs spare width and pushes Update and Cancel to the right;
		// createButton adds a layout column only for buttons, so the column count is raised here
		// by hand.
		Label l = new Label(parent, SWT.NONE);
		l.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		GridLayout layout = (GridLayout) parent.getLayout();
		layout.numColumns++;
		layout.makeColumnsEqualWidth = false;

		createButton(parent, IDialogConstants.OK_ID,
				"&Update", true);

		createButton(parent, IDialogConstants.CANCEL_ID,
				IDialogConstants.CANCEL_LABEL, false);
	}

	@Override
	protected void okPressed() {
		// Reads the widgets before super.okPressed closes the dialog, so the getters still return
		// what was entered.
		queryJson = queryEditor.getDocument().get();
		updateJson = updateEditor.getDocument().get();
		upsert = upsertButton.getSelection();
		multi = multiButton.getSelection();
		super.okPressed();
	}


	@Override
	protected Control createDialogArea(Composite parent) {

		Composite container = (Composite) super.createDialogArea(parent);

		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.minimumWidth = 500;
		gd.minimumHeight = 350;
		container.setLayoutData(gd);

		GridLayout layout = new GridLayout(1, false);
		layout.marginHeight = 10;
		layout.marginWidth = 10;
		layout.horizontalSpacing = 10;
		layout.verticalSpacing = 10;
		container.setLayout(layout);

		tabFolder = new TabFolder(container, SWT.NONE);
		tabFolder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		TabItem queryTab = new TabItem(tabFolder, SWT.NONE);
		queryTab.setText("Query");
		queryTab.setControl(createQueryTab(tabFolder));

		TabItem updateTab = new TabItem(tabFolder, SWT.NONE);
		updateTab.setText("Update");
		updateTab.setControl(createUpdateTab(tabFolder));

		Composite buttonContainer = new Composite(container, SWT.NONE);
		buttonContainer.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false,
				false));
		buttonContainer.setLayout(PopupHelper.createZeroMarginLayout(7));

		upsertButton = new Button(buttonContainer, SWT.CHECK);
		upsertButton.setText("Upsert");
		Label l = PopupHelper.createPlainLabel(buttonContainer);
		l.setLayoutData(GridDataFactory.fillDefaults().hint(24, 24).create());
		l.setAlignment(SWT.CENTER);
		l.setImage(ImageCache.getImage("/t3/utils/fi/16x16/information-3t.png"));
		l.addMouseListener(new UpsertHelpListener(this, l));
		new Label(buttonContainer, SWT.NONE);

		multiButton = new Button(buttonContainer, SWT.CHECK);
		multiButton.setText("Multi");
		// Multi starts checked and Upsert starts unchecked.
		multiButton.setSelection(true);
		Label multiLabel = PopupHelper.createPlainLabel(buttonContainer);
		multiLabel.setLayoutData(GridDataFactory.fillDefaults().hint(24, 24)
				.create());
		multiLabel.setAlignment(SWT.CENTER);
		multiLabel.setImage(ImageCache.getImage("/t3/utils/fi/16x16/information-3t.png"));
		multiLabel.addMouseListener(new MultiHelpListener(this, multiLabel));

		return container;
	}


	protected Composite createQueryTab(TabFolder parent) {
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1,
				1));
		container.setLayout(PopupHelper.createZeroMarginLayout(1));

		Label l = new Label(container, SWT.WRAP);
		l.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		l.setText("Update document(s) matching the query below:");
		queryEditor = new SearchableEditor(container, SWT.NONE, 13);

		queryEditor.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true,
				2, 1));
		queryEditor.getViewer().getTextWidget()
				.addModifyListener(new QueryModifyListener(this));

		Composite row = new Composite(container, SWT.NONE);
		row.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		row.setLayout(PopupHelper.createZeroMarginLayout(2));
		l = new Label(row, SWT.NONE);
		l.setText("Apply predefined query:");
		presetCombo = new Combo(row, SWT.READ_ONLY);
		presetCombo.setLayoutData(new GridData(SWT.RIGHT, SWT.FILL, false, false));
		presetCombo.add("All Documents");
		presetCombo.add("Search Query from Collection View");
		// With no selection query there are only two combo items, so a SELECTION scope falls back
		// to SEARCH_QUERY and select(2) is never reached on a two-item combo.
		if (!selectionQuery.isEmpty()) {
			presetCombo.add("Selected Document(s)");
		} else {
			if (scope == SearchScope2.SELECTION)
				scope = SearchScope2.SEARCH_QUERY;
		}
		// These indices match applyPresetQuery: 0 is all documents, 1 the search query, 2 the
		// selection.
		switch (scope) {
		case SEARCH_QUERY:
			presetCombo.select(1);
			break;
		case ALL:
			presetCombo.select(0);
			break;
		case SELECTION:
			presetCombo.select(2);
			break;
		default:
			break;
		}
		presetCombo.addSelectionListener(new PresetSelectionListener(this));

		return container;
	}

	
	protected Composite createUpdateTab(TabFolder parent) {
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1,
				1));
		container.setLayout(PopupHelper.createZeroMarginLayout(1));

		Label l = new Label(container, SWT.WRAP);
		l.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		l.setText("Update command to be executed on found document(s):");
		updateEditor = new SearchableEditor(container, SWT.NONE, 13);
		updateEditor.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		return container;
	}
	
	/**
	 * Index -1, meaning no preset is selected, hits the default branch and leaves the editor text
	 * unchanged; case 0 writes a formatted empty object.
	 */
	protected void applyPresetQuery() {
		switch (presetCombo.getSelectionIndex()) {
		case 0:
			queryEditor.getDocument().set(
					JsonFormattingStrategy.formatJson("{}"));
			break;
		case 1:
			queryEditor.getDocument().set(searchQuery);
			break;
		case 2:
			queryEditor.getDocument().set(selectionQuery);
			break;
		default:
			break;
		}
	}

	public String getQueryJson() {
		return queryJson;
	}

	public String getUpdateJson() {
		return updateJson;
	}

	public void setUpdateJson(String updateJson) {
		this.updateJson = JsonFormattingStrategy.formatJson(updateJson);
	}

	
	public boolean isUpsert() {
		return upsert;
	}

	public boolean isMulti() {
		return multi;
	}

	/**
	 * Checks the query first and stops at the first failure: it shows the parser's message with
	 * line and column, switches to that editor's tab and puts the caret at the error offset. The
	 * update JSON is checked only after the query parses, and the success message appears only
	 * when both parse.
	 */
	protected void validateJsonTexts() {
		try {
			validator.validateJson(queryEditor.getDocument().get());
		} catch (JsonParseException e) {
			MessageDialog.openInformation(getShell(), "JSON Validation",
					"Query JSON is not valid:\n\n" + e.getMessage() + " at line "
							+ e.getLine() + ", col " + e.getColumn());
			tabFolder.setSelection(0);
			queryEditor.setSelection(e.getOffset(), e.getOffset());
			queryEditor.setFocus();
			return;
		}

		try {
			validator.validateJson(updateEditor.getDocument().get());
		} catch (JsonParseException e) {
			MessageDialog.openInformation(getShell(), "JSON Validation",
					"Update JSON is not valid:\n\n" + e.getMessage()
							+ " at line " + e.getLine() + ", col "
							+ e.getColumn());
			tabFolder.setSelection(1);
			updateEditor.setSelection(e.getOffset(), e.getOffset());
			updateEditor.setFocus();
			return;
		}

		MessageDialog.openInformation(getShell(), "JSON Validation",
				"Query and update JSON texts are valid.");
	}

	
	@Override
	protected void afterCreate() {
		applyPresetQuery();
		updateEditor.getDocument().set(updateJson);
		try {
			updateEditor.getViewer().getTextWidget().setFocus();
		} catch (Exception x) {
		}
	}

	/**
	 * Stored already formatted; it affects the presets only if called before the query tab is
	 * built.
	 */
	public void setSelectionQuery(String json) {
		selectionQuery = JsonFormattingStrategy.formatJson(json);
	}

	public void setSearchQuery(String json) {
		searchQuery = JsonFormattingStrategy.formatJson(json);
	}

	/**
	 * Read only while the query tab is being built, to pick the initial preset.
	 */
	public void setScope(SearchScope2 scope) {
		this.scope = scope;
	}
}
