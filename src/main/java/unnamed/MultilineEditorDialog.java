package unnamed;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * This class implements a minimal multiline dialog for editing text values.
 * 
 */
public class MultilineEditorDialog
	extends ContentDialog
{
	/**
	 * Parser for the escaped text entered by the user.
	 */
	private static ExtendedJsonParser parser = new ExtendedJsonParser();
	
	/**
	 * The current content string.
	 */
	protected String input = "";
	
	/**
	 * The text widget on which the user will type his string.
	 */
	protected Text text;

	/**
	 * {@inheritDoc}
	 */
	public MultilineEditorDialog(final Shell parentShell, final ValueAdapter valueModel) {
		super(parentShell, valueModel);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected boolean isResizable() {
		return true;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void configureShell(final Shell newShell) {
		super.configureShell(newShell);
		
		// set our new title
		newShell.setText("Multiline Editor: Text");
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected Control createDialogArea(final Composite dialogShell) {
		final Composite answer = (Composite) super.createDialogArea(dialogShell);
		
		//
		// layout the box
		//
		
		final GridLayout outerLayout =
			new GridLayout(1, false);
		outerLayout.marginHeight = 10;
		outerLayout.marginWidth = 10;
		outerLayout.horizontalSpacing = 10;
		outerLayout.verticalSpacing = 10;
		answer.setLayout(outerLayout);
		
		//
		// create and configure the child widgets
		//
		
		this.text = new Text(answer, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL | SWT.WRAP);

		final GridData textGD =
			new GridData(GridData.FILL_BOTH);
		// The height is ten text lines. For example, a 15 px line height gives a 150 px hint.
		textGD.heightHint = this.text.getLineHeight() * 10;
		textGD.widthHint = 450;
		this.text.setLayoutData(textGD);

		// Content given to setContent before the dialog opens is only stored, and it reaches the
		// widget here.
		this.text.setText(this.input);
		
		this.text.addKeyListener(new ModEnterKeyAdapter(this));
		
		return answer;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void createButtonsForButtonBar(final Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
	}

	/**
	 * Accepts any non-null value and uses its {@link Object#toString()}
	 * as the content; null is ignored.
	 * 
	 * @see MultilineEditorDialog
	 */
	@Override
	public void setContent(final Object cellValue) {
		//
		// sanity
		//
		if (null == cellValue) {
			// Null keeps the previous content, which is initially the empty string.
			return;
		}
		
		this.input = cellValue.toString();
		
		// text is null until createDialogArea has run, so early calls only update input.
		if (null != this.text) {
			this.text.setText(this.input);
		}
	}
	
	/**
	 * Returns the current content string.
	 * 
	 * @see MultilineEditorDialog
	 */
	@Override
	public String getContent() {
		return this.input;
	}
	
	/**
	 * <p>Escapes and parses the entered text; on a parse error the user
	 * is informed and the dialog stays open.</p>
	 */
	@Override
	protected void okPressed() {
		try {
			// Raw control characters are escaped before parsing, and the parse result replaces
			// input. The parser is static and shared by all instances.
			this.input = MultilineEditorDialog.parser.parse(
				Escapers.rawControlEscaper.escape(
					this.text.getText()));
		} catch (final JsonParseException jpex) {
			MessageDialog.openInformation(
				getShell(), "Input Parse Error",
				"Invalid input: "
					+ jpex.getMessage()
					+ " at line " + jpex.getLine()
					+ ", col " + jpex.getColumn());
			// On error, input is unchanged and the caret jumps to the error offset.
			// super.okPressed is skipped, so the dialog stays open.
			this.text.setSelection(jpex.getOffset());
			this.text.setFocus();
			return;
		}
		
		super.okPressed();
	}

	@Override
	protected void initializeBounds() {
		super.initializeBounds();
		
		// The initial size, computed from the width and height hints, becomes the minimum. The
		// resizable shell can grow but never shrink below it.
		getShell().setMinimumSize(getShell().getSize());
	}
}
