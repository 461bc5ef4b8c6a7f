/*
 * A JFace text cell editor that hands text conversion to a value handler created with its control.
 * doSetValue remembers the value and shows its formatted text. doGetValue parses the text back; on
 * a JSON parse error it reports the line and column in a dialog and returns the remembered value.
 * Subclasses choose the handler by overriding createValueHandler.
 */
package unnamed;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

public class ParsedTextCellEditor extends TextCellEditor {
	protected AbstractValueEditor2 valueHandler;
	
	private Object lastValue;
    
    public ParsedTextCellEditor(Composite parent) {
		super(parent);
	}
    
    protected AbstractValueEditor2 createValueHandler() {
    	return new StringValueEditor();
    }

    protected Object doGetValue() {
    	final String text = super.doGetValue().toString();
    	
    	Object value;
		try {
			value = valueHandler.getValue(text);
		} catch (JsonParseException e) {
			// Falling back to the value last set means a parse error leaves the cell unchanged.
			value = lastValue;
			
			// The dialog is shown only while the control exists and is not disposed.
			if(getControl() != null && !getControl().isDisposed()) {
				final String message = "Invalid input: " + e.getMessage() + " at line " + e.getLine() + ", col " + e.getColumn(); 
				
				MessageDialog.openInformation(getControl().getShell(), "Input Parse Error", message);
			}
		}
    	
        return value;
    }
    
    protected void doSetValue(Object value) {
    	// Kept so that a failed parse in doGetValue can return the value that was set.
    	lastValue = value;
    	
    	final Object parsed = valueHandler.formatValue(value);
        super.doSetValue(parsed);
    }
    
    protected Control createControl(Composite parent) {
		Control control = super.createControl(parent);
		
		// The handler exists only after createControl, which the CellEditor constructor runs, so
		// doGetValue and doSetValue depend on it.
		valueHandler = createValueHandler();
		valueHandler.attach((Text) control);
		
		return control;
	}	
    
	 protected void keyReleaseOccured(KeyEvent keyEvent) {
		 super.keyReleaseOccured(keyEvent);
	}

	@Override
	public void deactivate() {
		super.deactivate();
		
		if(valueHandler != null) {
			valueHandler.deactivate();
		}
	}
	
}
