/*
 * Parsed text cell editor that supplies a new SymbolEditor as its value handler through
 * createValueHandler.
 */
package unnamed;

import org.eclipse.swt.widgets.Composite;

public class TextEditorDialog extends ParsedTextCellEditor {

	public TextEditorDialog(Composite parent) {
        super(parent);
    }

	@Override
	protected AbstractValueEditor2 createValueHandler() {
		return new SymbolEditor();
	}
    
}
