/*
 * Edits a JavaScript code-with-scope value in two tabs, one for the code text and one for the
 * scope as a JSON document. refreshDocuments fills both documents once the value from setContent
 * and the editors both exist, in either order. OK parses the scope text into the scope field and
 * only then closes. getContent combines the code text with that parsed scope, so before a
 * successful OK the scope is null.
 */
package unnamed;

import org.bson.BSONObject;
import org.bson.BasicBSONObject;
import org.bson.types.CodeWScope;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

/**
 * Provides an editor for JavaScript Code (bsontype=15).
 */
public class CodeWithScopeEditor extends ContentDialog {

    /**
     * Expected to be a CodeWScope, because refreshDocuments casts it.
     */
    private Object content;
    private SearchableEditor codeArea;
    private SearchableEditor scopeArea;

    private IDocument codeDocument;
    private IDocument scopeDocument;

    /**
     * Set only in okPressed, from the parsed scope text, never from the incoming value.
     */
    private BSONObject scope = null;
    /**
     * Kept so okPressed can bring the Scope tab to the front when its text doesn't parse.
     */
    TabFolder tabFolder;
    TabItem scopeTab;

    /**
     * Creates an instance passing on the parent Shell to initialize the Dialog.
     * 
     * @param parent
     *            the parent Shell
     */
    public CodeWithScopeEditor(Shell parent, ValueAdapter model) {
        super(parent, model);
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
        shell.setText("Editor: Code with Scope");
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

        this.tabFolder = new TabFolder(container, SWT.NONE);
        this.tabFolder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true,
                true, 1, 1));

        TabItem tbtmCode = new TabItem(this.tabFolder, SWT.NONE);
        tbtmCode.setText("Code");

        Composite codeComposite = new Composite(this.tabFolder, SWT.NONE);
        tbtmCode.setControl(codeComposite);
        codeComposite.setLayout(new GridLayout(1, false));

        this.codeArea = new SearchableEditor(codeComposite, SWT.NONE, 13);
        GridData gd_codeArea = new GridData(SWT.FILL, SWT.FILL, true, true);
        // Ten lines high; the scope area copies these hints.
        gd_codeArea.heightHint = this.codeArea.getLineHeight() * 10;
        gd_codeArea.widthHint = 450;
        this.codeArea.setLayoutData(gd_codeArea);

        this.codeDocument = this.codeArea.getDocument();

        this.scopeTab = new TabItem(this.tabFolder, SWT.NONE);
        this.scopeTab.setText("Scope");

        Composite scopeComposite = new Composite(this.tabFolder, SWT.NONE);
        this.scopeTab.setControl(scopeComposite);
        scopeComposite.setLayout(new GridLayout(1, false));

        this.scopeArea = new SearchableEditor(scopeComposite, SWT.NONE, 13);
        // Uses its own layout data with the code area's size hints, so both tabs get the same size.
        GridData gd_scopeArea = new GridData(SWT.FILL, SWT.FILL, true, true);
        gd_scopeArea.heightHint = gd_codeArea.heightHint;
        gd_scopeArea.widthHint = gd_codeArea.widthHint;
        this.scopeArea.setLayoutData(gd_scopeArea);

        this.scopeDocument = this.scopeArea.getDocument();

        // Fills both tabs if setContent ran before the dialog area was built.
        this.refreshDocuments();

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

        this.refreshDocuments();
    }

    private void refreshDocuments() {
        // Requires both documents, so a value set before the dialog area exists is shown later,
        // when createDialogArea runs.
        if (null != this.codeDocument && null != this.scopeDocument
                && null != this.content) {
            CodeWScope cwScope = (CodeWScope) (this.content);
            this.codeDocument.set(cwScope.getCode());

            BSONObject scopeObject = cwScope.getScope();
            // A value without a scope shows the text of an empty object instead of failing.
            if (null == scopeObject) {
                scopeObject = new BasicBSONObject();
            }
            // The scope text comes from the node that the model's default node factory builds for
            // the scope object.
            ValueNode scopeModel = this.model.getDefaultNodeFactory()
                    .createNode(scopeObject);
            this.scopeDocument.set(scopeModel.text);
        }
    }

    public CodeWScope getCodeWithScope() {
        // Uses the scope parsed by the last successful OK; the scope document's current text is
        // not read here.
        return new CodeWScope(this.codeDocument.get(), this.scope);
    }

    @Override
    protected void okPressed() {
        try {
            // Empty text gives an empty scope; any other text, whitespace included, must parse as
            // JSON.
            if (this.scopeDocument.get().length() > 0) {
                this.scope = new JsonDocumentParser().parse2(this.scopeDocument
                        .get());
            } else {
                this.scope = new BasicBSONObject();
            }
        } catch (JsonParseException e) {
            // On a parse error the dialog stays open and switches to the Scope tab so the text can
            // be corrected.
            MessageDialog
                    .openError(
                            this.getShell(),
                            "Error",
                            String.format("The provided Scope "
                                    + "seems not to be a valid JSON document.%n%n"
                                    + "Please update the content of the Scope"));
            this.tabFolder.setSelection(this.scopeTab);
            return;
        }
        // Reached only after scope holds the parsed value, which getContent then returns.
        super.okPressed();
    }

    @Override
    protected void initializeBounds() {
        super.initializeBounds();

        /*
         * Prevent making the window smaller.
         */
        this.getShell().setMinimumSize(this.getShell().getSize());
    }

    @Override
    public Object getContent() {
        return this.getCodeWithScope();
    }
}
