/*
 * Gives a JFace column the path of a BsonNode element, and an empty string for null or any other
 * type.
 */
package unnamed;

import org.eclipse.jface.viewers.ColumnLabelProvider;

class ItemTextLabelProvider extends ColumnLabelProvider
{
	final FieldSelectionDialog owner;


	ItemTextLabelProvider(FieldSelectionDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public String getText(Object element)
	{
		if (element == null || !(element instanceof BsonNode))
			return "";

		BsonNode field = (BsonNode)element;

		return field.getPath();
	}

}
