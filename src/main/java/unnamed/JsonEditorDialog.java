/*
 * A resizable JFace dialog that holds a SearchableEditor for JSON text and has Validate, Cancel
 * and OK buttons. Text given through setContent is kept in a field and copied into the editor's
 * document once both exist, so it may be set before or after createDialogArea runs. The Validate
 * button passes the current document text to the JsonValidator and reports the result. On a
 * JsonParseException it moves the caret to the error offset. getContent reads from the live
 * document.
 */
package unnamed;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class JsonEditorDialog extends BaseDialog {
	private SearchableEditor editor = null;
	private String content = null;
	private IDocument document = null;
	private JsonValidator validator;
	
	// text location
	private int selectionStart = 0;
	/**
	 * The selection range is applied once the editor is built; equal start and end give a bare
	 * caret with no selection.
	 */
	private int selectionEnd = 0;
	
	/** Dialog title. */
	private String title = "";
	
	/** Label for OK button. */
	protected String okLabel = IDialogConstants.OK_LABEL;
	
	/**
	 * Creates dialog with a specified parent.
	 * 
	 * @param parentShell
	 *            the parent shell, or <code>null</code> to create a top-level
	 *            shell
	 * @param location
	 *            the initial caret offset
	 */
	public JsonEditorDialog(Shell parentShell, JsonValidator validator, int location) {
		// A single offset becomes an empty selection, e.g. location 42 gives start 42 and end 42.
		this(parentShell, validator, location, location);
	}
	
	public JsonEditorDialog(Shell parentShell, JsonValidator validator, int selectionStart, int selectionEnd) {
		super(parentShell);
		this.validator = validator;
		this.selectionStart = selectionStart;
		this.selectionEnd = selectionEnd;
	}
	
	/*
	 * (non-Javadoc) Method declared on Dialog.
	 */
	@Override
	protected boolean isResizable() {
		return true;
	}
	
	/*
	 * (non-Javadoc) Method declared on Window.
	 */
	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(title);
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setOkLabel(String label) {
		this.okLabel = label;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets
	 * .Composite)
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);

		GridLayout layout = new GridLayout(1, false);
		layout.marginHeight = 5;
		layout.marginWidth = 5;
		layout.horizontalSpacing = 5;
		layout.verticalSpacing = 5;
		area.setLayout(layout);

		// editor
		editor = new SearchableEditor(area, SWT.NONE, 13);

		GridData data = new GridData(GridData.FILL_BOTH);
		// The height follows the editor's line height, so it scales with the font, while the width
		// is a fixed 640 pixels.
		data.heightHint = 20 * editor.getLineHeight();
		data.widthHint = 640;
		editor.setLayoutData(data);

		document = editor.getDocument();

		// Text passed to setContent before the dialog opened was only stored, because document was
		// null until the line above; it is pushed into the editor here.
		updateDocument();

		editor.setSelection(selectionStart, selectionEnd);

		editor.resetUndo();

		return area;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.dialogs.Dialog#createButtonBar(org.eclipse.swt.
	 * widgets.Composite)
	 */
	@Override
	protected Control createButtonBar(Composite parent) {
		Control ctrl = super.createButtonBar(parent);
		// Lets the button bar stretch across the full width without taking extra vertical space.
		ctrl.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		return ctrl;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse
	 * .swt.widgets.Composite)
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// button id 13 is the validate button
		createButton(parent, 13, "Validate", false);
		
		addSpacerColumn(parent);

		createButton(parent, IDialogConstants.CANCEL_ID,
				IDialogConstants.CANCEL_LABEL, false);

		createButton(parent, IDialogConstants.OK_ID, okLabel, true);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.jface.dialogs.Dialog#buttonPressed(int)
	 */
	@Override
	protected void buttonPressed(int id) {
		if (id == 13) {
			// validate
			try {
				// Failure is signalled only by a JsonParseException; a normal return means the
				// text parsed.
				validator.validateJson(document.get());
				MessageDialog.openInformation(getShell(), "JSON Validation", "The text contains valid JSON.");
			} catch (JsonParseException err) {
				MessageDialog.openInformation(getShell(), "JSON Validation", err.getMessage() + " at line " + err.getLine() + ", col " + err.getColumn());
				// The collapsed selection places the caret at the error offset, and the focus call
				// lets the user start editing there straight away.
				editor.setSelection(err.getOffset(), err.getOffset());
				editor.getViewer().getTextWidget().setFocus();
			}

		} else {
			// Cancel, OK and any other id are handled by the superclass.
			super.buttonPressed(id);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.jface.window.Window#initializeBounds()
	 */
	@Override
	protected void initializeBounds() {
		super.initializeBounds();
		
		// The initial bounds come from the preferred sizes, and they become the minimum, so
		// resizing cannot shrink the dialog below its first layout.
		getShell().setMinimumSize(this.getShell().getSize());
	}

	/**
	 * Set the text
	 * 
	 * @param text
	 */
	public void setContent(String text) {

		// A null argument is ignored, and any earlier content stays as it was.
		if (null == text) {
			return;
		}

		this.content = text;

		updateDocument();
	}

	private void updateDocument() {
		// The document is null until createDialogArea runs, and content is null until setContent
		// is called, so either call order works.
		if (null != document && null != content) {
			document.set(content);
		}
	}

	/**
	 * Return current input
	 * 
	 * @return the document text
	 */
	public String getContent() {
		// Returns the edited text, not the stored content, and needs createDialogArea to have run,
		// since document is null before that.
		return document.get();
	}
}
