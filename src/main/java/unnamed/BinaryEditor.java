/*
 * Lets the user view and change a BSON Binary value: a type combo picks the subtype and a
 * per-subtype editor below it holds the bytes. createDialogArea fills the combo and calls
 * switchEditor, which swaps the editor inside valueArea and fits the shell again. Typing a hex
 * subtype and pressing Enter goes through applyTypedValue. The focus, key, selection and shell
 * listeners read and write the package-visible fields lastTypeText, typeCommitted and
 * sizeAdjusted. setContent must run before the dialog area is built, and OK turns the editor's
 * subtype and bytes into the value returned by getContent.
 */
package unnamed;

import com.google.common.io.BaseEncoding;

import org.bson.types.Binary;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Provides an editor for the content of a field of type Binary data.
 */
public class BinaryEditor extends ContentDialog {

    Combo typeCombo;
    /**
     * Combo text saved when the combo gains focus or after a list selection; it is restored on
     * focus loss if the text was not committed.
     */
    String lastTypeText;
    /**
     * Set by a list selection or by Enter in the combo, and cleared by any key press in it.
     */
    boolean typeCommitted;
    Composite valueArea;
    /**
     * Becomes true on the first shell Resize event after create(); from then on resizeShell keeps
     * a larger user-chosen size.
     */
    boolean sizeAdjusted;

    BinaryEditorBase valueEditor;
    /**
     * Value handed in through setContent; its bytes seed every new subtype editor.
     */
    Binary binaryValue;
    /**
     * Built only by a successful OK; until then getBinary falls back to binaryValue.
     */
    Binary editedValue;

    /**
     * Creates an instance passing on the parent Shell to initialize the Dialog.
     * 
     * @param parent
     *            the parent Shell
     */
    public BinaryEditor(Shell parent, ValueAdapter model) {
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
        shell.setText("Editor: Binary");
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
    public void create() {
        super.create();
        resizeShell();
        // The listener is added after the first resizeShell, so the initial sizing is not taken as
        // a user resize.
        getShell().addListener(SWT.Resize, new BinaryEditorShellListener(this));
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

        byte type = 0;
        if (null != this.binaryValue) {
            type = this.binaryValue.getType();
        }

        Composite container = (Composite) super.createDialogArea(parent);

        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        gd.widthHint = 500;
        container.setLayoutData(gd);
        GridLayout gridLayout = new GridLayout(1, false);
        gridLayout.marginHeight = 10;
        gridLayout.marginWidth = 10;
        gridLayout.horizontalSpacing = 10;
        gridLayout.verticalSpacing = 10;
        container.setLayout(gridLayout);

        container.addTraverseListener(new BinaryEditorTraverseListener(this));

        Label typeLabel = new Label(container, SWT.NONE);
        typeLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false,
                false, 1, 1));
        typeLabel.setText("Type:");

        this.typeCombo = new Combo(container, SWT.DROP_DOWN);
        this.typeCombo
                .setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        boolean selectionSet = false;
        // Each entry is stored both ways on the combo: "index:<position>" gives the subtype byte
        // and "typeid:<subtype>" gives the position, which applyTypedValue uses to select a typed
        // code.
        for (byte current : BinarySubtypes.SUBTYPES) {
            int idx = this.typeCombo.getItemCount();
            this.typeCombo.add(BinarySubtypes.getTypeDescription(current));
            this.typeCombo.setData("index:" + idx, current);
            this.typeCombo.setData("typeid:" + current, idx);
            if (current == type) {
                this.typeCombo.select(idx);
                selectionSet = true;
            }
        }
        if (!selectionSet) {
            /*
             * The subtype is not one of the known ones, so its code is shown
             * in hex instead.
             */
            this.typeCombo.setText(String.format("0x%02X", type));
        }

        new TypeAheadSearch(this.typeCombo, new ComboControlAccessor(),
                this.typeCombo.getItems());
        this.typeCombo.addSelectionListener(new BinaryEditorSelectionListener(
                this));
        this.typeCombo.addKeyListener(new BinaryEditorKeyListener(this));
        this.typeCombo.addFocusListener(new BinaryEditorFocusListener(this));

