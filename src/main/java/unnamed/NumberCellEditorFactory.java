package unnamed;

import org.eclipse.swt.widgets.Composite;

/**
 * Cell editor whose value handler is an {@link IntegerValueEditor}.
 * 
 */
public class NumberCellEditorFactory
	extends ParsedTextCellEditor
{
	public NumberCellEditorFactory(final Composite parent) {
		super(parent);
	}

	@Override
	protected AbstractValueEditor2 createValueHandler() {
		// A new IntegerValueEditor is built per call, and none is kept.
		return new IntegerValueEditor();
	}
}
