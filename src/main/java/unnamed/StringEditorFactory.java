package unnamed;

import org.eclipse.swt.widgets.Composite;

/**
 * This class implements the means to edit {@link BsonType#STRING}
 * values; it differs from the super-class only by supplying it
 * the {@link BsonType#STRING} constant.
 * 
 */
public class StringEditorFactory
	extends DialogButtonCellEditor
{
	/**
	 * We delegate immediately to the super-class, passing
	 * in {@link BsonType#STRING} and the given factory as
	 * required parameters.
	 * 
	 * @param parent
	 * @param factory
	 */
	public StringEditorFactory(final Composite parent, final CellEditorFactory factory) {
		// The type is fixed to STRING, and the factory is handed through unchanged for the
		// super-class to use.
		super(parent, BsonType.STRING, factory);
	}
}
