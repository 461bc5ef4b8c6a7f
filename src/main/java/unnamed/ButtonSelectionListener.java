/*
 * Opens a content dialog for the owner's value when its browse button is selected, and writes the
 * dialog's content back to the owner when the dialog is confirmed.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ButtonSelectionListener extends SelectionAdapter {
    final ValueEditorFactory dialogFactory;
    final BsonType valueType;
    final ValueButtonComposite owner;
    
    ButtonSelectionListener(ValueButtonComposite owner, ValueEditorFactory dialogFactory, BsonType valueType) {
    	this.owner = owner;
        this.dialogFactory = dialogFactory;
        this.valueType = valueType;
    }

    public void widgetSelected(SelectionEvent event) {
        ContentDialog dialog = this.dialogFactory.createDialog(this.valueType, owner.getShell());
        // A null dialog from the factory makes the click do nothing.
        if(null == dialog) {
            return;
        }    
        
        dialog.setContent(this.owner.getValue());
        // Only a return code of 0 from open copies the content back; any other code leaves the
        // owner's value unchanged.
        if(0 == dialog.open()) {
            this.owner.setValue(dialog.getContent());
        }                
    }
    
}
