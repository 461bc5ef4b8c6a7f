package unnamed;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TreeViewer;

public class ValueEditingSupport extends EditingSupport {
	protected final DocumentTreePanel host;
	protected final TreeViewer treeViewer;
	
	protected final ValueAdapter validator;
	protected final CellEditorFactory dialogFactory;
	
	/**
	 * Set by the last getCellEditor call. getValue and setValue use it for NULL-typed fields, so
	 * getCellEditor must run first for the same element.
	 */
	protected BsonType currentType = null;

	public ValueEditingSupport(DocumentTreePanel host, ValueAdapter validator, CellEditorFactory dialogFactory) {
		super(host.getTreeViewer());
		this.host = host;

		treeViewer = host.getTreeViewer();

		this.validator = validator;
		this.dialogFactory = dialogFactory;
	}

	protected CellEditor getCellEditor(Object element) {
		if(!(element instanceof BsonNode)) {
			return null;
		}

		BsonNode field = (BsonNode) element;
		// A NULL field has no type of its own. The type for its path is taken from the root, with
		// STRING used when the validator rejects that type.
		if (field.getType() == BsonType.NULL) {
			BsonType fieldType = host.getRoot().getDominantType(field.getPath());
			if (!validator.accepts(field.getPath(), fieldType)) {
				fieldType = BsonType.STRING;
			}

			currentType = fieldType;

			return this.dialogFactory.createCellEditor(fieldType,
					treeViewer.getTree());
		} else if (!validator.accepts(field.getName(), field.getType())) {
			return null;
		}

		currentType = field.getType();
		return this.dialogFactory.createCellEditor(field.getType(), treeViewer.getTree());
	}

	/**
	 * ObjectValue, ArrayValue and marked fields are never editable. NULL fields always are;
	 * other fields only when the validator accepts their name and type.
	 */
	protected boolean canEdit(Object element) {
		if(element instanceof ObjectValue) {
			return false;
		}
		
		if(element instanceof ArrayValue) {
			return false;
		}

		if (element instanceof BsonNode) {
			BsonNode field = (BsonNode) element;

			if (field.isMarked()) {
				return false;
			}

			if (field.getType() == BsonType.NULL) {
				return true;
			}

			return this.validator.accepts(field.getName(), field.getType());
		}

		return false;
	}

	protected Object getValue(Object element) {
		if ((element instanceof BsonNode)) {
			BsonNode field = (BsonNode) element;

			Object outValue;
			Object objectValue = field.getValue();

			if (null != objectValue && field.getType() != BsonType.NULL) {
				outValue = objectValue;
			} else {
				// When the value is null or the field is NULL, editing starts from a value the
				// validator makes for the current type.
				outValue = this.validator.convertToObject(currentType);
			}

			return outValue;
		}
		
		return "";
	}

	protected void setValue(Object element, Object value) {
		if(!(element instanceof BsonNode)) {
			return;
		}
		
		BsonNode field = (BsonNode) element;
		
		if (field.getType() == BsonType.NULL) {
			host.editValue(field, this.currentType, value);
		} else {
			// Checked again so that a rejected field is never written.
			if (!this.validator.accepts(field.getName(), field.getType())) {
				return;
			}

			host.editValue(field, field.getType(), value);
		}
	}
}
