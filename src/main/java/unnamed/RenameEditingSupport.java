/*
 * Lets a tree viewer rename BSON fields in place through one shared text cell editor: the field's
 * current name is shown for editing, and a non-empty new name is passed to the host panel's
 * renameNode.
 */
package unnamed;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.TreeViewer;

public class RenameEditingSupport extends EditingSupport {
	private final DocumentTreePanel host;
	private final TextCellEditor textEditor;
	private final TreeViewer treeViewer;
	
	public RenameEditingSupport(DocumentTreePanel host) {
		super(host.getTreeViewer());
		this.host = host;
		
		treeViewer = host.getTreeViewer();
		
	    textEditor = new TextCellEditor(treeViewer.getTree());
	}

	@Override
	protected CellEditor getCellEditor(Object element) {		
		return this.textEditor;
	}
	
	@Override
	protected boolean canEdit(Object element) {
		// Editing is refused for document nodes, for non-BSON elements, for a top-level field
		// whose name equals its document's child name, for marked fields and for array elements.
		if(element instanceof DocumentNode) {
			return false;
		}
		
		if (!(element instanceof BsonNode)) {
			return false;
		} 

		BsonNode field = (BsonNode) element;
		
		if(field.isTopLevel() && field.getDocument() != null && 
				field.getName().equals(field.getDocument().getChildName())) {
			return false;
		}

		if (field.isMarked()) {
			return false;
		}
		
		if(field.isArrayElement()) {
			return false;
		}
		
		return true;
	}

	@Override
	protected Object getValue(Object element) {
		if(element == null || !(element instanceof BsonNode)) {
			return null;
		}
			
		if(element instanceof BsonNode) {
			BsonNode field = (BsonNode) element;
			return field.getName();
		}
		
	    return null;
	}
	
	@Override
	protected void setValue(Object element, Object value) {
		if(element == null || !(element instanceof BsonNode)) {
			return;
		}
		
		// Null, non-String or empty input leaves the name unchanged, so clearing the text cancels
		// the rename.
		if(value == null || !(value instanceof String)) {
			return;
		}
		
		String stringValue = (String) value;
		if(stringValue.isEmpty()) {
			return;
		}
		
		BsonNode field = (BsonNode) element;
		host.renameNode(field, (String) value);
	}

}
