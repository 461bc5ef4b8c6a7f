package unnamed;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

/**
 * Two tabs: a single _id value editor and a JSON editor. The JSON text is built from that value.
 */
public class AddDocumentDialog extends AbstractValueDialog {

	protected TabFolder tabFolder;

	private SearchableEditor editor;

	private IDocument documentText;

	private JsonValidator validator;

	/**
	 * Set on each open, before createDialogArea reads it.
	 */
	private boolean openJsonTab = false;

	private int caretOffset = 0;

	protected TabItem emptyDocumentTab;

	/**
	 * @param parentShell
	 */
	public AddDocumentDialog(Shell parentShell, ValueAdapter valueAdapter,
			CellEditorFactory editorFactory, JsonValidator jsonValidator) {

		super(parentShell, valueAdapter, editorFactory);
		validator = jsonValidator;
	}

	/**
	 * Opens the Add Document dialog
	 * 
	 * @param db
	 *            The database containing the collection
	 * @param collection
	 *            The collection
	 * @param newField 
	 *            The field name shown for the new document
	 * @param type
	 *            The type to use as default
	 * @param openJson
	 *            Whether to show the JSON tab first
	 * @return <code>Window.OK</code> if the OK button was clicked and
	 *          Window.CANCEL if closed in other ways.
	 */
	public int openAddDocument(final String db, final String collection, String newField, BsonType type, boolean openJson) {

		// Shown as "db.collection".
		parentName = db + "." + collection;
		fieldName = newField;
		selectedType = type;
		value = null;
		openJsonTab = openJson;

		return super.open();
	}

	@Override
	protected void initTypes() {

		types = new BsonType[] {
				BsonType.STRING, 
				BsonType.BINARY, 
				BsonType.BOOLEAN,
				BsonType.CODE, 
				BsonType.CODE_WITH_SCOPE,
				BsonType.DATE,
				BsonType.DBREF,
				BsonType.NUMBER,
				BsonType.NUMBER_INT,
				BsonType.NUMBER_LONG,
				BsonType.OBJECT_ID,
				BsonType.SYMBOL,
				BsonType.TIMESTAMP,
		};
	}

	/**
	 * @param shell
	 */
	@Override
	protected void configureShell(Shell shell) {

		super.configureShell(shell);
		shell.setText("Add Document");
	}

	/**
	 * @param parent
	 * @return control
	 */
	@Override
	protected Control createDialogArea(Composite parent) {

		parent.setLayout(new GridLayout(1, false));

		tabFolder = new TabFolder(parent, SWT.NONE);
		tabFolder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		// The parent is the tab folder, so the value rows become the content of the first tab.
		Composite c = (Composite) super.createDialogArea(tabFolder);

		emptyDocumentTab = new TabItem(tabFolder, SWT.NONE);
		emptyDocumentTab.setText("Empty Document");
		emptyDocumentTab.setControl(c);

		createFieldNameRow(c);
		fieldNameText.setEditable(false);
		fieldNameText.setBackground(c.getBackground());

		createTypeRow(c);
		createValueRow(c);

		// add JSON tab
		TabItem tab = new TabItem(tabFolder, SWT.NONE);
		tab.setText("JSON");
		tab.setControl(createJsonTab(tabFolder));

		// Must run after createValueRow because it reads valueEditor; the result is "{", an
		// indented "_id" line with the shell-style value, then "}".
		String jsonTemplate = buildJsonTemplate();
		documentText.set(jsonTemplate);

		if (openJsonTab) {
			tabFolder.setSelection(tab);
		}

		// adapt buttons to actual tab
		tabFolder.addSelectionListener(new JsonTabSelectionListener(this, tab));

		return c;
	}

	protected String buildJsonTemplate() {

		String result = "{\n    \"_id\": ";

		ValueNode convertedValue = valueConverter.getNodeFactory(ExportFormat.JSON_MONGO_SHELL).createNode(valueEditor.getValue());

		result += convertedValue.text;

		result += "\n}";

		return result;
	}

