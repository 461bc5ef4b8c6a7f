package unnamed;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * <p>
 * This class implements a factory protocol that provides cell editors,
 * inline editors and dialogs based on the given {@link BsonType}.
 * </p>
 * 
 */

public abstract class CellEditorFactory {
	/**
	 * Create and return a cell editor for the given type.
	 * 
	 * @param bsonType the type of the value
	 * @param cellParent the parent of the editor
	 * 
	 * @return a cell editor
	 * 
	 */
	public abstract CellEditor createCellEditor(final BsonType bsonType, final Composite cellParent);
	
	/**
	 * Create a new panel for editing a value of the given type.
	 * 
	 * @param bsonType the type of the value
	 * @param dialogParent the parent of the panel
	 * 
	 * @return a panel for the type
	 */
	public abstract AbstractValueEditor createInlineEditor(final BsonType bsonType, final Composite dialogParent);

	/**
	 * Create a new dialog for editing a value of the given type.
	 * 
	 * @param bsonType the type of the value
	 * @param dialogParent the parent shell of the dialog
	 * 
	 * @return a dialog for the type
	 */
	public abstract ContentDialog createDialog(final BsonType bsonType, final Shell dialogParent);
	
	/**
	 * Create the default editing panel.
	 * 
	 * @param dialogParent the parent of the panel
	 * 
	 * @return
	 */
	public abstract AbstractValueEditor createDefaultEditor(final Composite dialogParent);
}
