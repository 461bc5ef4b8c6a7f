/*
 * Builds a dialog for entering or editing one BSON-typed value. It lays out a two-column form with
 * a read-only parent row, plus optional rows from createFieldNameRow, createTypeRow,
 * createValueRow and createScopeRow. The type combo drives the value row: on each type change,
 * TypeSelectionListener saves the editor's value and calls rebuildValueEditor to get a new inline
 * editor from the CellEditorFactory. afterCreate then converts the saved value with the
 * ValueAdapter. createTypeRow must run before createValueRow, because rebuildValueEditor reads
 * typeCombo. On OK, captureInput copies the field name, scope, type and parsed value into the
 * fields the getters return, and a parse error keeps the dialog open.
 */
package unnamed;

import java.util.ArrayList;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public abstract class AbstractValueDialog extends BaseDialog {

    /**
     * Becomes true only after captureInput finishes without a parse error.
     */
    protected boolean parsed = false;
    protected CellEditorFactory editorFactory;
    protected ValueAdapter valueConverter;

    protected Text fieldNameText = null;
    protected Combo typeCombo = null;
    /**
     * An empty parentName is shown as "{ document }". fieldName also keeps field text that
     * rebuildValueEditor moves out of the text box, so afterCreate can put it back.
     */
    protected String parentName = "", fieldName = "";
    protected BsonType selectedType;
    protected SearchScope scope = SearchScope.CURRENT_DOCUMENT;
    /**
     * Before editing, this is the starting value that createTypeRow copies into currentValue.
     * After OK, it holds the parsed or default value.
     */
    protected Object value = null;
    /**
     * The combo items are added in this order, so combo index i always maps to types[i].
     */
    protected BsonType[] types;

    protected Composite inlineEditorHolder;
    protected AbstractValueEditor valueEditor = null;
    protected Link showValueLink;

    protected Text parentText = null;
    protected Combo scopeCombo = null;
    protected Label scopeLabel;

    /**
     * currentType and currentValue are the source type and value for the next convertValue call.
     * TypeSelectionListener refreshes them on each type change.
     */
    protected BsonType currentType = BsonType.NULL;
    protected Object currentValue = null;

    /**
     * Entries are cast to Tuple in createScopeRow (first is the label) and to Triple in
     * captureInput (third is the SearchScope). Every entry must pass both casts, and list order
     * must match combo order.
     */
    protected ArrayList scopes = new ArrayList();

    public AbstractValueDialog(Shell shell, ValueAdapter value, CellEditorFactory editorFactory) {
        super(shell);
        // initTypes runs before valueConverter and editorFactory are assigned, so an override must
        // not use them.
        initTypes();

        this.valueConverter = value;
        this.editorFactory = editorFactory;
    }

    protected void initTypes() {
        types = new BsonType[]{
            BsonType.STRING, BsonType.ARRAY,
            BsonType.BINARY, BsonType.BOOLEAN,
            BsonType.CODE, BsonType.CODE_WITH_SCOPE,
            BsonType.DATE, BsonType.DBREF,
            BsonType.NULL, BsonType.NUMBER,
            BsonType.NUMBER_INT, BsonType.NUMBER_LONG,
            BsonType.OBJECT, BsonType.OBJECT_ID,
            BsonType.REGEX, BsonType.SYMBOL,
            BsonType.TIMESTAMP, BsonType.MIN_KEY, BsonType.MAX_KEY
        };
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        // These minimums keep the form at least 400x240 even when few rows are added.
        gd.minimumWidth = 400;
        gd.minimumHeight = 240;
        composite.setLayoutData(gd);
        GridLayout layout = new GridLayout(2, false);
        layout.marginHeight = 10;
        layout.marginWidth = 10;
        layout.horizontalSpacing = 10;
        layout.verticalSpacing = 10;
        composite.setLayout(layout);

        Label parentLabel = new Label(composite, SWT.NONE);
        parentLabel.setText("Parent:");
        parentLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));

        parentText = new Text(composite, SWT.BORDER);
        // Not editable, and given the composite's background, so the parent name reads like a
        // label rather than an input.
        parentText.setEditable(false);
        parentText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        parentText.setBackground(composite.getBackground());

        return composite;
    }

    @Override
    protected void afterCreate() {
        // This also restores the texts that rebuildValueEditor clears each time the editor is
        // rebuilt.
        if (parentName.isEmpty()) {
            parentText.setText("{ document }");
        } else {
            parentText.setText(parentName);
        }

        if (null != fieldNameText) {
            fieldNameText.setText(fieldName);
        }

        // Converts the saved value from currentType to the selected type and loads it into the new
        // editor.
        if (valueEditor != null && typeCombo != null) {
            int si = typeCombo.getSelectionIndex();
            if (si >= 0) {
                BsonType ft = types[si];
                valueEditor.setValue(convertValue(ft));
            }
        }
    }

    protected Object getEditorValue() {
        if (valueEditor != null) {
            return valueEditor.getValue();
        } else {
            return null;
        }
    }

    @Override
    protected void okPressed() {
        // The dialog closes only if every input was captured. A parse error returns false and
        // leaves it open.
        if (captureInput()) {
            super.okPressed();
        }
    }

    protected void createFieldNameRow(Composite composite) {
        Label fieldNameLabel = new Label(composite, SWT.NONE);
        fieldNameLabel.setText("Field:");
        fieldNameLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));

        fieldNameText = new Text(composite, getFieldNameStyle());
        fieldNameText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
    }

    /**
     * Subclasses can override this to change the field name Text style.
     */
    protected int getFieldNameStyle() {
        return SWT.BORDER;
    }

    protected void createTypeRow(Composite composite) {
        Label typeLabel = new Label(composite, SWT.NONE);
        typeLabel.setText("Type:");
        typeLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));

        typeCombo = new Combo(composite, SWT.READ_ONLY | SWT.DROP_DOWN);
        typeCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        for (int i = 0; i < types.length; i++) {
            typeCombo.add(types[i].toString());

            if (types[i] == this.selectedType) {
                typeCombo.select(i);
            }
        }
        // If selectedType is null or not in types, the first entry (STRING) is selected, so the
        // index below is never -1.
        if (typeCombo.getSelectionIndex() == -1) {
            typeCombo.select(0);
        }

        currentType = types[typeCombo.getSelectionIndex()];
        // Seeds conversion with the starting value, so the first type switch converts the original
        // value.
        currentValue = value;

        typeCombo.addSelectionListener(new TypeSelectionListener(this));
    }

    protected void createValueRow(Composite composite) {
        Label valueLabel = new Label(composite, SWT.NONE);
        valueLabel.setText("Value:");
        valueLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));

        inlineEditorHolder = new Composite(composite, SWT.NONE);
        GridLayout lo = new GridLayout(1, false);
        lo.marginWidth = 0;
        lo.marginHeight = 0;
        inlineEditorHolder.setLayout(lo);
        GridData cscd = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
        // A fixed height hint keeps the row size steady when editors of different heights are
        // swapped in.
        cscd.heightHint = 40;
        inlineEditorHolder.setLayoutData(cscd);

        // Needs typeCombo, which createTypeRow must have built first.
        rebuildValueEditor();
    }

    protected void createScopeRow(Composite composite) {
        Composite scopeContainer = new Composite(composite, SWT.NONE);
        scopeContainer.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1));
        GridLayout slo = new GridLayout(2, false);
        slo.verticalSpacing = 0;
        slo.marginWidth = 0;
        slo.marginRight = 0;
        slo.marginLeft = 0;
        slo.marginHeight = 0;
        slo.marginBottom = 0;
        slo.marginTop = 0;
        scopeContainer.setLayout(slo);

        scopeLabel = new Label(scopeContainer, SWT.NONE);
        scopeLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

        showValueLink = new Link(scopeContainer, SWT.WRAP);
        // The empty href makes the text a clickable link. ShowValueSelectionAdapter handles the
        // click.
        showValueLink.setText("(<a href=\"\">tell me more</a>)");
        showValueLink.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, true, 1, 1));
        showValueLink.addSelectionListener(new ShowValueSelectionAdapter(this));

        scopeCombo = new Combo(scopeContainer, SWT.READ_ONLY | SWT.DROP_DOWN);
        scopeCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 2, 1));

        // No item is preselected, so captureInput keeps the default scope until the user picks
        // one.
        for (Tuple entry : (ArrayList<Tuple>) scopes) {
            scopeCombo.add((String) entry.first);
        }
    }

    protected Object convertValue(BsonType ft) {
        // For example, switching from NUMBER to STRING asks the adapter to turn the old number
        // into a string. If the adapter returns null for a pair, the target type's blank value is
        // used.
        Object rv = valueConverter.convert(currentType, currentValue, ft);
        if (rv == null) {
            //No conversion scheme available, use default "blank" value
            rv = valueConverter.convertToObject(ft);
        }
        return rv;
    }

    final void rebuildValueEditor() {
        // Disposing the old editor before creating the new one leaves only one editor in
        // inlineEditorHolder.
        if (valueEditor != null) {
            valueEditor.dispose();
            valueEditor = null;
        }
        int si = typeCombo.getSelectionIndex();
        if (si < 0) {
            return;
        }
        BsonType ft = types[si];
        valueEditor = editorFactory.createInlineEditor(ft, inlineEditorHolder);
        // The factory may return no editor for a type. Then valueEditor stays null and
        // captureInput stores the type's blank value.
        if (null == valueEditor) {
            return;
        }
        GridData inputCompositeLayout = new GridData(SWT.FILL, SWT.CENTER, true, true);
        valueEditor.setLayoutData(inputCompositeLayout);

        // Moves any typed field name into fieldName and clears both texts. afterCreate, called
        // next by TypeSelectionListener, writes them back.
        if (fieldNameText != null && !fieldNameText.getText().isEmpty()) {
            fieldName = fieldNameText.getText();
            fieldNameText.setText("");
        }
        if (parentText != null) {
            parentText.setText("");
        }

        centerOnParent();
    }

    protected boolean captureInput() {
        if (fieldNameText != null) {
            fieldName = fieldNameText.getText();
        }
        if (scopeCombo != null) {
            int i = scopeCombo.getSelectionIndex();
            // With no selection the index is -1, so scope keeps its previous value, which starts
            // as CURRENT_DOCUMENT.
            if (i >= 0 && i < scopes.size()) {
                scope = (SearchScope)((Triple)scopes.get(i)).third;
            }
        }
        if (typeCombo != null) {
            // createTypeRow always selects an item in this read-only combo, so the index is valid.
            selectedType = types[typeCombo.getSelectionIndex()];
        }
        if (valueEditor != null) {
            try {
                value = valueEditor.getParsedValue();
            } catch (final JsonParseException ex) {
                valueEditor.setEditing(true);
                MessageDialog.openInformation(getShell(), "Input Parse Error", "Invalid input: " + ex.getMessage()
                        + " at line " + ex.getLine() + ", col " + ex.getColumn());
                // The message dialog is modal, so the editor may have been disposed while it was
                // open. It is checked before its text is touched.
                if (!valueEditor.isDisposed()) {
                    valueEditor.getText().setSelection(ex.getOffset());
                    valueEditor.getText().setFocus();
                }
                valueEditor.setEditing(false);
                return false;
            }
        } else {
            // Without an inline editor, the value is the converter's default object for the chosen
            // type.
            value = valueConverter.convertToObject(selectedType);
        }
        parsed = true;
        return true;
    }

    public String getFieldName() {
        return fieldName;
    }

    public BsonType getType() {
        return selectedType;
    }

    public Object getValue() {
        return value;
    }

    public SearchScope getScope() {
        return scope;
    }
}