	protected Composite createJsonTab(Composite parent) {

		Composite tab = new Composite(parent, SWT.NONE);

		GridLayout gl = new GridLayout(1, false);
		gl.marginHeight = 5;
		gl.marginWidth = 5;
		gl.horizontalSpacing = 5;
		gl.verticalSpacing = 5;

		tab.setLayout(gl);

		int style = SWT.BORDER;

		editor = new SearchableEditor(tab, style, 13);

		GridData gd = new GridData(GridData.FILL_BOTH);

		int height = editor.getLineHeight();
		// About ten text lines tall.
		gd.heightHint = height * 10;
		gd.widthHint = 450;

		editor.setLayoutData(gd);

		documentText = editor.getDocument();

		// caretOffset is always 0, so the caret starts at the top.
		editor.setSelection(caretOffset, caretOffset);

		return tab;
	}

	/**
	 * Create the buttons, including the initially hidden validate button
	 * 
	 * @param parent
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent) {

		parent.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		// Add validate button
		Button button = createButton(parent, IDialogConstants.CLIENT_ID,
				"&Validate JSON", false);
		button.setVisible(false);

		Label label = new Label(parent, SWT.NONE);
		label.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		// createButton adds its own columns; the filler label needs one more. It grabs spare
		// width, which keeps Validate apart from Add and Cancel.
		GridLayout layout = (GridLayout) parent.getLayout();
		layout.numColumns++;
		layout.makeColumnsEqualWidth = false;

		// add other buttons
		createButton(parent, IDialogConstants.OK_ID, "&Add Document", true);
		createButton(parent, IDialogConstants.CANCEL_ID,
				IDialogConstants.CANCEL_LABEL, false);
	}

	/**
	 * add JSON parsing depending on selected active tab page
	 * 
	 */
	@Override
	protected void okPressed() {

		// On the Empty Document tab the JSON is rebuilt from the value editor, so getDocumentText
		// matches it. On the JSON tab invalid JSON keeps the dialog open and puts the caret at the
		// error.
		TabItem[] selection = tabFolder.getSelection();

		if (null == selection || selection.length < 1) {
			return;
		}

		if (selection[0] == emptyDocumentTab) {

			String jsonTemplate = buildJsonTemplate();
			documentText.set(jsonTemplate);
		} else {

			// check if correct JSON
			try {
				validator.validateJson(getDocumentText());
			} catch (JsonParseException e) {
				MessageDialog.openInformation(getShell(), "JSON Validation",
						e.getMessage() + " at line " + e.getLine() + ", col " + e.getColumn());

				editor.setSelection(e.getOffset(), e.getOffset());
				editor.getViewer().getTextWidget().setFocus();
				return;
			}
		}

		super.okPressed();
	}

	/**
	 * analyze JSON on validate
	 * 
	 * @param id
	 */
	@Override
	protected void buttonPressed(int id) {

		// Validate only reports the result and never closes the dialog.
		if (id == IDialogConstants.CLIENT_ID) {
			try {
				validator.validateJson(getDocumentText());

				MessageDialog.openInformation(getShell(), "JSON Validation", "Document contains valid JSON.");

			} catch (JsonParseException e) {
				MessageDialog.openInformation(getShell(), "JSON Validation",
						e.getMessage() + " at line " + e.getLine() + ", col " + e.getColumn());

				editor.setSelection(e.getOffset(), e.getOffset());
				editor.getViewer().getTextWidget().setFocus();
			}
		} else {

			super.buttonPressed(id);
		}
	}

	/**
	 * @return the text
	 */
	public String getDocumentText() {
		// Returns the JSON editor content, whichever tab was used.
		return documentText.get();
	}

	/**
	 * Declared here so that the tab listener, in this package, can reach the client button.
	 */
	@Override
	protected Button getButton(int id) {
		return super.getButton(id);
	}
}
