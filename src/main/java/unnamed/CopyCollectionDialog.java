/*
 * Modal prompt shown when a collection copy meets a target name that already exists. It shows the
 * source and target and asks how to copy the collection and its documents, or asks for a new
 * target name. setCollisionInfo must fill the name fields before afterCreate writes them into the
 * header labels. CopyModeSelectionListener swaps the controls below the mode combo whenever the
 * choice changes. okPressed copies whatever controls exist into plain fields, and callers read
 * those through the getters once the dialog has closed.
 */
package unnamed;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class CopyCollectionDialog extends BaseDialog {
    /**
     * Laid out again in afterCreate once the label texts have their real lengths.
     */
    private Composite headerComposite;
    private Label sourceLabel;
    private Label targetLabel;
    /**
     * Package-visible so CopyModeSelectionListener can dispose it and set it to null; when it is
     * null at OK, documentCopyMode keeps its previous value.
     */
    Combo documentModeCombo;
    private String sourceDbName;
    private String sourceServer;
    private String sourceCollection;
    /**
     * The name that clashed, shown in the warning; targetCollection holds the proposed name shown
     * on the Target row.
     */
    private String existingTargetName;
    private String targetDbName;
    private String targetServer;
    private String targetCollection;

    /**
     * These defaults last only until okPressed. The document default differs from combo entry 0,
     * so it survives only when the document combo is absent at OK. For example, choosing Replace
     * disposes that combo, and the result stays INSERT_WITH_NEW_ID.
     */
    private CollectionCopyMode collectionCopyMode = CollectionCopyMode.APPEND;
    private DocumentCopyMode documentCopyMode = DocumentCopyMode.INSERT_WITH_NEW_ID;
    /**
     * Seeded by the constructor, kept across mode switches by CopyModeSelectionListener, and
     * overwritten from the text field at OK.
     */
    String newTargetName = "";

    /**
     * When false, no checkbox is built and isApplyToAll always returns false.
     */
    private boolean showApplyToAll;
    private boolean applyToAll = false;

    /**
     * Both are package-visible for CopyModeSelectionListener; applyToAllButton stays null when
     * showApplyToAll is false.
     */
    Combo copyModeCombo = null;
    Button applyToAllButton = null;
    private Label warningLabel;
    /**
     * SWT does not free fonts by itself. This font is disposed on shell close and again through
     * the warning label's dispose listener, and the isDisposed check there skips the second
     * dispose.
     */
    private Font boldFont = null;

    public CopyCollectionDialog(Shell parentShell, String newTargetName, boolean showApplyToAll) {
        super(parentShell);
        this.newTargetName = newTargetName;
        this.showApplyToAll = showApplyToAll;
    }

    @Override
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        newShell.setText("Copy Collection");
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite dialogArea = new Composite(parent, SWT.NONE);
        GridData g = new GridData(SWT.FILL, SWT.FILL, true, true);
        // Keeps the dialog at least 500 by 150 pixels however short the labels are.
        g.minimumWidth = 500;
        g.minimumHeight = 150;
        dialogArea.setLayoutData(g);
        // A single column, with the header above the copy mode grid.
        dialogArea.setLayout(GridLayoutFactory.fillDefaults().numColumns(1).margins(10, 10).spacing(10, 10).create());

        // for this operation, it's all about the three labels
        createCollectionInfo(dialogArea);
        // combo for copy mode
        createCopyModeArea(dialogArea);

        return dialogArea;
    }

    @Override
    protected void handleShellCloseEvent() {
        // Runs on a shell close event; when the dialog closes through its buttons, the warning
        // label's dispose listener frees the font instead.
        if (boldFont != null) {
            boldFont.dispose();
        }
        super.handleShellCloseEvent();
    }

    protected void createCollectionInfo(Composite parent) {
        headerComposite = new Composite(parent, SWT.NONE);
        headerComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
        headerComposite.setLayout(GridLayoutFactory.fillDefaults().numColumns(1).extendedMargins(0, 0, 0, 0).create());

        // ====== Collection Warning Composite ======
        warningLabel = new Label(headerComposite, SWT.NONE);
        warningLabel.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).create());
        // Placeholder text, replaced in afterCreate with the clashing name.
        warningLabel.setText("Target collection already exists:");

        // Builds a bold variant from the label's first FontData entry; with no entries the label
        // keeps its normal font and boldFont stays null.
        FontData[] fD = warningLabel.getFont().getFontData();
        if (fD.length > 0) {
            this.boldFont = new Font(Display.getDefault(), fD[0].getName(), fD[0].getHeight(), SWT.BOLD);
            warningLabel.setFont(this.boldFont);
            warningLabel.addDisposeListener(new DisposeListener() {
                @Override
                public void widgetDisposed(DisposeEvent e) {
                    if (boldFont != null && !boldFont.isDisposed()) {
                        boldFont.dispose();
                    }
                }
            });
        }

        Composite infoArea = new Composite(headerComposite, SWT.NONE);
        infoArea.setLayoutData(GridDataFactory.fillDefaults().grab(true,  false).indent(0,5).create());
        // Two columns: a caption and its value on each row.
        infoArea.setLayout(PopupHelper.createZeroMarginLayout(2));

        Label l = new Label(infoArea, SWT.NONE);
        l.setText("Source:");
        // The text and tooltip of this label and of targetLabel are filled in afterCreate.
        this.sourceLabel = new Label(infoArea, SWT.NONE);
        this.sourceLabel.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).create());

        l = new Label(infoArea, SWT.NONE);
        l.setText("Target:");
        this.targetLabel = new Label(infoArea, SWT.NONE);
        this.targetLabel.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).create());
    }

    private void createCopyModeArea(Composite container) {
        Composite copyModeArea = new Composite(container, SWT.NONE);
        copyModeArea.setLayout(PopupHelper.createZeroMarginLayout(2));
        copyModeArea.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        // An invisible pair of labels with height hint 0 takes the first row of the two-column
        // grid without showing. This label is a local variable and does not touch the newNameLabel
        // field.
        Label newNameLabel = new Label(copyModeArea, SWT.NONE);
        newNameLabel.setText("New Target Name:");
        newNameLabel.setVisible(false);
        newNameLabel.setLayoutData(GridDataFactory.fillDefaults().hint(SWT.DEFAULT, 0).create());

        Label dummy = new Label(copyModeArea, SWT.NONE);
        dummy.setVisible(false);
        dummy.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).hint(SWT.DEFAULT, 0).create());

        Label modeSelectLabel = new Label(copyModeArea, SWT.NONE);
        modeSelectLabel.setText("Collections Copy Mode:");

        // Read-only, and entry 0 is selected below, so the selection index at OK is always 0 to 2.
        // The entries are in the same order as the cases in okPressed.
        copyModeCombo = new Combo(copyModeArea, SWT.DROP_DOWN | SWT.READ_ONLY | SWT.SIMPLE);
        copyModeCombo.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
        copyModeCombo.add("Append to existing target collection");
        copyModeCombo.add("Replace existing target collection");
        copyModeCombo.add("Create new target collection");

        copyModeCombo.select(0);
        // The listener rebuilds the rows that follow this combo in copyModeArea.
        copyModeCombo.addSelectionListener(new CopyModeSelectionListener(this, copyModeArea));

        // Append is preselected, so the document mode row is shown from the start.
        createDocumentModeControls(copyModeArea);
    }

    /**
     * Null whenever the document mode row is not shown.
     */
    Label documentModeLabel = null;

    /**
     * The new controls become the last children of copyModeArea, so they fill the row after the
     * mode combo. This method runs at creation and again whenever Append is chosen.
     */
    final void createDocumentModeControls(Composite copyModeArea) {
        documentModeLabel = new Label(copyModeArea, SWT.NONE);
        documentModeLabel.setText("Documents Copy Mode:");
        documentModeLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));

        documentModeCombo = new Combo(copyModeArea, SWT.DROP_DOWN | SWT.READ_ONLY | SWT.SIMPLE);
        documentModeCombo.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
        // The entry order must match okPressed's cases: 0 overwrite, 1 always new _id, 2 new _id
        // on clash, 3 skip, 4 abort.
        documentModeCombo.add("Overwrite documents with same _id");
        documentModeCombo.add("Always insert with new _id");
        documentModeCombo.add("Insert with new _id if _id exists");
        documentModeCombo.add("Skip documents with existing _id");
        documentModeCombo.add("Abort if _id already exists");

        documentModeCombo.select(0);
    }

    Label newNameLabel = null;
    Text newNameText = null;

    /**
     * Built only for Create new target collection. The field is prefilled from newTargetName, so a
     * name typed before switching modes comes back.
     */
    final void createNewNameControls(Composite copyModeArea) {
        newNameLabel = new Label(copyModeArea, SWT.NONE);
        newNameLabel.setText("New Target Name:");
        newNameLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));

        newNameText = new Text(copyModeArea, SWT.BORDER);
        newNameText.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).create());
        newNameText.setText(this.newTargetName);
    }

    @Override
    protected void afterCreate() {
        // Reads the fields that setCollisionInfo fills; any field still unset is concatenated as
        // the text null.
        this.warningLabel.setText("'" + this.existingTargetName + "' already exists in target DB.");
        this.sourceLabel.setText(this.sourceCollection + " @ " + this.sourceDbName);
        // The tooltip carries the server description, so the label stays short.
        this.sourceLabel.setToolTipText(this.sourceServer);
        this.targetLabel.setText(this.targetCollection + " @ " + this.targetDbName);
        this.targetLabel.setToolTipText(this.targetServer);
        // A deep relayout is needed because the labels were sized for their earlier, empty or
        // placeholder text.
        this.headerComposite.layout(true, true);
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        // JFace's createButton adds one grid column for each button it creates. The checkbox and
        // the spacer are plain cells, so two more columns are added by hand, and the columns are
        // unequal so the checkbox keeps its natural width.
        if (this.showApplyToAll) {
            ((GridLayout)parent.getLayout()).numColumns += 2;
            ((GridLayout)parent.getLayout()).makeColumnsEqualWidth = false;

            this.applyToAllButton = new Button(parent, SWT.CHECK);
            this.applyToAllButton.setText("Apply to all remaining name clashes");
            // This spacer grabs the spare width and pushes the two buttons to the right.
            new Label(parent, SWT.NONE).setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
        }
        createButton(parent, IDialogConstants.OK_ID, "Copy Collection", true);
        createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
    }

    @Override
    protected Control createButtonBar(Composite parent) {
        if (this.showApplyToAll) {
            Control control = super.createButtonBar(parent);
            // The button bar is stretched across the full width so the spacer has room to grow.
            control.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
            return control;
        }
        else {
            return super.createButtonBar(parent);
        }
    }

    @Override
    protected void okPressed() {
        // The default case, which covers no selection, keeps the previous value.
        switch (this.copyModeCombo.getSelectionIndex()) {
            case 0:
                this.collectionCopyMode = CollectionCopyMode.APPEND;
                break;
            case 1:
                this.collectionCopyMode = CollectionCopyMode.TRUNCATE;
                break;
            case 2:
                this.collectionCopyMode = CollectionCopyMode.CREATE_NEW_TARGET;
                break;
            default:
                break;
        }

        // The document combo is null when Replace or Create new is chosen, and then
        // documentCopyMode keeps its earlier value.
        if (this.documentModeCombo != null) {
            switch (this.documentModeCombo.getSelectionIndex()) {
                case 0:
                    this.documentCopyMode = DocumentCopyMode.OVERWRITE_EXISTING;
                    break;
                case 1:
                    this.documentCopyMode = DocumentCopyMode.ALWAYS_INSERT_WITH_NEW_ID;
                    break;
                case 2:
                    this.documentCopyMode = DocumentCopyMode.INSERT_WITH_NEW_ID;
                    break;
                case 3:
                    this.documentCopyMode = DocumentCopyMode.SKIP;
                    break;
                case 4:
                    this.documentCopyMode = DocumentCopyMode.ABORT;
                    break;
                default:
                    break;
            }
        }

        // This field exists only in Create new mode; otherwise newTargetName keeps its seeded or
        // saved value.
        if (this.newNameText != null) {
            this.newTargetName = this.newNameText.getText();
        }

        // The checkbox is null when the dialog was built without it.
        if (this.applyToAllButton != null) {
            this.applyToAll = this.applyToAllButton.getSelection();
        }

        // The widgets are read before super.okPressed, because closing the dialog disposes them.
        super.okPressed();
    }

    /**
     * After Cancel the getters return the field defaults or the values last saved.
     */
    public DocumentCopyMode getDocumentCopyMode() {
        return this.documentCopyMode;
    }

    public CollectionCopyMode getCollectionCopyMode() {
        return this.collectionCopyMode;
    }

    public String getNewTargetName() {
        return this.newTargetName;
    }

    public boolean isApplyToAll() {
        return applyToAll;
    }

    /**
     * Only fills label fields; the newTargetName field is not changed here. Example: a clash on
     * users with proposed name users_copy gives the warning "'users' already exists in target DB."
     * and the Target row "users_copy @ <target db>".
     */
    public void setCollisionInfo(Connection2 sourceConnection, String sourceCollection, String targetCollection,
                               Connection2 targetConnection, String newTargetName) {
        this.sourceDbName = sourceConnection.getConnectionInfo().getName();
        this.sourceServer = sourceConnection.describeServer();
        this.sourceCollection = sourceCollection;

        this.existingTargetName = targetCollection;
        this.targetDbName = targetConnection.getConnectionInfo().getName();
        this.targetServer = targetConnection.describeServer();
        this.targetCollection = newTargetName;
    }

}
