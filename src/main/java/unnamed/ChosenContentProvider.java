/*
 * Feeds a JFace tree viewer a flat list: the elements are the items of a List input, and no
 * element has a parent or children. dispose and inputChanged do nothing, so the provider keeps no
 * state between inputs.
 */
package unnamed;

import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Flat content for the chosen-fields tree: the input list's fields, with no children.
 */
class ChosenContentProvider implements ITreeContentProvider
{
	final FieldSelectionDialog owner;

	ChosenContentProvider(FieldSelectionDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public Object[] getElements(Object inputElement)
	{
		// Any input that is not a List, null included, gives an empty tree.
		if (inputElement instanceof List)
			return ((List)inputElement).toArray();
		return new Object[0];
	}

	@Override
	public Object[] getChildren(Object parentElement)
	{
		return new Object[0];
	}

	@Override
	public Object getParent(Object element)
	{
		return null;
	}

	@Override
	public boolean hasChildren(Object element)
	{
		return false;
	}

	@Override
	public void dispose()
	{
	}

	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
	{
	}
}
