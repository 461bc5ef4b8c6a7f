package unnamed;

import org.eclipse.swt.widgets.Composite;

/**
 * Cell editor whose value handler is a {@link DoubleValueEditor}.
 * 
 */
public class BinaryCellEditorFactory
	extends ParsedTextCellEditor
{
	/**
	 * We simply delegate immediately to the super-class.
	 * 
	 * @param parent
	 */
	public BinaryCellEditorFactory(final Composite parent) {
		super(parent);
	}

	@Override
	protected AbstractValueEditor2 createValueHandler() {
		// A new DoubleValueEditor is built per call, and no reference is kept.
		return new DoubleValueEditor();
	}
}
