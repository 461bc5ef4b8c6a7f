package unnamed;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.EditingSupport;

/**
 * A NullEditingSupport instance is an editing support that cannot
 * be edited.
 */
public class NullEditingSupport extends EditingSupport
{
	/**
	 * Creates a new EditingSupport object for the given viewer
	 * 
	 * @param viewer the viewer
	 */
	public NullEditingSupport(ColumnViewer viewer)
	{
		super(viewer);
	}

	@Override
	protected CellEditor getCellEditor( Object element )
	{
		// canEdit always returns false, so the viewer never asks for an editor. null means no
		// editor.
		return null;
	}

	@Override
	protected boolean canEdit( Object element )
	{
		return false;
	}

	@Override
	protected Object getValue( Object element )
	{
		// Never called for editing, because no edit can start.
		return null;
	}

	/**
	 * Input is ignored, because no cell of this column can be edited.
	 */
	@Override
	protected void setValue( Object element, Object value )
	{
	}
}
