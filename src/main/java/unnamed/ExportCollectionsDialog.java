/*
 * Modal dialog that gathers what to export: an editable list of collection names from one source
 * database, a target folder and a JSON format. The listeners in this package edit the list, fill
 * the folder field and switch the Export button through package-visible fields. okPressed copies
 * the list back into collections, checks or creates the folder and confirms overwrites before it
 * closes. Callers then read getCollections, getTargetFolder and getExportFormat.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * JSON Export Dialog.
 */
public class ExportCollectionsDialog extends BaseDialog {

    /**
     * Package-visible; it starts out set to match the format combo's first entry.
     */
    ExportFormat exportFormat;

    /**
     * Null until OK is pressed; it is set even when a check then keeps the dialog open.
     */
    private File targetFolder;

    protected Composite sourcePanel;
    protected Composite targetPanel;
    protected Composite targetFolderRow = null;

    protected Combo formatCombo;

    protected DocumentNode exportSettings = new DocumentNode();

    private Connection2 sourceConnection;

    private String databaseName;
    /**
     * A raw list of names: the caller's list until okPressed replaces it with the items of the
     * list widget.
     */
    private List collections;

    private Label databaseLabel;
    /**
     * Both widgets are package-visible so the listener classes can read and edit them.
     */
    Text targetFolderText;

    org.eclipse.swt.widgets.List collectionList;
    private Label formatHintLabel;

    public ExportCollectionsDialog(Shell parentShell, Connection2 sourceConnection, String databaseName, List collections) {
        super(parentShell);

        // Blocking open returns only after the dialog closes, so callers can read the getters
        // right after it.
        setBlockOnOpen(true);
        setShellStyle(SWT.APPLICATION_MODAL | SWT.CLOSE | SWT.TITLE | SWT.RESIZE);

        setTitle2("Export Collections");

        this.sourceConnection = sourceConnection;
        this.databaseName = databaseName;
        this.collections = collections;
    }

