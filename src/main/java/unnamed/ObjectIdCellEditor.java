/*
 * Text cell editor for ObjectId values, with parsing delegated to an ObjectIdEditor value handler.
 */
package unnamed;

import org.eclipse.swt.widgets.Composite;

public class ObjectIdCellEditor extends ParsedTextCellEditor {
	public ObjectIdCellEditor(Composite parent) {
		super(parent);
	}
	
	@Override
	protected AbstractValueEditor2 createValueHandler() {
		return new ObjectIdEditor();
	}
}
