/*
 * When the text field loses focus, this handler parses its text and writes the value back in
 * formatted form. On a parse error it shows the line and column, with the editor's updating flag
 * set while the message box is open.
 */
package unnamed;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

class TextFocusLostListener extends FocusAdapter {
	final TextValueEditor valueEditor;
	
	TextFocusLostListener(TextValueEditor valueEditor) {
		this.valueEditor = valueEditor;
	}
	
	@Override
	public void focusLost(FocusEvent e) {
		// While updating is true, focus changes are ignored, so focus moving to the message box
		// below cannot start this handler again.
		if (valueEditor.updating) {
			return;
		}
		
		try {
			Object parsed = valueEditor.getParsedValue();
			// A valid entry is reformatted, and it also becomes the editor's last valid value.
			valueEditor.setValue(parsed);
		} catch (JsonParseException pex) {
			// On a parse error the text is left as typed; the flag is set only while the modal box
			// is shown and is cleared again afterwards.
			valueEditor.setEditing(true);
			
			MessageDialog.openInformation(valueEditor.getShell(), "Input Parse Error", "Invalid input: " + pex.getMessage() + " at line " + pex.getLine() + ", col " + pex.getColumn());
			
			valueEditor.setEditing(false);
		}
	}
}