    /**
     * Creates the buttons for button bar
     */
    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        createButton(parent, IDialogConstants.OK_ID, "Export", true);
        // Export starts disabled; a non-blank folder path or a folder picked with the browse icon
        // enables it.
        getButton(IDialogConstants.OK_ID).setEnabled(false);
        createButton(parent, IDialogConstants.CANCEL_ID, "Cancel", false);
    }

    /**
     * Declared here so that TargetFolderModifyListener, in this package, can reach the OK button.
     */
    @Override
    protected org.eclipse.swt.widgets.Button getButton(int id) {
        return super.getButton(id);
    }

    /**
     * Creates the dialog area.
     */
    @Override
    protected Control createDialogArea(Composite parent) {
        Composite container = (Composite) super.createDialogArea(parent);
        GridData g = new GridData(SWT.FILL, SWT.FILL, true, true);
        // A minimum size of 800 by 350 keeps both panels usable.
        g.minimumWidth = 800;
        g.minimumHeight = 350;
        container.setLayoutData(g);
        GridLayout gl = new GridLayout(2, false);
        gl.marginHeight = 10;
        gl.marginWidth = 10;
        gl.horizontalSpacing = 10;
        gl.verticalSpacing = 10;
        // Equal column widths split the dialog into a source half and a target half.
        gl.makeColumnsEqualWidth = true;
        container.setLayout(gl);

        // ====== left side: Source ======
        sourcePanel = new Composite(container, SWT.NONE);
        GridLayout gll = new GridLayout(2, false);
        gll.marginHeight = 0;
        gll.marginWidth = 0;
        gll.horizontalSpacing = 10;
        gll.verticalSpacing = 10;
        sourcePanel.setLayout(gll);
        sourcePanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        // header
        Label sectionTitle = new Label(sourcePanel, SWT.NONE);
        sectionTitle.setText("Export Source Collections");
        // Spans both columns of the panel grid.
        sectionTitle.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 2, 1));

        // separator
        Label separator = new Label(sourcePanel, SWT.SEPARATOR | SWT.HORIZONTAL);
        separator.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 2, 1));

        Label label = new Label(sourcePanel, SWT.NONE);
        label.setText("Database: ");
        label.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));

        this.databaseLabel = new Label(sourcePanel, SWT.NONE);
        this.databaseLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

        // A one-column stack holds the toolbar above the list and spans both columns of the panel.
        Composite listComposite = new Composite(this.sourcePanel, SWT.NONE);
        listComposite.setLayout(PopupHelper.createZeroMarginLayout(1));
        listComposite.setLayoutData(GridDataFactory.fillDefaults().span(2, 1).grab(true,  true).create());

        ToolBar toolbar = new ToolBar(listComposite, SWT.FLAT);
        toolbar.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).create());

        ToolItem addItem = new ToolItem(toolbar, SWT.PUSH);
        addItem.setImage(ImageCache.getImage("/t3/utils/fi/16x16/plus.png"));
        addItem.setToolTipText("Add collection manually");
        addItem.addSelectionListener(new AddCollectionListener(this));

        ToolItem removeItem = new ToolItem(toolbar, SWT.PUSH);
        removeItem.setImage(ImageCache.getImage("/t3/utils/fi/16x16/minus.png"));
        removeItem.setToolTipText("Remove selected collections");
        removeItem.addSelectionListener(new RemoveCollectionListener(this));

        // Multi-select, so the remove button and the delete key can drop several names at once.
        this.collectionList = new org.eclipse.swt.widgets.List(listComposite, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL);
        this.collectionList.setLayoutData(GridDataFactory.fillDefaults().grab(true, true).create());
        this.collectionList.addKeyListener(new CollectionListDeleteKeyListener(this));

        // ====== right side: Target ======
        targetPanel = new Composite(container, SWT.NONE);
        GridLayout gl2 = new GridLayout(2, false);
        gl2.marginHeight = 0;
        gl2.marginWidth = 0;
        gl2.horizontalSpacing = 10;
        gl2.verticalSpacing = 10;
        targetPanel.setLayout(gl2);
        targetPanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        // header
        Label sectionTitle2 = new Label(targetPanel, SWT.NONE);
        sectionTitle2.setText("Export Target");
        sectionTitle2.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 2, 1));

        // separator
        Label separator2 = new Label(targetPanel, SWT.SEPARATOR | SWT.HORIZONTAL);
        separator2.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 2, 1));

        // row with target filename and file search button
        label = new Label(targetPanel, SWT.NONE);
        label.setText("Target Folder: ");
        label.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));

        targetFolderRow = new Composite(targetPanel, SWT.NONE);
        targetFolderRow.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        targetFolderRow.setLayout(PopupHelper.createZeroMarginLayout(2));

        this.targetFolderText = new Text(targetFolderRow, SWT.BORDER);
        this.targetFolderText.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true,  false));
        this.targetFolderText.addModifyListener(new TargetFolderModifyListener(this));
        // The folder field takes the initial focus.
        this.targetFolderText.setFocus();

        // A plain label used as a clickable browse icon; it reacts on mouse up.
        Label browseButton = PopupHelper.createPlainLabel(targetFolderRow);
        browseButton.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
        browseButton.setImage(ImageCache.getImage("/t3/utils/fc/16x16/folder_explore.png"));
        browseButton.addMouseListener(new BrowseFolderMouseListener(this));

        label = new Label(targetPanel, SWT.NONE);
        label.setText("Format: ");
        label.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));

        formatCombo = new Combo(targetPanel, SWT.DROP_DOWN | SWT.READ_ONLY);
        formatCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        formatCombo.add("JSON - mongo shell / Acme DocStudio");
        formatCombo.add("JSON - mongoexport");
        formatCombo.select(0);
        formatCombo.addSelectionListener(new FormatComboListener(this));
        // Entry 0 is the shell format, so the field matches the combo's initial selection.
        this.exportFormat = ExportFormat.JSON_MONGO_SHELL;

        // Wrapping hint text spanning both columns; updateFormatHint fills it.
        this.formatHintLabel = new Label(targetPanel, SWT.WRAP);
        this.formatHintLabel.setLayoutData(GridDataFactory.fillDefaults().span(2, 1).grab(true,  true).create());

        return container;
    }

    @Override
    protected void afterCreate() {
        // An unchecked cast: every element must be a String, or a ClassCastException is thrown
        // here.
        for (String c: (List<String>) this.collections) {
            this.collectionList.add(c);
        }

        // With no collections given, the database label stays empty.
        if (this.collections.size() > 0) {
            String s;
            // Without connection info the label reads "db @ " with nothing after it.
            if (this.sourceConnection.getConnectionInfo() != null) {
                s = this.sourceConnection.describeServer();
            }
            else {
                s = "";
            }
            this.databaseLabel.setText(this.databaseName + " @ " + s);
        }

        updateFormatHint();
    }

    /**
     * Builds the hint from the current exportFormat; any other value gets only the first sentence.
     */
    final void updateFormatHint() {
        String s = "Each collection will be exported to a .json file of the same name in the target folder.";
        if (this.exportFormat == ExportFormat.JSON_MONGO_SHELL) {
            s += "\n\nThis produces the rich, type-conserving JSON format that the MongoDB shell uses.\nYou can paste this format directly into the shell (Note: the shell currently cannot insert code-with-scope values. Until this changes, we mark such values with a place-holder CodeWScope() function).\nThis format is lossless for imports into Acme DocStudio.";
        }
        else if (this.exportFormat == ExportFormat.JSON_MONGOEXPORT) {
            s += "\n\nThis produces the JSON format that the mongoexport tool generates.\nNote that this format is not completely type-preserving. E.g. complex types like code or symbols will be converted to simple string values.";
        }
        this.formatHintLabel.setText(s);
    }

    public ExportFormat getExportFormat() {
        return this.exportFormat;
    }

    public File getTargetFolder() {
        return this.targetFolder;
    }

    @Override
    protected void okPressed() {
        // let's check if the target folder is valid!
        this.collections = new ArrayList();
        // The list is rebuilt from the widget first, so added and removed names are what
        // countExistingFiles checks and what getCollections returns, even if the dialog stays
        // open.
        for (String s: this.collectionList.getItems()) {
            this.collections.add(s);
        }
        try {
            // The path is taken exactly as typed. Each failed check below returns before
            // super.okPressed, which keeps the dialog open.
            this.targetFolder = new File(this.targetFolderText.getText());
            if (this.targetFolder.exists()) {
                if (!this.targetFolder.isDirectory()) {
                    MessageDialog.openWarning(getShell(), "Target Folder",
                            this.targetFolder.getAbsolutePath() + "\nis not a folder.");
                    return;
                }
            }
            else {
                // Declining leaves the dialog open; accepting runs mkdirs, which also creates any
                // missing parent folders.
                if (!MessageDialog.openQuestion(getShell(), "Target Folder",
                        this.targetFolder.getAbsolutePath()
                                + "\ndoes not exist.\n\nDo you want to create this folder?")) {
                    return;
                }
                else {
                    // mkdirs returns false when the folder could not be created.
                    if (!this.targetFolder.mkdirs()) {
                        MessageDialog.openError(getShell(), "Create Target Folder",
                                "Could not create target folder\n" + this.targetFolder.getAbsolutePath());
                        return;
                    }
                }
            }

            // now check: do we overwrite anything?
            int nExists = countExistingFiles(this.targetFolder);
            // Example: with collections a, b and c, and a.json and c.json in the folder, nExists
            // is 2 and the button reads Overwrite All.
            if (nExists > 0) {
                MessageDialog msg = new MessageDialog(getShell(), "Target Files", null,
                        "The target folder "
                                + this.targetFolder.getAbsolutePath()
                                + "\nalready contains "
                                + nExists
                                + TextUtils.pluralize(" file", nExists)
                                + " with the same name as your selected collections.",
                        MessageDialog.CONFIRM, new String[] { nExists > 1 ? "Overwrite All" : "Overwrite", "Cancel" }, 0);

                // open returns the index of the pressed button, so Cancel or closing the box keeps
                // the dialog open.
                if (msg.open() != 0x00) {
                    return;
                }
            }
        }
        catch (Throwable t) {
            // Any exception, such as a SecurityException from a file check, shows its message and
            // keeps the dialog open.
            MessageDialog.openError(getShell(), "Target Folder", "Could not access target folder:\n\n" + t.getMessage());
            return;
        }
        super.okPressed();
    }

    /**
     * Counts the names that already have a file named like the name plus ".json" directly in the
     * folder; names a and b with only a.json present give 1.
     */
    private int countExistingFiles(File targetFolder) {
        int n = 0;
        for (String s: (List<String>) this.collections) {
            File targetFile = new File(targetFolder, s + ".json");
            if (targetFile.exists()) {
                n++;
            }
        }
        return n;
    }

    /**
     * After OK this is the edited list from the widget, not the caller's original list.
     */
    public List getCollections() {
        return this.collections;
    }
}
