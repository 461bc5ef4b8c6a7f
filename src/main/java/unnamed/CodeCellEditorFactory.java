package unnamed;

import org.eclipse.swt.widgets.Composite;

/**
 * Cell editor whose value handler is a {@link LongValueEditor}.
 * 
 */
public class CodeCellEditorFactory
	extends ParsedTextCellEditor
{
	/**
	 * We simply delegate immediately to the super-class.
	 * 
	 * @param parent
	 */
	public CodeCellEditorFactory(final Composite parent) {
		super(parent);
	}

	@Override
	protected AbstractValueEditor2 createValueHandler() {
		// A new LongValueEditor is built per call, and no reference is kept here.
		return new LongValueEditor();
	}
}
