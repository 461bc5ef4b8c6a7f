package unnamed;

import org.eclipse.swt.widgets.Composite;

/**
 * Cell editor whose value handler is a {@link BooleanValueEditor}.
 * 
 */
public class ObjectCellEditorFactory
	extends ParsedTextCellEditor
{
	/**
	 * In contrast to the super-class, we keep
	 * a reference to the created value handler
	 * for our own use as well.
	 */
	BooleanValueEditor panel;
	
	/**
	 * We simply delegate immediately to the super-class.
	 * 
	 * @param parent
	 */
	public ObjectCellEditorFactory(final Composite parent) {
		super(parent);
	}

	/**
	 * Creates the value handler and stores it in {@link #panel}.
	 */
	@Override
	protected AbstractValueEditor2 createValueHandler() {
		// Each call replaces panel with a new handler, so panel holds the latest one. It stays
		// null until the first call.
		this.panel = new BooleanValueEditor();
		
		return this.panel;
	}
}
