/*
 * Parsed text cell editor whose value handling is delegated to a new TimestampEvaluator from
 * createValueHandler.
 */
package unnamed;

import org.eclipse.swt.widgets.Composite;

public class MultiLineTextEditorDialog extends ParsedTextCellEditor {

	public MultiLineTextEditorDialog(Composite parent) {
		super(parent);
	}

	@Override
	protected AbstractValueEditor2 createValueHandler() {
		return new TimestampEvaluator();
	}
}