        Label dataLabel = new Label(container, SWT.NONE);
        dataLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false,
                false, 1, 1));
        dataLabel.setText("Data:");

        this.valueArea = new Composite(container, SWT.NONE);
        GridData gd_valueArea = new GridData(SWT.FILL, SWT.FILL, true, true);
        this.valueArea.setLayoutData(gd_valueArea);
        GridLayout gl_valueArea = new GridLayout(1, false);
        gl_valueArea.marginWidth = 0;
        gl_valueArea.marginHeight = 0;
        this.valueArea.setLayout(gl_valueArea);

        // Masking turns the signed byte into 0 to 255, so a subtype such as 0x80 (byte -128)
        // becomes 128 and cannot be confused with the -1 marker for an unusable code.
        this.switchEditor(type & 0xFF);

        return container;
    }

    /**
     * Runs on Enter in the combo. A selected list entry gives its stored subtype. Otherwise text
     * of the form 0x plus one or two hex digits is decoded: "0xa" is padded to "0A" and gives 10,
     * and "0xff" decodes to byte -1 and is masked to 255. Any other text, or digits that fail to
     * decode, leaves type at -1, which switchEditor shows as the custom editor with OK disabled.
     */
    protected void applyTypedValue() {
        String typeText = this.typeCombo.getText();
        int comboIndex = -1;
        int type = -1;
        if (this.typeCombo.getSelectionIndex() != -1) {
            comboIndex = this.typeCombo.getSelectionIndex();
            type = (Byte) this.typeCombo.getData("index:" + comboIndex);
        } else if (typeText.startsWith("0x")) {
            String typeCode = typeText.substring(2);
            if (typeCode.length() > 0 && typeCode.length() < 3) {
                try {
                    // Guava's base16 decoding expects upper-case digits and an even digit count,
                    // hence the padding and toUpperCase.
                    type = BaseEncoding.base16().decode(
                            (typeCode.length() == 1 ? "0" + typeCode : typeCode).toUpperCase())[0];

                    type = type & 0xFF;
                } catch (IllegalArgumentException e) {
                }
            }
        }

        // A typed code that matches a listed subtype selects that entry, so the combo shows its
        // description instead of the hex text.
        Integer selectionId = (Integer) this.typeCombo.getData("typeid:"
                + type);
        if (null != selectionId) {
            this.typeCombo.select(selectionId);
        }

        this.switchEditor(type);
    }

    /**
     * Replaces the current value editor unless it already edits the requested subtype; returning
     * early keeps its pending edits when the same type is chosen again.
     */
    protected void switchEditor(int type) {
        if (null != this.valueEditor) {
            if (this.valueEditor.getSubtype() == type) {
                return;
            }
            this.valueEditor.dispose();
            this.valueEditor = null;
        }

        switch (type) {
        // -1 means there is no usable subtype code; OK stays disabled until a valid type is
        // applied.
        case -1:
            this.valueEditor = new CustomSubtypeEditor(this.valueArea, -1);
            if (null != this.getButton(IDialogConstants.OK_ID)) {
                /*
                 * The OK button only exists once the button bar was created.
                 */
                this.getButton(IDialogConstants.OK_ID).setEnabled(false);
            }
            break;
        case 3: // UUID_LEGACY
        case 4: // UUID_STANDARD
        case 5: // MD5
            this.valueEditor = new BinarySubtypeEditor(this.valueArea, type);
            // Each new editor starts from the bytes of binaryValue, not from the previous editor's
            // content, so edits are lost when the subtype changes.
            if (null != this.binaryValue) {
                this.valueEditor.setBytes(this.binaryValue.getData());
            }
            if (null != this.getButton(IDialogConstants.OK_ID)) {
                this.getButton(IDialogConstants.OK_ID).setEnabled(true);
            }
            break;
        default:
            this.valueEditor = new BinaryDataEditor(this.valueArea, type);
            if (null != this.binaryValue) {
                this.valueEditor.setBytes(this.binaryValue.getData());
            }
            if (null != this.getButton(IDialogConstants.OK_ID)) {
                this.getButton(IDialogConstants.OK_ID).setEnabled(true);
            }
            break;
        }
        GridData gd_valueEditor = new GridData(SWT.FILL, SWT.FILL, true, true);
        this.valueEditor.setLayoutData(gd_valueEditor);

        this.resizeShell();
    }

    /**
     * Fits the shell to its content. On first use it takes the ideal size. Once the user has
     * resized it, each axis keeps the larger of current and ideal: current 700x400 and ideal
     * 520x450 give 700x450. The ideal size then becomes the minimum.
     */
    protected void resizeShell() {
        // The flag is saved here and restored at the end, so Resize events fired by setSize below
        // do not count as a user resize.
        boolean sizeAdjusted = this.sizeAdjusted;
        /*
         * Make sure, there's no minimum size in place that hinders the
         * adjustment of the window size in the following code.
         */
        this.getShell().setMinimumSize(0, 0);
        this.getShell().layout(true, true);
        Point idealSize = this.getShell().computeSize(SWT.DEFAULT, SWT.DEFAULT,
                true);
        Point currentSize = this.getShell().getSize();
        if (!sizeAdjusted) {
            /*
             * This is for the initial adjustment...
             */
            this.getShell().setSize(idealSize);
        } else {
            Point newSize = new Point(Math.max(idealSize.x, currentSize.x),
                    Math.max(idealSize.y, currentSize.y));
            this.getShell().setSize(newSize);
        }
        this.getShell().setMinimumSize(idealSize);
        this.sizeAdjusted = sizeAdjusted;
    }

    @Override
    public void setContent(Object content) {
        // A Binary is kept as is and a bare byte array is wrapped with subtype 0; any other value,
        // including null, leaves binaryValue unchanged.
        if (content instanceof Binary) {
            this.binaryValue = (Binary) content;
        } else if (content instanceof byte[]) {
            this.binaryValue = new Binary((byte) 0, (byte[]) content);
        }
    }

    public Binary getBinary() {
        if (null == this.editedValue) {
            return this.binaryValue;
        }
        return this.editedValue;
    }

    @Override
    protected void okPressed() {
        // If the editor's value can't be converted, the IllegalArgumentException keeps the dialog
        // open with an error, and editedValue is left unchanged.
        if (null != this.valueEditor) {
            try {
                this.editedValue = new Binary(
                        (byte) (this.valueEditor.getSubtype() & 0xFF),
                        this.valueEditor.getValue());
            } catch (IllegalArgumentException e) {
                MessageDialog.openError(this.getShell(), "Invalid data",
                        "The data provided can't be converted into a binary format.");
                return;
            }
        }
        super.okPressed();
    }

    @Override
    public Object getContent() {
        return this.getBinary();
    }
}
