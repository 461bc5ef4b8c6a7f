/*
 * A text cell editor with an edit icon beside the text; releasing the mouse on the icon opens a
 * content dialog, chosen by the factory for this editor's BSON type. While that dialog is open,
 * dialogOpen keeps focus loss from ending the edit. The mouse adapter then applies a confirmed
 * result through fireApplyEditorValue.
 */
package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public class DialogButtonCellEditor extends ParsedTextCellEditor {
	protected Label imageLabel;
    protected final CellEditorFactory dialogFactory;
    protected final BsonType valueType;
    /**
     * Set and cleared by the mouse adapter around the dialog's open call; read by focusLost.
     */
    protected boolean dialogOpen = false;
    
    public DialogButtonCellEditor(Composite parent, BsonType valueType, CellEditorFactory dialogFactory) {
		super(parent);		
		
		this.dialogFactory = dialogFactory;		
		this.valueType = valueType;
	}

    protected Control createControl(Composite parent) {
    	Composite composite = new Composite(parent, SWT.NONE);
        // Two columns, the text field and then the icon label; zero spacing keeps them flush.
        GridLayout layout = PopupHelper.createZeroMarginLayout(2);
        layout.horizontalSpacing = 0;
        
        composite.setLayout(layout);
        composite.setFont(parent.getFont());
        composite.setBackground(parent.getBackground());
        
        // Builds the text field inside the composite and sets the inherited text field, which the
        // layout code below depends on.
        super.createControl(composite);
        
        GridData textLayout = new GridData(SWT.FILL, SWT.FILL, true, false);
        textLayout.heightHint = text.getLineHeight();
        
        text.setLayoutData(textLayout);
        
        imageLabel = PopupHelper.createPlainLabel(composite);
        imageLabel.setImage(ImageCache.getImage("/t3/utils/fc/docsview/16x16/page-edit.png"));
        // 16384 is SWT.LEFT.
        imageLabel.setAlignment(16384);
        GridData buttonData = new GridData(SWT.CENTER, SWT.CENTER, false, false);
        buttonData.heightHint = text.getLineHeight();
        
        if(OperatingSystem.isMac()) {
            // On macOS the icon column is given a fixed 20-pixel width hint.
            buttonData.widthHint = 20;
        }
        
        imageLabel.setLayoutData(buttonData);

        DialogOpenMouseAdapter selectionListener = new DialogOpenMouseAdapter(this, parent);
        imageLabel.addMouseListener(selectionListener);
        
        return composite;
    }

    protected void focusLost() {
    	// Passing this on would end the edit when focus moves into the dialog, before its result
    	// could be applied.
    	if(dialogOpen) {
    		// keep the editor active while the dialog is open
    	} else {
    		super.focusLost();
    	}
    }
    

    /**
     * Declared here so that the mouse listener, in this package, can reach it.
     */
    @Override
    protected void fireApplyEditorValue() {
        super.fireApplyEditorValue();
    }

}
