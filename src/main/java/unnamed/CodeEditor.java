/*
 * Edits a JavaScript Code value as text in a searchable editor and returns a new Code built from
 * that text. The value from setContent and the editor document can arrive in either order;
 * refreshDocument copies the code into the document once both exist. The dialog offers OK and
 * Cancel, and its shell cannot shrink below its initial size.
 */
package unnamed;

import org.bson.types.Code;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * Provides an editor for JavaScript Code (bsontype=13).
 */
public class CodeEditor extends ContentDialog {

    private SearchableEditor codeArea;
    /**
     * Expected to be a Code, because refreshDocument casts it; any other type fails there.
     */
    private Object content;

    private IDocument document;

    /**
     * Creates an instance passing on the parent Shell to initialize the Dialog.
     * 
     * @param parent
     *            the parent Shell
     */
    public CodeEditor(Shell parent, ValueAdapter model) {
        super(parent, model);
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.dialogs.Dialog#isResizable()
     */
    @Override
    protected boolean isResizable() {
        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.eclipse.jface.window.Window#configureShell(org.eclipse.swt.widgets
     * .Shell)
     */
    @Override
    protected void configureShell(Shell shell) {
        super.configureShell(shell);
        shell.setText("Editor: Code");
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

        Composite container = (Composite) super.createDialogArea(parent);
        GridLayout gridLayout = new GridLayout(1, false);
        gridLayout.marginHeight = 10;
        gridLayout.marginWidth = 10;
        gridLayout.horizontalSpacing = 10;
        gridLayout.verticalSpacing = 10;
        container.setLayout(gridLayout);

        this.codeArea = new SearchableEditor(container, SWT.NONE, 13);
        GridData gd_codeArea = new GridData(SWT.FILL, SWT.FILL, true, true);
        // Height of ten text lines.
        gd_codeArea.heightHint = this.codeArea.getLineHeight() * 10;
        gd_codeArea.widthHint = 450;
        this.codeArea.setLayoutData(gd_codeArea);

        this.document = this.codeArea.getDocument();

        // Fills the document if setContent ran before the dialog area was built.
        this.refreshDocument();

        return container;
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        /*
         * Create ok and cancel button.
         */
        this.createButton(parent, IDialogConstants.OK_ID,
                IDialogConstants.OK_LABEL, true);
        this.createButton(parent, IDialogConstants.CANCEL_ID,
                IDialogConstants.CANCEL_LABEL, false);
    }

    @Override
    public void setContent(Object value) {
        // Null is ignored, keeping any earlier content.
        if (null == value) {
            return;
        }
        this.content = value;

        this.refreshDocument();
    }

    private void refreshDocument() {
        if (null != this.document && null != this.content) {
            this.document.set(((Code) (this.content)).getCode());
        }
    }

    /**
     * Builds a new Code from the document's current text on each call, so the dialog area must
     * already have been created.
     */
    public Code getCode2() {
        return new Code(this.document.get());
    }

    @Override
    protected void initializeBounds() {
        // Whatever size the superclass chose becomes the floor.
        super.initializeBounds();

        /*
         * Prevent making the window smaller.
         */
        this.getShell().setMinimumSize(this.getShell().getSize());
    }

    @Override
    public Object getContent() {
        return this.getCode2();
    }

}
