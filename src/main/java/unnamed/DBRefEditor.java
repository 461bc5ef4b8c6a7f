/*
 * Edits a MongoDB DBRef through a form with a collection name, the referenced id with its BSON
 * type, and an optional database name. The type combo lists the model's value types in order, so
 * its selection index is also an index into types. updateValueEditor uses that index to get an
 * inline editor for the chosen type from the CellEditorFactory. setContent must run before the
 * dialog area is built to prefill the form, and OK replaces dbRef with a new reference built from
 * the fields.
 */
package unnamed;

import com.mongodb.DBRef;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Provides an editor for DBRef objects.
 */
public class DBRefEditor extends ContentDialog {
    /**
     * Filled by the constructor from the model; combo entry i stands for types[i].
     */
    BsonType[] types = null;
    Text collectionField;
    Combo typeCombo;
    Composite valueArea;
    AbstractValueEditor valueEditor;
    Text dbNameField;

    /**
     * Holds the incoming reference until OK succeeds, then the one built from the form.
     */
    DBRef dbRef;

    protected final CellEditorFactory editorFactory;
    /**
     * Maps an id object to its BSON type, both to preselect the combo and to decide whether the
     * original id can be shown.
     */
    private final BsonValueConverter typeResolver = new BsonValueConverter();

    /**
     * Creates an instance passing on the parent Shell to initialize the Dialog.
     * 
     * @param parent
     *            the parent Shell
     */
    public DBRefEditor(Shell parent, ValueAdapter model,
            CellEditorFactory editorFactory) {
        super(parent, model);

        this.editorFactory = editorFactory;

        this.types = this.model.getValueTypes();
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
        shell.setText("Editor: Database Reference (DBRef)");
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
        String collectionName = "";
        String customDbName = "";
        // Without a reference, or when the id's type resolves to NULL, the id type defaults to
        // ObjectId.
        BsonType typeId = BsonType.OBJECT_ID;
        if (null != this.dbRef) {
            collectionName = this.dbRef.getCollectionName();
            if (this.dbRef.getDatabaseName() != null) {
                customDbName = this.dbRef.getDatabaseName();
            }
            BsonType derivedType = this.typeResolver.fromObject(this.dbRef
                    .getId());
            if (BsonType.NULL != derivedType) {
                typeId = derivedType;
            }
        }

        Composite container = (Composite) super.createDialogArea(parent);

        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        gd.widthHint = 500;
        container.setLayoutData(gd);
        // Two columns: most rows span both, while the type and value labels sit to the left of the
        // combo and the value area.
        GridLayout gridLayout = new GridLayout(2, false);
        gridLayout.marginHeight = 10;
        gridLayout.marginWidth = 10;
        gridLayout.horizontalSpacing = 10;
        gridLayout.verticalSpacing = 10;
        container.setLayout(gridLayout);

        container.addTraverseListener(new DBRefEditorTraverseListener(this));

        Label requiredLabel = new Label(container, SWT.NONE);
        FontData[] fontData = requiredLabel.getFont().getFontData();
        Font boldFont;
        // The bold font is created here and freed when the shell is disposed; if the label font
        // has no font data, the label's own font is reused.
        if (fontData.length > 0) {
            String fontName = fontData[0].getName();
            int height = fontData[0].getHeight();
            boldFont = new Font(this.getShell().getDisplay(), fontName, height,
                    SWT.BOLD);
            this.getShell().addDisposeListener(
                    new FontDisposeListener2(this, boldFont));
        } else {
            boldFont = requiredLabel.getFont();
        }
        requiredLabel.setFont(boldFont);
        requiredLabel.setText("Required fields");
        requiredLabel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true,
                false, 2, 1));

        Label collectionNameLabel = new Label(container, SWT.NONE);
        collectionNameLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER,
                false, false, 2, 1));
        collectionNameLabel.setText("Name of the collection ($ref):");

        this.collectionField = new Text(container, SWT.BORDER);
        GridData this_collectionField = new GridData(SWT.FILL, SWT.CENTER, true,
                true, 2, 1);
        this.collectionField.setLayoutData(this_collectionField);
        this.collectionField.setText(collectionName);

        Label idLabel = new Label(container, SWT.NONE);
        idLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false,
                2, 1));
        idLabel.setText("The Id field in the referenced document ($id):");

        Label valueTypeLabel = new Label(container, SWT.NONE);
        valueTypeLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false,
                false, 1, 1));
        valueTypeLabel.setText("Type:");

        // Read-only, so the selection index always points into types.
        this.typeCombo = new Combo(container, SWT.DROP_DOWN | SWT.READ_ONLY);
        GridData this_typeCombo = new GridData(SWT.FILL, SWT.CENTER, true,
                false, 1, 1);
        this.typeCombo.setLayoutData(this_typeCombo);

        // If the derived type is not among the model's types, nothing is selected, no value editor
        // is made, and OK reports a missing $id.
        for (BsonType type : this.types) {
            this.typeCombo.add(type.toString());
            if (type.equals(typeId)) {
                this.typeCombo.select(this.typeCombo.getItemCount() - 1);
            }
        }
        this.typeCombo.addSelectionListener(new ReloadSelectionListener3(this));

        Label valueLabel = new Label(container, SWT.NONE);
        valueLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false,
                false, 1, 1));
        valueLabel.setText("Value:");

        this.valueArea = new Composite(container, SWT.NONE);
        GridData gd_valueArea = new GridData(SWT.FILL, SWT.FILL, true, true);
        gd_valueArea.heightHint = 40;
        this.valueArea.setLayoutData(gd_valueArea);
        GridLayout gl_valueArea = new GridLayout(1, false);
        gl_valueArea.marginWidth = 0;
        gl_valueArea.marginHeight = 0;
        this.valueArea.setLayout(gl_valueArea);

        // Needs typeCombo and valueArea to exist, so it comes after both.
        this.updateValueEditor();

        Label horizontalLine = new Label(container, SWT.SEPARATOR
                | SWT.HORIZONTAL);
        horizontalLine.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true,
                false, 2, 1));

        Label optionalFieldsLabel = new Label(container, SWT.NONE);
        optionalFieldsLabel.setFont(boldFont);
        optionalFieldsLabel.setText("Optional field");
        optionalFieldsLabel.setLayoutData(new GridData(SWT.FILL, SWT.FILL,
                true, false, 2, 1));

        Label dbNameLabel = new Label(container, SWT.NONE);
        dbNameLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false,
                false, 2, 1));
        dbNameLabel.setText("Name of the database ($db):");

        this.dbNameField = new Text(container, SWT.BORDER);
        GridData this_dbNameField = new GridData(SWT.FILL, SWT.CENTER, true,
                true);
        this_dbNameField.horizontalSpan = 2;
        this.dbNameField.setLayoutData(this_dbNameField);
        this.dbNameField.setText(customDbName);

        return container;
    }

    /**
     * Replaces the id editor to match the selected type. The old editor is disposed, and with no
     * selection or no editor from the factory the area stays empty.
     */
    final void updateValueEditor() {
        if (null != this.valueEditor) {
            this.valueEditor.dispose();
            this.valueEditor = null;
        }

        int typeIdx = this.typeCombo.getSelectionIndex();
        if (typeIdx < 0) {
            return;
        }

        BsonType type = this.types[typeIdx];
        this.valueEditor = this.editorFactory.createInlineEditor(type,
                this.valueArea);

        if (null != this.valueEditor) {
            GridData gd_valueEditor = new GridData(SWT.FILL, SWT.CENTER, true,
                    true);
            gd_valueEditor.heightHint = 40;
            this.valueEditor.setLayoutData(gd_valueEditor);
            // The original id is shown only when its type matches the selection; otherwise the
            // editor gets the model's value for that type. Switching back to the original type
            // therefore brings the original id back.
            if (this.dbRef != null
                    && type.equals(this.typeResolver.fromObject(this.dbRef
                            .getId()))) {
                this.valueEditor.setValue(this.dbRef.getId());
            } else {
                this.valueEditor.setValue(this.model.convertToObject(type));
            }
        }

        // Lays out the whole shell so the new editor gets its size.
        this.getShell().layout(true, true);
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
    public void setContent(Object content) {
        // Any value that is not a DBRef fails on the cast; null leaves the form with its defaults.
        this.dbRef = (DBRef) content;
    }

    @Override
    protected void okPressed() {
        String collectionName = this.collectionField.getText();
        String dbName = this.dbNameField.getText();
        // Only the id is checked; an empty collection name is accepted.
        if (null == this.valueEditor || null == this.valueEditor.getValue()) {
            MessageDialog.openError(this.getShell(), "Error",
                    "The $id field was not set.");
        } else {

            Object refId = this.valueEditor.getValue();
            // A database name is added only when the field is non-empty; otherwise the reference
            // carries none.
            this.dbRef = new DBRef(null, collectionName, refId);
            if (null != dbName && dbName.length() > 0) {
                this.dbRef = new DBRef(dbName, collectionName, refId);
            }

            super.okPressed();
        }
    }

    /**
     * Before a successful OK this is the value given to setContent.
     */
    public DBRef getDBRef() {
        return this.dbRef;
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
        return this.getDBRef();
    }
}
