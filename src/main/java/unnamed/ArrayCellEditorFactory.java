package unnamed;

import org.eclipse.swt.widgets.Composite;

/**
 * Cell editor whose value handler is a {@link DateValueEditor}.
 * 
 */
public class ArrayCellEditorFactory
	extends ParsedTextCellEditor
{
	/**
	 * We simply delegate immediately to the super-class.
	 * 
	 * @param parent
	 */
	public ArrayCellEditorFactory(final Composite parent) {
		super(parent);
	}

	@Override
	protected AbstractValueEditor2 createValueHandler() {
		// A new DateValueEditor is built per call, and no reference is kept here.
		return new DateValueEditor();
	}
}
