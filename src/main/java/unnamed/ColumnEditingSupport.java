package unnamed;

import java.util.List;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TableViewer;

/**
 * A ColumnEditingSupport instance allows to edit a set of column values
 * for the given viewer element.
 * 
 */
public class ColumnEditingSupport extends EditingSupport
{
	protected final TableBrowser model;
	protected final TableViewer viewer;
	protected final ValueAdapter validator;
	protected final CellEditorFactory editorFactory;
	protected final List rows;
	protected final String fieldName;
	protected final int index;
	
	/**
	 * Creates a new EditingSupport object for the given table browser and the
	 *  given creator object that handles creating the respective cell editor.
	 * 
	 * @param model The browser to edit the values on
	 * @param validator the validating object to prevent editing when column type is of insufficient value 
	 * @param creator the creator used to create the cell editor
	 * @param fieldName the field name
	 * @param rows the row context
	 * @param index the row index
	 */
	public ColumnEditingSupport(
			TableBrowser model,
			ValueAdapter validator,
			CellEditorFactory creator,
			String fieldName,
			List rows,
			int index )
	{
		super(model.getViewer());
		this.model = model;
		this.viewer = model.getViewer();
		this.validator = validator;
		editorFactory = creator;
		this.fieldName = fieldName;
		this.rows = rows;
		this.index = index;
	}

	/**
	 * Maps a viewer row to the edited field. An empty fieldName targets the whole row, an object
	 * looks up the child by name, and an array looks up the element by index name. Anything else
	 * gives null.
	 */
	private BsonNode resolveField( BsonNode currentItem, String fieldName )
	{
		BsonNode returnValue = null;
		
		// Resolve the row object from the current item
		BsonNode item = currentItem.resolveFrom(rows, index);
		
		if ( item == null ) //resolving failed
		{
			return null;
		}
		
		if ( fieldName.isEmpty() )
		{
			// Root level edit
			returnValue = item;
		}
		else if ( item instanceof ObjectValue )
		{
			returnValue = ((ObjectValue)item).getChild( fieldName );
		}
		else if ( item instanceof ArrayValue )
		{
			returnValue = ((ArrayValue)item).getElementByIndexName( fieldName );
		}
		
		return returnValue;
	}
	
	@Override
	protected CellEditor getCellEditor( Object element )
	{
		CellEditor returnValue = null;
		
		// We support editing the top level or a single level scalar field item
		if ( element != null && element instanceof BsonNode )
		{
			BsonNode target = this.resolveField(
					(BsonNode)element,
					this.fieldName );
			BsonType type;
			String n;
	
			// A missing field or a NULL-typed field falls back to the column type. A column with
			// no type cannot be edited.
			if ( target == null || target.getType() == BsonType.NULL )
			{
				// this is the case when editing non-existing child elements, too
				type = this.model.getColumnType( fieldName );
				if ( type == null )
				{
					return null;
				}
				n = this.fieldName;
			}
			else
			{
				type = target.getType();
				// An existing field is validated by its full path. A missing field is validated by
				// the column's field name.
				n = target.getPath();
			}
			
			// The validator has the final say for both branches.
			if ( this.validator.accepts( n, type ) == false )
			{
				// Ignore the edit
				return null;
			}
			
			// Create the cell editor for the desired column
			returnValue = this.editorFactory.createCellEditor( type, this.viewer.getTable() );
		}
	
		return returnValue;
	}

	@Override
	protected boolean canEdit(Object element) 
	{
		// A row that is not a BsonNode is never editable.
		boolean returnValue = false;
		
		// We support editing the top level or a single level scalar field item
		if ( element != null && element instanceof BsonNode )
		{
			BsonNode target = this.resolveField(
					(BsonNode)element,
					this.fieldName );
			
			if ( target == null || target.getType() == BsonType.NULL )
			{
				/*
				 * No typed target field, so the column type decides.
				 */
				BsonType type = this.model.getColumnType( fieldName );
				if ( type == null )
				{
					return false;
				}
				return this.validator.accepts(fieldName, type);
			}
			
			// check if we may edit the value of the targeted field
			returnValue = this.validator.accepts( target.getPath(), target.getType() );
		}
		
		return returnValue;
	}
	
	@Override
	protected Object getValue( Object element )
	{
		// "" is returned when the row is not a BsonNode.
		Object o = "";
		
		// We support editing the top level or a single level scalar field item
		if ( element != null && element instanceof BsonNode )
		{
			BsonNode currNode =  this.resolveField(
					(BsonNode)element,
					fieldName );
			if ( currNode == null || currNode.getType() == BsonType.NULL )
			{
				/*
				 * Atypical, but we'll have to return a proper object
				 * instance in this case
				 */
				BsonType type = this.model.getColumnType( fieldName );
				if ( type == null )
				{
					return "";
				}
				// The default value of the column type is returned, so the editor gets an object
				// of the class it expects.
				return this.validator.convertToObject( type );
			}
			
			o = currNode.getValue();
			if ( null == o )
			{
				/*
				 * Even though this is null, that does not mean that we should
				 * supply a String as fallback, because the editors expect other
				 * objects than Strings.
				 */
				return this.validator.convertToObject( currNode.getType() );
			}
		}
		
		return o;
	}

	@Override
	protected void setValue(Object element, Object value)
	{
		// We support editing the top level or a single level scalar field item
		if ( element != null && element instanceof BsonNode )
		{
			BsonNode target = this.resolveField(
					(BsonNode)element,
					fieldName );
			
			// An empty fieldName means a root-level edit. That edit cannot be turned into a new
			// child, so it goes on to the typed-target branch below.
			if ( ( target == null || target.getType() == BsonType.NULL ) && ( fieldName.isEmpty() == false ) )
			{
				BsonType type = this.model.getColumnType( fieldName );
				if ( type == null )
				{
					return; //cannot edit this awkwardly defined field
				}
				if ( this.validator.accepts( fieldName, type ) == false )
				{
					return;
				}
				if ( target == null )
				{
					// A missing field is added to the row as a new child, typed by the column.
					this.model.fireAddChild((BsonNode)element, rows, index, fieldName, type, value);
					return;
				}
				// a null-typed field takes the column type
				this.model.fireValueChange( target, type, value );
				return;
			}
			
			if ( target != null )
			{
				if ( this.validator.accepts( target.getPath(), target.getType() ) == false )
				{
					// Ignore the edit, we can't, atypical
					return;
				}
				this.model.fireValueChange( target, target.getType(), value );
			}
		}
	}
}
